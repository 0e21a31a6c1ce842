/*
 * A transparent input screen for writing a comment on a timeline post or a treehole post,
 * optionally as a reply. The "for" extra picks the target: 0 sends through the timeline presenter
 * and any other value through the treehole presenter, each created on the first send. Keyboard and
 * emoji-panel switching is handed to the kpswitch helpers, and the screen closes itself once the
 * keyboard hides with no panel showing. A successful comment returns RESULT_OK and finishes; only
 * the timeline path puts the new comment into the result intent, under "comment".
 */
package com.prisania.prisania.user.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.emoji.EmojiViewPagerAdapter;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.api.bean.TimelineComment;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;
import com.prisania.prisania.model.api.bean.TreeholeComment;
import com.prisania.prisania.model.api.bean.TreeholePost;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.im.EmojiSheet;
import com.prisania.prisania.treehole.list.TreeholeListContract;
import com.prisania.prisania.treehole.list.TreeholeListPresenter;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.ChatEditText;
import com.prisania.prisania.view.kpswitch.util.KPSwitchConflictUtil;
import com.prisania.prisania.view.kpswitch.util.KeyboardUtil;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchRootLinearLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Map;

public class CommentInputActivity extends BaseActivity implements TimelineContract.View,TreeholeListContract.View{

    public ImageView inputSend;
    public ImageView inputEmoji;
    public ChatEditText inputText;
    public RelativeLayout inputLayout;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public RecyclerView bottomRecyclerView;
    public KPSwitchPanelFrameLayout panelRoot;
    public KPSwitchRootLinearLayout container;

    public TimelineContract.Presenter presenter;
    public TreeholeListContract.Presenter treeholePresenter;

    /**
     * 0 means a timeline comment; any other value means a treehole comment. It defaults to 0 when
     * the extra is absent.
     */
    public int forWhat;
    public String id;
    /**
     * Stays null for a top-level comment. It is set from the reply user's id, and the comment
     * extra below overwrites it with the comment's id when both are given.
     */
    public String replyUid = null;
    public User replyUser;
    public TreeholeComment comment;

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_input);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        forWhat = intent.getIntExtra("for",0);
        id = intent.getStringExtra("id");
        replyUser = intent.getParcelableExtra("reply_user");
        comment = intent.getParcelableExtra("comment");
        if(replyUser != null) {
            replyUid = replyUser.getUser_id();
            String replyHint = this.getString(R.string.timeline_reply_hint, replyUser.getDisplayName());
            inputText.setHint(replyHint);
        }
        // This runs after the reply-user block, so a comment extra wins for both the id and the
        // hint.
        if(comment != null) {
            replyUid = comment.getComment_id();
            String replyHint = this.getString(R.string.timeline_reply_hint, comment.getUser().getName());
            inputText.setHint(replyHint);
        }
        bottomRecyclerView.setVisibility(View.GONE);
        tabLayout.setupWithViewPager(viewPager);

        container.enableSwipeBack(false);

        // Close the screen once the keyboard is hidden and no panel is shown
        KeyboardUtil.attach(this, panelRoot, (isShowing) -> {
            if (!isShowing && !panelRoot.isVisible()) {
                finish();
            }
        });
        // Tapping inputEmoji toggles between the keyboard and the panel. When the panel opens from
        // that button, the emoji pages are filled on first use and the icon changes to a keyboard;
        // otherwise the emoji icon is restored.
        KPSwitchConflictUtil.attach(panelRoot, inputText, (View view, boolean isShowEmoji) -> {
            if (isShowEmoji) {
                if (view == inputEmoji) {
                    initEmojiPanel();
                    inputEmoji.setImageResource(R.mipmap.ic_keyboard);
                } else {
                    inputEmoji.setImageResource(R.mipmap.ic_chat_emoji);
                }
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(inputEmoji, inputEmoji));

        KeyboardUtil.showKeyboard(inputText);
    }

    /**
     * Guards initEmojiPanel so the emoji adapter is built only once, however often the panel is
     * opened.
     */
    public boolean isEmojiInited = false;
    public final void initEmojiPanel() {
        if(isEmojiInited) {
            return;
        }
        isEmojiInited = true;
        List<Map.Entry> emojiList = EmojiSheet.getInstance().getAllEmoji();
        EmojiViewPagerAdapter emojiViewPagerAdapter = new EmojiViewPagerAdapter(getSupportFragmentManager(), emojiList, entry -> {
            // Each picked emoji key is formatted by Utils.formatMessageText and appended at the
            // end of the text, not at the cursor.
            inputText.append(Utils.formatMessageText(this, (String) entry.getKey()));
        });
        viewPager.setAdapter(emojiViewPagerAdapter);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dismiss_layout:
                break;
            case R.id.input_send:
                // Empty or whitespace-only input is ignored; the text that is sent is trimmed the
                // same way.
                if(TextUtils.isEmpty(inputText.getText().toString().trim())) return;
                if(forWhat == 0) {
                    commentForTimeline();
                } else {
                    commentForTreehole();
                }
                break;
        }
    }

    public final void commentForTimeline() {
        // The presenter is created on the first send only, so a screen that is closed without
        // sending never creates one.
        if (presenter == null) {
            presenter = new TimelinePresenter(this);
        }
        presenter.comment(id, inputText.getText().toString().trim(), replyUid);
        // The progress is dismissed by onCommentSuccess or onCommentError.
        showProgress(null);
    }

    public final void commentForTreehole() {
        if (treeholePresenter == null) {
            treeholePresenter = new TreeholeListPresenter(this);
        }
        treeholePresenter.postComment(id, inputText.getText().toString().trim(), replyUid);
        showProgress(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the closing animation, which also applies when the keyboard listener finishes
        // the screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null)
            presenter.onDetach();
        if(treeholePresenter != null)
            treeholePresenter.onDetach();
    }

    @Override
    public void onError(int code, String error) {

    }

    /**
     * The screen only posts comments, so the list, like, chat and delete callbacks of both
     * contracts are left empty.
     */
    @Override
    public void showDetails(Timeline timeline) {

    }

    @Override
    public void onLikePost(TreeholePost treeholePost) {

    }

    @Override
    public void showCommentList(List<TreeholeComment> list, boolean isLoadMore) {

    }

    @Override
    public void onCommentSuccess(TimelineComment comment) {
        dismissProgress();
        Intent intent = new Intent();
        intent.putExtra("comment",comment);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onStartChat(TreeholeChatResponse treeholeChatResponse) {

    }

    @Override
    public void onLikeError(String s) {

    }

    @Override
    public void onDeleteSuccess(String s) {

    }

    @Override
    public void onDeleteError(String s) {

    }

    @Override
    public void onCommentListError(String s) {

    }

    @Override
    public void onCommentError(String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onThumbUp(String s) {

    }

    @Override
    public void onThumbDown(String s) {

    }

    @Override
    public void onDeleteCommentSuccess(String s) {

    }

    @Override
    public void onDeleteCommentError(String s) {

    }

    @Override
    public void onDeletePostSuccess() {

    }

    @Override
    public void onCommentSuccess(TreeholeComment comment) {
        dismissProgress();
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void showTreeholeList(List<TreeholePost> list, boolean isLoadMore) {

    }
}
