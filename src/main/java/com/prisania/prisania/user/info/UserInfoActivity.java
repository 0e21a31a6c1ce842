/*
 * Shows one user's profile as a single RecyclerView: a header row, an optional friend-request
 * conversation row, an optional circles row, then that user's timeline posts in pages. handle()
 * takes the target user id from the intent or from a friend request held in DataCenter, then asks
 * InfoPresenter for the user. showUserInfo and setUserInfo build the adapter, and showMoodList
 * appends timeline pages and marks which posts start a new day. On the user's own profile it also
 * shows upload progress for a post being published through a TimelinePostContract presenter kept
 * in DataCenter, and lets the background be replaced by picking or capturing an image, cropping
 * it, and uploading it. timelinePos, pre and the two view caches are shared, mutable state used by
 * the callbacks and the inner view holders.
 */
package com.prisania.prisania.user.info;

import android.Manifest;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.common.ImageViewerActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.FriendRequest;
import com.prisania.prisania.model.api.bean.FriendRequestMessage;
import com.prisania.prisania.model.api.bean.MoodImageInfo;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.bean.UserCircleResponse;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.profile.PrisaniaIDActivity;
import com.prisania.prisania.user.timeline.TimelineDetailsActivity;
import com.prisania.prisania.user.timeline.TimelinePostActivity;
import com.prisania.prisania.user.timeline.TimelinePostContract;
import com.prisania.prisania.util.FrescoUtils;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.TouchTextView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the view for two presenters: InfoContract for user, timeline, circle and
 * friend-request data, and TimelinePostContract for a post being uploaded. It also receives the
 * gallery-or-camera choice from UserBgBottomDialog.
 */
public class UserInfoActivity extends BaseActivity implements InfoContract.View,
        UserBgBottomDialog.OnDialogActionListener, TimelinePostContract.View {


    /**
     * Created in handle() only after a uid is resolved, so it stays null when handle() finishes
     * early; onDestroy checks for that.
     */
    public InfoContract.Presenter infoPresenter;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar_more)
    public ImageView toolbarMore;

    @BindView(R.id.user_bottom_layout)
    public FrameLayout userBottom;
    @BindView(R.id.user_add_friend)
    public TextView userAddFriend;
    @BindView(R.id.msg_recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.error_text)
    public TextView errorView;
    /**
     * Built in setUserInfo, so it is null until the first user response arrives.
     */
    public CommonRVAdapter adapter;

    /**
     * Id of the profile being shown, resolved by handle() and reused for retries and
     * friend-request replies.
     */
    public String uid;
    /**
     * True when uid is the logged-in user's id. It turns on the compose action, long-press delete,
     * background editing and the posting banner.
     */
    public boolean isMe = false;

    /**
     * True when the held request was sent by the other user, so the current user is its recipient
     * and may accept it. It picks the bottom button label and action.
     */
    public boolean requestMe;
    public FriendRequest request;
    /**
     * Conversation for the held request: a first entry built from the request remark, then the
     * request's dialog_list, plus any replies sent from this screen.
     */
    public List<FriendRequestMessage> messages;

    public LinearLayoutManager llm;
    /**
     * Upper bound for a multi-image thumbnail, 90dp in pixels.
     */
    public int defaultSize;
    public int margin10;
    /**
     * Thumbnail side in pixels. 0 means not yet computed; the first TimelineVH bind computes it
     * once for all rows.
     */
    public int picSize = 0;
    /**
     * The next four fields are the box for a single-image post: at most 180dp on the long side,
     * and the short side kept at 90dp or more.
     */
    public int max_image_width = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 180);
    public int max_image_height = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 180);
    public int min_image_width = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 90);
    public int min_image_height = (int) Utils.dp2Pixels(PrisaniaApplication.getContext(), 90);
    /**
     * Adapter index of the first timeline row, which equals the number of header rows. The circle
     * row is appended last among header rows, so showUserCircleList refreshes timelinePos - 1.
     */
    public int timelinePos;

    /**
     * Last timeline item given a day decision. It carries over between pages so the day header is
     * decided across page boundaries, and it is cleared on refresh.
     */
    public Timeline pre = null;
    public Locale locale;
    /**
     * Views detached from a post's FlexboxLayout by removeFlexboxViewsToCache, shared by all
     * TimelineVH rows. newDraweeView and initRepostLink take from the front of these lists before
     * creating new views.
     */
    public List<SimpleDraweeView> cacheDraweeViews = new ArrayList<>();
    public List<View> cacheRepostLinkViews = new ArrayList<>();

    @BindView(R.id.timeline_posting)
    public RelativeLayout timelinePosting;
    @BindView(R.id.timeline_posting_status)
    public TextView timelinePostStatus;
    @BindView(R.id.timeline_post_image)
    public SimpleDraweeView timelinePostImage;
    @BindView(R.id.processing)
    public ProgressBar processing;
    /**
     * 1-based index of the image being uploaded; onProcess swaps the banner thumbnail when it
     * changes.
     */
    public int postingIndex;
    /**
     * Taken from DataCenter in onResume, and only on the user's own profile.
     */
    public TimelinePostContract.Presenter postPresenter;
    @BindView(R.id.timeline_repost)
    public TextView timelinePostRepost;

    /**
     * First the file the camera writes into, then the cropped result that is uploaded as the
     * background. Saved across recreation so the camera result can still find it.
     */
    public File avatarFile;
    public User user;
    /**
     * Null until the circle list arrives; CircleVH binds nothing until then.
     */
    public UserCircleResponse userCircleResponse;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera's target file is kept, as the camera may outlive this screen.
        if (avatarFile != null) {
            outState.putString("avatarFile", avatarFile.getAbsolutePath());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target before anything else, because the result for request code 1
        // reads avatarFile.
        if (savedInstanceState != null && savedInstanceState.getString("avatarFile") != null) {
            avatarFile = new File(savedInstanceState.getString("avatarFile"));
        }
        View decor = getWindow().getDecorView();
        // Adds the stable-layout flag so the content is laid out the same whether the system bars
        // show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // Hidden until setUserInfo decides whether this profile gets a toolbar action.
        toolbarMore.setVisibility(View.GONE);
        // Month names in setTime use this locale. API 24 and later read the first entry of the
        // locale list; older versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        // Thumbnail cap (90dp) and item margin (10dp), converted to pixels once for this screen's
        // density.
        defaultSize = (int) Utils.dp2Pixels(this, 90);
        margin10 = (int) Utils.dp2Pixels(this, 10);

        handle(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either presenter may be null: postPresenter is only fetched on the own profile, and
        // infoPresenter is not created when handle() finishes early.
        if (postPresenter != null) {
            postPresenter.onDetach();
        }
        if (null != infoPresenter) {
            infoPresenter.onDetach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The posting banner applies only to the own profile; on other profiles it keeps whatever
        // visibility the layout gives it.
        if (isMe) {
            postPresenter = DataCenter.getInstance().getTimelinePostPresenter();
            if (postPresenter != null) {
                // 1: posting in progress, -1: posting failed
                if (postPresenter.getStatus() == 1) {
                    timelinePosting.setVisibility(View.VISIBLE);
                    timelinePostStatus.setText(R.string.timeline_posting_text);
                    timelinePostStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    timelinePostRepost.setVisibility(View.GONE);
                    postingIndex = postPresenter.getPostingIndex();
                    // Each image is worth 100 progress units, plus 50 extra, so uploading never
                    // fills the bar; only onSuccess sets it to max. With 3 images, max is 350;
                    // resuming while image 2 uploads starts the bar at 100.
                    processing.setMax(100 * postPresenter.getImagesSize() + 50);
                    processing.setProgress(100 * (postingIndex - 1));
                    timelinePostImage.setImageURI(Uri.fromFile(new File(postPresenter.getPostingImage())));
                    // Attaches on every resume so onProcess, onSuccess and onPostError reach this
                    // instance, including after recreation.
                    postPresenter.onAttach(this);
                } else if (postPresenter.getStatus() == -1) {
                    onPostError("");
                } else {
                    timelinePosting.setVisibility(View.GONE);
                }
            } else {
                timelinePosting.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves the uid in this order: the "uid" extra, then the "uid" query parameter of the "url"
     * extra, then the friend request held in DataCenter (used only when the "request" extra is
     * true).
     */
    public final void handle(Intent intent) {
        uid = intent.getStringExtra("uid");
        if (TextUtils.isEmpty(uid)) {
            String url = intent.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                boolean request = intent.getBooleanExtra("request", false);
                // The holder is read and cleared together, even when the "request" flag is false,
                // so a request handed over once is not picked up by a later screen.
                this.request = DataCenter.getInstance().getRequestHolder();
                DataCenter.getInstance().setRequestHolder(null);
                if (request && null != this.request) {
                    // If the current user sent the request, this shows the recipient and the user
                    // cannot accept it. Otherwise it shows the sender and requestMe allows
                    // accepting. For example, if user A opens a request that B sent to A, uid
                    // becomes B and requestMe becomes true.
                    if (TextUtils.equals(this.request.getFrom_user().getUser_id(), DataCenter.getInstance().getUser().getUser_id())) {
                        requestMe = false;
                        uid = this.request.getTo_user().getUser_id();
                    } else {
                        requestMe = true;
                        uid = this.request.getFrom_user().getUser_id();
                    }
                    messages = new ArrayList<>();
                    // Builds the request remark into a synthetic first message with id "0", so the
                    // conversation row shows it before the dialog_list replies.
                    messages.add(new FriendRequestMessage("0", this.request.getRequest_remark(),
                            this.request.getFrom_user(), this.request.getTo_user()));
                    if (null != this.request.getDialog_list() && this.request.getDialog_list().size() > 0) {
                        messages.addAll(this.request.getDialog_list());
                    }
                }
            } else {
                Uri uri = Uri.parse(url);
                uid = uri.getQueryParameter("uid");
            }
            // If no source gave a uid, the activity closes before a presenter is created.
            if (TextUtils.isEmpty(uid)) {
                finish();
                return;
            }
        }
        infoPresenter = new InfoPresenter(this);
        infoPresenter.getUserInfo(uid);
        isMe = TextUtils.equals(uid, DataCenter.getInstance().getUser().getUser_id());
        if (isMe) {
            toolbarTitle.setText(R.string.title_me);
        }
        // The progress dialog stays up until showUserInfo or onError dismisses it.
        showProgress(null);
    }

    public final void setUserInfo(User user) {
        this.user = user;
        errorView.setVisibility(View.GONE);
        // The own profile has no friend button. The toolbar action becomes a 48dp-wide compose
        // icon that opens TimelinePostActivity.
        if (isMe) {
            userBottom.setVisibility(View.GONE);
            toolbarMore.setVisibility(View.VISIBLE);
            toolbarMore.setImageResource(R.mipmap.ic_chat_add);
            toolbarMore.setScaleType(ImageView.ScaleType.FIT_CENTER);
            toolbarMore.getLayoutParams().width = (int) Utils.dp2Pixels(this, 48);
        } else {
            toolbarTitle.setText(user.getDisplayName());
            // The label is chosen in the same order that onViewClicked uses for its action: friend
            // opens chat, a pending request to the current user can be accepted, and anyone else
            // can be added.
            if (user.isFriend()) {
                userAddFriend.setText(R.string.action_talk_friend);
                toolbarMore.setVisibility(View.VISIBLE);
            } else if (requestMe) {
                userAddFriend.setText(R.string.accept_request_text);
                toolbarMore.setVisibility(View.GONE);
            } else {
                userAddFriend.setText(R.string.action_add_friend);
                toolbarMore.setVisibility(View.GONE);
            }
            // Admins get the toolbar menu on every other user's profile, even non-friends.
            if (DataCenter.getInstance().getUser().isIs_admin()) {
                toolbarMore.setVisibility(View.VISIBLE);
            }
        }
        // Header rows in fixed order: the user, then the first request message (RequestMessageVH
        // renders the whole messages list from it), then a plain Object placeholder for the circle
        // row. showMoodList rebuilds the same order on refresh.
        List<Object> arrys = new ArrayList<>();
        arrys.add(user);
        if (null != messages && messages.size() > 0) {
            arrys.add(messages.get(0));
        }
        // The placeholder is a bare Object, so it maps to the Object.class type registered below.
        // The circle data itself is fetched separately and stored in userCircleResponse.
        if (user.getIs_join_circle_public() == 1) {
            arrys.add(new Object());
            infoPresenter.getUserCircleList(user.getUser_id());
        }
        llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // Each row's layout and holder are chosen by the item's class. Integer rows are markers: 0
        // and 1 are the own and other empty-timeline texts, and 2 is the banned notice.
        builder.addItemType(User.class, R.layout.item_user_info_header, (view) -> new InfoHeaderVH(view));
        builder.addItemType(Timeline.class, R.layout.item_timeline, view -> new TimelineVH(view));
        builder.addItemType(Integer.class, R.layout.item_timeline_empty, view -> new EmptyVH(view));
        builder.addItemType(FriendRequestMessage.class, R.layout.item_info_request_msg, view -> new RequestMessageVH(view));
        builder.addItemType(Object.class, R.layout.item_info_circle, view -> new CircleVH(view));
        // Retry and next-page both make the same call with only the user id; this activity passes
        // no page argument.
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                infoPresenter.getMoodList(user.getUser_id());
            }

            @Override
            public void loadNextPage() {
                infoPresenter.getMoodList(user.getUser_id());
            }
        });
        adapter = builder.build();
        recyclerView.setAdapter(adapter);
        adapter.append(arrys.toArray(), true);
        // A banned user gets marker 2 after the header rows.
        if (user.isIs_ban()) {
            adapter.append(new Object[]{2}, false);
        }
    }

    public final void onUserBgClick() {
        // The dialog's choices come back through onPickFromGallery and onPickFromCamera, which
        // this activity implements.
        UserBgBottomDialog dialog = new UserBgBottomDialog();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Crops the source into a new image file at a 4:3 ratio. The result comes back to
     * onActivityResult under UCrop.REQUEST_CROP.
     */
    public final void crop(File srcFile) {
        File dstFile = MediaUtils.createImageFile();
        Uri source = Uri.fromFile(srcFile);
        Uri dst = Uri.fromFile(dstFile);
        UCrop.Options options = new UCrop.Options();
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        options.setStatusBarColor(color);
        options.setToolbarColor(color);
        UCrop.of(source, dst)
                .withOptions(options)
                .withAspectRatio(4, 3)
                .start(this);
    }

    /**
     * Used when a gallery result could not be turned into a file. It asks for storage read
     * permission and, if granted, retries reading the same result. If the permission is already
     * granted, it does nothing.
     */
    public final void failOfPermission(Intent data) {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    File file = MediaUtils.getImageFromResult(UserInfoActivity.this, data);
                    if (file != null) {
                        crop(file);
                    }
                }
            });
        }
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @OnClick(R.id.toolbar_back)
    public void onToolbarBackClicked() {
        finish();
    }

    @OnClick(R.id.toolbar_more)
    public void onToolbarMoreClicked() {
        // The own profile opens the post composer (code 11). Other profiles open settings (code
        // 10), but only after the user has loaded, because the screen passes the User object.
        if (isMe) {
            Intent i = new Intent(UserInfoActivity.this, TimelinePostActivity.class);
            startActivityForResult(i, 11);
        } else {
            if (null != user) {
                Intent i = new Intent(UserInfoActivity.this, UserSettingsActivity.class);
                i.putExtra("user", user);
                startActivityForResult(i, 10);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request codes: 0 is the gallery pick, 1 is the camera capture into avatarFile, 10 is
            // the user settings page, 11 is posting, 12 is timeline details, and 13 is setting the
            // Prisania ID.
            if (requestCode == 0) {
                // A null file falls back to the permission request, which retries reading the same
                // data.
                File src = MediaUtils.getImageFromResult(this, data);
                if (src != null) {
                    crop(src);
                } else {
                    failOfPermission(data);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    // The cropped file becomes avatarFile and is uploaded. setUserBgSuccess or
                    // setUserBgError dismisses the progress dialog.
                    avatarFile = new File(resultUri.getPath());
                    if (avatarFile.exists()) {
                        infoPresenter.setUserBg(avatarFile);
                        showProgress(null);
                    }
                }
            } else if (requestCode == 1) {
                // The camera wrote into the file chosen in onPickFromCamera, or into the one
                // restored in onCreate after recreation.
                if (null != avatarFile) {
                    crop(avatarFile);
                }
            } else if (requestCode == 10) {
                if (null != data) {
                    // Settings returns one of three outcomes, checked in order: unfriend closes
                    // this screen, a remark rename redraws the header, and otherwise the blacklist
                    // flag is stored and passed on to this screen's caller.
                    boolean unfriend = data.getBooleanExtra("unfriend", false);
                    if (unfriend) {
                        finish();
                    } else {
                        boolean remark = data.getBooleanExtra("remark", false);
                        if (remark) {
                            String remark_name = data.getStringExtra("name");
                            user.setRemark_name(remark_name);
                            adapter.notifyItemChanged(0);
                        } else {
                            boolean block = data.getBooleanExtra("is_in_blacklist", false);
                            user.setIs_in_blacklist(block);
                            Intent i = new Intent();
                            i.putExtra("is_in_blacklist", block);
                            setResult(RESULT_OK, i);
                        }
                    }
                }
            } else if (requestCode == 11) {
                // A new post was made, so the timeline is reloaded from the presenter.
                infoPresenter.refresh(user.getUser_id());
            } else if (requestCode == 12) {
                // Details reports a deletion with the mood id. The row is removed here first, then
                // the presenter is told.
                boolean deleted = data.getBooleanExtra("is_deleted", false);
                if (deleted) {
                    onDeleteMoodSuccess(data.getStringExtra("id"));
                    infoPresenter.onMoodDeleted(data.getStringExtra("id"));
                }
            } else if (requestCode == 13) {
                // The new ID is read back from the logged-in user in DataCenter, and the header is
                // redrawn.
                if (isMe) {
                    user.setUnique_id(DataCenter.getInstance().getUser().getUnique_id());
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    @OnClick(R.id.add_friend)
    public void onViewClicked() {
        // Taps before the user has loaded are ignored, because every branch needs the user.
        if (null == user) {
            return;
        }
        if (user.isFriend()) {
            Intent intent = new Intent(UserInfoActivity.this, ChatActivity.class);
            intent.putExtra("user", user);
            startActivity(intent);
        } else if (requestMe) {
            showProgress(null);
            // The accept result arrives in onAcceptSuccess, which changes this button to open
            // chat.
            infoPresenter.accept(request.getRequest_id());
        } else {
            Intent intent = new Intent(UserInfoActivity.this, AddFriendActivity.class);
            intent.putExtra("uid", user.getUser_id());
            startActivity(intent);
        }
    }

    @Override
    public void showUserInfo(User user) {
        dismissProgress();
        if (user != null) {
            setUserInfo(user);
        } else {
            // A null user leaves only the error text, which is clickable to retry getUserInfo.
            errorView.setText(R.string.user_not_found);
        }
    }

    @Override
    public void showMoodList(List<Timeline> moods, boolean refresh) {
        // A refresh that finds more than the header row clears everything and rebuilds the header
        // rows in the same order as setUserInfo. pre is also reset, so the day headers start
        // fresh.
        if (refresh && adapter.size() > 1) {
            adapter.clear();
            adapter.append(new Object[]{user}, false);
            pre = null;
            if (null != messages && messages.size() > 0) {
                adapter.append(new Object[]{messages.get(0)}, false);
            }
            if (user.getIs_join_circle_public() == 1) {
                adapter.append(new Object[]{new Object()}, false);
            }
        }
        // The current count is the number of header rows. For example, header + request row +
        // circle row gives timelinePos 3.
        if (refresh || pre == null) {
            timelinePos = adapter.getDataCount();
        }
        if (moods != null && moods.size() > 0) {
            // pre survives across pages and is reset only on refresh, so the first item of a later
            // page is compared against the last item of the previous page.
            int start = 0;
            // The very first post always gets a day header, because there is no earlier post to
            // compare it with.
            if (pre == null) {
                pre = moods.get(0);
                pre.setTimeOn(true);
                start = 1;
            }
            // Starts at 1 only when the first item got its date header above because no earlier
            // item exists. Later pages compare their first item against the last item of the
            // previous page through pre.
            for (int i = start; i < moods.size(); i++) {
                Timeline timeline = moods.get(i);
                // create_time is in seconds, so it is scaled to milliseconds. For example, a post
                // at 23:50 followed by one at 00:10 the next day gets a header; two posts on the
                // same afternoon do not.
                boolean isSameDay = Utils.isSameDay(pre.getCreate_time() * 1000L, timeline.getCreate_time() * 1000L);
                if (isSameDay) {
                    timeline.setTimeOn(false);
                } else {
                    timeline.setTimeOn(true);
                }
                pre = timeline;
            }
            adapter.append(moods.toArray(), true);
        } else {
            if (refresh) {
                // An empty first page or refresh shows the empty marker: 0 on the own profile, 1
                // on others.
                adapter.append(new Object[]{isMe ? 0 : 1}, false);
            } else {
                adapter.append(null, false);
            }
        }
    }

    @Override
    public void showUserCircleList(UserCircleResponse response) {
        userCircleResponse = response;
        // Refreshes only the circle row, which sits just before the first timeline row.
        adapter.notifyItemChanged(timelinePos - 1);
    }

    @Override
    public void onError(int code, String message) {
        dismissProgress();
        errorView.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.error_text)
    public void onErrorViewClicked() {
        // Tapping the error text retries loading the same uid.
        infoPresenter.getUserInfo(uid);
    }

    @Override
    public void onReplySuccess(FriendRequestMessage message) {
        dismissProgress();
        // The reply is added both to the list the conversation row renders and to the held
        // request, so the two stay the same. Position 1 is the conversation row, directly after
        // the header.
        messages.add(message);
        if (null == request.getDialog_list()) {
            request.setDialog_list(new ArrayList<>());
        }
        request.getDialog_list().add(message);
        adapter.notifyItemChanged(1);
    }

    @Override
    public void onAcceptSuccess() {
        dismissProgress();
        // Updating the User's friend flag makes the next tap on the button open chat instead of
        // accepting again.
        userAddFriend.setText(R.string.action_talk_friend);
        toolbarMore.setVisibility(View.VISIBLE);
        user.setIs_friend(true);
        request.setIs_friend(true);
    }

    @Override
    public void setUserBgSuccess(String url) {
        dismissProgress();
        Toast.makeText(this, R.string.set_user_bg_success, Toast.LENGTH_SHORT).show();
        user.setBackground_url(url);
        // Row 0 is the header, whose background view shows this URL.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void setUserBgError(String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPickFromGallery() {
        // Request code 0 routes the picked image through onActivityResult to crop().
        MediaUtils.pickImageFromGallery(this, 0);
    }

    @Override
    public void onPickFromCamera() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // If camera permission is denied, nothing happens. When granted, avatarFile records the
        // file the camera writes, which request code 1 later crops.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                avatarFile = MediaUtils.pickImageFromCamera(this, 1);
            }
        });
    }

    @Override
    public void onDeleteMoodSuccess(String moodId) {
        dismissProgress();
        List<Object> data = adapter.getData();
        // Only rows from timelinePos on are searched, so header rows are never removed. After
        // remove(i), data.get(i) is read as the following row, which assumes getData returns the
        // adapter's live list.
        for (int i = timelinePos; i < data.size(); i++) {
            if (data.get(i) instanceof Timeline) {
                Timeline timeline = (Timeline) data.get(i);
                if (TextUtils.equals(moodId, timeline.getMood_id())) {
                    adapter.remove(i);
                    // If the removed post carried its day header, the next post on the same day
                    // (timeOn false) takes the header. A next post that already has a header is
                    // left as it is.
                    if (timeline.isTimeOn()) {
                        if (i < data.size() && data.get(i) instanceof Timeline) {
                            Timeline next = (Timeline) data.get(i);
                            if (!next.isTimeOn()) {
                                next.setTimeOn(true);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Only header rows remain, so the empty marker is appended.
        if (data.size() == timelinePos) {
            adapter.append(new Object[]{isMe ? 0 : 1}, false);
        }
    }

    @Override
    public void onDeleteMoodError(String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Timeline mood) {
        // Fills the bar and hides the banner, reloads the timeline, and clears the presenter from
        // DataCenter so onResume does not show the banner again.
        processing.setProgress(processing.getMax());
        timelinePosting.setVisibility(View.GONE);
        infoPresenter.refresh(user.getUser_id());
        DataCenter.getInstance().setTimelinePostPresenter(null);
    }

    @Override
    public void onPostError(String error) {
        // onResume passes an empty message when it restores a failed post, so no toast is shown
        // then.
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
        timelinePosting.setVisibility(View.VISIBLE);
        timelinePostStatus.setText(getString(R.string.timeline_posting_failed));
        timelinePostStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_failed_tip, 0, 0, 0);
        timelinePostImage.setImageURI(Uri.fromFile(new File(postPresenter.getPostingImage())));
        timelinePostRepost.setVisibility(View.VISIBLE);
        // Retrying opens the composer with the repost flag; its result reuses code 11 and triggers
        // a refresh.
        timelinePostRepost.setOnClickListener(v -> {
            Intent i = new Intent(UserInfoActivity.this, TimelinePostActivity.class);
            i.putExtra("repost", true);
            startActivityForResult(i, 11);
        });
    }

    @Override
    public void onProcess(int index, int progress) {
        // Progress is 100 per finished image plus the current image's share. For example, image 2
        // at 40 gives 140, out of 350 for three images.
        processing.setProgress(100 * (index - 1) + progress);
        if (postingIndex != index) {
            postingIndex = index;
            timelinePostImage.setImageURI(Uri.fromFile(new File(postPresenter.getPostingImage())));
        }
    }

    /**
     * Header row: avatar, names, ID, sex and city, phone, background and activity level. Its click
     * handlers read the user field set by the last bind.
     */
    public class InfoHeaderVH extends CommonViewHolder<User> {

        public User user;
        public TextView userName, nickname, prisaniaId, userLocation, userPhone, levelTextView;
        public SimpleDraweeView userAvatar, userBg;
        public LinearLayout infoLayout, levelLayout;

        public InfoHeaderVH(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.user_name);
            nickname = itemView.findViewById(R.id.nickname);
            prisaniaId = itemView.findViewById(R.id.user_prisania_id);
            // Only the own profile with no ID set opens the ID screen (code 13); otherwise the tap
            // does nothing.
            prisaniaId.setOnClickListener(v -> {
                if (isMe && TextUtils.isEmpty(user.getUnique_id())) {
                    Intent intent = new Intent(UserInfoActivity.this, PrisaniaIDActivity.class);
                    startActivityForResult(intent, 13);
                }
            });
            userLocation = itemView.findViewById(R.id.user_sex_location);
            userPhone = itemView.findViewById(R.id.user_phone);
            userAvatar = itemView.findViewById(R.id.user_avatar);
            userAvatar.setOnClickListener(view -> {
                // The transition name is the original URL plus position 0, the same
                // URL-plus-position form TimelineVH uses for post images.
                userAvatar.setTransitionName(user.getAvatar_original_url() + 0);
                ImageViewerActivity.startActivity(itemView.getContext(), view,
                        user.getAvatar_original_url(), user.getAvatar_url(), false);
            });
            userBg = itemView.findViewById(R.id.user_bg);
            // Only the own profile can change its background.
            if (isMe) {
                userBg.setOnClickListener(view -> {
                    onUserBgClick();
                });
            }
            infoLayout = itemView.findViewById(R.id.user_info);
            levelLayout = itemView.findViewById(R.id.level_layout);
            levelTextView = itemView.findViewById(R.id.level_text);
            levelLayout.setOnClickListener(view -> {
                // Opens a fixed web page in WebActivity.
                WebActivity.start(itemView.getContext(),
                        "https://www.appsite.example/reader/post/2487");
            });
        }

        @Override
        public void bindView(User user) {
            this.user = user;
            userAvatar.setImageURI(user.getAvatar_url());
            // A remark name replaces the shown name, and the real name moves to the nickname line.
            if (TextUtils.isEmpty(user.getRemark_name())) {
                userName.setText(user.getName());
                nickname.setVisibility(View.GONE);
            } else {
                userName.setText(user.getRemark_name());
                nickname.setText(getString(R.string.nickname_text, user.getName()));
                nickname.setVisibility(View.VISIBLE);
            }
            // The text for an unset ID differs between the own profile and other profiles.
            if (TextUtils.isEmpty(user.getUnique_id())) {
                if (isMe) {
                    prisaniaId.setText(getString(R.string.prisania_id_unset));
                } else {
                    prisaniaId.setText(getString(R.string.prisania_id_unset0));
                }
            } else {
                prisaniaId.setText(getString(R.string.prisania_id, user.getUnique_id()));
            }
            // Values other than "male" and "female" leave sex null, so only the city, if any, is
            // shown.
            String sex = null;
            if (TextUtils.equals(user.getSex(), "male")) {
                sex = itemView.getContext().getString(R.string.male);
            } else if (TextUtils.equals(user.getSex(), "female")) {
                sex = itemView.getContext().getString(R.string.female);
            }
            if (TextUtils.isEmpty(sex)) {
                if (TextUtils.isEmpty(user.getCity())) {
                    userLocation.setVisibility(View.GONE);
                } else {
                    userLocation.setText(user.getCity());
                }
            } else {
                if (TextUtils.isEmpty(user.getCity())) {
                    userLocation.setText(sex);
                } else {
                    userLocation.setText(sex + "/" + user.getCity());
                }
            }
            if (TextUtils.isEmpty(user.getCellphone())) {
                userPhone.setVisibility(View.GONE);
            } else {
                userPhone.setVisibility(View.VISIBLE);
                userPhone.setText(user.getCellphone());
            }
            userBg.setImageURI(user.getBackground_url());
            levelTextView.setText(String.valueOf(user.getActive_level()));
            // Keeps child 0 and removes the icons from earlier binds, so rebinding does not stack
            // them.
            levelLayout.removeViews(1, levelLayout.getChildCount() - 1);
            // one sun per 16 levels, one moon per 4 remaining levels, stars for the rest
            int sun = user.getActive_level() / 16;
            // For example, level 23 gives 1 sun, (23-16)/4 = 1 moon, and 23-16-4 = 3 stars.
            int moon = (user.getActive_level() - sun * 16) / 4;
            int star = user.getActive_level() - sun * 16 - moon * 4;
            while (sun > 0) {
                levelLayout.addView(newIcon(R.mipmap.ic_level_sun));
                sun--;
            }
            while (moon > 0) {
                levelLayout.addView(newIcon(R.mipmap.ic_level_moon));
                moon--;
            }
            while (star > 0) {
                levelLayout.addView(newIcon(R.mipmap.ic_level_star));
                star--;
            }
            // Runs after layout so infoLayout has a real height. The background's bottom margin is
            // half of that height, plus 24dp when neither a request row nor a circle row follows.
            infoLayout.post(() -> {
                int adjust = (int) Utils.dp2Pixels(UserInfoActivity.this, 24);
                if ((null != messages && messages.size() > 0) || user.getIs_join_circle_public() == 1) {
                    adjust = 0;
                }
                int margin = adjust + infoLayout.getHeight() / 2;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) userBg.getLayoutParams();
                if (null != params) {
                    params.bottomMargin = margin;
                }
                userBg.setLayoutParams(params);
            });
        }

        /**
         * Binds that carry payloads refresh only the background image.
         */
        @Override
        public void bindView(User user, List<Object> payloads) {
            userBg.setImageURI(user.getBackground_url());
        }

        public final ImageView newIcon(int resId) {
            ImageView icon = new ImageView(itemView.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            // Icons are wrap-content, centered vertically, and 4dp apart.
            lp.rightMargin = (int) Utils.dp2Pixels(itemView.getContext(), 4);
            icon.setLayoutParams(lp);
            icon.setImageResource(resId);
            return icon;
        }
    }

    /**
     * Timeline row: text with a show-more link, a day column, and either image thumbnails or a
     * shared link, laid out in a FlexboxLayout whose children come from the activity-wide caches.
     */
    public class TimelineVH extends CommonViewHolder<Timeline> implements View.OnClickListener {

        public Timeline timeline;

        public TextView timelineText, viewTotal, timelineTime,
                timelineDay, timelineMonth, timelineYear;
        public FlexboxLayout flexboxLayout;
        public ImageView triangle;

        public TimelineVH(View itemView) {
            super(itemView);
            timelineText = itemView.findViewById(R.id.timeline_text);
            viewTotal = itemView.findViewById(R.id.view_whole_text);
            flexboxLayout = itemView.findViewById(R.id.timeline_pics);
            timelineTime = itemView.findViewById(R.id.timeline_time);
            timelineDay = itemView.findViewById(R.id.timeline_day);
            timelineMonth = itemView.findViewById(R.id.timeline_month);
            timelineYear = itemView.findViewById(R.id.timeline_year);
            triangle = itemView.findViewById(R.id.triangle);
            // Long-press delete exists only on the own profile.
            if (isMe) {
                itemView.setOnLongClickListener(view -> {
                    showLongItemClickPopup(itemView, timeline.getMood_id());
                    return true;
                });
            }
            // The same listener also handles image taps; onClick tells them apart by the view.
            itemView.setOnClickListener(this);
        }

        public final void initPicSize() {
            // Space left after the day column (measured as "00") and 96dp of padding is split into
            // three columns minus margins, capped at defaultSize. For example, a 1080px screen at
            // 3x density with 60px for "00" gives (1080-60-288)/3 - 30 = 214px, which is below the
            // 270px cap.
            float width = timelineDay.getPaint().measureText("00");
            Point size = new Point();
            Utils.getScreenSize(UserInfoActivity.this, size);
            float space = size.x - width;
            space = space - Utils.dp2Pixels(UserInfoActivity.this, 48 + 48);
            float perSize = space / 3;
            perSize = perSize - margin10;
            if (perSize > defaultSize) {
                picSize = defaultSize;
            } else {
                picSize = (int) perSize;
            }
        }

        @Override
        public void bindView(Timeline data) {
            timeline = data;
            if (picSize == 0) {
                initPicSize();
            }
            if (TextUtils.isEmpty(data.getText())) {
                timelineText.setVisibility(View.GONE);
                viewTotal.setVisibility(View.GONE);
            } else {
                timelineText.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(data.getText());
                Utils.linkify(spannableString);
                timelineText.setOnTouchListener(new TouchTextView(spannableString));
                timelineText.setText(spannableString);
                // Checked after layout: the show-more link appears only when the text reached
                // maxLines and the last line is ellipsized.
                timelineText.post(() -> {
                    final Layout layout = timelineText.getLayout();
                    boolean visible = false;
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines == timelineText.getMaxLines() && layout.getEllipsisCount(lines - 1) > 0) {
                            visible = true;
                        }
                    }
                    if (visible) {
                        viewTotal.setVisibility(View.VISIBLE);
                    } else {
                        viewTotal.setVisibility(View.GONE);
                    }
                });
            }

            setTime(data.getCreate_time() * 1000L);
            // Moves the previous children into the caches before new ones are added. The early
            // return below happens after this, so no stale images are left.
            removeFlexboxViewsToCache(flexboxLayout);
            if (data.getImages() == null || data.getImages().isEmpty()) {
                if (data.getShare() != null) {
                    initRepostLink();
                } else {
                    flexboxLayout.setVisibility(View.GONE);
                }
                return;
            }
            flexboxLayout.setVisibility(View.VISIBLE);
            // A single image is sized by its aspect ratio through setImage. Several images become
            // square picSize tiles.
            if (data.getImages().size() == 1) {
                MoodImageInfo info = data.getImages().get(0);
                SimpleDraweeView draweeView = newDraweeView(picSize, picSize);
                draweeView.setOnClickListener(this);
                setImage(draweeView, info.getThumbnail(),
                        info.getWidth(), info.getHeight());
                // The stored position is the index the viewer opens at and the suffix of the
                // transition name.
                info.setPos(0);
                draweeView.setTag(info);
                flexboxLayout.addView(draweeView);
            } else {
                int nums = 0;
                for (MoodImageInfo info : data.getImages()) {
                    SimpleDraweeView draweeView = newDraweeView(picSize, picSize);
                    draweeView.setOnClickListener(this);
                    draweeView.setImageURI(info.getThumbnail());
                    info.setPos(nums++);
                    draweeView.setTag(info);
                    flexboxLayout.addView(draweeView);
                }
            }
        }

        public final void initRepostLink() {
            // Reuses a cached link view, or inflates one full-width with 10dp right and bottom
            // margins.
            if (timeline.getShare() != null) {
                removeFlexboxViewsToCache(flexboxLayout);
                flexboxLayout.setVisibility(View.VISIBLE);
                View view;
                if (cacheRepostLinkViews.isEmpty()) {
                    view = View.inflate(itemView.getContext(), R.layout.item_repost_link, null);
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT,
                            FlexboxLayout.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = margin10;
                    lp.bottomMargin = margin10;
                    view.setLayoutParams(lp);
                } else {
                    view = cacheRepostLinkViews.remove(0);
                }
                TextView title = view.findViewById(R.id.share_title);
                title.setText(timeline.getShare().getTitle());
                view.setOnClickListener((v) -> {
                    WebActivity.start(itemView.getContext(), timeline.getShare().getUrl());
                });
                flexboxLayout.addView(view);
            }
        }

        @Override
        public void onClick(View v) {
            // A row tap hands the timeline over through DataCenter and opens details (code 12),
            // whose deletions come back in onActivityResult.
            if (v == itemView) {
                DataCenter.getInstance().setTimelineHolder(timeline);
                Intent intent = new Intent(UserInfoActivity.this, TimelineDetailsActivity.class);
                startActivityForResult(intent, 12);
            } else if (v.getTag() instanceof MoodImageInfo) {
                MoodImageInfo info = (MoodImageInfo) v.getTag();
                ((SimpleDraweeView) v).setLegacyVisibilityHandlingEnabled(true);
                // The viewer receives every image of the post and starts at the tapped one. The
                // next-to-last flag is true when the image is more than 2.1 times taller than
                // wide; for example, 1000x2500 gives 2.5.
                ArrayList<String> origins = new ArrayList<>(timeline.getImages().size());
                ArrayList<String> thumbnails = new ArrayList<>(timeline.getImages().size());
                for (MoodImageInfo mii : timeline.getImages()) {
                    origins.add(mii.getOriginal_img_url());
                    thumbnails.add(mii.getThumbnail());
                }
                int pos = info.getPos();
                v.setTransitionName(info.getOriginal_img_url() + pos);
                ImageViewerActivity.startActivity(UserInfoActivity.this,
                        v, origins, thumbnails, pos,
                        info.getHeight() * 1.0f / info.getWidth() > 2.1, true);
                setCallback(pos);
            }
        }

        /**
         * Stores the tapped position in DataCenter and reads it back when mapping the return
         * transition. If the stored position changed from the tapped one, the shared element is
         * remapped to that flexbox child. The callback removes itself after one use.
         */
        public final void setCallback(int chosenPosition) {
            DataCenter.getInstance().setIvPos(chosenPosition);
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    int aimPos = DataCenter.getInstance().getIvPos();
                    if (chosenPosition != aimPos && names.size() > 0) {
                        sharedElements.put(names.get(0), flexboxLayout.getChildAt(aimPos));
                    }
                    setExitSharedElementCallback((SharedElementCallback) null);
                }
            });
        }

        public final void setImage(SimpleDraweeView draweeView, String url, int w, int h) {
            int real_w, real_h;
            // Missing dimensions fall back to the full 180dp square.
            if (w == 0 || h == 0) {
                real_w = max_image_width;
                real_h = max_image_height;
            } else {
                // The long side gets the 180dp maximum and the short side follows the ratio, but
                // not below 90dp. For example, 400x200 gives 180x90dp, and 800x200 would give 45dp
                // high, raised to 90dp.
                if (w > h) {
                    real_w = max_image_width;
                    real_h = real_w * h / w;
                    if (real_h < min_image_height) {
                        real_h = min_image_height;
                    }
                } else {
                    real_h = max_image_height;
                    real_w = real_h * w / h;
                    if (real_w < min_image_width) {
                        real_w = min_image_width;
                    }
                }
            }
            // Overwrites the size on the FlexboxLayout params that newDraweeView set, so the 10dp
            // margins are kept.
            ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
            if (lp != null) {
                lp.width = real_w;
                lp.height = real_h;
            } else {
                lp = new ViewGroup.LayoutParams(real_w, real_h);
            }
            draweeView.setLayoutParams(lp);
            // A null URL becomes Uri.EMPTY rather than failing in parse.
            FrescoUtils.setImageUriWithResize(draweeView, url == null ? Uri.EMPTY : Uri.parse(url),
                    real_w, real_h);
        }

        public final SimpleDraweeView newDraweeView(int w, int h) {
            SimpleDraweeView draweeView;
            // New views get a placeholder, center crop and 3dp rounded corners. Cached views still
            // have that setup from when they were created, and only their size params are
            // replaced.
            if (cacheDraweeViews.isEmpty()) {
                draweeView = new SimpleDraweeView(itemView.getContext());
                draweeView.getHierarchy().setPlaceholderImage(R.color.colorPlaceHolder);
                draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                draweeView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(Utils.dp2Pixels(itemView.getContext(), 3)));
                draweeView.setLegacyVisibilityHandlingEnabled(true);
            } else {
                draweeView = cacheDraweeViews.remove(0);
            }
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(w, h);
            lp.rightMargin = margin10;
            lp.bottomMargin = margin10;
            draweeView.setLayoutParams(lp);
            return draweeView;
        }

        public final void setTime(long timeMillis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            // Rows without a day header keep the day text INVISIBLE with "00" so the column keeps
            // its width, while month and year collapse.
            if (timeline.isTimeOn()) {
                triangle.setVisibility(View.VISIBLE);
                timelineDay.setVisibility(View.VISIBLE);
                timelineMonth.setVisibility(View.VISIBLE);
                timelineYear.setVisibility(View.VISIBLE);
                timelineDay.setText(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                timelineMonth.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale));
                timelineYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            } else {
                triangle.setVisibility(View.INVISIBLE);
                timelineDay.setVisibility(View.INVISIBLE);
                timelineMonth.setVisibility(View.GONE);
                timelineYear.setVisibility(View.GONE);
                timelineDay.setText("00");
            }
            // Posts from today show relative time. A timestamp at or after now is moved 100ms into
            // the past so it is not shown as a future time. Other days show only the time, in
            // 24-hour format.
            if (DateUtils.isToday(timeMillis)) {
                if (timeMillis >= System.currentTimeMillis()) {
                    timeMillis = System.currentTimeMillis() - 100L;
                }
                timelineTime.setText(DateUtils.getRelativeTimeSpanString(timeMillis,
                        System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
            } else {
                String time = DateUtils.formatDateTime(itemView.getContext(),
                        timeMillis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
                timelineTime.setText(time);
            }
        }
    }

    public class EmptyVH extends CommonViewHolder<Integer> {

        public TextView textView;
        public ImageView iconView;

        public EmptyVH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            iconView = itemView.findViewById(R.id.icon);
        }

        @Override
        public void bindView(Integer viewType) {
            // Values match the markers appended by showMoodList, onDeleteMoodSuccess and
            // setUserInfo: 0 is the own empty timeline, 1 another user's empty timeline, 2 a
            // banned user.
            if (viewType == 0) {
                textView.setText(R.string.timeline_emtpy_me);
            } else if (viewType == 1) {
                textView.setText(R.string.timeline_empty_other);
            } else if (viewType == 2) {
                iconView.setImageResource(R.mipmap.ic_blacklist_user_tip);
                textView.setText(getString(R.string.user_block_text));
            }
        }
    }

    public class RequestMessageVH extends CommonViewHolder<FriendRequestMessage> {

        public LinearLayout content;
        public List<TextView> cache = new ArrayList<>();
        public int dp4;

        public RequestMessageVH(View view) {
            super(view);
            content = view.findViewById(R.id.content_layout);
            dp4 = (int) Utils.dp2Pixels(view.getContext(), 4);
            View container = view.findViewById(R.id.request_container);
            // When a circle row follows, the container's bottom margin is removed.
            if (user.getIs_join_circle_public() == 1) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                if (null != params) {
                    params.bottomMargin = 0;
                }
                container.setLayoutParams(params);
            }
        }

        @Override
        public void bindView(FriendRequestMessage data) {
            // Rebuilds the whole conversation from the activity's messages list, ignoring the
            // bound item. Old TextViews go to the cache and are reused.
            removeView();
            for (FriendRequestMessage message : messages) {
                content.addView(getMessageView(message.getFrom_user(), message.getText()));
            }
            TextView textView = null;
            if (cache.size() > 0) {
                textView = cache.remove(0);
            } else {
                textView = new TextView(itemView.getContext());
            }
            textView.setPadding(0, dp4, 0, dp4);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#85A8C6"));
            textView.setText(R.string.reply_text);
            // The reply link is always the last line; its dialog sends text to the presenter.
            textView.setOnClickListener(view -> showReplyDialog());
            content.addView(textView);
        }

        public final TextView getMessageView(User user, String text) {
            TextView textView = null;
            if (cache.size() > 0) {
                textView = cache.remove(0);
            } else {
                textView = new TextView(itemView.getContext());
            }
            textView.setPadding(0, 0, 0, dp4);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#AAAAAA"));
            textView.setText(user.getName() + ": " + text);
            // Clears the click listener because a cached TextView may have been the reply link.
            textView.setOnClickListener(null);
            return textView;
        }

        public final void removeView() {
            // Moves every child into the cache before removing them, so later binds reuse the same
            // TextViews.
            if (content.getChildCount() > 0) {
                for (int i = 0; i < content.getChildCount(); i++) {
                    cache.add((TextView) content.getChildAt(i));
                }
            }
            content.removeAllViews();
        }
    }

    public class CircleVH extends CommonViewHolder<Object> {

        public ViewGroup avatarLayout;
        public TextView countView;

        public CircleVH(View view) {
            super(view);
            avatarLayout = view.findViewById(R.id.content_layout);
            countView = view.findViewById(R.id.circle_count);
            SimpleDraweeView avatar = view.findViewById(R.id.avatar_1);
            avatar = view.findViewById(R.id.avatar_2);
            avatar = view.findViewById(R.id.avatar_3);
            avatar = view.findViewById(R.id.avatar_4);
            avatar = view.findViewById(R.id.avatar_5);
            // Opens the full circle list for the profile being shown.
            view.setOnClickListener((v) -> {
                Intent intent = new Intent(view.getContext(), UserCircleListActivity.class);
                intent.putExtra("uid", user.getUser_id());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Object data) {
            if (null != userCircleResponse) {
                countView.setText("(" + userCircleResponse.getCount() + ")");
                List<Circle> list = userCircleResponse.getList();
                if (null != list && list.size() > 0) {
                    avatarLayout.setVisibility(View.VISIBLE);
                    int count = avatarLayout.getChildCount();
                    int i = 0;
                    // Avatars are filled from the last child backward: circle i goes into child
                    // count-1-i. For example, with 5 slots and 2 circles, children 4 and 3 are
                    // filled.
                    while (i < list.size() && i < count) {
                        SimpleDraweeView image = (SimpleDraweeView) avatarLayout
                                .getChildAt(count - i - 1);
                        image.setImageURI(list.get(i).getAvatar_url());
                        i++;
                    }
                    // The leftmost filled avatar (child 3 in that example) loses its start margin,
                    // and the unused children 2, 1 and 0 are hidden.
                    if (i < count) {
                        View view = avatarLayout.getChildAt(count - i);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        if (null != params) {
                            params.setMarginStart(0);
                        }
                        view.setLayoutParams(params);
                    }
                    while (i < count) {
                        avatarLayout.getChildAt(count - i - 1).setVisibility(View.GONE);
                        i++;
                    }
                }
            }
        }
    }

    public void showLongItemClickPopup(View parent, String moodId) {
        View mPopupView = LayoutInflater.from(this).inflate(R.layout.popup_delete_item, null);
        PopupWindow mPopupWindow = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measures the popup with no constraints so its size is known before showing it. The
        // offsets center it horizontally over the row and raise it from below the anchor to above
        // the row.
        mPopupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mPopupView.findViewById(R.id.delete).setOnClickListener(view -> {
            // The result arrives in onDeleteMoodSuccess or onDeleteMoodError, and both dismiss the
            // progress dialog.
            infoPresenter.deleteMood(moodId);
            showProgress(null);
            mPopupWindow.dismiss();
        });
        mPopupWindow.setFocusable(true);
        // A background is set together with outside-touchable so that taps outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(parent, (parent.getWidth() - mPopupView.getMeasuredWidth()) / 2,
                -parent.getHeight() - mPopupView.getMeasuredHeight());
    }

    public void showReplyDialog() {
        RequestReplyDialog dialog = new RequestReplyDialog();
        dialog.setListener((text) -> {
            showProgress(null);
            // Replies are sent for the profile's uid; onReplySuccess adds them to the
            // conversation.
            infoPresenter.replyRequestMessage(uid, text);
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    public final void removeFlexboxViewsToCache(FlexboxLayout flexboxLayout) {
        // Image views go to the drawee cache, and anything else to the repost-link cache. All
        // children are then detached so they can be added to another FlexboxLayout, since a view
        // that still has a parent cannot be added again.
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            View child = flexboxLayout.getChildAt(i);
            if (child instanceof SimpleDraweeView) {
                cacheDraweeViews.add((SimpleDraweeView) child);
            } else {
                cacheRepostLinkViews.add(child);
            }
        }
        flexboxLayout.removeAllViews();
    }
}
