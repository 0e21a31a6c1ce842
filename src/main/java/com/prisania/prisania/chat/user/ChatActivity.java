package com.prisania.prisania.chat.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.emoji.EmojiViewPagerAdapter;
import com.prisania.prisania.chat.emoji.EmotionFragment;
import com.prisania.prisania.chat.emoji.EmotionViewPagerAdapter;
import com.prisania.prisania.chat.emoji.GifFragment;
import com.prisania.prisania.chat.emoji.GifManagerActivity;
import com.prisania.prisania.chat.emoji.GifViewPagerAdapter;
import com.prisania.prisania.chat.redpackage.RedpOpenDialog;
import com.prisania.prisania.circle.channel.ChannelChatPresenter;
import com.prisania.prisania.circle.channel.FeaturedChatPresenter;
import com.prisania.prisania.common.contract.AdminContract;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.model.api.bean.EmotionPackage;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.ChatListEvent;
import com.prisania.prisania.model.im.CCWebSocket;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.otc.contract.OTCChatPresenter;
import com.prisania.prisania.treehole.chat.TreeholeChatContract;
import com.prisania.prisania.treehole.chat.TreeholeChatPresenter;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.ChatEditText;
import com.prisania.prisania.view.ChatFrameLayout;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.ConfirmDialog;
import com.prisania.prisania.view.kpswitch.util.KPSwitchConflictUtil;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchRootLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseActivity implements ChatContract.View, AdminContract.View,
        TreeholeChatContract.View {
    public CommonRVAdapter adapter;
    public AdminContract.Presenter adminPresenter;
    public Animatable animatable;
    public SimpleDraweeView animatingView;
    public PopupWindow cancelPopup;
    public ChatBase chat;
    public String circleId;
    public ImageView circleUnreadDot;
    public ChatFrameLayout content;
    public KPSwitchRootLinearLayout contentRoot;
    public float duration;
    public EmojiViewPagerAdapter emojiAdapter;
    public CommonRVAdapter emojiRVAdapter;
    public RecyclerView emojiRecyclerView;
    public EmotionViewPagerAdapter emotionAdapter;
    public List<EmotionPackage> emotionPackageList;
    public TextView forwardView;
    public GifViewPagerAdapter gifAdapter;
    public boolean gifDataChanged;
    public ImageView inputEmoji;
    public RelativeLayout inputLayout;
    public ImageView inputOther;
    public ImageView inputSend;
    public ChatEditText inputText;
    public ImageView inputVoice;
    public FrameLayout inputVoiceLayout;
    public TextView inputVoiceText;
    public long lastestReadMsgId;
    public boolean linkifyFlag;
    public LinearLayoutManager llm;
    public ProgressBar loadingView;
    public User me;
    public String myAvatar;
    public KPSwitchPanelFrameLayout panelRoot;
    public int playTime;
    public TextView playingView;
    public PopupWindow popupWindow;
    public int pos;
    public ChatContract.Presenter presenter;
    public long readMsgId;
    public int recordTime;
    public TextView recordTimeView;
    public RecyclerView recyclerView;
    public Message redpMsg;
    public RedpOpenDialog redpOpenDialog;
    public int redpType;
    public User redpUser;
    public TextView replyContent;
    public RelativeLayout replyLayout;
    public TextView replyName;
    public ConfirmDialog resendDialog;
    public int selectedPos;
    public View selectedTab;
    public int size;
    public TabLayout tabLayout;
    public String targetAvatar;
    public String targetId;
    public String title;
    public TextView toolbarBack;
    public ImageView toolbarBackImage;
    public RelativeLayout toolbarContent;
    public ImageView toolbarMore;
    public TextView toolbarSubtitle;
    public TextView toolbarTitle;
    public TreeholeChatContract.Presenter treeholePresenter;
    public int triTopMargin;
    public int type;
    public int unreadCount;
    public ImageView userIcon;
    public ViewPager viewPager;
    public float voiceActionDownY;
    public PopupWindow wssPopupWindow;
    public int spanColor = Color.parseColor("#888888");
    public final int default_name_color = Color.parseColor("#333333");
    public boolean voicePanelOpen = false;
    public boolean recordPermission = false;
    public long oldestMsgId = 0L;
    public long jumpingMsgId = 0L;
    public boolean isEmojiInited = false;
    public int spanLength = -1;
    public boolean isTyping = false;
    public boolean online = false;
    public boolean loadFinish = false;
    public boolean isMessageLoading = false;
    public boolean activityReady = false;
    public Message replyMsg = null;
    public User replyUser = null;
    public HashMap<ForegroundColorSpan, String> atMap = new HashMap<>();
    public List<Message> holdMessage = new ArrayList<>();
    public boolean firstIn = true;
    public boolean inMultiChoice = false;
    public LongSparseArray<Message> selectedMessage = new LongSparseArray<>();
    public View emptyView = null;
    // Shows the empty placeholder when the layout grows taller and hides it when it shrinks
    public View.OnLayoutChangeListener layoutChangeListener =
            (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        View emptyView = this.emptyView;
        if (emptyView == null) {
            return;
        }
        // A bottom of 0 on either side means the layout is not yet measured, and those passes are
        // ignored. Only a real change in height toggles the placeholder.
        if (bottom > 0 && oldBottom > 0 && bottom != oldBottom) {
            if (bottom > oldBottom) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    };
    public Runnable playTimeRunnable = new Runnable() {
        @Override
        public void run() {
            ChatActivity.this.playTime++;
            // Ticks stop after the count goes past duration. With a duration of 3.0 the last tick
            // shows 00:03, and the fourth clears playingView and stops.
            if (ChatActivity.this.playTime > ChatActivity.this.duration) {
                ChatActivity.this.playingView = null;
                return;
            }
            if (ChatActivity.this.playingView == null) {
                return;
            }
            // Seconds are shown as minutes:seconds within the hour, so 125 shows as 02:05 and 3725
            // also shows 02:05.
            ChatActivity.this.playingView.setText(String.format("%02d:%02d",
                    ChatActivity.this.playTime % 3600 / 60,
                    ChatActivity.this.playTime % 60));
            // The runnable reposts itself every second until playingView is cleared or the
            // duration is passed.
            ChatActivity.this.playingView.postDelayed(ChatActivity.this.playTimeRunnable, 1000L);
        }
    };
    public Runnable delayStopTyping = this::stopTyping;
    public boolean recording = false;
    public Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable stops reposting, and the count stops, once recordTimeView is null.
            if (ChatActivity.this.recordTimeView != null) {
                ChatActivity.this.recordTime++;
                ChatActivity.this.recordTimeView.setText(String.format("%02d:%02d",
                        ChatActivity.this.recordTime % 3600 / 60,
                        ChatActivity.this.recordTime % 60));
                ChatActivity.this.recordTimeView.postDelayed(ChatActivity.this.recordRunnable, 1000L);
            }
        }
    };
    public GifFragment.OnEmotionClick onEmotionClick = resource -> {
        if (resource == null) {
            // A null resource opens GIF management with request code 4 instead of sending.
            startActivityForResult(new Intent(this, GifManagerActivity.class), 4);
        } else {
            appendNewMessage(presenter.sendEmotionImageMsg(resource));
        }
    };
    public EmotionFragment.OnEmotionClick onEmotionClick1 = resource -> {
        if (resource == null) {
            startActivityForResult(new Intent(this, GifManagerActivity.class), 4);
        } else {
            appendNewMessage(presenter.sendEmotionImageMsg(resource));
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
        View decorView = window.getDecorView();
        int flag = decorView.getSystemUiVisibility();
        flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flag);
        decorView.setBackgroundResource(R.color.transparentColor);

        setContentView(getContentViewRes());

        ButterKnife.bind(this);
        me = DataCenter.getInstance().getUser();
        // Without a logged-in user the activity finishes before init, so no presenter or EventBus
        // registration exists.
        if (me == null) {
            finish();
            return;
        } else {
            myAvatar = me.getAvatar_url();
        }

        init(getIntent());
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            // A restored instance marks GIF data as changed so that it is reloaded.
            gifDataChanged = true;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    /**
     * Re-run on every onNewIntent, so each branch must set every field it relies on; only
     * oldestMsgId is reset here, and other fields keep values from the previous chat unless a
     * branch overwrites them.
     */
    public final void init(Intent intent) {
        oldestMsgId = 0L;
        String uuid = intent.getStringExtra("chat_uuid");
        unreadCount = intent.getIntExtra("unread_count", -1);
        User user = intent.getParcelableExtra("user");
        // A "user" extra takes priority over "chat_uuid": the lookup here is replaced by the chat
        // found for that user, or by a new ChatBase when none exists.
        chat = ChatClient.getInstance().getChat(uuid);
        if (user != null) {
            this.type = 0;
            targetId = user.getUser_id();
            targetAvatar = user.getAvatar_url();
            title = user.getDisplayName();
            chat = ChatClient.getInstance().getChatByUser(targetId);
            if (null == chat) {
                chat = new ChatBase(type, targetId, title, targetAvatar);
            }
        } else {
            // With no "user" extra the chat type decides the mode: "user" gives 0, "group" gives 1
            // and "circle" gives 4. A chat of any other type leaves type as it was before.
            if (chat != null) {
                if (TextUtils.equals(chat.getType(), "user")) {
                    this.type = 0;
                    targetId = chat.getUser_id();
                    targetAvatar = chat.getAvatar_url();
                    title = chat.getName();
                } else if (TextUtils.equals(chat.getType(), "group")) {
                    this.type = 1;
                    targetId = chat.getGroup_id();
                    if (TextUtils.isEmpty(chat.getName())) {
                        title = getString(R.string.group_chat_title);
                    } else {
                        title = chat.getName();
                    }
                    toolbarSubtitle.setVisibility(View.VISIBLE);
                    toolbarSubtitle.setText(getString(R.string.group_member_count, chat.getMember_count()));
                } else if (TextUtils.equals(chat.getType(), "circle")) {
                    this.type = 4;
                    circleId = chat.getCircle_id();
                    // The stored chat id is tried first as a channel; when that fails, the first
                    // non-empty channel group of the circle is used. Finding no channel ends the
                    // activity before any presenter exists.
                    CircleChannel channel = pickCircleChannel();
                    if (null == channel) {
                        finish();
                        return;
                    }
                    channel.setUnread_count(0);
                    targetId = channel.getChannel_id();
                    title = "# " + channel.getName();
                    // The circle chat's id is replaced with the channel id, so later lookups and
                    // presenters address the channel and not the circle.
                    chat.setChat_id(targetId);
                    toolbarSubtitle.setVisibility(View.VISIBLE);
                    toolbarSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    toolbarSubtitle.setText(chat.getName());

                    contentRoot.enableSwipeBack(false);
                    toolbarBack.setVisibility(View.GONE);
                    toolbarBackImage.setImageResource(R.mipmap.ic_drawer_menu);
                    toolbarBackImage.getLayoutParams().width = (int) Utils.dp2Pixels(this, 56);

                    // A permission object with send_message of 0 hides input; a missing permission
                    // leaves input visible.
                    if (channel.getPermission() != null && channel.getPermission().getSend_message() == 0) {
                        inputLayout.setVisibility(View.GONE);
                    } else {
                        inputLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With neither a user nor a known chat, the intent must carry "chat_id" plus
                // "treehole_user" for treehole mode (3); otherwise it falls back to OTC mode (8)
                // keyed by "order_no", even when that extra is absent.
                String chatId = intent.getStringExtra("chat_id");
                TreeholeUser fromUser = intent.getParcelableExtra("treehole_user");
                TreeholeUser toUser = intent.getParcelableExtra("to_treehole_user");
                if (chatId != null && fromUser != null) {
                    this.chat = new ChatBase("treehole");
                    chat.setChat_id(chatId);
                    this.type = 3;
                    targetId = chatId;
                    targetAvatar = fromUser.getAvatar_url();

                    // The logged-in treehole identity comes before the "to_treehole_user" extra;
                    // when neither exists, myAvatar keeps the value set in onCreate.
                    if (DataCenter.getInstance().getTreeholeUser() != null) {
                        myAvatar = DataCenter.getInstance().getTreeholeUser().getAvatar_url();
                    } else if (toUser != null) {
                        myAvatar = toUser.getAvatar_url();
                    }

                    title = fromUser.getName();
                    if (TextUtils.equals(fromUser.getSex(), "male")) {
                        toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tree_gender_m,
                                0, 0, 0);
                    } else {
                        toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tree_gender_f,
                                0, 0, 0);
                    }
                } else {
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
        // Only reached with chat still null when the "chat_uuid" lookup missed and the "user"
        // branch was not taken; the treehole and OTC branches always create a chat.
        if (chat == null) {
            Toast.makeText(this, R.string.chat_not_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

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
            int treeColor = Color.parseColor("#5163C6");
            getWindow().setStatusBarColor(treeColor);
            toolbarContent.setBackgroundColor(treeColor);
            int padding = (int) Utils.dp2Pixels(this, 8);
            toolbarBackImage.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            toolbarBackImage.setPadding(padding, 0, padding, 0);
            toolbarBack.setVisibility(View.GONE);
        }

        // A visible subtitle shares the toolbar height with the title, so the title stops centring
        // vertically and sits 8dp from the top.
        if (toolbarSubtitle.getVisibility() == View.VISIBLE) {
            ((RelativeLayout.LayoutParams) toolbarTitle.getLayoutParams()).removeRule(RelativeLayout.CENTER_VERTICAL);
            ((RelativeLayout.LayoutParams) toolbarTitle.getLayoutParams()).topMargin = (int) Utils.dp2Pixels(this, 8);
        }

        toolbarTitle.setText(title);
        // An unread count of -1 means the intent gave none, so it is recomputed from every chat
        // the client holds.
        if (unreadCount == -1) {
            ArrayList<ChatBase> list = new ArrayList<>(ChatClient.getInstance().getChats().values());
            onUpdateUnreadCount(new ChatListEvent(list));
        } else {
            toolbarBack.setText(String.valueOf(unreadCount));
        }

        contentRoot.setOnSwipeBack(this::finish);
        content.setOnTouchDown(() -> {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            inputEmoji.setImageResource(R.mipmap.ic_chat_emoji);
        });

        setupInputPanel();
        setupChatContent();

        // The presenter is created after setupInputPanel and setupChatContent have run, and it
        // replaces any presenter from an earlier intent without calling onDetach on it.
        if (type == 3) {
            setChatBackground(R.drawable.treehole_chat_bg);
            presenter = new TreeholeChatPresenter(this, chat);
        } else if (type == 4) {
            presenter = new ChannelChatPresenter(this, chat);
        } else if (type == 8) {
            presenter = new OTCChatPresenter(this, chat);
        } else {
            getChatBackground0();
            presenter = new ChatPresenter(this, chat);
            if (type == 1) {
                presenter.getGroupInfo(chat.getGroup_id());
            }
        }
        firstIn = true;
        triTopMargin = (int) Utils.dp2Pixels(this, 7);

        if (CCWebSocket.getInstance().isConnecting()) {
            toolbarTitle.setText(R.string.ws_connecting_text);
        }

        if (TextUtils.equals(DataCenter.getInstance().getRedpType(), "christmas")) {
            redpType = 1;
        } else if (TextUtils.equals(DataCenter.getInstance().getRedpType(), "newyear")) {
            redpType = 2;
        } else if (TextUtils.equals(DataCenter.getInstance().getRedpType(), "springfestival")) {
            redpType = 3;
        } else {
            redpType = 0;
        }

        // Links are off only in chats other than circles that have more than 50 members and whose
        // click_url_in_big_group is not 1. For example, a group of 51 with a flag of 0 gets no
        // links, and a group of 50 always does.
        linkifyFlag = !(type != 4 && chat.getMember_count() > 50 && chat.getClick_url_in_big_group() != 1);
    }

    /**
     * The lookup order is the exact channel by chat id, then the first channel group that has at
     * least one channel. Returns null when the circle has no channel list or every group is empty.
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
        // The switched-to channel's unread messages are taken out of the circle total, clamped at
        // 0. For example, 5 - 7 stores 0, not -2.
        int unreadCount = chat.getUnread_count() - channel.getUnread_count();
        chat.setUnread_count(unreadCount <= 0 ? 0 : unreadCount);
        channel.setUnread_count(0);

        chat.setChat_id(channel.getChannel_id());
        targetId = channel.getChannel_id();
        title = "# " + channel.getName();
        toolbarTitle.setText(title);
        // History state is cleared before the new presenter loads from message id 0, so
        // older-message paging starts again for the new channel.
        adapter.clear();
        online = false;
        oldestMsgId = 0L;
        readMsgId = 0L;

        // The old presenter is detached before it is replaced, so it stops delivering to this
        // view.
        presenter.onDetach();
        // Channel id "-1" selects the featured presenter, which hides input, the more menu and the
        // user icon. A real channel shows them again, so switching back restores them.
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

        // History is only requested over a connected socket. Otherwise the adapter stays empty
        // until something else loads it.
        if (CCWebSocket.getInstance().isConnected()) {
            showLoadingTip();
            presenter.getHistoryMsg(0L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs once per init, because init sets firstIn back to true. Local messages are read
        // first, and server history follows only when the socket is connected.
        if (firstIn) {
            firstIn = false;
            presenter.getSomeMsgFromDB(0L);
            if (CCWebSocket.getInstance().isConnected()) {
                // isMessageLoading is set so that onWindowFocusChanged can show the loading tip if
                // focus arrives before the first messages.
                isMessageLoading = true;
                presenter.getHistoryMsg(0L);
            }

            presenter.getGifEmotion();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            activityReady = true;
            checkWss();
            if (!online && isMessageLoading) {
                showLoadingTip();
            }
        }
    }

    public final void setChatBackground(int background) {
        // Index 0 of content is kept for the background. An earlier ImageView there is removed, so
        // repeated calls do not stack backgrounds.
        if (content.getChildAt(0) instanceof ImageView) {
            content.removeViewAt(0);
        }
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        imageView.setImageResource(background);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        content.addView(imageView, 0);
    }
}
