/*
 * Shows a pull-to-refresh list for one of three feeds (all, topic or moment), chosen with setType.
 * Presenters fetch pages and call back into the show* methods. Those methods keep the raw entries
 * in `data` and push converted rows (Timeline, BlogPost, Topic, or an Integer unread-count header)
 * into the adapter, where inner view holders draw each row type. Like, comment and delete results
 * come back keyed by mood id, and findIndexById turns that id into an adapter position so only
 * that row is rebound with a payload. The first page is requested only once the fragment is both
 * resumed and visible. Picture, link and comment views taken out of rows go into shared pools for
 * reuse by later rows.
 */
package com.prisania.prisania.user.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisania.prisania.R;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.blog.homepage.BlogHomepageActivity;
import com.prisania.prisania.common.ImageViewerActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.contract.TimestampContract;
import com.prisania.prisania.common.contract.TimestampPresenter;
import com.prisania.prisania.model.api.bean.BlogPost;
import com.prisania.prisania.model.api.bean.MoodImageInfo;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.api.bean.TimelineComment;
import com.prisania.prisania.model.api.bean.Topic;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.util.FrescoUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.ConfirmDialog;
import com.prisania.prisania.view.ProgressDialog;
import com.prisania.prisania.view.ReadMoreTextView;
import com.prisania.prisania.view.TouchTextView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for three presenters: the list presenter supplies pages, the timeline presenter
 * handles likes, comments and deletes, and the timestamp presenter records when new items were
 * seen.
 */
public class TimelineListFragment extends Fragment implements
        TimelineContract.View,
        TimelineListContract.View, TimestampContract.View {

    /**
     * Feed selectors compared in refresh, load and PostVH. With any other value, refresh shows the
     * spinner but requests nothing, and load requests nothing.
     */
    public static int TYPE_ALL = 0;
    public static int TYPE_TOPIC = 1;
    public static int TYPE_MOMENT = 2;

    /**
     * Count of new items. When it is above zero on a refresh of the all feed, an Integer header
     * row goes to adapter position 0, and findIndexById adds one to every index to step over it.
     */
    public int unread = 0;
    /**
     * Passed to TimelineNewsActivity as "notification_timestamp" when the unread header is tapped.
     */
    public long timestamp;

    /**
     * Each size is turned from dp into pixels once per fragment instance, using the application
     * context. w90/h90 is the fixed cell for every picture when a post has several images.
     */
    public int w90 = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 90);
    public int h90 = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 90);
    public int margin10 = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 10);
    /**
     * Bounds used by setImage to scale a single image: the longer side becomes the maximum, and
     * the shorter side is kept at least the minimum.
     */
    public int max_image_width = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 180);
    public int max_image_height = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 180);
    public int min_image_width = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 90);
    public int min_image_height = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 90);
    /**
     * Corner radius applied only when a new drawee view is created. Pooled views keep the rounding
     * they already have.
     */
    public int ROUND_RADIUS = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 3);

    /**
     * The presenters are built here and built again in onCreateView. Each new view hierarchy
     * therefore gets fresh presenters after onDestroyView has detached the old ones.
     */
    public TimelineContract.Presenter presenter = new TimelinePresenter(this);
    public TimelineListContract.Presenter newPresenter = new TimelineListPresenter(this);
    public TimestampContract.Presenter timestampPresenter = new TimestampPresenter(this);

    /**
     * Progress dialog now showing, or null. showProgress replaces it and dismissProgress clears
     * it.
     */
    public ProgressDialog dialog;
    public CommonRVAdapter adapter;
    /**
     * Id of the signed-in user, read once in the constructor. TimelineVH compares it with the
     * author to decide whether the delete action appears.
     */
    public String uid;

    /**
     * Pools shared by all rows. removeFlexboxViewsToCache and removeTextViewToCahce fill them;
     * newDraweeView, newCommentView and initRepostLink take from the front, and create a new view
     * when the pool is empty.
     */
    public List<SimpleDraweeView> cacheDraweeViews;
    public List<View> cacheRepostLinkViews;
    public List<ReadMoreTextView> cacheTextViews;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Feed selector. It must be set before the first load or refresh. PostVH also reads it when
     * each holder is built.
     */
    public int type;
    /**
     * Set by every show* callback. It stops onResume and setUserVisibleHint from asking for page
     * one again. onDestroyView resets it.
     */
    public boolean loaded = false;//加载数据

    /**
     * Raw entries in arrival order, before conversion. findIndexById searches this list and treats
     * its indices as adapter positions, plus one while the unread header is present.
     */
    public List<Timeline> data;

    /**
     * Position of the row whose details screen was opened, or -1. onResume rebinds that row from
     * its Timeline object and then resets the field.
     */
    public int holdAdapterPos = -1;

    /**
     * Reads the current user from DataCenter, so a signed-in user must exist before this fragment
     * is created.
     */
    public TimelineListFragment() {
        uid = DataCenter.getInstance().getUser().getUser_id();
        data = new ArrayList<>();

        cacheDraweeViews = new ArrayList<>();
        cacheRepostLinkViews = new ArrayList<>();
        cacheTextViews = new ArrayList<>();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Needs refreshLayout, so it can only run after onCreateView. The spinner started here stops
     * when the matching show* callback arrives.
     */
    public void refresh() {
        refreshLayout.setRefreshing(true);

        if (type == TYPE_ALL) {
            newPresenter.refreshAllTL();
        } else if (type == TYPE_TOPIC) {
            newPresenter.refreshTopicTL();
        } else if (type == TYPE_MOMENT) {
            newPresenter.refreshMomentTL();
        }
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh set of presenters for this view, because onDestroyView detached the previous
        // set.
        presenter = new TimelinePresenter(this);
        newPresenter = new TimelineListPresenter(this);
        timestampPresenter = new TimestampPresenter(this);

        View view = inflater.inflate(R.layout.item_refresh_recyclverview, container, false);
        refreshLayout = view.findViewById(R.id.refresh);
        // A pull gesture calls refresh, which asks the list presenter for the first page of the
        // current feed.
        refreshLayout.setOnRefreshListener(this::refresh);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter picks a holder and layout from each item's class: Timeline, Integer (the
        // unread header), BlogPost or Topic. The empty layout is shown when the list has no items.
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Timeline.class, R.layout.item_timeline_0, itemView -> new TimelineVH(itemView));
        builder.addItemType(Integer.class, R.layout.item_timeline_count, itemView -> new CountVH(itemView));
        builder.addItemType(BlogPost.class, R.layout.item_blog_timeline, itemView -> new PostVH(itemView));
        builder.addItemType(Topic.class, R.layout.item_timeline_topic, itemView -> new TopicVH(itemView));
        builder.setEmptyView(R.layout.item_timeline_empty, itemView -> new EmptyVH(itemView));
        // Both retry and next page call load, the fetch that does not refresh. Any paging state
        // lives in the presenter.
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                load();
            }

            @Override
            public void loadNextPage() {
                load();
            }
        });
        adapter = builder.build();
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The isResumed check is needed because refreshLayout does not exist before onCreateView.
        // If the fragment is not yet resumed, onResume does the first load.
        super.setUserVisibleHint(isVisibleToUser);

        if (isResumed()) {
            if (isVisibleToUser && !loaded) {
                refreshLayout.setRefreshing(true);
                load();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads the first page here when the fragment was already marked visible before it
        // resumed.
        if (getUserVisibleHint()) {
            if (!loaded) {
                refreshLayout.setRefreshing(true);
                load();
            }
        }

        // Redraws the row left for the details screen, so its Timeline object is shown again when
        // the user comes back.
        if (holdAdapterPos >= 0) {
            adapter.notifyItemChanged(holdAdapterPos);
            holdAdapterPos = -1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each presenter is detached from this view. loaded is then cleared and data emptied, so
        // the next view hierarchy starts with a fresh first page.
        presenter.onDetach();
        newPresenter.onDetach();
        timestampPresenter.onDetach();
        loaded = false;
        data.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one comment() uses. The new comment comes back as the "comment"
        // extra, and sending it as a payload sends it to TimelineVH.bindView(data, payloads),
        // which appends it to the row.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            TimelineComment c = data.getParcelableExtra("comment");
            int position = findIndexById(c.getMood_id());
            if (position >= 0) {
                adapter.notifyItemChanged(position, c);
            }
        }
    }

    /**
     * Linear search by mood id that returns an adapter position, or -1 when the id is absent. For
     * example, with unread = 3 and the match at data index 2, the result is 3, because the header
     * takes position 0.
     */
    public final int findIndexById(String id) {
        for (int i = 0; i < this.data.size(); i++) {
            if (TextUtils.equals(id, this.data.get(i).getMood_id())) {
                return unread > 0 ? i + 1 : i;
            }
        }

        return -1;
    }

    /**
     * Asks for the next page of the current feed. The result arrives in the matching show*
     * callback.
     */
    public final void load() {
        if (type == TYPE_ALL) {
            newPresenter.getAllTimeline();
        } else if (type == TYPE_TOPIC) {
            newPresenter.getTopicTimeline();
        } else if (type == TYPE_MOMENT) {
            newPresenter.getMomentTimeline();
        }
    }

    @Override
    public void showTopicTimeline(List<Timeline> data, boolean isRefresh) {
        // Marks the feed as loaded and stops the spinner before the rows change.
        loaded = true;
        refreshLayout.setRefreshing(false);

        // A refresh empties both the raw list and the adapter, so data indices and adapter
        // positions start from zero together.
        if (isRefresh) {
            this.data.clear();
            adapter.clear();
        }

        // The raw entries go into data and the converted rows into the adapter. convert keeps the
        // size and order, so both lists stay in step.
        this.data.addAll(data);
        adapter.append(convert(data).toArray(), true);
    }

    @Override
    public void showDetails(Timeline data) {

    }

    @Override
    public void showAllTimeline(List<Timeline> data, boolean isRefresh) {
        loaded = true;
        refreshLayout.setRefreshing(false);

        if (isRefresh) {
            this.data.clear();
            adapter.clear();

            // The header is added only on a refresh and only while unread is above zero, so it
            // always sits at position 0, before the first entry.
            if (unread > 0) {
                adapter.append(new Object[]{unread}, false);
            }
        }

        this.data.addAll(data);
        adapter.append(convert(data).toArray(), true);

        // Reports "new_mood_count" to the timestamp presenter after every page of the all feed,
        // including later pages.
        timestampPresenter.update("new_mood_count");
    }

    @Override
    public void showMomentTimeline(List<Timeline> data, boolean isRefresh) {
        loaded = true;
        refreshLayout.setRefreshing(false);

        if (isRefresh) {
            this.data.clear();
            adapter.clear();
        }

        this.data.addAll(data);
        adapter.append(convert(data).toArray(), true);
    }

    @Override
    public void onTimestampUpdateSuccess() {

    }

    /**
     * Maps each entry to its row type. A non-empty post_id wins over topic_id, so an entry that
     * has both becomes a BlogPost. The output has the same size and order as the input.
     */
    public final List<Object> convert(List<Timeline> data) {
        List<Object> result = new ArrayList<>();
        for (Timeline timeline : data) {
            if (!TextUtils.isEmpty(timeline.getPost_id())) {
                result.add(timeline.toBlogPost());
            } else if (!TextUtils.isEmpty(timeline.getTopic_id())) {
                result.add(timeline.toTopic());
            } else {
                result.add(timeline);
            }
        }

        return result;
    }

    @Override
    public void onThumbUp(String moodId) {
        // The "up" payload makes TimelineVH add the current user to the like list and redraw only
        // the likes area.
        int index = findIndexById(moodId);
        if (index >= 0) {
            adapter.notifyItemChanged(index, "up");
        }
    }

    @Override
    public void onThumbDown(String moodId) {
        // The "down" payload makes TimelineVH remove the current user from the like list and
        // redraw only the likes area.
        int index = findIndexById(moodId);
        if (index >= 0) {
            adapter.notifyItemChanged(index, "down");
        }
    }

    @Override
    public void onCommentSuccess(TimelineComment comment) {

    }

    @Override
    public void onDeleteSuccess(String moodId) {
        // Closes the progress dialog opened by the delete confirmation, then removes the row if
        // its mood id is still in the list.
        dismissProgress();

        int index = findIndexById(moodId);
        if (index >= 0) {
            adapter.remove(index);
        }
    }

    @Override
    public void onDeleteError(String message) {
        // Closes the progress dialog and shows the server message as a short toast.
        dismissProgress();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteCommentSuccess(String commentId) {
        // Only closes the dialog. The comment view itself is removed by TimelineVH through the
        // callback given to deleteComment.
        dismissProgress();
    }

    @Override
    public void onDeleteCommentError(String message) {
        dismissProgress();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommentError(String errorMsg) {

    }

    public void showProgress(String message) {
        // Shown in the child fragment manager. The reference is kept so dismissProgress can close
        // it.
        dialog = ProgressDialog.showDialog(getChildFragmentManager(), message);
    }

    public void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Confirming sends the delete request and opens a progress dialog. onDeleteSuccess or
     * onDeleteError later closes that dialog.
     */
    public final void showDeleteConfirmDialog(Timeline timeline) {
        ConfirmDialog dialog = ConfirmDialog.getInstance(getString(R.string.confirm_delete_title), null, getResources().getString(R.string.delete_yes),
                getResources().getString(R.string.cancel));
        dialog.setListener(confirm -> {
            presenter.delete(timeline.getMood_id());
            showProgress(null);
        });

        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * Shows a small popup with a like/unlike action and a comment action. The like label reads
     * cancel when the entry is already liked.
     */
    public void showPopup(Timeline timeline, View anchorView) {
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_timeline, null);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView thumb = contentView.findViewById(R.id.thumb);
        if (timeline.getLike() == 1) {
            thumb.setText(R.string.cancel);
        }
        // thumb() checks the current like state to decide between thumb up and thumb down. The
        // popup closes after either action.
        thumb.setOnClickListener(v -> {
            thumb(timeline);
            popupWindow.dismiss();
        });
        View comment = contentView.findViewById(R.id.comment);
        comment.setOnClickListener(v -> {
            comment(timeline, null);
            popupWindow.dismiss();
        });

        popupWindow.setFocusable(true);
        // A background is set together with focusable and outside-touchable so that a touch
        // outside the popup closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        //测量contentView高度，才能正确相对偏移
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The popup is measured first, so its size is known before it is shown. For an anchor 40
        // wide and 30 high and a popup 200 by 50, with margin 10: dx = -160 lines up the right
        // edges, and dy = -90 moves the popup so its bottom sits 10 above the anchor's top.
        int dx = -(contentView.getMeasuredWidth() - anchorView.getWidth());
        int dy = -anchorView.getHeight() - contentView.getMeasuredHeight() - margin10;
        popupWindow.showAsDropDown(anchorView, dx, dy);
    }

    /**
     * The anchor is shown as selected while this popup is open, and the dismiss listener clears
     * that state.
     */
    public void showDeleteCommentPopup(View anchorView, String commentId, TimelineContract.ExtraCallback callback) {
        anchorView.setSelected(true);
        final View contentView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.popup_delete_item, null);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //测量contentView高度，才能正确相对偏移
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        View delete = contentView.findViewById(R.id.delete);
        delete.setOnClickListener(v -> {
            // The holder's callback goes with the request so the holder that owns the comment can
            // remove its view. The progress dialog is opened here.
            presenter.deleteComment(commentId, callback);
            showProgress(null);
            popupWindow.dismiss();
        });
        popupWindow.setOnDismissListener(() -> {
            anchorView.setSelected(false);
        });

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        // Centers the popup above the anchor. For an anchor 300 wide and a popup 100 wide, dx =
        // 100; dy lifts the popup by the anchor's height plus its own.
        int dx = (anchorView.getWidth() - contentView.getMeasuredWidth()) / 2;
        int dy = -anchorView.getHeight() - contentView.getMeasuredHeight();
        popupWindow.showAsDropDown(anchorView, dx, dy);
    }

    /**
     * A like value of 0 means not liked, so a thumb up is sent. Any other value sends a thumb
     * down.
     */
    public final void thumb(Timeline timeline) {
        if (timeline.getLike() == 0) {
            presenter.thumbUp(timeline.getMood_id());
        } else {
            presenter.thumbDown(timeline.getMood_id());
        }
    }

    /**
     * Opens comment input for this entry, with the person being replied to when there is one.
     * Request code 10 brings the new comment back to onActivityResult.
     * overridePendingTransition(0, 0) turns off the screen animation.
     */
    public final void comment(Timeline timeline, User user) {
        Intent intent = new Intent(getContext(), CommentInputActivity.class);
        intent.putExtra("id", timeline.getMood_id());
        if (user != null) {
            intent.putExtra("reply_user", user);
        }
        startActivityForResult(intent, 10);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Sorts a row's picture-area children into the two pools: drawee views into one, and anything
     * else, such as the repost link, into the other. The children are removed only after the loop,
     * so the indices stay valid while it runs.
     */
    public final void removeFlexboxViewsToCache(FlexboxLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof SimpleDraweeView) {
                cacheDraweeViews.add((SimpleDraweeView) v);
            } else {
                cacheRepostLinkViews.add(v);
            }
        }

        layout.removeAllViews();
    }

    /**
     * Reuses the oldest pooled drawee view and gives it the new size. If the pool is empty, it
     * builds a new view with a placeholder, center-crop scaling and rounded corners. Pooled views
     * are expected to carry FlexboxLayout params, because they come from a flexbox.
     */
    public final SimpleDraweeView newDraweeView(Context context, @Px int w, @Px int h) {
        FlexboxLayout.LayoutParams lp = null;
        SimpleDraweeView view = null;
        if (cacheDraweeViews.size() > 0) {
            view = cacheDraweeViews.remove(0);
            lp = (FlexboxLayout.LayoutParams) view.getLayoutParams();
            lp.width = w;
            lp.height = h;
        } else {
            view = new SimpleDraweeView(context);
            view.getHierarchy().setPlaceholderImage(R.color.colorPlaceHolder);
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(ROUND_RADIUS));
        }

        if (lp == null) {
            lp = new FlexboxLayout.LayoutParams(w, h);
        }

        // The margins are set on every call, so reused and new views are spaced the same way.
        lp.rightMargin = lp.bottomMargin = margin10;

        view.setLayoutParams(lp);
        view.setLegacyVisibilityHandlingEnabled(true);

        return view;
    }

    /**
     * Assumes that every child of the comment list is a ReadMoreTextView, which holds as long as
     * only newCommentView fills that list.
     */
    public final void removeTextViewToCahce(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            cacheTextViews.add((ReadMoreTextView) layout.getChildAt(i));
        }

        layout.removeAllViews();
    }

    /**
     * Builds or reuses a comment line that collapses to two lines with a read-more link. The text
     * gets clickable user names, and the comment is stored as the tag.
     */
    public final ReadMoreTextView newCommentView(Context context, TimelineComment comment) {
        ReadMoreTextView view = null;
        if (cacheTextViews.size() > 0) {
            view = cacheTextViews.remove(0);
        } else {
            view = new ReadMoreTextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(0xff000000);
            view.setPadding(0, margin10 / 4, 0, margin10 / 4);
            view.setBackgroundResource(R.drawable.select_effect0);
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setTrimLines(2);
            view.setColorClickableText(Color.parseColor("#2F7EC3"));
            view.setTrimCollapsedText(getString(R.string.read_more));
        }

        Spannable spannable = null;
        if (comment.getReply() == null || comment.getReply().getUser_id() == null) {
            // For example, commenter "Ann" writing "hi" gives "Ann:  hi". The span set below
            // covers 0 to 4, which is "Ann:", so the colon also opens the profile.
            String s = String.format("%s:  %s", comment.getUser().getDisplayName(), comment.getText());

            spannable = Utils.formatEmojiText(getContext(), s);
            //左边用户链接
            TimelineClickableSpan left = new TimelineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onUserClick(comment.getUser().getUser_id());
                }
            };
            spannable.setSpan(left, 0, comment.getUser().getDisplayName().length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        } else {
            // A reply uses a string resource that takes the commenter, the person replied to and
            // the text. Each name gets its own link.
            String str = getString(R.string.timeline_1_reply_2, comment.getUser().getDisplayName(),
                    comment.getReply().getDisplayName(), comment.getText());
            spannable = Utils.formatEmojiText(getContext(), str);

            TimelineClickableSpan left = new TimelineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onUserClick(comment.getUser().getUser_id());
                }
            };
            TimelineClickableSpan right = new TimelineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onUserClick(comment.getReply().getUser_id());
                }
            };

            // The search starts after the commenter's name, so a reply name that equals or is
            // inside the commenter's name is not matched at the very start. The left span stops at
            // the end of the commenter's name.
            int rightStart = str.indexOf(comment.getReply().getDisplayName(), comment.getUser().getDisplayName().length());
            spannable.setSpan(left, 0, comment.getUser().getDisplayName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(right, rightStart, rightStart + comment.getReply().getDisplayName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        view.setText(spannable);
        // onCommentClick and onLongCommentClick read the comment back from this tag.
        view.setTag(comment);

        return view;
    }

    /**
     * Opens the profile screen for the given user id.
     */
    public final void onUserClick(String uid) {
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    /**
     * Opens the blog home screen for the given blog id.
     */
    public final void onBlogClick(String blogId) {
        Intent intent = new Intent(getContext(), BlogHomepageActivity.class);
        intent.putExtra("blog_id", blogId);
        startActivity(intent);
    }

    /**
     * Times from today are shown as relative text rounded to the minute. A time at or after now is
     * moved to 100 ms before now, so it reads as just now instead of in the future. Other days get
     * an absolute date in the device's default time zone.
     */
    public final CharSequence formatTime(long loadTime) {
        if (DateUtils.isToday(loadTime)) {
            long nowTime = (loadTime >= System.currentTimeMillis()) ? System.currentTimeMillis() - 100 : loadTime;
            return DateUtils.getRelativeTimeSpanString(nowTime,
                    System.currentTimeMillis(), 60 * 1000);
        } else {
            DateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(loadTime);

            return format.format(calendar.getTime());
        }
    }

    /**
     * Draws a plain post. A full bind rebuilds the text, pictures, link, likes and comments, while
     * a partial bind applies only the given payload. Comment deletion results come back through
     * ExtraCallback.
     */
    public class TimelineVH extends CommonViewHolder<Timeline> implements TimelineContract.ExtraCallback {
        public Timeline timeline;

        public SimpleDraweeView avatar;
        public TextView name;
        public TextView timelineText;
        public TextView viewTotal;
        public FlexboxLayout timelinePics;
        public TextView timelineTime;
        public TextView timelineDelete;
        public TextView timelineThumbList;
        public LinearLayout timelineThumbLayout;
        public View timelineThumbDivider;
        public View timelineThumbArr;
        public LinearLayout timelineThumbComment;
        public LinearLayout timelineCommentList;

        /**
         * Both lists are cleared and filled again on each image click, from all images of the
         * bound entry.
         */
        public ArrayList<String> urls = new ArrayList<>();
        public ArrayList<String> thumbnailUrls = new ArrayList<>();

        public TimelineVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            // The listeners read `timeline` when they fire, so they always act on the entry that
            // is bound at that moment.
            avatar.setOnClickListener(v -> onUserClick(timeline.getUser().getUser_id()));
            name = itemView.findViewById(R.id.name);
            name.setOnClickListener(v -> onUserClick(timeline.getUser().getUser_id()));
            timelineText = itemView.findViewById(R.id.timeline_text);
            // initTimelineContent checks for an ellipsis on the fifth line to decide whether to
            // show the view-whole-text link.
            timelineText.setMaxLines(5);
            viewTotal = itemView.findViewById(R.id.view_whole_text);
            viewTotal.setOnClickListener(v -> {
                // The entry goes to the details screen through DataCenter, and this row's position
                // is kept so onResume can redraw it.
                DataCenter.getInstance().setTimelineHolder(timeline);
                startActivity(new Intent(itemView.getContext(), TimelineDetailsActivity.class));

                holdAdapterPos = getAdapterPosition();
            });
            timelinePics = itemView.findViewById(R.id.timeline_pics);
            timelineTime = itemView.findViewById(R.id.timeline_time);
            timelineDelete = itemView.findViewById(R.id.timeline_delete);
            timelineDelete.setOnClickListener(v -> showDeleteConfirmDialog(timeline));
            View timelinePopup = itemView.findViewById(R.id.timeline_popup);
            timelinePopup.setOnClickListener(v -> showPopup(timeline, timelinePopup));
            ImageView timelineThumbIcon = itemView.findViewById(R.id.timeline_thumb_icon);

            timelineThumbList = itemView.findViewById(R.id.timeline_thumb_users);
            timelineThumbList.setMovementMethod(LinkMovementMethod.getInstance());
            timelineThumbLayout = itemView.findViewById(R.id.timeline_thumb_layout);
            timelineThumbDivider = itemView.findViewById(R.id.timeline_thumb_divider);
            timelineThumbArr = itemView.findViewById(R.id.timeline_thumb_arr);
            timelineThumbComment = itemView.findViewById(R.id.timeline_thumb_comment);
            RelativeLayout timelineContainer = itemView.findViewById(R.id.timeline_container);
            timelineCommentList = itemView.findViewById(R.id.timeline_comment_list);
        }

        @Override
        public void bindView(Timeline data) {
            // The delete action is shown only when the author is the signed-in user. A post with
            // no user never shows it.
            this.timeline = data;
            if (timeline.getUser() != null) {
                avatar.setImageURI(timeline.getUser().getAvatar_url());
                name.setText(timeline.getUser().getDisplayName());

                //同步登录用户
                if (TextUtils.equals(uid, timeline.getUser().getUser_id())) {
                    timelineDelete.setVisibility(View.VISIBLE);
                } else {
                    timelineDelete.setVisibility(View.GONE);
                }
            } else {
                //获取不到发布用户
                timelineDelete.setVisibility(View.GONE);
            }

            // The order matters: initRepostLink runs after initTimelineContent and, when the entry
            // has a share, empties the picture area again, so the link takes the place of any
            // images.
            initTimelineContent();
            initRepostLink();
            initThumb();
            initComments();
        }

        @Override
        public void bindView(Timeline data, List<Object> payloads) {
            // Only the first payload is used. A TimelineComment appends one comment line, and a
            // String "up" or "down" changes the like state.
            Object o = payloads.get(0);
            if (o instanceof TimelineComment) {
                TimelineComment c = (TimelineComment) o;
                // The emptiness check must run before the comment is added, because the block that
                // reveals the comment section only fires for the first comment. A list the server
                // sent as null starts empty.
                if (data.getComments() == null) {
                    data.comments = new ArrayList<>();
                }
                if (data.getComments().isEmpty()) {
                    //如果评论列表为空，则显示显示赞列表及文字
                    timelineThumbComment.setVisibility(View.VISIBLE);
                    timelineThumbArr.setVisibility(View.VISIBLE);
                    timelineCommentList.setVisibility(View.VISIBLE);
                    if (data.getLikes() != null && data.getLikes().size() > 0) {
                        timelineThumbDivider.setVisibility(View.VISIBLE);
                    }
                }
                data.getComments().add(c);
                // Set up the same way as in initComments: a tap replies to the author, and a long
                // press (only on your own comments) offers delete.
                TextView view = newCommentView(itemView.getContext(), c);
                view.setOnClickListener(onCommentClick);
                if (TextUtils.equals(c.getUser().getUser_id(), DataCenter.getInstance().getUser().getUser_id())) {
                    view.setOnLongClickListener(onLongCommentClick);
                } else {
                    view.setOnLongClickListener(null);
                }
                timelineCommentList.addView(view);
                return;
            } else if (o instanceof String) {
                String s = (String) o;
                switch (s) {
                    case "up":
                        // The like flag is set locally to match the server's result.
                        data.setLike(1);
                        // The local like list is changed to match the server result, so the row
                        // can be redrawn without reloading. A list the server sent as null starts
                        // empty.
                        if (data.getLikes() == null) {
                            data.likes = new ArrayList<>();
                        }
                        // The current user is added at the end, and initThumb then rebuilds the
                        // names and their links.
                        data.getLikes().add(DataCenter.getInstance().getUser());
                        initThumb();
                        break;
                    case "down":
                        data.setLike(0);

                        // Expects a non-null like list. Only the first entry with the current
                        // user's id is removed.
                        List<User> likes = data.getLikes();
                        String myUid = DataCenter.getInstance().getUser().getUser_id();
                        for (int i = 0; i < likes.size(); i++) {
                            if (TextUtils.equals(likes.get(i).getUser_id(), myUid)) {
                                likes.remove(i);
                                break;
                            }
                        }

                        initThumb();
                        break;
                }
            }
        }

        /**
         * Fills the text, time and picture area from the bound entry, emptying the picture area
         * into the pool first.
         */
        public final void initTimelineContent() {

            if (TextUtils.isEmpty(timeline.getText())) {
                timelineText.setVisibility(View.GONE);
                viewTotal.setVisibility(View.GONE);
            } else {
                timelineText.setVisibility(View.VISIBLE);
                // Links are marked in the text, and the touch listener handles taps on them.
                SpannableString spannableText = new SpannableString(timeline.getText());
                Utils.linkify(spannableText);
                timelineText.setOnTouchListener(new TouchTextView(spannableText));
                timelineText.setTextIsSelectable(false);
                timelineText.setText(spannableText);

                // list view中首次预测高度会有误差
                timelineText.post(() -> {
                    // Runs after layout, when the line count is known. For a text of eight lines,
                    // the layout stops at five with an ellipsis on line index 4, so the link is
                    // shown and selection stays off. Shorter text becomes selectable and the link
                    // is hidden.
                    Layout layout = timelineText.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines == timelineText.getMaxLines()) {
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                viewTotal.setVisibility(View.VISIBLE);
                                timelineText.setTextIsSelectable(false);
                                return;
                            }
                        }
                    }

                    timelineText.setTextIsSelectable(true);
                    viewTotal.setVisibility(View.GONE);
                });
            }

            // The creation time is in seconds. The 1000L factor keeps the math in long, so
            // 1600000000 becomes 1600000000000 ms without wrapping.
            setTime(timeline.getCreate_time() * 1000L);

            // Puts the previous row's pictures back into the pools before this entry's pictures
            // are added.
            removeFlexboxViewsToCache(timelinePics);

            if (timeline.getImages() != null && !timeline.getImages().isEmpty()) {
                timelinePics.setVisibility(View.VISIBLE);

                // One image is sized from its own width and height by setImage. Several images are
                // laid out as equal w90 by h90 cells.
                if (timeline.getImages().size() == 1) {
                    MoodImageInfo imageInfo = timeline.getImages().get(0);
                    SimpleDraweeView iv = newDraweeView(itemView.getContext(), w90, h90);
                    setImage(iv, imageInfo.getThumbnail(), imageInfo.getWidth(), imageInfo.getHeight());
                    imageInfo.setPos(0);
                    iv.setTag(imageInfo);
                    iv.setOnClickListener(onClickListener);
                    timelinePics.addView(iv);

                } else {
                    int pos = 0;
                    for (MoodImageInfo imageInfo : timeline.getImages()) {
                        SimpleDraweeView iv = newDraweeView(itemView.getContext(), w90, h90);

                        iv.setImageURI(imageInfo.getThumbnail());

                        // Each image's index is saved on its info object, so the viewer opens at
                        // the tapped picture.
                        imageInfo.setPos(pos++);
                        iv.setTag(imageInfo);
                        iv.setOnClickListener(onClickListener);

                        timelinePics.addView(iv);
                    }
                }
            } else {
                timelinePics.setVisibility(View.GONE);
            }
        }

        /**
         * Fits one image inside the maximum box while keeping its aspect ratio, then raises the
         * short side to the minimum. At one pixel per dp: 400x200 gives 180x90, 1000x100 gives
         * 180x18 raised to 180x90, and 300x600 gives 90x180. If either source side is 0, the size
         * is 180x180. Integer division drops fractions.
         */
        public final void setImage(SimpleDraweeView draweeView, String url, int cropW, int cropH) {
            int actualW, actualH;
            if (cropW != 0 && cropH != 0) {
                if (cropW > cropH) {
                    //w > h
                    actualW = max_image_width;
                    actualH = cropH * max_image_width / cropW;
                    if (actualH < min_image_height) {
                        actualH = min_image_height;
                    }
                } else {
                    //w <= h
                    actualH = max_image_height;
                    actualW = cropW * max_image_height / cropH;
                    if (actualW < min_image_width) {
                        actualW = min_image_width;
                    }
                }
            } else {
                actualW = max_image_width;
                actualH = max_image_height;
            }

            // Existing params, such as the flexbox params from newDraweeView, are changed in
            // place, so their margins stay.
            ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
            if (lp != null) {
                lp.width = actualW;
                lp.height = actualH;
            } else {
                lp = new ViewGroup.LayoutParams(actualW, actualH);
            }
            draweeView.setLayoutParams(lp);

            // A null URL becomes an empty Uri, and the resize call still gets the computed size.
            Uri crop = url == null ? Uri.EMPTY : Uri.parse(url);
            FrescoUtils.setImageUriWithResize(draweeView, crop, actualW, actualH);
        }

        public View.OnClickListener onClickListener = v -> {
            if (!(v.getTag() instanceof MoodImageInfo)) {
                return;
            }
            MoodImageInfo info = (MoodImageInfo) v.getTag();

            // for transition
            ((SimpleDraweeView) v).setLegacyVisibilityHandlingEnabled(true);

            // Gathers the original and thumbnail URLs of every image, so the viewer can page
            // through the whole set starting at the tapped one.
            urls.clear();
            thumbnailUrls.clear();
            for (MoodImageInfo i : timeline.getImages()) {
                urls.add(i.getOriginal_img_url());
                thumbnailUrls.add(i.getThumbnail());
            }
            int pos = info.getPos();
            // The URL plus the index makes each transition name unique, even when two images share
            // a URL.
            v.setTransitionName(info.getOriginal_img_url() + pos);
            // The flag is true when the image is more than 2.1 times taller than wide; for
            // example, 1000x2500 gives 2.5. Float division by a width of 0 gives infinity, which
            // also counts as true, unless the height is 0 too.
            ImageViewerActivity.startActivity(itemView.getContext(), v, urls, thumbnailUrls, pos,
                    info.getHeight() * 1.0f / info.getWidth() > 2.1, true);
            setCallback(pos);
        };

        /**
         * Saves the tapped index in DataCenter, where the viewer can change it. It depends on
         * child i of the picture area being image i, which the several-images layout provides.
         */
        public final void setCallback(int chosenPosition) {
            DataCenter.getInstance().setIvPos(chosenPosition);
            getActivity().setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    int pos = DataCenter.getInstance().getIvPos();
                    // Map to the image the viewer ended on
                    if (chosenPosition != pos && names.size() > 0) {
                        sharedElements.put(names.get(0), timelinePics.getChildAt(pos));
                    }

                    // Removes the callback after one use, so a later return from another screen is
                    // not affected.
                    getActivity().setExitSharedElementCallback((SharedElementCallback) null);
                }
            });
        }

        /**
         * Same rules as formatTime: relative text for today, with future times moved to just
         * before now, and an absolute date otherwise.
         */
        public final void setTime(long loadTime) {
            if (DateUtils.isToday(loadTime)) {
                long nowTime = (loadTime >= System.currentTimeMillis()) ? System.currentTimeMillis() - 100 : loadTime;
                CharSequence charSequence = DateUtils.getRelativeTimeSpanString(nowTime,
                        System.currentTimeMillis(), 60 * 1000);
                timelineTime.setText(charSequence);
            } else {
                DateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(loadTime);

                String result = format.format(calendar.getTime());
                timelineTime.setText(result);
            }
        }

        /**
         * Sets visibility for the likes-and-comments box. With no likes, the likes line and
         * divider are hidden, and the whole box is hidden only if there are no comments either.
         * With likes, the box is shown, and the divider appears only when comments exist too.
         */
        public final void initThumb() {
            List<User> likes = timeline.getLikes();
            if (likes == null || likes.isEmpty()) {
                timelineThumbLayout.setVisibility(View.GONE);
                timelineThumbDivider.setVisibility(View.GONE);

                if (timeline.getComments() == null || timeline.getComments().isEmpty()) {
                    timelineThumbComment.setVisibility(View.GONE);
                    timelineThumbArr.setVisibility(View.GONE);
                }
                return;
            } else {
                timelineThumbComment.setVisibility(View.VISIBLE);
                timelineThumbArr.setVisibility(View.VISIBLE);
                timelineThumbLayout.setVisibility(View.VISIBLE);

                if (timeline.getComments() == null || timeline.getComments().isEmpty()) {
                    timelineThumbDivider.setVisibility(View.GONE);
                } else {
                    timelineThumbDivider.setVisibility(View.VISIBLE);
                }
            }

            // Joins the names with a separator and then drops the last one; ["Ann","Bo"] gives
            // "Ann、Bo". With more than one name, a count phrase from a string resource is added
            // after two spaces.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < likes.size(); i++) {
                sb.append(likes.get(i).getDisplayName());
                sb.append("、");
            }
            sb.deleteCharAt(sb.length() - 1);
            //好友 陌生人 等XXX 人赞了这个动态

            if (likes.size() > 1) {
                sb.append("  ");
                sb.append(getString(R.string.timeline_thumb_text, likes.size()));
            }

            SpannableString spannableString = new SpannableString(sb.toString());

            // Each link covers one name plus the character after it, clipped to the text length.
            // For "Ann、Bo  …", Ann gets 0 to 4 and Bo gets 4 to 7. A single "Ann" gets 0 to 3
            // after clipping.
            int index = 0;
            for (User u : likes) {
                TimelineClickableSpan span = new TimelineClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onUserClick(u.getUser_id());
                    }
                };
                int start = index;
                // name plus its separator
                int end = start + u.getDisplayName().length() + 1;
                if (end > spannableString.length()) {
                    end = spannableString.length();
                }
                spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                index = end;
            }
            timelineThumbList.setText(spannableString);
        }

        /**
         * Returns the old comment lines to the pool before building new ones, so views from
         * another entry are never left behind.
         */
        public final void initComments() {
            List<TimelineComment> comments = timeline.getComments();

            //removeTextView
            removeTextViewToCahce(timelineCommentList);

            //addTextView
            if (comments == null || comments.isEmpty()) {
                //如果为空，则隐藏评论列表
                timelineCommentList.setVisibility(View.GONE);
            } else {
                // Comments make the whole box visible even when there are no likes. The divider is
                // shown only when likes are also present.
                timelineThumbComment.setVisibility(View.VISIBLE);
                timelineThumbArr.setVisibility(View.VISIBLE);
                timelineCommentList.setVisibility(View.VISIBLE);
                if (timeline.getLikes() != null && timeline.getLikes().size() > 0) {
                    timelineThumbDivider.setVisibility(View.VISIBLE);
                }

                for (TimelineComment c : comments) {
                    TextView view = newCommentView(itemView.getContext(), c);
                    view.setOnClickListener(onCommentClick);
                    if (TextUtils.equals(c.getUser().getUser_id(), DataCenter.getInstance().getUser().getUser_id())) {
                        view.setOnLongClickListener(onLongCommentClick);
                    } else {
                        view.setOnLongClickListener(null);
                    }
                    timelineCommentList.addView(view);
                }
            }
        }

        /**
         * Tapping a comment opens comment input as a reply to that comment's author.
         */
        public View.OnClickListener onCommentClick = v -> {
            if (v.getTag() instanceof TimelineComment) {
                TimelineComment c = (TimelineComment) v.getTag();
                comment(timeline, c.getUser());
            }
        };

        /**
         * Attached only to your own comments. It returns true, so the long press is used up and no
         * tap follows.
         */
        public View.OnLongClickListener onLongCommentClick = v -> {
            if (v.getTag() instanceof TimelineComment) {
                TimelineComment c = (TimelineComment) v.getTag();
                showDeleteCommentPopup(v, c.getComment_id(), this);
            }
            return true;
        };

        /**
         * Removes the comment from the list and the view at the same index. This works because
         * initComments and the partial bind add views in list order.
         */
        @Override
        public void onDeleteCommentSuccess(String commentId) {
            for (int i = 0; i < timeline.getComments().size(); i++) {
                if (TextUtils.equals(timeline.getComments().get(i).getComment_id(), commentId)) {
                    timeline.getComments().remove(i);
                    timelineCommentList.removeViewAt(i);
                    break;
                }
            }
        }

        /**
         * For an entry with a share, empties the picture area and shows a single link card. The
         * card is reused from the pool or inflated with full-width flexbox params.
         */
        public final void initRepostLink() {
            if (timeline.getShare() != null) {
                removeFlexboxViewsToCache(timelinePics);

                View view = null;
                if (cacheRepostLinkViews.isEmpty()) {
                    view = View.inflate(itemView.getContext(), R.layout.item_repost_link, null);
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                            FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = margin10;
                    lp.bottomMargin = margin10;
                    view.setLayoutParams(lp);
                } else {
                    view = cacheRepostLinkViews.remove(0);
                }
                TextView t = view.findViewById(R.id.share_title);
                t.setText(timeline.getShare().getTitle());
                // Tapping the card opens the shared URL in WebActivity.
                view.setOnClickListener(v -> {
                    WebActivity.start(itemView.getContext(), timeline.getShare().getUrl());
                });
                timelinePics.addView(view);
                timelinePics.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shown by the adapter when the list has no rows.
     */
    public class EmptyVH extends CommonViewHolder<String> {
        public TextView textView;

        public EmptyVH(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);
            textView.setText(R.string.timeline_empty_text);
        }
    }

    /**
     * Header row that shows the unread count at adapter position 0.
     */
    public class CountVH extends CommonViewHolder<Integer> {
        public TextView textView;

        public CountVH(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);

            itemView.findViewById(R.id.text_layout).setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), TimelineNewsActivity.class);
                intent.putExtra("notification_timestamp", timestamp);
                startActivity(intent);

                // The header is removed and unread reset together, so findIndexById stops adding
                // one as soon as position 0 holds a real entry.
                adapter.remove(0);
                unread = 0;
            });
        }

        @Override
        public void bindView(Integer data) {
            textView.setText(data.toString());
        }
    }

    /**
     * Draws a blog post row. A tap on the row opens its web URL, and a tap on the avatar or name
     * opens the blog home screen.
     */
    public class PostVH extends CommonViewHolder<BlogPost> {
        public BlogPost blogPost;

        public SimpleDraweeView avatar;
        public TextView name;
        public TextView title;
        public SimpleDraweeView cover;
        public TextView summary;
        public ImageView defaultCover;
        public TextView time;
        public View symbolView;

        public PostVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.blog_avatar);
            name = itemView.findViewById(R.id.blog_name);
            title = itemView.findViewById(R.id.blog_post_title);
            cover = itemView.findViewById(R.id.blog_post_cover);
            summary = itemView.findViewById(R.id.blog_post_summary);
            defaultCover = itemView.findViewById(R.id.blog_post_cover_default);
            time = itemView.findViewById(R.id.blog_post_time);

            // Moment feed rows hide the blog symbol. This is decided once per holder, from the
            // fragment's type at build time.
            if (type == TYPE_MOMENT) {
                symbolView = itemView.findViewById(R.id.blog_post_symbol);
                symbolView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(v -> {
                // A post with no web URL does nothing when tapped.
                if (TextUtils.isEmpty(blogPost.getWeb_url())) {
                    return;
                }

                Intent intent = new Intent(itemView.getContext(), WebActivity.class);
                intent.setData(Uri.parse(blogPost.getWeb_url()));
                startActivity(intent);
            });

            avatar.setOnClickListener(v -> onBlogClick(blogPost.getBlog_id()));
            name.setOnClickListener(v -> onBlogClick(blogPost.getBlog_id()));
        }

        @Override
        public void bindView(BlogPost data) {
            this.blogPost = data;

            avatar.setImageURI(data.getBlog().getAvatar_url());
            name.setText(data.getBlog().getName());
            title.setText(data.getTitle());

            // Picks one of three views in order: the cover image, then the summary text, then the
            // default cover. For example, an empty cover with text shows the summary.
            if (!TextUtils.isEmpty(data.getSummary().getCover())) {
                cover.setVisibility(View.VISIBLE);
                defaultCover.setVisibility(View.GONE);
                summary.setVisibility(View.GONE);

                cover.setImageURI(data.getSummary().getCover());
            } else if (!TextUtils.isEmpty(data.getSummary().getText())) {
                cover.setVisibility(View.GONE);
                defaultCover.setVisibility(View.GONE);
                summary.setVisibility(View.VISIBLE);
                summary.setText(data.getSummary().getText());
            } else {
                cover.setVisibility(View.GONE);
                defaultCover.setVisibility(View.VISIBLE);
                summary.setVisibility(View.GONE);
            }

            setTime(data.getCreate_time() * 1000L);
        }

        /**
         * Same rules as the other time formatters, writing into this row's time view.
         */
        public final void setTime(long loadTime) {
            if (DateUtils.isToday(loadTime)) {
                long nowTime = (loadTime >= System.currentTimeMillis()) ? System.currentTimeMillis() - 100 : loadTime;
                CharSequence charSequence = DateUtils.getRelativeTimeSpanString(nowTime,
                        System.currentTimeMillis(), 60 * 1000);
                time.setText(charSequence);
            } else {
                DateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(loadTime);

                String result = format.format(calendar.getTime());
                time.setText(result);
            }
        }
    }

    /**
     * Draws a topic row. Tapping it opens the topic URL in WebActivity.
     */
    public class TopicVH extends CommonViewHolder<Topic> {

        public Topic topic;

        public TextView timeView;

        public SimpleDraweeView avatarView;

        public TextView nameView;

        public TextView symbolView;

        public TextView titleView;

        public TextView contentView;

        public TopicVH(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.topic_circle_avatar);
            nameView = itemView.findViewById(R.id.topic_circle_name);
            symbolView = itemView.findViewById(R.id.topic_symbol);
            symbolView.setText(R.string.title_community);

            titleView = itemView.findViewById(R.id.topic_title);
            contentView = itemView.findViewById(R.id.topic_content);
            timeView = itemView.findViewById(R.id.topic_time);

            View layout = itemView.findViewById(R.id.topic_layout);
            layout.setOnClickListener(v -> {
                WebActivity.start(itemView.getContext(), topic.getUrl());
            });
        }

        @Override
        public void bindView(Topic data) {
            this.topic = data;

            avatarView.setImageURI(data.getCircle().getAvatar_url());
            nameView.setText(data.getCircle().getName());
            titleView.setText(data.getTitle());
            // An empty summary shows a fixed prompt string in its place.
            if (TextUtils.isEmpty(data.getSummary().getText())) {
                contentView.setText(R.string.view_question);
            } else {
                contentView.setText(data.getSummary().getText());
            }

            // The creation time is turned from seconds to milliseconds and formatted by the
            // fragment's shared formatTime.
            timeView.setText(formatTime(data.getCreate_time() * 1000l));
        }
    }
}
