// Stand-in for the app's backend (used by tests and the start command): one-to-one chats, their messages, typing status and the emotion package.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * One-to-one chats between friends. Each pair of users has one chat (its chat_id made on the first
 * message) holding its messages, oldest first; message ids grow across all chats. A message names
 * an upload by its hash (image, voice) or file_id (file), or a user or blog as a name card
 * (item_type name_card or blog_name_card, item_id). The recipient's sockets get user_message, the sender's get
 * user_message_have_read once the recipient reads it; typing status goes to the other side as
 * user_typing_status. The emotion package's images are plain placeholders kept as uploads.
 */
final class Chats {

    private static final String[] EMOTIONS = {"smile", "wave", "heart", "star"};
    private static final Color[] COLORS = {Color.ORANGE, Color.CYAN, Color.PINK, Color.YELLOW};

    /** The chat of two users; its key is their ids in order. */
    private static final class Chat {
        final String chatId;
        final List<JsonObject> messages = new ArrayList<>();

        Chat(String chatId) {
            this.chatId = chatId;
        }
    }

    private final State state;
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    /** The emotion package's images: name to upload hash. */
    private final Map<String, String> emotions = new LinkedHashMap<>();
    private long nextChatId = 1;
    private long nextMessageId = 1;

    private final ServerDispatcher d;

    Chats(ServerDispatcher d, State state) {
        this.state = state;
        this.d = d;
        d.authed("POST /v1/im/user_message/add", this::send);
        d.authed("GET /v1/im/user_message/list", this::history);
        d.authed("POST /v1/im/user_message/have_read", this::haveRead);
        d.authed("POST /v1/im/user_message/typing", this::typing);
        d.authed("GET /v1/emoji/load", this::emotionPackage);
        d.authed("POST /v1/im/chat/pin/set", this::pin);
        d.authed("POST /v1/im/user_message/delete_chat", this::deleteChat);
        for (int i = 0; i < EMOTIONS.length; i++) {
            emotions.put(EMOTIONS[i], state.storeUpload("0", EMOTIONS[i] + ".png", "image/png", placeholder(COLORS[i])).hash);
        }
        // the chat list and message actions
        d.authed("POST /admin/config/set", this::setConfig);
        d.authed("POST /v1/misc/spam/report", this::report);
    }

    private static String key(String a, String b) {
        return a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
    }

    /** The {user_id, name, avatar_url} the app shows of a user. */
    private JsonObject brief(String userId) {
        State.User u = state.user(userId);
        synchronized (state) {
            return Json.object("user_id", u.user_id, "name", u.name, "avatar_url", u.avatar_url, "unique_id", u.unique_id);
        }
    }

    /**
     * Sends one message to to_user_id, a friend: text, image (hash), voice (hash, voice_duration),
     * file (file_id) or a name card (item_type name_card, item_id a user id; blog_name_card, a blog id). Returns the message.
     */
    private synchronized Object send(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String from = call.session.userId;
        String to = call.required("to_user_id");
        if (state.user(to) == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such user");
        if (!state.areFriends(from, to)) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "you can only chat with friends");
        JsonObject m = new JsonObject();
        String text = call.param("text");
        String itemType = call.param("item_type");
        if (text != null) {
            m.addProperty("text", text);
        } else if (call.param("image") != null) {
            State.Upload image = upload(call.param("image"));
            JsonObject o = Json.object("hash", image.hash, "original_img_url", state.fileUrl(call.request, image.hash),
                    "thumbnail_img_url", state.fileUrl(call.request, image.hash));
            try {
                BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image.bytes));
                if (picture == null) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "not an image");
                o.addProperty("width", picture.getWidth());
                o.addProperty("height", picture.getHeight());
            } catch (IOException e) {
                throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "not an image");
            }
            m.addProperty("item_type", "image");
            m.add("image", o);
        } else if (call.param("voice") != null) {
            State.Upload voice = upload(call.param("voice"));
            float duration;
            try {
                duration = Float.parseFloat(call.required("voice_duration"));
            } catch (NumberFormatException e) {
                throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "voice_duration must be a number");
            }
            m.addProperty("item_type", "voice");
            m.add("voice", Json.object("url", state.fileUrl(call.request, voice.hash), "voice_duration", duration));
        } else if (call.param("file") != null) {
            State.Upload file = upload(call.param("file"));
            m.addProperty("item_type", "file");
            m.add("file", Json.object("file_id", file.hash, "url", state.fileUrl(call.request, file.hash),
                    "mime", file.contentType, "local_name", file.fileName, "size", file.bytes.length));
        } else if ("user_message_log".equals(itemType)) {
            m.addProperty("item_type", itemType);
            m.add("message_log", messageLog(from, call.required("item_data")));
        } else if ("name_card".equals(itemType)) {
            String userId = call.required("item_id");
            if (state.user(userId) == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such user");
            m.addProperty("item_type", itemType);
            m.addProperty("item_id", userId);
            m.add("user", brief(userId));
        } else if ("blog_name_card".equals(itemType)) {
            JsonObject blog = state.timeline.blogCard(call, call.required("item_id"));
            if (blog == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such blog");
            m.addProperty("item_type", itemType);
            m.addProperty("item_id", blog.get("blog_id").getAsString());
            m.add("blog", blog);
        } else {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "empty message");
        }
        return deliver(from, to, m);
    }

    /** Stores the message (made by this area or another, e.g. a group invitation) in the chat of the two users and pushes it to to. */
    synchronized JsonObject deliver(String from, String to, JsonObject m) {
        Chat chat = chats.computeIfAbsent(key(from, to), k -> new Chat(String.valueOf(nextChatId++)));
        m.addProperty("message_id", nextMessageId++);
        m.addProperty("chat_id", chat.chatId);
        m.addProperty("from_user_id", from);
        m.addProperty("to_user_id", to);
        m.addProperty("create_time_usec", (System.currentTimeMillis() - state.messageLag) * 1000);
        m.addProperty("read_time", 0);
        m.add("from_user", brief(from));
        m.add("to_user", brief(to));
        chat.messages.add(m);
        state.send(to, Json.frame("user_message", Json.object("message", m)));
        return m;
    }

    private State.Upload upload(String hash) throws ServerDispatcher.Fail {
        State.Upload upload = state.upload(hash);
        if (upload == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such upload");
        return upload;
    }

    /**
     * One page of the chat with user_id, newest first: limit messages before before_message_id
     * (all when left out), of item_type only when given.
     */
    private synchronized Object history(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        long before;
        int limit;
        try {
            before = call.param("before_message_id") == null ? Long.MAX_VALUE : Long.parseLong(call.param("before_message_id"));
            limit = Integer.parseInt(call.required("limit"));
        } catch (NumberFormatException e) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "before_message_id and limit must be numbers");
        }
        String itemType = call.param("item_type");
        Chat chat = chats.get(key(call.session.userId, call.required("user_id")));
        JsonArray page = new JsonArray();
        for (int i = chat == null ? -1 : chat.messages.size() - 1; i >= 0 && page.size() < limit; i--) {
            JsonObject m = chat.messages.get(i);
            if (m.get("message_id").getAsLong() <= deletedUpTo(call.session.userId, chat)) break;
            if (m.get("message_id").getAsLong() >= before || reported.contains(call.session.userId + ":" + m.get("message_id"))) continue;
            if (itemType != null && (!m.has("item_type") || !itemType.equals(m.get("item_type").getAsString()))) continue;
            page.add(m);
        }
        return Json.object("messages", page);
    }

    /**
     * The caller has read the message sent to them, and every earlier one of that chat; the
     * sender's sockets are told.
     */
    private synchronized Object haveRead(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        long messageId;
        try {
            messageId = Long.parseLong(call.required("message_id"));
        } catch (NumberFormatException e) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "message_id must be a number");
        }
        for (Chat chat : chats.values()) {
            for (JsonObject m : chat.messages) {
                if (m.get("message_id").getAsLong() != messageId) continue;
                if (!m.get("to_user_id").getAsString().equals(call.session.userId)) break;
                long now = System.currentTimeMillis() / 1000;
                for (JsonObject earlier : chat.messages) {
                    if (earlier.get("message_id").getAsLong() <= messageId && earlier.get("to_user_id").getAsString().equals(call.session.userId)
                            && earlier.get("read_time").getAsLong() == 0) {
                        earlier.addProperty("read_time", now);
                    }
                }
                state.send(m.get("from_user_id").getAsString(), Json.frame("user_message_have_read", Json.object("message",
                        Json.object("message_id", messageId, "from_user_id", m.get("from_user_id"), "to_user_id", m.get("to_user_id"),
                                "read_time", now, "status", 0))));
                return null;
            }
        }
        throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such message");
    }

    /** Tells user_id's sockets whether the caller is typing (is_typing 1 or 0). */
    private Object typing(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String to = call.required("user_id");
        String typing = call.required("is_typing");
        if (!typing.equals("1") && !typing.equals("0")) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "is_typing must be 1 or 0");
        if (!state.areFriends(call.session.userId, to)) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "you can only chat with friends");
        state.send(to, Json.frame("user_typing_status", Json.object("user", Json.object("user_id", call.session.userId), "is_typing", typing.equals("1"))));
        return null;
    }

    /** The emotion package (by name; the one package when emoji_name is left out): its icon and images, each sent by its hash. */
    private Object emotionPackage(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String name = call.param("emoji_name");
        if (name != null && !name.equals("prisania")) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such emotion package");
        JsonArray list = new JsonArray();
        long id = 1;
        for (String hash : emotions.values()) {
            String url = state.fileUrl(call.request, hash);
            list.add(Json.object("id", id++, "url", url, "thumbnail", url, "hash", hash, "width", 96, "height", 96, "time", 0));
        }
        String icon = state.fileUrl(call.request, emotions.get(EMOTIONS[0]));
        return Json.object("prisania", Json.object("icon", icon, "list", list));
    }

    /** A 96 x 96 PNG of one solid colour. */
    private static byte[] placeholder(Color color) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return png.toByteArray();
    }

    /** The caller's chats for the chat list (/v3/im/chat/list), each with its last message, changed since timestamp (seconds). */
    synchronized JsonArray list(String userId, long timestamp) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Chat> e : chats.entrySet()) {
            String[] pair = e.getKey().split(":");
            if (!pair[0].equals(userId) && !pair[1].equals(userId)) continue;
            Chat chat = e.getValue();
            JsonObject last = chat.messages.get(chat.messages.size() - 1);
            if (last.get("create_time_usec").getAsLong() / 1_000_000 < timestamp) continue;
            long deleted = deletedUpTo(userId, chat);
            if (last.get("message_id").getAsLong() <= deleted) continue;
            int unread = 0;
            for (JsonObject m : chat.messages) {
                if (m.get("message_id").getAsLong() > deleted && m.get("to_user_id").getAsString().equals(userId) && m.get("read_time").getAsLong() == 0) unread++;
            }
            String other = pair[0].equals(userId) ? pair[1] : pair[0];
            list.add(Json.object("type", "user", "unread_count", unread, "last_message", last,
                    "chat", Json.object("chat_id", chat.chatId, "user", brief(other), "is_pin", state.pinned(userId, "chat:" + chat.chatId), "is_push", true)));
        }
        return list;
    }

    // ---- the chat list's actions: pinning and deleting chats ----

    /** userId + ":" + chat_id to the newest message id when the user deleted that chat: it and older ones are gone for the user. */
    private final Map<String, Long> deletedChats = new HashMap<>();

    private synchronized long deletedUpTo(String userId, Chat chat) {
        return deletedChats.getOrDefault(userId + ":" + chat.chatId, 0L);
    }

    /** Pins (is_pin 1) or unpins (0) one of the caller's chats: a one-to-one chat by chat_id, or a circle by circle_id. */
    synchronized Object pin(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String isPin = call.required("is_pin");
        if (!isPin.equals("1") && !isPin.equals("0")) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "is_pin must be 1 or 0");
        String userId = call.session.userId;
        String key = null;
        if (call.param("chat_id") != null) {
            for (Map.Entry<String, Chat> e : chats.entrySet()) {
                if (e.getValue().chatId.equals(call.param("chat_id")) && Arrays.asList(e.getKey().split(":")).contains(userId)) key = "chat:" + call.param("chat_id");
            }
            if (key == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such chat");
        } else {
            key = "circle:" + call.required("circle_id");
        }
        state.pin(userId, key, isPin.equals("1"));
        return null;
    }

    /** Deletes the caller's chat with user_id for the caller alone: its messages so far leave their history and chat list. */
    private synchronized Object deleteChat(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Chat chat = chats.get(key(call.session.userId, call.required("user_id")));
        if (chat == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such chat");
        deletedChats.put(call.session.userId + ":" + chat.chatId, chat.messages.get(chat.messages.size() - 1).get("message_id").getAsLong());
        state.pin(call.session.userId, "chat:" + chat.chatId, false);
        return null;
    }

    // ---- the chat list and message actions ----

    /**
     * An operator sets one entry of the app's configuration (the app doesn't call this): key, and
     * value as JSON (e.g. urgent_notice {text, url}); an empty value removes the entry.
     */
    private Object setConfig(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String key = call.required("key");
        String value = call.param("value");
        synchronized (d.operatorConfig) {
            if (value == null || value.isEmpty()) d.operatorConfig.remove(key);
            else d.operatorConfig.add(key, com.google.gson.JsonParser.parseString(value));
        }
        return null;
    }

    /** "user id:message id" of each message a user reported; the reporter no longer gets it. */
    private final java.util.Set<String> reported = new java.util.HashSet<>();
    private final List<JsonObject> reports = new ArrayList<>();

    /**
     * The caller reports a message sent to them (item_type user_message, item_id, type e.g.
     * spam): the report is kept and the message is deleted from the reporter's chat (is_delete).
     */
    private synchronized Object report(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        if (!"user_message".equals(call.required("item_type"))) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "unknown item_type");
        String type = call.required("type");
        JsonObject m = message(call.required("item_id"));
        if (m == null || !m.get("to_user_id").getAsString().equals(call.session.userId)) {
            throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such message");
        }
        JsonObject report = Json.object("report_id", String.valueOf(reports.size() + 1), "user_id", call.session.userId,
                "item_type", "user_message", "item_id", m.get("message_id"), "type", type, "is_delete", true);
        reports.add(report);
        reported.add(call.session.userId + ":" + m.get("message_id"));
        return report;
    }

    /** The message of this id, or null. */
    private JsonObject message(String id) {
        for (Chat chat : chats.values()) {
            for (JsonObject m : chat.messages) {
                if (m.get("message_id").getAsString().equals(id)) return m;
            }
        }
        return null;
    }

    /** The messages a forwarded log names (item_data {"message_ids": [...]}), each from a chat of the sender, oldest first. */
    private JsonArray messageLog(String from, String itemData) throws ServerDispatcher.Fail {
        JsonArray ids;
        try {
            ids = com.google.gson.JsonParser.parseString(itemData).getAsJsonObject().getAsJsonArray("message_ids");
        } catch (RuntimeException e) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "item_data must name message_ids");
        }
        if (ids == null || ids.size() == 0) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "no messages to forward");
        JsonArray log = new JsonArray();
        for (com.google.gson.JsonElement id : ids) {
            JsonObject m = message(id.getAsString());
            if (m == null || (!m.get("from_user_id").getAsString().equals(from) && !m.get("to_user_id").getAsString().equals(from))) {
                throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such message: " + id);
            }
            log.add(m.deepCopy());
        }
        return log;
    }
}
