/*
 * Runs one chat screen for five kinds of chat, picked by the int type set in init from the
 * launching intent: private user chats, groups, anonymous treehole chats, circle channels and
 * order chats. init chooses the chat, title and presenter. onResume then loads cached messages
 * and, when the socket is connected, server history, which the presenter returns through
 * showSomeMsgFromDB and showHistoryMsg. New messages, read receipts, socket state and chat updates
 * arrive as main-thread EventBus events and go in at adapter index 0, the bottom of a
 * reverse-laid-out list. The inner view holders draw each message kind, report unread ones through
 * presenter.haveRead and call back into the activity for clicks, resends and popups.
 */
package com.prisania.prisania.chat.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import com.prisania.prisania.R;
import com.prisania.prisania.application.ActivityAction;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.blog.homepage.BlogHomepageActivity;
import com.prisania.prisania.chat.ChatRVAdapter;
import com.prisania.prisania.chat.emoji.EmojiViewPagerAdapter;
import com.prisania.prisania.chat.emoji.EmotionFragment;
import com.prisania.prisania.chat.emoji.EmotionViewPagerAdapter;
import com.prisania.prisania.chat.emoji.GifFragment;
import com.prisania.prisania.chat.emoji.GifManagerActivity;
import com.prisania.prisania.chat.emoji.GifViewPagerAdapter;
import com.prisania.prisania.chat.group.CandyOpenDialog;
import com.prisania.prisania.chat.group.GroupInfo2Activity;
import com.prisania.prisania.chat.group.GroupSettingActivity;
import com.prisania.prisania.chat.namecard.NameCardSelectorActivity;
import com.prisania.prisania.chat.redpackage.RedpGroupInfoActivity;
import com.prisania.prisania.chat.redpackage.RedpInfoActivity;
import com.prisania.prisania.chat.redpackage.RedpOpenDialog;
import com.prisania.prisania.chat.redpackage.SendRedPackageActivity;
import com.prisania.prisania.chat.transfer.TransferActivity;
import com.prisania.prisania.chat.transfer.TransferInfoActivity;
import com.prisania.prisania.circle.channel.ChannelChatPresenter;
import com.prisania.prisania.circle.channel.FeaturedChatPresenter;
import com.prisania.prisania.circle.join.CircleJoinInfoActivity;
import com.prisania.prisania.circle.member.CircleMembersActivity;
import com.prisania.prisania.common.FilePickerActivity;
import com.prisania.prisania.common.FileViewerActivity;
import com.prisania.prisania.common.ImageViewerActivity;
import com.prisania.prisania.common.TextActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.common.contract.AdminPresenter;
import com.prisania.prisania.common.share.ShareActivity;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.CircleMember;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.model.api.bean.EmotionPackage;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.bean.RedpInfo;
import com.prisania.prisania.model.api.bean.RedpResponse;
import com.prisania.prisania.model.api.bean.TreeholeChat;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;
import com.prisania.prisania.model.api.bean.TreeholePost;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.bean.UserPropertiesResponse;
import com.prisania.prisania.model.data.ChatBackground;
import com.prisania.prisania.model.data.ChatBackground_;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.loader.ProgressRequestBody;
import com.prisania.prisania.model.data.loader.RxUpload;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.event.BindRoomEvent;
import com.prisania.prisania.model.event.ChannelDeleteEvent;
import com.prisania.prisania.model.event.ChannelMsgEvent;
import com.prisania.prisania.model.event.ChannelUpdateEvent;
import com.prisania.prisania.model.event.ChatListEvent;
import com.prisania.prisania.model.event.CircleDeleteEvent;
import com.prisania.prisania.model.event.CircleUpdateEvent;
import com.prisania.prisania.model.event.FriendDeleteEvent;
import com.prisania.prisania.model.event.GroupMemberEvent;
import com.prisania.prisania.model.event.GroupMsgEvent;
import com.prisania.prisania.model.event.OTCMsgEvent;
import com.prisania.prisania.model.event.SentMsgErrorEvent;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.event.TreeholeChatUpdateEvent;
import com.prisania.prisania.model.event.TreeholeMsgEvent;
import com.prisania.prisania.model.event.TreeholeReadEvent;
import com.prisania.prisania.model.event.UpdateChatEvent;
import com.prisania.prisania.model.event.UserMsgEvent;
import com.prisania.prisania.model.event.UserReadEvent;
import com.prisania.prisania.model.event.UserTypingEvent;
import com.prisania.prisania.model.event.WebsocketConnectEvent;
import com.prisania.prisania.model.im.CCWebSocket;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.EmojiSheet;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.model.im.bean.GroupMessage;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.otc.contract.OTCChatPresenter;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.treehole.chat.TreeholeChatInfoPresenter;
import com.prisania.prisania.treehole.chat.TreeholeChatPresenter;
import com.prisania.prisania.treehole.list.TreeholeDetailsActivity;
import com.prisania.prisania.treehole.list.TreeholeMoreDialog;
import com.prisania.prisania.treehole.report.TreeholeReportActivity;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.FrescoUtils;
import com.prisania.prisania.util.MediaUtils;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CenterImageSpan;
import com.prisania.prisania.view.ChatEditText;
import com.prisania.prisania.view.ChatFrameLayout;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.view.ConfirmDialog;
import com.prisania.prisania.view.StateLinearLayout;
import com.prisania.prisania.view.SuccessDialog;
import com.prisania.prisania.view.kpswitch.util.KPSwitchConflictUtil;
import com.prisania.prisania.view.kpswitch.util.KeyboardUtil;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchRootLinearLayout;
import com.bumptech.glide.Glide;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements three view contracts for its presenters: ChatContract for every chat kind,
 * AdminContract for deletes done as a global admin, and TreeholeChatContract for treehole chat
 * info, deletion and adding a friend. The public fields are shared state that the non-static inner
 * view holders read and write directly.
 */
public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View,
        TreeholeChatContract.View {
    /**
     * Holds a mixed list: Message items, Long time stamps that head each group of messages, and,
     * for treehole chats, one TreeholeChatResponse post header. Index 0 is the newest item.
     */
    public CommonRVAdapter adapter;
    public AdminContract.Presenter adminPresenter;
    /**
     * Animation of the voice wave now playing. onPlayVoiceComplete stops it, and each onVoiceClick
     * points it at the tapped holder's wave.
     */
    public Animatable animatable;
    public SimpleDraweeView animatingView;
    /**
     * Cancel-recording popup. showCancelRecording creates it once per recording and shows it again
     * when needed, dismissCancelPopup hides it, and dismissRecordingProcess releases it.
     */
    public PopupWindow cancelPopup;
    public ChatBase chat;
    // 圈子ID
    public String circleId;
    public ImageView circleUnreadDot;
    public ChatFrameLayout content;
    public KPSwitchRootLinearLayout contentRoot;
    /**
     * Length in seconds of the voice being played. playTimeRunnable stops ticking once playTime
     * passes it, and onPlayVoiceComplete rounds it to reset the timer text.
     */
    public float duration;
    public EmojiViewPagerAdapter emojiAdapter;
    public CommonRVAdapter emojiRVAdapter;
    public RecyclerView emojiRecyclerView;
    public EmotionViewPagerAdapter emotionAdapter;
    public List<EmotionPackage> emotionPackageList;
    public TextView forwardView;
    public GifViewPagerAdapter gifAdapter;
    /**
     * Set when the gif page may be stale, after a state restore or after an image is added to the
     * emotions. initEmojiPanel refreshes gifAdapter and clears the flag; the gif tab refreshes
     * without clearing it.
     */
    public boolean gifDataChanged;
    public ImageView inputEmoji;
    public RelativeLayout inputLayout;
    public ImageView inputOther;
    public ImageView inputSend;
    public ChatEditText inputText;
    public ImageView inputVoice;
    public FrameLayout inputVoiceLayout;
    public TextView inputVoiceText;
    /**
     * Id of the newest own message known to be read by the partner. Right-side holders show a tick
     * only on messages whose id is at least this value, so older own messages lose their tick once
     * a newer one is read.
     */
    public long lastestReadMsgId;
    /**
     * When true, every text message gets clickable links; when false, only messages from the chat
     * admin do. It is computed at the end of init and flipped by showGroupInfo.
     */
    public boolean linkifyFlag;
    public LinearLayoutManager llm;
    public ProgressBar loadingView;
    public User me;
    public String myAvatar;
    public KPSwitchPanelFrameLayout panelRoot;
    /**
     * Seconds elapsed in the playing voice. onLoadVoiceComplete sets it to 0 and playTimeRunnable
     * advances it once a second.
     */
    public int playTime;
    public TextView playingView;
    public PopupWindow popupWindow;

    /**
     * Read by the open callbacks to refresh the opened packet's row. Red packet and candy holders
     * set it on click, and appendNewMessage adds one per call because each call inserts at index 0
     * and pushes older items up.
     */
    public int pos;//待更新的position
    public ChatContract.Presenter presenter;

    /**
     * Highest message id already reported as read. It only ever grows, so each message id is sent
     * to the presenter at most once per screen.
     * Highest message id already reported as read. Every view holder only calls haveRead for
     * larger ids, so scrolling back never reports an older message again.
     */
    public long readMsgId;
    public int recordTime;
    public TextView recordTimeView;
    public RecyclerView recyclerView;
    /**
     * Set together with pos by the red packet and candy holders. The open callbacks mark it
     * opened, store it through ChatClient and refresh its row.
     */
    public Message redpMsg;//待更新的消息
    /**
     * Open dialog of the red packet being viewed. It is kept so the open result can close it, or
     * so an errorCode 10 failure can switch it to its sold-out view.
     */
    public RedpOpenDialog redpOpenDialog;
    /**
     * Theme for red packet cards. init sets 1, 2 or 3 from the DataCenter red packet type string
     * and 0 otherwise, and the RedpVH state methods choose images by it.
     */
    public int redpType;
    /**
     * Sender of the red packet from the last info response. It is copied into the opened packet's
     * details before they are shown.
     */
    public User redpUser;
    public TextView replyContent;
    public RelativeLayout replyLayout;
    public TextView replyName;
    /**
     * Resend confirmation. Its dismiss listener clears it, and appendNewMessage closes it whenever
     * a message is added.
     */
    public ConfirmDialog resendDialog;

    /**
     * selected tab position, '0' is always the default emoji tab
     */
    public int selectedPos = 0;
    public View selectedTab;
    /**
     * Emoji image size in pixels for the input field, 20dp, set in setupInputPanel before the
     * watcher uses it.
     */
    public int size;
    public TabLayout tabLayout;
    public String targetAvatar;
    // 聊天对象ID
    public String targetId;
    public String title;
    public TextView toolbarBack;
    public ImageView toolbarBackImage;
    public RelativeLayout toolbarContent;
    public ImageView toolbarMore;
    public TextView toolbarSubtitle;
    public TextView toolbarTitle;
    public TreeholeChatContract.Presenter treeholePresenter;

    /**
     * Top margin in pixels, 7dp, given to the bubble triangle of left-side holders that show a
     * sender name above the bubble.
     */
    public int triTopMargin;

    /**
     * Selects holder behaviour: 1 and 4 show per-message sender name and avatar, only 4 adds
     * long-press popups and name colours. Read once in constructors, so changing it after holders
     * exist leaves old holders unchanged.
     */
    // 聊天类型：0 用户，1 群聊，3 私密聊天，4 圈子频道，8 OTC订单
    public int type; // type == 1: group
    public int unreadCount;
    public ImageView userIcon;
    public ViewPager viewPager;
    /**
     * Touch y where the voice button went down. A later y more than the input bar's height above
     * it means the recording is cancelled.
     */
    public float voiceActionDownY;
    public PopupWindow wssPopupWindow;
    public int spanColor = Color.parseColor("#888888");
    public final int default_name_color = Color.parseColor("#333333");
    /**
     * True while the hold-to-talk button replaces the text input; toggleVoicePanel flips it.
     */
    public boolean voicePanelOpen = false;
    /**
     * Cached RECORD_AUDIO grant. Until it is true, touches on the voice button are not consumed
     * and start no recording.
     */
    public boolean recordPermission = false;
    /**
     * Id of the oldest loaded message. appendHistoryMsg sets it, and it is the paging cursor for
     * both server and database loads; 0 asks for the newest page.
     */
    public long oldestMsgId = 0L;
    /**
     * Id of a replied-to message the user tapped. While it is not 0, showHistoryMsg scrolls to it
     * after a page loads, and the text holder that binds it flashes its background and resets it
     * to 0.
     */
    public long jumpingMsgId = 0L;
    /**
     * Makes initEmojiPanel build the adapters and tabs once; later calls only refresh the gif
     * page.
     */
    public boolean isEmojiInited = false;

    /**
     * Set in beforeTextChanged when a backspace hits the end of an emoji or mention span. It holds
     * how many span characters are still to delete; onTextChanged deletes them and resets it to
     * -1.
     */
    public int spanLength = -1;
    /** The input's watcher, replaced when init runs again for a new intent. */
    public TextWatcher inputWatcher;
    /**
     * Whether a typing-started status was sent and no stop has followed. startTyping and
     * stopTyping send only on a change, so keystrokes don't each send a status.
     */
    public boolean isTyping = false;
    /**
     * False while the list shows cached database messages. showHistoryMsg sets it true on the
     * first server page, and after that database pages are ignored. It is reset to false whenever
     * history reloads from the start.
     */
    public boolean online = false;
    // 频道已经读最新消息了么
    public boolean loadFinish = false;
    /**
     * True from the first server history request in onResume until a page or a failure returns.
     * onWindowFocusChanged uses it to decide whether to show the updating tip.
     */
    public boolean isMessageLoading = false;
    /**
     * Set on the first window focus. The status popups are shown only after that, since a
     * PopupWindow needs an attached window to anchor to.
     */
    public boolean activityReady = false;
    public Message replyMsg = null;
    public User replyUser = null;
    /**
     * Maps each mention span in the input to the mentioned user's id. onInputSendClicked reads it
     * to encode mentions, and deleting a mention by backspace drops its entry.
     */
    public HashMap<ForegroundColorSpan, String> atMap = new HashMap<>();
    /**
     * Server copies of own messages confirmed while the list still showed cached data. The first
     * server page merges them in, so a page that clears the list does not lose them.
     */
    public List<Message> holdMessage = new ArrayList<>();
    /**
     * Makes onResume load messages only once after each init.
     */
    public boolean firstIn = true;
    /**
     * Multi-select mode for forwarding. Holders show select icons, the input bar gives way to the
     * forward button, and the toolbar back view reads as cancel.
     */
    public boolean inMultiChoice = false;
    /**
     * Messages picked in multi-choice, keyed by message id, so picking one twice keeps one entry.
     * onForwardClick hands them to ShareActivity.
     */
    public LongSparseArray<Message> selectedMessage = new LongSparseArray<>();
    /**
     * Placeholder over an empty chat. It is non-null only between addEmptyView and
     * removeEmptyView.
     */
    public View emptyView = null;
    // Shows the empty placeholder when the layout grows taller and hides it when it shrinks
    public View.OnLayoutChangeListener layoutChangeListener =
            (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        View emptyView = this.emptyView;
        if (emptyView == null) {
            return;
        }
        // Both bottoms must be positive, so the first layout (old bottom 0) is ignored. For
        // example, a bottom going from 1600 to 900 hides the placeholder and going back to 1600
        // shows it.
        if (bottom > 0 && oldBottom > 0 && bottom != oldBottom) {
            if (bottom > oldBottom) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Runs once a second while a voice plays: it advances playTime, writes it as mm:ss and reposts
     * itself. For example, playTime 65 shows 01:05. Hours are dropped by the % 3600, so 3725 also
     * shows 02:05.
     */
    public Runnable playTimeRunnable = new Runnable() {
        @Override
        public void run() {
            ChatActivity.this.playTime++;
            // Once playTime passes the duration, playingView is cleared so onPlayVoiceComplete
            // leaves the text alone; a null view also ends the chain.
            if (ChatActivity.this.playTime > ChatActivity.this.duration) {
                ChatActivity.this.playingView = null;
                return;
            }
            if (ChatActivity.this.playingView == null) {
                return;
            }
            ChatActivity.this.playingView.setText(String.format("%02d:%02d",
                    ChatActivity.this.playTime % 3600 / 60,
                    ChatActivity.this.playTime % 60));
            ChatActivity.this.playingView.postDelayed(ChatActivity.this.playTimeRunnable, 1000L);
        }
    };

    public Runnable delayStopTyping = this::stopTyping;
    /**
     * True while the recording popup is up. showCancelRecording does nothing when it is false, and
     * onRecordResult closes the popup only if it is still set.
     */
    public boolean recording = false;
    /**
     * Ticks the recording timer as mm:ss each second while recordTimeView is set.
     * dismissRecordingProcess removes the callback and nulls the view, which ends the chain.
     */
    public Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            if (ChatActivity.this.recordTimeView != null) {
                ChatActivity.this.recordTime++;
                ChatActivity.this.recordTimeView.setText(String.format("%02d:%02d",
                        ChatActivity.this.recordTime % 3600 / 60,
                        ChatActivity.this.recordTime % 60));
                ChatActivity.this.recordTimeView.postDelayed(ChatActivity.this.recordRunnable, 1000L);
            }
        }
    };

    /**
     * A null resource means the manage entry was tapped, which opens GifManagerActivity with
     * request 4 so the gif page refreshes on return. Otherwise the emotion is sent as an image
     * message and shown at once.
     */
    public GifFragment.OnEmotionClick onGifEmotionClick = resource -> {
        if (resource == null) {
            Intent intent = new Intent(this, GifManagerActivity.class);
            startActivityForResult(intent, 4);
        } else {
            Message message = presenter.sendEmotionImageMsg(resource);
            appendNewMessage(message);
        }
    };

    /**
     * Same behaviour as onGifEmotionClick, for the emotion package pages.
     */
    public EmotionFragment.OnEmotionClick onPackageEmotionClick = resource -> {
        if (resource == null) {
            Intent intent = new Intent(this, GifManagerActivity.class);
            startActivityForResult(intent, 4);
        } else {
            Message message = presenter.sendEmotionImageMsg(resource);
            appendNewMessage(message);
        }
    };

    @Override
    public int getNavigationColor() {
        return Color.parseColor("#FAFAFA");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The decor view keeps its current system UI flags with LAYOUT_STABLE added, and gets a
        // transparent background.
        View decorView = window.getDecorView();
        int flag = decorView.getSystemUiVisibility();
        flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flag);
        decorView.setBackgroundResource(R.color.transparentColor);

        // The layout comes from getContentViewRes, which is public and non-final, so a subclass
        // can supply a different one.
        setContentView(getContentViewRes());

        // Views must be bound before init, because init writes to the toolbar and input views
        // right away.
        ButterKnife.bind(this);
        me = DataCenter.getInstance().getUser();
        // With no logged-in user the screen closes before init, the event bus and any presenter
        // are set up, so the later code can rely on me being non-null.
        if (me == null) {
            finish();
            return;
        } else {
            myAvatar = me.getAvatar_url();
        }

        init(getIntent());
        // Registered after init, so bus events don't arrive while type, chat and the presenter are
        // still unset.
        EventBus.getDefault().register(this);
        // After a state restore the saved gif list may differ from the pages, so the emoji panel
        // refreshes the gif page when it opens.
        if (savedInstanceState != null) {
            gifDataChanged = true;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent reuses this activity. init rebuilds the state and adapter, and sets firstIn
        // so the next onResume loads messages again.
        super.onNewIntent(intent);
        init(intent);
    }

    /**
     * Re-run on every onNewIntent, so each branch must set every field it relies on; the history
     * state (oldestMsgId, online, readMsgId) is reset here, and other fields keep values from the
     * previous chat unless a branch overwrites them.
     */
    public final void init(Intent intent) {
        oldestMsgId = 0L;
        online = false;
        readMsgId = 0L;
        // The chat is first looked up by uuid. A user extra overrides it, and an intent with
        // neither falls through to the treehole or order branch.
        String uuid = intent.getStringExtra("chat_uuid");
        // -1 means the caller sent no count, so further down the toolbar count is summed from the
        // chat list instead.
        unreadCount = intent.getIntExtra("unread_count", -1);
        User user = intent.getParcelableExtra("user");
        chat = ChatClient.getInstance().getChat(uuid);
        if (user != null) {
            this.type = 0;
            targetId = user.getUser_id();
            targetAvatar = user.getAvatar_url();
            title = user.getDisplayName();
            // Uses the existing chat with this user if there is one. Otherwise a new ChatBase is
            // built from the user; its chat id may stay empty until the first message arrives in
            // onMessageReceived.
            chat = ChatClient.getInstance().getChatByUser(targetId);
            if (null == chat) {
                chat = new ChatBase(type, targetId, title, targetAvatar);
            }
        } else {
            if (chat != null) {
                // The chat's type string picks the screen kind: user gives 0, group gives 1,
                // circle gives 4. Any other string leaves type and title as they were.
                if (TextUtils.equals(chat.getType(), "user")) {
                    this.type = 0;
                    targetId = chat.getUser_id();
                    targetAvatar = chat.getAvatar_url();
                    title = chat.getName();
                } else if (TextUtils.equals(chat.getType(), "group")) {
                    this.type = 1;
                    targetId = chat.getGroup_id();
                    // A group with no name falls back to the generic group title.
                    if (TextUtils.isEmpty(chat.getName())) {
                        title = getString(R.string.group_chat_title);
                    } else {
                        title = chat.getName();
                    }
                    // The group subtitle shows the cached member count until showGroupInfo brings
                    // a fresh one.
                    toolbarSubtitle.setVisibility(View.VISIBLE);
                    toolbarSubtitle.setText(getString(R.string.group_member_count, chat.getMember_count()));
                } else if (TextUtils.equals(chat.getType(), "circle")) {
                    this.type = 4;
                    circleId = chat.getCircle_id();
                    CircleChannel channel = pickCircleChannel();
                    if (null == channel) {
                        finish();
                        return;
                    }
                    // The opened channel counts as read; onDestroy adds the channels' counts back
                    // into the chat's unread count.
                    channel.setUnread_count(0);
                    targetId = channel.getChannel_id();
                    title = "# " + channel.getName();
                    chat.setChat_id(targetId);
                    toolbarSubtitle.setVisibility(View.VISIBLE);
                    toolbarSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    toolbarSubtitle.setText(chat.getName());

                    // Circle screens turn off swipe-back and turn the back control into a 56dp
                    // drawer button, which onToolbarBackClicked sends to onDrawerMenuClick.
                    contentRoot.enableSwipeBack(false);
                    toolbarBack.setVisibility(View.GONE);
                    toolbarBackImage.setImageResource(R.mipmap.ic_drawer_menu);
                    toolbarBackImage.getLayoutParams().width = (int) Utils.dp2Pixels(this, 56);

                    // A channel whose permission has send_message 0 hides the input bar; a missing
                    // permission keeps it.
                    if (channel.getPermission() != null && channel.getPermission().getSend_message() == 0) {
                        inputLayout.setVisibility(View.GONE);
                    } else {
                        inputLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                String chatId = intent.getStringExtra("chat_id");
                TreeholeUser fromUser = intent.getParcelableExtra("treehole_user");
                TreeholeUser toUser = intent.getParcelableExtra("to_treehole_user");
                // A treehole chat needs both a chat id and the partner's treehole user. Otherwise
                // the intent is treated as an order chat keyed by order_no.
                if (chatId != null && fromUser != null) {
                    this.chat = new ChatBase("treehole");
                    chat.setChat_id(chatId);
                    this.type = 3;
                    targetId = chatId;
                    targetAvatar = fromUser.getAvatar_url();

                    // My avatar here is my treehole identity: from DataCenter if set, else from
                    // the to_treehole_user extra, else the normal avatar set in onCreate.
                    if (DataCenter.getInstance().getTreeholeUser() != null) {
                        myAvatar = DataCenter.getInstance().getTreeholeUser().getAvatar_url();
                    } else if (toUser != null) {
                        myAvatar = toUser.getAvatar_url();
                    }

                    title = fromUser.getName();
                    // The treehole partner's sex picks the gender icon left of the title; anything
                    // other than male gets the female icon.
                    if (TextUtils.equals(fromUser.getSex(), "male")) {
                        toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tree_gender_m,
                                0, 0, 0);
                    } else {
                        toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tree_gender_f,
                                0, 0, 0);
                    }
                } else {
                    // An order chat is keyed by order number and has no unread count, settings
                    // button or voice input.
                    String orderNo = intent.getStringExtra("order_no");
                    this.chat = new ChatBase("otc");
                    this.chat.setChat_id(orderNo);
                    this.type = 8;
                    targetId = orderNo;
                    toolbarBack.setVisibility(View.GONE);
                    toolbarMore.setVisibility(View.GONE);
                    inputVoice.setVisibility(View.GONE);
                }
            }
        }
        if (chat == null) {
            Toast.makeText(this, R.string.chat_not_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // For a private chat, the subtitle shows online, or a relative last-online time, from the
        // cached contact; otherwise it stays hidden.
        if (type == 0) {
            Contact contact = DataCenter.getInstance().getContact(targetId);
            if (contact != null) {
                if (TextUtils.equals(contact.getOnline_status(), "online")) {
                    toolbarSubtitle.setVisibility(View.VISIBLE);
                    toolbarSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    toolbarSubtitle.setText(R.string.online_text);
                } else if (contact.getLast_online_time() > 2) {
                    toolbarSubtitle.setVisibility(View.VISIBLE);
                    toolbarSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    toolbarSubtitle.setText(getString(R.string.online_ago,
                            DateUtils.getRelativeTimeSpanString(contact.getLast_online_time() * 1000L)));
                }
            }
        } else if (type == 3) {
            // Treehole chats get their own status bar and toolbar colour, a padded back icon, and
            // no unread count.
            int treeColor = Color.parseColor("#5163C6");
            getWindow().setStatusBarColor(treeColor);
            toolbarContent.setBackgroundColor(treeColor);
            int padding = (int) Utils.dp2Pixels(this, 8);
            toolbarBackImage.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            toolbarBackImage.setPadding(padding, 0, padding, 0);
            toolbarBack.setVisibility(View.GONE);
        }

        // With a subtitle shown, the title drops vertical centring and sits 8dp from the top so
        // both lines fit.
        if (toolbarSubtitle.getVisibility() == View.VISIBLE) {
            ((RelativeLayout.LayoutParams) toolbarTitle.getLayoutParams()).removeRule(RelativeLayout.CENTER_VERTICAL);
            ((RelativeLayout.LayoutParams) toolbarTitle.getLayoutParams()).topMargin = (int) Utils.dp2Pixels(this, 8);
        }

        toolbarTitle.setText(title);
        // Sums the unread counts of the other chats from the chat list, passing a locally built
        // event to the same handler that takes sticky ChatListEvents.
        if (unreadCount == -1) {
            ArrayList<ChatBase> list = new ArrayList<>(ChatClient.getInstance().getChats().values());
            onUpdateUnreadCount(new ChatListEvent(list));
        } else {
            // The count given by the caller is shown as is.
            toolbarBack.setText(String.valueOf(unreadCount));
        }

        // Swiping back closes the screen; for circles it was turned off above.
        contentRoot.setOnSwipeBack(this::finish);
        // Touching the message area closes the keyboard and any panel and restores the emoji icon,
        // which may show the keyboard icon.
        content.setOnTouchDown(() -> {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            inputEmoji.setImageResource(R.mipmap.ic_chat_emoji);
        });

        // Both setup steps run on every init. setupInputPanel swaps the text watcher and
        // setupChatContent builds a new adapter, so a new intent starts from an empty list.
        setupInputPanel();
        setupChatContent();

        // One presenter per chat kind; all of them answer through the ChatContract.View methods
        // below.
        if (type == 3) {
            setChatBackground(R.drawable.treehole_chat_bg);
            presenter = new TreeholeChatPresenter(this, chat);
        } else if (type == 4) {
            presenter = new ChannelChatPresenter(this, chat);
        } else if (type == 8) {
            presenter = new OTCChatPresenter(this, chat);
        } else {
            // Only user and group chats read a saved background; treehole chats always use their
            // fixed image.
            loadChatBackground();
            presenter = new ChatPresenter(this, chat);
            if (type == 1) {
                // Group info arrives in showGroupInfo, which updates the member count, intro,
                // admin and link setting.
                presenter.getGroupInfo(chat.getGroup_id());
            }
        }
        firstIn = true;
        // 7dp in pixels for the sender-name layout in left holders. Holders created before this
        // line read 0.
        triTopMargin = (int) Utils.dp2Pixels(this, 7);

        // While the socket is still connecting, the title says so until a WebsocketConnectEvent
        // restores it.
        if (CCWebSocket.getInstance().isConnecting()) {
            toolbarTitle.setText(R.string.ws_connecting_text);
        }

        // Maps the festive red packet type string to redpType; any other value, or none, gives 0.
        if (TextUtils.equals(DataCenter.getInstance().getRedpType(), "christmas")) {
            redpType = 1;
        } else if (TextUtils.equals(DataCenter.getInstance().getRedpType(), "newyear")) {
            redpType = 2;
        } else if (TextUtils.equals(DataCenter.getInstance().getRedpType(), "springfestival")) {
            redpType = 3;
        } else {
            redpType = 0;
        }

        // Links are on for circle channels, for chats with 50 members or fewer, and when
        // click_url_in_big_group is 1. For example, a group of 120 members with the setting 0 gets
        // false, so only admin messages get links.
        linkifyFlag = !(type != 4 && chat.getMember_count() > 50 && chat.getClick_url_in_big_group() != 1);
    }

    /**
     * Returns the channel whose id equals the chat's chat id, which is the channel last shown.
     * Failing that it returns the first channel of the first non-empty channel group, and failing
     * that null, which makes init close the screen.
     */
    public CircleChannel pickCircleChannel() {
        CircleChannel channel = ChatClient.getInstance().getCircleChannel(chat.getChat_id());
        if (channel != null) {
            return channel;
        }

        List<CircleChannelResponse> list = ChatClient.getInstance().getCircleChannels(chat.getCircle_id());
        if (list == null) {
            return null;
        }

        for (CircleChannelResponse r : list) {
            if (r.getChannels() != null && r.getChannels().size() > 0) {
                return r.getChannels().get(0);
            }
        }
        return null;
    }

    public void switchToChannel(CircleChannel channel) {
        // Moves the new channel's unread count out of the circle chat's total. For example, 12
        // total minus 5 on the channel leaves 7; a negative result is clamped to 0.
        int unreadCount = chat.getUnread_count() - channel.getUnread_count();
        chat.setUnread_count(unreadCount <= 0 ? 0 : unreadCount);
        channel.setUnread_count(0);

        // The chat id follows the channel, as in init, so later saves and message checks use the
        // new channel.
        chat.setChat_id(channel.getChannel_id());
        targetId = channel.getChannel_id();
        title = "# " + channel.getName();
        toolbarTitle.setText(title);
        // The old channel's items, paging cursor, read position and online flag are cleared before
        // the new presenter loads.
        adapter.clear();
        online = false;
        oldestMsgId = 0L;
        readMsgId = 0L;

        // The old presenter is detached before a new one takes over the same chat object.
        presenter.onDetach();
        // Channel id -1 is the featured list, which is read only, so the input bar, more button
        // and user icon are hidden.
        if (TextUtils.equals(channel.getChannel_id(), "-1")) {
            presenter = new FeaturedChatPresenter(this, chat, circleId);
            inputLayout.setVisibility(View.GONE);
            toolbarMore.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
        } else {
            presenter = new ChannelChatPresenter(this, chat);
            if (channel.getPermission() != null && channel.getPermission().getSend_message() == 0) {
                inputLayout.setVisibility(View.GONE);
            } else {
                inputLayout.setVisibility(View.VISIBLE);
            }
            toolbarMore.setVisibility(View.VISIBLE);
            userIcon.setVisibility(View.VISIBLE);
        }

        // When the socket is down, nothing loads here; onWebsocketStateChanged reloads history
        // once it reconnects.
        if (CCWebSocket.getInstance().isConnected()) {
            showLoadingTip();
            presenter.getHistoryMsg(0L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the first load once per init. Cached messages come first so something shows
        // quickly; then the newest server page replaces them when the socket is up.
        if (firstIn) {
            firstIn = false;
            presenter.getSomeMsgFromDB(0L);
            if (CCWebSocket.getInstance().isConnected()) {
                isMessageLoading = true;
                // isMessageLoading lets onWindowFocusChanged show the updating tip while this
                // request is pending.
                presenter.getHistoryMsg(0L);
            }

            // Emotion packages arrive in showGifEmotion, which may come before or after the emoji
            // panel is built.
            presenter.getGifEmotion();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The first focus marks the window ready for popups, then shows the socket state and,
            // if the first server page is still pending, the updating tip.
            activityReady = true;
            checkWss();
            if (!online && isMessageLoading) {
                showLoadingTip();
            }
        }
    }

    public final void setChatBackground(int background) {
        // A background is always child 0 of content, behind the message list. Any ImageView there,
        // including a SimpleDraweeView, is replaced.
        if (content.getChildAt(0) instanceof ImageView) {
            content.removeViewAt(0);
        }
        ImageView imageView = new ImageView(this);
        // -1 is MATCH_PARENT in both directions; FIT_XY stretches the image to fill the area.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        imageView.setImageResource(background);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        content.addView(imageView, 0);
    }

    public final void setChatBackground(final String background) {
        if (content.getChildAt(0) instanceof ImageView) {
            content.removeViewAt(0);
        }
        // An empty string only clears the current background.
        if (TextUtils.isEmpty(background)) return;
        Uri uri = null;
        // A res:/ value names a built-in background by its suffix. _1 and _2 use the int overload,
        // which adds its own view and leaves uri null; _3 to _5 load through Fresco.
        if (background.startsWith("res:/")) {
            switch (background.substring(5)) {
                case "_1":
                    this.setChatBackground(R.drawable.treehole_chat_bg);
                    break;
                case "_2":
                    this.setChatBackground(R.drawable.chat_bg2);
                    break;
                case "_3":
                    uri = UriUtil.getUriForResourceId(R.mipmap._3);
                    break;
                case "_4":
                    uri = UriUtil.getUriForResourceId(R.mipmap._4);
                    break;
                case "_5":
                    uri = UriUtil.getUriForResourceId(R.mipmap._5);
                    break;
                default:
                    // Any other suffix builds a uri for resource id -1.
                    uri = UriUtil.getUriForResourceId(-1);
                    break;
            }
        } else {
            // Anything else is read as a local file path; a missing file leaves no background.
            File file = new File(background);
            if (file.exists()) {
                uri = Uri.fromFile(file);
            }
        }
        if (uri != null) {
            SimpleDraweeView draweeView = new SimpleDraweeView(this);
            draweeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            draweeView.setImageURI(uri);
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            // FOCUS_CROP with focus point (0.5, 1) keeps the bottom centre of the image in view
            // when it is cropped.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            hierarchy.setActualImageFocusPoint(new PointF(0.5f, 1f));
            content.addView(draweeView, 0);
        }
    }

    public final void loadChatBackground() {
        // Queries ObjectBox for this chat's saved background on an io thread. It emits only when a
        // row exists, so with none the stream just completes and nothing changes.
        Observable.<ChatBackground>create(emitter -> {
            QueryBuilder<ChatBackground> builder = DBClient.getInstance().getChatBackgroundBox().query();
            builder.equal(ChatBackground_.chat_uuid, chat.getUuid());
            ChatBackground chatBackground = builder.build().findFirst();
            if (chatBackground != null) {
                emitter.onNext(chatBackground);
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatBackground -> {
                    // Applied on the main thread, as required to touch the content view.
                    setChatBackground(chatBackground.getBackground());
                }, throwable -> {
                    // a missing background is not an error
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundSet(ChatBackground backgrounds) {
        // Posted when a background is chosen; only the chat whose uuid matches applies it, so
        // other open chats ignore it.
        if (TextUtils.equals(backgrounds.getChat_uuid(), chat.getUuid())) {
            setChatBackground(backgrounds.getBackground());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupInputPanel() {
        // The input's action rewrites the whole text through formatMessageText and puts the cursor
        // at the end. It is posted, so the rewrite runs on a later main-loop pass instead of
        // inside the action callback.
        inputText.setAction(() -> {
            inputText.post(() -> {
                inputText.setText(Utils.formatMessageText(ChatActivity.this, inputText.getText().toString()));
                inputText.setSelection(inputText.length());
            });
        });

        // Emoji spans in the input are 20dp square.
        size = (int) Utils.dp2Pixels(this, 20);
        // Drops the watcher from an earlier init before adding a new one, so only one watcher acts
        // on the input.
        inputText.removeTextChangedListener(inputWatcher);
        inputText.addTextChangedListener(inputWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A change at index 0 has no span before it to trim.
                if (start == 0) return;
                // deleting the last char of an emoji or @ span marks the rest of the span for removal
                if (count == 1 && after == 0) {
                    Editable editable = inputText.getText();
                    // position is the index just after the deleted character, so a span ending
                    // there is the one losing its last character.
                    int position = start + count;
                    ImageSpan[] spans = editable.getSpans(position, position, ImageSpan.class);
                    if (spans != null && spans.length > 0) {
                        // If several image spans touch the index, the last one returned is used.
                        ImageSpan span = spans[spans.length - 1];
                        if (editable.getSpanEnd(span) == position) {
                            String source = span.getSource();
                            // The tag's remaining characters are deleted in onTextChanged. For
                            // example, a two-char emoji tag gives spanLength 1, so the character
                            // left behind by the backspace also goes.
                            spanLength = source.length() - 1;
                            editable.removeSpan(span);
                        }
                    }
                    // A coloured span is an @ mention from appendAtString. It covers @name without
                    // the trailing space, so the first backspace removes the space and the next
                    // removes the whole mention.
                    ForegroundColorSpan[] foregroundColorSpans = editable.getSpans(position, position, ForegroundColorSpan.class);
                    if (foregroundColorSpans != null && foregroundColorSpans.length > 0) {
                        ForegroundColorSpan span = foregroundColorSpans[foregroundColorSpans.length - 1];
                        int end = editable.getSpanEnd(span);
                        int intStart = editable.getSpanStart(span);
                        // Example: "@Bob" spans 0 to 4. A backspace at 4 gives start 3 and
                        // spanLength 4 - 0 - 1 = 3, and onTextChanged then deletes indices 0 to 3,
                        // leaving no trace of the mention. Its atMap entry goes too.
                        if (end == position) {
                            spanLength = end - intStart - 1;
                            editable.removeSpan(span);
                            atMap.remove(span);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Finishes a span deletion started in beforeTextChanged by removing the spanLength
                // characters before start. It is reset first, so the replace, which calls this
                // watcher again, doesn't repeat it.
                if (spanLength > -1) {
                    int length = spanLength;
                    spanLength = -1;
                    int position = start - length;
                    if (position >= 0) inputText.getText().replace(position, start, "");
                }
                boolean isAt = false;
                // An @ counts as typed when one character was inserted and it is @, or when a
                // replacement added exactly one character that is @. For example, a keyboard
                // replacing composing "ab" with "ab@" gives start 0, before 2, count 3, and
                // charAt(2) is @.
                if ((count == 1 && s.charAt(start) == '@') || (count - before == 1 && s.charAt(start + before) == '@')) {
                    isAt = true;
                }
                // In a group, typing @ opens the member list with request 12. It offers up to 3
                // recent senders other than me, taken from the newest 40 items.
                if (isAt && type == 1) {
                    List<Object> data = adapter.getData();
                    HashMap userMap = new HashMap<>();
                    for (int i = 0; i < data.size() && i < 40; i++) {
                        Object obj = data.get(i);
                        if (obj instanceof Message) {
                            Message msg = (Message) obj;
                            if (!TextUtils.equals(msg.getFrom_user_id(), me.getUser_id()) && !TextUtils.isEmpty(msg.getFrom_user_name())) {
                                userMap.put(msg.getFrom_user_id(), msg.getFrom_user());
                                // The check comes after put, so the loop stops once 3 distinct
                                // senders are collected.
                                if (userMap.size() > 2) break;
                            }
                        }
                    }
                    if (!userMap.isEmpty()) {
                        Intent intent = new Intent(ChatActivity.this, GroupMemberListActivity.class);
                        intent.putExtra("group_id", targetId);
                        intent.putParcelableArrayListExtra("recent_users", new ArrayList<>(userMap.values()));
                        ChatActivity.this.startActivityForResult(intent, 12);
                    } else {
                        Intent intent = new Intent(ChatActivity.this, GroupMemberListActivity.class);
                        intent.putExtra("group_id", targetId);
                        ChatActivity.this.startActivityForResult(intent, 12);
                    }
                } else if (isAt && type == 4) {
                    // In a circle channel, typing @ opens the circle member list in pick mode,
                    // also with request 12.
                    Intent intent = new Intent(ChatActivity.this, CircleMembersActivity.class);
                    intent.putExtra("return_member", true);
                    intent.putExtra("circle_id", circleId);
                    ChatActivity.this.startActivityForResult(intent, 12);
                }
                // A single inserted character between 0x2600 and 0x2700 that EmojiSheet knows,
                // meaning resId is not -1, is drawn as its emoji image.
                if (count == 1) {
                    char character = s.charAt(start);
                    if (character >= 0x2600 && character <= 0x2700) {
                        String tag = String.valueOf(character);
                        int resId = EmojiSheet.getInstance().getEmojiResourceByTag(tag);
                        if (resId != -1) {
                            Drawable drawable = ContextCompat.getDrawable(ChatActivity.this, resId);
                            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span;
                            // the span's source tag is what beforeTextChanged measures on
                            // deletion.
                            if (drawable != null) drawable.setBounds(0, 0, size, size);
                            CenterImageSpan span = new CenterImageSpan(drawable, tag, DynamicDrawableSpan.ALIGN_BASELINE);
                            inputText.getText().setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } else if (count == 2) {
                    // Two inserted characters are checked as a UTF-16 surrogate pair in the two
                    // listed ranges, and get an image span over both characters when EmojiSheet
                    // has one.
                    char high = s.charAt(start);
                    char low = s.charAt(start + 1);
                    if ((high == 0xD83D && low >= 0xDC00 && low <= 0xDEFF) || (high == 0xD83E && low >= 0xDD00 && low <= 0xDDFF)) {
                        String tag = String.valueOf(new char[]{high, low});
                        int resId = EmojiSheet.getInstance().getEmojiResourceByTag(tag);
                        if (resId != -1) {
                            Drawable drawable = ContextCompat.getDrawable(ChatActivity.this, resId);
                            if (drawable != null) drawable.setBounds(0, 0, size, size);
                            CenterImageSpan span = new CenterImageSpan(drawable, tag, DynamicDrawableSpan.ALIGN_BASELINE);
                            inputText.getText().setSpan(span, start, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty input swaps the extra-actions button for send and starts the typing
                // status; clearing the input swaps them back without stopping the status.
                if (editable.length() > 0) {
                    inputSend.setVisibility(View.VISIBLE);
                    inputOther.setVisibility(View.INVISIBLE);
                    startTyping();
                } else {
                    inputSend.setVisibility(View.GONE);
                    inputOther.setVisibility(View.VISIBLE);
                }
            }
        });

        View sub_panel_emoji = findViewById(R.id.sub_panel_emoji);
        View sub_panel_other = findViewById(R.id.sub_panel_other);

        KeyboardUtil.attach(this, panelRoot, isShowing -> {
            // When the keyboard opens, the emoji icon resets and the list jumps to the newest
            // message; when it closes, the typing status stops.
            if (isShowing) {
                inputEmoji.setImageResource(R.mipmap.ic_chat_emoji);
                llm.scrollToPosition(0);
            } else {
                stopTyping();
            }
        });
        // Links the emoji and extras panels to their buttons. The emoji panel is built the first
        // time it opens, and its button then shows the keyboard icon.
        KPSwitchConflictUtil.attach(panelRoot, inputText, (trigger, isShowing) -> {
            if (isShowing) {
                llm.scrollToPosition(0);
                if (trigger == inputEmoji) {
                    this.initEmojiPanel();
                    inputEmoji.setImageResource(R.mipmap.ic_keyboard);
                } else {
                    inputEmoji.setImageResource(R.mipmap.ic_chat_emoji);
                }
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(sub_panel_emoji, inputEmoji),
                new KPSwitchConflictUtil.SubPanelAndTrigger(sub_panel_other, inputOther));

        // Side padding of the extras panel is 4% of the screen width, for example 43px each side
        // on a 1080px screen.
        int spOther = (int) (getResources().getDisplayMetrics().widthPixels * 0.04f);
        sub_panel_other.setPadding(spOther, sub_panel_other.getPaddingTop(), spOther, sub_panel_other.getPaddingBottom());
        sub_panel_other.findViewById(R.id.chat_send_pic).setOnClickListener(v -> {
            MediaUtils.initAlbum();
            // Picks up to 9 images without the camera; each is sent as its own image message and
            // appended in the order returned.
            Album.image(this)
                    .multipleChoice()
                    .selectCount(9)
                    .camera(false)
                    .widget(Widget.newDarkBuilder(ChatActivity.this).title(R.string.select_picture).statusBarColor(getResources().getColor(R.color.colorPrimary)).toolBarColor(getResources().getColor(R.color.colorPrimary)).build())
                    .onResult(albumFiles -> {
                        if (albumFiles.size() > 0) {
                            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                            for (AlbumFile file : albumFiles) {
                                Message message = presenter.sendImageMsg(new File(file.getPath()));
                                appendNewMessage(message);
                            }
                        }
                    })
                    .start();
        });
        View viewById = sub_panel_other.findViewById(R.id.chat_send_redp);
        // The red packet screen gets the chat type and target; the result with request 9 only
        // closes the panel. Treehole chats hide this entry.
        viewById.setOnClickListener(v -> {
            Intent intent = new Intent(ChatActivity.this, SendRedPackageActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("target_id", targetId);
            startActivityForResult(intent, 9);
        });
        if (type == 3) {
            viewById.setVisibility(View.GONE);
        }
        viewById = sub_panel_other.findViewById(R.id.chat_send_file);
        viewById.setOnClickListener(v -> {
            startActivityForResult(new Intent(ChatActivity.this, FilePickerActivity.class), 11);
        });
        viewById = sub_panel_other.findViewById(R.id.chat_start_trans);
        // Transfers exist only in private chats and target the partner's user id.
        if (type == 0) {
            viewById.setOnClickListener(v -> {
                Intent intent = new Intent(ChatActivity.this, TransferActivity.class);
                intent.putExtra("uid", targetId);
                startActivityForResult(intent, 13);
            });
        } else {
            viewById.setVisibility(View.GONE);
        }
        viewById = sub_panel_other.findViewById(R.id.chat_send_card);
        // Name cards are hidden in treehole chats. Elsewhere the picker gets the type, target and
        // chat name and avatar, and is started without waiting for a result.
        if (type == 3) {
            viewById.setVisibility(View.GONE);
        } else {
            viewById.setOnClickListener(v -> {
                Intent intent = new Intent(ChatActivity.this, NameCardSelectorActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("targetId", targetId);
                intent.putExtra("target_name", chat.getName());
                intent.putExtra("target_avatar", chat.getAvatar_url());
                ChatActivity.this.startActivity(intent);
            });
        }

        // Order chats keep only the picture and transfer entries; transfer is hidden anyway unless
        // type is 0.
        if (type == 8) {
            sub_panel_other.findViewById(R.id.chat_send_redp).setVisibility(View.GONE);
            sub_panel_other.findViewById(R.id.chat_send_file).setVisibility(View.GONE);
            sub_panel_other.findViewById(R.id.chat_send_card).setVisibility(View.GONE);
        }
        // swiping up further than the input bar cancels the recording
        inputVoiceLayout.setOnTouchListener((v, event) -> {
            // Without record permission the touch is not consumed and nothing records.
            if (!recordPermission) return false;
            switch (event.getAction()) {
                // Pressing starts recording and the timer popup and stores the start y. Releasing,
                // or a cancelled gesture, either cancels or stops, and stopRecord's result comes
                // back through onRecordResult.
                case MotionEvent.ACTION_DOWN:
                    presenter.startRecord();
                    this.showRecordingProcess();
                    voiceActionDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Example: with a 150px input bar, a press at y 100 and a release at y -80
                    // moves 180px up, more than 150, so the recording is cancelled.
                    if ((voiceActionDownY - event.getY()) > inputLayout.getHeight()) {
                        presenter.cancelRecord();
                    } else {
                        presenter.stopRecord();
                    }
                    this.dismissRecordingProcess();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While the finger moves, the cancel hint is shown past the same distance and
                    // hidden again below it.
                    if ((voiceActionDownY - event.getY()) > inputLayout.getHeight()) {
                        this.showCancelRecording();
                    } else {
                        this.dismissCancelPopup();
                    }
                    break;
            }
            // Here recordPermission is true, since false returned above, so every touch of the
            // gesture is consumed.
            return recordPermission;
        });
    }

    /**
     * Draws a time stamp item; the Long is epoch milliseconds, formatted by Utils.formatChatTime.
     */
    public class TimeVH extends CommonViewHolder<Long> {

        public TextView time;

        public TimeVH(View itemView) {
            super(itemView);

            time = itemView.findViewById(R.id.chat_time);
        }

        @Override
        public void bindView(Long t) {
            time.setText(Utils.formatChatTime(itemView.getContext(), t));
        }
    }

    /**
     * Empty placeholder for order chats: the system-message layout reused with a grey hint and a
     * 30dp top margin, all set once at creation.
     */
    public class OTCEmptyVH extends CommonViewHolder<Object> {

        public OTCEmptyVH(View itemView) {
            super(itemView);
            TextView txView = itemView.findViewById(R.id.chat_system_message);
            txView.setText(R.string.otc_empty_chat);
            txView.setTextColor(Color.parseColor("#AAAAAA"));
            txView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            param.topMargin = (int) Utils.dp2Pixels(itemView.getContext(), 30);
            itemView.setLayoutParams(param);
        }
    }

    /**
     * Friend request sent by me: my avatar is set once at creation, and tapping the card opens the
     * requested user, whose id is in item_id.
     */
    public class FriendRequestRightVH extends CommonViewHolder<Message> {
        public Message message;
        public SimpleDraweeView avatar;

        public FriendRequestRightVH(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            avatar.setOnClickListener(v -> onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar()));
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                Intent intent = new Intent(ChatActivity.this, UserInfoActivity.class);
                intent.putExtra("uid", message.getItem_id());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;
        }
    }

    /**
     * Centred system line such as a join notice; empty text hides it.
     */
    public class SystemTextVH extends CommonViewHolder<Message> {

        public TextView text;

        public SystemTextVH(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.chat_system_message);
        }

        @Override
        public void bindView(Message t) {
            if (TextUtils.isEmpty(t.getText()))
                text.setVisibility(View.GONE);
            else {
                text.setVisibility(View.VISIBLE);
                text.setText(t.getText());
            }

            // Marks a message read the first time it is bound. It skips my own messages, ones
            // already read, and ids not above readMsgId, then raises readMsgId and bumps the local
            // read time so a rebind doesn't repeat.
            if (!TextUtils.equals(t.getFrom_user_id(), me.getUser_id()) && t.getRead_time() == 0
                    && t.getMessage_id() > readMsgId) {
                readMsgId = t.getMessage_id();
                presenter.haveRead(t.getMessage_id());
                t.increaseReadTime();
            }
        }
    }

    /**
     * Fallback row for item kinds with no holder; the English text is fixed at creation.
     */
    public class NoneVH extends CommonViewHolder<Message> {
        public TextView textView;

        public NoneVH(View view) {
            super(view);
            textView = view.findViewById(R.id.chat_message_not_support);
            textView.setText("Unsupported message, please update your app");
        }
    }

    /**
     * Builds the message adapter and the reverse-laid-out list. Each item class or string key maps
     * to a layout and a holder constructor.
     */
    public final void setupChatContent() {
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // Long items are time stamps and TreeholeChatResponse is the treehole post header; string
        // keys are message kinds, with _l and _r pairs for left and right bubbles.
        builder.addItemType(Long.class, R.layout.item_message_time, TimeVH::new);
        builder.addItemType(TreeholeChatResponse.class, R.layout.item_message_treehole_post, TreeholePostVH::new);
        builder.addItemType("system", R.layout.item_message_system, SystemTextVH::new);
        builder.addItemType("text_l", R.layout.item_message_text_left, TextLeftVH::new);
        builder.addItemType("text_r", R.layout.item_message_text_right, TextRightVH::new);
        builder.addItemType("image_l", R.layout.item_message_image_left, ImageLeftVH::new);
        builder.addItemType("image_r", R.layout.item_message_image_right, ImageRightVH::new);
        builder.addItemType("voice_l", R.layout.item_message_voice_left, VoiceLeftVH::new);
        builder.addItemType("voice_r", R.layout.item_message_voice_right, VoiceRightVH::new);
        // Both red packet sides share RedpVH, which picks its look from the sender at bind time;
        // transfers likewise share TransferVH.
        builder.addItemType("redp_l", R.layout.item_message_redp_left, RedpVH::new);
        builder.addItemType("redp_r", R.layout.item_message_redp_right, RedpVH::new);
        builder.addItemType("redp_candy", R.layout.item_message_redp_group, RedpCandyVH::new);
        builder.addItemType("transfer_l", R.layout.item_message_transfer_left, TransferVH::new);
        builder.addItemType("transfer_r", R.layout.item_message_transfer_right, TransferVH::new);
        builder.addItemType("card_item", R.layout.item_message_item_card, CardItemVH::new);
        builder.addItemType("blog_reminder", R.layout.item_message_blog_card, BlogReminderVH::new);
        builder.addItemType("not_support", R.layout.item_message_not_support, NoneVH::new);
        builder.addItemType("file_l", R.layout.item_message_file_left, FileLeftVH::new);
        builder.addItemType("file_r", R.layout.item_message_file_right, FileRightVH::new);
        builder.addItemType("link_l", R.layout.item_message_link_left, LinkLeftVH::new);
        builder.addItemType("link_r", R.layout.item_message_link_right, LinkRightVH::new);
        builder.addItemType("invite_l", R.layout.item_message_invitation_left, InvitationLeftVH::new);
        builder.addItemType("invite_r", R.layout.item_message_invitation_right, InvitationRightVH::new);
        builder.addItemType("FR_l", R.layout.item_message_friend_request_left, FriendRequestLeftVH::new);
        builder.addItemType("FR_r", R.layout.item_message_friend_request_right, FriendRequestRightVH::new);
        builder.addItemType("namecard_l", R.layout.item_message_namecard_left, NameCardLeftVH::new);
        builder.addItemType("namecard_r", R.layout.item_message_namecard_right, NameCardRightVH::new);
        builder.addItemType("record_l", R.layout.item_message_record_left, MessagesRecordLeftVH::new);
        builder.addItemType("record_r", R.layout.item_message_record_right, MessagesRecordRightVH::new);
        // Retry and next-page both ask for messages older than oldestMsgId: from the server once
        // online, from the database before.
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                if (online) {
                    presenter.getHistoryMsg(oldestMsgId);
                } else {
                    presenter.getSomeMsgFromDB(oldestMsgId);
                }
            }

            @Override
            public void loadNextPage() {
                if (online) {
                    presenter.getHistoryMsg(oldestMsgId);
                } else {
                    presenter.getSomeMsgFromDB(oldestMsgId);
                }
            }
        });
        // A margin item closes the list when no older page remains.
        builder.setFinishView(R.layout.item_margin_view, CommonViewHolder::new);
        builder.setFinishViewEnabled(true);
        builder.addStateType();
        // Order chats also get the empty hint view.
        if (type == 8) {
            builder.setEmptyViewEnabled(true);
            builder.setEmptyView(R.layout.item_message_system, OTCEmptyVH::new);
            builder.addStateType();
        }
        // ChatRVAdapter is given the builder and my user id.
        adapter = new ChatRVAdapter(builder, me.getUser_id());
        // Reverse layout draws index 0 at the bottom, so inserting at 0 adds the newest message
        // there and scrollToPosition(0) shows it.
        llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Swaps the text input for the hold-to-talk button and back.
     */
    public final void toggleVoicePanel() {
        voicePanelOpen = !voicePanelOpen;
        if (voicePanelOpen) {
            inputEmoji.setVisibility(View.GONE);
            inputOther.setVisibility(View.GONE);
            inputText.setVisibility(View.GONE);
            inputVoiceLayout.setVisibility(View.VISIBLE);
            inputVoiceText.setVisibility(View.VISIBLE);
            inputVoice.setImageResource(R.mipmap.ic_voice_back);
            // Opening the voice input also closes the keyboard and any panel, and resets the emoji
            // icon.
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            inputEmoji.setImageResource(R.mipmap.ic_chat_emoji);
            if (!recordPermission) {
                RxPermissions permissions = new RxPermissions(ChatActivity.this);
                // If the permission is already granted, it is cached at once. Otherwise it is
                // requested, and the answer is cached when it arrives, so a touch before then is
                // ignored.
                recordPermission = permissions.isGranted(Manifest.permission.RECORD_AUDIO);
                if (!recordPermission) {
                    permissions.request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(granted -> recordPermission = granted);
                }
            }
        } else {
            inputEmoji.setVisibility(View.VISIBLE);
            inputOther.setVisibility(View.VISIBLE);
            inputText.setVisibility(View.VISIBLE);
            inputVoiceLayout.setVisibility(View.GONE);
            inputVoiceText.setVisibility(View.GONE);
            inputVoice.setImageResource(R.mipmap.ic_chat_voice);
        }
    }

    /**
     * Adds the empty placeholder once, centred with 56dp side margins, for chats other than
     * treehole and order chats, and starts watching content height changes for it.
     */
    public final void addEmptyView() {
        if (type != 3 && type != 8 && emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.item_chat_empty, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.leftMargin = (int) Utils.dp2Pixels(this, 56);
            params.rightMargin = params.leftMargin;
            content.addView(emptyView, params);
            content.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    /**
     * Removes the placeholder and its layout listener together, so the listener never acts on a
     * detached view.
     */
    public final void removeEmptyView() {
        if (emptyView != null) {
            content.removeView(emptyView);
            content.removeOnLayoutChangeListener(layoutChangeListener);
            emptyView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always stops the typing status; the connection popup is closed only
        // when the screen is finishing.
        stopTyping();
        if (this.isFinishing()) {
            dismissTip();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A private chat with no chat id has never held a message and isn't saved. Treehole and
        // order chats are never saved here, and nothing is saved after logout.
        if (type != 0 || !TextUtils.isEmpty(chat.getChat_id())) {
            if (type != 3 && type != 8 && DataCenter.getInstance().isLogin()) {
                ChatClient.getInstance().saveChat(chat);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Slides the screen out to the right on every close.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered before the presenters detach, so no event handler runs against a detached
        // presenter.
        EventBus.getDefault().unregister(this);
        // Clears Glide's memory cache through the application context.
        Glide.get(PrisaniaApplication.getContext()).clearMemory();
        if (presenter != null) {
            presenter.onDetach();
        }
        if (adminPresenter != null) {
            adminPresenter.onDetach();
        }
        if (treeholePresenter != null) {
            treeholePresenter.onDetach();
        }
        //处理chat内的unread_count
        if (chat != null) {
            // Treehole chats reset the stored treehole chat's unread count to 0 and post an update
            // for its list.
            if (type == 3) {
                //重置为0
                TreeholeChat treeholeChat = ChatClient.getInstance().getTreeholeChat(chat.getChat_id());
                if (treeholeChat != null) {
                    treeholeChat.setUnread_count(0);
                }
                EventBus.getDefault().post(new TreeholeChatUpdateEvent(chat.getChat_id()));
            } else {
                //清空未读消息数
                if (ChatClient.getInstance().getChat(chat.getUuid()) != null) {
                    // For a circle, the chat's unread count becomes the sum over all its channels,
                    // which keeps unread from channels other than the one on screen. For example,
                    // channels with 0, 3 and 2 give 5. The channel counts are then saved.
                    if (type == 4) {
                        List<CircleChannelResponse> circleChannels =
                                ChatClient.getInstance().getCircleChannels(circleId);
                        int count = 0;
                        if (circleChannels != null) {
                            for (CircleChannelResponse response : circleChannels) {
                                if (response.getChannels() == null) continue;
                                for (CircleChannel channel : response.getChannels()) {
                                    count += channel.getUnread_count();
                                }
                            }
                        }
                        chat.setUnread_count(count);
                        EventBus.getDefault().post(new UpdateChatEvent(chat, 2));
                        ChatClient.getInstance().saveCircleChannels(circleId);
                    } else {
                        // Other chats become fully read. The newest item, if it is a Message,
                        // becomes the chat's last message for the chat list.
                        chat.setUnread_count(0);
                        List<Object> data = adapter.getData();
                        if (data.size() > 0 && data.get(0) instanceof Message) {
                            chat.setMessage((Message) data.get(0));
                        }
                        EventBus.getDefault().post(new UpdateChatEvent(chat, 2));
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back, on key up, first closes an open emoji or extras panel and is consumed; without a
        // panel it falls through to onBackPressed. Menu acts like the more button.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (panelRoot.getVisibility() == View.VISIBLE) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                inputEmoji.setImageResource(R.mipmap.ic_chat_emoji);
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            onToolbarMoreClicked();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results act; a cancel does nothing.
        if (resultCode == RESULT_OK) {
            // Requests 9 and 13, red packet and transfer, only close the panel here; their
            // messages arrive through the usual events.
            if (requestCode == 9) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            } else if (requestCode == 13) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            } else if (requestCode == 10) {
                // Request 10 sends the returned file uri as an image message.
                Uri uri = data.getData();
                if (uri != null) {
                    File file = new File(uri.getPath());
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                    Message message = presenter.sendImageMsg(file);
                    appendNewMessage(message);
                }
            } else if (requestCode == 11) {  //send pictures or file
                Uri uri = data.getData();
                String mime = data.getStringExtra("file_mime");
                if (uri != null) {
                    File file = new File(uri.getPath());
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                    Message message;
                    // A mime starting with image/ is sent as an image; any other value, or none,
                    // is sent as a file carrying the mime.
                    if (mime != null && mime.startsWith("image/")) {
                        message = presenter.sendImageMsg(file);
                    } else {
                        message = presenter.sendFileMsg(file);
                        message.setFile_mime(mime); //设置文件的mime
                    }
                    appendNewMessage(message);
                }
            } else if (requestCode == 1) {
                // Request 1 comes from group settings; a success result closes the chat too.
                finish();
            } else if (requestCode == 12) { // user picked for an "@" mention
                // The picked user replaces the @ just typed, so deleteAt is true.
                appendAtString(data.getStringExtra("user_id"),
                        data.getStringExtra("user_name"), true);
            } else if (requestCode == 2) {
                // Request 2 is the treehole report; a success dialog shows and closes itself after
                // 3 seconds.
                SuccessDialog dialog = SuccessDialog.showDialog(getSupportFragmentManager(),
                        getString(R.string.treehole_report_success));
                toolbarTitle.postDelayed(dialog::dismissAllowingStateLoss, 3000);
            } else if (requestCode == 3) {
                // Request 3 ends multi-choice if it is still on.
                if (inMultiChoice) {
                    endMultiChoice();
                }
            } else if (requestCode == 4) {
                // Request 4, from the gif manager, redraws the gif page with the edited list.
                gifAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves multi-choice; only outside it does the screen close.
        if (inMultiChoice) {
            endMultiChoice();
        } else {
            super.onBackPressed();
        }
    }

    public void onToolbarBackClicked(View view) {
        // The toolbar back control cancels multi-choice, opens the drawer in circles, or closes
        // the screen.
        if (inMultiChoice) {
            endMultiChoice();
        } else if (type == 4) {
            onDrawerMenuClick();
        } else {
            finish();
        }
    }

    public void onToolbarMoreClicked() {
        // The more button depends on the type. Treehole gets add-friend, delete and report;
        // private opens the partner's profile; circle calls onChannelMoreClicked; the rest open
        // group settings with request 1.
        if (type == 3) {
            TreeholeMoreDialog dialog = new TreeholeMoreDialog();
            dialog.setListener(new TreeholeMoreDialog.OnTreeholeChatMoreListener() {
                @Override
                public void onAddFriend() {
                    // The treehole info presenter is created on first use and answers through the
                    // TreeholeChatContract callbacks.
                    if (treeholePresenter == null) {
                        treeholePresenter = new TreeholeChatInfoPresenter(ChatActivity.this);
                    }
                    treeholePresenter.addPrisaniaFriend(chat.getChat_id());
                    showProgress(null);
                }

                @Override
                public void onDelete() {
                    showDeleteConfirmDialog();
                }

                @Override
                public void onReport() {
                    // The report screen gets the chat as item; a success returns as request 2.
                    Intent intent = new Intent(ChatActivity.this, TreeholeReportActivity.class);
                    intent.putExtra("item_type", "chat");
                    intent.putExtra("item_id", chat.getChat_id());
                    startActivityForResult(intent, 2);
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        } else if (type == 0) {
            onAvatarClick(targetId, null, null);
        } else if (type == 4) {
            onChannelMoreClicked();
        } else {
            Intent intent = new Intent(this,
                    GroupSettingActivity.class);
            intent.putExtra("gid", chat.getGroup_id());
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Red confirm before deleting the treehole chat. On yes, the presenter deletes it and
     * onDeleteSuccess or onDeleteError closes the progress.
     */
    public final void showDeleteConfirmDialog() {
        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, getString(R.string.treehole_delete_chat_confirm)
                , getString(R.string.confirm_text), getString(R.string.cancel));
        dialog.setRedOkButton(true);
        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                if (treeholePresenter == null) {
                    treeholePresenter = new TreeholeChatInfoPresenter(ChatActivity.this);
                }
                treeholePresenter.deleteChat(chat.getChat_id());
                showProgress(null);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showChatInfo(TreeholeChatResponse response) {
        // Appends the treehole post header after the oldest message, which puts it at the top of
        // the reverse list. False is the same flag appendHistoryMsg passes when no older page
        // remains.
        adapter.append(new Object[]{response}, false);
    }

    @Override
    public void onDeleteSuccess() {
        // After deletion the screen closes; the error case stays open with a long toast.
        dismissProgress();
        finish();
    }

    @Override
    public void onDeleteError(String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    public void onInputVoiceClicked() {
        toggleVoicePanel();
    }

    public void onInputSendClicked() {
        // Empty input sends nothing. Otherwise the text is sent with the reply target, if any, and
        // the input and reply bar are cleared.
        String text = inputText.getText().toString();
        if (text.length() > 0) {
            // Mentions are encoded only in groups; elsewhere the spans' text is sent as typed.
            if (atMap.size() > 0 && type == 1) {
                StringBuilder sb = new StringBuilder();
                Editable mEditable = inputText.getText();
                // Collects every coloured span in the whole input; only those that match the
                // checks below become mentions.
                ForegroundColorSpan[] spans = mEditable.getSpans(0, mEditable.length(), ForegroundColorSpan.class);
                // Spans are sorted by their start offset because getSpans gives no guaranteed
                // order, and the rebuild loop below walks the text left to right. Out-of-order
                // spans would fail the editSelectStart <= spanStart check and be left out.
                Arrays.sort(spans, (o1, o2) ->
                        mEditable.getSpanStart(o1) - mEditable.getSpanStart(o2));
                // End of the text already copied into sb; each accepted mention moves it to that
                // span's end.
                int editSelectStart = 0;
                for (ForegroundColorSpan span : spans) {
                    int spanStart = mEditable.getSpanStart(span);
                    int spanEnd = mEditable.getSpanEnd(span);
                    // A mention span must start at or after the end of the text already copied (a
                    // mention may open the message or follow another at once) and cover at least
                    // two characters, the "@" plus one of the name. Spans that were cut down or
                    // removed by editing are skipped and stay as plain text.
                    if (spanStart >= 0 && spanEnd >= 0 && editSelectStart <= spanStart && spanStart + 1 < spanEnd && spanEnd <= mEditable.length()) {
                        // Example: "hi @Bob ok" with a span over 3 to 7 gives "hi " plus [ and the
                        // encoded mention of Bob plus ], then " ok" from the tail step.
                        sb.append(mEditable.subSequence(editSelectStart, spanStart));
                        // The display name sent is the span text without its leading @, and the
                        // user id comes from atMap.
                        sb.append("[").append(buildAtString(atMap.get(span), mEditable.subSequence(spanStart + 1, spanEnd).toString())).append("]");
                        editSelectStart = spanEnd;
                    }
                }
                // Copies whatever follows the last accepted mention.
                if (editSelectStart < mEditable.length()) {
                    sb.append(mEditable.subSequence(editSelectStart, mEditable.length()));
                }
                text = sb.toString();
                // The mention map is cleared after each send; the span objects leave with the text
                // cleared below.
                atMap.clear();
            }
            // Leading and trailing spaces are trimmed before sending; the returned local message
            // is shown at once in its sending state.
            Message msg = presenter.sendTextMsg(text.trim(), replyMsg, replyUser);
            appendNewMessage(msg);
            stopTyping();
            // Clearing the input runs the watcher, which swaps the send button back to the extras
            // button.
            inputText.setText(null);
            dismissReplyView();
        }
    }

    public final String buildAtString(String id, String name) {
        // Encodes a mention as a JSON object with type at, the user id and display name, then
        // Base64. NO_WRAP keeps the output on one line so it fits between the brackets.
        Map<String, String> params = new HashMap<>();
        params.put("type", "at");
        params.put("to_user_id", id);
        params.put("display_name", name);
        JSONObject object = new JSONObject(params);
        String stringMsg = object.toString();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return Base64.encodeToString(stringMsg.getBytes(), Base64.NO_WRAP);
    }

    public void appendAtString(String id, String name, boolean deleteAt) {
        // Does nothing unless both the id and the name are non-empty.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            // Inserts @name followed by a space. The colour span covers @name only, so the
            // trailing space is outside it.
            SpannableString spannableString = new SpannableString(String.format("@%s ", name));
            ForegroundColorSpan span = new ForegroundColorSpan(spanColor);
            spannableString.setSpan(span, 0, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Editable mEditable = inputText.getText();
            int selectStart = inputText.getSelectionStart();
            // With no cursor the mention is appended; otherwise it goes at the cursor.
            if (selectStart == -1) {
                mEditable.append(spannableString);
            } else {
                if (deleteAt) {
                    // With deleteAt, the character just before the cursor, the @ that opened the
                    // picker, is replaced by the mention.
                    selectStart--;
                    mEditable.delete(selectStart, selectStart + 1);
                    mEditable.insert(selectStart, spannableString);
                } else {
                    mEditable.insert(selectStart, spannableString);
                }
            }
            inputText.requestFocus();
            // The span object is the key; onInputSendClicked finds the id by it when sending.
            atMap.put(span, id);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput brings the keyboard up after the picker closed it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onError(int errorNo, String msg) {
        // Closes any progress and toasts the message; error -1000 also shows the free_call_over
        // dialog.
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (errorNo == -1000) {
            CommonAlertDialog.getInstance(null, getString(R.string.free_call_over), getString(R.string.ok_ok), null)
                    .show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onError(int resId) {
        // Resource-id errors only toast.
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordResult(File file, float duration) {
        // Recordings shorter than 1 second are dropped; for example 0.6 seconds sends nothing.
        if (duration >= 1) {
            appendNewMessage(presenter.sendVoiceMsg(file, duration));
        }
        // Closes the recording popup if it is still up.
        if (recording) {
            dismissRecordingProcess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onSendSuccess(SentMsgEvent event) {
        // The event carries the local copy, if this device created one, and the server's copy;
        // messages of other chats are ignored.
        Message localMessage = event.getLocalMessage();
        Message actualMessage = event.getMessage();
        if (!isMessageBelongChat(actualMessage)) {
            return;
        }
        // With no local copy, private, group and circle chats pass the message to the presenter
        // and append it; treehole chats close the progress and append it; other types ignore it.
        if (localMessage == null) {
            if (type == 0 || type == 1 || type == 4) {
                presenter.sentMsg(actualMessage);
                appendNewMessage(actualMessage);
            } else if (type == 3) {
                dismissProgress();
                appendNewMessage(actualMessage);
            }
        } else {
            String uuid = localMessage.getUuid();
            List<Object> data = adapter.getData();
            // The local copy is found by uuid and takes the server id and status 0, sent.
            int position = findMessage(data, uuid);
            if (position >= 0) {
                Message msg = (Message) data.get(position);
                msg.setMessage_id(actualMessage.getMessage_id());
                msg.setStatus(0);
                // A payload makes RecyclerView bind with payloads, and the holders' payload
                // overloads redraw only the send state.
                adapter.notifyItemChanged(position, actualMessage.getStatus());
            }
            // While only cached data shows, the server copy is kept so the first server page,
            // which clears the list, can put it back.
            if (!online) {
                holdMessage.add(event.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onSendFailure(SentMsgErrorEvent event) {
        // The failed local copy is found by uuid and gets status -1, which the holders draw as an
        // error icon that offers a resend.
        String uuid = event.getMessage().getUuid();
        List<Object> data = adapter.getData();
        int position = findMessage(data, uuid);
        if (position >= 0) {
            Message msg = (Message) data.get(position);
            msg.setStatus(-1);
            adapter.notifyItemChanged(position, msg.getStatus());
        }
    }

    @Override
    public void showSomeMsgFromDB(List<Message> list) {
        // Database pages are used only until the first server page arrives.
        if (!online) {
            appendHistoryMsg(list);
        }
    }

    @Override
    public void showHistoryMsg(List<Message> data) {
        // The first server page after a reset replaces everything shown, including cached items.
        if (!online) {
            adapter.clear();
        }
        online = true;
        isMessageLoading = false;
        // The connection tip closes only if the socket is still connected; otherwise it keeps
        // showing the socket state.
        if (CCWebSocket.getInstance().isConnected()) {
            dismissTip();
        }

        // These checks run only when the list is empty, which is the first page after a reset.
        if (adapter.size() == 0) {
            // The placeholder shows when the page is empty, or holds only a single system message
            // that is not a candy message.
            if (data == null || data.isEmpty() || (data.size() == 1 && !TextUtils.isEmpty(data.get(0).getSystem_message_type())
                    && !TextUtils.equals(data.get(0).getSystem_message_type(), "candy"))) {
                addEmptyView();
            } else {
                removeEmptyView();
            }
            // Held server copies not already in the page by id are added at index 0, the newest
            // end, then the hold list empties.
            if (holdMessage.size() > 0) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                for (Message msg : holdMessage) {
                    if (!containMessage(data, msg)) {
                        data.add(0, msg);
                    }
                }
                holdMessage.clear();
            }
        }

        // Appends as an older page; on a first page the list is empty, so it simply becomes the
        // list.
        appendHistoryMsg(data);

        // A pending jump to a replied-to message scrolls it to mid-screen and rebinds it so its
        // holder flashes. If it isn't loaded even now, the jump is dropped with a toast.
        if (jumpingMsgId > 0) {
            int position = findMessageById(adapter.getData(), jumpingMsgId);
            if (position >= 0) {
                llm.scrollToPositionWithOffset(position, content.getHeight() / 2);
                adapter.notifyItemChanged(position);
            } else {
                jumpingMsgId = 0;
                Toast.makeText(this, "The reply message is too old", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final boolean containMessage(List<Message> data, Message message) {
        // Compares by message id only.
        for (Message msg : data) {
            if (message.getMessage_id() == msg.getMessage_id()) {
                return true;
            }
        }
        return false;
    }

    public final void appendHistoryMsg(List<Message> data) {
        // Builds items oldest first, adding a time stamp whenever a message is more than 5 minutes
        // after the last stamped message, then reverses them. Example, newest first: 12:30, 12:29,
        // 12:20, 12:18, 12:00 gives 12:30, 12:29, [12:29], 12:20, 12:18, [12:18], 12:00, [12:00].
        loadFinish = false;
        if (data != null && data.size() > 0) {
            List<Object> temp = new ArrayList<>();
            // data is newest first, so its last element is the oldest message and becomes the
            // paging cursor.
            Message lastMessage = data.get(data.size() - 1);
            oldestMsgId = lastMessage.getMessage_id();
            temp.add(lastMessage.getCreateTimeMillis());
            temp.add(lastMessage);

            // Each gap is measured from the last message that got a stamp, not from the previous
            // message, so a run of messages 3 minutes apart gets a new stamp only once more than 5
            // minutes have passed since the last one.
            for (int i = data.size() - 2; i >= 0; i--) {
                if (data.get(i).getCreateTimeMillis() - lastMessage.getCreateTimeMillis() > 5 * 60 * 1000) {
                    lastMessage = data.get(i);
                    temp.add(lastMessage.getCreateTimeMillis());
                }
                temp.add(data.get(i));
            }
            // The reversed items sit with each group's messages before its stamp, which the
            // reverse layout draws above them.
            Collections.reverse(temp);
            // A page of fewer than 10 messages means no older history; the adapter is told so and
            // loadFinish is set.
            if (data.size() < 10) {
                // no more message
                adapter.append(temp.toArray(), false);
                loadFinish = true;
            } else {
                adapter.append(temp.toArray(), true);
            }
        } else {
            // no more message
            adapter.append(null, false);
            loadFinish = true;
        }
        // A treehole chat fetches its post info once the server history is fully loaded;
        // showChatInfo adds it above the oldest message.
        if (online && type == 3 && loadFinish) {
            if (treeholePresenter == null) {
                treeholePresenter = new TreeholeChatInfoPresenter(this);
            }
            treeholePresenter.getChatInfo(chat.getChat_id());
            adapter.showLoadingView();
        }
    }

    @Override
    public void getHistoryMsgFailure(String msg) {
        // A failure always toasts. Once online, it also drops any pending reply jump and shows a
        // retry row, whose retry re-requests the same page.
        isMessageLoading = false;
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        if (CCWebSocket.getInstance().isConnected()) {
            dismissTip();
        }
        if (online) {
            jumpingMsgId = 0;
            adapter.showLoadingFailure(msg);
        }
    }

    @Override
    public void onPlayVoiceComplete() {
        // Stops the previous voice: its wave animation, its loading spinner and its timer. The
        // timer text goes back to the full length rounded to whole seconds, for example 7.6
        // seconds shows 00:08. The same controller is set on the wave view again after stopping.
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
            animatingView.setController(animatingView.getController());
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView = null;
        }
        if (playingView != null) {
            playingView.removeCallbacks(playTimeRunnable);
            int time = Math.round(duration);
            playingView.setText(String.format("%02d:%02d", (time % 3600) / 60, time % 60));
        }
    }

    @Override
    public void onStartLoadVoice() {
        // Shows the spinner of the holder that started playback.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadVoiceComplete() {
        // When the voice is ready, the wave animates and the timer counts from 00:00, ticking each
        // second through playTimeRunnable.
        if (animatable != null) {
            animatable.start();
            playTime = 0;
            playingView.setText(String.format("%02d:%02d", (playTime % 3600) / 60, playTime % 60));
            playingView.postDelayed(playTimeRunnable, 1000);
        }

        // The spinner is hidden and released, so a later onStartLoadVoice does nothing until
        // another voice is tapped.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView = null;
        }
    }

    @Override
    public void onOpenCandySuccess() {
        dismissProgress();
        // Only candy messages, those with a cid, open the candy dialog, store the opened state as
        // a group message and refresh their row at pos.
        if (!TextUtils.isEmpty(redpMsg.getCid())) {
            CandyOpenDialog.getInstance(redpMsg.getCandy_title(), redpMsg.getAmount(), redpMsg.getCoin())
                    .show(getSupportFragmentManager(), null);
            redpMsg.setOpened(true);
            ChatClient.getInstance().putGroupMessage(new GroupMessage(redpMsg));
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onOpenRedpSuccess(RedpResponse data) {
        dismissProgress();
        // The opened packet is shown with the sender from the info response; private packets open
        // the single-receiver screen, others the group screen.
        RedpInfo hongbao = data.getHongbao();
        hongbao.setUser(redpUser);
        if (TextUtils.equals(hongbao.getType(), "user")) {
            Intent i = new Intent(this, RedpInfoActivity.class);
            i.putExtra("hongbao", hongbao);
            startActivity(i);
        } else {
            Intent i = new Intent(this, RedpGroupInfoActivity.class);
            i.putExtra("hongbao", hongbao);
            startActivity(i);
        }
        // The open dialog closes even with state already saved.
        if (redpOpenDialog != null) {
            redpOpenDialog.dismissAllowingStateLoss();
            redpOpenDialog = null;
        }
        // The stored message is marked opened only if it is the packet just opened, then saved as
        // a private or group message and its row at pos refreshed.
        if (TextUtils.equals(redpMsg.getHongbao_id(), hongbao.getHongbao_id())) {
            redpMsg.setOpened(true);
            if (type == 0) {
                ChatClient.getInstance().putMessage(redpMsg);
            } else {
                ChatClient.getInstance().putGroupMessage(new GroupMessage(redpMsg));
            }
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onOpenRedpFailure(int errorCode, String msg) {
        dismissProgress();
        // Error code 10 switches the open dialog to its sold-out view; other errors, or no dialog,
        // toast the message.
        if (errorCode == 10 && redpOpenDialog != null) {
            redpOpenDialog.showOutView();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShowRedpInfo(RedpResponse data) {
        dismissProgress();
        RedpInfo redp = data.getHongbao();
        redpUser = redp.getUser();
        // expire_time is in seconds, hence * 1000L against the clock in milliseconds.
        boolean expired = System.currentTimeMillis() > redp.getExpire_time() * 1000L;
        if (type == 0) {
            if (redp.isIs_opened_by_me() || TextUtils.equals(me.getUser_id(), redp.getUser_id())) {
                Intent i = new Intent(this, RedpInfoActivity.class);
                i.putExtra("hongbao", redp);
                startActivity(i);
                return;
            }
        } else {
            if (redp.isIs_opened_by_me()) {
                Intent i = new Intent(this, RedpGroupInfoActivity.class);
                i.putExtra("hongbao", redp);
                startActivity(i);
                return;
            }
        }


        // Builds a new open dialog for each tap and keeps it in redpOpenDialog so the open result
        // can close it.
        redpOpenDialog = new RedpOpenDialog();
        redpOpenDialog.setHongbaoId(redp.getHongbao_id());
        redpOpenDialog.setRedpType(redpType);
        // Private packets show the sender's avatar and name; group packets show a default image,
        // the sender's name and a tip line.
        if (type == 0) {
            redpOpenDialog.setTargetAvatr(redp.getUser().getAvatar_url());
            redpOpenDialog.setTargetName(redp.getUser().getDisplayName());
        } else {
            Uri uri = UriUtil.getUriForResourceId(R.mipmap.ic_redp_open_default);
            redpOpenDialog.setTargetAvatr(uri.toString());
            redpOpenDialog.setTargetName(redp.getUser().getDisplayName());
            redpOpenDialog.setTip(getString(R.string.redp_send_text));
        }
        // An active packet with packets left shows its remark and can be opened. Example: quantity
        // 5 with open_num 5 counts as out even if not expired.
        if (!expired && redp.getOpen_num() < redp.getQuantity()) {
            redpOpenDialog.setText(redp.getRemark());
        } else {
            redpOpenDialog.setExpired(expired);
            redpOpenDialog.setOut(true);
        }
        // Show leads to the details screen without opening the packet.
        redpOpenDialog.setOnShowClickListener(v -> {
            if (type == 0) {
                Intent i = new Intent(this, RedpInfoActivity.class);
                i.putExtra("hongbao", redp);
                startActivity(i);
            } else {
                Intent i = new Intent(this, RedpGroupInfoActivity.class);
                i.putExtra("hongbao", redp);
                startActivity(i);
            }
        });
        // Open shows progress and asks the presenter to open the packet; the answer comes in
        // onOpenRedpSuccess or onOpenRedpFailure.
        redpOpenDialog.setOnOpenClickListener(v -> {
            showProgress(getString(R.string.loading));
            presenter.openRedp(redp.getHongbao_id());
        });
        redpOpenDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onRedpInfoError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void showGroupInfo(Group group) {
        // Applies group info only in a group chat and only for this group; it serves both the
        // presenter's answer and Group events on the bus.
        if (type == 1 && TextUtils.equals(chat.getGroup_id(), group.getGroup_id())) {
            View pinedMessageLayout = findViewById(R.id.pined_message_layout);
            TextView pinedMessageTV = findViewById(R.id.pined_message);
            boolean refresh = false;
            chat.setMember_count(group.getMember_count());
            // click_url_in_big_group arrives as a string, and only "1" counts as on.
            chat.setClick_url_in_big_group(TextUtils.equals("1", group.getClick_url_in_big_group()) ? 1 : 0);
            toolbarSubtitle.setText(getString(R.string.group_member_count, group.getMember_count()));
            // A group with an intro pins it above the messages; the banner's close hides it and
            // tapping it opens the full text.
            if (!TextUtils.isEmpty(group.getIntro())) {
                pinedMessageLayout.setVisibility(View.VISIBLE);
                pinedMessageTV.setText(group.getIntro());
                pinedMessageLayout.findViewById(R.id.close).setOnClickListener((v) -> pinedMessageLayout.setVisibility(View.GONE));
                pinedMessageLayout.setOnClickListener((v) -> {
                    Intent i = new Intent(ChatActivity.this, TextActivity.class);
                    i.putExtra("text", group.getIntro());
                    i.putExtra("type", 1);
                    startActivity(i);
                });
            }
            // A changed admin id changes which senders get the admin badge and links, so every row
            // is redrawn.
            if (group.getAdmin_user() != null && !TextUtils.equals(chat.getAdmin_user_id(), group.getAdmin_user().getUser_id())) {
                chat.setAdmin_user_id(group.getAdmin_user().getUser_id());
                refresh = true;
            }
            // In groups of more than 50 members, the link flag follows the group setting, and a
            // change redraws every row.
            if (chat.getMember_count() > 50 && linkifyFlag != (TextUtils.equals("1", group.getClick_url_in_big_group()))) {
                linkifyFlag = !linkifyFlag;
                refresh = true;
            }
            if (refresh) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void showWssTip(int status) {
        // Does nothing while finishing or before the first window focus. It reuses one popup
        // window with its content rebuilt for the status: -1 error, 1 connecting, anything else
        // connected.
        if (!isFinishing() && activityReady) {
            View contentView;
            if (wssPopupWindow == null) {
                contentView = LayoutInflater.from(this).inflate(R.layout.popup_chat_wss, null);
                contentView.setBackground(ShapeDrawableUtils.createBorder(Color.WHITE, (int) Utils.dp2Pixels(this, 16)));
                wssPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, (int) Utils.dp2Pixels(this, 32));
            } else {
                contentView = wssPopupWindow.getContentView();
            }

            TextView statusText = contentView.findViewById(R.id.status_text);
            ImageView statusIcon = contentView.findViewById(R.id.status_icon);
            ProgressBar progressBar = contentView.findViewById(R.id.processing);
            if (status == -1) { // 错误
                statusText.setTextColor(Color.parseColor("#EA4747"));
                statusText.setText(R.string.wss_connect_error);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_network_warn);
                progressBar.setVisibility(View.GONE);
            } else if (status == 1) { // 正在连接
                statusText.setTextColor(Color.parseColor("#444444"));
                statusText.setText(R.string.ws_connecting_text);
                statusIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else { // 连接成功
                statusText.setTextColor(Color.parseColor("#444444"));
                statusText.setText(R.string.wss_connected_text);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_network_tick);
                progressBar.setVisibility(View.GONE);
                // One second after connecting, the tip either closes, if the first server page is
                // in, or turns into the updating tip.
                toolbarTitle.postDelayed(() -> {
                    if (online) {
                        dismissTip();
                    } else {
                        showLoadingTip();
                    }
                }, 1000);
            }
            wssPopupWindow.setElevation(Utils.dp2Pixels(this, 10));
            // The tip sits 46dp below the toolbar in private chats and 61dp below it in others.
            int y = (int) (type == 0 ? Utils.dp2Pixels(this, 46) : Utils.dp2Pixels(this, 61));
            wssPopupWindow.showAtLocation(toolbarContent, Gravity.TOP, 0, y + toolbarContent.getBottom());
        }
    }

    public final void dismissTip() {
        // Dismisses and drops the popup; the next tip builds a new window.
        if (wssPopupWindow != null) {
            wssPopupWindow.dismiss();
            wssPopupWindow = null;
        }
    }

    public final void checkWss() {
        // When connected, the tip closes only once server data is in, so a pending loading tip
        // stays up.
        if (CCWebSocket.getInstance().isConnected()) {
            if (online) {
                dismissTip();
            }
        } else if (CCWebSocket.getInstance().isConnecting()) {
            showWssTip(1);
        } else {
            showWssTip(-1);
        }
    }

    public final void showLoadingTip() {
        // Shows the updating tip, reusing the popup window, only while server data hasn't arrived
        // and the window is ready.
        if (!isFinishing() && !online && activityReady) {
            View contentView;
            if (wssPopupWindow == null) {
                contentView = LayoutInflater.from(this).inflate(R.layout.popup_chat_wss, null);
                contentView.setBackground(ShapeDrawableUtils.createBorder(Color.WHITE, (int) Utils.dp2Pixels(this, 16)));
                wssPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, (int) Utils.dp2Pixels(this, 32));
            } else {
                contentView = wssPopupWindow.getContentView();
            }

            TextView statusText = contentView.findViewById(R.id.status_text);
            ImageView statusIcon = contentView.findViewById(R.id.status_icon);
            ProgressBar progressBar = contentView.findViewById(R.id.processing);
            statusText.setTextColor(Color.parseColor("#444444"));
            statusText.setText(R.string.updating_text);
            statusIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            wssPopupWindow.setElevation(Utils.dp2Pixels(this, 10));
            int y = (int) (type == 0 ? Utils.dp2Pixels(this, 46) : Utils.dp2Pixels(this, 61));
            wssPopupWindow.showAtLocation(toolbarContent, Gravity.TOP, 0, y + toolbarContent.getBottom());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebsocketStateChanged(WebsocketConnectEvent event) {
        // Status 1 marks connecting in the title and tip. Status 0 restores the title and reloads
        // history from scratch with online false, so the first page replaces the list. Any other
        // status shows the error tip.
        if (event.getStatus() == 1) {
            toolbarTitle.setText(R.string.ws_connecting_text);
            showWssTip(1);
        } else {
            toolbarTitle.setText(title);
            if (event.getStatus() == 0) {
                showWssTip(0);
                online = false;
                oldestMsgId = 0L;
                presenter.getHistoryMsg(0L);
            } else {
                showWssTip(-1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindRoomEvent(BindRoomEvent event) {
        // A room rebind refreshes group info in group chats.
        if (type == 1) {
            presenter.getGroupInfo(chat.getGroup_id());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMemberDeleteEvent(GroupMemberEvent event) {
        if (type == 1) {
            // Redraws the member count from the chat object after a member change.
            toolbarSubtitle.setText(getString(R.string.group_member_count, chat.getMember_count()));
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onTreeholeMessageReceived(TreeholeMsgEvent event) {
        // Adds incoming treehole messages for this chat; messages for other chats only raise the
        // toolbar unread count.
        if (type != 3) return;
        Message message = event.getMessage();
        if (TextUtils.equals(message.getChat_id(), chat.getChat_id())) {
            // Marks the event read for lower-priority subscribers, which run after this priority
            // 10 handler.
            event.setRead(true);
            List<Object> list = adapter.getData();

            // A message equal by id to the newest item is a duplicate and is skipped; only the
            // newest item is checked.
            if (list.size() > 0 && list.get(0) instanceof Message) {
                if (message.getMessage_id() == ((Message) list.get(0)).getMessage_id()) {
                    return;
                }
            }
            appendNewMessage(message);
        } else {
            unreadCount++;
            // In multi-choice the back view reads cancel, so only the count field changes.
            if (!inMultiChoice) {
                toolbarBack.setText(String.valueOf(unreadCount));
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onReadMessageReceived(TreeholeReadEvent event) {
        if (type != 3) return;
        Message message = event.getMessage();
        if (TextUtils.equals(message.getChat_id(), chat.getChat_id())) {
            List<Object> list = adapter.getData();

            // Finds the newly read message and the previously read one. Both are refreshed along
            // with the messages between them so their ticks update. Example: new at index 3, old
            // at 10 refreshes 8 items; if the old one is not loaded, everything from 3 to the end
            // is refreshed.
            int position = findMessageById(list, message.getMessage_id());
            int latestIndex = findMessageById(list, lastestReadMsgId);

            if (position >= 0) {
                Message msg = (Message) list.get(position);
                msg.setRead_time(message.getRead_time());

                // The read message becomes the newest read one, which holders compare against when
                // drawing ticks.
                lastestReadMsgId = msg.getMessage_id();

                if (latestIndex > position) {
                    adapter.notifyItemRangeChanged(position, (latestIndex - position) + 1, message.getStatus());
                } else {
                    adapter.notifyItemRangeChanged(position, list.size() - position, message.getStatus());
                }
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onGroupMessageReceived(GroupMsgEvent event) {
        if (type != 1) return;

        Message message = event.getMessage();
        // Only messages of this group are added; other groups raise the unread count.
        if (TextUtils.equals(message.getGroup_id(), targetId)) {
            event.setRead(true);
            List<Object> list = adapter.getData();

            if (list.size() > 0 && list.get(0) instanceof Message) {
                if (message.getMessage_id() == ((Message) list.get(0)).getMessage_id()) {
                    return;
                }
            }
            appendNewMessage(message);
        } else {
            unreadCount++;
            if (!inMultiChoice) {
                toolbarBack.setText(String.valueOf(unreadCount));
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onChannelMessageReceived(ChannelMsgEvent event) {
        if (type != 4) return;

        Message message = event.getMessage();
        // A message for the shown channel is added, and the presenter is asked for its sender's
        // display name, which comes back in showDisplayName.
        if (TextUtils.equals(message.getChannel_id(), targetId)) {
            event.setRead(true);

            List<Object> list = adapter.getData();
            if (list.size() > 0 && list.get(0) instanceof Message) {
                if (message.getMessage_id() == ((Message) list.get(0)).getMessage_id()) {
                    return;
                }
            }
            presenter.getDisplayName(message);
            appendNewMessage(message);
        } else if (TextUtils.equals(message.getCircle_id(), circleId)) {
            event.setRead(true);
            chat.increaseUnreadCount();
            CircleChannel channel = ChatClient.getInstance().getCircleChannel(message.getChannel_id());
            if (channel != null) {
                channel.increaseUnreadCount();
            } else {
                newChannelCreated();
            }
            updateDrawer();
        } else {
            // Messages from other circles only refresh the circle drawer.
            updateCircleDrawer();
        }
    }

    @Override
    public void showDisplayName(Message message) {
        // Redraws the row of a message whose sender name has just been resolved; a message no
        // longer in the list is ignored.
        List<Object> list = adapter.getData();
        int index = findMessageById(list, message.getMessage_id());
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onCircleDelete(CircleDeleteEvent event) {
        // The screen closes when its own circle is deleted.
        if (type == 4 && TextUtils.equals(event.getCircleId(), circleId)) {
            finish();
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onChannelDelete(ChannelDeleteEvent event) {
        if (type != 4) return;

        // Refreshes circle data on any channel deletion in a circle screen.
        onCircleUpdate();

        // If the shown channel was deleted, it moves to the first channel of the first non-empty
        // group, or closes when none is left.
        if (TextUtils.equals(event.getChannelId(), targetId)) {
            List<CircleChannelResponse> responses = ChatClient.getInstance().getCircleChannels(circleId);
            CircleChannel selectedChannel = null;
            if (responses != null) {
                for (CircleChannelResponse response : responses) {
                    if (response.getChannels() != null && !response.getChannels().isEmpty()) {
                        selectedChannel = response.getChannels().get(0);
                        break;
                    }
                }
            }

            if (selectedChannel == null) {
                finish();
            } else {
                switchToChannel(selectedChannel);
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onCircleUpdate(CircleUpdateEvent event) {
        // Only an update to this circle refreshes it.
        if (type == 4 && TextUtils.equals(event.getCircleId(), circleId)) {
            onCircleUpdate();
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onChannelUpdated(ChannelUpdateEvent event) {
        if (type != 4) return;
        CircleChannel channel = event.getChannel();
        // Updates to this circle's channels refresh the circle; if it is the shown channel, the
        // title takes the new name.
        if (TextUtils.equals(channel.getCircle_id(), circleId)) {
            if (TextUtils.equals(channel.getChannel_id(), targetId)) {
                title = "# " + channel.getName();
                toolbarTitle.setText(title);
            }
            onCircleUpdate();
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onOTCMessageReceived(OTCMsgEvent event) {
        if (type != 8) return;

        Message message = event.getMessage();
        // Adds order messages for this order, skipping ones sent by me, whose local copies are
        // already shown.
        if (TextUtils.equals(message.getOrder_no(), targetId) &&
                !TextUtils.equals(message.getUser_id(), me.getUser_id())) {
            event.setRead(true);
            List<Object> list = adapter.getData();

            if (list.size() > 0 && list.get(0) instanceof Message) {
                if (message.getMessage_id() == ((Message) list.get(0)).getMessage_id()) {
                    return;
                }
            }
            appendNewMessage(message);
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onMessageReceived(UserMsgEvent event) {
        if (type != 0) return;

        Message message = event.getMessage();
        // A private message belongs here if the partner sent it or it was sent to the partner;
        // anything else raises the unread count.
        if (TextUtils.equals(message.getFrom_user_id(), targetId) || TextUtils.equals(message.getTo_user_id(), targetId)) {
            event.setRead(true);
            List<Object> list = adapter.getData();

            if (list.size() > 0 && list.get(0) instanceof Message) {
                if (message.getMessage_id() == ((Message) list.get(0)).getMessage_id()) {
                    return;
                }
            }
            appendNewMessage(message);

            // A chat built from a user has no chat id until its first message, which supplies it.
            if (TextUtils.isEmpty(chat.getChat_id())) {
                chat.setChat_id(message.getChat_id());
            }

            if (isTyping) {
                toolbarTitle.postDelayed(delayStopTyping, 3000);
            }
        } else {
            unreadCount++;
            if (!inMultiChoice) {
                toolbarBack.setText(String.valueOf(unreadCount));
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onReadMessageReceived(UserReadEvent event) {
        if (type != 0) return;

        Message message = event.getMessage();
        // Same range refresh as the treehole read handler, for private chats.
        if (TextUtils.equals(message.getFrom_user_id(), targetId) || TextUtils.equals(message.getTo_user_id(), targetId)) {
            List<Object> list = adapter.getData();

            int position = findMessageById(list, message.getMessage_id());
            int latestIndex = findMessageById(list, lastestReadMsgId);

            if (position >= 0) {
                Message msg = (Message) list.get(position);
                msg.setRead_time(message.getRead_time());

                lastestReadMsgId = msg.getMessage_id();

                if (latestIndex > position) {
                    adapter.notifyItemRangeChanged(position, (latestIndex - position) + 1, message.getStatus());
                } else {
                    adapter.notifyItemRangeChanged(position, list.size() - position, message.getStatus());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserTypingStatus(UserTypingEvent event) {
        if (type != 0) return;

        // Shows "typing" in place of the partner's name while they type, and drops any pending
        // delayed stop.
        if (TextUtils.equals(event.getUid(), targetId)) {
            if (event.isTyping()) {
                toolbarTitle.setText(R.string.user_is_typing);
            } else {
                toolbarTitle.setText(title);
            }
            toolbarTitle.removeCallbacks(delayStopTyping);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChatEvent(UpdateChatEvent event) {
        if (type != 1) return;

        // A group chat update for this chat redraws the member count and takes a non-empty new
        // name as the title.
        if (TextUtils.equals(chat.getUuid(), event.getChat().getUuid())) {
            toolbarSubtitle.setText(getString(R.string.group_member_count, chat.getMember_count()));
            if (!TextUtils.isEmpty(event.getChat().getName())) {
                title = event.getChat().getName();
                toolbarTitle.setText(title);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateUnreadCount(ChatListEvent event) {
        // Treehole chats keep their own count. For private and group chats the toolbar shows the
        // sum over all other chats; for other types the loop is skipped and the count becomes 0.
        if (type == 3) return;

        int unreadCount = 0;

        if (type == 0) {
            for (ChatBase chat : event.getChats()) {
                if (!TextUtils.equals(chat.getChat_id(), this.chat.getChat_id())) {
                    unreadCount += chat.getUnread_count();
                }
            }
        } else if (type == 1) {
            // Groups are told apart by group id rather than chat id.
            for (ChatBase chat : event.getChats()) {
                if (!TextUtils.equals(chat.getGroup_id(), this.chat.getGroup_id())) {
                    unreadCount += chat.getUnread_count();
                }
            }
        }

        this.unreadCount = unreadCount;
        if (!inMultiChoice) {
            toolbarBack.setText(String.valueOf(unreadCount));
        }
        // The sticky event is removed once handled, so it is not delivered again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onUserDelete(FriendDeleteEvent event) {
        if (type == 0 && TextUtils.equals(event.getUid(), targetId)) {
            finish();
        }
    }

    public final void startTyping() {
        // Group chats never send typing status.
        if (!isTyping && type != 1) {
            isTyping = true;
            presenter.sendTypingStatus(true);
        }
    }

    public final void stopTyping() {
        if (isTyping) {
            isTyping = false;
            presenter.sendTypingStatus(false);
        }
    }

    @Override
    public void onDeleteMemberSuccess() {
        // A removed member only closes the progress and toasts.
        dismissProgress();
        Toast.makeText(this, getString(R.string.deleted_group_member), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDeleteMessageSuccess(String tip) {
        dismissProgress();
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.delete_success, Toast.LENGTH_LONG).show();
        }

        // A bulk delete reloads history from scratch, when connected, so deleted messages vanish.
        if (CCWebSocket.getInstance().isConnected()) {
            showLoadingTip();
            online = false;
            oldestMsgId = 0L;
            presenter.getHistoryMsg(0L);
        }
    }

    @Override
    public void onDeleteMessageSuccess(long messageId) {
        dismissProgress();
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_LONG).show();

        List<Object> list = adapter.getData();
        int index = findMessageById(list, messageId);
        if (index >= 0) {
            // index + 1 is the item above, possibly this message's time stamp.
            int afterIndex = index + 1;
            // 判定前后是否都存在时间标题（时间格式）
            if (afterIndex < list.size() && list.get(afterIndex) instanceof Long) {
                // The stamp goes with the message only if the message is alone under it: either it
                // is the newest item, or the item below it is another stamp. The stamp is removed
                // first so index still points at the message.
                if (index == 0 || list.get(index - 1) instanceof Long) {
                    adapter.remove(afterIndex);
                }
            }

            adapter.remove(index);
        }
    }

    @Override
    public void onDeleteGroupMessageSuccess(String tip) {
        dismissProgress();
        Toast.makeText(this, tip, Toast.LENGTH_LONG).show();

        // Same full reload as for a member-message delete.
        if (CCWebSocket.getInstance().isConnected()) {
            showLoadingTip();
            online = false;
            oldestMsgId = 0L;
            presenter.getHistoryMsg(0L);
        }
    }

    public final void appendNewMessage(Message message) {
        // Any non-system message removes the empty placeholder; system messages leave it in place.
        if (emptyView != null && TextUtils.isEmpty(message.getSystem_message_type())) {
            removeEmptyView();
        }

        List<Object> data = adapter.getData();
        // Only the newest time stamp decides whether a new one is needed
        boolean newGroup = true;
        if (data.size() > 0) {
            newGroup = false;
            for (Object o : data) {
                if (o instanceof Long) {
                    long time = (long) o;
                    // Example: newest stamp 12:00:00 and a message at 12:06:00 gives 360000 ms,
                    // more than 300000, so the message gets a new stamp.
                    newGroup = message.getCreateTimeMillis() - time > 300000;
                    break;
                }
            }
        }

        if (newGroup) {
            // Inserting with a time puts both the message and its new stamp at the front.
            adapter.insert(0, message, message.getCreateTimeMillis());
        } else {
            adapter.insert(0, message);
        }
        // Keeps pos, the index of a packet being opened, pointing at the item after the insert at
        // 0.
        pos++;
        // Scrolls to the new message only when the newest item was already in view, so reading
        // older messages isn't interrupted.
        if (llm.findFirstVisibleItemPosition() == 0) {
            llm.scrollToPosition(0);
        }
        // Any open resend confirmation is closed when a message is added.
        if (resendDialog != null) {
            resendDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Linear scan by local uuid, skipping stamps and headers; -1 if absent.
     */
    public final int findMessage(List<Object> data, String uuid) {
        for (int i = 0; i < data.size(); i++) {
            if (!(data.get(i) instanceof Message)) continue;
            if (TextUtils.equals(uuid, ((Message) data.get(i)).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Linear scan by server message id; returns the first match, or -1.
     */
    public final int findMessageById(List<Object> data, long messageId) {
        for (int i = 0; i < data.size(); i++) {
            if (!(data.get(i) instanceof Message)) continue;
            if (((Message) data.get(i)).getMessage_id() == messageId) {
                return i;
            }
        }
        return -1;
    }

    // 判断该消息是属于本会话
    public final boolean isMessageBelongChat(Message message) {
        // Decides whether a sent message belongs to this chat by the field that identifies each
        // chat kind; unknown types never match.
        if (type == 0) {
            return TextUtils.equals(message.getFrom_user_id(), targetId) || TextUtils.equals(message.getTo_user_id(), targetId);
        } else if (type == 1) {
            return TextUtils.equals(message.getGroup_id(), targetId);
        } else if (type == 3) {
            return TextUtils.equals(message.getChat_id(), targetId);
        } else if (type == 4) {
            return TextUtils.equals(message.getChannel_id(), targetId);
        } else if (type == 8) {
            return TextUtils.equals(message.getOrder_no(), targetId);
        } else {
            return false;
        }
    }

    public final void showRecordingProcess() {
        // Shows the timer popup centred above the input bar. The view is measured with unspecified
        // specs first so its size is known before it is placed.
        recording = true;
        // 弹窗显示录音时长
        View recordView = View.inflate(this, R.layout.popup_recording, null);
        recordView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recordTimeView = recordView.findViewById(R.id.voice_record_time);
        SimpleDraweeView waveView = recordView.findViewById(R.id.voice_record_wave);
        Uri uri = UriUtil.getUriForResourceId(R.mipmap.ic_voice_wave_w);
        waveView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());
        popupWindow = new PopupWindow(recordView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a 150px input bar and a 300px popup give y 450. The negative y places the popup
        // above the bar, and x centres it, such as (1080 - 400) / 2 = 340.
        int y = recordView.getMeasuredHeight() + inputLayout.getHeight();
        int x = (inputLayout.getWidth() - recordView.getMeasuredWidth()) / 2;
        popupWindow.showAsDropDown(inputLayout, x, -y);
        recordTime = 0;
        // The timer starts at 0 and its first tick comes a second later.
        recordTimeView.postDelayed(recordRunnable, 1000);
    }

    public final void dismissRecordingProcess() {
        // Clears the recording flag even with no popup, so showCancelRecording stops right away.
        recording = false;
        if (popupWindow != null) {
            popupWindow.dismiss();
            // The tick chain is cut here and by nulling recordTimeView, which recordRunnable
            // checks.
            recordTimeView.removeCallbacks(recordRunnable);
            recordTimeView = null;
            popupWindow = null;
        }

        if (cancelPopup != null) {
            cancelPopup.dismiss();
            cancelPopup = null;
        }
    }

    public final void showCancelRecording() {
        // No cancel hint outside a recording.
        if (!recording) return;
        // A popup already built is shown again only if hidden; otherwise a 200dp square one is
        // built and placed 72dp above the centre.
        if (cancelPopup != null) {
            if (!cancelPopup.isShowing()) {
                int offset = (int) Utils.dp2Pixels(this, 72);
                cancelPopup.showAtLocation(content, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, -offset);
            }
            return;
        }
        View view = View.inflate(this, R.layout.popup_record_cancel, null);
        int width = (int) Utils.dp2Pixels(this, 200);
        int offset = (int) Utils.dp2Pixels(this, 72);
        cancelPopup = new PopupWindow(view, width, width);
        cancelPopup.showAtLocation(content, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, -offset);
    }

    public final void dismissCancelPopup() {
        // Hides the hint but keeps it, so it can show again within the same recording.
        if (cancelPopup != null) {
            cancelPopup.dismiss();
        }
    }

    public void showLongItemClickPopup(final View anchor, final Message message, int itemViewType, final String content) {
        // Order chats get no popup, and only item types 0, text, and 3, image, get one; holders
        // passing 2, 6, 7 or 10 return here with nothing shown.
        if (type == 8) return;
        // 0: text message, 3: image message
        if (!(itemViewType == 0 || itemViewType == 3)) return;
        // The anchor stays selected while the popup is up; the dismiss listener unselects it.
        anchor.setSelected(true);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_chat_message, null);
        TextView action0 = view.findViewById(R.id.action0);
        TextView action1 = view.findViewById(R.id.action1);
        TextView action2 = view.findViewById(R.id.action2);
        ImageView more = view.findViewById(R.id.action_more);
        View divider1 = view.findViewById(R.id.action1_divider);
        View divider2 = view.findViewById(R.id.action2_divider);
        View divider3 = view.findViewById(R.id.action3_divider);
        // One fresh popup per long press, with three text actions and an optional more button.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (itemViewType == 0) {
            // Text always offers copy first.
            action0.setText(R.string.copy_text);
            action0.setOnClickListener(view1 -> {
                Utils.copy(this, content);
                Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            });
            // Treehole text offers only copy.
            if (type == 3) {
                action1.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                action2.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            } else if (type == 0) {
                // Private text offers copy, multi-choice and report.
                action1.setText(R.string.multi_choice);
                action2.setText(R.string.treehole_report_title);
                action1.setOnClickListener(view1 -> {
                    startMultiChoice();
                    popupWindow.dismiss();
                });
                action2.setOnClickListener(view1 ->{
                    reportMessage(message);
                    popupWindow.dismiss();
                });
                more.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            } else if (type == 1) {
                // Group text offers copy, reply and multi-choice, and more opens the report sheet.
                action1.setText(R.string.reply_text);
                action1.setOnClickListener(view1 -> {
                    replySomeOne(message);
                    popupWindow.dismiss();
                });
                action2.setText(R.string.multi_choice);
                action2.setOnClickListener(view1 -> {
                    startMultiChoice();
                    popupWindow.dismiss();
                });
                more.setOnClickListener(view1 -> {
                    showOtherBottomDialog(message, true);
                    popupWindow.dismiss();
                });
            } else if (type == 4) {
                // Channel text offers reply, then delete and more for managers, or report for
                // others.
                action1.setText(R.string.reply_text);
                action1.setOnClickListener(view1 -> {
                    replySomeOne(message);
                    popupWindow.dismiss();
                });
                if (hasManageMessagePermission()) {
                    action2.setText(R.string.delete_yes);
                    action2.setOnClickListener(view1 -> {
                        deleteChannelMessage(message);
                        popupWindow.dismiss();
                    });
                    more.setOnClickListener(view1 -> {
                        showOtherBottomDialog(message, true);
                        popupWindow.dismiss();
                    });
                } else {
                    action2.setText(R.string.treehole_report_title);
                    action2.setOnClickListener(view1 -> {
                        reportMessage(message);
                        popupWindow.dismiss();
                    });
                    more.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                }
            }
        } else {
            boolean containsAction0 = false;
            // An image smaller than 500px each way that isn't already saved can be added to the
            // emotions. For example, 400 by 300 qualifies and 600 by 300 doesn't.
            if (message.getImage_width() < 500
                    && message.getImage_height() < 500
                    && !EmojiSheet.getInstance().containsEmotion(message.getImage_url())) {
                action0.setText(R.string.add_to_emotion);
                action0.setOnClickListener(view1 -> {
                    EmotionResource emotion = new EmotionResource(message.getItem_id(), message.getImage_url(), message.getThumbnail_url(), message.getImage_width(), message.getImage_height());
                    EmojiSheet.getInstance().addEmotion(emotion);
                    Toast.makeText(ChatActivity.this, getString(R.string.have_saved), Toast.LENGTH_LONG).show();
                    // The gif page is marked stale so it shows the new emotion when next opened.
                    gifDataChanged = true;
                    popupWindow.dismiss();
                });
                containsAction0 = true;
            }
            if (type == 3) {
                // A treehole image with nothing to add gets no popup; otherwise only the add
                // action shows.
                if (!containsAction0) return;
                action1.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                action2.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            }
            // Captured for the more listener.
            boolean finalContainsAction = containsAction0;
            // Private and group images offer multi-choice and report, plus add when allowed.
            if (type == 0 || type == 1) {
                if (!containsAction0) {
                    action0.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                }
                action1.setText(R.string.multi_choice);
                action1.setOnClickListener(view1 -> {
                    startMultiChoice();
                    popupWindow.dismiss();
                });
                action2.setText(R.string.treehole_report_title);
                action2.setOnClickListener(view1 ->{
                    reportMessage(message);
                    popupWindow.dismiss();
                });
                more.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            } else if (type == 4) {
                if (!containsAction0) {
                    action0.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                }
                // Managers get delete, then report when there is no add action, and more, which
                // opens the moderation sheet.
                if (hasManageMessagePermission()) {
                    action1.setText(R.string.delete_yes);
                    action1.setOnClickListener(view1 -> {
                        deleteChannelMessage(message);
                        popupWindow.dismiss();
                    });
                    if (containsAction0) {
                        action2.setVisibility(View.GONE);
                        divider2.setVisibility(View.GONE);
                    } else {
                        action2.setText(R.string.treehole_report_title);
                        action2.setOnClickListener(view1 -> {
                            reportMessage(message);
                            popupWindow.dismiss();
                        });
                    }
                    more.setOnClickListener(view1 -> {
                        showOtherBottomDialog(message, finalContainsAction);
                        popupWindow.dismiss();
                    });
                } else {
                    // Non-managers get report, plus add when allowed.
                    action1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    action2.setText(R.string.treehole_report_title);
                    action2.setOnClickListener(view1 -> {
                        reportMessage(message);
                        popupWindow.dismiss();
                    });
                    more.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                }
            }
        }
        // Measured before showing, so its size is known for placement.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Focusable with a background and outside touches on, so a tap outside closes it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        // Centred on the anchor and lifted by the anchor's height plus its own, so it sits just
        // above. Example: a 300px anchor and a 200px popup give x 50.
        popupWindow.showAsDropDown(anchor, (anchor.getWidth() - view.getMeasuredWidth()) / 2, -anchor.getHeight() - view.getMeasuredHeight());
        popupWindow.setOnDismissListener(() -> anchor.setSelected(false));
    }

    public void showOtherBottomDialog(Message message, boolean containsAction0) {
        // Type 1 with containsAction0 true gets the report entry; type 4 (offered to managers of
        // the channel's messages) gets the circle's moderation sheet.
        if (type == 4) {
            // The moderation sheet can feature, delete recent messages of the sender for a chosen
            // duration, and report when asked.
            CircleManagerDialog dialog = new CircleManagerDialog();
            dialog.setMessage(message);
            dialog.setCanDelete(true);
            dialog.showFeatured = true;
            dialog.setShowReport(containsAction0);
            dialog.setItemClick(new CircleManagerDialog.OnItemClick() {
                @Override
                public void addFeatured() {
                    showProgress(null);
                    // Toggles the featured flag; onMessageFeatured applies the result to the row.
                    presenter.setMessageFeatured(message.getMessage_id(), !message.isIs_featured());
                }

                @Override
                public void deleteMemberMessage(String duration) {
                    showProgress(null);
                    presenter.deleteMemberMessage(circleId, message.getFrom_user_id(), duration);
                }

                @Override
                public void report() {
                    reportMessage(message);
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        } else if (type == 1 && containsAction0) {
            // A one-item sheet whose only entry reports the message.
            List<String> actions = new ArrayList<>();
            actions.add(getString(R.string.treehole_report_title));
            CommonBottomDialog commonBottomDialog = CommonBottomDialog.newInstance(actions, position -> {
                    reportMessage(message);
            });
            commonBottomDialog.show(getSupportFragmentManager(), null);
        }
    }

    public void reportMessage(Message message) {
        // Shows progress while reporting; onReportSuccess closes it and may remove the message.
        showProgress(null);
        presenter.reportMessage(type, message);
    }

    public void deleteChannelMessage(Message message) {
        // Red confirm before a channel delete; on yes, progress shows until the delete callback.
        showConfirmDialog(getString(R.string.delete_message_confirm), new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                showProgress(null);
                presenter.deleteChannelMessage(message.getMessage_id());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    public void onForwardClick() {
        // Hands the selected messages to ShareActivity with the chat type and name.
        ShareActivity.start(this, 3, type, chat.getName(), selectedMessage);
    }

    public final void startMultiChoice() {
        // Clears any earlier selection, replaces the input bar with the forward button and turns
        // the back view into a cancel label.
        inMultiChoice = true;
        selectedMessage.clear();
        inputLayout.setVisibility(View.GONE);
        forwardView.setVisibility(View.VISIBLE);

        toolbarBackImage.setVisibility(View.GONE);
        toolbarBack.setBackground(null);

        // The back view moves to an 8dp margin with vertical padding to fit its text.
        int margin = (int) Utils.dp2Pixels(this, 8);
        ((ViewGroup.MarginLayoutParams) toolbarBack.getLayoutParams()).leftMargin = margin;
        toolbarBack.setPadding(toolbarBack.getPaddingLeft(), margin, toolbarBack.getPaddingRight(), margin);
        toolbarBack.setText(getString(R.string.cancel_select_text));

        forwardView.setText(getString(R.string.forward_messages, selectedMessage.size()));

        // Redraws every row so the holders show their select icons.
        adapter.notifyDataSetChanged();
    }

    public final void endMultiChoice() {
        // Unselects every picked message, so their flags don't carry into the next multi-choice,
        // then restores the input bar and the unread-count back view.
        inMultiChoice = false;
        for (int i = 0; i < selectedMessage.size(); i++) {
            selectedMessage.valueAt(i).setSelected(false);
        }
        selectedMessage.clear();
        inputLayout.setVisibility(View.VISIBLE);
        forwardView.setVisibility(View.GONE);

        toolbarBackImage.setVisibility(View.VISIBLE);
        int margin = (int) Utils.dp2Pixels(this, 32);
        ((ViewGroup.MarginLayoutParams) toolbarBack.getLayoutParams()).leftMargin = margin;
        toolbarBack.setPadding(toolbarBack.getPaddingLeft(), 0, toolbarBack.getPaddingRight(), 0);
        toolbarBack.setBackgroundResource(R.drawable.unread_count_bg);
        toolbarBack.setText(String.valueOf(unreadCount));

        adapter.notifyDataSetChanged();
    }

    public final void onMessageSelected(Message message) {
        // Adds or removes by message id after the holder toggled the flag, and updates the forward
        // count.
        if (message.isSelected()) {
            selectedMessage.put(message.getMessage_id(), message);
        } else {
            selectedMessage.remove(message.getMessage_id());
        }

        forwardView.setText(getString(R.string.forward_messages, selectedMessage.size()));
    }

    public final void initEmojiPanel() {
        // After the first build, opening the panel only refreshes the gif page if it was marked
        // stale.
        if (isEmojiInited) {
            if (gifDataChanged) {
                gifDataChanged = false;
                gifAdapter.notifyDataSetChanged();
            }
            return;
        }
        isEmojiInited = true;
        // Tapping an emoji inserts its key at the cursor or replaces the selection; the text
        // watcher then swaps in the emoji image.
        List emojiList = EmojiSheet.getInstance().getAllEmoji();
        emojiAdapter = new EmojiViewPagerAdapter(getSupportFragmentManager(), emojiList, entry -> {
            int start = inputText.getSelectionStart();
            int end = inputText.getSelectionEnd();
            Editable text = inputText.getText();
            if (start == end) {
                text.insert(start, (String) entry.getKey());
            } else {
                text.replace(start, end, (String) entry.getKey());
            }
        });

        List<EmotionResource> gifList = EmojiSheet.getInstance().getAllGif();
        gifAdapter = new GifViewPagerAdapter(getSupportFragmentManager(), gifList, onGifEmotionClick);

        tabLayout.setupWithViewPager(viewPager);

        // The pager opens on the emoji tab.
        viewPager.setAdapter(emojiAdapter);
        selectedPos = 0;

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(EmotionPackage.class, R.layout.item_emoji_tab, view -> new EmojiTabVH(view));
        emojiRVAdapter = builder.build();
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider1));
        emojiRecyclerView.addItemDecoration(decoration);
        emojiRecyclerView.setAdapter(emojiRVAdapter);
        // Two empty packages stand in for the emoji and gif tabs at positions 0 and 1; real
        // packages follow from position 2.
        emojiRVAdapter.append(new Object[]{new EmotionPackage(), new EmotionPackage()}, false);
        // Packages fetched before the panel existed are added now; later ones are added by
        // showGifEmotion.
        if (emotionPackageList != null) {
            emojiRVAdapter.append(emotionPackageList.toArray(), false);
        }
    }

    @Override
    public void showGifEmotion(List<EmotionPackage> emotionPackageList) {
        // Keeps the package list for the tab clicks and, if the tab row exists, adds the packages
        // to it.
        this.emotionPackageList = emotionPackageList;
        emotionAdapter = new EmotionViewPagerAdapter(getSupportFragmentManager(), onPackageEmotionClick);
        if (emojiRVAdapter != null) {
            emojiRVAdapter.append(emotionPackageList.toArray(), false);
        }
    }

    @Override
    public void onMessageFeatured(long messageId, boolean featured) {
        // Applies the new featured state to the row if it is still loaded.
        dismissProgress();
        List<Object> data = adapter.getData();
        int index = findMessageById(data, messageId);
        if (index >= 0) {
            ((Message)data.get(index)).setIs_featured(featured);
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onReportSuccess(Message message, boolean needRemove) {
        dismissProgress();
        Toast.makeText(this, R.string.treehole_report_success, Toast.LENGTH_LONG).show();
        // A report that removes the message drops its row if present.
        if (needRemove) {
            List<Object> data = adapter.getData();
            int index = findMessageById(data, message.getMessage_id());
            if (index >= 0) {
                adapter.remove(index);
            }
        }
    }

    public void dismissReplyView() {
        // Clears the reply target and the input hint.
        replyLayout.setVisibility(View.GONE);
        replyMsg = null;
        replyUser = null;
        inputText.setHint(null);
    }

    public final void replySomeOne(Message message) {
        // Shows the quoted message, sets it as the reply target and opens the keyboard on the
        // input.
        replyLayout.setVisibility(View.VISIBLE);
        replyContent.setText(Utils.formatMessageText(this, message.getText()));
        replyName.setText(message.getFrom_user_name());
        inputText.setHint(getString(R.string.chat_reply_hint, message.getFrom_user_name()));
        replyMsg = message;
        // Only the sender's id and name are kept for the reply.
        replyUser = new User(message.getFrom_user_id(), message.getFrom_user_name());
        inputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void showResendConfirm(int position, Message msg) {
        // A negative position, from a holder no longer in the adapter, is ignored.
        if (position < 0) {
            return;
        }
        resendDialog = ConfirmDialog.getInstance(null, getString(R.string.confirm_resend_msg),
                getString(R.string.OK), getString(R.string.cancel));
        // The listener resends whatever value it receives.
        resendDialog.setListener(isConfirm -> resendMessage(position, msg));
        // Dismissal clears the reference so appendNewMessage doesn't close a stale dialog.
        resendDialog.setDismissListener(dialog -> resendDialog = null);
        resendDialog.show(getSupportFragmentManager(), "");
    }

    public final void resendMessage(int pos, Message msg) {
        // Removes the failed message and, if it was alone under its time stamp, that stamp too;
        // then the presenter's resent copy is appended as new.
        List<Object> data = adapter.getData();
        int timePos = pos + 1;
        // 如果item是Long类型，移除
        if (timePos < data.size() && data.get(timePos) instanceof Long) {
            /**
             * pos + 1 为Long类型 pos 0或者pos - 1也为Long类型，把时间删除
             */
            if (pos == 0) {
                // Removing the stamp first keeps pos pointing at the message.
                adapter.remove(timePos);
            } else {
                if (pos - 1 >= 0 && data.get(pos - 1) instanceof Long) {
                    adapter.remove(timePos);
                }
            }
        }
        adapter.remove(pos);
        Message message = presenter.resendMsg(msg);
        if (message != null) {
            appendNewMessage(message);
        }
    }

    public void onAvatarClick(String uid, String name, String avatar) {
        // Treehole avatars open nothing. In channels a named sender opens showMemberDialog;
        // everything else opens the user profile.
        if (type == 3) {
            return;
        }
        if (type == 4 && !TextUtils.isEmpty(name)) {
            User user = new User(uid, name, avatar);
            CircleMember member = new CircleMember(null, null, user);
            showMemberDialog(member);
        } else {
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("uid", uid);
            startActivity(intent);
        }
    }

    public void onImageClick(SimpleDraweeView thumbnailView, Message message) {
        // Lets Fresco handle the view's visibility the legacy way during the shared-element
        // transition.
        thumbnailView.setLegacyVisibilityHandlingEnabled(true);
        int width = message.getImage_width();
        int height = message.getImage_height();
        boolean isVertical = false;
        // An image more than 2.1 times taller than wide is marked vertical, for example 400 by
        // 1000 at 2.5. A width of 0 is never vertical.
        if (width != 0 && height * 1.0f / width > 2.1) {
            isVertical = true;
        }
        // 保存所有图片的url
        ArrayList<String> imageUrls = new ArrayList<>();
        // 保存所有略缩图的url
        ArrayList<String> thumbnailUrls = new ArrayList<>();
        // 当前图片的索引
        int currentIndex = 0;
        // 把RVAdapter中的image url地址保存到imageUrls和thumbnailUrls列表中
        List<Object> data = adapter.getData();
        long messageId = 0;
        // Collects every loaded image from newest to oldest and notes the tapped one's index by
        // object identity.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof Message) {
                Message msg = (Message) data.get(i);
                if (TextUtils.equals(msg.getItem_type(), "image")) {
                    if (msg == message) {
                        currentIndex = imageUrls.size();
                    }
                    imageUrls.add(msg.getImage_url());
                    thumbnailUrls.add(msg.getThumbnail_url());
                }
                // messageId ends as the last Message in the list whose id isn't Long.MAX_VALUE,
                // the oldest such message.
                if(msg.getMessage_id()!=Long.MAX_VALUE){
                    messageId = msg.getMessage_id();
                }
            }
        }
        // the viewer gets the images in reverse order
        Collections.reverse(imageUrls);
        // After both lists are reversed to oldest first, the tapped index becomes size - old - 1.
        // Example: 5 images with the tapped one at 1 gives 3.
        Collections.reverse(thumbnailUrls);
        /**
         * 点击msg的索引
         */
        currentIndex = imageUrls.size() - currentIndex - 1;
        // The transition name ties the thumbnail to the viewer page. When history may still grow,
        // the index gets 1 added, and the viewer gets targetId; once everything is loaded it gets
        // null.
        if (online && loadFinish) {
            thumbnailView.setTransitionName(message.getImage_url() + currentIndex);
        } else {
            thumbnailView.setTransitionName(message.getImage_url() + (currentIndex + 1));
        }
        // 启动ImageViewerActivity
        ImageViewerActivity.startActivity(this, thumbnailView, imageUrls, thumbnailUrls,
                currentIndex, isVertical, type, online && loadFinish ? null : targetId, messageId);
    }

    public final void onAvatarLongClick(String uid, String name) {
        // Needs both an id and a name.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(name)) {
            return;
        }
        // Group admins, of the chat or of the whole service, get the manager sheet with mention,
        // delete messages and remove member.
        if (type == 1
                && (chat.isIs_admin() || DataCenter.getInstance().getUser().isIs_admin())) {
            ManagerBottomDialog bottomDialog = new ManagerBottomDialog();
            bottomDialog.setUserName(name);
            bottomDialog.setItemClick(new ManagerBottomDialog.OnItemClick() {

                @Override
                public void atGroupMember() {
                    appendAtString(uid, name, false);
                }

                @Override
                public void deleteMemberMessage() {
                    showConfirmDialog(getString(R.string.delete_group_member_msg_confirm),
                            new CommonAlertDialog.OnCommonAlertDialogListener() {
                                @Override
                                public void onYes() {
                                    if (adminPresenter == null) {
                                        adminPresenter = new AdminPresenter(ChatActivity.this);
                                    }
                                    /**
                                     * 以admin身份删除的消息
                                     * 以member身份删除的消息
                                     */
                                    if (DataCenter.getInstance().getUser().isIs_admin()) {
                                        // A global admin deletes all the user's group messages
                                        // through the admin presenter; a chat admin deletes the
                                        // member's last 24 hours through the chat presenter.
                                        adminPresenter.deleteUserGroupMessage(uid);
                                    } else {
                                        presenter.deleteMember24hMessage(targetId, uid);
                                    }
                                    showProgress(null);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                }

                @Override
                public void deleteMember() {
                    showConfirmDialog(getString(R.string.delete_group_member_confirm),
                            new CommonAlertDialog.OnCommonAlertDialogListener() {
                                @Override
                                public void onYes() {
                                    // Removes the member; onDeleteMemberSuccess or onError closes
                                    // the progress.
                                    presenter.deleteMember(targetId, uid);
                                    showProgress(null);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                }
            });
            bottomDialog.show(getSupportFragmentManager(), null);
        } else {
            // Others mention the sender, but only while the input bar is visible.
            if (inputLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            appendAtString(uid, name, false);
        }
    }

    public void showConfirmDialog(String message, CommonAlertDialog.OnCommonAlertDialogListener listener) {
        // Red-confirm dialog shared by the delete flows.
        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, message,
                getString(R.string.confirm_text), getString(R.string.cancel));
        dialog.setRedOkButton(true);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Empty here; circle avatar taps in onAvatarClick end here.
     */
    public void showMemberDialog(CircleMember member) {
    }

    public final void showPostGoneDialog(String text) {
        // One-button notice used when a treehole post is gone.
        CommonAlertDialog alertDialog = CommonAlertDialog.getInstance(null, text,
                getString(R.string.confirm_text), null);
        alertDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Forwarded message log from someone else. The log is passed through DataCenter and the rest
     * through the intent.
     */
    public class MessagesRecordLeftVH extends CommonViewHolder<Message> {
        public SimpleDraweeView userAvatarView;
        public TextView userNameView;
        public ImageView tri;
        public TextView recordTitle;
        public TextView recordContent;
        public Message message;

        public MessagesRecordLeftVH(View itemView) {
            super(itemView);
            userAvatarView = itemView.findViewById(R.id.user_avatar);
            userNameView = itemView.findViewById(R.id.user_name);
            tri = itemView.findViewById(R.id.message_tri);
            // Private chats use the partner's avatar set once; groups and channels show each
            // sender's name and avatar and allow the avatar long press.
            if (type != 1 && type != 4) {
                userAvatarView.setImageURI(targetAvatar);
            } else {
                userNameView.setVisibility(View.VISIBLE);
                if (tri.getLayoutParams() != null) {
                    ((ViewGroup.MarginLayoutParams) tri.getLayoutParams()).topMargin = triTopMargin;
                }
                userAvatarView.setOnLongClickListener(v -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            }
            userAvatarView.setOnClickListener(v -> {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(),
                        message.getFrom_user_avatar());
            });
            recordTitle = itemView.findViewById(R.id.messages_record_title);
            recordContent = itemView.findViewById(R.id.messages_record_content);
            itemView.findViewById(R.id.message_content).setOnClickListener(v -> {
                // The log is stored in DataCenter just before the record screen starts.
                DataCenter.getInstance().setMessage_log(message.getMessage_log());
                Intent intent = new Intent(ChatActivity.this, MessagesRecordActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("target_id", targetId);
                intent.putExtra("message_id", message.getMessage_id());
                intent.putExtra("chat_name", message.getTitle());
                intent.putExtra("item_type", message.getItem_type());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;
            // Channel senders' names take their hex colour, or the default when none is set.
            if (type == 4) {
                if (TextUtils.isEmpty(message.getUser_color())) {
                    userNameView.setTextColor(default_name_color);
                } else {
                    userNameView.setTextColor(Color.parseColor("#" + message.getUser_color()));
                }
            }
            if (type == 1 || type == 4) {
                userAvatarView.setImageURI(message.getFrom_user_avatar());
                userNameView.setText(message.getFrom_user_name());
                // The chat admin's name carries a badge; others clear it, since holders are
                // reused.
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.ic_group_admin_tag, 0);
                } else {
                    userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            // Group logs get a fixed title; user logs name the chat.
            if (TextUtils.equals(message.getItem_type(),
                    "group_message_log")) {
                recordTitle.setText(R.string.group_messages_record);
            } else {
                recordTitle.setText(getString(R.string.user_messges_record, message.getTitle()));
            }
            recordContent.setText(Utils.formatMessageText(itemView.getContext(), message.getContent()));
            // Marks the log read once, in the same way as the other left holders.
            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
        }
    }

    /**
     * Own forwarded log; my avatar is set once, and it isn't read-marked.
     */
    public class MessagesRecordRightVH extends CommonViewHolder<Message> {
        public SimpleDraweeView userAvatarView;
        public TextView recordTitle;
        public TextView recordContent;
        public Message message;

        public MessagesRecordRightVH(View itemView) {
            super(itemView);
            userAvatarView = itemView.findViewById(R.id.user_avatar);
            userAvatarView.setImageURI(me.getAvatar_url());
            userAvatarView.setOnClickListener(v -> {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(),
                        message.getFrom_user_avatar());
            });
            recordTitle = itemView.findViewById(R.id.messages_record_title);
            recordContent = itemView.findViewById(R.id.messages_record_content);
            itemView.findViewById(R.id.message_content).setOnClickListener(v -> {
                DataCenter.getInstance().setMessage_log(message.getMessage_log());
                Intent intent = new Intent(ChatActivity.this, MessagesRecordActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("target_id", targetId);
                intent.putExtra("message_id", message.getMessage_id());
                intent.putExtra("chat_name", message.getTitle());
                intent.putExtra("item_type", message.getItem_type());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;
            if (TextUtils.equals(message.getItem_type(),
                    "group_message_log")) {
                recordTitle.setText(R.string.group_messages_record);
            } else {
                recordTitle.setText(getString(R.string.user_messges_record, message.getTitle()));
            }
            recordContent.setText(Utils.formatMessageText(itemView.getContext(), message.getContent()));
        }
    }

    /**
     * Tab in the emoji panel: 0 is emoji, 1 is the saved gifs, 2 and up are emotion packages.
     */
    public class EmojiTabVH extends CommonViewHolder<EmotionPackage> {
        public SimpleDraweeView simpleDraweeView;

        public EmojiTabVH(View itemV) {
            super(itemV);
            simpleDraweeView = itemV.findViewById(R.id.emoji_tab);
            itemV.setOnClickListener(v -> {
                // Tapping the selected tab does nothing.
                if (selectedTab == itemV) {
                    return;
                }
                // 获取Adapter中的位置
                int position = getAdapterPosition();
                // 判断ViewPager当前应该设置哪个Adapter
                if (position == 0) {
                    // position = 0: 设置EmojiViewPagerAdapter适配器
                    viewPager.setAdapter(emojiAdapter);
                } else if (position == 1) {
                    // position = 1: 设置GifViewPagerAdapter适配器
                    viewPager.setAdapter(gifAdapter);
                    // The gif page is refreshed if stale, without clearing the flag.
                    if (gifDataChanged) {
                        gifAdapter.notifyDataSetChanged();
                    }
                } else {
                    // position = 其他: 设置EmotionViewPagerAdapter适配器
                    emotionAdapter.setEmotionList(emotionPackageList.get(position - 2).getList());
                    // Package tabs share one adapter given the package's list; for example tab 4
                    // shows package index 2.
                    emotionAdapter.setPos(position);
                    viewPager.setAdapter(emotionAdapter);
                    emotionAdapter.notifyDataSetChanged();
                }
                // 设置在适配器中位置
                viewPager.setCurrentItem(0);
                // Moves the selected look to the tapped tab and remembers its position for
                // rebinding.
                selectedTab.setSelected(false);
                selectedTab = itemV;
                selectedTab.setSelected(true);
                selectedPos = position;
            });
        }

        @Override
        public void bindView(EmotionPackage emotion) {
            // Icons for the two fixed tabs are built in; package tabs load their icon url.
            int position = getAdapterPosition();
            if (position == 0) {
                simpleDraweeView.setImageResource(R.mipmap.ic_emo_emoji);
            } else if (position == 1) {
                simpleDraweeView.setImageResource(R.mipmap.ic_emo_fav);
            } else {
                simpleDraweeView.setImageURI(emotion.getIcon());
            }
            // The tab at selectedPos is marked selected and becomes selectedTab; others are
            // cleared, since holders are reused.
            if (position == selectedPos) {
                itemView.setSelected(true);
                selectedTab = itemView;
            } else {
                itemView.setSelected(false);
            }
        }
    }

    /**
     * Returns false in this class, so channel popups offer report instead of delete. It is public
     * and non-final.
     */
    public boolean hasManageMessagePermission() {
        return false;
    }

    /**
     * Layout used by onCreate; public and non-final.
     */
    public int getContentViewRes() {
        return R.layout.activity_chat;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    /**
     * Empty here; the circle back button calls it.
     */
    public void onDrawerMenuClick() {
    }

    /**
     * Empty here; called after unread counts change in another channel of the same circle.
     */
    public void updateDrawer() {
    }

    /**
     * Empty here; called for channel messages from other circles.
     */
    public void updateCircleDrawer() {
    }

    @Override
    public void onBanSuccess(String message) {

    }

    @Override
    public void onUnbanSuccess(String message) {

    }

    /**
     * Empty here; the circle more button calls it.
     */
    public void onChannelMoreClicked() {
    }

    /**
     * Empty here; channel deletes and circle or channel updates for this circle call it.
     */
    public void onCircleUpdate() {

    }

    @Override
    public void showUserState(UserPropertiesResponse properties) {
    }

    @Override
    public void onReadMessage() {

    }

    /**
     * Empty here; called when a message names a channel that ChatClient doesn't know.
     */
    public void newChannelCreated(){

    }

    /**
     * Friend request from the partner; tapping the card opens the requested user, and the message
     * is marked read once.
     */
    public class FriendRequestLeftVH extends CommonViewHolder<Message>{
        public Message message;
        public SimpleDraweeView avatar;

        public FriendRequestLeftVH(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_avatar);
            avatar.setImageURI(targetAvatar);
            avatar.setOnClickListener(v -> onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar()));
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                Intent intent = new Intent(ChatActivity.this, UserInfoActivity.class);
                intent.putExtra("uid", message.getItem_id());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
        }
    }

    public class NameCardRightVH extends CommonViewHolder<Message>{
        public Message message;
        public SimpleDraweeView userAvatarView;
        public SimpleDraweeView cardAvatarView;
        public TextView cardNameView;
        public TextView cardTypeView;

        public NameCardRightVH(View view) {
            super(view);
            userAvatarView = view.findViewById(R.id.user_avatar);
            userAvatarView.setImageURI(me.getAvatar_url());
            userAvatarView.setOnClickListener(v -> onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar()));
            cardAvatarView = view.findViewById(R.id.card_avatar);
            cardNameView = view.findViewById(R.id.card_name);
            cardTypeView = view.findViewById(R.id.card_type);
            // Only channels get a long press here, with type 10, which the popup does not handle.
            if (type == 4) {
                view.findViewById(R.id.message_content).setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 10, null);
                    return true;
                });
            }
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                if (TextUtils.equals(message.getItem_type(), "name_card")) {
                    Intent intent = new Intent(view.getContext(), UserInfoActivity.class);
                    intent.putExtra("uid", message.getBlog_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getContext(), BlogHomepageActivity.class);
                    intent.putExtra("blog_id", message.getBlog_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            cardAvatarView.setImageURI(message.getBlog_avatar());
            cardNameView.setText(message.getBlog_name());
            if (TextUtils.equals(message.getItem_type(), "name_card")) {
                cardTypeView.setText(getString(R.string.user_namecard));
            } else {
                cardTypeView.setText(getString(R.string.blog_namecard));
            }
        }
    }

    /**
     * Name card from someone else, with group-style name and avatar in groups and channels.
     */
    public class NameCardLeftVH extends CommonViewHolder<Message> {
        public Message message;
        public SimpleDraweeView userAvatarView;
        public TextView userNameView;
        public ImageView tri;
        public SimpleDraweeView cardAvatarView;
        public TextView cardNameView;
        public TextView cardTypeView;

        public NameCardLeftVH(View view) {
            super(view);
            userAvatarView = view.findViewById(R.id.user_avatar);
            userNameView = view.findViewById(R.id.user_name);
            tri = view.findViewById(R.id.message_tri);
            if (type == 4) {
                view.findViewById(R.id.message_content).setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 10, null);
                    return true;
                });
            }
            if (type != 1 && type != 4){
                userAvatarView.setImageURI(targetAvatar);
            } else {
                userNameView.setVisibility(View.VISIBLE);
                if (tri.getLayoutParams() != null)
                    ((ViewGroup.MarginLayoutParams)tri.getLayoutParams()).topMargin = triTopMargin;
                userAvatarView.setOnLongClickListener(v -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            }
            userAvatarView.setOnClickListener(v -> onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar()));
            cardAvatarView = view.findViewById(R.id.card_avatar);
            cardNameView = view.findViewById(R.id.card_name);
            cardTypeView = view.findViewById(R.id.card_type);
            // As in the right holder, name_card opens the user profile and any other kind opens
            // the blog.
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                if (TextUtils.equals(message.getItem_type(), "name_card")) {
                    Intent intent = new Intent(view.getContext(), UserInfoActivity.class);
                    intent.putExtra("uid", message.getBlog_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getContext(), BlogHomepageActivity.class);
                    intent.putExtra("blog_id", message.getBlog_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            if (type == 4) {
                if (TextUtils.isEmpty(message.getUser_color())) {
                    userNameView.setTextColor(default_name_color);
                } else {
                    userNameView.setTextColor(Color.parseColor("#"+message.getUser_color()));
                }
            }

            if (type == 1 || type == 4) {
                userAvatarView.setImageURI(message.getFrom_user_avatar());
                userNameView.setText(message.getFrom_user_name());
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                } else {
                    userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            cardAvatarView.setImageURI(message.getBlog_avatar());
            cardNameView.setText(message.getBlog_name());
            if (TextUtils.equals(message.getItem_type(), "name_card")) {
                cardTypeView.setText(getString(R.string.user_namecard));
            } else {
                cardTypeView.setText(getString(R.string.blog_namecard));
            }

            // Marks the card read once.
            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
        }
    }

    /**
     * Treehole post header: the title names both users in colour and tapping opens the post, or a
     * notice if it was deleted.
     */
    public class TreeholePostVH extends CommonViewHolder<TreeholeChatResponse> {
        public TreeholePost post;
        public TextView titleView;
        public TextView postTextView;
        public TextView postTimeView;

        public TreeholePostVH(View view) {
            super(view);
            titleView = view.findViewById(R.id.treehole_title);
            postTextView = view.findViewById(R.id.treehole_post_text);
            postTimeView = view.findViewById(R.id.treehole_post_time);
            view.findViewById(R.id.treeholepost_container).setOnClickListener(v -> {
                // A positive delete time means the post is gone.
                if (post.getDelete_time() > 0) {
                    showPostGoneDialog(getString(R.string.treehole_post_gone));
                } else {
                    // The post is passed through DataCenter to the details screen.
                    DataCenter.getInstance().setTreeholePost(post);
                    Intent intent = new Intent(ChatActivity.this, TreeholeDetailsActivity.class);
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(TreeholeChatResponse response) {
            this.post = response.getPost();
            String content =getString(R.string.treehole_message_title, response.getFrom_th_user().getName(), response.getTo_th_user().getName());
            // indexOf finds the first occurrence of each name, so identical names colour the same
            // span twice.
            int fromStart = content.indexOf(response.getFrom_th_user().getName());
            int fromEnd = fromStart + response.getFrom_th_user().getName().length();
            int toStart = content.indexOf(response.getTo_th_user().getName());
            int toEnd = toStart + response.getTo_th_user().getName().length();
            SpannableString spannableString = new SpannableString(content);
            // A name not found yields start -1 and is skipped. A name may end the title.
            if (fromStart >= 0 && fromEnd <= spannableString.length()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#6B79C8"));
                spannableString.setSpan(colorSpan, fromStart, fromEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (toStart >= 0 && toEnd <= spannableString.length()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#6B79C8"));
                spannableString.setSpan(colorSpan, toStart, toEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            titleView.setText(spannableString);
            postTextView.setText(response.getPost().getText());
            postTimeView.setText(Utils.formatShortDateTime(response.getPost().getCreate_time() * 1000L));
        }
    }

    /**
     * Own shared link; tapping the avatar opens my profile and anything else opens the share url.
     */
    public class LinkRightVH extends CommonViewHolder<Message> implements View.OnClickListener {
        public Message message;
        public SimpleDraweeView avatar;
        public TextView title;
        public TextView summary;
        public SimpleDraweeView icon;
        public ImageView tri;
        public StateLinearLayout content;

        public LinkRightVH(View view){
            super(view);
            avatar = view.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            avatar.setOnClickListener(this);
            title = view.findViewById(R.id.message_share_title);
            summary = view.findViewById(R.id.message_share_summary);
            icon = view.findViewById(R.id.message_share_icon);
            tri = view.findViewById(R.id.message_tri);
            content = view.findViewById(R.id.message_content);
            content.setOnClickListener(this);
            // Mirrors pressed and selected on the bubble so its triangle changes with it.
            content.setState(new StateLinearLayout.PressState() {
                @Override
                public void setPressed(boolean pressed) {
                    tri.setPressed(pressed);
                }

                @Override
                public void setSelected(boolean selected) {
                    tri.setSelected(selected);
                }
            });

            if (type == 4) {
                content.setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 7, null);
                    return true;
                });
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                WebActivity.start(itemView.getContext(), message.getShare_url());
            }
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            title.setText(message.getShare_title());
            // A link with no summary shows its url instead.
            if (TextUtils.isEmpty(message.getShare_summary())) {
                summary.setText(message.getShare_url());
            } else {
                summary.setText(message.getShare_summary());
            }
            icon.setImageURI(message.getShare_picture_url());
        }
    }

    public class InvitationRightVH extends CommonViewHolder<Message> {
        public Message message;
        public SimpleDraweeView userAvatar;
        public SimpleDraweeView groupAvatar;
        public TextView titleView;
        public TextView textView;

        public InvitationRightVH(View view) {
            super(view);
            userAvatar = view.findViewById(R.id.user_avatar);
            userAvatar.setImageURI(myAvatar);
            groupAvatar = view.findViewById(R.id.message_group_avatar);
            titleView = view.findViewById(R.id.message_title);
            textView = view.findViewById(R.id.message_text);
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                // Circle invites carry the circle id in item_id.
                if (TextUtils.equals(message.getItem_type(), "circle_invitation")) {
                    Intent intent = new Intent(ChatActivity.this, CircleJoinInfoActivity.class);
                    intent.putExtra("circle_id", message.getItem_id());
                    intent.putExtra("user_id", message.getFrom_user_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ChatActivity.this, GroupInfo2Activity.class);
                    intent.putExtra("invitation_id", message.getInvitation_id());
                    intent.putExtra("uid", message.getGroup_unique_id());
                    // from_me marks my own invitation.
                    intent.putExtra("from_me", true);
                    startActivity(intent);
                }
            });
            // The avatar opens my profile.
            userAvatar.setOnClickListener(v -> onAvatarClick(me.getUser_id(), null, null));
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            // Circle invites use a round user placeholder; group invites use a square group
            // placeholder. The rounding is reset each bind because holders are reused between
            // kinds.
            if (TextUtils.equals(message.getItem_type(), "circle_invitation")) {
                titleView.setText(R.string.invite_to_circle);
                groupAvatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_user_default);
                if (groupAvatar.getHierarchy().getRoundingParams() != null) {
                    groupAvatar.getHierarchy().setRoundingParams(groupAvatar.getHierarchy().getRoundingParams().setRoundAsCircle(true));
                } else {
                    groupAvatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                }
            } else {
                titleView.setText(R.string.invite_to_group);
                groupAvatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_group_default);
                if (groupAvatar.getHierarchy().getRoundingParams() != null)
                    groupAvatar.getHierarchy().setRoundingParams(groupAvatar.getHierarchy().getRoundingParams().setRoundAsCircle(false));
            }
            groupAvatar.setImageURI(message.getGroup_avatar());
            textView.setText(message.getText());
        }
    }

    /**
     * Invitation from the partner; it matches the right holder, except from_me is false and the
     * message is marked read once.
     */
    public class InvitationLeftVH extends CommonViewHolder<Message> {
        public Message message;
        public SimpleDraweeView userAvatar;
        public SimpleDraweeView groupAvatar;
        public TextView titleView;
        public TextView textView;

        public InvitationLeftVH(View view) {
            super(view);
            userAvatar = view.findViewById(R.id.user_avatar);
            userAvatar.setImageURI(targetAvatar);
            groupAvatar = view.findViewById(R.id.message_group_avatar);
            titleView = view.findViewById(R.id.message_title);
            textView = view.findViewById(R.id.message_text);
            view.findViewById(R.id.message_content).setOnClickListener(v -> {
                if (TextUtils.equals(message.getItem_type(), "circle_invitation")) {
                    Intent intent = new Intent(ChatActivity.this, CircleJoinInfoActivity.class);
                    intent.putExtra("circle_id", message.getItem_id());
                    intent.putExtra("user_id", message.getFrom_user_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ChatActivity.this, GroupInfo2Activity.class);
                    intent.putExtra("invitation_id", message.getInvitation_id());
                    intent.putExtra("uid", message.getGroup_unique_id());
                    intent.putExtra("from_me", false);
                    startActivity(intent);
                }
            });
            // The avatar opens the partner's profile.
            userAvatar.setOnClickListener(v -> onAvatarClick(targetId, null, null));
        }

        @Override
        public void bindView(Message message) {
            this.message = message;

            if (TextUtils.equals(message.getItem_type(), "circle_invitation")) {
                titleView.setText(R.string.invite_to_circle);
                groupAvatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_user_default);
                if (groupAvatar.getHierarchy().getRoundingParams() != null) {
                    groupAvatar.getHierarchy().setRoundingParams(groupAvatar.getHierarchy().getRoundingParams().setRoundAsCircle(true));
                } else {
                    groupAvatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                }
            } else {
                titleView.setText(R.string.invite_to_group);
                groupAvatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_group_default);
                if (groupAvatar.getHierarchy().getRoundingParams() != null)
                    groupAvatar.getHierarchy().setRoundingParams(groupAvatar.getHierarchy().getRoundingParams().setRoundAsCircle(false));
            }
            groupAvatar.setImageURI(message.getGroup_avatar());
            textView.setText(message.getText());

            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
        }
    }

    /**
     * Shared link from someone else, with group-style name and avatar, a channel long press, and
     * read marking.
     */
    public class LinkLeftVH extends CommonViewHolder<Message> implements View.OnClickListener {
        public ImageView tri;
        public TextView userName;
        public SimpleDraweeView avatar;
        public TextView content;
        public TextView summary;
        public SimpleDraweeView thumb;
        public StateLinearLayout layout;
        public Message message;

        public LinkLeftVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setOnClickListener(this);
            userName = itemView.findViewById(R.id.user_name);
            content = itemView.findViewById(R.id.message_share_title);
            summary = itemView.findViewById(R.id.message_share_summary);
            thumb = itemView.findViewById(R.id.message_share_icon);
            layout = itemView.findViewById(R.id.message_content);
            tri = itemView.findViewById(R.id.message_tri);
            layout.setOnClickListener(this);
            layout.setState(new StateLinearLayout.PressState() {
                @Override
                public void setPressed(boolean pressed) {
                    tri.setPressed(pressed);
                }

                @Override
                public void setSelected(boolean selected) {
                    tri.setSelected(selected);
                }
            });
            if (type == 4) {
                layout.setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 7, null);
                    return true;
                });
            }
            if (type == 1 || type == 4) {
                userName.setVisibility(View.VISIBLE);
                if (tri.getLayoutParams() != null) {
                    ((ViewGroup.MarginLayoutParams) tri.getLayoutParams()).topMargin = triTopMargin;
                }
                avatar.setOnLongClickListener(v -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            } else {
                avatar.setImageURI(targetAvatar);
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                WebActivity.start(itemView.getContext(), message.getShare_url());
            }

        }

        @Override
        public void bindView(Message data) {
            message = data;
            // Channel names take the sender's colour or the default.
            if (type == 4 && TextUtils.isEmpty(data.getUser_color())) {
                userName.setTextColor(default_name_color);
            } else if (type == 4) {
                userName.setTextColor(Color.parseColor("#" + data.getUser_color()));
            }
            if (type == 1 || type == 4) {
                avatar.setImageURI(data.getFrom_user_avatar());
                userName.setText(data.getFrom_user_name());
                if (TextUtils.equals(data.getFrom_user_id(), chat.getAdmin_user_id())) {
                    userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                } else {
                    userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            content.setText(data.getShare_title());
            if (TextUtils.isEmpty(data.getShare_summary())) {
                summary.setText(data.getShare_url());
            } else {
                summary.setText(data.getShare_summary());
            }
            thumb.setImageURI(data.getShare_picture_url());

            // Marks the link read once.
            if (data.getRead_time() == 0 && data.getMessage_id() > readMsgId) {
                readMsgId = data.getMessage_id();
                presenter.haveRead(readMsgId);
                data.increaseReadTime();
            }
        }
    }

    /**
     * Own file message with upload progress, cancel and resend.
     */
    public class FileRightVH extends CommonViewHolder<Message> implements ProgressRequestBody.ProgressRequestListener,
            View.OnClickListener {
        public File file;
        public Message message;
        public SimpleDraweeView avatar;
        public TextView fileName;
        public TextView fileSize;
        public ImageView fileType;
        public ProgressBar process;
        public ImageView error;
        public FrameLayout stateLayout;

        public FileRightVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            avatar.setOnClickListener(this);
            fileName = itemView.findViewById(R.id.message_file_name);
            fileSize = itemView.findViewById(R.id.message_file_size);
            fileType = itemView.findViewById(R.id.message_file_icon);
            View layout = itemView.findViewById(R.id.message_content);
            if (type == 4) {
                layout.setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 6, null);
                    return true;
                });
            }
            // The state view shows progress while sending, with a cancel icon, or an error icon
            // after failure.
            process = itemView.findViewById(R.id.processing);
            error = itemView.findViewById(R.id.error);
            stateLayout = itemView.findViewById(R.id.state_layout);
            stateLayout.setOnClickListener(this);
            layout.setOnClickListener(this);
        }

        @Override
        public void bindView(Message data) {
            message = data;
            // a local path means the file is still being uploaded
            if (data.getFile_url() != null && !data.getFile_url().startsWith("http")) {
                if (file == null) {
                    file = new File(data.getFile_url());
                }
                if (TextUtils.isEmpty(file.getName())) {
                    data.setFile_name(file.getName());
                    data.setFile_size(file.length());
                }
                // Registers for upload progress on this file; onViewDetachedFromWindow removes it.
                RxUpload.getInstance().addProgressRequestListener(file, this);
            }
            fileName.setText(data.getFile_name());
            fileSize.setText(Utils.formatFileSize(data.getFile_size()));
            // The icon follows the url's extension, ignoring case; unknown or missing extensions
            // get the question icon.
            String suffix = Utils.getFileExtensionFromUrl(data.getFile_url());
            if (TextUtils.isEmpty(suffix)) {
                fileType.setImageResource(R.mipmap.ic_file_question_b);
            } else {
                switch (suffix.toLowerCase(Locale.ROOT)) {
                    case "rtf":
                        fileType.setImageResource(R.mipmap.ic_file_rtf);
                        break;
                    case "plain":
                    case "txt":
                        fileType.setImageResource(R.mipmap.ic_file_txt);
                        break;
                    case "odf":
                        fileType.setImageResource(R.mipmap.ic_file_odf);
                        break;
                    case "pdf":
                        fileType.setImageResource(R.mipmap.ic_file_pdf);
                        break;
                    case "ppt":
                        fileType.setImageResource(R.mipmap.ic_file_ppt);
                        break;
                    case "pptx":
                        fileType.setImageResource(R.mipmap.ic_file_pptx);
                        break;
                    case "doc":
                        fileType.setImageResource(R.mipmap.ic_file_doc);
                        break;
                    case "docx":
                        fileType.setImageResource(R.mipmap.ic_file_docx);
                        break;
                    case "xls":
                        fileType.setImageResource(R.mipmap.ic_file_xls);
                        break;
                    case "xlsx":
                        fileType.setImageResource(R.mipmap.ic_file_xlsx);
                        break;
                    case "zip":
                        fileType.setImageResource(R.mipmap.ic_file_zip);
                        break;
                    default:
                        fileType.setImageResource(R.mipmap.ic_file_question_b);
                }
            }
            updateState();
        }

        @Override
        public void bindView(Message data, List<Object> payloads) {
            message = data;
            updateState();
        }

        public final void updateState() {
            // Status 1 is sending, -1 failed, anything else sent.
            if (message.getStatus() == 1) {
                process.setVisibility(View.VISIBLE);
                error.setVisibility(View.VISIBLE);
                error.setImageResource(R.mipmap.ic_chat_cancel);
            } else if (message.getStatus() == -1) {
                process.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                error.setImageResource(R.mipmap.ic_process_error);
            } else {
                process.setVisibility(View.GONE);
                error.setVisibility(View.GONE);
            }
        }

        @Override
        public void onViewDetachedFromWindow() {
            // Stops listening when the row leaves the screen, so a recycled holder isn't updated
            // by an old upload.
            if (file != null) {
                RxUpload.getInstance().removeProgressRequestListener(file, this);
                file = null;
            }
        }

        @Override
        public void onViewAttachedToWindow() {
            // Resumes listening when a still-sending local file returns to the screen.
            if (message.getStatus() == 1 && message.getFile_url() != null && !message.getFile_url().startsWith("http")) {
                if (file == null) {
                    file = new File(message.getFile_url());
                }
                RxUpload.getInstance().addProgressRequestListener(file, this);
            }
        }

        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
            // Example: 512000 of 2048000 bytes gives 25.
            int progress = (int) (bytesWritten * 100L / contentLength);
            process.setProgress(progress);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.state_layout) {
                // A failed file offers a resend; a sending file is cancelled and removed.
                if (message.getStatus() == -1) {
                    showResendConfirm(getAdapterPosition(), message);
                } else if (message.getStatus() == 1) {
                    RxUpload.getInstance().cancel(file);
                    presenter.cancelSendMsg(message);
                    // also remove the time item that belongs to this message
                    if (adapter.getData().get(getAdapterPosition() + 1) instanceof Long) {
                        // The item above is removed with the message when it is a time stamp.
                        adapter.remove(getAdapterPosition(), 2);
                    } else {
                        adapter.remove(getAdapterPosition());
                    }
                }
            } else if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                // Any other tap opens the file viewer with name, size, url, mime and upload id.
                Intent intent = new Intent(ChatActivity.this, FileViewerActivity.class);
                intent.putExtra("file_name", message.getFile_name());
                intent.putExtra("file_size", message.getFile_size());
                intent.putExtra("file_url", message.getFile_url());
                intent.putExtra("file_mime", message.getFile_mime());
                intent.putExtra("upload_id", message.getFile_id());
                startActivity(intent);
            }
        }
    }

    /**
     * File from someone else, with group-style name and avatar, a channel long press and read
     * marking.
     */
    public class FileLeftVH extends CommonViewHolder<Message> implements View.OnClickListener {
        public TextView fileName;
        public TextView userName;
        public TextView fileSize;
        public SimpleDraweeView avatar;
        public ImageView fileType;
        public ImageView tri;
        public Message message;

        public FileLeftVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setOnClickListener(this);
            userName = itemView.findViewById(R.id.user_name);
            fileName = itemView.findViewById(R.id.message_file_name);
            fileSize = itemView.findViewById(R.id.message_file_size);
            fileType = itemView.findViewById(R.id.message_file_icon);
            tri = itemView.findViewById(R.id.message_tri);
            View layout = itemView.findViewById(R.id.message_content);
            if (type == 4) {
                layout.setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 6, null);
                    return true;
                });
            }
            layout.setOnClickListener(this);
            if (type == 1 || type == 4) {
                userName.setVisibility(View.VISIBLE);
                if (tri.getLayoutParams() != null) {
                    ((ViewGroup.MarginLayoutParams) tri.getLayoutParams()).topMargin = triTopMargin;
                }
                avatar.setOnLongClickListener(v -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            } else {
                avatar.setImageURI(targetAvatar);
            }
        }

        @Override
        public void bindView(Message data) {
            message = data;
            fileName.setText(data.getFile_name());
            fileSize.setText(Utils.formatFileSize(data.getFile_size()));

            if (type == 4 && TextUtils.isEmpty(message.getUser_color())) {
                userName.setTextColor(default_name_color);
            } else if (type == 4) {
                userName.setTextColor(Color.parseColor("#" + message.getUser_color()));
            }

            if (type == 1 || type == 4) {
                userName.setText(message.getFrom_user_name());
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                } else {
                    userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                avatar.setImageURI(message.getFrom_user_avatar());
            }


            // Read marking comes before the icon switch, so the early return for an unknown type
            // can't skip it.
            if (data.getRead_time() == 0 && data.getMessage_id() > readMsgId) {
                readMsgId = data.getMessage_id();
                presenter.haveRead(readMsgId);
                data.increaseReadTime();
            }
            // Same extension mapping as for own files, but with the left-side question icon.
            String suffix = Utils.getFileExtensionFromUrl(data.getFile_url());
            if (TextUtils.isEmpty(suffix)) {
                fileType.setImageResource(R.mipmap.ic_file_question_a);
                return;
            }
            switch (suffix.toLowerCase(Locale.ROOT)) {

                case "rtf":
                    fileType.setImageResource(R.mipmap.ic_file_rtf);
                    break;
                case "plain":
                case "txt":
                    fileType.setImageResource(R.mipmap.ic_file_txt);
                    break;
                case "odf":
                    fileType.setImageResource(R.mipmap.ic_file_odf);
                    break;
                case "pdf":
                    fileType.setImageResource(R.mipmap.ic_file_pdf);
                    break;
                case "ppt":
                    fileType.setImageResource(R.mipmap.ic_file_ppt);
                    break;
                case "pptx":
                    fileType.setImageResource(R.mipmap.ic_file_pptx);
                    break;
                case "doc":
                    fileType.setImageResource(R.mipmap.ic_file_doc);
                    break;
                case "docx":
                    fileType.setImageResource(R.mipmap.ic_file_docx);
                    break;
                case "xls":
                    fileType.setImageResource(R.mipmap.ic_file_xls);
                    break;
                case "xlsx":
                    fileType.setImageResource(R.mipmap.ic_file_xlsx);
                    break;
                case "zip":
                    fileType.setImageResource(R.mipmap.ic_file_zip);
                    break;
                default:
                    fileType.setImageResource(R.mipmap.ic_file_question_a);
            }

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                Intent intent = new Intent(ChatActivity.this, FileViewerActivity.class);
                intent.putExtra("file_name", message.getFile_name());
                intent.putExtra("file_size", message.getFile_size());
                intent.putExtra("file_url", message.getFile_url());
                intent.putExtra("file_mime", message.getFile_mime());
                intent.putExtra("upload_id", message.getFile_id());
                startActivity(intent);
            }
        }
    }

    /**
     * Blog reminder card; the settings button and avatar open the blog, and other taps follow the
     * card's url if it has one.
     */
    public class BlogReminderVH extends CommonViewHolder<Message> implements View.OnClickListener {
        public SimpleDraweeView avatar;
        public TextView title;
        public TextView name;
        public TextView time;
        public TextView body;
        public Message message;
        public View viewDetails;

        public BlogReminderVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.card_avatar);
            title = itemView.findViewById(R.id.card_title);
            name = itemView.findViewById(R.id.card_name);
            body = itemView.findViewById(R.id.card_body);
            time = itemView.findViewById(R.id.card_time);
            viewDetails = itemView.findViewById(R.id.view_details);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.blog_reminder_settings).setOnClickListener(this);
            this.avatar.setOnClickListener(this);
        }

        @Override
        public void bindView(Message data) {
            message = data;
            avatar.setImageURI(data.getBlog_avatar());
            name.setText(data.getBlog_name());
            title.setText(data.getTitle());
            // getBlog_time is multiplied by 1000 because formatDottedDateTime takes milliseconds
            // and the value is treated as seconds; 1000L keeps the product in long.
            time.setText(Utils.formatDottedDateTime(ChatActivity.this, data.getBlog_time() * 1000L));
            body.setText(data.getContent());
            // The details row shows only when there is a url.
            if (TextUtils.isEmpty(data.getUrl())) {
                viewDetails.setVisibility(View.GONE);
            } else {
                viewDetails.setVisibility(View.VISIBLE);
            }
            // Read-marks only others' reminders.
            if (!TextUtils.equals(data.getFrom_user_id(), me.getUser_id())) {
                if (data.getRead_time() == 0 && data.getMessage_id() > readMsgId) {
                    readMsgId = data.getMessage_id();
                    presenter.haveRead(readMsgId);
                    data.increaseReadTime();
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.blog_reminder_settings || v.getId() == R.id.card_avatar || v.getId() == R.id.card_name) {
                Intent intent = new Intent(itemView.getContext(), BlogHomepageActivity.class);
                intent.putExtra("blog_id", message.getBlog_id());
                startActivity(intent);
            } else {
                if (TextUtils.isEmpty(message.getUrl())) {
                    return;
                }
                // Opens the url through ActivityAction.
                new ActivityAction(message.getUrl(), false).startActivity(ChatActivity.this);
            }
        }
    }

    /**
     * Red packet bubble for either side; the side, look and text are chosen at each bind from the
     * sender, state and festive theme.
     */
    public class RedpVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public SimpleDraweeView avatar;
        public RoundedImageView stripeBg;
        public RoundedImageView giftBox;
        public TextView name;
        public ImageView tri;
        public ImageView icon;
        public TextView text;
        public TextView state;
        public RelativeLayout content;

        public Message message;

        public int halfWhite;
        public int faintWhite;

        public RedpVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.redp_avatar);
            avatar.setOnClickListener(this);
            stripeBg = itemView.findViewById(R.id.stripe_bg);
            giftBox = itemView.findViewById(R.id.gift_box);
            name = itemView.findViewById(R.id.user_name);
            tri = itemView.findViewById(R.id.redp_tri);
            icon = itemView.findViewById(R.id.redp_icon);
            text = itemView.findViewById(R.id.redp_text);
            state = itemView.findViewById(R.id.redp_state);
            content = itemView.findViewById(R.id.redp_content);
            // Tapping the packet fetches its info, answered in onShowRedpInfo.
            content.setOnClickListener(this);
            if (type == 4) {
                content.setOnLongClickListener(view -> {
                    showLongItemClickPopup(view, message, 2, null);
                    return true;
                });
            }

            // 0x80 alpha is 128/255, about 50% white. 0x4D is 77/255, about 30% white. Unopened
            // cards use halfWhite for the state text; opened cards use halfWhite for the body text
            // and faintWhite for the state text.
            halfWhite = Color.parseColor("#80FFFFFF");
            faintWhite = Color.parseColor("#4DFFFFFF");

            // group chats show the sender's name; otherwise the avatar is always the chat partner's
            if (type == 1 || type == 4) {
                // Only a layout with a name view gets the group setup; otherwise the partner's
                // avatar is used.
                if (name != null) {
                    name.setVisibility(View.VISIBLE);
                    if (tri.getLayoutParams() != null) {
                        ((RelativeLayout.MarginLayoutParams) tri.getLayoutParams()).topMargin = triTopMargin;
                    }
                    avatar.setOnLongClickListener(v -> {
                        onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                        return true;
                    });
                } else
                    avatar.setImageURI(targetAvatar);
            } else
                avatar.setImageURI(targetAvatar);
        }

        @Override
        public void bindView(Message t) {
            message = t;
            // Own packets always show my avatar.
            if (TextUtils.equals(t.getFrom_user_id(), me.getUser_id())) {

                avatar.setImageURI(myAvatar);

                // An opened packet, or an expired one with expire_time in seconds, is drawn faded.
                if (t.isOpened()) {
                    state.setText(R.string.redp_had_opened);
                    setRightOpenedState();
                } else if (System.currentTimeMillis() > 1000L * t.getExpire_time()) {
                    state.setText(R.string.redp_expired);
                    setRightOpenedState();
                } else {
                    // In private chats, an active own packet reads opened by the partner once
                    // open_num is above 0, else view; in groups it reads get.
                    if (type == 0) {
                        if (t.getOpen_num() > 0) {
                            state.setText(R.string.redp_had_opened_by);
                            setRightOpenedState();
                        } else {
                            state.setText(R.string.redp_view);
                            setRightNormalState();
                        }
                    } else {
                        state.setText(R.string.redp_get_text);
                        setRightNormalState();
                    }
                }

            } else {

                // Channel names take the sender's colour.
                if (type == 4) {
                    if (TextUtils.isEmpty(t.getUser_color()))
                        name.setTextColor(default_name_color);
                    else
                        name.setTextColor(Color.parseColor("#" + t.getUser_color()));
                }

                if (type == 1 || type == 4) {
                    name.setText(t.getFrom_user_name());
                    if (TextUtils.equals(t.getFrom_user_id(), chat.getAdmin_user_id()))
                        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                    else
                        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    avatar.setImageURI(t.getFrom_user_avatar());
                }

                // Others' packets are faded when opened or expired, otherwise drawn active with
                // get.
                if (t.isOpened()) {
                    state.setText(R.string.redp_had_opened);
                    setLeftOpenedState();
                } else if (System.currentTimeMillis() > 1000L * t.getExpire_time()) {
                    state.setText(R.string.redp_expired);
                    setLeftOpenedState();
                } else {
                    state.setText(R.string.redp_get_text);
                    setLeftNormalState();
                }

                // Marks others' packets read once.
                if (t.getRead_time() == 0 && t.getMessage_id() > readMsgId) {
                    readMsgId = t.getMessage_id();
                    presenter.haveRead(t.getMessage_id());
                    t.increaseReadTime();
                }

            }


            // With no remark, a default line shows.
            if (TextUtils.isEmpty(t.getRemark()))
                text.setText(R.string.redp_message_default);
            else
                text.setText(t.getRemark());


        }

        @Override
        public void bindView(Message t, List<Object> payloads) {
            // A payload bind only updates the message reference.
            message = t;
        }

        /**
         * Left, active look by theme: 1, 2, 3 or default. Only the default theme hides the gift
         * box; text is white and state text half white.
         */
        public final void setLeftNormalState() {
            if (redpType == 1) {
                tri.setImageResource(R.mipmap.redp_xmas_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_xmas);
                content.setBackgroundResource(R.drawable.message_redp_christmas);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_bg_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_gift_box);
            } else if (redpType == 2) {
                tri.setImageResource(R.mipmap.redp_newyear_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_newyear_round);
                content.setBackgroundResource(R.drawable.message_redp_newyear);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebon);
            } else if (redpType == 3) {
                tri.setImageResource(R.mipmap.redp_newyear_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_sp_round_s);
                content.setBackgroundResource(R.drawable.message_redp_newyear);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebowline);
            } else {
                tri.setImageResource(R.mipmap.redp_newyear_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_default_round_s);
                content.setBackgroundResource(R.drawable.message_redp_newyear);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.GONE);
            }
            text.setTextColor(0xffffffff);
            state.setTextColor(halfWhite);
        }

        /**
         * Left, faded look by theme; text is half white and state text faint.
         */
        public final void setLeftOpenedState() {
            if (redpType == 1) {
                tri.setImageResource(R.mipmap.redp_xmas_fade_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_xmas_s);
                content.setBackgroundResource(R.drawable.message_redp_opened_christmas);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_bg_pattern_fade);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_gift_box_fade);
            } else if (redpType == 2) {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_newyear_round_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebon_fade);
            } else if (redpType == 3) {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_sp_round_s_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebowline_fade);
            } else {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_normal);
                icon.setImageResource(R.mipmap.ic_redp_default_round_s_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.GONE);
            }
            text.setTextColor(halfWhite);
            state.setTextColor(faintWhite);
        }

        /**
         * Right, active look, using the right-side triangles.
         */
        public final void setRightNormalState() {
            if (redpType == 1) {
                tri.setImageResource(R.mipmap.redp_xmas_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_xmas);
                content.setBackgroundResource(R.drawable.message_redp_christmas);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_bg_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_gift_box);
            } else if (redpType == 2) {
                tri.setImageResource(R.mipmap.redp_newyear_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_newyear_round);
                content.setBackgroundResource(R.drawable.message_redp_newyear);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebon);
            } else if (redpType == 3) {
                tri.setImageResource(R.mipmap.redp_newyear_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_sp_round_s);
                content.setBackgroundResource(R.drawable.message_redp_newyear);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebowline);
        }
            else {
                tri.setImageResource(R.mipmap.redp_newyear_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_default_round_s);
                content.setBackgroundResource(R.drawable.message_redp_newyear);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.GONE);
            }
            text.setTextColor(0xffffffff);
            state.setTextColor(halfWhite);
        }

        /**
         * Right, faded look, using the right-side triangles.
         */
        public final void setRightOpenedState() {
            if (redpType == 1) {
                tri.setImageResource(R.mipmap.redp_xmas_fade_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_xmas_s);
                content.setBackgroundResource(R.drawable.message_redp_opened_christmas);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_bg_pattern_fade);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_gift_box_fade);
            } else if (redpType == 2) {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_newyear_round_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebon_fade);
            } else if (redpType == 3) {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_sp_round_s_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.VISIBLE);
                giftBox.setImageResource(R.mipmap.ic_redp_rebowline_fade);

            } else {
                tri.setImageResource(R.mipmap.redp_newyear_fade_tri_self);
                icon.setImageResource(R.mipmap.ic_redp_default_round_s_fade);
                content.setBackgroundResource(R.drawable.message_redp_newyear_opened);
                stripeBg.setVisibility(View.VISIBLE);
                stripeBg.setImageResource(R.mipmap.ic_redp_newyear_pattern);
                giftBox.setVisibility(View.GONE);
            }
            text.setTextColor(halfWhite);
            state.setTextColor(faintWhite);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.redp_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                showProgress(getString(R.string.loading));
                // redpMsg and pos are set here so the open callbacks can find the packet and its
                // row.
                presenter.getRedPInfo(message.getHongbao_id());
                redpMsg = message;
                pos = getAdapterPosition();
            }
        }
    }

    /**
     * Group candy packet: opened ones show the amount dialog and others are opened through the
     * presenter.
     */
    public class RedpCandyVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public View container;
        public ImageView candyLogo;
        public TextView title;
        public TextView fromWho;
        public TextView state;

        public Message message;

        public RedpCandyVH(View itemView) {
            super(itemView);
            // The whole row is clickable.
            itemView.setOnClickListener(this);

            title = itemView.findViewById(R.id.candy_title);
            fromWho = itemView.findViewById(R.id.candy_from_who);
            state = itemView.findViewById(R.id.candy_state);
            container = itemView.findViewById(R.id.candy_container);
            candyLogo = itemView.findViewById(R.id.candy_logo);
        }

        @Override
        public void bindView(Message t) {
            message = t;
            setMessage();

            // Read-marks only others' candy packets.
            if (!TextUtils.equals(t.getFrom_user_id(), me.getUser_id()) && t.getRead_time() == 0
                    && t.getMessage_id() > readMsgId) {
                readMsgId = t.getMessage_id();
                presenter.haveRead(t.getMessage_id());
                t.increaseReadTime();
            }
        }

        @Override
        public void bindView(Message t, List<Object> payloads) {
            // A payload bind redraws the state; the message is already read-marked.
            message = t;
            setMessage();
        }

        public final void setMessage() {
            title.setText(message.getCandy_title());
            // The sender line always names the group.
            String groupName = getString(R.string.group);
            fromWho.setText(getString(R.string.redp_info_from_who, groupName));
            // Opened packets use muted colours and faded images; unopened ones read as tap to
            // open.
            if (message.isOpened()) {
                title.setTextColor(Color.parseColor("#F3BBB4"));
                state.setTextColor(Color.parseColor("#EC958B"));
                state.setText(R.string.redp_had_opened);
                fromWho.setTextColor(Color.parseColor("#F2B5AE"));
                fromWho.setBackgroundResource(R.drawable.message_redp_group_bg1);
                container.setBackgroundResource(R.drawable.message_redp_candy_opened);
                candyLogo.setImageResource(R.mipmap.ic_candy_fade);
            } else {
                title.setTextColor(Color.WHITE);
                state.setTextColor(Color.parseColor("#EFA096"));
                state.setText(R.string.candy_click_open);
                fromWho.setTextColor(Color.WHITE);
                fromWho.setBackgroundResource(R.drawable.message_redp_group_bg);
                container.setBackgroundResource(R.drawable.message_redp_candy);
                candyLogo.setImageResource(R.mipmap.ic_candy_logo);
            }
        }

        @Override
        public void onClick(View view) {
            if (message.isOpened()) {
                CandyOpenDialog.getInstance(message.getCandy_title(), message.getAmount(), message.getCoin()).show(getSupportFragmentManager(), null);
            } else {
                // redpMsg and pos are kept for onOpenCandySuccess.
                presenter.openCandy(message.getCid());
                showProgress(getString(R.string.loading));
                redpMsg = message;
                pos = getAdapterPosition();
            }
        }
    }

    /**
     * Notice card with an optional headline and link.
     */
    public class CardItemVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public View divider;
        public View viewDetails;
        public TextView title;
        public TextView headline;
        public TextView body;
        public TextView time;

        public Message message;

        public CardItemVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.card_title);

            headline = itemView.findViewById(R.id.card_headline);
            // The headline uses a condensed bold font.
            FontUtils.setDINCondensedBoldFont(headline);

            body = itemView.findViewById(R.id.card_body);
            time = itemView.findViewById(R.id.card_time);
            divider = itemView.findViewById(R.id.view_divider);
            viewDetails = itemView.findViewById(R.id.view_details);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindView(Message t) {
            message = t;
            title.setText(t.getTitle());
            // The time shows the message's creation time.
            time.setText(Utils.formatRedpTime(ChatActivity.this, t.getCreateTimeMillis()));
            body.setText(t.getContent());

            if (TextUtils.isEmpty(t.getHeadline())) {
                headline.setVisibility(View.GONE);
            } else {
                headline.setVisibility(View.VISIBLE);
                headline.setText(t.getHeadline());
            }
            // The link row and its divider show only with a url.
            if (TextUtils.isEmpty(t.getUrl())) {
                viewDetails.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                viewDetails.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }

            // Read-marks only others' cards.
            if (!TextUtils.equals(t.getFrom_user_id(), me.getUser_id()) && t.getRead_time() == 0
                    && t.getMessage_id() > readMsgId) {
                readMsgId = t.getMessage_id();
                presenter.haveRead(t.getMessage_id());
                t.increaseReadTime();
            }
        }

        @Override
        public void onClick(View v) {
            // Follows the url through ActivityAction; without one the tap does nothing.
            if (!TextUtils.isEmpty(message.getUrl()))
                new ActivityAction(message.getUrl(), false).startActivity(ChatActivity.this);
        }
    }

    /**
     * Transfer bubble for either side, chosen by sender at bind time.
     */
    public class TransferVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public TextView text;
        public TextView value;
        public SimpleDraweeView avatar;

        public Message message;

        public TransferVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.transfer_avatar);
            text = itemView.findViewById(R.id.transfer_text);
            value = itemView.findViewById(R.id.transfer_value);

            avatar.setOnClickListener(this);
            itemView.findViewById(R.id.transfer_content).setOnClickListener(this);
        }

        @Override
        public void bindView(Message t) {
            message = t;
            // My transfers read as sent to the chat's title; the partner's read as sent to me and
            // are marked read once.
            if (TextUtils.equals(t.getFrom_user_id(), me.getUser_id())) {

                avatar.setImageURI(myAvatar);
                text.setText(getString(R.string.transfered_to_user, title));

            } else {

                avatar.setImageURI(targetAvatar);

                text.setText(R.string.transfered_to_me);

                if (t.getRead_time() == 0 && t.getMessage_id() > readMsgId) {
                    readMsgId = t.getMessage_id();
                    presenter.haveRead(t.getMessage_id());
                    t.increaseReadTime();
                }
            }

            // The amount is followed by the coin in upper case when a coin is set.
            if (t.getCoin() != null)
                value.setText(t.getAmount() + " " + t.getCoin().toUpperCase(Locale.ROOT));
            else
                value.setText(t.getAmount());
        }

        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.transfer_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());

            } else if (i == R.id.transfer_content) {
                Intent intent = new Intent(ChatActivity.this, TransferInfoActivity.class);
                // Only my own transfers pass the target name to the details screen.
                if (TextUtils.equals(message.getFrom_user_id(), me.getUser_id())) {
                    intent.putExtra("target_name", title);
                }
                intent.putExtra("coin_count", message.getAmount());
                intent.putExtra("coin_name", message.getCoin());
                intent.putExtra("transfer_time", message.getCreateTimeMillis());

                startActivity(intent);
            }
        }
    }

    /**
     * My voice message with send state, read tick and playback.
     */
    public class VoiceRightVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public SimpleDraweeView avatar;
        public TextView time;
        public ProgressBar processing;
        public ImageView readState;
        public ImageView tri;
        public SimpleDraweeView wave;
        public StateLinearLayout layout;
        public ImageView error;

        public VoiceRightVH(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            time = view.findViewById(R.id.message_voice_time);
            wave = view.findViewById(R.id.message_voice_wave);
            processing = view.findViewById(R.id.processing);
            error = view.findViewById(R.id.error);
            readState = view.findViewById(R.id.sender_read_state);
            tri = view.findViewById(R.id.message_tri);
            layout = view.findViewById(R.id.message_voice_layout);
            layout.setState(new StateLinearLayout.PressState() {

                @Override
                public void setPressed(boolean pressed) {
                    tri.setPressed(pressed);
                }

                @Override
                public void setSelected(boolean selected) {
                    tri.setSelected(selected);
                }
            });
            // Only channels get a long press, with type 2, which the popup does not handle.
            if (type == 4) {
                layout.setOnLongClickListener(view12 -> {
                    showLongItemClickPopup(view12, message, 2, null);
                    return true;
                });
            }
            layout.setOnClickListener(this);
            avatar.setOnClickListener(this);
            error.setOnClickListener(this);
        }

        public Message message;

        // Shows the spinner only once sending has taken longer than 10 seconds
        public Runnable runnable = () -> {
            // Checked when the 10-second delay ends; if the message is still sending, the spinner
            // appears.
            if (message.getStatus() == 1) {
                if (System.currentTimeMillis() - message.getCreateTimeMillis() > 10 * 1000) {
                    processing.setVisibility(View.VISIBLE);
                }
            }
        };

        @Override
        public void bindView(Message message) {
            this.message = message;
            // Duration rounded to whole seconds as mm:ss, for example 62.4 shows 01:02.
            int duration = Math.round(message.getVoice_duration());
            time.setText(String.format("%02d:%02d", duration % 3600 / 60, duration % 60));
            updateState();
        }

        @Override
        public void bindView(Message message, List<Object> payloads) {
            this.message = message;
            updateState();
        }

        public final void updateState() {
            // Drops any pending spinner check from an earlier bind, so a recycled holder doesn't
            // show a spinner for another message.
            processing.removeCallbacks(runnable);
            if (message.getStatus() == 1) {
                // Example: a message created 3 seconds ago waits 7000 ms more; one older than 10
                // seconds shows the spinner at once.
                long delay = message.getCreateTimeMillis() + 10 * 1000 - System.currentTimeMillis();
                if (delay > 0) {
                    processing.postDelayed(runnable, delay);
                } else {
                    processing.setVisibility(View.VISIBLE);
                }
                error.setVisibility(View.GONE);
                readState.setVisibility(View.GONE);
            } else if (message.getStatus() == -1) {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                readState.setVisibility(View.GONE);
            } else {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.GONE);
                // In private and treehole chats, only messages at or after the newest read one
                // show a tick: read if read time is set, and that message becomes the newest read,
                // otherwise sent.
                if ((type == 0 || type == 3) && message.getMessage_id() >= lastestReadMsgId) {
                    readState.setVisibility(View.VISIBLE);
                    if (message.getRead_time() > 0) {
                        lastestReadMsgId = message.getMessage_id();
                        readState.setImageResource(R.mipmap.ic_check_read);
                    } else {
                        readState.setImageResource(R.mipmap.ic_check_sent);
                    }
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else if (view.getId() == R.id.message_voice_layout) {
                onVoiceClick();
            } else {
                showResendConfirm(getAdapterPosition(), message);
            }
        }

        public void onVoiceClick() {
            // Stops any other voice first, then points the shared playback fields at this holder's
            // wave, timer and spinner.
            onPlayVoiceComplete();
            animatable = wave.getController().getAnimatable();
            animatingView = wave;
            playingView = time;
            duration = message.getVoice_duration();
            loadingView = processing;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) processing.getLayoutParams();
            // The spinner sits above the read tick when the tick shows, otherwise it is centred.
            if (readState.getVisibility() == View.VISIBLE) {
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.sender_read_state);
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                layoutParams.removeRule(RelativeLayout.ABOVE);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            processing.setLayoutParams(layoutParams);
            // A voice with no url isn't played.
            if (!TextUtils.isEmpty(message.getVoice_url())) {
                presenter.playVoice(message.getVoice_url());
            }
        }
    }

    /**
     * My image message with upload percent, send state, read tick and a popup on long press.
     */
    public class ImageRightVH extends BaseMessageVH implements View.OnClickListener, View.OnLongClickListener, ProgressRequestBody.ProgressRequestListener {

        public SimpleDraweeView avatar;
        public SimpleDraweeView image;
        public TextView processing;
        public ImageView readState;
        public ImageView error;

        public File imageFile;

        public ImageRightVH(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            image = view.findViewById(R.id.message_image);
            processing = view.findViewById(R.id.message_image_progress);
            error = view.findViewById(R.id.message_image_error);
            readState = view.findViewById(R.id.sender_read_state);

            avatar.setOnClickListener(this);
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);
            error.setOnClickListener(this);
        }

        @Override
        public void bindView(Message message) {
            super.bindView(message);
            image.setImageURI(message.getImage_url());
            // Fresco sizes the image view from the message's width and height.
            FrescoUtils.setMessageImage(image, message.getImage_url(), message.getImage_width(), message.getImage_height());
            updateState();
        }

        @Override
        public void bindView(Message message, List<Object> payloads) {
            this.message = message;
            updateState();
        }

        public final void updateState() {
            if (message.getStatus() == 1) {
                processing.setVisibility(View.VISIBLE);
                readState.setVisibility(View.GONE);
                error.setVisibility(View.GONE);

                if (imageFile == null && message.getImage_url() != null && message.getImage_url().startsWith("file://")) {
                    imageFile = new File(message.getImage_url().replaceFirst("file://", ""));
                    RxUpload.getInstance().addProgressRequestListener(imageFile, this);
                }
            } else if (message.getStatus() == -1) {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                readState.setVisibility(View.GONE);
            } else {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.GONE);
                if ((type == 0 || type == 3) && message.getMessage_id() >= lastestReadMsgId) {
                    readState.setVisibility(View.VISIBLE);
                    if (message.getRead_time() > 0) {
                        lastestReadMsgId = message.getMessage_id();
                        readState.setImageResource(R.mipmap.ic_check_read);
                    } else {
                        readState.setImageResource(R.mipmap.ic_check_sent);
                    }
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else if (view.getId() == R.id.message_image) {
                onImageClick(image, message);
            } else {
                showResendConfirm(getAdapterPosition(), message);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            showLongItemClickPopup(view, message, 3, null);
            return true;
        }

        /**
         * Nothing to resume on attach; progress is picked up again on the next state update.
         */
        @Override
        public void onViewAttachedToWindow() {

        }

        @Override
        public void onViewDetachedFromWindow() {
            // Stops listening for progress when the row leaves the screen.
            if (imageFile != null) {
                RxUpload.getInstance().removeProgressRequestListener(imageFile, this);
                imageFile = null;
            }
        }

        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
            // Example: 300000 of 1200000 bytes shows 25%.
            int percent = (int) (bytesWritten * 100 / contentLength);
            processing.setText(percent + "%");
        }
    }

    /**
     * Image from someone else; groups, channels and order chats show the sender's name and avatar.
     */
    public class ImageLeftVH extends BaseMessageVH implements View.OnClickListener, View.OnLongClickListener {

        public SimpleDraweeView avatar;
        public SimpleDraweeView image;
        public TextView name;

        public ImageLeftVH(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_avatar);
            name = view.findViewById(R.id.user_name);
            if (type == 1 || type == 4 || type == 8) {
                name.setVisibility(View.VISIBLE);
                avatar.setOnLongClickListener(view1 -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            } else {
                avatar.setImageURI(targetAvatar);
            }
            image = view.findViewById(R.id.message_image);
            avatar.setOnClickListener(this);
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);
        }

        @Override
        public void bindView(Message message) {
            super.bindView(message);
            // The thumbnail is preferred; without one the full image loads.
            if (TextUtils.isEmpty(message.getThumbnail_url())) {
                FrescoUtils.setMessageImage(image, message.getImage_url(), message.getImage_width(), message.getImage_height());
            } else {
                FrescoUtils.setMessageImage(image, message.getThumbnail_url(), message.getImage_width(), message.getImage_height());
            }
            // Marks the image read once.
            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
            if (type == 4) {
                if (TextUtils.isEmpty(message.getUser_color())) {
                    name.setTextColor(default_name_color);
                } else {
                    name.setTextColor(Color.parseColor("#" + message.getUser_color()));
                }
            }
            if (type == 1 || type == 4) {
                name.setText(message.getFrom_user_name());
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                avatar.setImageURI(message.getFrom_user_avatar());
            } else if (type == 8) {
                name.setText(message.getFrom_user_name());
                if (message.isIs_featured()) {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_blog_offical_tag, 0);
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                avatar.setImageURI(message.getFrom_user_avatar());
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                onImageClick(image, message);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            showLongItemClickPopup(view, message, 3, null);
            return true;
        }
    }

    /**
     * Text from someone else, with links, a quoted reply and a jump to the quoted message.
     */
    public class TextLeftVH extends BaseMessageVH implements View.OnClickListener, View.OnLongClickListener {
        public TextView name;
        public SimpleDraweeView avatar;
        public TextView text;
        public ImageView tri;
        public StateLinearLayout layout;

        public TextView replyLName;
        public TextView replyLText;
        public View replyLLayout;

        public TextLeftVH(View itemView) {
            super(itemView);
            replyLName = itemView.findViewById(R.id.reply_name_left);
            replyLName.setOnClickListener(this);
            replyLText = itemView.findViewById(R.id.reply_text_left);
            replyLLayout = itemView.findViewById(R.id.reply_layout_left);
            replyLText.setOnClickListener(this);
            replyLLayout.setOnClickListener(this);

            avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setOnClickListener(this);
            name = itemView.findViewById(R.id.user_name);
            text = itemView.findViewById(R.id.message_text);
            // LinkMovementMethod makes link spans in the text clickable.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            text.setOnLongClickListener(this);
            tri = itemView.findViewById(R.id.message_tri);

            layout = itemView.findViewById(R.id.message_text_layout);
            layout.setOnLongClickListener(this);
            layout.setState(new StateLinearLayout.PressState() {

                @Override
                public void setPressed(boolean pressed) {
                    tri.setPressed(pressed);
                }

                @Override
                public void setSelected(boolean selected) {
                    tri.setSelected(selected);
                }
            });

            // Groups, channels and order chats show names and allow the avatar long press; private
            // and treehole chats use the partner's avatar set once.
            if (type == 1 || type == 4 || type == 8) {
                name.setVisibility(View.VISIBLE);
                if (tri.getLayoutParams() != null) {
                    ((ViewGroup.MarginLayoutParams) tri.getLayoutParams()).topMargin = triTopMargin;
                }
                avatar.setOnLongClickListener(v -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            } else {
                avatar.setImageURI(targetAvatar);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_avatar:
                    onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
                    break;
                // Tapping the quoted name opens that user.
                case R.id.reply_name_left:
                    onAvatarClick(message.getReply_user_id(), null, null);
                    break;
                case R.id.reply_layout_left:
                case R.id.reply_text_left:
                    // Tapping the quote scrolls to the original if it is loaded. Otherwise, once
                    // online, it asks for 100 older messages, and showHistoryMsg scrolls after
                    // they arrive.
                    int position = findMessageById(adapter.getData(), message.getReply_message_id());
                    jumpingMsgId = message.getReply_message_id();
                    if (position >= 0) {
                        llm.scrollToPositionWithOffset(position, content.getHeight() / 2);
                        adapter.notifyItemChanged(position);
                    } else if (online) {
                        presenter.getHistoryMsgWithLimit(oldestMsgId, 100);
                    }
                    break;
                default:
                    break;
            }
        }


        @Override
        public boolean onLongClick(View v) {
            // Tags the text view when the long press came from it.
            if (v.getId() == text.getId()) {
                v.setTag("onLongClick");
            }
            // The popup anchors on the bubble and gets the shown text for copying.
            showLongItemClickPopup(layout, message, 0, text.getText().toString());
            return true;
        }

        @Override
        public void bindView(Message message) {
            super.bindView(message);
            // Admin messages in groups and channels get links even when links are off for the
            // chat.
            boolean showLink = false;
            if (type == 1) {
                name.setText(message.getFrom_user_name());

                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                    showLink = true;
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    showLink = false;
                }

                avatar.setImageURI(message.getFrom_user_avatar());
            } else if (type == 4) {
                if (TextUtils.isEmpty(message.getUser_color())) {
                    name.setTextColor(default_name_color);
                } else {
                    name.setTextColor(Color.parseColor("#" + message.getUser_color()));
                }
                name.setText(message.getFrom_user_name());
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                    showLink = true;
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    showLink = false;
                }
                avatar.setImageURI(message.getFrom_user_avatar());
            } else if (type == 8) {
                name.setText(message.getFrom_user_name());
                if (message.isIs_featured()) {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_blog_offical_tag, 0);
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                avatar.setImageURI(message.getFrom_user_avatar());
            }
            SpannableString str = Utils.formatMessageText(itemView.getContext(), message.getText());
            // formatMessageText builds the spannable, and linkify adds link spans when allowed.
            if (linkifyFlag || showLink) {
                Utils.linkify(str);
            }
            text.setText(str);
            // A positive reply id shows the quoted name and text.
            if (message.getReply_message_id() > 0) {
                replyLLayout.setVisibility(View.VISIBLE);
                replyLName.setText(message.getReply_user_name());
                replyLText.setText(Utils.formatMessageText(itemView.getContext(), message.getReply_message_text()));
            } else {
                replyLLayout.setVisibility(View.GONE);
            }
            // Marks the text read once.
            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
            // The jump target flashes the divider colour for 1.5 seconds and clears the jump.
            if (message.getMessage_id() == jumpingMsgId) {
                jumpingMsgId = 0;
                itemView.setBackgroundColor(getResources().getColor(R.color.colorDivider));
                itemView.postDelayed(() -> {
                    itemView.setBackgroundColor(Color.TRANSPARENT);
                }, 1500);
            }
        }
    }

    /**
     * Base for holders that can be picked in multi-choice; subclasses call super.bindView to set
     * the message and the select icon.
     */
    public class BaseMessageVH extends CommonViewHolder<Message> {

        public Message message;

        public ImageView selectIcon;

        public BaseMessageVH(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.select_icon);
            selectIcon.setOnClickListener(v -> {

                // At most 50 messages can be picked; the 51st shows a warning and stays unpicked.
                if (!message.isSelected() && selectedMessage.size() >= 50) {
                    Toast.makeText(ChatActivity.this, getString(R.string.forward_max_warn), Toast.LENGTH_LONG).show();
                    return;
                }

                message.setSelected(!message.isSelected());
                onMessageSelected(message);

                if (message.isSelected()) {
                    selectIcon.setImageResource(R.mipmap.ic_selected);
                } else {
                    selectIcon.setImageResource(R.mipmap.ic_unselected_1);
                }
            });
        }

        public void bindView(Message message) {
            this.message = message;
            // The select icon shows only in multi-choice and only on sent messages, status 0.
            if (inMultiChoice && message.getStatus() == 0) {
                selectIcon.setVisibility(View.VISIBLE);
                if (message.isSelected()) {
                    selectIcon.setImageResource(R.mipmap.ic_selected);
                } else {
                    selectIcon.setImageResource(R.mipmap.ic_unselected_1);
                }
            } else {
                selectIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Voice from someone else; playback works like the right holder, without send state.
     */
    public class VoiceLeftVH extends CommonViewHolder<Message> implements View.OnClickListener {

        public SimpleDraweeView avatar;
        public TextView name;
        public ImageView tri;
        public SimpleDraweeView wave;
        public TextView time;
        public ProgressBar processing;
        public StateLinearLayout layout;

        public Message message;

        public VoiceLeftVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setOnClickListener(this);
            name = itemView.findViewById(R.id.user_name);
            tri = itemView.findViewById(R.id.message_tri);
            layout = itemView.findViewById(R.id.message_voice_layout);
            layout.setOnClickListener(this);
            if (type == 4) {
                layout.setOnLongClickListener(v -> {
                    showLongItemClickPopup(v, message, 2, null);
                    return true;
                });
            }
            wave = itemView.findViewById(R.id.message_voice_wave);
            time = itemView.findViewById(R.id.message_voice_time);
            processing = itemView.findViewById(R.id.processing);

            // The error view is looked up but not wired here.
            ImageView error = itemView.findViewById(R.id.error);

            layout.setState(new StateLinearLayout.PressState() {

                @Override
                public void setPressed(boolean pressed) {
                    VoiceLeftVH.this.tri.setPressed(pressed);
                }

                @Override
                public void setSelected(boolean selected) {
                    VoiceLeftVH.this.tri.setSelected(selected);
                }
            });

            // Groups and channels show names and allow the avatar long press.
            if (type == 1 || type == 4) {
                name.setVisibility(View.VISIBLE);
                if (tri.getLayoutParams() != null) {
                    ((ViewGroup.MarginLayoutParams) tri.getLayoutParams()).topMargin = triTopMargin;
                }
                avatar.setOnLongClickListener(v -> {
                    onAvatarLongClick(message.getFrom_user_id(), message.getFrom_user_name());
                    return true;
                });
            } else {
                avatar.setImageURI(targetAvatar);
            }
        }

        @Override
        public void bindView(Message message) {
            this.message = message;
            int duration = Math.round(message.getVoice_duration());
            time.setText(String.format("%02d:%02d", (duration % 3600 / 60), duration % 60));
            // Marks the voice read once.
            if (message.getRead_time() == 0 && message.getMessage_id() > readMsgId) {
                readMsgId = message.getMessage_id();
                presenter.haveRead(message.getMessage_id());
                message.increaseReadTime();
            }
            if (type == 4) {
                if (TextUtils.isEmpty(message.getUser_color())) {
                    name.setTextColor(default_name_color);
                } else {
                    name.setTextColor(Color.parseColor("#" + message.getUser_color()));
                }
            }

            if (type == 1 || type == 4) {
                name.setText(message.getFrom_user_name());
                if (TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id())) {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_group_admin_tag, 0);
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                avatar.setImageURI(message.getFrom_user_avatar());
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_avatar) {
                onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
            } else {
                onVoiceClick();
            }
        }

        public void onVoiceClick() {
            //先停掉其他的
            onPlayVoiceComplete();
            // Points the shared playback fields at this holder before asking the presenter to
            // play.
            animatable = wave.getController().getAnimatable();
            animatingView = wave;
            playingView = time;
            duration = message.getVoice_duration();
            loadingView = processing;
            if (!TextUtils.isEmpty(message.getVoice_url())) {
                presenter.playVoice(message.getVoice_url());
            }
        }
    }

    /**
     * My text message with send state, read tick, links, reply quote and jump.
     */
    public class TextRightVH extends BaseMessageVH implements View.OnLongClickListener, View.OnClickListener {

        public SimpleDraweeView avatar;
        public TextView text;
        public ImageView tri;
        public ImageView readState;
        public ProgressBar processing;
        public ImageView error;
        public StateLinearLayout layout;

        public TextView replyRName;
        public TextView replyRText;
        public View replyRLayout;

        public TextRightVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setImageURI(myAvatar);
            // The avatar, error icon, quote name and quote text all go through onClick.
            avatar.setOnClickListener(this);
            text = itemView.findViewById(R.id.message_text);
            text.setMovementMethod(LinkMovementMethod.getInstance());
            text.setOnLongClickListener(this);
            tri = itemView.findViewById(R.id.message_tri);
            readState = itemView.findViewById(R.id.sender_read_state);
            processing = itemView.findViewById(R.id.processing);
            error = itemView.findViewById(R.id.error);
            error.setOnClickListener(this);

            replyRName = itemView.findViewById(R.id.reply_name_right);
            replyRName.setOnClickListener(this);
            replyRText = itemView.findViewById(R.id.reply_text_right);
            replyRLayout = itemView.findViewById(R.id.reply_layout_right);
            replyRText.setOnClickListener(this);
            replyRLayout.setOnClickListener(this);

            layout = itemView.findViewById(R.id.message_text_layout);
            layout.setOnLongClickListener(this);
            layout.setState(new StateLinearLayout.PressState() {

                @Override
                public void setPressed(boolean pressed) {
                    tri.setPressed(pressed);
                }

                @Override
                public void setSelected(boolean selected) {
                    tri.setSelected(selected);
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The error icon offers a resend.
                case R.id.error:
                    showResendConfirm(getAdapterPosition(), message);
                    break;
                case R.id.user_avatar:
                    onAvatarClick(message.getFrom_user_id(), message.getFrom_user_name(), message.getFrom_user_avatar());
                    break;
                case R.id.reply_name_right:
                    onAvatarClick(message.getReply_user_id(), null, null);
                    break;
                case R.id.reply_layout_right:
                case R.id.reply_text_right:
                    int position = findMessageById(adapter.getData(), message.getReply_message_id());
                    jumpingMsgId = message.getReply_message_id();
                    if (position >= 0) {
                        llm.scrollToPositionWithOffset(position, content.getHeight() / 2);
                        adapter.notifyItemChanged(position);
                    } else if (online) {
                        presenter.getHistoryMsgWithLimit(oldestMsgId, 100);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == text.getId()) {
                v.setTag("onLongClick");
            }
            showLongItemClickPopup(layout, message, 0, text.getText().toString());
            return true;
        }

        @Override
        public void bindView(Message message) {
            super.bindView(message);

            SpannableString str = Utils.formatMessageText(itemView.getContext(), message.getText());
            if (linkifyFlag || (type == 1
                    && TextUtils.equals(message.getFrom_user_id(), chat.getAdmin_user_id()))) {
                Utils.linkify(str);
            }
            text.setText(str);
            if (message.getReply_message_id() > 0) {
                replyRLayout.setVisibility(View.VISIBLE);
                replyRName.setText(message.getReply_user_name());
                replyRText.setText(Utils.formatMessageText(itemView.getContext(), message.getReply_message_text()));
            } else {
                replyRLayout.setVisibility(View.GONE);
            }

            // Updates the spinner, error icon and read tick.
            updateMessageState();

            // Flashes the row when it is the jump target.
            if (message.getMessage_id() == jumpingMsgId) {
                jumpingMsgId = 0;
                itemView.setBackgroundColor(getResources().getColor(R.color.colorDivider));
                itemView.postDelayed(() -> {
                    itemView.setBackgroundColor(Color.TRANSPARENT);
                }, 1500);
            }
        }

        @Override
        public void bindView(Message message, List<Object> payloads) {
            // A payload bind redraws only the send state.
            this.message = message;
            updateMessageState();
        }

        // Shows the progress indicator once a message has been sending for more than 10 seconds
        public Runnable runnable = () -> {
            if (message.getStatus() == 1) {
                if (System.currentTimeMillis() - message.getCreateTimeMillis() > 10_000L) {
                    processing.setVisibility(View.VISIBLE);
                }
            }
        };

        public final void updateMessageState() {
            // Drops a spinner check from an earlier bind before scheduling a new one.
            processing.removeCallbacks(runnable);
            if (message.getStatus() == 1) {
                // Time left before the spinner may appear. Example: created 4 seconds ago gives
                // 6000 ms; older than 10 seconds shows it at once.
                long delay = message.getCreateTimeMillis() + 10_000L - System.currentTimeMillis();
                if (delay <= 0) {
                    processing.setVisibility(View.VISIBLE);
                } else {
                    processing.postDelayed(runnable, delay);
                }

                error.setVisibility(View.GONE);
                readState.setVisibility(View.GONE);
            } else if (message.getStatus() == -1) {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);

                readState.setVisibility(View.GONE);
            } else {
                processing.setVisibility(View.GONE);
                error.setVisibility(View.GONE);

                // Same tick rule as the other right holders: only at or after the newest read
                // message, in private and treehole chats.
                if ((type == 0 || type == 3) && message.getMessage_id() >= lastestReadMsgId) {
                    readState.setVisibility(View.VISIBLE);
                    if (message.getRead_time() > 0) {
                        lastestReadMsgId = message.getMessage_id();
                        readState.setImageResource(R.mipmap.ic_check_read);
                    } else {
                        readState.setImageResource(R.mipmap.ic_check_sent);
                    }
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
        }
    }
}
