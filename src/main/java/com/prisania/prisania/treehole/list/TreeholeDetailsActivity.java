/*
 * Shows one treehole post with its comments in a single RecyclerView. The post comes from the
 * DataCenter handoff. The adapter's items are laid out by position: author header, images, post
 * footer, action row, then the comment section from commentPos onward. The presenter calls back
 * through the TreeholeListContract.View methods to append comment pages, update like counts,
 * finish after deletion or open a chat. Comment and report screens are started for a result:
 * request code 0 reloads the comments and request code 1 shows a report confirmation.
 */
package com.prisania.prisania.treehole.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.common.ImageViewerActivity;
import com.prisania.prisania.model.api.bean.MoodImageInfo;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;
import com.prisania.prisania.model.api.bean.TreeholeComment;
import com.prisania.prisania.model.api.bean.TreeholePost;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.treehole.post.NicknameBottomDialog;
import com.prisania.prisania.treehole.report.TreeholeReportActivity;
import com.prisania.prisania.user.timeline.CommentInputActivity;
import com.prisania.prisania.util.FrescoUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.SuccessDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TreeholeDetailsActivity extends BaseActivity implements
        TreeholeListContract.View {
    @BindView(R.id.toolbar_back)
    public TextView toolbarBack;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;


    /**
     * The presenter is created with this activity as its view and is detached in onDestroy.
     */
    public TreeholeListContract.Presenter presenter = new TreeholeListPresenter(this);
    /**
     * Read once in onCreate; the view holders and callbacks all read and update this same object,
     * not the item they are bound to.
     */
    public TreeholePost post;
    public CommonRVAdapter adapter;
    // Adapter position where the comment section starts
    public int commentPos;
    /**
     * Upper bound in pixels for displayed image width; ImageVH scales wider images down to it.
     */
    public int imageMaxWidth;
    /**
     * False until the first comment page arrives, so the comment header row is added only once per
     * load; onActivityResult resets it when reloading.
     */
    public boolean commentLoaded;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own teardown, so presenter callbacks are cut off once the
        // screen is gone.
        presenter.onDetach();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Adds LAYOUT_STABLE to the existing flags rather than replacing them, so flags set
        // earlier by the base class are kept.
        decorView.setSystemUiVisibility(
                decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_treehole_details);
        ButterKnife.bind(this);

        post = DataCenter.getInstance().getTreeholePost();
        // Without a post there is nothing to show, and every later step dereferences it, so the
        // screen closes immediately.
        if (post == null) {
            finish();
            return;
        }
        // A positive delete_time means the post was removed; onDeletePostSuccess sets it the same
        // way.
        if (post.getDelete_time() > 0) {
            Toast.makeText(this, getString(R.string.treehole_post_gone), Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }
        // An expired post only shows a warning and is still displayed.
        if (TextUtils.equals(post.getIs_expired(), "1")) {
            Toast.makeText(this, getString(R.string.treehole_post_expired), Toast.LENGTH_LONG)
                    .show();
        }

        // The back button shows no text, so 8dp side padding keeps its tap area around the icon.
        int p = (int) Utils.dp2Pixels(this, 8);
        toolbarBack.setPadding(p, 0, p, 0);
        toolbarBack.setText("");
        toolbarTitle.setText(getString(R.string.treehole_post_title));
        // Screen width less 60dp, converted to pixels; for example, 360dp at density 3 gives (360
        // - 60) * 3 = 900px.
        imageMaxWidth = (int) ((getResources().getConfiguration().screenWidthDp - 60) *
                getResources().getDisplayMetrics().density);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each item class maps to its own layout and holder. The adapter picks a row type from the
        // class of each list element, so the Integer, Long and Boolean markers added later become
        // header, empty and load-more rows.
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(TreeholeUser.class, R.layout.item_treehole_post_details0,
                v -> new PostTopVH(v));
        builder.addItemType(TreeholePost.class, R.layout.item_treehole_post_details1,
                v -> new PostBottomVH(v));
        builder.addItemType(MoodImageInfo.class, R.layout.item_treehole_post_details2,
                v -> new ImageVH(v));
        builder.addItemType(Object.class, R.layout.item_treehole_post_details3,
                v -> new MoreVH(v));
        builder.addItemType(Integer.class, R.layout.item_treehole_post_comment0,
                v -> new CommonViewHolder<Integer>(v));
        builder.addItemType(TreeholeComment.class, R.layout.item_treehole_post_comment1,
                v -> new CommentVH(v));
        builder.addItemType(Boolean.class, R.layout.item_treehole_post_comment2,
                v -> new CommentLoadMoreVH(v));
        builder.addItemType(Long.class, R.layout.item_treehole_post_comment3,
                v -> new CommonViewHolder<Long>(v));
        builder.setLoadingViewEnabled(true);
        // Both retry and next page request the next batch with the flag false, the same call the
        // load-more row makes.
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                presenter.getCommentList(post.getPost_id(), false);
            }

            @Override
            public void loadNextPage() {
                presenter.getCommentList(post.getPost_id(), false);
            }
        });
        adapter = builder.build();
        recyclerView.setAdapter(adapter);
        // For a post with two images the list is user, image, image, post, action placeholder, so
        // commentPos is 5, the footer sits at 3 and the action row at 4.
        List<Object> list = new ArrayList<>();
        list.add(post.getTh_user());
        if (post.getImages() != null && post.getImages().size() > 0) {
            list.addAll(post.getImages());
        }
        list.add(post);
        // A bare Object is the action row's item; MoreVH ignores it and reads the post field
        // instead.
        list.add(new Object());
        commentPos = list.size();
        adapter.append(list.toArray(), true);
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.toolbar_more)
    public void onDeleteClicked() {
        TreeholeMoreDialog dialog = new TreeholeMoreDialog();
        dialog.setHideAddFriendButton(true);
        // Own posts can be deleted but not reported; other users' posts can be reported but not
        // deleted. Add friend is always hidden here.
        if (TextUtils.equals(post.getIs_mine(), "1")) {
            dialog.setDeleteText(getString(R.string.treehole_post_delete_text));
            dialog.setHideReportButton(true);
        } else {
            dialog.setHideDeleteButton(true);
        }
        dialog.setListener(new TreeholeMoreDialog.OnTreeholeChatMoreListener() {
            @Override
            public void onDelete() {
                showDeleteConfirm();
            }

            @Override
            public void onAddFriend() {

            }

            @Override
            public void onReport() {
                Intent intent = new Intent(TreeholeDetailsActivity.this,
                        TreeholeReportActivity.class);
                intent.putExtra("item_type", "post");
                intent.putExtra("item_id", post.getPost_id());
                // Request code 1 makes onActivityResult show the report success dialog.
                startActivityForResult(intent, 1);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    public final void showDeleteConfirm() {
        CommonAlertDialog alertDialog = CommonAlertDialog.getInstance(
                null, getString(R.string.treehole_post_delete_confirm), getString(R.string.confirm_text),
                getString(R.string.cancel));
        alertDialog.setRedOkButton(true);
        alertDialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                // Progress stays visible until onDeletePostSuccess or onError dismisses it.
                presenter.deletePost(post.getPost_id());
                showProgress(null);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
        alertDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showTreeholeList(List<TreeholePost> list, boolean showLike) {

    }

    @Override
    public void onLikePost(TreeholePost post) {
        dismissProgress();
        // The like flag comes from the post the presenter passes in, which shadows the field,
        // while the count change goes to the field's object: +1 after liking, -1 after unliking.
        if (TextUtils.equals(post.getLike(), "1")) {
            this.post.setLike_count(this.post.getLike_count() + 1);
        } else {
            this.post.setLike_count(this.post.getLike_count() - 1);
        }
        // Refresh the post footer (counts) and the action row (like icon)
        adapter.notifyItemChanged(commentPos - 2);
        adapter.notifyItemChanged(commentPos - 1);
    }

    @Override
    public void onLikeError(String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCommentList(List<TreeholeComment> data, boolean hasMore) {
        // The first page adds the comment header (Integer 0), plus the empty marker (Long 1) when
        // that page has no comments.
        if (!commentLoaded) {
            adapter.append(new Object[]{0}, false);
            if (data.size() == 0) {
                adapter.append(new Object[]{1L}, false);
            }
            commentLoaded = true;
        }
        adapter.append(data.toArray(), false);
        // Each page ends with its own load-more row; when hasMore is false the row is still added
        // but bound as GONE.
        adapter.append(new Object[]{hasMore}, false);
    }

    @Override
    public void onCommentListError(String msg) {

    }

    @Override
    public void onCommentSuccess(TreeholeComment comment) {

    }

    @Override
    public void onCommentError(String msg) {

    }

    @Override
    public void onDeletePostSuccess() {
        dismissProgress();
        // Marks the post with a positive delete_time, which onCreate treats as deleted and refuses
        // to show.
        post.setDelete_time(System.currentTimeMillis());
        Toast.makeText(this, getString(R.string.treehole_delete_post), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onStartChat(TreeholeChatResponse chat) {
        dismissProgress();
        // A local chat is created only if the chat client does not already have one with this id,
        // so repeated starts reuse it.
        if (ChatClient.getInstance().getTreeholeChat(chat.getChat_id()) == null) {
            ChatClient.getInstance().newChat(chat);
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chat_id", chat.getChat_id());
        intent.putExtra("treehole_user", chat.getTo_th_user());
        startActivity(intent);
    }

    @Override
    public void onError(int errorType, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // Removes everything from the comment header to the end, then reloads from scratch
                // with commentLoaded cleared so the header is added again.
                adapter.remove(commentPos, adapter.getDataCount() - commentPos);
                adapter.showLoadingView();
                commentLoaded = false;
                presenter.getCommentList(post.getPost_id(), true);
                // The new comment is counted locally, and the footer row at commentPos - 2 is
                // refreshed to show it.
                post.setComment_count(post.getComment_count() + 1);
                adapter.notifyItemChanged(commentPos - 2);
            } else if (requestCode == 1) {
                SuccessDialog dialog = SuccessDialog.showDialog(getSupportFragmentManager(),
                        getString(R.string.treehole_report_success));
                // Posting through a view keeps the dismissal on the UI thread after 3 seconds; the
                // allowing-state-loss variant does not fail if the activity's state has already
                // been saved by then.
                toolbarTitle.postDelayed(dialog::dismissAllowingStateLoss, 3000);
            }
        }
    }

    /**
     * The load-more row at the end of each comment page.
     */
    public class CommentLoadMoreVH extends CommonViewHolder<Boolean> {
        public TextView loadMoreView;

        public CommentLoadMoreVH(View itemView) {
            super(itemView);
            loadMoreView = itemView.findViewById(R.id.load_more);
            // Clicking it requests the next page, then removes this row and shows the adapter's
            // loading view; the next showCommentList call appends a fresh load-more row.
            loadMoreView.setOnClickListener(v -> {
                presenter.getCommentList(post.getPost_id(), false);
                adapter.remove(getAdapterPosition());
                adapter.showLoadingView();
            });
        }

        @Override
        public void bindView(Boolean show) {
            if (show) {
                loadMoreView.setVisibility(View.VISIBLE);
            } else {
                loadMoreView.setVisibility(View.GONE);
            }
        }
    }

    public class CommentVH extends CommonViewHolder<TreeholeComment> {
        public SimpleDraweeView avatarView;
        public ImageView genderView;
        public TextView nameView;
        public TextView textView;
        public TextView createTimeView;
        public TextView talkView;
        public TextView replyView;
        /**
         * Set in bindView; the click listeners read it at click time so a recycled holder acts on
         * the comment it currently shows.
         */
        public TreeholeComment comment;

        public CommentVH(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.reply_avatar);
            genderView = itemView.findViewById(R.id.reply_gender);
            nameView = itemView.findViewById(R.id.reply_name);
            textView = itemView.findViewById(R.id.reply_text);
            createTimeView = itemView.findViewById(R.id.reply_create_time);
            talkView = itemView.findViewById(R.id.reply_private_talk);
            talkView.setOnClickListener(v -> {
                // A null post id with a comment id starts a private chat about this comment.
                startChat(null, comment.getComment_id());
            });
            replyView = itemView.findViewById(R.id.reply_reply);
            replyView.setOnClickListener(v -> {
                // Passing the comment opens the input screen as a reply to it.
                comment(comment);
            });
            itemView.findViewById(R.id.report).setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(),
                        TreeholeReportActivity.class);
                intent.putExtra("item_type", "comment");
                intent.putExtra("item_id", comment.getComment_id());
                // Shares request code 1 with post reports, so the same success dialog appears.
                startActivityForResult(intent, 1);
            });
        }

        @Override
        public void bindView(TreeholeComment data) {
            comment = data;
            textView.setText(Utils.formatEmojiText(itemView.getContext(), data.getText()));
            avatarView.setImageURI(data.getUser().getAvatar_url());
            nameView.setText(data.getUser().getName());
            // Any value other than "male", including null, shows the female icon.
            if (TextUtils.equals(data.getUser().getSex(), "male")) {
                genderView.setImageResource(R.mipmap.ic_tree_gender_m);
            } else {
                genderView.setImageResource(R.mipmap.ic_tree_gender_f);
            }
            // create_time is in seconds; the 1000L literal turns it into milliseconds using long
            // arithmetic.
            createTimeView.setText(DateUtils.getRelativeTimeSpanString(comment.getCreate_time() * 1000L,
                    System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
        }
    }

    /**
     * The action row with chat, comment and like buttons. Its layout is set up once in the
     * constructor from the post's ownership flag.
     */
    public class MoreVH extends CommonViewHolder<Object> {
        public TextView likeView;

        public MoreVH(View itemView) {
            super(itemView);
            // Users cannot start a private chat on their own post, so the whole chat container is
            // hidden.
            if (TextUtils.equals(post.getIs_mine(), "1")) {
                itemView.findViewById(R.id.post_talk_container).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.post_talk).setOnClickListener(v -> {
                    startChat(post.getPost_id(), null);
                });
            }
            itemView.findViewById(R.id.post_comment).setOnClickListener(v -> {
                comment(null);
            });
            likeView = itemView.findViewById(R.id.post_like);
            likeView.setOnClickListener(v -> {
                // Toggles: a liked post is unliked, otherwise liked. The progress indicator stays
                // until onLikePost or onLikeError.
                if (TextUtils.equals(post.getLike(), "1")) {
                    presenter.unlikePost(post);
                } else {
                    presenter.likePost(post);
                }
                showProgress(null);
            });
        }

        @Override
        public void bindView(Object data) {
            // The bound item is unused; the icon follows the post field, which onLikePost
            // refreshes by notifying this row.
            if (TextUtils.equals(post.getLike(), "1")) {
                likeView.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_tree_post_like_yes, 0, 0, 0);
            } else {
                likeView.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_tree_post_like_no, 0, 0, 0);
            }
        }
    }

    public class ImageVH extends CommonViewHolder<MoodImageInfo> {
        public SimpleDraweeView imageView;
        public MoodImageInfo info;

        public ImageVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.post_image);
            imageView.setOnClickListener(v -> {
                ArrayList<String> bigUrls = new ArrayList<>();
                ArrayList<String> smallUrls = new ArrayList<>();
                // The viewer gets every image of the post, not only the clicked one, so it can
                // page through them.
                for (MoodImageInfo info : post.getImages()) {
                    bigUrls.add(info.getOriginal_img_url());
                    smallUrls.add(info.getThumbnail());
                }
                // Images follow the author header at position 0
                int pos = getAdapterPosition() - 1;
                // The last argument is true only for tall images: height 2200 and width 1000 give
                // 2.2, which is above 2.1.
                ImageViewerActivity.startActivity(itemView.getContext(), v, bigUrls, smallUrls, pos,
                        ((1.0f * this.info.getHeight() / this.info.getWidth()) > 2.1), false);
            });
        }

        @Override
        public void bindView(MoodImageInfo data) {
            info = data;
            int imgWidth;
            int imgHeight;
            // Wider images are scaled to imageMaxWidth and keep their aspect ratio; with a max of
            // 900, 1800x1200 becomes 900 x (1200 * 900 / 1800) = 900x600. Narrower images keep
            // their own size.
            if (data.getWidth() > imageMaxWidth) {
                imgWidth = imageMaxWidth;
                imgHeight = data.getHeight() * imgWidth / data.getWidth();
            } else {
                imgWidth = data.getWidth();
                imgHeight = data.getHeight();
            }
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Reuses the existing params when present so any layout-specific fields stay as they
            // are.
            if (params != null) {
                params.width = imgWidth;
                params.height = imgHeight;
            } else {
                params = new ViewGroup.LayoutParams(imgWidth, imgHeight);
            }
            imageView.setLayoutParams(params);
            // A missing URL becomes Uri.EMPTY rather than a null passed to parse.
            Uri uri = data.getOriginal_img_url() == null ? Uri.EMPTY : Uri.parse(data.getOriginal_img_url());
            FrescoUtils.setImageUriWithResize(imageView, uri, data.getWidth(), data.getHeight());
            // Appending the image index keeps transition names unique when two images share a URL.
            imageView.setTransitionName(this.info.getOriginal_img_url() + (getAdapterPosition() - 1));
        }
    }

    public class PostBottomVH extends CommonViewHolder<TreeholePost> {
        public ImageView hotView;
        public TextView createTimeView;
        public TextView commentCountView;
        public TextView likeCountView;

        public PostBottomVH(View itemView) {
            super(itemView);
            hotView = itemView.findViewById(R.id.post_hot);
            createTimeView = itemView.findViewById(R.id.post_create_time);
            commentCountView = itemView.findViewById(R.id.post_comment_count);
            likeCountView = itemView.findViewById(R.id.post_like_count);
        }

        @Override
        public void bindView(TreeholePost data) {
            createTimeView.setText(DateUtils.getRelativeTimeSpanString(data.getCreate_time() * 1000L,
                    System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
            // Counts above 1 use the plural string; 0 and 1 both use the singular one.
            if (data.getLike_count() > 1) {
                likeCountView.setText(getString(R.string.treehole_like_count, data.getLike_count()));
            } else {
                likeCountView.setText(getString(R.string.treehole_like_count_1, data.getLike_count()));
            }
            if (data.getComment_count() > 1) {
                commentCountView.setText(getString(R.string.treehole_comment_count, data.getComment_count()));
            } else {
                commentCountView.setText(getString(R.string.treehole_comment_count_1, data.getComment_count()));
            }
            if (TextUtils.equals(data.getIs_hot(), "1")) {
                hotView.setVisibility(View.VISIBLE);
            } else {
                hotView.setVisibility(View.GONE);
            }
        }
    }

    public class PostTopVH extends CommonViewHolder<TreeholeUser> {
        public SimpleDraweeView avatarView;
        public ImageView genderView;
        public TextView nameView;
        public TextView textView;

        public PostTopVH(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.post_avatar);
            genderView = itemView.findViewById(R.id.post_gender);
            nameView = itemView.findViewById(R.id.post_name);
            textView = itemView.findViewById(R.id.post_text);
            textView.setTextIsSelectable(true);
        }

        @Override
        public void bindView(TreeholeUser data) {
            // Binds from the activity's post rather than the passed item, which is that post's
            // th_user.
            avatarView.setImageURI(post.getTh_user().getAvatar_url());
            nameView.setText(post.getTh_user().getName());
            if (TextUtils.equals(post.getUser().getSex(), "male")) {
                genderView.setImageResource(R.mipmap.ic_tree_gender_m);
            } else {
                genderView.setImageResource(R.mipmap.ic_tree_gender_f);
            }
            // An empty or null post text hides the text view entirely, leaving only the author and
            // images.
            if (TextUtils.isEmpty(post.getText())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(post.getText());
            }
        }
    }

    public final void comment(TreeholeComment comment) {
        Intent intent = new Intent(this, CommentInputActivity.class);
        // Request code 0 below makes onActivityResult reload the comments and raise the count
        // after a successful post.
        intent.putExtra("id", post.getPost_id());
        intent.putExtra("for", 1);
        if (comment != null) {
            intent.putExtra("comment", comment);
        }
        startActivityForResult(intent, 0);
        // Zero transition resources open the input screen without an animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Callers pass exactly one of the two ids: the post id from the action row, or the comment id
     * from a comment row.
     */
    public final void startChat(String postId, String commentId) {
        NicknameBottomDialog dialog = new NicknameBottomDialog();
        dialog.setListener(nickname -> {
            dialog.dismiss();
            // Dismisses the nickname dialog before the request; progress stays until onStartChat
            // or onError.
            presenter.startChat(postId, commentId, nickname);
            showProgress(null);
        });
        dialog.show(getSupportFragmentManager(), null);
    }
}
