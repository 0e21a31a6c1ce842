// Stand-in for the app's backend (used by tests and the start command): the treehole, anonymous posts, comments, likes, chats, notifications and reports.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The treehole: each user posts, comments and chats under an anonymous profile (name, avatar,
 * sex, birth year, language); a post carries the nickname it was written under. The holes
 * (topics) are this server's own, fixed at start; the hot ones are those with the most posts.
 * Likes and comments notify the post's (or the replied comment's) author; a chat is between the
 * one who starts it and the author of the post or comment it starts from, each seeing the other
 * under that anonymous name, and every message is pushed to the other side as th_user_message.
 * Every answer is written for the user who asks: their likes, their side of a chat, their unread
 * counts. All state is guarded by this object.
 */
final class Treehole {

    static final int NOT_ALLOWED = 10005;
    /** The mark (GET /v1/timestamp/update) up to which the user has seen the notifications. */
    static final String NOTIFICATIONS_SEEN = "new_treehole_notification_count";
    /** The languages (code, native name, English name) a profile may take. */
    private static final String[][] LANGUAGES = {
            {"en", "English", "English"}, {"zh", "中文", "Chinese"}, {"es", "Español", "Spanish"}, {"fr", "Français", "French"}};
    /** The holes: id, name, English name, parent id (null for a top-level hole). */
    private static final String[][] HOLES = {
            {"1", "Love", "Love", null}, {"2", "Crush", "Crush", "1"}, {"3", "Work", "Work", null},
            {"4", "Study", "Study", null}, {"5", "Night talk", "Night talk", null}};
    private static final int HOT_HOLES = 3;
    /** Likes and comments a post needs to count as hot. */
    private static final int HOT_POST = 2;

    /** A user's anonymous profile; avatar is an upload's hash. */
    static final class Profile {
        String thUserId;
        String userId;
        String name;
        String avatar;
        String sex;
        String year;
        String language;
    }

    static final class Post {
        String id;
        String holeId;
        String userId;
        String username;
        String text;
        List<String> images;
        boolean allowComment;
        long createTime;
        long deleteTime;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String id;
        Post post;
        String userId;
        String text;
        Comment reply;
        long createTime;
    }

    /** A like or a comment, told to one user; comment is null for a like. */
    static final class Notice {
        String id;
        String userId;
        String type;
        Post post;
        Comment comment;
        String fromUserId;
        long createTime;
    }

    /** A chat: the starter and the author of the post or comment it started from, each under a name. */
    static final class Chat {
        String id;
        Post post;
        String starterId;
        String starterName;
        String authorId;
        String authorName;
        long createUsec;
        /** userId to the last message id the user had when deleting the chat; older messages are hidden from them. */
        final Map<String, Long> deletedUpTo = new HashMap<>();
    }

    static final class Msg {
        long id;
        Chat chat;
        String fromUserId;
        String toUserId;
        String itemType;
        String text;
        String image;
        String voice;
        Float voiceDuration;
        String file;
        String[] share;
        long usec;
        long readTime;
    }

    static final class Report {
        String userId;
        String itemType;
        String itemId;
        String reportType;
    }

    private final State state;
    private final Map<String, Profile> profiles = new HashMap<>();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new HashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private long nextId = 1;

    Treehole(ServerDispatcher d, State state) {
        this.state = state;
        d.authed("GET /v1/treehole/setting/language", this::languages);
        d.authed("GET /v1/treehole/setting/load", this::loadProfile);
        d.authed("POST /v1/treehole/setting/update", this::updateProfile);
        d.authed("GET /v1/treehole/homepage/list", this::holes);
        d.authed("GET /v1/treehole/post/list", this::postList);
        d.authed("GET /v1/treehole/post/mine", this::myPosts);
        d.authed("GET /v1/treehole/post/like/list", this::likedPosts);
        d.authed("GET /v1/treehole/user/mine", this::myNicknames);
        d.authed("POST /v1/treehole/post/add", this::addPost);
        d.authed("POST /v1/treehole/post/delete", this::deletePost);
        d.authed("POST /v1/treehole/like/add", call -> like(call, true));
        d.authed("POST /v1/treehole/like/delete", call -> like(call, false));
        d.authed("GET /v1/treehole/comment/list", this::commentList);
        d.authed("POST /v1/treehole/comment/add", this::addComment);
        d.authed("GET /v1/treehole/notification/list", this::notifications);
        d.authed("POST /v1/treehole/report/add", this::report);
        d.authed("POST /v1/treehole/chat/add", this::startChat);
        d.authed("GET /v1/treehole/chat/load", this::loadChat);
        d.authed("GET /v1/treehole/chat/list", this::chatList);
        d.authed("POST /v1/treehole/chat/delete", this::deleteChat);
        d.authed("GET /v1/treehole/message/list", this::messageList);
        d.authed("POST /v1/treehole/message/add", this::addMessage);
        d.authed("POST /v1/treehole/message/read", this::read);
    }

    private static ServerDispatcher.Fail fail(int code, String message) {
        return new ServerDispatcher.Fail(code, message);
    }

    private static int number(ServerDispatcher.Call call, String name, int min) throws ServerDispatcher.Fail {
        try {
            int n = Integer.parseInt(call.required(name));
            if (n < min) throw fail(ServerDispatcher.BAD_PARAM, name + " must be at least " + min);
            return n;
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, name + " must be a number");
        }
    }

    /** Every value of a repeated form field (e.g. images[]), in order, empty ones left out. */
    private static List<String> all(ServerDispatcher.Call call, String name) {
        List<String> values = new ArrayList<>();
        String body = call.request.getBody().clone().readUtf8();
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                    String v = URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim();
                    if (!v.isEmpty()) values.add(v);
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return values;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private State.Upload upload(String hash) throws ServerDispatcher.Fail {
        State.Upload u = state.upload(hash);
        if (u == null) throw fail(ServerDispatcher.NOT_FOUND, "no such upload: " + hash);
        return u;
    }

    private Profile profile(String userId) throws ServerDispatcher.Fail {
        Profile p = profiles.get(userId);
        if (p == null) throw fail(ServerDispatcher.NOT_FOUND, "no treehole profile yet");
        return p;
    }

    private Post post(String postId) throws ServerDispatcher.Fail {
        Post p = postId == null ? null : posts.get(postId);
        if (p == null) throw fail(ServerDispatcher.NOT_FOUND, "no such post");
        return p;
    }

    private static String[] hole(String holeId) {
        for (String[] h : HOLES) {
            if (h[0].equals(holeId)) return h;
        }
        return null;
    }

    // ---- replies, written for the user who asks ----

    /** A profile as TreeholeUser; name replaces the profile's own when given (the name used on a post or in a chat). */
    private JsonObject user(RecordedRequest r, String userId, String name) {
        Profile p = profiles.get(userId);
        JsonObject o = new JsonObject();
        if (p == null) return o;
        o.addProperty("th_user_id", p.thUserId);
        o.addProperty("name", name != null ? name : p.name);
        if (p.avatar != null) {
            o.addProperty("avatar_url", state.fileUrl(r, p.avatar));
            o.addProperty("avatar_original_url", state.fileUrl(r, p.avatar));
        }
        o.addProperty("sex", p.sex);
        o.addProperty("year", p.year);
        o.addProperty("language", languageName(p.language));
        int count = 0;
        for (Post post : posts.values()) {
            if (post.userId.equals(userId) && post.deleteTime == 0) count++;
        }
        o.addProperty("post_count", count);
        return o;
    }

    private static String languageName(String code) {
        for (String[] l : LANGUAGES) {
            if (l[0].equals(code)) return l[1];
        }
        return code;
    }

    private static JsonObject tag(String[] h) {
        JsonObject o = new JsonObject();
        o.addProperty("hole_id", h[0]);
        o.addProperty("name", h[1]);
        o.addProperty("translate", h[2]);
        return o;
    }

    private static boolean hot(Post p) {
        return p.likes.size() + p.comments.size() >= HOT_POST;
    }

    private JsonObject post(RecordedRequest r, Post p, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("post_id", p.id);
        o.addProperty("hole_id", p.holeId);
        o.add("hole", tag(hole(p.holeId)));
        o.addProperty("text", p.text);
        JsonArray images = new JsonArray();
        for (String hash : p.images) {
            State.Upload u = state.upload(hash);
            int[] size = size(u);
            JsonObject i = new JsonObject();
            i.addProperty("width", size[0]);
            i.addProperty("height", size[1]);
            i.addProperty("300_img_url", state.fileUrl(r, hash));
            i.addProperty("original_img_url", state.fileUrl(r, hash));
            images.add(i);
        }
        o.add("images", images);
        o.addProperty("image_count", p.images.size());
        o.addProperty("create_time", p.createTime);
        o.addProperty("delete_time", p.deleteTime);
        o.addProperty("comment_count", p.comments.size());
        o.addProperty("like_count", p.likes.size());
        o.addProperty("is_allow_comment", p.allowComment ? "1" : "0");
        Profile author = profiles.get(p.userId);
        o.addProperty("language", author == null ? null : author.language);
        o.add("th_user", user(r, p.userId, p.username));
        o.add("user", user(r, p.userId, null));
        o.addProperty("like", p.likes.contains(viewerId) ? "1" : "0");
        o.addProperty("is_hot", hot(p) ? "1" : "0");
        o.addProperty("is_mine", p.userId.equals(viewerId) ? "1" : "0");
        o.addProperty("is_expired", "0");
        return o;
    }

    /** Width and height of an uploaded picture; 0 x 0 when it is none. */
    private static int[] size(State.Upload u) {
        try {
            BufferedImage image = u == null ? null : ImageIO.read(new ByteArrayInputStream(u.bytes));
            return image == null ? new int[]{0, 0} : new int[]{image.getWidth(), image.getHeight()};
        } catch (IOException e) {
            return new int[]{0, 0};
        }
    }

    private JsonObject comment(RecordedRequest r, Comment c, boolean withReply) {
        JsonObject o = new JsonObject();
        o.addProperty("post_id", c.post.id);
        o.addProperty("comment_id", c.id);
        o.addProperty("text", c.text);
        o.add("user", user(r, c.userId, null));
        o.addProperty("create_time", c.createTime);
        if (withReply && c.reply != null) o.add("reply_comment", comment(r, c.reply, false));
        return o;
    }

    private static JsonObject page(String listName, JsonArray list, String countName, int count) {
        JsonObject o = new JsonObject();
        o.add(listName, list);
        o.addProperty(countName, count);
        return o;
    }

    // ---- profile ----

    private Object languages(ServerDispatcher.Call call) {
        JsonArray list = new JsonArray();
        for (String[] l : LANGUAGES) {
            list.add(Json.object("code", l[0], "native", l[1], "name", l[2]));
        }
        return list;
    }

    private synchronized Object loadProfile(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        profile(call.session.userId);
        return user(call.request, call.session.userId, null);
    }

    /**
     * Creates or changes the caller's profile with the fields sent. A new profile needs a name;
     * sex is male or female, year a birth year, language one of the offered codes, avatar an
     * uploaded picture's hash.
     */
    private synchronized Object updateProfile(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String name = call.param("name");
        String avatar = call.param("avatar");
        String year = call.param("year");
        String sex = call.param("sex");
        String language = call.param("language");
        Profile p = profiles.get(call.session.userId);
        if (p == null && name == null) throw fail(ServerDispatcher.BAD_PARAM, "missing parameter: name");
        if (sex != null && !sex.equals("male") && !sex.equals("female")) throw fail(ServerDispatcher.BAD_PARAM, "sex must be male or female");
        if (year != null && !year.matches("(19|20)\\d\\d")) throw fail(ServerDispatcher.BAD_PARAM, "year must be a birth year");
        if (language != null && languageName(language).equals(language)) throw fail(ServerDispatcher.BAD_PARAM, "unknown language");
        if (avatar != null) upload(avatar);
        if (p == null) {
            p = new Profile();
            p.userId = call.session.userId;
            p.thUserId = "th" + newId();
            profiles.put(p.userId, p);
        }
        if (name != null) p.name = name;
        if (avatar != null) p.avatar = avatar;
        if (year != null) p.year = year;
        if (sex != null) p.sex = sex;
        if (language != null) p.language = language;
        return user(call.request, p.userId, null);
    }

    // ---- holes and posts ----

    /** Every hole (children under their parent) and, as hot, the holes with the most posts. */
    private synchronized Object holes(ServerDispatcher.Call call) {
        JsonArray all = new JsonArray();
        Map<String, JsonObject> tags = new HashMap<>();
        for (String[] h : HOLES) {
            JsonObject t = tag(h);
            tags.put(h[0], t);
            if (h[3] == null) {
                all.add(t);
            } else {
                JsonObject parent = tags.get(h[3]);
                if (!parent.has("children")) parent.add("children", new JsonArray());
                parent.getAsJsonArray("children").add(t);
            }
        }
        Map<String, Integer> counts = new HashMap<>();
        for (Post p : posts.values()) {
            if (p.deleteTime == 0) counts.merge(p.holeId, 1, Integer::sum);
        }
        List<String[]> ranked = new ArrayList<>();
        for (String[] h : HOLES) {
            if (counts.containsKey(h[0])) ranked.add(h);
        }
        ranked.sort(Comparator.comparing((String[] h) -> -counts.get(h[0])));
        JsonArray hot = new JsonArray();
        for (String[] h : ranked.subList(0, Math.min(HOT_HOLES, ranked.size()))) {
            hot.add(tag(h));
        }
        JsonObject o = new JsonObject();
        o.add("all", all);
        o.add("hot", hot);
        return o;
    }

    /** Whether the author's profile passes the sex filter and the birth-year filter ("00,95": born 2000 on, or 1995-1999). */
    private boolean passes(Post p, String sex, String years) {
        Profile author = profiles.get(p.userId);
        if (sex != null && !Arrays.asList(sex.split(",")).contains(author.sex)) return false;
        if (years == null) return true;
        int year = author.year == null ? 0 : Integer.parseInt(author.year);
        for (String y : years.split(",")) {
            int from = y.equals("00") ? 2000 : 1900 + Integer.parseInt(y);
            int to = y.equals("00") ? Integer.MAX_VALUE : from + 4;
            if (year >= from && year <= to) return true;
        }
        return false;
    }

    /**
     * One page (after last_post_id) of a hole's posts, newest first, or with order=hot its hot
     * posts, most liked and commented first; sex and year filter by the authors' profiles.
     */
    private synchronized Object postList(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String holeId = call.required("hole_id");
        if (hole(holeId) == null) throw fail(ServerDispatcher.NOT_FOUND, "no such hole");
        int limit = number(call, "limit", 1);
        boolean hotOnly = "hot".equals(call.param("order"));
        String years = call.param("year");
        if (years != null && !years.matches("(00|80|85|90|95)(,(00|80|85|90|95))*")) throw fail(ServerDispatcher.BAD_PARAM, "year must list 00, 95, 90, 85 or 80");
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.holeId.equals(holeId) && p.deleteTime == 0 && (!hotOnly || hot(p)) && passes(p, call.param("sex"), years)) list.add(0, p);
        }
        if (hotOnly) list.sort(Comparator.comparing((Post p) -> -(p.likes.size() + p.comments.size())));
        String last = call.param("last_post_id");
        int from = 0;
        for (int i = 0; last != null && i < list.size(); i++) {
            if (list.get(i).id.equals(last)) from = i + 1;
        }
        JsonArray page = new JsonArray();
        for (Post p : list.subList(from, Math.min(list.size(), from + limit))) {
            page.add(post(call.request, p, call.session.userId));
        }
        return page("list", page, "list_count", list.size());
    }

    private synchronized Object myPosts(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.userId.equals(call.session.userId) && p.deleteTime == 0) list.add(0, p);
        }
        int page = number(call, "page", 1);
        int limit = number(call, "limit", 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            out.add(post(call.request, list.get(i), call.session.userId));
        }
        return page("list", out, "list_count", list.size());
    }

    /** The posts the caller likes, latest like first; a deleted one stays, with its delete_time. */
    private synchronized Object likedPosts(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.likes.contains(call.session.userId)) list.add(0, p);
        }
        int page = number(call, "page", 1);
        int limit = number(call, "limit", 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            JsonObject like = new JsonObject();
            like.addProperty("like_id", list.get(i).id);
            like.addProperty("item_type", "post");
            like.add("post", post(call.request, list.get(i), call.session.userId));
            out.add(like);
        }
        return page("list", out, "list_count", list.size());
    }

    /** The nickname of the caller's last post and the nicknames used most, with their post counts. */
    private synchronized Object myNicknames(ServerDispatcher.Call call) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        String last = null;
        for (Post p : posts.values()) {
            if (!p.userId.equals(call.session.userId)) continue;
            counts.merge(p.username, 1, Integer::sum);
            last = p.username;
        }
        List<String> names = new ArrayList<>(counts.keySet());
        names.sort(Comparator.comparing((String n) -> -counts.get(n)));
        JsonArray most = new JsonArray();
        for (String n : names) {
            most.add(Json.object("name", n, "post_count", counts.get(n)));
        }
        JsonObject o = new JsonObject();
        if (last != null) o.add("last_use", Json.object("name", last, "post_count", counts.get(last)));
        o.add("most_use_list", most);
        return o;
    }

    /** A post in a hole under a nickname: text, pictures (uploads' hashes, images[]) or both. */
    private synchronized Object addPost(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        profile(call.session.userId);
        String holeId = call.required("hole_id");
        if (hole(holeId) == null) throw fail(ServerDispatcher.NOT_FOUND, "no such hole");
        String username = call.required("username");
        List<String> images = all(call, "images[]");
        for (String hash : images) upload(hash);
        String text = call.param("text");
        if (text == null && images.isEmpty()) throw fail(ServerDispatcher.BAD_PARAM, "a post needs text or pictures");
        Post p = new Post();
        p.id = newId();
        p.holeId = holeId;
        p.userId = call.session.userId;
        p.username = username;
        p.text = text;
        p.images = images;
        p.allowComment = !"0".equals(call.param("is_allow_comment"));
        p.createTime = now();
        posts.put(p.id, p);
        return null;
    }

    private synchronized Object deletePost(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Post p = post(call.required("post_id"));
        if (!p.userId.equals(call.session.userId)) throw fail(NOT_ALLOWED, "only the author can delete a post");
        if (p.deleteTime == 0) p.deleteTime = now();
        return null;
    }

    private void notice(String toUserId, String type, Post post, Comment comment, String fromUserId) {
        if (toUserId.equals(fromUserId)) return;
        Notice n = new Notice();
        n.id = newId();
        n.userId = toUserId;
        n.type = type;
        n.post = post;
        n.comment = comment;
        n.fromUserId = fromUserId;
        n.createTime = now();
        notices.add(n);
    }

    /** Likes (or unlikes) a post; the first like tells the author. */
    private synchronized Object like(ServerDispatcher.Call call, boolean like) throws ServerDispatcher.Fail {
        if (!"post".equals(call.required("item_type"))) throw fail(ServerDispatcher.BAD_PARAM, "only posts can be liked");
        profile(call.session.userId);
        Post p = post(call.required("item_id"));
        if (p.deleteTime > 0) throw fail(ServerDispatcher.NOT_FOUND, "this post was deleted");
        if (!like) {
            p.likes.remove(call.session.userId);
        } else if (p.likes.add(call.session.userId)) {
            notice(p.userId, "like", p, null, call.session.userId);
        }
        return null;
    }

    private synchronized Object commentList(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Post p = post(call.required("post_id"));
        int page = number(call, "page", 1);
        int limit = number(call, "limit", 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(p.comments.size(), page * limit); i++) {
            out.add(comment(call.request, p.comments.get(i), true));
        }
        return page("list", out, "list_count", p.comments.size());
    }

    /** A comment on a post that allows them, or a reply to one of its comments; the authors concerned are told. */
    private synchronized Object addComment(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        profile(call.session.userId);
        Post p = post(call.required("post_id"));
        String text = call.required("text");
        if (p.deleteTime > 0) throw fail(ServerDispatcher.NOT_FOUND, "this post was deleted");
        if (!p.allowComment) throw fail(NOT_ALLOWED, "this post takes no comments");
        String replyId = call.param("reply_comment_id");
        Comment reply = replyId == null ? null : comments.get(replyId);
        if (replyId != null && (reply == null || reply.post != p)) throw fail(ServerDispatcher.NOT_FOUND, "no such comment on this post");
        Comment c = new Comment();
        c.id = newId();
        c.post = p;
        c.userId = call.session.userId;
        c.text = text;
        c.reply = reply;
        c.createTime = now();
        p.comments.add(c);
        comments.put(c.id, c);
        if (reply != null) notice(reply.userId, "comment", p, c, c.userId);
        if (reply == null || !reply.userId.equals(p.userId)) notice(p.userId, "comment", p, c, c.userId);
        return comment(call.request, c, true);
    }

    // ---- notifications ----

    private JsonObject notice(RecordedRequest r, Notice n, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("notification_id", n.id);
        o.addProperty("item_type", n.type);
        o.addProperty("create_time", n.createTime);
        o.add("post", post(r, n.post, viewerId));
        if (n.comment != null) o.add("comment", comment(r, n.comment, true));
        o.add("from_user", user(r, n.fromUserId, null));
        return o;
    }

    private List<Notice> noticesOf(String userId) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices) {
            if (n.userId.equals(userId)) list.add(0, n);
        }
        return list;
    }

    /** The caller's notifications, newest first, after after_timestamp and before before_timestamp (seconds) when given. */
    private synchronized Object notifications(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        long after;
        long before;
        try {
            after = call.param("after_timestamp") == null ? 0 : Long.parseLong(call.param("after_timestamp"));
            before = call.param("before_timestamp") == null ? Long.MAX_VALUE : Long.parseLong(call.param("before_timestamp"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "timestamps must be numbers");
        }
        List<Notice> list = new ArrayList<>();
        for (Notice n : noticesOf(call.session.userId)) {
            if (n.createTime > after && n.createTime < before) list.add(n);
        }
        int page = number(call, "page", 1);
        int limit = number(call, "limit", 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            out.add(notice(call.request, list.get(i), call.session.userId));
        }
        return page("list", out, "count", list.size());
    }

    // ---- reports ----

    /** A report of a post, a comment or a chat, with one of the six reasons. */
    private synchronized Object report(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String type = call.required("item_type");
        String id = call.required("item_id");
        int reason = number(call, "report_type", 1);
        if (reason > 6) throw fail(ServerDispatcher.BAD_PARAM, "report_type must be 1 to 6");
        boolean known = type.equals("post") ? posts.containsKey(id)
                : type.equals("comment") ? comments.containsKey(id)
                : type.equals("chat") && chats.containsKey(id) && party(chats.get(id), call.session.userId);
        if (!known) throw fail(ServerDispatcher.NOT_FOUND, "nothing to report: " + type + " " + id);
        reports.add(newReport(call.session.userId, type, id, String.valueOf(reason)));
        return null;
    }

    private static Report newReport(String userId, String type, String id, String reason) {
        Report r = new Report();
        r.userId = userId;
        r.itemType = type;
        r.itemId = id;
        r.reportType = reason;
        return r;
    }

    // ---- chats ----

    private static boolean party(Chat c, String userId) {
        return c.starterId.equals(userId) || c.authorId.equals(userId);
    }

    private static String other(Chat c, String userId) {
        return c.starterId.equals(userId) ? c.authorId : c.starterId;
    }

    private static String nameIn(Chat c, String userId) {
        return c.starterId.equals(userId) ? c.starterName : c.authorName;
    }

    private Chat chat(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Chat c = chats.get(call.required("chat_id"));
        if (c == null || !party(c, call.session.userId)) throw fail(ServerDispatcher.NOT_FOUND, "no such chat");
        return c;
    }

    /** The chat as the viewer sees it: from_th_user is the viewer, to_th_user the other side. */
    private JsonObject chatInfo(RecordedRequest r, Chat c, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("chat_id", c.id);
        o.add("from_th_user", user(r, viewerId, nameIn(c, viewerId)));
        o.add("to_th_user", user(r, other(c, viewerId), nameIn(c, other(c, viewerId))));
        o.add("post", post(r, c.post, viewerId));
        return o;
    }

    /**
     * Starts (or reopens) a chat, under the nickname given, with the author of the post or, with
     * comment_id, of that comment.
     */
    private synchronized Object startChat(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        profile(call.session.userId);
        String username = call.required("username");
        String commentId = call.param("comment_id");
        Comment comment = commentId == null ? null : comments.get(commentId);
        if (commentId != null && comment == null) throw fail(ServerDispatcher.NOT_FOUND, "no such comment");
        Post p = comment != null ? comment.post : post(call.required("post_id"));
        if (p.deleteTime > 0) throw fail(ServerDispatcher.NOT_FOUND, "this post was deleted");
        String authorId = comment != null ? comment.userId : p.userId;
        if (authorId.equals(call.session.userId)) throw fail(NOT_ALLOWED, "you can't chat with yourself");
        Chat c = null;
        for (Chat existing : chats.values()) {
            if (existing.post == p && existing.starterId.equals(call.session.userId) && existing.authorId.equals(authorId)) c = existing;
        }
        if (c == null) {
            c = new Chat();
            c.id = newId();
            c.post = p;
            c.starterId = call.session.userId;
            c.authorId = authorId;
            c.authorName = comment != null ? profiles.get(authorId).name : p.username;
            c.createUsec = System.currentTimeMillis() * 1000;
            chats.put(c.id, c);
        }
        c.starterName = username;
        c.deletedUpTo.remove(call.session.userId);
        return chatInfo(call.request, c, call.session.userId);
    }

    private synchronized Object loadChat(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        return chatInfo(call.request, chat(call), call.session.userId);
    }

    /** The chat's messages the user still sees (those after a deletion of theirs), oldest first. */
    private List<Msg> visible(Chat c, String userId) {
        long from = c.deletedUpTo.getOrDefault(userId, 0L);
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) {
            if (m.chat == c && m.id > from) list.add(m);
        }
        return list;
    }

    private int unread(Chat c, String userId) {
        int n = 0;
        for (Msg m : visible(c, userId)) {
            if (m.toUserId.equals(userId) && m.readTime == 0) n++;
        }
        return n;
    }

    /** Whether the chat is in the user's list: the starter sees it until deleting it, the author once a message is there. */
    private boolean listed(Chat c, String userId) {
        if (!party(c, userId)) return false;
        return !visible(c, userId).isEmpty() || (c.starterId.equals(userId) && !c.deletedUpTo.containsKey(userId));
    }

    /** The user's chats and, first, the latest notification with the count of those not seen yet. */
    private synchronized Object chatList(ServerDispatcher.Call call) {
        String userId = call.session.userId;
        JsonArray list = new JsonArray();
        List<Notice> mine = noticesOf(userId);
        if (!mine.isEmpty()) {
            Notice n = mine.get(0);
            JsonObject o = notice(call.request, n, userId);
            o.addProperty("create_time_usec", n.createTime * 1_000_000);
            long seen = state.seen(userId, NOTIFICATIONS_SEEN) / 1000;
            int unseen = 0;
            for (Notice each : mine) {
                if (each.createTime > seen) unseen++;
            }
            o.addProperty("unread_count", unseen);
            list.add(o);
        }
        for (Chat c : chats.values()) {
            if (!listed(c, userId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("chat_id", c.id);
            o.addProperty("type", "treehole");
            o.add("hole", tag(hole(c.post.holeId)));
            o.add("post", post(call.request, c.post, userId));
            o.add("to_th_user", user(call.request, other(c, userId), nameIn(c, other(c, userId))));
            o.addProperty("create_time_usec", c.createUsec);
            List<Msg> msgs = visible(c, userId);
            if (msgs.isEmpty()) {
                o.addProperty("last_message_time", c.createUsec);
            } else {
                Msg last = msgs.get(msgs.size() - 1);
                o.add("last_message", message(call.request, last));
                o.addProperty("last_message_id", last.id);
                o.addProperty("last_message_time", last.usec);
            }
            o.addProperty("unread_count", unread(c, userId));
            list.add(o);
        }
        return Json.object("chats", list);
    }

    /** Hides the chat and its messages so far from the caller; a later message brings it back. */
    private synchronized Object deleteChat(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Chat c = chat(call);
        c.deletedUpTo.put(call.session.userId, nextId - 1);
        return null;
    }

    /**
     * The aggregate treehole row of the Chat tab's list (GET /v3/im/chat/list): the user's unread
     * treehole messages and the newest one, when it came at or after since (seconds); null when
     * there is none.
     */
    synchronized JsonObject chatListEntry(RecordedRequest r, String userId, long since) {
        Msg last = null;
        int unread = 0;
        for (Chat c : chats.values()) {
            if (!party(c, userId)) continue;
            unread += unread(c, userId);
            for (Msg m : visible(c, userId)) {
                if (last == null || m.id > last.id) last = m;
            }
        }
        if (last == null || last.usec / 1_000_000 < since) return null;
        JsonObject o = new JsonObject();
        o.addProperty("type", "treehole");
        o.addProperty("unread_count", unread);
        o.add("last_message", message(r, last));
        return o;
    }

    // ---- messages ----

    private JsonObject message(RecordedRequest r, Msg m) {
        JsonObject o = new JsonObject();
        o.addProperty("message_id", m.id);
        o.addProperty("chat_id", m.chat.id);
        o.addProperty("from_user_id", m.fromUserId);
        o.add("from_th_user", user(r, m.fromUserId, nameIn(m.chat, m.fromUserId)));
        o.add("to_th_user", user(r, m.toUserId, nameIn(m.chat, m.toUserId)));
        o.addProperty("item_type", m.itemType);
        o.addProperty("text", m.text);
        if (m.image != null) {
            int[] size = size(state.upload(m.image));
            o.add("image", Json.object("original_img_url", state.fileUrl(r, m.image), "thumbnail_img_url", state.fileUrl(r, m.image),
                    "width", size[0], "height", size[1], "hash", m.image));
        }
        if (m.voice != null) o.add("voice", Json.object("url", state.fileUrl(r, m.voice), "voice_duration", m.voiceDuration));
        if (m.file != null) {
            State.Upload u = state.upload(m.file);
            o.add("file", Json.object("file_id", m.file, "url", state.fileUrl(r, m.file), "mime", u.contentType, "local_name", u.fileName, "size", u.bytes.length));
        }
        if (m.share != null) {
            o.add("share", Json.object("share_id", m.share[0], "title", m.share[1], "url", m.share[2], "summary", m.share[3], "picture_url", m.share[4]));
        }
        if ("add_friend_request".equals(m.itemType)) {
            State.User u = state.user(m.fromUserId);
            o.add("user", Json.object("user_id", u.user_id, "name", u.name, "avatar_url", u.avatar_url));
        }
        o.addProperty("create_time_usec", m.usec);
        o.addProperty("read_time", m.readTime);
        return o;
    }

    /** One page of the chat's messages, newest first, older than before_message_id when given. */
    private synchronized Object messageList(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Chat c = chat(call);
        int limit = number(call, "limit", 1);
        String before = call.param("before_message_id");
        long beforeId;
        try {
            beforeId = before == null ? Long.MAX_VALUE : Long.parseLong(before);
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "before_message_id must be a number");
        }
        List<Msg> list = visible(c, call.session.userId);
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0 && out.size() < limit; i--) {
            if (list.get(i).id < beforeId) out.add(message(call.request, list.get(i)));
        }
        return Json.object("messages", out);
    }

    /**
     * A message to the other side of the chat: text, a picture, a voice or a file (uploads'
     * hashes), a shared link, or (item_type add_friend_request) a request to become real friends,
     * which names the sender. The other side gets it as th_user_message.
     */
    private synchronized Object addMessage(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Chat c = chat(call);
        Msg m = new Msg();
        m.chat = c;
        m.fromUserId = call.session.userId;
        m.toUserId = other(c, m.fromUserId);
        m.text = call.param("text");
        m.image = call.param("image");
        m.voice = call.param("voice");
        m.file = call.param("file");
        String itemType = call.param("item_type");
        if (itemType != null && !itemType.equals("add_friend_request")) throw fail(ServerDispatcher.BAD_PARAM, "unknown item_type");
        if (m.image != null) {
            upload(m.image);
            m.itemType = "image";
        } else if (m.voice != null) {
            upload(m.voice);
            m.itemType = "voice";
            try {
                m.voiceDuration = Float.valueOf(call.required("voice_duration"));
            } catch (NumberFormatException e) {
                throw fail(ServerDispatcher.BAD_PARAM, "voice_duration must be a number");
            }
        } else if (m.file != null) {
            upload(m.file);
            m.itemType = "file";
        } else if (call.param("share_url") != null) {
            m.itemType = "share";
            m.share = new String[]{call.param("share_id"), call.param("share_title"), call.param("share_url"),
                    call.param("share_summary"), call.param("share_picture_url")};
        } else if (itemType != null) {
            m.itemType = itemType;
        } else if (m.text == null) {
            throw fail(ServerDispatcher.BAD_PARAM, "an empty message");
        }
        m.id = nextId++;
        m.usec = System.currentTimeMillis() * 1000;
        messages.add(m);
        JsonObject o = message(call.request, m);
        state.send(m.toUserId, Json.frame("th_user_message", Json.object("message", o)));
        return o;
    }

    /** Marks the caller's messages of that chat up to message_id as read and tells their sender (th_user_message_have_read). */
    private synchronized Object read(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String id = call.required("message_id");
        Msg target = null;
        for (Msg m : messages) {
            if (String.valueOf(m.id).equals(id) && m.toUserId.equals(call.session.userId)) target = m;
        }
        if (target == null) throw fail(ServerDispatcher.NOT_FOUND, "no such message");
        long at = now();
        for (Msg m : messages) {
            if (m.chat == target.chat && m.toUserId.equals(call.session.userId) && m.id <= target.id && m.readTime == 0) m.readTime = at;
        }
        state.send(target.fromUserId, Json.frame("th_user_message_have_read", Json.object("message", message(call.request, target))));
        return null;
    }
}
