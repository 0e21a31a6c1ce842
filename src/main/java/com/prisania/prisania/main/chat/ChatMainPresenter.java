package com.prisania.prisania.main.chat;

import android.text.TextUtils;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.ChatResponse;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.bean.GroupResponse;
import com.prisania.prisania.model.api.bean.TreeholeChat;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.ChannelService;
import com.prisania.prisania.model.api.service.ChatService;
import com.prisania.prisania.model.api.service.TreeholeService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.UserClient;
import com.prisania.prisania.model.event.RefreshFriendEvent;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.util.SharedPreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatMainPresenter implements ChatMainContract.Presenter {

    public ChatMainContract.View view;
    public ChatService service;
    public ChannelService channelService;
    public User me = DataCenter.getInstance().getUser();
    public HashMap<String,ChatBase> updatingChats;
    //最近多久的会话需要显示
    public long hideTime = DataCenter.getInstance().getChatHideTime();
    //开始更新数据的时间
    public long startUpdateTime;
    public TreeholeService treeholeService;

    public ChatMainPresenter(ChatMainContract.View view) {
        this.updatingChats = new HashMap<>();
        this.view = view;
        this.service = APIClient.getInstance().createService(ChatService.class);
        this.channelService = APIClient.getInstance().createService(ChannelService.class);
    }

    @Override
    public void onAttach(ChatMainContract.View view) {

    }

    @Override
    public void getChatListFromCache() {
        // Reads the cached map off the main thread and copies its values on the main thread; the
        // splitting and sorting below run on the main thread only while a view is attached.
        Observable.create((ObservableEmitter<HashMap<String,ChatBase>> emitter) -> {
            HashMap<String,ChatBase> chats = ChatClient.getInstance().getChats();
            emitter.onNext(chats);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((HashMap<String,ChatBase> chatMap) -> {
                    ArrayList<ChatBase> chats = new ArrayList<>(chatMap.values());
                    if(view != null) {
                        List<ChatBase> pinChats = new ArrayList<>();
                        List<ChatBase> circleChats = new ArrayList<>();
                        List<ChatBase> userChats = new ArrayList<>();
                        List<ChatBase> groupChats = new ArrayList<>();
                        List<ChatBase> noPushChats = new ArrayList<>();
                        // A chat lands in at most one list. Pinned wins over everything, then
                        // muted (is_push false), then by type. Treehole chats share the user list,
                        // and unknown types are dropped. Pinned and muted chats are never hidden
                        // by age.
                        for (ChatBase chatBase : chats) {
                            if (chatBase.isIs_pin()) {
                                pinChats.add(chatBase);
                            }else if (!chatBase.isIs_push()) {
                                noPushChats.add(chatBase);
                            }else if (TextUtils.equals(chatBase.getType(), "user")) {
                                // Multiplying millis by 1000 gives microseconds, so
                                // last_message_time and hideTime are compared in microseconds. A
                                // chat stays visible if it has unread messages or its last message
                                // is newer than hideTime.
                                if (chatBase.getUnread_count() > 0 || System.currentTimeMillis() * 1000L - chatBase.getLast_message_time() < hideTime) {
                                    userChats.add(chatBase);
                                }
                            } else if (TextUtils.equals(chatBase.getType(), "group")) {
                                if (chatBase.getUnread_count() > 0 || System.currentTimeMillis() * 1000L - chatBase.getLast_message_time() < hideTime) {
                                    groupChats.add(chatBase);
                                }
                            }else if (TextUtils.equals(chatBase.getType(), "circle")){
                                if (chatBase.getUnread_count() > 0 || System.currentTimeMillis() * 1000L - chatBase.getLast_message_time() < hideTime) {
                                    circleChats.add(chatBase);
                                }
                            }else if (TextUtils.equals(chatBase.getType(),"treehole")){
                                if (chatBase.getUnread_count() > 0 || System.currentTimeMillis() * 1000L - chatBase.getLast_message_time() < hideTime) {
                                    userChats.add(chatBase);
                                }
                            }
                        }
                        // Each list is sorted newest first by last message time.
                        Collections.sort(pinChats, (o1, o2) -> Long.compare(o2.getLast_message_time(), o1.getLast_message_time()));
                        Collections.sort(circleChats, (o1, o2) -> Long.compare(o2.getLast_message_time(), o1.getLast_message_time()));
                        Collections.sort(userChats, (o1, o2) -> Long.compare(o2.getLast_message_time(), o1.getLast_message_time()));
                        Collections.sort(groupChats, (o1, o2) -> Long.compare(o2.getLast_message_time(), o1.getLast_message_time()));
                        Collections.sort(noPushChats, (o1, o2) -> Long.compare(o2.getLast_message_time(), o1.getLast_message_time()));
                        view.showChatList(pinChats,circleChats, userChats, groupChats, noPushChats);
                    }
                }, throwable -> {
                    // If reading or sorting fails, the in-memory cache is cleared and the view
                    // gets five empty lists rather than a partial one.
                    ChatClient.getInstance().getChats().clear();
                    if (view != null) {
                        view.showChatList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                    }
                    throwable.printStackTrace();
                });
    }

    @Override
    public void getChatList() {
        // This is an incremental fetch since the last completed sync. 0 asks for everything.
        long lastUpdateTime = SharedPreferencesUtils.getLong("index_v3_timestamp",0L);
        // The time is taken before the request, in seconds. Messages that arrive while the request
        // is in flight then fall inside the next fetch window instead of being skipped.
        final long currentTime = System.currentTimeMillis() / 1000;
        service.getChatList(lastUpdateTime)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    ChatResponse chatResponse = base.getData();
                    // Every returned chat is registered here before its update starts. Each update
                    // path removes its own uuid when it finishes. Only when the map empties is the
                    // new timestamp stored and the cache saved, so an unfinished batch is fetched
                    // again next time.
                    updatingChats.clear();
                    startUpdateTime = currentTime;
                    for (ChatBase circleChatBase : chatResponse.getNormal_list().getCircle()) {
                        circleChatBase.parseItem();
                        updatingChats.put(circleChatBase.getUuid(), circleChatBase);
                        updateCircleChat(circleChatBase);
                    }

                    for (ChatBase userChatBase : chatResponse.getNormal_list().getChat()) {
                        userChatBase.parseItem();
                        updatingChats.put(userChatBase.getUuid(), userChatBase);
                        updateUserChat(userChatBase);
                    }

                    for (ChatBase groupChatBase : chatResponse.getNormal_list().getGroup()) {
                        groupChatBase.parseItem();
                        updatingChats.put(groupChatBase.getUuid(), groupChatBase);
                        updateGroupChat(groupChatBase);
                    }

                    for (ChatBase chatBase : chatResponse.getPin_list()) {
                        chatBase.parseItem();
                        updatingChats.put(chatBase.getUuid(), chatBase);
                        // Pinned and muted entries are routed by type here. Treehole entries are
                        // not routed by this switch.
                        switch (chatBase.getType()) {
                            case "user":
                                updateUserChat(chatBase);
                                break;
                            case "group":
                                updateGroupChat(chatBase);
                                break;
                            case "circle":
                                updateCircleChat(chatBase);
                                break;
                        }
                    }

                    for (ChatBase chatBase : chatResponse.getNo_push_list()) {
                        chatBase.parseItem();
                        updatingChats.put(chatBase.getUuid(), chatBase);
                        switch (chatBase.getType()) {
                            case "user":
                                updateUserChat(chatBase);
                                break;
                            case "group":
                                updateGroupChat(chatBase);
                                break;
                            case "circle":
                                updateCircleChat(chatBase);
                                break;
                        }
                    }


                }, throwable -> {
                    // After a failure the timestamp is reset to 0, so the next call requests the
                    // full list.
                    SharedPreferencesUtils.putLong("index_v3_timestamp", 0L);
                    throwable.printStackTrace();
                    if (view != null) {
                        view.onChatError(throwable.getMessage());
                    }
                });
    }

    /**
     * Merges a server chat into the cached one. It ends with updatedChat, or with a bare removal
     * from updatingChats when nothing changed.
     */
    public final void updateUserChat(ChatBase chatBase) {
        ChatBase storeChat = ChatClient.getInstance().getChat(chatBase.getUuid());

        // All treehole conversations share one aggregate chat. The server's unread count and last
        // message overwrite it, and it is forced to pushed so it is never filed as muted.
        if (TextUtils.equals(chatBase.getType(), "treehole")) {
            if (storeChat == null) {
                storeChat = chatBase;
            }
            Message message = chatBase.getLast_message();
            storeChat.setUnread_count(chatBase.getUnread_count());
            storeChat.setMessage(message);
            storeChat.setIs_push(true);
            if(message != null && message.getFrom_th_user() != null) {
                // A message from the current user shows no sender name.
                if (TextUtils.equals(message.getFrom_user_id(), me.getUser_id())) {
                    storeChat.setLast_message_user_name(null);
                } else {
                    storeChat.setLast_message_user_name(message.getFrom_th_user().getName());
                }
            }
            updatedChat(storeChat);
        } else {
            if (storeChat == null) {
                chatBase.setMessage(chatBase.getLast_message());
                updatedChat(chatBase);
            } else {
                // A higher last_message_id means the server has a newer message, so the shown
                // message is replaced. Otherwise updateFrom reports whether any other field
                // changed.
                if (storeChat.getLast_message_id() < chatBase.getLast_message_id()) {
                    storeChat.updateFrom(chatBase);
                    storeChat.setMessage(chatBase.getLast_message());
                    updatedChat(storeChat);
                } else {
                    if (storeChat.updateFrom(chatBase)) {
                        updatedChat(storeChat);
                    } else {
                        // Nothing changed, so the view is not touched. The chat only counts as
                        // finished for the batch.
                        updatingChats.remove(chatBase.getUuid());
                        if (updatingChats.isEmpty()) {
                            SharedPreferencesUtils.putLong("index_v3_timestamp", startUpdateTime);
                            ChatClient.getInstance().saveChats();
                        }
                    }
                }
            }

        }
    }

    /**
     * Circle chats need the last sender's display name. When it is missing, it is looked up before
     * the chat is marked finished.
     */
    public final void updateCircleChat(ChatBase chatBase){
        ChatBase storeChat = ChatClient.getInstance().getChat(chatBase.getUuid());
        if (storeChat == null) {
            chatBase.setMessage(chatBase.getLast_message());
            getLatestMessageUserName(chatBase);
        }else {
            if (storeChat.getLast_message_id() < chatBase.getLast_message_id()) {
                storeChat.updateFrom(chatBase);
                storeChat.setMessage(chatBase.getLast_message());
                getLatestMessageUserName(storeChat);
            }else {
                if (storeChat.updateFrom(chatBase)) {
                    // A changed chat that already has a sender name is finished at once, without a
                    // network call.
                    if (!TextUtils.isEmpty(storeChat.getLast_message_user_name())) {
                        updatedChat(storeChat);
                    } else {
                        getLatestMessageUserName(storeChat);
                    }
                }else {
                    updatingChats.remove(chatBase.getUuid());
                    if (updatingChats.isEmpty()) {
                        SharedPreferencesUtils.putLong("index_v3_timestamp", startUpdateTime);
                        ChatClient.getInstance().saveChats();
                    }
                }
            }
        }
    }

    /**
     * Group chats need both a group name and a sender name. The lookup happens only when one of
     * them is missing, or when a newer message arrived.
     */
    public final void updateGroupChat(ChatBase chatBase) {
        //如果本地已经存储该chat
        ChatBase storedChat = ChatClient.getInstance().getChat(chatBase.getUuid());
        if (storedChat == null) {
            chatBase.setMessage(chatBase.getLast_message());
            getGroupNameAndUserName(chatBase);
        } else {
            if (storedChat.getLast_message_id() < chatBase.getLast_message_id()) {
                storedChat.updateFrom(chatBase);
                storedChat.setMessage(chatBase.getLast_message());
                getGroupNameAndUserName(storedChat);
            } else {
                if (storedChat.updateFrom(chatBase)) {
                    if (!TextUtils.isEmpty(storedChat.getName()) && !TextUtils.isEmpty(storedChat.getLast_message_user_name())) {
                        updatedChat(storedChat);
                    } else {
                        getGroupNameAndUserName(storedChat);
                    }
                } else {
                    updatingChats.remove(chatBase.getUuid());
                    if (updatingChats.isEmpty()) {
                        SharedPreferencesUtils.putLong("index_v3_timestamp", startUpdateTime);
                        ChatClient.getInstance().saveChats();
                    }
                }
            }
        }
    }

    public final void getGroupNameAndUserName(ChatBase chatBase) {
        // Zip needs both sources to emit. A known name is replaced by an empty Base, and a skipped
        // user lookup by an empty User, so the combiner always runs.
        Observable.zip(TextUtils.isEmpty(chatBase.getName()) ? service.getGroupInfo(chatBase.getGroup_id()) : Observable.just(new Base<GroupResponse>()),
                TextUtils.isEmpty(chatBase.getLast_message_user_id()) || TextUtils.equals(chatBase.getLast_message_user_id(), "0")
                        || TextUtils.equals(chatBase.getLast_message_user_id(), me.getUser_id()) ? Observable.just(new User()) : UserClient.getInstance().getUserFromNet(chatBase.getLast_message_user_id()),
                (Base<GroupResponse> info, User user) -> {
                    if (TextUtils.isEmpty(chatBase.getName())) {
                        Group group = info.getData().getGroup();
                        if (TextUtils.isEmpty(group.getName())) {
                            // An unnamed group is named after its first up to four members joined
                            // by "、", with the trailing separator dropped. For members A, B, C, D,
                            // E this gives "A、B、C、D".
                            StringBuilder groupName = new StringBuilder();
                            int minSize = Math.min(group.getMembers().size(), 4);
                            for (int i = 0; i < minSize; i++) {
                                groupName.append(group.getMembers().get(i).getName());
                                groupName.append("、");
                            }
                            groupName.deleteCharAt(groupName.length() - 1);
                            chatBase.setName(groupName.toString());
                        } else {
                            chatBase.setName(group.getName());
                        }
                    }
                    chatBase.setLast_message_user_name(user.getDisplayName());
                    // The returned value is unused; only the side effects on chatBase matter.
                    return "";
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> updatedChat(chatBase),
                        throwable -> updateChat(chatBase));

    }

    public final void getLatestMessageUserName(ChatBase chatBase) {
        // Same skip rule as the group lookup: no network call when there is no real other sender.
        if (TextUtils.isEmpty(chatBase.getLast_message_user_id()) || TextUtils.equals(chatBase.getLast_message_user_id(), "0")
                || TextUtils.equals(chatBase.getLast_message_user_id(), me.getUser_id())) {
            updatedChat(chatBase);
        } else {
            UserClient.getInstance().getUserFromNet(chatBase.getLast_message_user_id())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                        chatBase.setLast_message_user_name(user.getDisplayName());
                        updatedChat(chatBase);
                    }, throwable -> updateChat(chatBase));
        }
    }

    /**
     * 接收到消息后，需要更新该消息对应的 chat ，如果 chat 是新的，需要将其存入缓存中
     */
    @Override
    public void onMessageReceived(int chatType, Message message,boolean read) {
        // Chat type codes are 0 user, 1 group, 3 treehole, 4 channel. Any other value is ignored.
        if (chatType == 4){
            onNewChannelMessage(message,read);
        }else if (chatType == 3) {
            onTreeholeMessageReceived(message,read);
        }else if (chatType == 0){
            onNewUserMessage(message,read);
        }else if (chatType == 1){
            onNewGroupMessage(message,read);
        }
    }
    @Override
    public void onMessageSent(SentMsgEvent event) {
        final Message message = event.getMessage();
        if (event.getType() == 4){
            onNewChannelMessage(message,true);
        }else if (event.getType() == 3) {
            onTreeholeMessageReceived(message,true);
        }else if (event.getType() == 0){
            onNewUserMessage(message,true);
        }else if (event.getType() == 1){
            onNewGroupMessage(message,true);
        }
    }

    //获取对方的user_id
    public final String getTargetUserId(Message message) {
        // For a message from the current user the other party is the recipient, otherwise it is
        // the sender.
        if (TextUtils.equals(me.getUser_id(), message.getFrom_user_id())) {
            return message.getTo_user_id();
        } else {
            return message.getFrom_user_id();
        }
    }

    public final void onNewUserMessage(final Message message,boolean self) {
        final String targetUserId = getTargetUserId(message);
        final ChatBase chatBase = ChatClient.getInstance().getChatByUser(targetUserId);
        if (chatBase != null) {
            // Sending a message counts as having read the chat, so unread resets to 0.
            if (TextUtils.equals(me.getUser_id(), message.getFrom_user_id())) {
                chatBase.setUnread_count(0);
            } else {
                if (!self) {
                    chatBase.increaseUnreadCount();
                }
            }
            chatBase.setMessage(message);
            updateChat(chatBase);
        } else {
            // For a first message from an unknown user, the user is fetched and a chat created.
            // The friend list is then asked to refresh. Lookup failures are dropped and the
            // message does not appear in the list.
            UserClient.getInstance().getUserFromNet(targetUserId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                        ChatBase newChat = ChatClient.getInstance().newChat(message.getChat_id(),user);
                        newChat.setMessage(message);
                        if (TextUtils.equals(me.getUser_id(), message.getFrom_user_id())) {
                            newChat.setUnread_count(0);
                        } else {
                            if (!self) {
                                newChat.increaseUnreadCount();
                            }
                        }
                        ChatMainPresenter.this.updateChat(newChat);
                        //通知更新好友列表
                        EventBus.getDefault().post(new RefreshFriendEvent(user));
                    }, throwable -> {});
        }
    }

    public final void onNewGroupMessage(final Message message,boolean self) {
        final ChatBase chatBase = ChatClient.getInstance().getChatByGroup(message.getGroup_id());
        if (chatBase != null) {
            chatBase.setMessage(message);
            if (message.getFrom_user() != null) {
                chatBase.setLast_message_user_name(message.getFrom_user().getDisplayName());
            }
            // A system rename message carries the new group name.
            if (!TextUtils.isEmpty(message.getSystem_message_type()) && TextUtils.equals("change_group_name", message.getSystem_message_type())) {
                chatBase.setName(message.getGroup().getName());
            }
            if (TextUtils.equals(me.getUser_id(), message.getFrom_user_id())) {
                chatBase.setUnread_count(0);
            } else {
                if (!self) {
                    chatBase.increaseUnreadCount();
                }
            }
            updateChat(chatBase);
        } else {
            // An unknown group is fetched, and the chat is created with a fallback name like the
            // one in getGroupNameAndUserName. Failures are dropped.
            service.getGroupInfo(message.getGroup_id())
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(groupResponse -> {
                        Group group = groupResponse.getData().getGroup();
                        ChatBase newChat = ChatClient.getInstance().newChat(group);
                        if (TextUtils.isEmpty(newChat.getName())) {
                            StringBuilder groupName = new StringBuilder();
                            int minSize = Math.min(group.getMembers().size(), 4);
                            for (int i = 0; i < minSize; i++) {
                                groupName.append(group.getMembers().get(i).getName());
                                groupName.append("、");
                            }
                            groupName.deleteCharAt(groupName.length() - 1);
                            newChat.setName(groupName.toString());
                        }
                        newChat.setMessage(message);
                        if (message.getFrom_user() != null) {
                            newChat.setLast_message_user_name(message.getFrom_user().getDisplayName());
                        }
                        if (TextUtils.equals(me.getUser_id(), message.getFrom_user_id())) {
                            newChat.setUnread_count(0);
                        } else {
                            if (!self) {
                                newChat.increaseUnreadCount();
                            }
                        }
                        updateChat(newChat);
                    }, throwable -> {});
        }
    }

    public final void onNewChannelMessage(Message message,boolean self) {
        final ChatBase chatBase = ChatClient.getInstance().getChatByCircle(message.getCircle_id());
        if (chatBase != null) {
            chatBase.setMessage(message);
            if (message.getFrom_user() != null) {
                chatBase.setLast_message_user_name(message.getFrom_user().getDisplayName());
            }
            // Incoming channel messages raise unread both on the circle's chat and on the specific
            // channel, when that channel is cached.
            if (!self) {
                chatBase.increaseUnreadCount();
                CircleChannel circleChannel = ChatClient.getInstance().getCircleChannel(message.getChannel_id());
                if (circleChannel != null){
                    circleChannel.increaseUnreadCount();
                }
            }
            updateChat(chatBase);
        }else {
            channelService.getCircleInfo(message.getCircle_id())
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Circle circle = response.getData();
                        ChatBase newChat = ChatClient.getInstance().newChat(circle);
                        // A new circle chat uses its default channel's id as chat id when there is
                        // one.
                        if (circle.getDefault_channel() != null) {
                            newChat.setChat_id(circle.getDefault_channel().getChannel_id());
                        }
                        newChat.setMessage(message);
                        if (message.getFrom_user() != null) {
                            newChat.setLast_message_user_name(message.getFrom_user().getDisplayName());
                        }
                        if (!self) {
                            newChat.increaseUnreadCount();
                        }
                        updateChat(newChat);
                    }, throwable -> {});
        }
    }

    public final void onTreeholeMessageReceived(Message message, boolean self) {
        // The aggregate treehole chat is keyed by the fixed uuid "treehole" and created on first
        // use.
        ChatBase chatBase = ChatClient.getInstance().getChat("treehole");
        if(chatBase == null){
            chatBase = new ChatBase("treehole");
        }
        chatBase.setMessage(message);
        if (TextUtils.equals(message.getFrom_user_id(), me.getUser_id())) {
            chatBase.setLast_message_user_name(null);
        }else {
            chatBase.setLast_message_user_name(message.getFrom_user_name());
        }
        if (!self) {
            chatBase.increaseUnreadCount();
        }
        updateChat(chatBase);
        // Besides the aggregate, each treehole post has its own TreeholeChat for unread and last
        // message. An unknown one is fetched and created, without an updateChat call.
        TreeholeChat treeholeChat = ChatClient.getInstance().getTreeholeChat(message.getChat_id());
        if (treeholeChat != null) {
            if (!self) {
                treeholeChat.increaseUnreadCount();
            }
            treeholeChat.setMessage(message);
        } else {
            // The service is created lazily, on the first treehole message for an unknown post.
            if (treeholeService == null) {
                treeholeService = APIClient.getInstance().createService(TreeholeService.class);
            }
            treeholeService.getChatPostInfo(message.getChat_id())
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        TreeholeChat newTreeholeChat = ChatClient.getInstance().newChat(response.getData());
                        if (!self) {
                            newTreeholeChat.increaseUnreadCount();
                        }
                        newTreeholeChat.setMessage(message);
                    }, throwable -> {});
        }
    }

    @Override
    public void onStop() {
        // The cache is saved on stop only while a view is attached.
        if (view != null) {
            //缓存会话列表
            ChatClient.getInstance().saveChats();
        }
    }

    @Override
    public void deleteChat(ChatBase chatBase) {
        // The local removal happens first. The server delete is fire-and-forget with errors
        // ignored, and local messages are cleared right away without waiting for it.
        ChatClient.getInstance().removeChat(chatBase);
        if(TextUtils.equals(chatBase.getType(), "user")){
            service.deleteUserChat(chatBase.getUser_id())
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {}, throwable -> {});
            ChatClient.getInstance().removeAllByChatId(chatBase.getChat_id());
            // 0 and 1 here match the user and group chat type codes used in onMessageReceived.
            ChatClient.getInstance().removeAllFailMessage(0, chatBase.getUser_id());
        }else if(TextUtils.equals(chatBase.getType(), "group")){
            service.deleteGroupChat(chatBase.getGroup_id())
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {}, throwable -> {});
            ChatClient.getInstance().removeAllByGroupId(chatBase.getGroup_id());
            ChatClient.getInstance().removeAllFailMessage(1, chatBase.getGroup_id());
        }else if (TextUtils.equals(chatBase.getType(),"circle")){
            ChatClient.getInstance().removeAllByCircleId(chatBase.getCircle_id());
        }
    }

    @Override
    public void pinChat(ChatBase chatBase) {
        // The pin is toggled and shown locally before the request. A failed request reverts it.
        if (chatBase.isIs_pin()) {
            chatBase.setIs_pin(false);
        }else {
            chatBase.setIs_pin(true);
        }
        updateChat(chatBase);
        Observable<Base<Void>> observable = null;
        switch (chatBase.getType()){
            case "user":
                // Exactly one of chat id, group id or circle id is sent, depending on type. Other
                // types make no request.
                observable = service.pinChat(chatBase.getChat_id(), null, null, chatBase.isIs_pin() ? 1 : 0);
                break;
            case "group":
                observable = service.pinChat(null, chatBase.getGroup_id(), null, chatBase.isIs_pin() ? 1 : 0);
                break;
            case "circle":
                observable = service.pinChat(null, null, chatBase.getCircle_id(), chatBase.isIs_pin() ? 1 : 0);
                break;
        }
        if (observable != null) {
            observable.map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                    }, throwable -> {
                        chatBase.setIs_pin(!chatBase.isIs_pin());
                        updateChat(chatBase);
                    });
        }

    }


    @Override
    public ChatBase onGroupCreated(Group group) {
        ChatBase chatBase = ChatClient.getInstance().getChatByGroup(group.getGroup_id());
        if (chatBase == null) {
            chatBase = ChatClient.getInstance().newChat(group);
            updateChat(chatBase);
        }
        return chatBase;
    }


    @Override
    public ChatBase onCircleCreated(Circle circle) {
        ChatBase chatBase = ChatClient.getInstance().getChatByCircle(circle.getCircle_id());
        if (chatBase == null) {
            chatBase = ChatClient.getInstance().newChat(circle);
            if (circle.getDefault_channel() != null) {
                chatBase.setChat_id(circle.getDefault_channel().getChannel_id());
            }
            updateChat(chatBase);
        }
        return chatBase;
    }

    /**
     * Marks one chat of the current sync batch finished, then shows it. The last one to finish
     * stores startUpdateTime and saves the cache.
     */
    public final void updatedChat(ChatBase storedChat){
        updatingChats.remove(storedChat.getUuid());
        if (updatingChats.isEmpty()) {
            SharedPreferencesUtils.putLong("index_v3_timestamp", startUpdateTime);
            ChatClient.getInstance().saveChats();
        }
        updateChat(storedChat);
    }

    @Override
    public void updateChat(ChatBase chatBase) {
        // Adds the chat to the cache if it is new. An existing cached instance is not replaced.
        ChatBase temp = ChatClient.getInstance().getChat(chatBase.getUuid());
        if(temp == null){
            ChatClient.getInstance().putChat(chatBase);
        }
        if (view == null) {
            return;
        }
        // A chat is hidden only when it is pushed, not pinned, has no unread messages, and its
        // last message is at least hideTime old, all in microseconds.
        if (chatBase.isIs_push() && !chatBase.isIs_pin() && chatBase.getUnread_count() <= 0
                && System.currentTimeMillis() * 1000L - chatBase.getLast_message_time() >= hideTime) {
            view.onChatHide(chatBase);
        } else {
            view.onChatUpdate(chatBase);

        }

    }

    @Override
    public void onHideTimeUpdate() {
        hideTime = DataCenter.getInstance().getChatHideTime();
        // The list is rebuilt from cache so the new hide window applies to every chat.
        getChatListFromCache();
    }

    @Override
    public void onDetach() {
        // All async callbacks check view for null, so results after detach update the cache only.
        this.view = null;
    }
}
