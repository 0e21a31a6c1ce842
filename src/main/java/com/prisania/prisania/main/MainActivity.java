/*
 * Hosts the app's five-tab home screen and routes push notifications to the matching chat or
 * screen. onCreate fills a pager with the chat, contact, discovery, wallet and me fragments,
 * restores which tab is highlighted, handles the launch intent, and starts observing server config
 * and version data from ConfigViewModel. Tab views forward their clicks to onViewClicked, which
 * keeps selectedView and the pager page in step. A push payload arrives as JSON in the "message"
 * extra, is parsed in handleIntent and dispatched by type in handlePushMessage, which may fetch
 * missing chat data before opening ChatActivity or ChatChannelActivity. Separately, each onStart
 * schedules a clipboard scan for a promotion code, which is looked up through PromotionViewModel.
 */
package com.prisania.prisania.main;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.chat.user.ChatChannelActivity;
import com.prisania.prisania.circle.channel.ChannelContract;
import com.prisania.prisania.circle.channel.ChannelPresenter;
import com.prisania.prisania.main.chat.ChatMainFragment;
import com.prisania.prisania.main.contact.ContactFragment;
import com.prisania.prisania.main.contact.fresh.NewFriendActivity;
import com.prisania.prisania.main.discovery.DiscoveryFragment;
import com.prisania.prisania.main.me.MeFragment;
import com.prisania.prisania.main.promotion.PromotionDialog;
import com.prisania.prisania.main.promotion.PromotionViewModel;
import com.prisania.prisania.main.wallet.WalletTabFragment;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.ConfigResponse;
import com.prisania.prisania.model.api.bean.VersionResponse;
import com.prisania.prisania.model.api.service.ChannelService;
import com.prisania.prisania.model.api.service.ChatService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.Status;
import com.prisania.prisania.model.data.UserClient;
import com.prisania.prisania.model.event.TreeholeMsgEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.Base;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.splash.SplashActivity;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.view.CCFragmentPagerAdapter;
import com.prisania.prisania.view.CCViewPager;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the channel view for ChannelPresenter, but only the ChatBase variant of
 * showChannelList acts: it opens the channel screen once the channel list is ready.
 */
public class MainActivity extends BaseActivity implements ChannelContract.View {
    public TextView chat;
    public FrameLayout contact;
    public FrameLayout discovery;
    public TextView wallet;
    public TextView me;
    public CCViewPager viewPager;
    public View contactUnreadDot;
    public View discoveryUnreadDot;

    public ChatMainFragment chatMainFragment;
    public ContactFragment contactFragment;
    public DiscoveryFragment discoveryFragment;
    public WalletTabFragment walletTabFragment;
    public MeFragment meFragment;

    /**
     * The tab view currently highlighted; onViewClicked compares against it to detect repeat taps
     * and clears its selected state before moving the highlight.
     */
    public View selectedView;
    /**
     * Created lazily by getChannel and detached in onDestroy, so it stays null until a circle push
     * needs its channel list.
     */
    public ChannelContract.Presenter channelPresenter;

    /**
     * Time of the last tap on the already-selected chat tab, used to detect a double tap.
     */
    public long clickTime;

    public PromotionViewModel promotionViewModel;
    public ViewModelProvider viewModelProvider;
    public ConfigViewModel configViewModel;
    /**
     * Last promotion code acted on, seeded from preferences in onCreate; checkPromotion skips a
     * clipboard code equal to it unless the clip is newer than the stored timestamp.
     */
    public String previousCode;

    /**
     * Clearing previousCode whenever the clipboard changes means a freshly copied code is looked
     * up again even if it matches the one already shown.
     */
    public ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = () -> previousCode = null;

    /**
     * If no user is logged in, sends the user to the splash screen and finishes this activity.
     */
    public final void checkLogin() {
        if (!DataCenter.getInstance().isLogin()) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (channelPresenter != null) {
            channelPresenter.onDetach();
        }
        // The listener lambda refers to this activity, so it is removed here to keep the clipboard
        // service from holding on to a destroyed activity.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
    }

    @Override
    public int getNavigationColor() {
        return Color.parseColor("#FAFAFA");
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLogin();
        setContentView(R.layout.content_main);
        ButterKnife.bind(this);

        chatMainFragment = new ChatMainFragment();
        contactFragment = new ContactFragment();
        discoveryFragment = new DiscoveryFragment();
        walletTabFragment = new WalletTabFragment();
        meFragment = new MeFragment();
        ArrayList<Fragment> fragments = new ArrayList<>(4);
        fragments.add(chatMainFragment);
        fragments.add(contactFragment);
        fragments.add(discoveryFragment);
        fragments.add(walletTabFragment);
        fragments.add(meFragment);
        // A limit of 5 keeps all five pages created instead of recreating them as the user moves
        // between tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new CCFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        // Only the tab highlight is restored here, from the index saved by onSaveInstanceState;
        // any index outside 0 to 3, such as 4, highlights the me tab.
        int current = 0;
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt("current_item", 0);
        }
        if (current == 0) {
            chat.setSelected(true);
            selectedView = chat;
        } else if (current == 1) {
            contact.setSelected(true);
            selectedView = contact;
        } else if (current == 2) {
            discovery.setSelected(true);
            selectedView = discovery;
        } else if (current == 3) {
            wallet.setSelected(true);
            selectedView = wallet;
        } else {
            me.setSelected(true);
            selectedView = me;
        }
        // Handles a push payload that launched the activity; later payloads arrive through
        // onNewIntent.
        handleIntent(getIntent());
        DataCenter.getInstance().checkTokenUpToDate();

        DataCenter.getInstance().checkInstallReferrer();


        // Seeding previousCode with the last handled code means a code still on the clipboard
        // after a restart does not reopen the dialog unless its clip timestamp is newer.
        String text = SharedPreferencesUtils.getString("promotion_password");
        previousCode = text;

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);


        viewModelProvider = new ViewModelProvider(this);

        configViewModel = viewModelProvider.get(ConfigViewModel.class);
        // On success, copies server config into DataCenter and shows or hides the contact and
        // discovery tab dots from the config flags; other results are ignored here, and
        // onViewClicked calls retryIfFailed on every tab switch.
        configViewModel.getConfigData().observe(this, listResource -> {
            if (listResource.getStatus() == Status.SUCCESS) {
                ConfigResponse config = listResource.getData();
                DataCenter.getInstance().setDomains(config.getMain_url());
                DataCenter.getInstance().setAlternativeUrls(config.getAlternative_urls());
                DataCenter.getInstance().setFeedbackUserId(config.getFeedback_user_id());
                DataCenter.getInstance().setMax_upload_file_size(config.getUpload_max_size());
                DataCenter.getInstance().setAllow_base_coins(config.getP2p().getAllow_base_coins());
                DataCenter.getInstance().setRedpType(config.getRed_envelope_type());
                DataCenter.getInstance().setCircle_recommand_url(config.getCircle_recommand_url());
                setContactUnreadDotVisible(config.isTab_contact_dot() ? View.VISIBLE : View.GONE);
                setDiscoveryUnreadDotVisible(config.isTab_explore_dot() ? View.VISIBLE : View.GONE);
            }
        });
        configViewModel.getVersionData().observe(this, listResource -> {
            if (listResource.getStatus() == Status.SUCCESS) {
                onAppNewVersion(listResource.getData());
            }
        });
    }

    /**
     * Called on first need from checkPromotion. The observer shows PromotionDialog for a non-null
     * promotion password only when no fragment tagged promotion is already present, so repeated
     * results do not stack dialogs; it also stores the code so the same clipboard text is not
     * looked up again.
     */
    public final void initPromotionViewModel() {
        promotionViewModel = viewModelProvider.get(PromotionViewModel.class);
        promotionViewModel.getPromotionPassword(null)
                .observe(this, promotionPassword -> {
                    if (promotionPassword != null) {
                        if (getSupportFragmentManager().findFragmentByTag("promotion") == null) {
                            previousCode = promotionPassword.getCode();
                            SharedPreferencesUtils.putString("promotion_password", promotionPassword.getCode());
                            PromotionDialog promotionDialog = new PromotionDialog();
                            promotionDialog.setUrl(promotionPassword.getUrl());
                            promotionDialog.setFromUser(promotionPassword.getVhongbao().getUser());
                            promotionDialog.show(getSupportFragmentManager(), "promotion");
                        }
                    }
                });
    }

    /**
     * Stores the cold wallet version reported by the server in DataCenter.
     */
    public final void onAppNewVersion(VersionResponse versionResponse) {
        DataCenter.getInstance().setCwVersion(versionResponse.getLast_coldwallet_version());
        "2.0.2".compareTo(versionResponse.getAndroid_version());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each return to the foreground schedules a clipboard scan two seconds later, run on the
        // main thread through the chat view's message queue.
        chat.postDelayed(this::checkPromotion, 2000);
    }

    public final void checkPromotion() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Only plain text or HTML clips are read, and of those only the first item.
        if (clipboardManager.hasPrimaryClip()
                && (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
                clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence text = item.getText();
            if (!TextUtils.isEmpty(text)) {
                // a promotion code is wrapped in currency symbols
                Pattern pattern = Pattern.compile("([\\p{Sc}])\\w+([\\p{Sc}])");
                Matcher matcher = pattern.matcher(text);
                if (matcher.find()) {
                    // The match includes both symbols, which the substring strips; clipboard text
                    // "copy ¥Ab12¥ now" yields the code Ab12. Only the first match in the text is
                    // used.
                    String promotionCode = matcher.group();
                    promotionCode = promotionCode.substring(1, promotionCode.length() - 1);
                    long promotionTimestamp = SharedPreferencesUtils.getLong("promotion_timestamp", 0);
                    // Clip timestamps exist only from API 26; below that timestamp stays 0, so it
                    // never exceeds the stored value and only a different code triggers a lookup.
                    long timestamp = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        timestamp = clipboardManager.getPrimaryClipDescription().getTimestamp();
                    }

                    // Example: with previousCode already Ab12, a clip of that code copied at 5000
                    // with 4000 stored triggers a lookup and stores 5000; scanning the same clip
                    // again finds 5000 not greater than 5000 and does nothing while previousCode
                    // still equals the code.
                    if (!TextUtils.equals(promotionCode, previousCode) || timestamp > promotionTimestamp) {
                        if (promotionViewModel == null) {
                            initPromotionViewModel();
                        }
                        promotionViewModel.getPromotionPassword(promotionCode);
                        SharedPreferencesUtils.putLong("promotion_timestamp", timestamp);
                    }
                }
            }
        }
    }

    /**
     * Builds the tag androidx FragmentPagerAdapter gives the fragments it adds; viewId 42 and
     * index 1 give android:switcher:42:1. getFragmentByPosition finds a page only if the pager's
     * adapter tags it in this form.
     */
    public static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    /**
     * Returns null when no fragment carries the tag, so callers check the type before using the
     * result.
     */
    public final Fragment getFragmentByPosition(int position) {
        String tag = makeFragmentName(R.id.viewPager, position);
        return getSupportFragmentManager().findFragmentByTag(tag);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int currentItem = viewPager.getCurrentItem();
        outState.putInt("current_item", currentItem);
    }

    @Override
    public void onBackPressed() {
        // With nonRoot false the task is moved back only when this activity is its root; then the
        // chat and contact fragments are told about the back press and a second later the chat tab
        // is reselected, so the app reopens on it. Otherwise the activity finishes.
        if (moveTaskToBack(false)) {
            Fragment fragment = getFragmentByPosition(0);
            if (fragment instanceof ChatMainFragment) {
                ((ChatMainFragment) fragment).onBackPressed();
            }
            fragment = getFragmentByPosition(1);
            if (fragment instanceof ContactFragment) {
                ((ContactFragment) fragment).onBackPressed();
            }
            chat.postDelayed(() -> onViewClicked(chat), 1000);
        } else {
            finish();
        }
    }


    /**
     * Reached from every tab view's click listener. A tap on the already-selected tab does not
     * switch pages; on the chat tab, two taps within the double-tap timeout scroll the chat list
     * to the top, e.g. with a 300 ms timeout taps at 1000 and 1200 ms scroll, while a tap at 1400
     * after one at 1000 only records the new time.
     */
    public void onViewClicked(View view) {
        if (view == selectedView) {
            if (view == chat) {
                long current = System.currentTimeMillis();
                if (current - clickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    Fragment fragment = getFragmentByPosition(0);
                    if (fragment instanceof ChatMainFragment) {
                        ((ChatMainFragment) fragment).scrollToTop();
                    }
                } else {
                    clickTime = current;
                }
            }
            return;
        }

        // Page indexes follow the order the fragments were added in onCreate; passing false jumps
        // to the page without the swipe animation.
        switch (view.getId()) {
            case R.id.chat:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.contact:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.discovery:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.wallet:
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.me:
                viewPager.setCurrentItem(4, false);
                break;
        }
        selectedView.setSelected(false);
        view.setSelected(true);
        selectedView = view;
        // Each tab switch gives a failed config load another chance.
        configViewModel.retryIfFailed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Any failure while parsing the JSON or acting on it, including a null type reaching the
     * string switch in handlePushMessage, is reported to Crashlytics instead of crashing the
     * activity.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String msg = intent.getExtras().getString("message");
            if (msg != null) {
                try {
                    Base message = new Gson().fromJson(msg, Base.class);
                    handlePushMessage(message);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }
    }

    /**
     * Chooses a destination from the payload type; unknown types do nothing. Chat types go through
     * helpers that use the locally known chat when there is one and otherwise fetch its data
     * first.
     */
    public final void handlePushMessage(Base base) {
        Log.d("handlePushMessage", "->" + base.getType());
        switch (base.getType()) {
            case "user_message": {
                Message message = base.getData().getMessage();
                startChat(message);
                break;
            }
            case "request_be_friend":
            case "user_transitory_dialog":
                startActivity(new Intent(this, NewFriendActivity.class));
                break;
            case "group_message": {
                Message message = base.getData().getMessage();
                startGroupChat(message);
                break;
            }
            case "user_autologin_request":
                com.prisania.prisania.common.WebActivity.start(this, base.getData().getUrl());
                break;
            // Opens the chat directly with both treehole users, then posts a TreeholeMsgEvent with
            // read set to true on the default EventBus.
            case "th_user_message": {
                Message message = base.getData().getMessage();
                Intent intent = new Intent(this, com.prisania.prisania.chat.user.ChatActivity.class);
                intent.putExtra("chat_id", message.getChat_id());
                //投递的树洞的用户ID
                intent.putExtra("treehole_user", message.getFrom_th_user());
                intent.putExtra("to_treehole_user", message.getTo_th_user());
                startActivity(intent);
                TreeholeMsgEvent event = new TreeholeMsgEvent(message);
                event.setRead(true);
                EventBus.getDefault().post(event);
                break;
            }
            case "circle_channel_message": {
                Message message = base.getData().getMessage();
                startCircleChat(message);
                break;
            }
            // Both order events open the OTC screen flagged as a new order, passing the order
            // number.
            case "ootc_order_create":
            case "ootc_order_paid":{
                Intent intent = new Intent(this, com.prisania.prisania.otc.OTCMainActivity.class);
                intent.putExtra("new_order", true);
                intent.putExtra("order_no", base.getData().getOrder().getOrder_no());
                startActivity(intent);
            }
            default:
                break;
        }
    }

    /**
     * The chat's id is set to the message's channel id before opening. When the circle's channels
     * are not loaded yet, getChannel asks ChannelPresenter to prepare them and showChannelList
     * then opens the channel screen; when the circle is unknown locally, its info is fetched first
     * on the io scheduler and handled on the main thread.
     */
    public final void startCircleChat(Message message) {
        ChatBase chatBase = ChatClient.getInstance().getChatByCircle(message.getCircle_id());
        if (chatBase != null) {
            chatBase.setMessage(message);
            chatBase.setChat_id(message.getChannel_id());
            if (ChatClient.getInstance().getCircleChannels(message.getCircle_id()) == null) {
                getChannel(chatBase);
            } else {
                gotoChatChannelActivity(chatBase.getUuid());
            }
        } else {
            APIClient.getInstance()
                    .createService(ChannelService.class)
                    .getCircleInfo(message.getCircle_id())
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(support -> {
                                ChatBase newChat = ChatClient.getInstance().newChat(support.getData());
                                newChat.setMessage(message);
                                newChat.setChat_id(message.getChannel_id());

                                // The network reply can arrive after the activity is gone, so the
                                // presenter is not started then.
                                if (isDestroyed()) {
                                    return;
                                }
                                getChannel(newChat);

                            }
                            , throwable -> {

                            });
        }
    }

    /**
     * The presenter is created once and reused; its reply comes back through showChannelList
     * below.
     */
    public final void getChannel(ChatBase newChat) {
        if (channelPresenter == null) {
            channelPresenter = new ChannelPresenter(this);
        }
        channelPresenter.prepareChannelList(newChat);
    }

    @Override
    public void onCreatedChannel(CircleChannel circleChannel) {

    }

    @Override
    public void showChannelList(String s, List<CircleChannelResponse> list) {

    }

    /**
     * Called by the presenter once the channel list for chatBase is ready.
     */
    @Override
    public void showChannelList(ChatBase chatBase, List<CircleChannelResponse> list) {
        gotoChatChannelActivity(chatBase.getUuid());
    }


    @Override
    public void onError(int status, String msg) {

    }

    /**
     * Opens the local group chat if one exists; otherwise fetches the group, creates a chat from
     * it with the message attached, and opens that.
     */
    public final void startGroupChat(Message message) {
        ChatBase chatBase = ChatClient.getInstance().getChatByGroup(message.getGroup_id());
        if (chatBase != null) {
            gotoChatActivity(chatBase.getUuid());
        } else {
            APIClient.getInstance()
                    .createService(ChatService.class)
                    .getGroupInfo(message.getGroup_id())
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(support -> {
                                ChatBase newChat = ChatClient.getInstance().newChat(support.getData().getGroup());
                                newChat.setMessage(message);
                                gotoChatActivity(newChat.getUuid());

                            }
                            , throwable -> {
                            });
        }
    }

    /**
     * Same pattern as startGroupChat for one-to-one chats, keyed by the other party's user id; a
     * chat built from a fetched user takes the message's chat id.
     */
    public final void startChat(Message message) {
        String userId = getTargetUserId(message);
        ChatBase chatBase = ChatClient.getInstance().getChatByUser(userId);
        if (chatBase != null) {
            gotoChatActivity(chatBase.getUuid());
        } else {
            UserClient.getInstance().getUserFromNet(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                        ChatBase newChat = ChatClient.getInstance().newChat(message.getChat_id(), user);
                        newChat.setMessage(message);
                        gotoChatActivity(newChat.getUuid());

                    }, throwable -> {
                    });
        }
    }

    /**
     * Guarded by isDestroyed because it is also reached from network and presenter callbacks.
     * CLEAR_TOP reuses a ChatChannelActivity already in the task by clearing the activities above
     * it.
     */
    public final void gotoChatChannelActivity(String uuid) {
        if (isDestroyed()) {
            return;
        }
        Intent intent = new Intent(this, ChatChannelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chat_uuid", uuid);
        startActivity(intent);
    }

    /**
     * Same as gotoChatChannelActivity, for ChatActivity.
     */
    public final void gotoChatActivity(String uuid) {
        if (isDestroyed()) {
            return;
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chat_uuid", uuid);
        startActivity(intent);
    }

    /**
     * The other party of a one-to-one message: the recipient if the logged-in user sent it,
     * otherwise the sender; user u1 gets u2 both for a message from u1 to u2 and for one from u2
     * to u1.
     */
    public final String getTargetUserId(Message message) {
        return TextUtils.equals(DataCenter.getInstance().getUser().getUser_id(), message.getFrom_user_id()) ?
                message.getTo_user_id() : message.getFrom_user_id();
    }

    /**
     * Called with View.VISIBLE or View.GONE from the config observer.
     */
    public void setContactUnreadDotVisible(int visibility) {
        contactUnreadDot.setVisibility(visibility);
    }

    public void setDiscoveryUnreadDotVisible(int visibility) {
        discoveryUnreadDot.setVisibility(visibility);
    }
}
