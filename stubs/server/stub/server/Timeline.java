// Stand-in for the app's backend (used by tests and the start command): the timeline (moods), topics and blogs area.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stub.server.ServerDispatcher.Call;
import stub.server.ServerDispatcher.Fail;

/**
 * Moods (text, uploaded pictures or a shared link) with their likes and comments; the
 * notifications that a like or comment makes for the mood's author and the user replied to, with
 * the user_mood_like / user_mood_comment frame; circle topics; blogs with their posts, menus and
 * followers. A user sees the moods of the user and the user's friends, the posts of the blogs the
 * user follows and the topics. Blogs and topics are published through the service's back office
 * (the /admin/ routes, which the app doesn't call): any user may run a blog or post a topic. The
 * chat list gets one "blog" row, whose unread count is the unread posts of the followed blogs that
 * notify; reading a blog's posts reads them.
 */
final class Timeline {

    static final int NOT_YOURS = 10005;
    static final int MAX_IMAGES = 9;

    private static final class Mood {
        String id;
        String userId;
        String text;
        List<String> images;
        JsonObject share;
        long usec;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    private static final class Comment {
        String id;
        String moodId;
        String userId;
        String replyUserId;
        String text;
        long usec;
    }

    /** A like or comment on a mood, told to the user it concerns. */
    private static final class News {
        String toUserId;
        String type;
        String moodId;
        String fromUserId;
        String commentId;
        long usec;
    }

    private static final class Blog {
        String id;
        String ownerId;
        String name;
        String intro;
        String avatarHash;
        JsonObject menu;
        long usec;
    }

    private static final class Post {
        long id;
        String blogId;
        String title;
        String text;
        String webUrl;
        long usec;
    }

    private static final class Follow {
        String id;
        String userId;
        String blogId;
        String notify = "1";
        /** The user has read the blog's posts up to this time (microseconds). */
        long readUsec;
    }

    private static final class Topic {
        String id;
        String userId;
        String circleName;
        String title;
        String text;
        String url;
        long usec;
    }

    /** One timeline entry with its time, for sorting. */
    private static final class Item {
        final long usec;
        final JsonObject json;

        Item(long usec, JsonObject json) {
            this.usec = usec;
            this.json = json;
        }
    }

    private final State state;
    private final Map<String, Mood> moods = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final List<News> news = new ArrayList<>();
    private final Map<String, Blog> blogs = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Follow> follows = new ArrayList<>();
    private final List<Topic> topics = new ArrayList<>();
    private long nextId = 1;
    private long lastUsec;

    Timeline(ServerDispatcher d, State state) {
        this.state = state;
        state.timeline = this;
        // moods
        d.authed("GET /v2/mood/index", this::index);
        d.authed("GET /v2/mood/list", this::userMoods);
        d.authed("GET /v1/mood/load", this::load);
        d.authed("POST /v1/mood/add", this::add);
        d.authed("POST /v1/mood/delete", this::delete);
        d.authed("POST /v2/mood/like/like", call -> like(call, true));
        d.authed("POST /v1/mood/like/delete", call -> like(call, false));
        d.authed("POST /v1/mood/comment/add", this::comment);
        d.authed("POST /v1/mood/comment/delete", this::deleteComment);
        d.authed("GET /v2/mood/notification/count", this::newsCount);
        d.authed("GET /v1/mood/notification/list", this::newsList);
        // blogs
        d.authed("GET /v1/blog/list", this::followedBlogs);
        d.authed("GET /v1/blog/search", this::searchBlogs);
        d.authed("GET /v1/blog/load", this::loadBlog);
        d.authed("GET /v2/blog/post/list", this::blogPosts);
        d.authed("GET /v1/blog/post/search", this::searchPosts);
        d.authed("GET /v1/blog/menu/load", this::menu);
        d.authed("GET /v1/blog/follow/add", this::follow);
        d.authed("GET /v1/blog/follow/delete", this::unfollow);
        d.authed("POST /v1/blog/follow/update", this::notify);
        d.chatRows(this::blogChat);
        // the back office
        d.authed("POST /admin/blog/add", this::addBlog);
        d.authed("POST /admin/blog/post/add", this::addPost);
        d.authed("POST /admin/topic/add", this::addTopic);
    }

    private synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Now in microseconds, later than any time given before, so that order is kept. */
    private synchronized long now() {
        lastUsec = Math.max(System.currentTimeMillis() * 1000, lastUsec + 1);
        return lastUsec;
    }

    private static int number(Call call, String name, int fallback) throws Fail {
        String v = call.param(name);
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(ServerDispatcher.BAD_PARAM, name + " must be a number");
        }
    }

    private static Long time(Call call, String name) throws Fail {
        String v = call.param(name);
        try {
            return v == null ? null : Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new Fail(ServerDispatcher.BAD_PARAM, name + " must be a number");
        }
    }

    /** A user as others see them. */
    private JsonObject user(String userId) {
        State.User u = state.user(userId);
        if (u == null) return Json.object("user_id", userId);
        return Json.object("user_id", userId, "name", u.name, "avatar_url", u.avatar_url, "unique_id", u.unique_id);
    }

    private static long seconds(long usec) {
        return usec / 1_000_000;
    }

    // ---- moods ----

    private boolean visible(Mood m, String viewerId) {
        return m.userId.equals(viewerId) || state.areFriends(viewerId, m.userId);
    }

    private Mood mood(Call call, String field) throws Fail {
        Mood m = moods.get(call.required(field));
        if (m == null || !visible(m, call.session.userId)) throw new Fail(ServerDispatcher.NOT_FOUND, "no such mood");
        return m;
    }

    private JsonObject json(Comment c) {
        JsonObject o = Json.object("comment_id", c.id, "mood_id", c.moodId, "text", c.text,
                "create_time", seconds(c.usec), "user", user(c.userId));
        if (c.replyUserId != null) o.add("reply", user(c.replyUserId));
        return o;
    }

    /** A mood as the viewer sees it: like is 1 when the viewer likes it. */
    private JsonObject json(Call call, Mood m) {
        JsonObject o = Json.object("mood_id", m.id, "text", m.text, "create_time", seconds(m.usec),
                "create_time_usec", m.usec, "user", user(m.userId), "like", m.likes.contains(call.session.userId) ? 1 : 0);
        JsonArray images = new JsonArray();
        for (String hash : m.images) {
            State.Upload upload = state.upload(hash);
            int[] size = size(upload.bytes);
            String url = state.fileUrl(call.request, hash);
            images.add(Json.object("width", size[0], "height", size[1], "300_img_url", url, "original_img_url", url));
        }
        o.add("images", images);
        JsonArray likes = new JsonArray();
        for (String userId : m.likes) likes.add(user(userId));
        o.add("likes", likes);
        JsonArray list = new JsonArray();
        for (Comment c : m.comments) list.add(json(c));
        o.add("comments", list);
        if (m.share != null) o.add("share", m.share);
        return o;
    }

    /** Width and height of an image, or zeros when it can't be read. */
    private static int[] size(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) return new int[]{image.getWidth(), image.getHeight()};
        } catch (IOException e) {
            // not an image this JVM reads
        }
        return new int[]{0, 0};
    }

    /**
     * The viewer's timeline, newest first, before time (microseconds; none = from now): type lists
     * what it holds (mood, topic, post).
     */
    private synchronized Object index(Call call) throws Fail {
        Long before = time(call, "time");
        int limit = number(call, "limit", 20);
        Set<String> types = new HashSet<>(Arrays.asList(call.required("type").split(",")));
        String viewer = call.session.userId;
        List<Item> items = new ArrayList<>();
        if (types.contains("mood")) {
            for (Mood m : moods.values()) {
                if (visible(m, viewer)) items.add(new Item(m.usec, json(call, m)));
            }
        }
        if (types.contains("post")) {
            for (Post p : posts) {
                if (following(viewer, p.blogId) != null) {
                    JsonObject o = json(call, p);
                    o.add("blog", blog(call, blogs.get(p.blogId)));
                    items.add(new Item(p.usec, o));
                }
            }
        }
        if (types.contains("topic")) {
            for (Topic t : topics) {
                items.add(new Item(t.usec, Json.object("topic_id", t.id, "title", t.title, "content", t.text,
                        "content_type", "text", "create_time", seconds(t.usec), "user", user(t.userId),
                        "circle", Json.object("name", t.circleName), "summary", Json.object("text", t.text), "url", t.url)));
            }
        }
        items.sort(Comparator.comparingLong((Item i) -> i.usec).reversed());
        JsonArray data = new JsonArray();
        for (Item i : items) {
            if ((before == null || i.usec < before) && data.size() < limit) data.add(i.json);
        }
        return Json.object("count", data.size(), "data", data);
    }

    /** One user's moods, newest first, after the mood last_mood_id; a stranger's are not shown. */
    private synchronized Object userMoods(Call call) throws Fail {
        String userId = call.required("user_id");
        if (state.user(userId) == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such user");
        String last = call.param("last_mood_id");
        int limit = number(call, "limit", 20);
        List<Mood> list = new ArrayList<>();
        for (Mood m : moods.values()) {
            if (m.userId.equals(userId) && visible(m, call.session.userId)) list.add(0, m);
        }
        JsonArray page = new JsonArray();
        boolean after = last == null;
        for (Mood m : list) {
            if (after && page.size() < limit) page.add(json(call, m));
            if (m.id.equals(last)) after = true;
        }
        return Json.object("count", list.size(), "list", page);
    }

    private synchronized Object load(Call call) throws Fail {
        return json(call, mood(call, "id"));
    }

    /** A mood of text, pictures (the hashes of the caller's uploads, at most nine) or a shared link; an empty one is refused. */
    private synchronized Object add(Call call) throws Fail {
        Mood m = new Mood();
        m.text = call.param("text");
        m.images = new ArrayList<>();
        for (String hash : call.all("images[]")) {
            State.Upload upload = state.upload(hash);
            if (upload == null || !upload.ownerId.equals(call.session.userId)) throw new Fail(ServerDispatcher.NOT_FOUND, "no such image");
            m.images.add(hash);
        }
        if (m.images.size() > MAX_IMAGES) throw new Fail(ServerDispatcher.BAD_PARAM, "at most " + MAX_IMAGES + " pictures");
        if (call.param("share_url") != null) {
            m.share = Json.object("share_id", call.param("share_id"), "title", call.param("share_title"), "url", call.param("share_url"),
                    "summary", call.param("share_summary"), "picture_url", call.param("share_picture_url"));
        }
        if (m.text == null && m.images.isEmpty() && m.share == null) throw new Fail(ServerDispatcher.BAD_PARAM, "the mood is empty");
        m.id = newId();
        m.userId = call.session.userId;
        m.usec = now();
        moods.put(m.id, m);
        return json(call, m);
    }

    private synchronized Object delete(Call call) throws Fail {
        Mood m = mood(call, "mood_id");
        if (!m.userId.equals(call.session.userId)) throw new Fail(NOT_YOURS, "this mood is not yours");
        moods.remove(m.id);
        for (Comment c : m.comments) comments.remove(c.id);
        news.removeIf(n -> n.moodId.equals(m.id));
        return null;
    }

    /** Tells the user of a like or comment on a mood, unless the user made it. */
    private void tell(String toUserId, String type, Mood m, String fromUserId, String commentId) {
        if (toUserId == null || toUserId.equals(fromUserId)) return;
        News n = new News();
        n.toUserId = toUserId;
        n.type = type;
        n.moodId = m.id;
        n.fromUserId = fromUserId;
        n.commentId = commentId;
        n.usec = now();
        news.add(n);
        state.send(toUserId, Json.frame("user_mood_" + type, Json.object("mood_id", m.id)));
    }

    private synchronized Object like(Call call, boolean like) throws Fail {
        Mood m = mood(call, "mood_id");
        String userId = call.session.userId;
        if (like && m.likes.add(userId)) {
            tell(m.userId, "like", m, userId, null);
        } else if (!like && m.likes.remove(userId)) {
            news.removeIf(n -> n.moodId.equals(m.id) && n.type.equals("like") && n.fromUserId.equals(userId));
        }
        return null;
    }

    /** A comment on a mood, or a reply to reply_user_id; an empty one is refused. */
    private synchronized Object comment(Call call) throws Fail {
        Mood m = mood(call, "mood_id");
        Comment c = new Comment();
        c.text = call.param("text");
        if (c.text == null) throw new Fail(ServerDispatcher.BAD_PARAM, "the comment is empty");
        c.replyUserId = call.param("reply_user_id");
        if (c.replyUserId != null && state.user(c.replyUserId) == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such user");
        c.id = newId();
        c.moodId = m.id;
        c.userId = call.session.userId;
        c.usec = now();
        m.comments.add(c);
        comments.put(c.id, c);
        tell(m.userId, "comment", m, c.userId, c.id);
        if (!m.userId.equals(c.replyUserId)) tell(c.replyUserId, "comment", m, c.userId, c.id);
        return json(c);
    }

    /** Only the comment's author deletes it. */
    private synchronized Object deleteComment(Call call) throws Fail {
        Comment c = comments.get(call.required("comment_id"));
        if (c == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such comment");
        if (!c.userId.equals(call.session.userId)) throw new Fail(NOT_YOURS, "this comment is not yours");
        comments.remove(c.id);
        moods.get(c.moodId).comments.remove(c);
        news.removeIf(n -> c.id.equals(n.commentId));
        return null;
    }

    // ---- mood notifications ----

    /** The notifications since the user last looked at them (timestamp/update new_mood_notification_count), and that time in seconds. */
    private synchronized Object newsCount(Call call) {
        long seen = state.seen(call.session.userId, "new_mood_notification_count");
        int count = 0;
        for (News n : news) {
            if (n.toUserId.equals(call.session.userId) && n.usec / 1000 > seen) count++;
        }
        return Json.object("notification_count", count, "notification_timestamp", seen / 1000);
    }

    /** The user's notifications, newest first, at or after after_timestamp or before before_timestamp (seconds), one page. */
    private synchronized Object newsList(Call call) throws Fail {
        Long before = time(call, "before_timestamp");
        Long after = time(call, "after_timestamp");
        int page = number(call, "page", 1);
        int limit = number(call, "limit", 20);
        if (page < 1 || limit < 1) throw new Fail(ServerDispatcher.BAD_PARAM, "page and limit start at 1");
        List<JsonObject> list = new ArrayList<>();
        for (int i = news.size() - 1; i >= 0; i--) {
            News n = news.get(i);
            if (!n.toUserId.equals(call.session.userId)) continue;
            if (before != null && n.usec >= before * 1_000_000) continue;
            if (after != null && n.usec < after * 1_000_000) continue;
            JsonObject o = Json.object("item_type", n.type, "create_time", seconds(n.usec), "mood", json(call, moods.get(n.moodId)));
            if (n.commentId != null) o.add("comment", json(comments.get(n.commentId)));
            else o.add("like", user(n.fromUserId));
            list.add(o);
        }
        JsonArray pageList = new JsonArray();
        for (int i = (page - 1) * limit; i < list.size() && i < page * limit; i++) pageList.add(list.get(i));
        return Json.object("count", list.size(), "list", pageList);
    }

    // ---- blogs ----

    private Blog blogOf(Call call) throws Fail {
        Blog b = blogs.get(call.required("blog_id"));
        if (b == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such blog");
        return b;
    }

    private Follow following(String userId, String blogId) {
        for (Follow f : follows) {
            if (f.userId.equals(userId) && f.blogId.equals(blogId)) return f;
        }
        return null;
    }

    private List<Post> postsOf(String blogId) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            if (p.blogId.equals(blogId)) list.add(0, p);
        }
        return list;
    }

    /** The {blog_id, name, avatar_url} of the blog, as a name card shows it, or null when there is no such blog. */
    synchronized JsonObject blogCard(Call call, String blogId) {
        Blog b = blogs.get(blogId);
        return b == null ? null : Json.object("blog_id", b.id, "name", b.name, "avatar_url", url(call, b.avatarHash));
    }

    private String url(Call call, String hash) {
        return hash == null ? null : state.fileUrl(call.request, hash);
    }

    private JsonObject json(Call call, Post p) {
        return Json.object("post_id", String.valueOf(p.id), "blog_id", p.blogId, "title", p.title,
                "create_time", seconds(p.usec), "summary", Json.object("text", p.text), "web_url", p.webUrl);
    }

    /** A blog as the caller sees it: follow is the caller's, friend_follow_total counts the caller's friends who follow it. */
    private JsonObject blog(Call call, Blog b) {
        String viewer = call.session.userId;
        int friends = 0;
        for (Follow f : follows) {
            if (f.blogId.equals(b.id) && state.areFriends(viewer, f.userId)) friends++;
        }
        List<Post> list = postsOf(b.id);
        JsonObject o = Json.object("blog_id", b.id, "name", b.name, "blog_intro", b.intro, "is_verify", "0",
                "create_time", seconds(b.usec), "post_count", list.size(), "friend_follow_total", friends,
                "avatar_url", url(call, b.avatarHash));
        if (!list.isEmpty()) o.add("last_post", json(call, list.get(0)));
        Follow f = following(viewer, b.id);
        if (f != null) o.add("follow", Json.object("follow_id", f.id, "is_receive_notification", f.notify));
        return o;
    }

    private synchronized Object loadBlog(Call call) throws Fail {
        return blog(call, blogOf(call));
    }

    private synchronized Object followedBlogs(Call call) {
        JsonArray list = new JsonArray();
        for (Follow f : follows) {
            if (f.userId.equals(call.session.userId)) list.add(blog(call, blogs.get(f.blogId)));
        }
        return list;
    }

    /** Blogs whose name or ID holds filter, case aside. */
    private synchronized Object searchBlogs(Call call) throws Fail {
        String filter = call.required("filter").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (Blog b : blogs.values()) {
            if (b.name.toLowerCase(Locale.ROOT).contains(filter) || b.id.equals(filter)) list.add(blog(call, b));
        }
        return list;
    }

    /** One page (from 1) of a blog's posts, newest first; the follower has then read them all. */
    private synchronized Object blogPosts(Call call) throws Fail {
        Blog b = blogOf(call);
        int page = number(call, "page", 1);
        int limit = number(call, "limit", 20);
        if (page < 1 || limit < 1) throw new Fail(ServerDispatcher.BAD_PARAM, "page and limit start at 1");
        List<Post> list = postsOf(b.id);
        JsonArray pageList = new JsonArray();
        for (int i = (page - 1) * limit; i < list.size() && i < page * limit; i++) pageList.add(json(call, list.get(i)));
        Follow f = following(call.session.userId, b.id);
        if (f != null) f.readUsec = now();
        return Json.object("count", list.size(), "list", pageList);
    }

    /** Posts whose title holds the words given, case aside, newest first. */
    private synchronized Object searchPosts(Call call) throws Fail {
        String title = call.required("title").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post p = posts.get(i);
            if (p.title.toLowerCase(Locale.ROOT).contains(title)) {
                JsonObject o = json(call, p);
                o.add("blog", blog(call, blogs.get(p.blogId)));
                list.add(o);
            }
        }
        return list;
    }

    private synchronized Object menu(Call call) throws Fail {
        Blog b = blogOf(call);
        return Json.object("menu_id", b.id, "blog_id", b.id, "menu", b.menu == null ? Json.object("button", new JsonArray()) : b.menu);
    }

    private synchronized Object follow(Call call) throws Fail {
        Blog b = blogOf(call);
        Follow f = following(call.session.userId, b.id);
        if (f == null) {
            f = new Follow();
            f.id = newId();
            f.userId = call.session.userId;
            f.blogId = b.id;
            f.readUsec = now();
            follows.add(f);
        }
        return Json.object("follow_id", f.id, "is_receive_notification", f.notify);
    }

    private synchronized Object unfollow(Call call) throws Fail {
        Follow f = following(call.session.userId, blogOf(call).id);
        if (f == null) throw new Fail(ServerDispatcher.NOT_FOUND, "you don't follow this blog");
        follows.remove(f);
        return null;
    }

    /** Whether the blog's new posts count in the follower's blog chat ("1") or not ("0"). */
    private synchronized Object notify(Call call) throws Fail {
        Follow f = following(call.session.userId, blogOf(call).id);
        if (f == null) throw new Fail(ServerDispatcher.NOT_FOUND, "you don't follow this blog");
        String notify = call.required("is_receive_notification");
        if (!notify.equals("0") && !notify.equals("1")) throw new Fail(ServerDispatcher.BAD_PARAM, "is_receive_notification must be 0 or 1");
        f.notify = notify;
        return Json.object("follow_id", f.id, "is_receive_notification", f.notify);
    }

    /**
     * The blog chat: its last message is the newest post of the blogs the user follows, as a card;
     * unread counts their unread posts, of the blogs that notify. It doesn't push (the app files it
     * with the muted chats and shows unread posts as a dot). Listed once the user follows a blog,
     * when it changed since the time given.
     */
    private synchronized void blogChat(String userId, long since, JsonArray chats) {
        Post last = null;
        int unread = 0;
        long changed = 0;
        for (Follow f : follows) {
            if (!f.userId.equals(userId)) continue;
            changed = Math.max(changed, f.readUsec);
            for (Post p : posts) {
                if (!p.blogId.equals(f.blogId)) continue;
                if (last == null || p.usec > last.usec) last = p;
                if (p.usec > f.readUsec && f.notify.equals("1")) unread++;
                changed = Math.max(changed, p.usec);
            }
        }
        if (changed == 0 || changed < since * 1_000_000) return;
        JsonObject o = Json.object("type", "blog", "name", "Blogs", "unread_count", unread, "is_push", false);
        if (last != null) {
            Blog b = blogs.get(last.blogId);
            o.add("last_message", Json.object("message_id", last.id, "create_time_usec", last.usec, "item_type", "card",
                    "title", last.title, "url", last.webUrl, "json", Json.object("title", last.title, "content", last.text,
                            "url", last.webUrl, "time", seconds(last.usec), "blog", Json.object("blog_id", b.id, "name", b.name))));
        }
        chats.add(o);
    }

    // ---- the back office ----

    /** A blog run by the caller: name, intro, avatar (the hash of the caller's upload) and menu (its buttons, JSON). */
    private synchronized Object addBlog(Call call) throws Fail {
        Blog b = new Blog();
        b.name = call.required("name");
        b.intro = call.param("intro");
        b.avatarHash = call.param("avatar");
        if (b.avatarHash != null && state.upload(b.avatarHash) == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such image");
        if (call.param("menu") != null) {
            try {
                b.menu = JsonParser.parseString(call.param("menu")).getAsJsonObject();
            } catch (JsonSyntaxException | IllegalStateException e) {
                throw new Fail(ServerDispatcher.BAD_PARAM, "menu must be a JSON object");
            }
        }
        b.id = newId();
        b.ownerId = call.session.userId;
        b.usec = now();
        blogs.put(b.id, b);
        return Json.object("blog_id", b.id);
    }

    /** A post on the caller's blog. */
    private synchronized Object addPost(Call call) throws Fail {
        Blog b = blogOf(call);
        if (!b.ownerId.equals(call.session.userId)) throw new Fail(NOT_YOURS, "this blog is not yours");
        Post p = new Post();
        p.title = call.required("title");
        p.text = call.param("text");
        p.webUrl = call.param("web_url");
        p.id = Long.parseLong(newId());
        p.blogId = b.id;
        p.usec = now();
        posts.add(p);
        return json(call, p);
    }

    /** A topic asked in a circle (by its name), with the page that answers it. */
    private synchronized Object addTopic(Call call) throws Fail {
        Topic t = new Topic();
        t.circleName = call.required("circle_name");
        t.title = call.required("title");
        t.text = call.param("text");
        t.url = call.required("url");
        t.id = newId();
        t.userId = call.session.userId;
        t.usec = now();
        topics.add(t);
        return Json.object("topic_id", t.id);
    }
}
