/*
 * Shows the main conversation list: a RecyclerView over the flat list `chats`, which holds a
 * header object per section (pinned, users, circles, groups, muted), each section's ChatBase rows
 * and a trailing footer object. The presenter delivers the whole list through showChatList and
 * single changes through onChatUpdate, onChatHide and deleteChat. Those methods insert, move or
 * remove rows in `chats`, keep every row's stored index equal to its position, and notify the
 * adapter. EventBus events, the bound CCService, a connectivity receiver and an activity-scoped
 * config ViewModel feed in messages, connection state and banners. What onCreateView registers or
 * binds, onDestroyView releases.
 */
package com.prisania.prisania.main.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.blog.BlogListActivity;
import com.prisania.prisania.chat.group.GroupCreateActivity;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.chat.user.ChatChannelActivity;
import com.prisania.prisania.circle.channel.ChannelContract;
import com.prisania.prisania.circle.channel.ChannelPresenter;
import com.prisania.prisania.circle.create.CircleCreateActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.main.ConfigViewModel;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.contact.add.AddFriendActivity;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.ConfigResponse;
import com.prisania.prisania.model.api.bean.TreeholeChat;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.Status;
import com.prisania.prisania.model.event.ChannelMsgEvent;
import com.prisania.prisania.model.event.ChatDeleteEvent;
import com.prisania.prisania.model.event.CircleDeleteEvent;
import com.prisania.prisania.model.event.FriendDeleteEvent;
import com.prisania.prisania.model.event.GroupCreatedEvent;
import com.prisania.prisania.model.event.GroupDeletedEvent;
import com.prisania.prisania.model.event.GroupMsgEvent;
import com.prisania.prisania.model.event.PinEvent;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.event.TreeholeChatUpdateEvent;
import com.prisania.prisania.model.event.TreeholeDeleteChatEvent;
import com.prisania.prisania.model.event.TreeholeMsgEvent;
import com.prisania.prisania.model.event.UpdateChatEvent;
import com.prisania.prisania.model.event.UpdateChatListEvent;
import com.prisania.prisania.model.event.UserInfoUpdateEvent;
import com.prisania.prisania.model.event.UserMsgEvent;
import com.prisania.prisania.model.event.WebAutoLoginEvent;
import com.prisania.prisania.model.event.WebLoginEvent;
import com.prisania.prisania.model.event.WebsocketConnectEvent;
import com.prisania.prisania.model.im.CCService;
import com.prisania.prisania.model.im.CCWebSocket;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.treehole.chat.TreeholeChatListActivity;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for both contracts; the channel side is only used once a circle row is opened
 * while its channels are not yet cached.
 */
public class ChatMainFragment extends Fragment implements ChatMainContract.View,
        ChannelContract.View {
    @BindView(R.id.banner_urgent_notice)
    public View urgentNoticeBanner;
    @BindView(R.id.hongbao_notice)
    public View hongbaoNoticeBanner;
    @BindView(R.id.banner_web_login)
    public View webLoginBanner;
    @BindView(R.id.notification_help_banner)
    public RelativeLayout notificationHelpBanner;
    @BindView(R.id.notification_help_text1)
    public TextView notificationHelpText1;

    @BindView(R.id.chat_main)
    public RecyclerView recyclerView;
    @BindView(R.id.chat_status)
    public FrameLayout chatStatus;
    @BindView(R.id.chat_loading)
    public ProgressBar chatLoading;
    @BindView(R.id.chat_search)
    public ImageView chatSearch;
    @BindView(R.id.chat_more)
    public ImageView chatMore;
    @BindView(R.id.chat_title)
    public TextView chatTitle;

    /**
     * Reapplied on every full bind, because a recycled view may last have shown the recommend row,
     * which recolors the divider.
     */
    public final int color_divier = Color.parseColor("#E5E5E5");

    public MainActivity activity;
    public Unbinder unbinder;
    public CommonRVAdapter adapter;
    public LinearLayoutManager llm;
    public ChatMainContract.Presenter presenter = new ChatMainPresenter(this);
    /**
     * Captured when the fragment is constructed; getFormatText compares the last sender against
     * this user's id to leave the user's own messages unprefixed.
     */
    public User me = DataCenter.getInstance().getUser();
    /**
     * Maps a chat uuid to the ChatBase row currently in `chats`. Whether a key is present decides
     * if onChatUpdate inserts a new row or moves an existing one, so every insertion into or
     * removal from `chats` must update this map as well.
     */
    public HashMap<String, ChatBase> chatMap = new HashMap<>();
    /**
     * The adapter's data. Each ChatBase and ChatCategory stores its own position here, and
     * removals call List.remove(int) with that stored index, so a stale index removes the wrong
     * row.
     */
    public List<Object> chats = new ArrayList<>();
    /**
     * Section headers. A header's index plus one is the first slot of its section and the point
     * where placement searches begin.
     */
    public ChatCategory pinCategory;
    public ChatCategory circleCategory;
    public ChatCategory userCategory;
    public ChatCategory groupCategory;
    public ChatCategory muteCategory;
    public ChannelContract.Presenter channelPresenter;
    /**
     * Assigned asynchronously once the bindService call in onCreateView connects; until then
     * reconnect does nothing.
     */
    public CCService ccService;
    /**
     * True only after a WebsocketConnectEvent with status 0, or when onResume finds the socket
     * connected; a status 1 (connecting) event sets it false.
     */
    public boolean connected = true;
    /**
     * Set by onBackPressed and cleared in onResume. While it is true, the delayed retry, the
     * connectivity broadcast, the visibility change and the disconnect event all skip
     * reconnecting.
     */
    public boolean backpress = false;
    /**
     * False until showChatList has created the headers and the adapter; onChatUpdate checks it
     * before touching either.
     */
    public boolean inited = false;
    /**
     * Time in milliseconds of the previous title tap, used for the double-tap test in initView.
     */
    public long clickTime;

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only holds for CCService's binder, so this connection is only usable for
            // the CCService binding made in onCreateView.
            CCService.IMBinder binder = (CCService.IMBinder) service;
            ccService = binder.getIMService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Posted on chatStatus ten seconds after a disconnect event; onBackPressed removes it from
     * that same view's queue, and the flag check covers a run that is already under way.
     */
    public Runnable delayConnection = () -> {
        if (!backpress) {
            reconnect();
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible while the socket is down and back was not pressed,
        // reconnect right away instead of waiting for the delayed retry.
        if (isVisibleToUser && !connected && !backpress) {
            reconnect();
        }
    }

    public void onBackPressed() {
        // The flag stays set until the next onResume, so no path reconnects after this disconnect.
        backpress = true;
        if (chatStatus != null) {
            chatStatus.removeCallbacks(delayConnection);
        }
        if (ccService != null) {
            ccService.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here turns the automatic reconnect paths back on.
        backpress = false;
        connected = CCWebSocket.getInstance().isConnected();
        if (!connected) {
            reconnect();
        }
        // Every notification of the app is cancelled while the list is on screen, and MiPush ones
        // are cleared too when that push channel is in use.
        NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
        manager.cancelAll();
        if (PrisaniaApplication.isIsMIPUSH()) {
            MiPushClient.clearNotification(getContext());
        }
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as not connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    public void reconnect() {
        if (ccService != null) {
            ccService.connect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The presenter is attached and the list is first shown from cache; a fresh list is
        // requested only when a connected WebsocketConnectEvent arrives.
        presenter.onAttach(this);
        presenter.getChatListFromCache();
        // EventBus registration, the service binding and the receiver registration are each undone
        // in onDestroyView, so any new registration here needs a matching release there.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(getContext(), CCService.class);
        getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(connectivity, filter);
        if (PrisaniaApplication.showNotifyHelpBanner()) {
            // After five seconds the banner is shown; the null check covers a view destroyed
            // during the wait, since ButterKnife's unbind clears bound fields.
            notificationHelpBanner.postDelayed(() -> {
                if (notificationHelpBanner != null) {
                    // Devices where isMiui() is false get the settings wording; onViewClicked
                    // branches on the same check when this text is tapped.
                    if (!PrisaniaApplication.isMiui()) {
                        notificationHelpText1.setText(R.string.go_settings);
                    }
                    notificationHelpBanner.setVisibility(View.VISIBLE);
                }
            }, 5000);
        }
        // The one-second delay lets chatSearch be laid out so the popup can anchor to it. The
        // preference defaults to true and is written false right after, so the tip appears only on
        // the first run.
        chatSearch.postDelayed(() -> {
            if (SharedPreferencesUtils.getBoolean("chat_search_func_tip", true)) {
                showSearchTip();
            }
            SharedPreferencesUtils.putBoolean("chat_search_func_tip", false);
        }, 1000);
        return rootView;
    }

    public final void showSearchTip() {
        View popup = LayoutInflater.from(getContext()).inflate(R.layout.popup_chat_search_tip, null);
        PopupWindow searchPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchPopup.setFocusable(true);
        searchPopup.setBackgroundDrawable(new ColorDrawable());
        searchPopup.setOutsideTouchable(true);
        searchPopup.setContentView(popup);
        int xoff = 0;
        // showAsDropDown places the popup below its anchor; the negative offset of 48 dp moves it
        // up by that much.
        int yoff = -(int) Utils.dp2Pixels(getContext(), 48);
        searchPopup.showAsDropDown(chatSearch, xoff, yoff, Gravity.TOP | Gravity.START);
        // Alpha is 255 × 0.6 = 153; the dismiss listener below removes the dim.
        applyDim(0.6f);
        searchPopup.setOnDismissListener(this::clearDim);
    }

    public final void showMorePopup() {
        View popup = LayoutInflater.from(getContext()).inflate(R.layout.popup_chat_more, null);
        PopupWindow morePopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View createCircle = popup.findViewById(R.id.create_circle);
        createCircle.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), CircleCreateActivity.class));
            morePopup.dismiss();
        });
        View createGroup = popup.findViewById(R.id.create_group);
        createGroup.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), GroupCreateActivity.class));
            morePopup.dismiss();
        });
        View scan = popup.findViewById(R.id.scan);
        scan.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), ZBarActivity.class));
            morePopup.dismiss();
        });
        View addFriend = popup.findViewById(R.id.add_friend);
        addFriend.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), AddFriendActivity.class));
            morePopup.dismiss();
        });
        View content = popup.findViewById(R.id.content);
        // Runs after layout so the content width is known; each of the four rows is then given
        // that width so they all span the popup.
        content.post(() -> {
            if (createCircle.getLayoutParams() != null) {
                createCircle.getLayoutParams().width = content.getWidth();
            }
            if (createGroup.getLayoutParams() != null) {
                createGroup.getLayoutParams().width = content.getWidth();
            }
            if (addFriend.getLayoutParams() != null) {
                addFriend.getLayoutParams().width = content.getWidth();
            }
            if (scan.getLayoutParams() != null) {
                scan.getLayoutParams().width = content.getWidth();
            }
        });

        Drawable drawable = getResources().getDrawable(R.mipmap.ic_pop_tri);
        ImageView triangle = popup.findViewById(R.id.triangle);
        triangle.setImageDrawable(drawable);

        morePopup.setFocusable(true);
        morePopup.setBackgroundDrawable(new ColorDrawable());
        morePopup.setOutsideTouchable(true);
        morePopup.setContentView(popup);
        int xoff = 0;
        // Moves the popup up by the triangle image's intrinsic height.
        int yoff = -drawable.getIntrinsicHeight();
        morePopup.showAsDropDown(chatMore, xoff, yoff, Gravity.END);
        // Alpha is 255 × 0.3 = 76.5, truncated to 76.
        applyDim(0.3f);
        morePopup.setOnDismissListener(this::clearDim);
    }

    /**
     * Adds a black drawable the size of the decor view to that view's overlay; repeated calls
     * stack further drawables.
     */
    public final void applyDim(float dimAmount) {
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView().getRootView();
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
        dim.setAlpha((int) (255 * dimAmount));
        ViewGroupOverlay overlay = rootView.getOverlay();
        overlay.add(dim);
    }

    public final void clearDim() {
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView().getRootView();
        ViewGroupOverlay overlay = rootView.getOverlay();
        // Clears the entire overlay, which removes every dim drawable added so far, not only the
        // most recent.
        overlay.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this observer sees the same config data as any other user of
        // that activity's ConfigViewModel; the observer is tied to the view lifecycle.
        ViewModelProvider provider = new ViewModelProvider(getActivity());
        ConfigViewModel viewModel = provider.get(ConfigViewModel.class);
        viewModel.getConfigData().observe(getViewLifecycleOwner(), resource -> {
            if (resource.getStatus() == Status.SUCCESS) {
                ConfigResponse config = resource.getData();
                // When the flag is 1, the existing "recommend" chat is reused or created. Giving
                // it Long.MAX_VALUE as its time and marking it pinned puts it first in the pinned
                // section, because findChatFromIndex stops at the first row whose time is not
                // greater.
                if (config.isIs_show_circle_recommand() == 1) {
                    ChatBase recommend = ChatClient.getInstance().getChat("recommend");
                    if (recommend == null) {
                        recommend = new ChatBase("recommend");
                    }
                    recommend.setLast_message_time(Long.MAX_VALUE);
                    recommend.setLast_message_des(config.getCircle_recommand_info());
                    recommend.setIs_pin(true);
                    recommend.setAvatar_url(config.getCircle_recommand_url());
                    // Update code 2 sends the chat through presenter.updateChat rather than just
                    // redrawing a row.
                    onUpdateChatEvent(new UpdateChatEvent(recommend, 2));
                } else {
                    // Any other flag value removes the recommend row if it exists.
                    onRecommendChatDelete();
                }
                showNotice(config.getUrgent_notice(), config.getHongbao_notice());
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; otherwise this cast throws. The reference is used for
        // showProgress and dismissProgress.
        activity = (MainActivity) context;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.onDetach();
        if (channelPresenter != null) {
            channelPresenter.onDetach();
        }
        getContext().unbindService(connection);
        EventBus.getDefault().unregister(this);
        getContext().unregisterReceiver(connectivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from Utils.gotoNotificationSetting in onViewClicked; the banner is
        // hidden only if notifications are enabled on return.
        if (requestCode == 1) {
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(getContext());
            boolean areNotificationsEnabled = managerCompat.areNotificationsEnabled();
            if (areNotificationsEnabled) {
                notificationHelpBanner.setVisibility(View.GONE);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.onHideTimeUpdate();
            }
        }
    }

    @OnClick({R.id.banner_web_login, R.id.chat_more, R.id.chat_search, R.id.notification_help_close,
            R.id.notification_help_text1})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.banner_web_login:
                Intent intent = new Intent(getContext(), WebIMActivity.class);
                startActivity(intent);
                break;
            case R.id.chat_more:
                showMorePopup();
                break;
            case R.id.chat_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.notification_help_close:
                notificationHelpBanner.setVisibility(View.GONE);
                // Persists the dismissal so that later onCreateView calls no longer schedule the
                // banner.
                PrisaniaApplication.setShowNotifyHelpBanner(false);
                break;
            case R.id.notification_help_text1:
                if (PrisaniaApplication.isMiui()) {
                    // The device manufacturer is appended as a query parameter of the help page.
                    String url = "https://www.msgapp.example/misc/miui.html?device=" + Build.MANUFACTURER;
                    Intent webIntent = new Intent(getContext(), WebActivity.class);
                    webIntent.setData(Uri.parse(url));
                    startActivity(webIntent);
                } else {
                    // Request code 1 here is handled in onActivityResult.
                    Utils.gotoNotificationSetting(getActivity(), this, 1);
                }
                break;
        }
    }

    /**
     * Builds a new adapter on every full list. Rows are typed by class: ChatBase rows use ChatVH,
     * ChatCategory headers use CategoryVH, and the plain footer Object uses EndVH.
     */
    public final void initView(List<Object> chatList) {
        inited = true;
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(ChatBase.class, R.layout.item_chat, ChatVH::new);
        builder.addItemType(ChatCategory.class, R.layout.item_chat_category, CategoryVH::new);
        builder.addItemType(Object.class, R.layout.item_chat_end, EndVH::new);
        builder.setEmptyViewEnabled(true);
        builder.setEmptyView(R.layout.item_empty_chat, CommonViewHolder<Object>::new);
        builder.setData(chatList);
        adapter = builder.build();
        llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        chatTitle.setOnClickListener(v -> {
            long now = System.currentTimeMillis();
            // A second tap within the platform's double-tap timeout of the stored tap scrolls to
            // the top; a slower tap becomes the new reference time.
            if (now - clickTime < ViewConfiguration.getDoubleTapTimeout()) {
                scrollToTop();
            } else {
                clickTime = now;
            }
        });
    }

    public void scrollToTop() {
        if (llm != null) {
            llm.smoothScrollToPosition(recyclerView, null, 0);
        }
    }

    /**
     * Each notice that is null hides its banner; a non-null notice shows it with its text and a
     * click handler.
     */
    public final void showNotice(ConfigResponse.NoticeConfig urgent, ConfigResponse.NoticeConfig hongbao) {
        if (urgent != null) {
            urgentNoticeBanner.setVisibility(View.VISIBLE);
            TextView text = urgentNoticeBanner.findViewById(R.id.urgent_notice_text);
            text.setText(urgent.getText());
            urgentNoticeBanner.findViewById(R.id.urgent_notice_details).setOnClickListener(
                    v -> WebActivity.start(getContext(), urgent.getUrl()));
        } else {
            urgentNoticeBanner.setVisibility(View.GONE);
        }
        if (hongbao != null) {
            hongbaoNoticeBanner.setVisibility(View.VISIBLE);
            TextView hongbaoText = hongbaoNoticeBanner.findViewById(R.id.hongbao_notice_text);
            hongbaoText.setText(hongbao.getText());
            hongbaoNoticeBanner.findViewById(R.id.hongbao_notice_close).setOnClickListener(
                    v -> hongbaoNoticeBanner.setVisibility(View.GONE));
        } else {
            hongbaoNoticeBanner.setVisibility(View.GONE);
        }
    }

    public BroadcastReceiver connectivity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Runs on every connectivity broadcast and reconnects only when the active network is
            // connected and back was not pressed.
            if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action) && isNetworkConnected()) {
                if (!backpress) {
                    reconnect();
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebsocketStateChanged(WebsocketConnectEvent event) {
        // Status 0 means connected and 1 means connecting, which shows the spinner and the
        // connecting title. Any other status counts as disconnected: the status strip is shown,
        // the web login banner hidden, and a retry posted after ten seconds.
        connected = event.getStatus() == 0;
        if (event.getStatus() == 1) {
            chatLoading.setVisibility(View.VISIBLE);
            chatTitle.setText(R.string.ws_connecting_text);
        } else {
            chatLoading.setVisibility(View.GONE);
            chatTitle.setText(R.string.title_chat);
            if (connected) {
                chatStatus.setVisibility(View.GONE);
                // Each successful connection asks the presenter for a fresh list, which comes back
                // through showChatList.
                presenter.getChatList();
            } else if (!backpress) {
                chatStatus.setVisibility(View.VISIBLE);
                webLoginBanner.setVisibility(View.GONE);
                chatStatus.postDelayed(delayConnection, 10000);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebLoginEvent(WebLoginEvent event) {
        if (event.isLogin()) {
            webLoginBanner.setVisibility(View.VISIBLE);
        } else {
            webLoginBanner.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAutoLoginEvent(WebAutoLoginEvent event) {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.setData(Uri.parse(event.getUrl()));
        intent.putExtra("allow_login", true);
        startActivity(intent);
    }

    /**
     * EventBus hands this event to higher-priority subscribers first, so priority 9 runs ahead of
     * default subscribers on the main thread.
     */
    @Subscribe(priority = 9, threadMode = ThreadMode.MAIN)
    public void onMessageSended(SentMsgEvent event) {
        presenter.onMessageSent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMessageReceived(UserMsgEvent event) {
        // The first argument tells the presenter which kind of message arrived: 0 here, 1 for
        // groups, 4 for channels and 3 for treehole messages.
        presenter.onMessageReceived(0, event.getMessage(), event.isRead());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMessageReceived(GroupMsgEvent event) {
        presenter.onMessageReceived(1, event.getMessage(), event.isRead());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelMessageReceived(ChannelMsgEvent event) {
        presenter.onMessageReceived(4, event.getMessage(), event.isRead());
    }

    @Subscribe(priority = 9, threadMode = ThreadMode.MAIN)
    public void onTreeholeMessageReceived(TreeholeMsgEvent event) {
        presenter.onMessageReceived(3, event.getMessage(), event.isRead());
    }

    @Subscribe(priority = 9, threadMode = ThreadMode.MAIN)
    public void onTreeholeChatDelete(TreeholeDeleteChatEvent event) {
        // Deleting one treehole conversation is handled as an update, so the combined unread count
        // is summed again without it.
        onTreeholeChatUpdate(new TreeholeChatUpdateEvent(event.getChatId()));
    }

    @Subscribe(priority = 9, threadMode = ThreadMode.MAIN)
    public void onTreeholeChatUpdate(TreeholeChatUpdateEvent event) {
        // Every treehole conversation shares the single "treehole" row, whose unread count is
        // their sum, for example 2 + 0 + 5 = 7; the row is rebound with a payload.
        ChatBase chat = ChatClient.getInstance().getChat("treehole");
        if (chat != null) {
            int unreadCount = 0;
            Collection<TreeholeChat> values = ChatClient.getInstance().getTreeholeChats().values();
            for (TreeholeChat treeholeChat : values) {
                unreadCount += treeholeChat.getUnread_count();
            }
            chat.setUnread_count(unreadCount);
            adapter.notifyItemChanged(chat.getIndex(), chat);
            EventBus.getDefault().post(new UpdateChatListEvent(chat));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupCreatedEvent(GroupCreatedEvent event) {
        // The presenter returns the chat for the new group, which is opened right away.
        ChatBase chat = presenter.onGroupCreated(event.getGroup());
        startChat(chat);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDeleteEvent(GroupDeletedEvent event) {
        ChatBase chat = ChatClient.getInstance().getChatByGroup(event.getGid());
        if (chat != null) {
            deleteChat(chat);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPinEvent(PinEvent event) {
        // A pinned event sends the chat through presenter.updateChat. Otherwise pinChat toggles it
        // through the presenter, and if the chat then reports as not pinned, an
        // UpdateChatListEvent with the extra flag true is posted.
        if (event.isPinned()) {
            presenter.updateChat(event.getChat());
        } else {
            pinChat(event.getChat());
            if (!event.getChat().isIs_pin()) {
                EventBus.getDefault().post(new UpdateChatListEvent(event.getChat(), true));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChatEvent(UpdateChatEvent event) {
        // Code 1 rebinds the row without a payload, so ChatVH runs its full bind. Code 0 rebinds
        // with the chat as payload, which refreshes texts and badges and reloads name or avatar
        // only if they changed. Any other code goes to presenter.updateChat.
        if (event.getUpdate() == 1) {
            adapter.notifyItemChanged(event.getChat().getIndex());
        } else if (event.getUpdate() == 0) {
            adapter.notifyItemChanged(event.getChat().getIndex(), event.getChat());
        } else {
            presenter.updateChat(event.getChat());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        User user = event.getUser();
        ChatBase chat = ChatClient.getInstance().getChatByUser(user.getUser_id());
        // The row is redrawn only when the avatar URL or the display name actually differ.
        if (chat != null && (!TextUtils.equals(chat.getAvatar_url(), user.getAvatar_url())
                || !TextUtils.equals(chat.getName(), user.getDisplayName()))) {
            chat.setAvatar_url(user.getAvatar_url());
            chat.setName(user.getDisplayName());
            adapter.notifyItemChanged(chat.getIndex());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDelete(FriendDeleteEvent event) {
        ChatBase chat = ChatClient.getInstance().getChatByUser(event.getUid());
        if (chat != null) {
            deleteChat(chat);
        }
    }

    public final void onRecommendChatDelete() {
        ChatBase recommend = ChatClient.getInstance().getChat("recommend");
        if (recommend != null) {
            deleteChat(recommend);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleCreated(Circle circle) {
        presenter.onCircleCreated(circle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleDelete(CircleDeleteEvent event) {
        ChatBase chat = ChatClient.getInstance().getChatByCircle(event.getCircleId());
        if (chat != null) {
            deleteChat(chat);
        }
    }

    @Override
    public void onCreatedChannel(CircleChannel channel) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatDelete(ChatDeleteEvent event) {
        deleteChat(event.getChat());
    }

    @Override
    public void showChannelList(String circleId, List<CircleChannelResponse> channels) {

    }

    @Override
    public void showChannelList(ChatBase circleChat, List<CircleChannelResponse> channels) {
        // Closes the progress dialog opened in getChannel before opening the channel screen.
        activity.dismissProgress();
        gotoChatChannelActivity(circleChat);
    }

    @Override
    public void showChatList(List<ChatBase> pinChats, List<ChatBase> circles, List<ChatBase> users, List<ChatBase> groups, List<ChatBase> mute) {
        // New headers are made on each call. Indexes are assigned in the order pin, user, circle,
        // group, mute, which matches the add order further down; changing one order without the
        // other breaks moves and removals.
        pinCategory = new ChatCategory(ChatCategory.PIN, getString(R.string.chat_pin_text));
        circleCategory = new ChatCategory(ChatCategory.CIRCLE, getString(R.string.title_community));
        userCategory = new ChatCategory(ChatCategory.USER, getString(R.string.title_chat));
        groupCategory = new ChatCategory(ChatCategory.GROUP, getString(R.string.group_chat_title));
        muteCategory = new ChatCategory(ChatCategory.MUTE, getString(R.string.group_setting_disturb));
        chats.clear();
        chatMap.clear();
        // Example: two pinned chats and three user chats give pin header 0, pinned rows 1 and 2,
        // user header 3, user rows 4 to 6, and circle header 7. Empty sections still get their
        // header.
        int index = 0;

        pinCategory.setIndex(index++);
        for (ChatBase chat : pinChats) {
            chat.setIndex(index++);
            chatMap.put(chat.getUuid(), chat);
        }

        userCategory.setIndex(index++);
        for (ChatBase chat : users) {
            chat.setIndex(index++);
            chatMap.put(chat.getUuid(), chat);
        }

        circleCategory.setIndex(index++);
        for (ChatBase chat : circles) {
            chat.setIndex(index++);
            chatMap.put(chat.getUuid(), chat);
        }

        groupCategory.setIndex(index++);
        for (ChatBase chat : groups) {
            chat.setIndex(index++);
            chatMap.put(chat.getUuid(), chat);
        }

        muteCategory.setIndex(index++);
        for (ChatBase chat : mute) {
            chat.setIndex(index++);
            chatMap.put(chat.getUuid(), chat);
        }

        chats.add(pinCategory);
        chats.addAll(pinChats);
        chats.add(userCategory);
        chats.addAll(users);
        chats.add(circleCategory);
        chats.addAll(circles);
        chats.add(groupCategory);
        chats.addAll(groups);
        chats.add(muteCategory);
        chats.addAll(mute);
        // The trailing plain Object is the footer drawn by EndVH; findChatFromIndex stops on it
        // because it is not a ChatBase.
        chats.add(new Object());
        initView(chats);
    }

    /**
     * Until showChatList has built the list, categories and the adapter are still null: the list
     * is read again from the cache, whose first copy may have been taken before this chat joined it.
     */
    @Override
    public void onChatUpdate(ChatBase chat) {
        if (!inited) {
            presenter.getChatListFromCache();
            return;
        }
        // An unknown uuid is inserted. The section is chosen in this order: pinned first, then
        // muted (not is_push), then by type, with "treehole" going to the user section. A chat
        // matching none of these is not inserted, but the update event is still posted.
        if (!chatMap.containsKey(chat.getUuid())) {
            if (chat.isIs_pin()) {
                onNewChat(chat, pinCategory.getIndex() + 1);
            } else if (!chat.isIs_push()) {
                onNewChat(chat, muteCategory.getIndex() + 1);
            } else if (TextUtils.equals(chat.getType(), "user")) {
                onNewChat(chat, userCategory.getIndex() + 1);
            } else if (TextUtils.equals(chat.getType(), "group")) {
                onNewChat(chat, groupCategory.getIndex() + 1);
            } else if (TextUtils.equals(chat.getType(), "circle")) {
                onNewChat(chat, circleCategory.getIndex() + 1);
            } else if (TextUtils.equals(chat.getType(), "treehole")){
                onNewChat(chat,userCategory.getIndex()+1);
            }
        } else {
            // After showChatList, index 0 belongs to the pin header, so a chat reporting 0 has no
            // row of its own; it is skipped and no event is posted.
            if (chat.getIndex() == 0) {
                return;
            }
            if (chat.isIs_pin()) {
                onChatUpdate(chat, pinCategory.getIndex() + 1);
            }else if (!chat.isIs_push()) {
                onChatUpdate(chat, muteCategory.getIndex() + 1);
            } else if (TextUtils.equals(chat.getType(), "user")) {
                onChatUpdate(chat, userCategory.getIndex() + 1);
            } else if (TextUtils.equals(chat.getType(), "group")) {
                onChatUpdate(chat, groupCategory.getIndex() + 1);
            } else if (TextUtils.equals(chat.getType(), "circle")) {
                onChatUpdate(chat, circleCategory.getIndex() + 1);
            } else if (TextUtils.equals(chat.getType(), "treehole")){
                onChatUpdate(chat, userCategory.getIndex() + 1);
            }
        }
        EventBus.getDefault().post(new UpdateChatListEvent(chat));
    }

    @Override
    public void onChatHide(ChatBase chat) {
        if (chatMap.containsKey(chat.getUuid())) {
            // chats.remove(int) removes by position, so the stored index must be current. Rows
            // after it shift down by one, which is why indexes are rewritten from that same
            // position.
            chats.remove(chat.getIndex());
            chatMap.remove(chat.getUuid());
            adapter.notifyItemRemoved(chat.getIndex());
            updateIndexFromIndex(chat.getIndex());
        }
    }

    public final void deleteChat(ChatBase chat) {
        // The presenter is told of every delete, even when the chat has no row in the list.
        presenter.deleteChat(chat);
        if (chatMap.containsKey(chat.getUuid())) {
            chats.remove(chat.getIndex());
            chatMap.remove(chat.getUuid());
            adapter.notifyItemRemoved(chat.getIndex());
            updateIndexFromIndex(chat.getIndex());
        }
    }

    /**
     * Example: inserting a chat with time 600 into user rows with times 900, 500 and 100 at
     * positions 4 to 6 puts it at 5. Indexes are then rewritten from the section start, which also
     * shifts the later headers so their getIndex() plus one still finds their sections.
     */
    public final void onNewChat(ChatBase chat, int start) {
        chatMap.put(chat.getUuid(), chat);
        int toIndex = findChatFromIndex(chat, start);
        chats.add(toIndex, chat);
        adapter.notifyItemInserted(toIndex);
        updateIndexFromIndex(start);
    }

    /**
     * The search start can lie before or after the row's current position, for example when a
     * change to the pin or push flag moves the chat into another section. When the start is at or
     * before the row, the search reaches the row itself at the latest, so the row never ends up
     * below its current slot.
     */
    public final void onChatUpdate(ChatBase chat, int start) {
        int fromIndex = chat.getIndex();
        int toIndex = findChatFromIndex(chat, start);
        notifyItemMoved(chat, fromIndex, toIndex);
    }

    public final void notifyItemMoved(ChatBase chat, int fromIndex, int toIndex) {
        // The old position is rebound with the payload first, so the moved row shows its new
        // content.
        adapter.notifyItemChanged(fromIndex, chat);
        if (fromIndex != toIndex) {
            if (fromIndex > toIndex) {
                // Example moving up from 5 to 2: rotating positions 2 to 5 by one brings the row
                // at 5 to 2 and shifts 2 to 4 down to 3 to 5; the indexes of 2 to 5 are then
                // rewritten.
                Collections.rotate(chats.subList(toIndex, fromIndex + 1), 1);
                for (int i = toIndex; i <= fromIndex; i++) {
                    Object o = chats.get(i);
                    if (o instanceof ChatBase) {
                        ((ChatBase) o).setIndex(i);
                    } else if (o instanceof ChatCategory) {
                        ((ChatCategory) o).setIndex(i);
                    }
                }
            } else {
                // the target slot shifts up by one once the item leaves its old position
                toIndex--;
                // Example moving down from 2 when the search returned 6 (an older row or the next
                // header): the target becomes 5, rotating 2 to 5 by minus one brings the row at 2
                // to 5, and 3 to 5 shift up to 2 to 4.
                Collections.rotate(chats.subList(fromIndex, toIndex + 1), -1);
                for (int i = fromIndex; i <= toIndex; i++) {
                    Object o = chats.get(i);
                    if (o instanceof ChatBase) {
                        ((ChatBase) o).setIndex(i);
                    } else if (o instanceof ChatCategory) {
                        ((ChatCategory) o).setIndex(i);
                    }
                }
            }
            // The adapter is given the same from and to positions as the list move, after the
            // decrement.
            adapter.notifyItemMoved(fromIndex, toIndex);
        }
    }

    @Override
    public void onChatError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int position, String message) {
        activity.dismissProgress();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Scans from start while items are ChatBase and returns the first row whose last message time
     * is less than or equal to the chat's, which keeps each section newest first and places a chat
     * ahead of rows with the same time. At the first item that is not a ChatBase (the next header
     * or the footer), it returns that position, meaning the end of the section. Example: times
     * 900, 500 and 100 at 4 to 6 with a header at 7 give 5 for time 600 and 7 for time 50.
     */
    public final int findChatFromIndex(ChatBase chat, int start) {
        int i = start;
        for (; i < chats.size(); i++) {
            Object o = chats.get(i);
            if (o instanceof ChatBase) {
                ChatBase chatBase = (ChatBase) o;
                if (chatBase.getLast_message_time() <= chat.getLast_message_time()) {
                    return i;
                }
            } else {
                break;
            }
        }
        return i;
    }

    /**
     * Rewrites the stored index of every header and row from start to the end; the footer Object
     * has none and is skipped.
     */
    public final void updateIndexFromIndex(int start) {
        for (int i = start; i < chats.size(); i++) {
            Object o = chats.get(i);
            if (o instanceof ChatBase) {
                ((ChatBase) o).setIndex(i);
            } else if (o instanceof ChatCategory) {
                ((ChatCategory) o).setIndex(i);
            }
        }
    }

    /**
     * Passes the unread total of all other chats: with rows holding 3, 5 and 2 unread, opening the
     * one with 5 sends 5. The chat is identified by uuid, and FLAG_ACTIVITY_CLEAR_TOP is set on
     * the launch.
     */
    public void startChat(ChatBase chat) {
        int unreadCount = 0;
        for (Object o : chats) {
            if (o instanceof ChatBase) {
                unreadCount += ((ChatBase) o).getUnread_count();
            }
        }
        unreadCount -= chat.getUnread_count();
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chat_uuid", chat.getUuid());
        intent.putExtra("unread_count", unreadCount);
        startActivity(intent);
    }

    public final void startChannelChat(ChatBase circleChat) {
        // 如果未展开
        //   弹加载框
        //   请求接口
        //   显示父频道列表
        // 如果已展开
        //   直接显示父频道列表
        List<CircleChannelResponse> responses = ChatClient.getInstance().getCircleChannels(circleChat.getCircle_id());
        // With no cached channels the list is fetched first under a progress dialog; otherwise the
        // channel screen opens directly.
        if (responses == null) {
            getChannel(circleChat);
        } else {
            gotoChatChannelActivity(circleChat);
        }
    }

    public final void getChannel(ChatBase circleChat) {
        activity.showProgress(null);
        // One ChannelPresenter is created lazily, reused afterwards and detached in onDestroyView.
        // The result arrives in showChannelList(ChatBase, ...) or in onError, and both close the
        // progress dialog.
        if (channelPresenter == null) {
            channelPresenter = new ChannelPresenter(this);
        }
        channelPresenter.prepareChannelList(circleChat);
    }

    public final void gotoChatChannelActivity(ChatBase circleChat) {
        // Skipped when the page is not visible to the user, so a late channel response does not
        // open the screen after the user has moved away.
        if (!getUserVisibleHint()) {
            return;
        }
        Intent intent = new Intent(getContext(), ChatChannelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chat_uuid", circleChat.getUuid());
        startActivity(intent);
    }

    public void onItemLongClick(View view, float x, float y, ChatBase chat) {
        // Blog, treehole and recommend rows have no pin or delete popup.
        if (TextUtils.equals(chat.getType(), "blog")
                || TextUtils.equals(chat.getType(), "treehole")
                || TextUtils.equals(chat.getType(), "recommend")) {
            return;
        }
        view.setSelected(true);
        PopupWindow chatPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View popup = View.inflate(getContext(), R.layout.popup_chat_item, null);
        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
        // placement below needs.
        popup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        TextView pin = popup.findViewById(R.id.chat_pin_top);
        TextView delete = popup.findViewById(R.id.chat_delete);
        if (chat.isIs_pin()) {
            pin.setText(R.string.chat_pin_cancel);
        } else {
            pin.setText(R.string.chat_pin_top);
        }

        delete.setOnClickListener(v -> {
            // Deleting goes through deleteChat, so both the presenter and the list are updated.
            deleteChat(chat);
            chatPopup.dismiss();
        });
        pin.setOnClickListener(v -> {
            pinChat(chat);
            chatPopup.dismiss();
        });

        chatPopup.setContentView(popup);
        chatPopup.setFocusable(true);
        chatPopup.setBackgroundDrawable(new ColorDrawable());
        chatPopup.setOutsideTouchable(true);
        // The row's selected state is cleared on any dismissal, including touches outside the
        // popup.
        chatPopup.setOnDismissListener(() -> view.setSelected(false));

        // x and y are the raw coordinates of the last touch-down on the row. The popup's right
        // edge sits at x; it opens below the touch point when its height plus y is less than the
        // RecyclerView's bottom, and above it otherwise.
        if (popup.getMeasuredHeight() + y < recyclerView.getBottom()) {
            chatPopup.showAtLocation(view, Gravity.TOP | Gravity.START, (int) x - popup.getMeasuredWidth(), (int) y);
        } else {
            chatPopup.showAtLocation(view, Gravity.TOP | Gravity.START, (int) x - popup.getMeasuredWidth(), (int) y - popup.getMeasuredHeight());
        }
    }

    public final void pinChat(ChatBase chat) {
        presenter.pinChat(chat);
    }

    /**
     * Renders a section header. Only headers whose type is neither MUTE nor PIN open
     * ChatListActivity for their type when clicked, and only those show the arrow.
     */
    public class CategoryVH extends CommonViewHolder<ChatCategory> {

        public TextView textView;
        public ImageView nextView;
        public ChatCategory category;

        public CategoryVH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.chat_category_name);
            nextView = itemView.findViewById(R.id.chat_category_next);
            itemView.setOnClickListener(v -> {
                if (category.type != ChatCategory.MUTE && category.type != ChatCategory.PIN) {
                    Intent intent = new Intent(v.getContext(), ChatListActivity.class);
                    intent.putExtra("type", category.getType());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(ChatCategory chatCategory) {
            this.category = chatCategory;
            textView.setText(chatCategory.text);
            if (chatCategory.type != ChatCategory.MUTE && chatCategory.type != ChatCategory.PIN) {
                nextView.setVisibility(View.VISIBLE);
            } else {
                nextView.setVisibility(View.GONE);
            }
        }
    }

    public class EndVH extends CommonViewHolder<Object> {
        public EndVH(View itemView) {
            super(itemView);
            // Request code 2 is handled in onActivityResult, which asks the presenter to refresh
            // when the result is OK.
            itemView.findViewById(R.id.group_management).setOnClickListener(v ->
                    ChatMainFragment.this.startActivityForResult(new Intent(itemView.getContext(), GroupManagementActivity.class), 2)
            );
        }
    }

    /**
     * Renders one chat row and routes clicks by the chat's type. The full bind resets styling on
     * recycled views, while the payload bind only refreshes what can change.
     */
    public class ChatVH extends CommonViewHolder<ChatBase> {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView message;
        public TextView time;
        public TextView unreadCount;
        public View unread;
        public ImageView officialTag;
        public View divider;
        public ChatBase chat;
        /**
         * Raw screen coordinates of the last touch-down, read by the long-click handler to place
         * the popup.
         */
        public float x;
        public float y;
        /**
         * The last name and avatar URL put on the views, which let a payload bind skip reloading
         * values that have not changed.
         */
        public String holdName;
        public String holdAvatarUrl;

        public ChatVH(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.chat_avatar);
            name = itemView.findViewById(R.id.chat_name);
            message = itemView.findViewById(R.id.chat_message);
            time = itemView.findViewById(R.id.chat_time);
            unreadCount = itemView.findViewById(R.id.chat_unread_count);
            unread = itemView.findViewById(R.id.chat_unread);
            officialTag = itemView.findViewById(R.id.chat_official_tag);
            divider = itemView.findViewById(R.id.chat_divider);
            itemView.setOnClickListener(v -> {
                switch (chat.getType()) {
                    case "circle":
                        startChannelChat(chat);
                        break;
                    case "treehole":
                        Intent intentTree = new Intent(getContext(), TreeholeChatListActivity.class);
                        ChatMainFragment.this.startActivity(intentTree);
                        break;
                    case "recommend":
                        WebActivity.start(getContext(), chat.getAvatar_url());
                        break;
                    case "blog":
                        startActivity(new Intent(getContext(), BlogListActivity.class));
                        break;
                    default:
                        // startChat reads this chat's unread count before it is reset here, so
                        // that count is still left out of the total it passes on.
                        startChat(chat);
                        chat.setUnread_count(0);
                        unread.setVisibility(View.GONE);
                        unreadCount.setVisibility(View.GONE);
                        break;
                }
            });
            itemView.setOnLongClickListener(v -> {
                onItemLongClick(itemView, x, y, chat);
                return true;
            });
            itemView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getRawX();
                    y = event.getRawY();
                }
                // Returning false leaves the touch to the click and long-click handling.
                return false;
            });
        }

        @Override
        public void bindView(ChatBase chat) {
            this.chat = chat;
            // Chats without a group id get a circular avatar and the user placeholder, while group
            // chats get a non-circular one and the group placeholder; a RoundingParams object is
            // created when the view has none.
            RoundingParams roundingParams = avatar.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = RoundingParams.asCircle();
            }
            if (TextUtils.isEmpty(chat.getGroup_id())) {
                roundingParams.setRoundAsCircle(true);
                avatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_user_default);
            } else {
                roundingParams.setRoundAsCircle(false);
                avatar.getHierarchy().setPlaceholderImage(R.mipmap.ic_group_default);
            }
            avatar.getHierarchy().setRoundingParams(roundingParams);
            // Background and divider are reset because the recycled view may last have shown the
            // recommend row's colors.
            itemView.setBackgroundResource(R.drawable.selector_chat_item);
            divider.setBackgroundColor(color_divier);
            if (TextUtils.equals(chat.getType(), "recommend")) {
                updateRecommendChat();
            } else if (TextUtils.equals(chat.getType(), "treehole")) {
                name.setText(getString(R.string.treehole_message));
                avatar.setImageResource(R.mipmap.ic_treehole_msg_notice);
                message.setText(getFormatText());
                time.setText(getFormatTime());
                setUnread();
            } else {
                // Cached so that payload binds reload the name or avatar only when they change.
                holdName = chat.getName();
                holdAvatarUrl = chat.getAvatar_url();
                name.setText(chat.getName());
                avatar.setImageURI(chat.getAvatar_url());
                message.setText(getFormatText());
                time.setText(getFormatTime());
                setUnread();
            }
            if (chat.isIs_system()) {
                officialTag.setVisibility(View.VISIBLE);
            } else {
                officialTag.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindView(ChatBase chat, @NonNull List<Object> payloads) {
            // Unlike the full bind, this does not reset background, divider, avatar rounding or
            // the official tag, so it relies on a prior full bind of the row.
            this.chat = chat;
            if (TextUtils.equals(chat.getType(), "recommend")) {
                updateRecommendChat();
            } else if (TextUtils.equals(chat.getType(), "treehole")) {
                name.setText(getString(R.string.treehole_message));
                avatar.setImageResource(R.mipmap.ic_treehole_msg_notice);
                message.setText(getFormatText());
                time.setText(getFormatTime());
                setUnread();
            } else {
                if (!TextUtils.equals(holdName, chat.getName())) {
                    name.setText(chat.getName());
                    holdName = chat.getName();
                }
                if (!TextUtils.equals(holdAvatarUrl, chat.getAvatar_url())) {
                    avatar.setImageURI(chat.getAvatar_url());
                    holdAvatarUrl = chat.getAvatar_url();
                }
                message.setText(getFormatText());
                time.setText(getFormatTime());
                setUnread();
            }
        }

        @Nullable
        public final SpannableString getFormatText() {
            // A last message id of 0 means there is nothing to preview, and the row shows no
            // message text.
            if (chat.getLast_message_id() == 0) {
                return null;
            }
            String desc;
            if (TextUtils.equals(chat.getType(), "user")) {
                desc = Utils.formatMessageDescription(itemView.getContext(), chat.getLast_message_type(), chat.getLast_message_des());
                // The description is cut to its first 512 characters.
                if (desc != null && desc.length() > 512) {
                    desc = desc.substring(0, 512);
                }
            } else {
                desc = Utils.formatMessageDescription(itemView.getContext(), chat.getLast_message_type(), chat.getLast_message_des());
                if (desc != null && desc.length() > 512) {
                    desc = desc.substring(0, 512);
                }

                // A sender id of "0" marks a system message. In chats with more than 30 members
                // and unread messages, the count is prefixed, using the singular string for
                // exactly one and the plural otherwise.
                if (TextUtils.equals(chat.getLast_message_user_id(), "0")) {
                    if (chat.getMember_count() > 30 && chat.getUnread_count() > 0) {
                        if (chat.getUnread_count() == 1) {
                            desc = getString(R.string.chat_group_des_sys_one, chat.getUnread_count(), desc);
                        } else {
                            desc = getString(R.string.chat_group_des_sys, chat.getUnread_count(), desc);
                        }
                    }
                } else if (TextUtils.equals(chat.getLast_message_user_id(), me.getUser_id())) {
                } else if (!TextUtils.isEmpty(chat.getLast_message_user_name())) {
                    // Messages from other named senders show the sender's name, and also the
                    // unread count in chats with more than 30 members; own messages and messages
                    // without a sender name keep the plain description.
                    if (chat.getMember_count() > 30 && chat.getUnread_count() > 0) {
                        if (chat.getUnread_count() == 1) {
                            desc = getString(R.string.chat_group_des_unread_one, chat.getUnread_count(), chat.getLast_message_user_name(), desc);
                        } else {
                            desc = getString(R.string.chat_group_des_unread, chat.getUnread_count(), chat.getLast_message_user_name(), desc);
                        }
                    } else {
                        desc = getString(R.string.chat_group_des, chat.getLast_message_user_name(), desc);
                    }
                }
            }
            SpannableString format;
            // Type 0 messages are passed through Utils.formatMessageText; other types are shown as
            // plain spans.
            if (chat.getLast_message_type() == 0) {
                format = Utils.formatMessageText(itemView.getContext(), desc);
            } else {
                format = new SpannableString(desc);
            }
            return format;
        }

        public final String getFormatTime() {
            // The stored time is divided by 1000 before formatting, for example 90000 becomes 90.
            return Utils.formatTime(itemView.getContext(), chat.getLast_message_time() / 1000);
        }

        /**
         * Muted chats always show the alarm icon without text, plus the dot when anything is
         * unread. Pushed chats with unread messages show only the dot above 99 or in chats with
         * more than 30 members; otherwise they show the count, on background b above 9 and
         * background a otherwise. For example, 7 uses a, 42 uses b and 150 shows the dot.
         */
        public final void setUnread() {
            if (!chat.isIs_push()) {
                unreadCount.setVisibility(View.VISIBLE);
                unreadCount.setBackgroundResource(R.mipmap.ic_tip_alarm);
                unreadCount.setText(null);
                if (chat.getUnread_count() > 0) {
                    unread.setVisibility(View.VISIBLE);
                } else {
                    unread.setVisibility(View.GONE);
                }
            } else if (chat.getUnread_count() > 0) {
                if (chat.getUnread_count() > 99 || chat.getMember_count() > 30) {
                    unreadCount.setVisibility(View.GONE);
                    unread.setVisibility(View.VISIBLE);
                } else {
                    unread.setVisibility(View.GONE);
                    unreadCount.setVisibility(View.VISIBLE);
                    unreadCount.setText(String.valueOf(chat.getUnread_count()));
                    if (chat.getUnread_count() > 9) {
                        unreadCount.setBackgroundResource(R.mipmap.ic_count_b_bg);
                    } else {
                        unreadCount.setBackgroundResource(R.mipmap.ic_count_a_bg);
                    }
                }
            } else {
                unreadCount.setVisibility(View.GONE);
                unread.setVisibility(View.GONE);
            }
        }

        public final void updateRecommendChat() {
            // Fixed colors, icon and name, with the description in brackets and no time or badges;
            // the next full bind of this view resets background and divider.
            itemView.setBackgroundColor(Color.parseColor("#F2F4FE"));
            divider.setBackgroundColor(Color.parseColor("#C7CEDC"));
            avatar.setImageResource(R.mipmap.ic_chat_group_suggestion);
            name.setText(R.string.recommend_circle);
            message.setText("[" + chat.getLast_message_des() + "]");
            time.setText(null);
            unreadCount.setVisibility(View.GONE);
            unread.setVisibility(View.GONE);
        }
    }

    /**
     * A section header stored in `chats`. Its type is one of the five constants, and its index
     * must always equal its position in the list, since section searches start at that index plus
     * one.
     */
    public class ChatCategory {
        public static final int PIN = 7;
        public static final int MUTE = 6;
        public static final int USER = 0;
        public static final int GROUP = 1;
        public static final int CIRCLE = 5;

        public int index;
        public int type;
        public String text;

        public ChatCategory(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
