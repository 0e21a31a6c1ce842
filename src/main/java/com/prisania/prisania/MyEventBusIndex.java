/*
 * Gives EventBus a prebuilt table of subscriber methods for the app's activities, fragments and
 * dialogs, so that registration can find their handlers by name and event type. A static block
 * fills one shared map, keyed by subscriber class, through putIndex. getSubscriberInfo then reads
 * that map whenever EventBus registers an object whose class it needs to resolve. Each entry gives
 * a method name, its event parameter type and a delivery thread, and optionally a priority and a
 * sticky flag. The map is filled during class initialization, so it is complete before any
 * instance can answer a lookup.
 */
package com.prisania.prisania;

import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.ChatBackground;
import com.prisania.prisania.model.event.BindRoomEvent;
import com.prisania.prisania.model.event.BlogFollowEvent;
import com.prisania.prisania.model.event.CWVersionEvent;
import com.prisania.prisania.model.event.ChannelDeleteEvent;
import com.prisania.prisania.model.event.ChannelMsgEvent;
import com.prisania.prisania.model.event.ChannelUpdateEvent;
import com.prisania.prisania.model.event.ChatDeleteEvent;
import com.prisania.prisania.model.event.ChatListEvent;
import com.prisania.prisania.model.event.CircleDeleteEvent;
import com.prisania.prisania.model.event.CircleUpdateEvent;
import com.prisania.prisania.model.event.FriendDeleteEvent;
import com.prisania.prisania.model.event.FriendRequestEvent;
import com.prisania.prisania.model.event.GroupCreatedEvent;
import com.prisania.prisania.model.event.GroupDeletedEvent;
import com.prisania.prisania.model.event.GroupMemberEvent;
import com.prisania.prisania.model.event.GroupMsgEvent;
import com.prisania.prisania.model.event.LoginEvent;
import com.prisania.prisania.model.event.OTCMsgEvent;
import com.prisania.prisania.model.event.PayEvent;
import com.prisania.prisania.model.event.PinEvent;
import com.prisania.prisania.model.event.QuoteCoinEvent;
import com.prisania.prisania.model.event.RefreshFriendEvent;
import com.prisania.prisania.model.event.SentMsgErrorEvent;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.event.TreeholeChatUpdateEvent;
import com.prisania.prisania.model.event.TreeholeDeleteChatEvent;
import com.prisania.prisania.model.event.TreeholeMsgEvent;
import com.prisania.prisania.model.event.TreeholeReadEvent;
import com.prisania.prisania.model.event.UpdateChatEvent;
import com.prisania.prisania.model.event.UpdateChatListEvent;
import com.prisania.prisania.model.event.UserInfoUpdateEvent;
import com.prisania.prisania.model.event.UserMoodEvent;
import com.prisania.prisania.model.event.UserMsgEvent;
import com.prisania.prisania.model.event.UserReadEvent;
import com.prisania.prisania.model.event.UserStatusEvent;
import com.prisania.prisania.model.event.UserTypingEvent;
import com.prisania.prisania.model.event.WebAutoLoginEvent;
import com.prisania.prisania.model.event.WebLoginEvent;
import com.prisania.prisania.model.event.WebsocketConnectEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus consults this index when it is added to the EventBus builder. Every handler listed here
 * is delivered on ThreadMode.MAIN, so handlers may touch views directly.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Holds one SubscriberInfo per subscriber class. Because the key is the class, a second
     * putIndex for the same class replaces the first entry instead of merging its methods.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // This must run before any putIndex call, because putIndex writes straight into the map.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // When a SubscriberMethodInfo has no priority or sticky argument, it uses priority 0 and
        // non-sticky. The name "onReadMessageReceived" appears twice, with TreeholeReadEvent and
        // UserReadEvent. The method is looked up by both name and parameter type, so the two
        // overloads stay distinct. Only onUpdateUnreadCount is sticky, so registering this
        // activity at once replays the last ChatListEvent posted with postSticky.
        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.chat.user.ChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBackgroundSet", ChatBackground.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendSuccess", SentMsgEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onSendFailure", SentMsgErrorEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("showGroupInfo", Group.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWebsocketStateChanged", WebsocketConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBindRoomEvent", BindRoomEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupMemberDeleteEvent", GroupMemberEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTreeholeMessageReceived", TreeholeMsgEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onReadMessageReceived", TreeholeReadEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onGroupMessageReceived", GroupMsgEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onChannelMessageReceived", ChannelMsgEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onCircleDelete", CircleDeleteEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onChannelDelete", ChannelDeleteEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onCircleUpdate", CircleUpdateEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onChannelUpdated", ChannelUpdateEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onOTCMessageReceived", OTCMsgEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onMessageReceived", UserMsgEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onReadMessageReceived", UserReadEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onUserTypingStatus", UserTypingEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateChatEvent", UpdateChatEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateUnreadCount", ChatListEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onUserDelete", FriendDeleteEvent.class, ThreadMode.MAIN, 10, false),
        }));

        // PayEvent also goes to PaymentCodeDialog further down. Each registered dialog gets its
        // own call, both at the default priority 0.
        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.common.payment.PaymentPwdDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPaymentEvent", PayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.blog.following.BlogFollowingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", BlogFollowEvent.class, ThreadMode.MAIN),
        }));

        // User, like Group, Circle and ChatBackground elsewhere in this table, is a model bean
        // posted directly as an event rather than wrapped in an event class.
        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.main.me.MeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserUpdate", User.class, ThreadMode.MAIN),
        }));

        // Priorities decide the order for a SentMsgEvent. ChatActivity and ShareActivity get 10,
        // ChatMainFragment gets 9 and TreeholeChatListActivity gets 1, so a registered chat screen
        // handles a send result before the chat list does.
        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.common.share.ShareActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSendSuccess", SentMsgEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onSendFailure", SentMsgErrorEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.otc.OTCMarketListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQuoteCoinUpdate", QuoteCoinEvent.class, ThreadMode.MAIN),
        }));

        // At priority 8, this activity receives a TreeholeMsgEvent after ChatActivity (10) and
        // ChatMainFragment (9), and before TreeholeChatListActivity (1).
        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.treehole.TreeholeMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTreeholeMessageReceived", TreeholeMsgEvent.class, ThreadMode.MAIN, 8, false),
        }));

        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.splash.SplashActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginEvent", LoginEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.wallet.payment.PaymentCodeDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPaymentEvent", PayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.main.discovery.DiscoveryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserMoodEvent", UserMoodEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.wallet.coldwallet.WalletMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCWVersion", CWVersionEvent.class, ThreadMode.MAIN),
        }));

        // Most handlers here keep priority 0. The exceptions are the sent-message and treehole
        // handlers at 9, which run just below ChatActivity's 10 for the same event types. A
        // FriendDeleteEvent reaches ChatActivity first at 10, then this fragment, ChatListActivity
        // and ContactFragment at 0, in no fixed order among those three.
        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.main.chat.ChatMainFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWebsocketStateChanged", WebsocketConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWebLoginEvent", WebLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWebAutoLoginEvent", WebAutoLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageSended", SentMsgEvent.class, ThreadMode.MAIN, 9, false),
            new SubscriberMethodInfo("onUserMessageReceived", UserMsgEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupMessageReceived", GroupMsgEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChannelMessageReceived", ChannelMsgEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTreeholeMessageReceived", TreeholeMsgEvent.class, ThreadMode.MAIN, 9, false),
            new SubscriberMethodInfo("onTreeholeChatDelete", TreeholeDeleteChatEvent.class, ThreadMode.MAIN, 9, false),
            new SubscriberMethodInfo("onTreeholeChatUpdate", TreeholeChatUpdateEvent.class, ThreadMode.MAIN, 9, false),
            new SubscriberMethodInfo("onGroupCreatedEvent", GroupCreatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupDeleteEvent", GroupDeletedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPinEvent", PinEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateChatEvent", UpdateChatEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserInfoUpdateEvent", UserInfoUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserDelete", FriendDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCircleCreated", Circle.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCircleDelete", CircleDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChatDelete", ChatDeleteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.blog.chat.BlogChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", BlogFollowEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.blog.BlogListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", BlogFollowEvent.class, ThreadMode.MAIN),
        }));

        // These handlers overlap with ChatMainFragment on GroupDeletedEvent, FriendDeleteEvent and
        // CircleDeleteEvent, so a delete posted while both are registered updates both lists.
        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.main.chat.ChatListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChatUpdated", UpdateChatListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGroupDeleteEvent", GroupDeletedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserDelete", FriendDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCircleDelete", CircleDeleteEvent.class, ThreadMode.MAIN),
        }));

        // Entries must match the declared method names exactly, including "onFriendDeleteEvnet".
        // When EventBus builds subscriber methods from this info, it resolves each name and type
        // on the class and throws an EventBusException if no match is found.
        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.main.contact.ContactFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFriendRequest", FriendRequestEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFriendDeleteEvnet", FriendDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFriendRefreshEvent", RefreshFriendEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserInfoUpdateEvent", UserInfoUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserStatusEvent", UserStatusEvent.class, ThreadMode.MAIN),
        }));

        // Every handler here uses priority 1, so for sent-message and treehole events this list
        // screen runs after the chat screens that use 8 to 10.
        putIndex(new SimpleSubscriberInfo(com.prisania.prisania.treehole.chat.TreeholeChatListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSendSuccess", SentMsgEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTreeholeMessageReceived", TreeholeMsgEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTreeholeChatDelete", TreeholeDeleteChatEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTreeholeChatUpdate", TreeholeChatUpdateEvent.class, ThreadMode.MAIN, 1, false),
        }));

    }

    /**
     * This is public and static, so code outside this class can add or overwrite entries. Anything
     * added after registration has already resolved a class has no effect on that registration.
     */
    public static void putIndex(SubscriberInfo info) {
        // The key comes from the info itself, so an entry's class and the key it is stored under
        // always agree.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this with each class it walks while finding subscriber methods for a
     * registered object.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Only an exact class match counts; a subclass of a listed class is not found under its
        // parent's key.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // A null result tells EventBus that this index has nothing for the class. EventBus
            // then finds that class's @Subscribe methods by reflection instead.
            return null;
        }
    }
}
