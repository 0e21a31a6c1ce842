/*
 * Screen that lists treehole notifications. On creation it sets up the toolbar and a RecyclerView
 * adapter with a loading view, then asks NotifyPresenter for the first page. Each delivered page
 * is appended to the adapter, and TimestampPresenter then records an update under the
 * new-notification key. Each row shows who liked or commented, how long ago, and a summary of the
 * post; tapping the post opens its details or, if it was deleted, a dialog. Both presenters are
 * detached in onDestroy so their late callbacks do nothing.
 */
package com.prisania.prisania.treehole.notify;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.TimestampContract;
import com.prisania.prisania.common.contract.TimestampPresenter;
import com.prisania.prisania.model.api.bean.TreeholeNotify;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.treehole.list.TreeholeDetailsActivity;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.util.List;

public class TreeholeNotifyActivity extends BaseActivity implements NotifyContract.View, TimestampContract.View {

    // Bound by TreeholeNotifyActivity_ViewBinding
    public TextView toolbarBack;
    public TextView toolbarTitle;
    public RecyclerView recyclerView;

    public CommonRVAdapter adapter;

    /**
     * Both presenters are created during field initialisation, before onCreate runs, with this
     * activity as their view; their references are cleared in onDestroy.
     */
    public NotifyContract.Presenter presenter = new NotifyPresenter(this);
    public TimestampContract.Presenter timestampPresenter = new TimestampPresenter(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching turns any response that arrives after destruction into a no-op instead of an
        // append to this activity's adapter.
        presenter.onDetach();
        timestampPresenter.onDetach();
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_notify);
        // Binding must follow setContentView so that toolbarBack, toolbarTitle and recyclerView
        // are filled before they are used below.
        ButterKnife.bind(this);
        // 8dp converted to pixels for this device; for example, at a density of 2.0 it gives 16
        // pixels of horizontal padding.
        int padding = (int) Utils.dp2Pixels(this, 8);
        toolbarBack.setPadding(padding, 0, padding, 0);
        // The back button's text is cleared, and it keeps only the padding set just above.
        toolbarBack.setText(null);
        toolbarTitle.setText(getString(R.string.treehole_notify_title));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // Each TreeholeNotify item is inflated from item_treehole_notify and held by a NotifyVH.
        builder.addItemType(TreeholeNotify.class, R.layout.item_treehole_notify,
                itemView -> new NotifyVH(itemView));
        builder.setLoadingViewEnabled(true);
        adapter = builder.build();
        recyclerView.setAdapter(adapter);

        // Only the first page is requested here; the hasMore flag sent with each page is passed to
        // the adapter.
        presenter.getNotifyList();
    }

    /**
     * Set by the view binding as the back button's click handler.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showNotifyList(List<TreeholeNotify> notifies, boolean hasMore) {
        // The page is converted to an array and appended after the existing rows, together with
        // the presenter's hasMore flag.
        adapter.append(notifies.toArray(), hasMore);
        // Every delivered page, not only the first, sends this timestamp update key.
        timestampPresenter.update("new_treehole_notification_count");
    }

    @Override
    public void onTimestampUpdateSuccess() {

    }

    @Override
    public void onError(int error, String msg) {

    }

    /**
     * Row holder for one notification. It keeps the last bound item in notify, so the click
     * listener created once in the constructor always acts on the notification currently shown in
     * a recycled row.
     */
    public class NotifyVH extends CommonViewHolder<TreeholeNotify>{

        public TreeholeNotify notify;

        public TextView titleView;
        public TextView notifyTimeView;
        public TextView contentView;
        public TextView postTextView;
        public TextView postTimeView;
        public TextView postLikeCountView;
        public TextView postCommentCountView;
        /**
         * Child views are looked up once per holder; bindView only changes their content.
         */
        public NotifyVH(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.notify_title);
            notifyTimeView = itemView.findViewById(R.id.notify_time);
            contentView = itemView.findViewById(R.id.notify_content);
            postTextView = itemView.findViewById(R.id.notify_post_text);
            postTimeView = itemView.findViewById(R.id.notify_post_time);
            postLikeCountView = itemView.findViewById(R.id.notify_post_like_count);
            postCommentCountView = itemView.findViewById(R.id.notify_post_comment_count);

            // A delete_time above zero marks the post as deleted, and then a dialog is shown
            // instead of opening the details screen.
            itemView.findViewById(R.id.notify_post_container).setOnClickListener(view -> {
                if(notify.getPost().getDelete_time() > 0){
                    showPostGoneDialog(getString(R.string.treehole_post_gone));
                    return;
                }
                // The post is passed to TreeholeDetailsActivity through DataCenter rather than the
                // Intent, so it must be set before startActivity.
                DataCenter.getInstance().setTreeholePost(notify.getPost());
                startActivity(new Intent(TreeholeNotifyActivity.this, TreeholeDetailsActivity.class));
            });
        }

        @Override
        public void bindView(TreeholeNotify treeholeNotify) {
            notify = treeholeNotify;
            // Item type "like" selects the like layout, with an icon and no content line. Every
            // other type is treated as a comment and is split by whether it replies to another
            // comment.
            if(TextUtils.equals(treeholeNotify.getItem_type(), "like")){
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tree_post_like, 0, 0, 0);
                String content = getString(R.string.notify_like_post, treeholeNotify.getFrom_user().getName());
                // The sender's name is located inside the formatted text so it can be coloured.
                // For example, the text "Ann liked this" gives start 0 and length 3, so characters
                // 0 to 3 are coloured. No span is set if the name is not found.
                int start = content.indexOf(treeholeNotify.getFrom_user().getName());
                int length = treeholeNotify.getFrom_user().getName().length();
                SpannableString spannableString = new SpannableString(content);
                if(start >= 0 && (start + length <= spannableString.length())){
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6B79C8")),
                            start, start+length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                titleView.setText(spannableString);
                // Likes carry no text, so the content line is hidden; both comment branches make
                // it visible again because holders are reused across rows.
                contentView.setVisibility(View.GONE);
            }else {
                // A non-null reply_comment selects the reply wording; otherwise the
                // comment-on-post wording is used. Both show the comment's own text below the
                // title.
                if(treeholeNotify.getComment().getReply_comment() != null){
                    String content = getString(R.string.notify_reply_comment, treeholeNotify.getFrom_user().getName());
                    int start = content.indexOf(treeholeNotify.getFrom_user().getName());
                    int length = treeholeNotify.getFrom_user().getName().length();
                    SpannableString spannableString = new SpannableString(content);
                    if(start >= 0 && (start + length <= spannableString.length())){
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6B79C8")),
                                start, start+length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    titleView.setText(spannableString);

                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(notify.getComment().getText());
                }else {
                    String content = getString(R.string.notify_comment_post, treeholeNotify.getFrom_user().getName());
                    int start = content.indexOf(treeholeNotify.getFrom_user().getName());
                    int length = treeholeNotify.getFrom_user().getName().length();
                    SpannableString spannableString = new SpannableString(content);
                    if(start >= 0 && (start + length <= spannableString.length())){
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6B79C8")),
                                start, start+length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    titleView.setText(spannableString);

                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(notify.getComment().getText());
                }
            }

            // Create times are multiplied by 1000, which treats them as seconds. A minimum
            // resolution of one second lets recent items show seconds rather than being rounded to
            // minutes.
            notifyTimeView.setText(DateUtils.getRelativeTimeSpanString(
                    notify.getCreate_time() * 1000L,
                    System.currentTimeMillis(), 1000L));

            postTextView.setText(notify.getPost().getText());
            // The post's creation time is also scaled from seconds, but it is formatted as an
            // absolute time by Utils.formatShortDateTime, unlike the relative notification time.
            postTimeView.setText(Utils.formatShortDateTime(notify.getPost().getCreate_time() * 1000L));
            // A count above 1 uses the plural string, and 0 or 1 uses the singular string; both
            // receive the count as the format argument.
            if(notify.getPost().getLike_count() > 1){
                postLikeCountView.setText(getString(R.string.treehole_like_count,
                        notify.getPost().getLike_count()));
            }else {
                postLikeCountView.setText(getString(R.string.treehole_like_count_1,
                        notify.getPost().getLike_count()));
            }
            // Same choice between plural and singular strings as for likes, applied to the comment
            // count.
            if(notify.getPost().getComment_count() > 1){
                postCommentCountView.setText(getString(R.string.treehole_comment_count,
                        notify.getPost().getComment_count()));
            }else {
                postCommentCountView.setText(getString(R.string.treehole_comment_count_1,
                        notify.getPost().getComment_count()));
            }
        }
    }

    /**
     * Shows a message-only alert with a single confirm button, passing null for the title, the
     * second button and the fragment tag.
     */
    public final void showPostGoneDialog(String msg){
        CommonAlertDialog.getInstance(null, msg,
                getString(R.string.confirm_text), null)
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
