/*
 * Shows one timeline post in full and lets the current user like, unlike, comment on it, delete it
 * or delete their own comments. The post arrives either by id, fetched through the presenter and
 * delivered to showDetails, or ready-made from the DataCenter hand-off slot; both paths end in
 * initTimeline, which builds the header, text, images or repost card, the like line and the
 * comment list. Every user action goes to the presenter or to another screen, and the matching
 * callback edits the shared timeline object first and then rebuilds or patches only the affected
 * views. Most builders read the timeline field, so it must be set before any of them run.
 */
package com.prisania.prisania.user.timeline;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.common.ImageViewerActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.model.api.bean.MoodImageInfo;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.api.bean.TimelineComment;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.util.FrescoUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.ConfirmDialog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TimelineDetailsActivity extends BaseActivity implements TimelineContract.View {

    @BindView(R.id.avatar)
    public SimpleDraweeView avatar;
    @BindView(R.id.timeline_container)
    public RelativeLayout timelineContainer;
    @BindView(R.id.timeline_pics)
    public FlexboxLayout timelinePics;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.timeline_text)
    public TextView timelineText;
    @BindView(R.id.timeline_time)
    public TextView timelineTime;
    @BindView(R.id.timeline_delete)
    public TextView timelineDelete;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.timeline_thumb_icon)
    public ImageView timelineThumbIcon;
    @BindView(R.id.timeline_thumb_list)
    public TextView timelineThumbList;
    @BindView(R.id.timeline_thumb_layout)
    public LinearLayout timelineThumbLayout;
    @BindView(R.id.timeline_thumb_divider)
    public View timelineThumbDivider;
    @BindView(R.id.timeline_comment_list)
    public LinearLayout timelineCommentList;
    @BindView(R.id.timeline_thumb_comment)
    public LinearLayout timelineThumbComment;
    @BindView(R.id.timeline_thumb_arr)
    public ImageView timelineThumbArr;

    /**
     * Pixel sizes are worked out once per instance from the application context; w90 and h90 give
     * the fixed square used for each thumbnail.
     */
    public int w90 = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 90);
    public int h90 = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 90);
    public int margin10 = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 10);

    /**
     * Bounds for a lone image: the longer side is set to the max and the shorter side scales but
     * never drops below the min.
     */
    public int max_image_width = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 180);
    public int max_image_height = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 180);
    public int min_image_width = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 90);
    public int min_image_height = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 90);

    public TimelineContract.Presenter presenter;
    public Timeline timeline;
    /**
     * Reused on every image tap; both lists are cleared and refilled from the timeline, so they
     * always match its current image order.
     */
    public ArrayList<String> urls = new ArrayList<>();
    public ArrayList<String> thumbnailUrls = new ArrayList<>();

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so its later callbacks do not reach this finished screen.
        presenter.onDetach();
        // Clears the hand-off slot so a later screen opened without an id does not show this
        // timeline; a screen destroyed to be re-created still needs it.
        if (isFinishing()) {
            DataCenter.getInstance().setTimelineHolder(null);
        }
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // Adds the layout-stable flag to the existing flags rather than replacing them, so any
        // bits BaseActivity already set are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View
                .SYSTEM_UI_FLAG_LAYOUT_STABLE);

        setContentView(R.layout.activity_timeline_details);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.timeline_details_title);
        // Link movement is needed for the clickable spans built in initThumb and for the links
        // Utils.linkify adds to the post text.
        timelineThumbList.setMovementMethod(LinkMovementMethod.getInstance());
        timelineText.setMovementMethod(LinkMovementMethod.getInstance());
        timelineText.setTextIsSelectable(true);

        presenter = new TimelinePresenter(this);

        // An id means load from the server and wait for showDetails; without one the post must
        // already be in the DataCenter slot, and if it is not, the screen closes at once.
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            presenter.getDetails(id);
            showProgress(null);
        } else {
            timeline = DataCenter.getInstance().getTimelineHolder();
            if (timeline != null) {
                initTimeline();
            } else {
                finish();
            }
        }
    }

    public final void initTimeline() {
        // Called once per screen, after timeline is set; each init step appends views, so calling
        // it twice would duplicate images and comments.
        avatar.setImageURI(timeline.getUser().getAvatar_url());
        name.setText(timeline.getUser().getDisplayName());

        // The delete button stays visible only when the post author's id equals the signed-in
        // user's id.
        if (!TextUtils.equals(timeline.getUser().getUser_id(), DataCenter.getInstance().getUser().getUser_id())) {
            timelineDelete.setVisibility(View.GONE);
        }
        initTimelineContent();
        initThumb();
        initComments();
        // Must run after initTimelineContent, because a repost card replaces the images that step
        // added.
        initRepostLink();

        // When there are no likes and no comments the whole like and comment block and its arrow
        // are hidden.
        if (timeline.getLikes().isEmpty() && timeline.getComments().isEmpty()) {
            timelineThumbComment.setVisibility(View.GONE);
            timelineThumbArr.setVisibility(View.GONE);
        }
    }

    public final void initTimelineContent() {
        if (TextUtils.isEmpty(timeline.getText())) {
            timelineText.setVisibility(View.GONE);
        } else {
            timelineText.setVisibility(View.VISIBLE);
            // The text is wrapped in a SpannableString so linkify can attach link spans before it
            // is shown.
            SpannableString text = new SpannableString(timeline.getText());

            Utils.linkify(text);

            timelineText.setText(text);
        }
        // time
        setTime(timeline.getCreate_time() * 1000L);

        int i = 0;
        if (timeline.getImages() != null && !timeline.getImages().isEmpty()) {
            timelinePics.setVisibility(View.VISIBLE);
            SimpleDraweeView simpleDraweeView;
            // A lone image keeps its aspect ratio through setImage, while two or more images each
            // get a fixed 90dp square.
            if (timeline.getImages().size() == 1) {
                MoodImageInfo image = timeline.getImages().get(0);

                simpleDraweeView = newDraweeView(w90, h90);
                setImage(simpleDraweeView, image.getThumbnail(), image.getWidth(), image.getHeight());
                // The position stored in each image and the tag are what the click listener uses
                // to tell the viewer which image to open first.
                image.setPos(0);
                simpleDraweeView.setTag(image);
                timelinePics.addView(simpleDraweeView);
            } else {
                for (MoodImageInfo pic : timeline.getImages()) {
                    simpleDraweeView = newDraweeView(w90, h90);
                    simpleDraweeView.setImageURI(pic.getThumbnail());
                    // Positions follow list order, so the n-th child of timelinePics shows the
                    // n-th image; setCallback relies on this when it maps by index.
                    pic.setPos(i++);
                    simpleDraweeView.setTag(pic);
                    timelinePics.addView(simpleDraweeView);
                }
            }
        } else {
            timelinePics.setVisibility(View.GONE);
        }
    }

    /**
     * Fits a lone image inside the max box by its longer side. Example at two pixels per dp (max
     * 360, min 180): a 400x200 image gives w=360, h=max(200*360/400=180, 180)=180; a 100x1000
     * image gives h=360, w=max(36, 180)=180. A zero width or height falls back to the full 360x360
     * box.
     */
    public final void setImage(SimpleDraweeView drawee, String url, int width, int height) {

        int w;
        int h;
        if (width == 0 || height == 0) {
            w = max_image_width;
            h = max_image_height;
        } else {
            if (width > height) {
                w = max_image_width;
                h = Math.max(height * w / width, min_image_height);
            } else {
                h = max_image_height;
                w = Math.max(width * h / height, min_image_width);
            }
        }

        // The view from newDraweeView already has Flexbox params, so they are edited in place and
        // its margins are kept; new plain params are made only when none exist.
        ViewGroup.LayoutParams lp = drawee.getLayoutParams();
        if (lp != null) {
            lp.width = w;
            lp.height = h;
        } else {
            lp = new ViewGroup.LayoutParams(w, h);
        }
        drawee.setLayoutParams(lp);
        // Loads the image resized to the chosen box, and a null url becomes Uri.EMPTY so parsing
        // is never handed null.
        FrescoUtils.setImageUriWithResize(drawee, url == null ? Uri.EMPTY : Uri.parse(url), w, h);
    }

    /**
     * Each thumbnail gets a placeholder color, center-crop scaling, 3dp rounded corners, the
     * shared image click listener and a 10dp right and bottom margin for spacing in the Flexbox.
     */
    public final SimpleDraweeView newDraweeView(int w, int h) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
        simpleDraweeView.getHierarchy().setPlaceholderImage(R.color.colorPlaceHolder);
        simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        simpleDraweeView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(Utils.dp2Pixels(this, 3)));
        simpleDraweeView.setOnClickListener(onClickListener);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(w, h);
        params.bottomMargin = params.rightMargin = margin10;
        simpleDraweeView.setLayoutParams(params);
        simpleDraweeView.setLegacyVisibilityHandlingEnabled(true);
        return simpleDraweeView;
    }

    /**
     * Ignores views whose tag is not an image, such as the repost card.
     */
    public View.OnClickListener onClickListener = v -> {
        if (v.getTag() instanceof MoodImageInfo) {
            MoodImageInfo image = (MoodImageInfo) v.getTag();
            SimpleDraweeView draweeView = (SimpleDraweeView) v;
            draweeView.setLegacyVisibilityHandlingEnabled(true);
            urls.clear();
            thumbnailUrls.clear();
            // The full and thumbnail url lists are rebuilt from all images so the viewer can page
            // through every image, not only the tapped one.
            for (final MoodImageInfo moodImageInfo : timeline.getImages()) {
                urls.add(moodImageInfo.getOriginal_img_url());
                thumbnailUrls.add(moodImageInfo.getThumbnail());
            }
            final int chosenPosition = image.getPos();
            // The transition name joins the original url and position, so two copies of one url at
            // different positions still get distinct names.
            v.setTransitionName(image.getOriginal_img_url() + chosenPosition);
            // The flag after the position is true when the image is more than 2.1 times taller
            // than wide, e.g. 1000x2200 gives 2.2.
            ImageViewerActivity.startActivity(this, v, urls, thumbnailUrls, chosenPosition,
                    image.getHeight() * 1.0f / image.getWidth() > 2.1, true);
            setCallback(chosenPosition);
        }
    };

    /**
     * Records the opened position in DataCenter and arms a one-shot exit callback for the return
     * transition.
     */
    public final void setCallback(final int chosenPosition) {
        DataCenter.getInstance().setIvPos(chosenPosition);
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                int ivPos = DataCenter.getInstance().getIvPos();
                // When the position is unchanged the default mapping to the tapped view is kept.
                if (chosenPosition != ivPos) {
                    // The viewer ended on another image: map the shared element
                    // to that image's view.
                    if (names.size() > 0) {
                        sharedElements.put(names.get(0), timelinePics.getChildAt(ivPos));
                    }
                }
                // The callback unregisters itself, so a later transition without a fresh
                // setCallback uses default mapping.
                setExitSharedElementCallback((SharedElementCallback) null);
            }
        });
    }

    public final void setTime(long time) {
        //日期格式
        SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        //设置 Calendar
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        // Formats with the device's default time zone, e.g. "2020.01.05 09:30" style output.
        timelineTime.setText(sd.format(date.getTime()));
    }

    /**
     * Rebuilds the like line from scratch each call, so onThumbUp and onThumbDown can call it
     * after changing the likes list.
     */
    public final void initThumb() {
        List<User> thumbs = timeline.getLikes();
        if (thumbs == null || thumbs.isEmpty()) {
            timelineThumbLayout.setVisibility(View.GONE);
            timelineThumbDivider.setVisibility(View.GONE);
            // With no likes, the outer block is kept only if comments exist.
            if (timeline.getComments().isEmpty()) {
                timelineThumbComment.setVisibility(View.GONE);
                timelineThumbArr.setVisibility(View.GONE);
            }
            return;
        }
        timelineThumbComment.setVisibility(View.VISIBLE);
        timelineThumbArr.setVisibility(View.VISIBLE);
        timelineThumbLayout.setVisibility(View.VISIBLE);
        // The divider between likes and comments is shown only when both are present.
        if (timeline.getComments().isEmpty()) {
            timelineThumbDivider.setVisibility(View.GONE);
        } else {
            timelineThumbDivider.setVisibility(View.VISIBLE);
        }

        StringBuilder sb = new StringBuilder();
        // Every name is followed by the separator, and the trailing one is removed just below; the
        // list is not empty here, so the builder always has a character to delete.
        for (int i = 0; i < thumbs.size(); i++) {
            sb.append(thumbs.get(i).getDisplayName());
            sb.append("、");
        }

        sb.deleteCharAt(sb.length() - 1);

        // A count text is appended only for two or more likes; a single like shows just the name.
        if (thumbs.size() > 1) {
            sb.append("  ");
            sb.append(getString(R.string.timeline_thumb_text, thumbs.size()));
        }

        SpannableString spannableString = new SpannableString(sb.toString());
        int start = 0;
        for (final User thumb : thumbs) {
            TimelineClickableSpan span = new TimelineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onUserClick(thumb.getUser_id());
                }
            };

            // Each span covers a name plus the one character after it. Example: likes Ann and Bo
            // give "Ann、Bo" plus the count text; Ann spans 0 to 4 and Bo spans 4 to 7. With only
            // Ann the text is "Ann" and the end 4 is clamped to the length 3.
            int i = start + 1 + thumb.getDisplayName().length();
            if (i > spannableString.length()) {
                i = spannableString.length();
            }
            spannableString.setSpan(span, start, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start = i;
        }

        timelineThumbList.setText(spannableString);
    }

    /**
     * Appends one view per comment in list order, which keeps comment index i equal to child index
     * i for onDeleteCommentSuccess.
     */
    public final void initComments() {
        List<TimelineComment> comments = timeline.getComments();
        if (comments == null || comments.isEmpty()) {
            timelineCommentList.setVisibility(View.GONE);
            return;
        }
        // Shows the divider again when likes exist, since initThumb may have hidden it.
        if (timeline.getLikes().size() > 0) {
            timelineThumbDivider.setVisibility(View.VISIBLE);
        }

        for (final TimelineComment comment : comments) {
            timelineCommentList.addView(newCommentView(comment));
        }
    }

    /**
     * Builds one tappable comment line: the author name, and for a reply also the replied-to name,
     * become spans that open that user's profile.
     */
    public final TextView newCommentView(TimelineComment comment) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(0, margin10 / 4, 0, margin10 / 4);

        SpannableString spannableString;
        // A comment counts as a reply only when its reply user carries an id; otherwise it is
        // shown as a plain top-level comment.
        if (comment.getReply() != null && comment.getReply().getUser_id() != null) {
            String format = getString(R.string.timeline_1_reply_2, comment.getUser().getDisplayName(),
                    comment.getReply().getDisplayName(), comment.getText());

            spannableString = Utils.formatEmojiText(this, format);

            TimelineClickableSpan span1 = new TimelineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onUserClick(comment.getUser().getUser_id());
                }
            };

            TimelineClickableSpan span2 = new TimelineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onUserClick(comment.getReply().getUser_id());
                }
            };

            // 二级评论
            int index = format.indexOf(comment.getReply().getDisplayName(), comment.getUser().getDisplayName().length());

            spannableString.setSpan(span1, 0, comment.getUser().getDisplayName().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(span2, index, index + comment.getReply().getDisplayName().length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        } else {
            spannableString = Utils.formatEmojiText(this,
                    String.format("%s:  %s", comment.getUser().getDisplayName(), comment.getText()));

            // 一级评论
            TimelineClickableSpan span = new TimelineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onUserClick(comment.getUser().getUser_id());
                }
            };

            // The span covers the name and the colon after it, e.g. "Ann:" is 0 to 4.
            spannableString.setSpan(span, 0, comment.getUser().getDisplayName().length() + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        textView.setText(spannableString);
        textView.setTag(comment);
        // A tap on the line outside the name spans opens comment input aimed at replying to this
        // comment's author.
        textView.setOnClickListener(onCommentClick);

        // Long press to delete is attached only to the current user's own comments, and cleared
        // otherwise.
        if (TextUtils.equals(comment.getUser().getUser_id(), DataCenter.getInstance().getUser().getUser_id())) {
            textView.setOnLongClickListener(onLongCommentClick);
        } else {
            textView.setOnLongClickListener(null);
        }

        textView.setBackgroundResource(R.drawable.select_effect0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    public View.OnClickListener onCommentClick = v -> {
        if (v.getTag() instanceof TimelineComment) {
            // Starts a reply to the tapped comment's author rather than a new top-level comment.
            comment(((TimelineComment) v.getTag()).getUser());
        }
    };

    public View.OnLongClickListener onLongCommentClick = v -> {
        if (v.getTag() instanceof TimelineComment) {
            showDeleteCommentPopup(v, ((TimelineComment) v.getTag()).getComment_id());
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    };

    /**
     * A shared link replaces any thumbnails with a single full-width card that opens the link's
     * url in WebActivity.
     */
    public final void initRepostLink() {
        if (timeline.getShare() != null) {
            timelinePics.removeAllViews();
            View view = View.inflate(this, R.layout.item_repost_link, null);
            TextView viewById = view.findViewById(R.id.share_title);
            viewById.setText(timeline.getShare().getTitle());
            view.setOnClickListener(v -> WebActivity.start(this, timeline.getShare().getUrl()));
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = params.rightMargin = margin10;
            view.setLayoutParams(params);
            timelinePics.addView(view);
            timelinePics.setVisibility(View.VISIBLE);
        }
    }

    public final void onUserClick(String user_id) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("uid", user_id);
        startActivity(intent);
    }

    /**
     * Shows the like and comment menu anchored to the tapped view; the like entry reads cancel
     * when the post is already liked.
     */
    public void showPopup(View v) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_timeline, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView thumb = popupView.findViewById(R.id.thumb);
        if (timeline.getLike() == 1) {
            thumb.setText(R.string.cancel);
        }
        thumb.setOnClickListener(button -> {
            thumb();
            popupWindow.dismiss();
        });

        View comment = popupView.findViewById(R.id.comment);
        comment.setOnClickListener(button -> {
            comment(null);
            popupWindow.dismiss();
        });

        // Focusable plus a background lets taps outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // The popup is measured before showing because its size is needed for the offsets.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // showAsDropDown places the popup below the anchor's left edge, so these offsets
        // right-align it with the anchor and lift it above. Example: anchor 40x40, popup 200x60,
        // margin 20 give offsetX -160 and offsetY -40-60-20 = -120.
        int offsetX = -(popupView.getMeasuredWidth() - v.getWidth());
        int offsetY = -v.getHeight() - popupView.getMeasuredHeight() - margin10;
        popupWindow.showAsDropDown(v, offsetX, offsetY);
    }

    /**
     * Keeps the comment line highlighted while the popup is open; the dismiss listener clears it
     * on any dismissal, including after delete.
     */
    public void showDeleteCommentPopup(View v, String comment_id) {
        v.setSelected(true);
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_delete_item, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        View delete = popupView.findViewById(R.id.delete);
        delete.setOnClickListener(button -> {
            // The result arrives in onDeleteCommentSuccess or onDeleteCommentError, which both
            // hide the progress shown here.
            presenter.deleteComment(comment_id, null);
            showProgress(null);
            popupWindow.dismiss();
        });

        popupWindow.setOnDismissListener(() -> v.setSelected(false));
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // Centers the popup horizontally on the comment line and lifts it just above the line.
        int offsetX = (v.getWidth() - popupView.getMeasuredWidth()) / 2;
        int offsetY = -v.getHeight() - popupView.getMeasuredHeight();
        popupWindow.showAsDropDown(v, offsetX, offsetY);
    }

    @Override
    public void onCommentSuccess(TimelineComment comment) {

    }

    @Override
    public void onCommentError(String msg) {

    }

    /**
     * Toggles by the like flag: 0 sends a like and any other value sends an unlike; the model
     * changes only when the matching callback arrives.
     */
    public final void thumb() {
        if (timeline.getLike() == 0) {
            presenter.thumbUp(timeline.getMood_id());
        } else {
            presenter.thumbDown(timeline.getMood_id());
        }
    }

    /**
     * A null reply starts a top-level comment; a user makes it a reply to that user.
     */
    public final void comment(User reply) {
        Intent intent = new Intent(this, CommentInputActivity.class);
        intent.putExtra("id", timeline.getMood_id());
        if (reply != null) {
            intent.putExtra("reply_user", reply);
        }
        // Request code 10 is the one onActivityResult checks; the zero transition animations make
        // the input screen appear without animation.
        startActivityForResult(intent, 10);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10 adds the returned comment; others are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 10) {
            TimelineComment comment = data.getParcelableExtra("comment");
            // The first comment on a post must reveal the block, arrow and list that the init
            // steps hid when the list was empty.
            if (timeline.getComments().isEmpty()) {
                timelineThumbComment.setVisibility(View.VISIBLE);
                timelineThumbArr.setVisibility(View.VISIBLE);
                timelineCommentList.setVisibility(View.VISIBLE);
                if (timeline.getLikes().size() > 0) {
                    timelineThumbDivider.setVisibility(View.VISIBLE);
                }
            }
            // The model and view are appended together, keeping comment and child indices aligned.
            timeline.getComments().add(comment);
            timelineCommentList.addView(newCommentView(comment));
        }
    }

    @OnClick({R.id.toolbar_back, R.id.timeline_delete, R.id.timeline_popup, R.id.avatar, R.id.name})
    public void onViewClicked(View view) {
        // While a post is still loading by id, every listed click, back included, does nothing.
        if (timeline == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.timeline_delete:
                showDeleteConfirmDialog();
                break;
            case R.id.timeline_popup:
                showPopup(view);
                break;
            case R.id.avatar:
            case R.id.name:
                onUserClick(timeline.getUser().getUser_id());
                break;
        }
    }

    public final void showDeleteConfirmDialog() {
        ConfirmDialog dialog = ConfirmDialog.getInstance(
                getString(R.string.confirm_delete_title),
                null,
                getResources().getString(R.string.delete_yes),
                getResources().getString(R.string.cancel)
        );
        // Deletes the post and shows progress; the screen closes only when onDeleteSuccess
        // arrives.
        dialog.setListener(confirmed -> {
            presenter.delete(timeline.getMood_id());
            showProgress(null);
        });
        dialog.show(getSupportFragmentManager(),"");
    }

    @Override
    public void onDeleteSuccess(String mood_id) {
        dismissProgress();
        // Tells the opening screen which post was deleted through the is_deleted and id extras.
        Intent intent = new Intent();
        intent.putExtra("is_deleted", true);
        intent.putExtra("id", mood_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteError(String msg) {
        dismissProgress();
        onError(0, msg);
    }

    @Override
    public void onThumbUp(String mood_id) {
        // Sets the flag so the next tap unlikes, then adds the current user to likes and rebuilds
        // the line.
        timeline.setLike(1);
        timeline.getLikes().add(DataCenter.getInstance().getUser());
        initThumb();
    }

    @Override
    public void onThumbDown(String mood_id) {
        timeline.setLike(0);
        List<User> likes = timeline.getLikes();
        String user_id = DataCenter.getInstance().getUser().getUser_id();
        // Removes only the first entry with the current user's id, then rebuilds the line.
        for (int i = 0; i < likes.size(); i++) {
            if (TextUtils.equals(likes.get(i).getUser_id(), user_id)) {
                likes.remove(i);
                break;
            }
        }

        initThumb();
    }

    @Override
    public void showDetails(Timeline timeline) {
        dismissProgress();
        this.timeline = timeline;

        // Derives the like flag from the likes list: it becomes 1 when the current user's id is
        // among the likers and is never reset to 0 here.
        if (timeline.getLikes() != null && timeline.getLikes().size() > 0) {
            String user_id = DataCenter.getInstance().getUser().getUser_id();
            for (User user : timeline.getLikes()) {
                if (TextUtils.equals(user.getUser_id(), user_id)) {
                    timeline.setLike(1);
                    break;
                }
            }
        }

        initTimeline();
    }

    @Override
    public void onError(int code, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteCommentSuccess(String comment_id) {
        dismissProgress();
        // Relies on comment i being shown by child view i, so the same index removes both the
        // model entry and its line.
        for (int i = 0; i < timeline.getComments().size(); i++) {
            if (TextUtils.equals(timeline.getComments().get(i).getComment_id(), comment_id)) {
                timeline.getComments().remove(i);
                timelineCommentList.removeViewAt(i);
                break;
            }
        }
    }

    @Override
    public void onDeleteCommentError(String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
