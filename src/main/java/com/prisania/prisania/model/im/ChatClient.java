/*
 * Keeps the signed-in user's chat lists in memory and persists chats, messages, circle channels
 * and categories to ObjectBox boxes reached through DBClient. One shared instance, rebuilt by
 * onLogin when a different user signs in, loads stored chats and treehole chats into hash maps
 * when it is built. Callers change those maps on their own thread and then ask for a save, which
 * copies the data and writes it on the RxJava io scheduler. Most message writes and bulk deletes
 * run on that io scheduler with errors dropped; the Sync variants and the removeOld… helpers block
 * the calling thread. Circle channel lists live only in memory until putCircleChannels fills them
 * or getCircleChannelResponseFromDB rebuilds them from the channel and category boxes.
 */
package com.prisania.prisania.model.im;

import android.text.TextUtils;

import com.prisania.prisania.model.api.bean.Category;
import com.prisania.prisania.model.api.bean.Category_;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.bean.CircleChannel_;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.bean.TreeholeChat;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.im.bean.ChannelMessage;
import com.prisania.prisania.model.im.bean.ChannelMessage_;
import com.prisania.prisania.model.im.bean.GroupMessage;
import com.prisania.prisania.model.im.bean.GroupMessage_;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.model.im.bean.Message_;
import com.prisania.prisania.model.im.bean.ProcessMessage;
import com.prisania.prisania.model.im.bean.ProcessMessage_;
import com.prisania.prisania.model.im.bean.TreeholeMessage;
import com.prisania.prisania.model.im.bean.TreeholeMessage_;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Holds per-user chat state; the maps are plain HashMaps, so callers change them from one thread
 * and async work reads only copies taken beforehand.
 */
public class ChatClient {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    public static volatile ChatClient chatClient;

    /**
     * Read once when the instance is built, so the instance stays bound to the user who was
     * current at that moment; onLogin compares against it.
     */
    public final String uid = DataCenter.getInstance().getUser().getUser_id();
    /**
     * Chats keyed by uuid; the lookup helpers below build keys as a type word ("user", "group",
     * "circle") followed by the id.
     */
    public HashMap<String, ChatBase> chats = new HashMap<>();
    /**
     * Treehole chats keyed by chat_id rather than by uuid.
     */
    public HashMap<String, TreeholeChat> treeholeChats;
    /**
     * For each circle id, the list of category groups last handed to putCircleChannels, each group
     * holding its channels.
     */
    public HashMap<String, List<CircleChannelResponse>> circleChannels;
    /**
     * Flat index from channel_id to channel across all circles, filled alongside circleChannels.
     */
    public HashMap<String, CircleChannel> channels;

    /**
     * Lazily builds the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static ChatClient getInstance() {
        if (chatClient == null) {
            synchronized (ChatClient.class) {
                if (chatClient == null) {
                    chatClient = new ChatClient();
                }
            }
        }

        return chatClient;
    }

    /**
     * When the signed-in user id differs from uid, the shared instance is dropped and a new one is
     * built, which reloads chats and reads the new user id; the same user signing in again keeps
     * the current maps.
     */
    public void onLogin(User user) {
        if (!TextUtils.equals(user.getUser_id(), uid)) {
            chatClient = null;
            getInstance();
        }
    }

    /**
     * Runs synchronously on the calling thread and reads every stored chat and treehole chat; if
     * two stored rows share a uuid or chat_id, the one read later wins.
     */
    public ChatClient() {
        for (ChatBase chat : DBClient.getInstance().getChatBaseBox().getAll()) {
            chats.put(chat.getUuid(), chat);
        }

        treeholeChats = new HashMap<>();
        for (TreeholeChat chat : DBClient.getInstance().getTreeholeChatBox().getAll()) {
            treeholeChats.put(chat.getChat_id(), chat);
        }

        circleChannels = new HashMap<>();
        channels = new HashMap<>();

        // Starts an async wipe of the stored user box each time an instance is built.
        clearUserCache();
    }

    /**
     * Writes only chats already in the cache; a chat not in the map is ignored.
     */
    public void saveChat(ChatBase chat) {
        ChatBase cache = chats.get(chat.getUuid());
        if (cache != null) {
            // Copying the cached row id makes the put replace that stored row instead of inserting
            // a new one, which is what ObjectBox does for an id of 0.
            chat.setId(cache.getId());
            Observable.create(emitter -> {
                DBClient.getInstance().getChatBaseBox().put(chat);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                    }, e -> {
                    });
        }
    }

    /**
     * Writes every cached chat in one batch on the io thread; any failure is swallowed.
     */
    public void saveChats() {
        // The values are copied on the calling thread so the io thread never iterates the HashMap
        // while callers change it.
        List<ChatBase> snapshot = new ArrayList<>(chats.values());
        Observable.create(emitter -> {
            DBClient.getInstance().getChatBaseBox().put(snapshot);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                }, e -> {
                });
    }

    public HashMap<String, ChatBase> getChats() {
        return chats;
    }

    public ChatBase getChat(String uuid) {
        return chats.get(uuid);
    }

    public ChatBase getChatByUser(String userId) {
        return chats.get("user" + userId);
    }

    public ChatBase getChatByGroup(String groupId) {
        return chats.get("group" + groupId);
    }

    public ChatBase getChatByCircle(String circleId) {
        return chats.get("circle" + circleId);
    }

    /**
     * Returns the cached chat for this user if one exists; otherwise builds one with push turned
     * on and caches it without writing it to the database.
     */
    public ChatBase newChat(String chatId, User user) {
        // The lookup key is "user" plus the user id; the new chat is stored under chat.getUuid(),
        // so this cache check only finds it if the uuid has that same form.
        ChatBase cache = chats.get("user" + user.getUser_id());
        if (cache != null) {
            return cache;
        }

        ChatBase chat = new ChatBase(0, user.getUser_id(), user.getDisplayName(), user.getAvatar_url());
        chat.setChat_id(chatId);
        chat.setIs_system(user.isIs_system());
        chat.setIs_push(true);
        chats.put(chat.getUuid(), chat);
        return chat;
    }

    /**
     * Same find-or-create as the user overload, keyed by "group" plus the group id, copying counts
     * and flags from the group.
     */
    public ChatBase newChat(Group group) {
        ChatBase cache = chats.get("group" + group.getGroup_id());
        if (cache != null) {
            return cache;
        }

        ChatBase chat = new ChatBase(1, group.getGroup_id(), group.getName(), group.getAvatar_url());
        chat.setMember_count(group.getMember_count());
        chat.setUnread_count(group.getUnread_count());
        chat.setIs_push(group.isIs_push());
        chat.setIs_pin(group.isIs_pin());
        chat.setIs_admin(group.isIs_admin());
        chats.put(chat.getUuid(), chat);
        return chat;
    }

    /**
     * Find-or-create keyed by "circle" plus the circle id; unlike the group overload it copies no
     * admin flag.
     */
    public ChatBase newChat(Circle circle) {
        ChatBase cache = chats.get("circle" + circle.getCircle_id());
        if (cache != null) {
            return cache;
        }

        ChatBase chat = new ChatBase(5, circle.getCircle_id(), circle.getName(), circle.getAvatar_url());
        chat.setMember_count(circle.getMember_count());
        chat.setUnread_count(circle.getUnread_count());
        chat.setIs_push(circle.isIs_push());
        chat.setIs_pin(circle.isIs_pin());
        chats.put(chat.getUuid(), chat);
        return chat;
    }

    /**
     * Replaces the cached chat with the given object; chats with an empty uuid are ignored.
     */
    public void putChat(ChatBase chat) {
        if (TextUtils.isEmpty(chat.getUuid())) {
            return;
        }
        ChatBase cache = chats.get(chat.getUuid());
        if (cache != null) {
            // Carries over the stored row id so a later saveChat or saveChats updates the existing
            // row.
            chat.setId(cache.getId());
        }
        chats.put(chat.getUuid(), chat);
    }

    /**
     * Drops the chat from the map and deletes its row on the calling thread.
     */
    public void removeChat(ChatBase chat) {
        chats.remove(chat.getUuid());

        // Only chats with a positive id have a stored row, since ObjectBox assigns ids from 1 up.
        if (chat.getId() > 0) {
            DBClient.getInstance().getChatBaseBox().remove(chat);
        }
    }

    /**
     * Blocking write on the caller's thread; a null message is ignored.
     */
    public void putMessageSync(Message message) {
        if (message == null) {
            return;
        }
        DBClient.getInstance().getMessageBox().put(message);
    }

    /**
     * Same write done on the io thread with no main-thread callback; a failed write is silently
     * dropped.
     */
    public void putMessage(Message message) {
        if (message == null) {
            return;
        }
        Observable.create(emitter -> {
            DBClient.getInstance().getMessageBox().put(message);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Batch variant with no null check on the collection.
     */
    public void putMessages(Collection<Message> messages) {
        Observable.create(emitter -> {
            DBClient.getInstance().getMessageBox().put(messages);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    public void putTreeholeMessage(TreeholeMessage message) {
        if (message == null) {
            return;
        }
        Observable.create(emitter -> {
            DBClient.getInstance().getTreeholeMessageBox().put(message);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    public void putTreeholeMessageSync(TreeholeMessage message) {
        if (message == null) {
            return;
        }
        DBClient.getInstance().getTreeholeMessageBox().put(message);
    }

    public void putTreeholeMessages(Collection<TreeholeMessage> messages) {
        Observable.create(emitter -> {
            DBClient.getInstance().getTreeholeMessageBox().put(messages);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Deletes every stored private message whose chat_id matches, in one query, on the io thread.
     */
    public void removeAllByChatId(String chatId) {
        Observable.create(emitter -> {
            QueryBuilder<Message> builder = DBClient.getInstance().getMessageBox().query();
            builder.equal(Message_.chat_id, chatId);
            Query<Message> query = builder.build();
            query.remove();
            query.close();

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    public void removeAllByGroupId(String groupId) {
        Observable.create(emitter -> {
            QueryBuilder<GroupMessage> builder = DBClient.getInstance().getGroupMessageBox().query();
            builder.equal(GroupMessage_.group_id, groupId);
            Query<GroupMessage> query = builder.build();
            query.remove();
            query.close();

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    public void removeAllByCircleId(String circleId) {
        Observable.create(emitter -> {
            QueryBuilder<ChannelMessage> builder = DBClient.getInstance().getChannelMessageBox().query();
            builder.equal(ChannelMessage_.circle_id, circleId);
            Query<ChannelMessage> query = builder.build();
            query.remove();
            query.close();

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Narrows the circle delete to messages that match both the circle and the sender.
     */
    public void removeAllByCircleId(String circleId, String fromUserId) {
        Observable.create(emitter -> {
            QueryBuilder<ChannelMessage> builder = DBClient.getInstance().getChannelMessageBox().query();
            builder.equal(ChannelMessage_.circle_id, circleId);
            builder.equal(ChannelMessage_.from_user_id, fromUserId);
            Query<ChannelMessage> query = builder.build();
            query.remove();
            query.close();

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Blocking delete of a group's older messages: only rows with a message_id below lastMessageId
     * are removed, so 150 keeps message 150 and newer; a value of 0 or less removes every message
     * of the group.
     */
    public void removeOldByGroupId(String group_id, long lastMessageId) {
        QueryBuilder<GroupMessage> builder = DBClient.getInstance().getGroupMessageBox().query();
        builder.equal(GroupMessage_.group_id, group_id);
        if (lastMessageId > 0) {
            builder.less(GroupMessage_.message_id, lastMessageId);
        }
        Query<GroupMessage> query = builder.build();
        query.remove();
        query.close();
    }

    /**
     * Same cutoff rule for a treehole chat: a positive lastMessageId keeps that message and newer
     * ones, otherwise the whole chat is cleared.
     */
    public void removeOldByTreeholeId(String chat_id, long lastMessageId) {
        QueryBuilder<TreeholeMessage> builder = DBClient.getInstance().getTreeholeMessageBox().query();
        builder.equal(TreeholeMessage_.chat_id, chat_id);
        if (lastMessageId > 0) {
            builder.less(TreeholeMessage_.message_id, lastMessageId);
        }
        Query<TreeholeMessage> query = builder.build();
        query.remove();
        query.close();
    }

    /**
     * Trims stored messages for every cached chat on the io thread and then calls back on the main
     * thread.
     */
    public void clearMessageCache(Callback callback) {
        // Copied on the calling thread so the loop on the io thread does not read the live map.
        List<ChatBase> snapshot = new ArrayList<>(chats.values());
        Observable.create(emitter -> {
            for (ChatBase chat : snapshot) {
                // Chats of any type other than "group" and "circle" are left untouched.
                if (TextUtils.equals(chat.getType(), "group")) {
                    // keep only the newest 20 messages of each group
                    QueryBuilder<GroupMessage> builder = DBClient.getInstance().getGroupMessageBox().query();
                    builder.equal(GroupMessage_.group_id, chat.getGroup_id());
                    builder.orderDesc(GroupMessage_.message_id);
                    Query<GroupMessage> query = builder.build();
                    long[] ids = query.findIds(0, 20);
                    query.close();

                    // A group with no stored messages returns no ids and is skipped.
                    if (ids.length > 0) {
                        removeOldByGroupId(chat.getGroup_id(), ids[ids.length - 1]);
                    }
                } else if (TextUtils.equals(chat.getType(), "circle")) {
                    // For circles nothing is kept: every channel message of the circle is deleted.
                    QueryBuilder<ChannelMessage> builder = DBClient.getInstance().getChannelMessageBox().query();
                    builder.equal(ChannelMessage_.circle_id, chat.getCircle_id());
                    Query<ChannelMessage> query = builder.build();
                    query.remove();
                    query.close();
                }
            }

            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> callback.onSuccess(), e -> callback.onSuccess());
    }

    /**
     * Single completion hook used by clearMessageCache.
     */
    public interface Callback {
        void onSuccess();
    }

    /* TreeholeChat */
    public TreeholeChat newChat(TreeholeChatResponse chat) {
        // Always builds a fresh object without checking the cache, so an entry with the same
        // chat_id is replaced; post, hole and the other user are dereferenced directly and must be
        // present.
        TreeholeChat chatDB = new TreeholeChat(3L);
        chatDB.setChat_id(chat.getChat_id());
        chatDB.setHole_name(chat.getPost().getHole().getName());
        chatDB.setHole_translate(chat.getPost().getHole().getTranslate());
        chatDB.setTo_th_user_id(chat.getTo_th_user().getTh_user_id());
        chatDB.setTo_th_name(chat.getTo_th_user().getName());
        chatDB.setTo_th_sex(chat.getTo_th_user().getSex());
        chatDB.setTo_th_language(chat.getTo_th_user().getLanguage());
        chatDB.setTo_th_year(chat.getTo_th_user().getYear());
        chatDB.setTo_th_avatar_url(chat.getTo_th_user().getAvatar_url());
        chatDB.setTo_th_avatar_original_url(chat.getTo_th_user().getAvatar_original_url());

        // Cached only in memory; nothing is written to the database here.
        treeholeChats.put(chatDB.getChat_id(), chatDB);
        return chatDB;
    }

    public HashMap<String, TreeholeChat> getTreeholeChats() {
        return treeholeChats;
    }

    /**
     * The key is the chat_id, as stored by newChat and putTreeholeChat.
     */
    public TreeholeChat getTreeholeChat(String uuid) {
        return treeholeChats.get(uuid);
    }

    /**
     * Like putChat but keyed by chat_id; an empty chat_id is ignored and a cached row id is
     * carried over.
     */
    public void putTreeholeChat(TreeholeChat chat) {
        if (TextUtils.isEmpty(chat.getChat_id())) {
            return;
        }
        TreeholeChat cache = treeholeChats.get(chat.getChat_id());
        if (cache != null) {
            chat.setId(cache.getId());
        }
        treeholeChats.put(chat.getChat_id(), chat);
    }

    /**
     * Removes from the map and, when the chat has a stored row, deletes it synchronously.
     */
    public void removeChat(TreeholeChat chat) {
        treeholeChats.remove(chat.getChat_id());

        if (chat.getId() > 0) {
            DBClient.getInstance().getTreeholeChatBox().remove(chat);
        }
    }

    /**
     * Deletes every stored treehole message of the chat on the io thread.
     */
    public void removeAllTreehole(String chat_id) {
        Observable.create(emitter -> {
            QueryBuilder<TreeholeMessage> builder = DBClient.getInstance().getTreeholeMessageBox().query();
            builder.equal(TreeholeMessage_.chat_id, chat_id);
            Query<TreeholeMessage> query = builder.build();
            query.remove();
            query.close();

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /* GroupMessage */

    public void putGroupMessageSync(GroupMessage message) {
        // Blocking group-message write; null is ignored.
        if (message == null) {
            return;
        }
        DBClient.getInstance().getGroupMessageBox().put(message);
    }

    /**
     * Async group-message write with errors dropped.
     */
    public void putGroupMessage(GroupMessage message) {
        if (message == null) {
            return;
        }
        Observable.create(emitter -> {
            DBClient.getInstance().getGroupMessageBox().put(message);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Batch variant with no null check on the collection.
     */
    public void putGroupMessages(Collection<GroupMessage> messages) {
        Observable.create(emitter -> {
            DBClient.getInstance().getGroupMessageBox().put(messages);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Blocking write with no null check.
     */
    public void syncPutProcessMessage(ProcessMessage message) {
        DBClient.getInstance().getProcessMessageBox().put(message);
    }

    /**
     * Async delete of one process message; failures are dropped.
     */
    public void removeProcessMessage(ProcessMessage message) {
        Observable.create(emitter -> {
            DBClient.getInstance().getProcessMessageBox().remove(message);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Deletes, on the io thread, every process message that matches both the type and the target
     * id.
     */
    public void removeAllFailMessage(int type, String target_id) {
        Observable.create(emitter -> {
            QueryBuilder<ProcessMessage> builder = DBClient.getInstance().getProcessMessageBox().query();
            builder.equal(ProcessMessage_.type, type);
            builder.equal(ProcessMessage_.target_id, target_id);
            Query<ProcessMessage> query = builder.build();
            query.remove();
            query.close();

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Async channel-message write; null is ignored.
     */
    public void putChannelMessage(ChannelMessage message) {
        if (message == null) {
            return;
        }
        Observable.create(emitter -> {
            DBClient.getInstance().getChannelMessageBox().put(message);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Blocking channel-message write; null is ignored.
     */
    public void putChannelMessageSync(ChannelMessage message) {
        if (message == null) {
            return;
        }
        DBClient.getInstance().getChannelMessageBox().put(message);
    }

    /**
     * Batch variant with no null check on the collection.
     */
    public void putChannelMessages(Collection<ChannelMessage> messages) {
        Observable.create(emitter -> {
            DBClient.getInstance().getChannelMessageBox().put(messages);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Blocking delete scoped to one channel: a positive lastMessageId keeps that message and newer
     * ones, otherwise every message of the channel goes.
     */
    public void removeOldByChannelId(String channel_id, long lastMessageId) {
        QueryBuilder<ChannelMessage> builder = DBClient.getInstance().getChannelMessageBox().query();
        builder.equal(ChannelMessage_.channel_id, channel_id);
        if (lastMessageId > 0) {
            builder.less(ChannelMessage_.message_id, lastMessageId);
        }
        Query<ChannelMessage> query = builder.build();
        query.remove();
        query.close();
    }

    /**
     * Blocking delete of every stored channel message with this message_id.
     */
    public void removeChannelMessage(long message_id) {
        QueryBuilder<ChannelMessage> builder = DBClient.getInstance().getChannelMessageBox().query();
        builder.equal(ChannelMessage_.message_id, message_id);
        Query<ChannelMessage> query = builder.build();
        query.remove();
        query.close();
    }

    /**
     * A null list is ignored and leaves the previous state in place.
     */
    public void putCircleChannels(String circleId, List<CircleChannelResponse> circleChannelResponses) {
        if (circleChannelResponses != null) {
            // Compares against the list currently held for this circle before it is replaced, so
            // channels that disappeared are deleted from the channel box.
            removeDeletedChannel(circleChannels.get(circleId), circleChannelResponses);

            circleChannels.put(circleId, circleChannelResponses);
            // Every channel in the new list is indexed by id, overwriting any earlier entry for
            // the same channel.
            for (CircleChannelResponse channelResponse : circleChannelResponses) {
                for (CircleChannel circleChannel : channelResponse.getChannels()) {
                    channels.put(circleChannel.getChannel_id(), circleChannel);
                }
            }
        }
    }

    public List<CircleChannelResponse> getCircleChannels(String circle_id) {
        return circleChannels.get(circle_id);
    }

    public CircleChannel getCircleChannel(String channel_id) {
        return channels.get(channel_id);
    }

    public void removeChannel(String channel_id) {
        // The channel is taken out of the flat map and the per-circle list right away on the
        // calling thread. The stored messages are cleaned up later on the io thread.
        CircleChannel circleChannel = channels.remove(channel_id);

        if (circleChannel != null) {
            List<CircleChannelResponse> circleChannelResponses = circleChannels.get(circleChannel.getCircle_id());

            if (circleChannelResponses != null) {
                // The label lets the inner loop leave both loops once the first match is removed,
                // since a channel id is looked for only once.
                label:
                for (CircleChannelResponse circleChannelResponse : circleChannelResponses) {
                    // Groups with a null or empty channel list are skipped.
                    if (circleChannelResponse.getChannels() != null && !circleChannelResponse.getChannels().isEmpty()) {

                        Iterator<CircleChannel> iterator = circleChannelResponse.getChannels().iterator();
                        while (iterator.hasNext()) {
                            CircleChannel channel = iterator.next();
                            if (TextUtils.equals(channel.getChannel_id(), channel_id)) {
                                iterator.remove();
                                break label;
                            }
                        }
                    }
                }
            }
        }

        // Runs even when the channel was not in the flat map, so stored messages of the channel
        // are deleted in any case.
        Observable.create(emitter -> {
            QueryBuilder<ChannelMessage> builder = DBClient.getInstance().getChannelMessageBox().query();
            builder.equal(ChannelMessage_.channel_id, channel_id);
            Query<ChannelMessage> query = builder.build();
            query.remove();
            query.close();

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Persists the in-memory channel list of one circle; nothing happens if none is held.
     */
    public void saveCircleChannels(String circleId) {
        List<CircleChannelResponse> responses = circleChannels.get(circleId);

        if (responses != null) {
            // The lists are gathered on the calling thread, which changes them; only the writes
            // run on the io thread.
            List<Category> categories = new ArrayList<>();
            // This local list hides the field of the same name.
            List<CircleChannel> circleChannels = new ArrayList<>();

            for (CircleChannelResponse response : responses) {
                // Groups without a category contribute only their channels.
                if (response.getCategory() != null) {
                    categories.add(response.getCategory());
                }
                if (response.getChannels() != null) {
                    circleChannels.addAll(response.getChannels());
                }
            }

            // Categories are written before channels; a parse error in either lands in the error
            // handler, which prints the stack trace.
            Observable.create(emitter -> {
                putCategory(categories);
                putCircleChannel(circleChannels);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .subscribe(o -> {
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Rebuilds the grouped channel list for a circle from the database, synchronously; it returns
     * null when the circle has no stored channels.
     */
    public List<CircleChannelResponse> getCircleChannelResponseFromDB(String circleId) {
        List<CircleChannel> circleChannels = getCircleChannelFromDB(circleId);
        if (circleChannels == null || circleChannels.isEmpty()) {
            return null;
        }
        // Buckets channels by category_id before the categories are read.
        HashMap<String, List<CircleChannel>> categorys = new HashMap<>();
        for (CircleChannel circleChannel : circleChannels) {
            List<CircleChannel> channels = categorys.get(circleChannel.getCategory_id());
            if (channels == null) {
                channels = new ArrayList<>();
                categorys.put(circleChannel.getCategory_id(), channels);
            }
            channels.add(circleChannel);
        }

        List<CircleChannelResponse> responses = new ArrayList<>();
        // Channels whose category_id is "0" come first, sorted by sort_id, as one group with a
        // null category.
        List<CircleChannel> uncategorizedChannels = categorys.get("0");
        if (uncategorizedChannels != null) {
            Collections.sort(uncategorizedChannels, (o1, o2) -> Integer.compare(o1.getSort_id(), o2.getSort_id()));
            responses.add(new CircleChannelResponse(null, uncategorizedChannels));
        }

        // Categories are then appended in sort_id order, each with its channels sorted by sort_id;
        // for example channels A(cat "0", sort 2), B(cat "0", sort 1) and C(cat "7", sort 1) with
        // category 7 give [(null, [B, A]), (7, [C])].
        List<Category> categories = getCategoryFromDB(circleId);
        Collections.sort(categories, (o1, o2) -> Integer.compare(o1.getSort_id(), o2.getSort_id()));
        for (Category category : categories) {
            List<CircleChannel> channels = categorys.get(category.getCategory_id());
            // Categories with no channels are left out, and channels whose category id is neither
            // "0" nor a stored category are dropped.
            if (channels != null) {
                Collections.sort(channels, (o1, o2) -> Integer.compare(o1.getSort_id(), o2.getSort_id()));
                responses.add(new CircleChannelResponse(category, channels));
            }
        }

        return responses;
    }

    /**
     * Blocking query for all stored channels of the circle; the query is closed before returning.
     */
    public final List<CircleChannel> getCircleChannelFromDB(String circleId) {
        QueryBuilder<CircleChannel> builder = DBClient.getInstance().getChannelBox().query();
        builder.equal(CircleChannel_.circle_id, circleId);
        Query<CircleChannel> query = builder.build();
        List<CircleChannel> circleChannels = query.find();
        query.close();
        return circleChannels;
    }

    /**
     * Blocking delete of the stored channel row with this id; its messages are not touched.
     */
    public final void removeCircleChannelFromDB(String channel_id) {
        QueryBuilder<CircleChannel> builder = DBClient.getInstance().getChannelBox().query();
        builder.equal(CircleChannel_.channel_id, channel_id);
        Query<CircleChannel> query = builder.build();
        query.remove();
        query.close();
    }

    /**
     * Blocking query for all stored categories of the circle.
     */
    public final List<Category> getCategoryFromDB(String circleId) {
        QueryBuilder<Category> builder = DBClient.getInstance().getCategoryBox().query();
        builder.equal(Category_.circle_id, circleId);
        Query<Category> query = builder.build();
        List<Category> categorys = query.find();
        query.close();
        return categorys;
    }

    /**
     * A null or empty list is ignored.
     */
    public final void putCircleChannel(List<CircleChannel> channels) {
        if (channels != null && !channels.isEmpty()) {
            for (CircleChannel channel : channels) {
                // The numeric channel id becomes the row id, so saving the same channel again
                // replaces its row; a non-numeric id throws NumberFormatException and nothing is
                // written.
                channel.setId(Long.parseLong(channel.getChannel_id()));
            }
            DBClient.getInstance().getChannelBox().put(channels);
        }
    }

    /**
     * Same id rule for categories: the numeric category id becomes the row id so repeated saves
     * update in place.
     */
    public final void putCategory(List<Category> categorys) {
        if (categorys != null && !categorys.isEmpty()) {
            for (Category category : categorys) {
                category.setId(Long.parseLong(category.getCategory_id()));
            }
            DBClient.getInstance().getCategoryBox().put(categorys);
        }
    }

    /**
     * Deletes from the channel box the channels present in the old list but not in the new one;
     * for old {1, 2, 3} and new {2, 3, 4} only channel 1 is removed.
     */
    public final void removeDeletedChannel(List<CircleChannelResponse> oldChannels, List<CircleChannelResponse> newChannels) {
        // With no previous list for the circle there is nothing to compare against.
        if (oldChannels == null) {
            return;
        }
        HashSet<String> old = new HashSet<>();
        HashSet<String> newer = new HashSet<>();

        for (CircleChannelResponse response : oldChannels) {
            for (CircleChannel channel : response.getChannels()) {
                old.add(channel.getChannel_id());
            }
        }

        for (CircleChannelResponse response : newChannels) {
            for (CircleChannel channel : response.getChannels()) {
                newer.add(channel.getChannel_id());
            }
        }

        // What is left in old after this loop is the set of deleted channel ids.
        for (String item : newer) {
            old.remove(item);
        }
        if (oldChannels.isEmpty()) {
            return;
        }

        // The deletions run on the io thread; only channel rows are removed, not their messages,
        // and failures are dropped.
        Observable.create(emitter -> {
            for (String deleted : old) {
                removeCircleChannelFromDB(deleted);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                });
    }

    /**
     * Empties the whole stored user box on the io thread; the result is ignored.
     */
    public final void clearUserCache() {
        io.reactivex.Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            DBClient.getInstance().getUserBox().removeAll();
            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                }, throwable -> {
                });
    }
}
