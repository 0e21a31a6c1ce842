// Stand-in for the app's backend (used by tests and the start command): circles, their channels, categories, roles, permissions and channel messages.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stub.server.ServerDispatcher.Call;
import stub.server.ServerDispatcher.Fail;

/**
 * Circles (communities) with channels grouped in categories, roles, members and their
 * permissions, and the messages of each channel. Permissions take three values: 0 refused, 1
 * granted, 2 inherited. A member's circle permission is the @everyone baseline changed by the
 * member's roles (a role granting wins over one refusing); in a channel the circle permission is
 * changed by the channel's settings for @everyone (role "0"), then for the member's roles, then
 * for the member. The owner and holders of a super_admin role may do everything. Messages go out
 * to the other members who can see the channel as circle_channel_message frames.
 */
final class Circles {

    static final int FORBIDDEN = 10005;

    static final List<String> CIRCLE_KEYS = Arrays.asList("super_admin", "manage_circle", "manage_role", "manage_channel",
            "remove_user", "block_user", "manage_faq", "manage_emoji", "edit_nickname", "view_log");
    static final List<String> BASIC_KEYS = Arrays.asList("create_invite_link", "manage_webhooks", "manage_message",
            "send_message", "send_tts_message", "send_link", "send_file", "send_image", "view_history_message", "at_everyone",
            "send_reply");
    static final List<String> CHANNEL_KEYS = Arrays.asList("visit_channel", "manage_channel", "manage_channel_premission");
    /** What every member may do unless a role or a channel says otherwise. */
    static final Set<String> BASELINE = new HashSet<>(Arrays.asList("create_invite_link", "send_message", "send_tts_message",
            "send_link", "send_file", "send_image", "view_history_message", "send_reply", "send_emoji", "edit_nickname",
            "visit_channel"));
    /** The classifications a circle can be filed under: id, name, parent id. */
    static final String[][] CLASSIFICATIONS = {{"1", "Technology", "0"}, {"2", "Finance", "0"}, {"3", "Games", "0"},
            {"4", "Art", "0"}, {"5", "Life", "0"}, {"6", "Other", "0"}};
    static final String EVERYONE = "0";
    static final String NO_CATEGORY = "0";

    static final class Circle {
        String id;
        String name;
        String avatarUrl;
        String classificationId;
        String ownerId;
        long createTime;
        /** Seconds of the last change the members' chat lists should pick up. */
        long updateTime;
        String notificationType = "all";
        String welcomeChannelId;
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, Role> roles = new LinkedHashMap<>();
        final Map<String, Category> categories = new LinkedHashMap<>();
        final Map<String, Channel> channels = new LinkedHashMap<>();
        final Set<String> blacklist = new HashSet<>();
    }

    static final class Member {
        String userId;
        String nickname;
        long joinTime;
        final Set<String> roleIds = new LinkedHashSet<>();
        /** channel id ("" for the whole circle) to all, at or none. */
        final Map<String, String> pushTypes = new HashMap<>();
        /** channel id to the newest message id read there. */
        final Map<String, Long> read = new HashMap<>();
    }

    static final class Role {
        String id;
        String name;
        String color;
        String isPublic;
        String isAllowAt;
        long createTime;
        final Map<String, Integer> permissions = new HashMap<>();
    }

    static final class Category {
        String id;
        String name;
        long createTime;
        int sortId;
    }

    static final class Channel {
        String id;
        String circleId;
        String categoryId;
        String name;
        String intro;
        boolean secret;
        final Set<String> allowRoleIds = new HashSet<>();
        long createTime;
        int sortId;
        /** role id ("0" for @everyone) or user id to the channel's settings for them. */
        final Map<String, Map<String, Integer>> rolePermissions = new LinkedHashMap<>();
        final Map<String, Map<String, Integer>> userPermissions = new LinkedHashMap<>();
        final List<Msg> messages = new ArrayList<>();
    }

    static final class Msg {
        long id;
        String channelId;
        String fromUserId;
        long createUsec;
        boolean featured;
        JsonObject body;
    }

    private final State state;
    private final Map<String, Circle> circles = new LinkedHashMap<>();
    private final Map<String, String[]> invites = new HashMap<>();
    private long nextId = 1;
    private long nextMessageId = 1;

    Circles(ServerDispatcher d, State state) {
        this.state = state;
        d.authed("GET /v1/circle/circle/recommand/list", this::recommend);
        d.authed("GET /v1/circle/circle/user/list", this::userCircles);
        d.authed("POST /v1/circle/circle/add", this::create);
        d.authed("GET /v1/circle/circle/load", call -> circleJson(circle(call), call.session.userId));
        d.authed("POST /v1/circle/circle/update", this::update);
        d.authed("POST /v1/circle/circle/delete", this::delete);
        d.authed("GET /v1/circle/circle/category/list", this::classifications);
        d.authed("GET /v1/circle/invite/add", this::invite);
        d.authed("GET /v1/circle/invite/load", this::loadInvite);
        d.authed("GET /v1/circle/notification/load", call -> notification(call, false));
        d.authed("POST /v1/circle/notification/add", call -> notification(call, true));
        d.authed("POST /v1/circle/member/add", this::join);
        d.authed("POST /v1/circle/member/quit", this::quit);
        d.authed("GET /v1/circle/member/list", this::members);
        d.authed("GET /v1/circle/member/search", this::members);
        d.authed("POST /v1/circle/member/update", this::nickname);
        d.authed("POST /v1/circle/member/delete", this::removeMember);
        d.authed("POST /v1/circle/blacklist/add", this::block);
        d.authed("GET /v1/circle/category/list", this::categories);
        d.authed("POST /v1/circle/category/add", this::addCategory);
        d.authed("POST /v1/circle/category/update", this::updateCategory);
        d.authed("POST /v1/circle/category/delete", this::deleteCategory);
        d.authed("GET /v1/circle/channel/list", this::channels);
        d.authed("POST /v1/circle/channel/add", this::addChannel);
        d.authed("POST /v1/circle/channel/update", this::updateChannel);
        d.authed("POST /v1/circle/channel/delete", this::deleteChannel);
        d.authed("POST /v1/circle/channel/sort", this::sortChannels);
        d.authed("POST /v1/circle/role/add", this::addRole);
        d.authed("GET /v1/circle/role/list", this::roles);
        d.authed("GET /v1/circle/role/user", this::userRoles);
        d.authed("POST /v1/circle/role/member/update", this::setMemberRoles);
        d.authed("GET /v1/circle/permission/get", this::permission);
        d.authed("POST /v1/circle/permission/set", this::setPermission);
        d.authed("POST /v1/circle/permission/seted", this::permissionSetList);
        d.authed("GET /v1/circle/channel/message/list", this::messages);
        d.authed("GET /v1/circle/channel/message/featured/list", this::featuredMessages);
        d.authed("POST /v1/circle/channel/message/add", this::send);
        d.authed("POST /v1/circle/channel/message/have_read", this::haveRead);
        d.authed("POST /v1/circle/channel/message/have_read_all", this::haveReadAll);
        d.authed("POST /v1/circle/channel/message/delete", this::deleteMessage);
        d.authed("POST /v1/circle/channel/message/featured/set", this::setFeatured);
        d.authed("POST /v1/circle/message/delete", this::deleteMemberMessages);
        d.authed("GET /v1/circle/channel/message/display_name", this::displayName);
    }

    // ---- lookups and permissions ----

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private Circle circle(Call call) throws Fail {
        synchronized (state) {
            Circle c = circles.get(call.required("circle_id"));
            if (c == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such circle");
            return c;
        }
    }

    private Circle circleOf(Channel ch) {
        return circles.get(ch.circleId);
    }

    private Channel channel(Call call) throws Fail {
        String id = call.required("channel_id");
        for (Circle c : circles.values()) {
            Channel ch = c.channels.get(id);
            if (ch != null) return ch;
        }
        throw new Fail(ServerDispatcher.NOT_FOUND, "no such channel");
    }

    private Member member(Circle c, String userId) throws Fail {
        Member m = c.members.get(userId);
        if (m == null) throw new Fail(FORBIDDEN, "you are not a member of this circle");
        return m;
    }

    private boolean superAdmin(Circle c, String userId) {
        Member m = c.members.get(userId);
        if (m == null) return false;
        if (userId.equals(c.ownerId)) return true;
        for (String r : m.roleIds) {
            Role role = c.roles.get(r);
            if (role != null && Integer.valueOf(1).equals(role.permissions.get("super_admin"))) return true;
        }
        return false;
    }

    /** Settings of several holders for one key: any grant wins, else any refusal, else 2 (none). */
    private static int combine(List<Map<String, Integer>> settings, String key) {
        int v = 2;
        for (Map<String, Integer> s : settings) {
            Integer x = s.get(key);
            if (x == null || x == 2) continue;
            if (x == 1) return 1;
            v = 0;
        }
        return v;
    }

    /** The member's permission in the circle, key to 0 or 1. */
    private Map<String, Integer> circlePermission(Circle c, String userId) {
        Map<String, Integer> p = new LinkedHashMap<>();
        List<String> keys = new ArrayList<>(CIRCLE_KEYS);
        keys.addAll(BASIC_KEYS);
        keys.addAll(Arrays.asList("send_emoji", "visit_channel", "manage_channel_premission"));
        boolean all = superAdmin(c, userId);
        List<Map<String, Integer>> roles = new ArrayList<>();
        Member m = c.members.get(userId);
        if (m != null) {
            for (String r : m.roleIds) {
                if (c.roles.containsKey(r)) roles.add(c.roles.get(r).permissions);
            }
        }
        for (String key : keys) {
            int v = combine(roles, key);
            p.put(key, all ? 1 : v == 2 ? (BASELINE.contains(key) ? 1 : 0) : v);
        }
        return p;
    }

    /** The member's permission in the channel, key to 0 or 1; nothing but 0 for one who can't see it. */
    private Map<String, Integer> channelPermission(Channel ch, String userId) {
        Circle c = circleOf(ch);
        Map<String, Integer> p = circlePermission(c, userId);
        if (superAdmin(c, userId)) return p;
        Member m = c.members.get(userId);
        List<Map<String, Integer>> roles = new ArrayList<>();
        boolean allowed = !ch.secret;
        if (m != null) {
            for (String r : m.roleIds) {
                if (ch.rolePermissions.containsKey(r)) roles.add(ch.rolePermissions.get(r));
                if (ch.allowRoleIds.contains(r)) allowed = true;
            }
        }
        Map<String, Integer> everyone = ch.rolePermissions.getOrDefault(EVERYONE, Collections.emptyMap());
        Map<String, Integer> user = ch.userPermissions.getOrDefault(userId, Collections.emptyMap());
        for (Map.Entry<String, Integer> e : p.entrySet()) {
            String key = e.getKey();
            int v = e.getValue();
            if (everyone.containsKey(key) && everyone.get(key) != 2) v = everyone.get(key);
            int r = combine(roles, key);
            if (r != 2) v = r;
            if (user.containsKey(key) && user.get(key) != 2) v = user.get(key);
            e.setValue(v);
        }
        if (m == null || !allowed) p.replaceAll((k, v) -> 0);
        return p;
    }

    private void require(Map<String, Integer> permission, String key) throws Fail {
        if (permission.get(key) != 1) throw new Fail(FORBIDDEN, "you have no permission to do this (" + key + ")");
    }

    private boolean canSee(Channel ch, String userId) {
        return channelPermission(ch, userId).get("visit_channel") == 1;
    }

    private static JsonObject permissionJson(Map<String, Integer> p) {
        JsonObject o = new JsonObject();
        p.forEach(o::addProperty);
        return o;
    }

    // ---- JSON of the records ----

    private JsonObject userJson(String userId, Circle c) {
        State.User u = state.user(userId);
        JsonObject o = Json.tree(u).getAsJsonObject();
        o.remove("cellphone");
        o.remove("email");
        if (c != null) {
            Member m = c.members.get(userId);
            if (m != null && m.nickname != null) o.addProperty("display_name", m.nickname);
            if (m != null) o.add("roles", rolesJson(c, m.roleIds));
        }
        return o;
    }

    private JsonArray rolesJson(Circle c, Set<String> roleIds) {
        JsonArray a = new JsonArray();
        for (Role r : c.roles.values()) {
            if (roleIds == null || roleIds.contains(r.id)) a.add(roleJson(c, r));
        }
        return a;
    }

    private JsonObject roleJson(Circle c, Role r) {
        int count = 0;
        for (Member m : c.members.values()) {
            if (m.roleIds.contains(r.id)) count++;
        }
        return Json.object("role_id", r.id, "name", r.name, "circle_id", c.id, "member_count", String.valueOf(count),
                "color", r.color, "is_public", r.isPublic, "is_allow_at", r.isAllowAt, "create_time", r.createTime);
    }

    private JsonObject categoryJson(Circle c, Category k) {
        return Json.object("category_id", k.id, "circle_id", c.id, "name", k.name, "create_time", k.createTime, "sort_id", k.sortId);
    }

    private String pushType(Circle c, Member m, String channelId) {
        if (m == null) return c.notificationType;
        String t = channelId == null ? null : m.pushTypes.get(channelId);
        if (t == null) t = m.pushTypes.get("");
        return t == null ? c.notificationType : t;
    }

    private int unread(Channel ch, String userId) {
        Member m = circleOf(ch).members.get(userId);
        if (m == null) return 0;
        long read = m.read.getOrDefault(ch.id, 0L);
        int n = 0;
        for (Msg msg : ch.messages) {
            if (msg.id > read && !msg.fromUserId.equals(userId)) n++;
        }
        return n;
    }

    private JsonObject channelJson(Channel ch, String userId) {
        Circle c = circleOf(ch);
        JsonObject o = Json.object("channel_id", ch.id, "circle_id", ch.circleId, "category_id", ch.categoryId, "name", ch.name,
                "intro", ch.intro, "is_secret", ch.secret, "create_time", ch.createTime, "sort_id", ch.sortId,
                "unread_count", unread(ch, userId), "notification_type", pushType(c, c.members.get(userId), ch.id));
        o.add("permission", permissionJson(channelPermission(ch, userId)));
        return o;
    }

    private JsonObject circleJson(Circle c, String userId) {
        synchronized (state) {
            Member m = c.members.get(userId);
            int unread = 0;
            for (Channel ch : c.channels.values()) {
                if (canSee(ch, userId)) unread += unread(ch, userId);
            }
            JsonObject o = Json.object("circle_id", c.id, "name", c.name, "avatar_url", c.avatarUrl, "avatar_original_url", c.avatarUrl,
                    "member_count", c.members.size(), "create_time", c.createTime, "default_notification_type", c.notificationType,
                    "unread_count", unread, "is_pin", state.pinned(userId, "circle:" + c.id), "is_push", !"none".equals(pushType(c, m, null)), "user_is_member", m != null);
            for (String[] k : CLASSIFICATIONS) {
                if (k[0].equals(c.classificationId)) o.add("category", Json.object("id", k[0], "name", k[1], "parent_id", k[2]));
            }
            Channel welcome = c.channels.get(c.welcomeChannelId);
            if (welcome != null) o.add("new_user_log_channel", channelJson(welcome, userId));
            for (Channel ch : c.channels.values()) {
                if (m != null && canSee(ch, userId)) {
                    o.add("default_channel", channelJson(ch, userId));
                    break;
                }
            }
            if (m != null) o.add("permission", permissionJson(circlePermission(c, userId)));
            return o;
        }
    }

    private JsonObject messageJson(Circle c, Msg msg) {
        JsonObject o = msg.body.deepCopy();
        o.addProperty("message_id", msg.id);
        o.addProperty("circle_id", c.id);
        o.addProperty("channel_id", msg.channelId);
        o.addProperty("from_user_id", msg.fromUserId);
        o.addProperty("create_time_usec", msg.createUsec);
        o.addProperty("is_featured", msg.featured);
        o.add("from_user", userJson(msg.fromUserId, c));
        return o;
    }

    /**
     * The user's circles as entries of the chat list (/v3/im/chat/list), those changed since the
     * given second: joined, renamed, or with a new message.
     */
    JsonArray chatEntries(String userId, long since) {
        JsonArray a = new JsonArray();
        synchronized (state) {
            for (Circle c : circles.values()) {
                Member m = c.members.get(userId);
                if (m == null) continue;
                Msg last = null;
                for (Channel ch : c.channels.values()) {
                    if (!ch.messages.isEmpty() && canSee(ch, userId)) {
                        Msg x = ch.messages.get(ch.messages.size() - 1);
                        if (last == null || x.id > last.id) last = x;
                    }
                }
                long changed = Math.max(Math.max(c.updateTime, m.joinTime), last == null ? 0 : last.createUsec / 1_000_000);
                if (changed < since) continue;
                JsonObject o = Json.object("type", "circle", "circle_id", c.id,
                        "last_message_time", last == null ? Math.max(c.createTime, m.joinTime) * 1_000_000L : last.createUsec);
                o.add("circle", circleJson(c, userId));
                if (last != null) o.add("last_message", messageJson(c, last));
                a.add(o);
            }
        }
        return a;
    }

    // ---- circles ----

    /** Circles the caller hasn't joined, the biggest first, one page (page from 1) at a time. */
    private Object recommend(Call call) throws Fail {
        synchronized (state) {
            List<Circle> list = new ArrayList<>();
            for (Circle c : circles.values()) {
                if (!c.members.containsKey(call.session.userId) && !c.blacklist.contains(call.session.userId)) list.add(c);
            }
            list.sort((a, b) -> b.members.size() - a.members.size());
            return circlePage(call, list);
        }
    }

    /** The circles a user (user_id) is a member of, as a profile lists them, one page at a time. */
    private Object userCircles(Call call) throws Fail {
        String userId = call.required("user_id");
        if (state.user(userId) == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such user");
        synchronized (state) {
            List<Circle> list = new ArrayList<>();
            for (Circle c : circles.values()) {
                if (c.members.containsKey(userId)) list.add(c);
            }
            return circlePage(call, list);
        }
    }

    /** One page (page from 1, limit a page) of the circles, as the caller sees them, with their count. */
    private JsonObject circlePage(Call call, List<Circle> list) throws Fail {
        int page;
        int limit;
        try {
            page = Integer.parseInt(call.required("page"));
            limit = Integer.parseInt(call.required("limit"));
        } catch (NumberFormatException e) {
            throw new Fail(ServerDispatcher.BAD_PARAM, "page and limit must be numbers");
        }
        if (page < 1 || limit < 1) throw new Fail(ServerDispatcher.BAD_PARAM, "page and limit start at 1");
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            a.add(circleJson(list.get(i), call.session.userId));
        }
        return Json.object("count", list.size(), "list", a);
    }

    private String avatar(Call call) throws Fail {
        String hash = call.param("avatar");
        if (hash == null) return null;
        if (state.upload(hash) == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such image");
        return state.fileUrl(call.request, hash);
    }

    private String classification(Call call) throws Fail {
        String id = call.param("category_id");
        if (id == null) return null;
        for (String[] k : CLASSIFICATIONS) {
            if (k[0].equals(id)) return id;
        }
        throw new Fail(ServerDispatcher.NOT_FOUND, "no such classification");
    }

    /** A new circle owned by the caller, with one channel, "general". */
    private Object create(Call call) throws Fail {
        String name = call.required("name");
        String avatar = avatar(call);
        String classification = classification(call);
        synchronized (state) {
            Circle c = new Circle();
            c.id = newId();
            c.name = name;
            c.avatarUrl = avatar;
            c.classificationId = classification;
            c.ownerId = call.session.userId;
            c.createTime = c.updateTime = now();
            circles.put(c.id, c);
            c.welcomeChannelId = newChannel(c, "general", NO_CATEGORY).id;
            addMember(c, call.session.userId);
            return circleJson(c, call.session.userId);
        }
    }

    private Channel newChannel(Circle c, String name, String categoryId) {
        Channel ch = new Channel();
        ch.id = newId();
        ch.circleId = c.id;
        ch.name = name;
        ch.categoryId = categoryId;
        ch.createTime = now();
        ch.sortId = c.channels.size();
        c.channels.put(ch.id, ch);
        c.updateTime = now();
        return ch;
    }

    /** A new member, announced in the welcome channel. */
    private void addMember(Circle c, String userId) {
        Member m = new Member();
        m.userId = userId;
        m.joinTime = now();
        c.members.put(userId, m);
        Channel welcome = c.channels.get(c.welcomeChannelId);
        if (welcome != null) {
            JsonObject body = Json.object("system_message_type", "join_circle", "text", state.user(userId).name + " joined the circle");
            post(c, welcome, userId, body, null);
        }
    }

    /** Adds the message to the channel and sends it to the members who can see it, but the one in skip. */
    private Msg post(Circle c, Channel ch, String userId, JsonObject body, String skip) {
        Msg m = new Msg();
        m.id = nextMessageId++;
        m.channelId = ch.id;
        m.fromUserId = userId;
        m.createUsec = System.currentTimeMillis() * 1000;
        m.body = body;
        ch.messages.add(m);
        c.members.get(userId).read.put(ch.id, m.id);
        JsonObject json = messageJson(c, m);
        for (String other : c.members.keySet()) {
            if (!other.equals(skip) && canSee(ch, other)) {
                state.send(other, Json.frame("circle_channel_message", Json.object("message", json)));
            }
        }
        return m;
    }

    private Object update(Call call) throws Fail {
        Circle c = circle(call);
        Map<String, String> p = call.params;
        String name = p.containsKey("name") ? call.required("name") : null;
        String avatar = avatar(call);
        String classification = classification(call);
        String type = call.param("default_notification_type");
        if (type != null && !Arrays.asList("all", "at", "none").contains(type)) {
            throw new Fail(ServerDispatcher.BAD_PARAM, "default_notification_type must be all, at or none");
        }
        synchronized (state) {
            require(circlePermission(c, call.session.userId), "manage_circle");
            String welcome = call.param("new_user_log_channel_id");
            if (welcome != null && !c.channels.containsKey(welcome)) throw new Fail(ServerDispatcher.NOT_FOUND, "no such channel");
            if (name != null) c.name = name;
            if (avatar != null) c.avatarUrl = avatar;
            if (classification != null) c.classificationId = classification;
            if (type != null) c.notificationType = type;
            if (welcome != null) c.welcomeChannelId = welcome;
            c.updateTime = now();
            return circleJson(c, call.session.userId);
        }
    }

    private Object delete(Call call) throws Fail {
        Circle c = circle(call);
        synchronized (state) {
            require(circlePermission(c, call.session.userId), "super_admin");
            circles.remove(c.id);
            return null;
        }
    }

    private Object classifications(Call call) {
        String parent = call.param("parent_id") == null ? "0" : call.param("parent_id");
        JsonArray a = new JsonArray();
        for (String[] k : CLASSIFICATIONS) {
            if (k[2].equals(parent)) a.add(Json.object("id", k[0], "name", k[1], "parent_id", k[2]));
        }
        return a;
    }

    // ---- invitations ----

    /** An invitation code to the circle, valid for a week, and its link. */
    private Object invite(Call call) throws Fail {
        Circle c = circle(call);
        synchronized (state) {
            member(c, call.session.userId);
            require(circlePermission(c, call.session.userId), "create_invite_link");
            String code = String.format(Locale.ROOT, "%06x", (nextId++ * 2654435761L) & 0xffffff);
            long create = now();
            invites.put(code, new String[]{c.id, call.session.userId, String.valueOf(create)});
            return invitationJson(code, call);
        }
    }

    private JsonObject invitationJson(String code, Call call) {
        String[] i = invites.get(code);
        long create = Long.parseLong(i[2]);
        JsonObject o = Json.object("invite_id", code, "code", code, "circle_id", i[0], "user_id", i[1],
                "link", "https://prisania.im/c/" + code, "create_time", create, "expire_time", create + 7 * 86400);
        o.add("user", userJson(i[1], null));
        o.add("circle", circleJson(circles.get(i[0]), call.session.userId));
        return o;
    }

    private Object loadInvite(Call call) throws Fail {
        String code = call.required("code");
        synchronized (state) {
            String[] i = invites.get(code);
            if (i == null || !circles.containsKey(i[0]) || Long.parseLong(i[2]) + 7 * 86400 < now()) {
                throw new Fail(ServerDispatcher.NOT_FOUND, "this invitation is invalid or has expired");
            }
            return invitationJson(code, call);
        }
    }

    // ---- members ----

    /** Joins one circle (circle_id) or several (circle_ids, comma-separated); refused to the circle's blacklist. */
    private Object join(Call call) throws Fail {
        String ids = call.param("circle_id") != null ? call.param("circle_id") : call.required("circle_ids");
        synchronized (state) {
            List<Circle> list = new ArrayList<>();
            for (String id : ids.split(",")) {
                if (id.trim().isEmpty()) continue;
                Circle c = circles.get(id.trim());
                if (c == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such circle");
                if (c.blacklist.contains(call.session.userId)) throw new Fail(FORBIDDEN, "you are blocked from this circle");
                list.add(c);
            }
            for (Circle c : list) {
                if (!c.members.containsKey(call.session.userId)) addMember(c, call.session.userId);
            }
            return null;
        }
    }

    private Object quit(Call call) throws Fail {
        Circle c = circle(call);
        synchronized (state) {
            member(c, call.session.userId);
            if (call.session.userId.equals(c.ownerId)) throw new Fail(FORBIDDEN, "the owner can't leave the circle; delete it instead");
            c.members.remove(call.session.userId);
            return null;
        }
    }

    /** Members (optionally of one role) a page at a time, or those whose name or nickname contains "name". */
    private Object members(Call call) throws Fail {
        Circle c = circle(call);
        String roleId = call.param("role_id");
        String search = call.param("name");
        int page = 1;
        int limit = Integer.MAX_VALUE;
        try {
            if (call.param("page") != null) page = Math.max(1, Integer.parseInt(call.param("page")));
            if (call.param("limit") != null) limit = Math.max(1, Integer.parseInt(call.param("limit")));
        } catch (NumberFormatException e) {
            throw new Fail(ServerDispatcher.BAD_PARAM, "page and limit must be numbers");
        }
        synchronized (state) {
            member(c, call.session.userId);
            List<Member> list = new ArrayList<>();
            for (Member m : c.members.values()) {
                State.User u = state.user(m.userId);
                String key = search == null ? null : search.toLowerCase(Locale.ROOT);
                if (roleId != null && !m.roleIds.contains(roleId)) continue;
                if (key != null && !(u.name != null && u.name.toLowerCase(Locale.ROOT).contains(key))
                        && !(m.nickname != null && m.nickname.toLowerCase(Locale.ROOT).contains(key))) continue;
                list.add(m);
            }
            JsonArray a = new JsonArray();
            for (long i = (page - 1) * (long) limit; i < list.size() && a.size() < limit; i++) {
                Member m = list.get((int) i);
                JsonObject o = Json.object("member_id", m.userId, "nickname", m.nickname, "online", state.openSockets(m.userId) > 0);
                o.add("user", userJson(m.userId, null));
                o.add("roles", rolesJson(c, m.roleIds));
                a.add(o);
            }
            return Json.object("count", list.size(), "list", a);
        }
    }

    /** The caller's nickname in the circle; an empty one goes back to the user's name. */
    private Object nickname(Call call) throws Fail {
        Circle c = circle(call);
        synchronized (state) {
            Member m = member(c, call.session.userId);
            require(circlePermission(c, call.session.userId), "edit_nickname");
            m.nickname = call.param("nickname");
            return null;
        }
    }

    private Object removeMember(Call call) throws Fail {
        Circle c = circle(call);
        String userId = call.required("user_id");
        synchronized (state) {
            require(circlePermission(c, call.session.userId), "remove_user");
            member(c, userId);
            if (userId.equals(c.ownerId)) throw new Fail(FORBIDDEN, "the owner can't be removed");
            c.members.remove(userId);
            return null;
        }
    }

    /** Puts a user on the circle's blacklist, removing the member; a blocked user can't join again. */
    private Object block(Call call) throws Fail {
        Circle c = circle(call);
        String userId = call.required("user_id");
        synchronized (state) {
            require(circlePermission(c, call.session.userId), "block_user");
            if (state.user(userId) == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such user");
            if (userId.equals(c.ownerId)) throw new Fail(FORBIDDEN, "the owner can't be blocked");
            c.members.remove(userId);
            c.blacklist.add(userId);
            return null;
        }
    }

    /** The push setting of the circle, or of one of its channels, for the caller: all, at or none. */
    private Object notification(Call call, boolean set) throws Fail {
        synchronized (state) {
            Channel ch = call.param("channel_id") != null ? channel(call) : null;
            Circle c = ch != null ? circleOf(ch) : circle(call);
            Member m = member(c, call.session.userId);
            String key = ch == null ? "" : ch.id;
            if (set) {
                String type = call.required("push_type");
                if (!Arrays.asList("all", "at", "none").contains(type)) throw new Fail(ServerDispatcher.BAD_PARAM, "push_type must be all, at or none");
                m.pushTypes.put(key, type);
                c.updateTime = now();
            }
            return Json.object("circle_id", c.id, "channel_id", ch == null ? null : ch.id, "push_type", pushType(c, m, ch == null ? null : ch.id));
        }
    }

    private Object displayName(Call call) throws Fail {
        Circle c = circle(call);
        String userId = call.required("user_id");
        synchronized (state) {
            if (state.user(userId) == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such user");
            JsonObject user = userJson(userId, c);
            String name = user.has("display_name") ? user.get("display_name").getAsString() : state.user(userId).name;
            JsonObject o = Json.object("display_name", name);
            o.add("user", user);
            return o;
        }
    }

    // ---- categories and channels ----

    private Category category(Circle c, String id) throws Fail {
        Category k = id == null || id.equals(NO_CATEGORY) ? null : c.categories.get(id);
        if (k == null && id != null && !id.equals(NO_CATEGORY)) throw new Fail(ServerDispatcher.NOT_FOUND, "no such category");
        return k;
    }

    private Circle circleOfCategory(String categoryId) throws Fail {
        for (Circle c : circles.values()) {
            if (c.categories.containsKey(categoryId)) return c;
        }
        throw new Fail(ServerDispatcher.NOT_FOUND, "no such category");
    }

    private Object categories(Call call) throws Fail {
        Circle c = circle(call);
        synchronized (state) {
            member(c, call.session.userId);
            JsonArray a = new JsonArray();
            for (Category k : c.categories.values()) a.add(categoryJson(c, k));
            return a;
        }
    }

    private Object addCategory(Call call) throws Fail {
        Circle c = circle(call);
        String name = call.required("name");
        synchronized (state) {
            require(circlePermission(c, call.session.userId), "manage_channel");
            Category k = new Category();
            k.id = newId();
            k.name = name;
            k.createTime = now();
            k.sortId = c.categories.size();
            c.categories.put(k.id, k);
            c.updateTime = now();
            return null;
        }
    }

    private Object updateCategory(Call call) throws Fail {
        String id = call.required("category_id");
        String name = call.required("name");
        synchronized (state) {
            Circle c = circleOfCategory(id);
            require(circlePermission(c, call.session.userId), "manage_channel");
            c.categories.get(id).name = name;
            c.updateTime = now();
            return null;
        }
    }

    /** Deletes a category; its channels stay, without a category. */
    private Object deleteCategory(Call call) throws Fail {
        String id = call.required("category_id");
        synchronized (state) {
            Circle c = circleOfCategory(id);
            require(circlePermission(c, call.session.userId), "manage_channel");
            c.categories.remove(id);
            for (Channel ch : c.channels.values()) {
                if (id.equals(ch.categoryId)) ch.categoryId = NO_CATEGORY;
            }
            c.updateTime = now();
            return null;
        }
    }

    /** The channels the caller can see, those without a category (category "0") first, then each category's. */
    private Object channels(Call call) throws Fail {
        Circle c = circle(call);
        synchronized (state) {
            String userId = call.session.userId;
            member(c, userId);
            JsonArray a = new JsonArray();
            List<String> groups = new ArrayList<>();
            groups.add(NO_CATEGORY);
            groups.addAll(c.categories.keySet());
            for (String group : groups) {
                JsonArray list = new JsonArray();
                for (Channel ch : c.channels.values()) {
                    if (group.equals(ch.categoryId) && canSee(ch, userId)) list.add(channelJson(ch, userId));
                }
                if (group.equals(NO_CATEGORY) && list.size() == 0) continue;
                JsonObject o = Json.object("open", true, "channels", list);
                if (!group.equals(NO_CATEGORY)) o.add("category", categoryJson(c, c.categories.get(group)));
                a.add(o);
            }
            return a;
        }
    }

    /** A channel; a private one (is_private 1) is seen only by the roles in allow_role_ids. */
    private Object addChannel(Call call) throws Fail {
        Circle c = circle(call);
        String name = call.required("name");
        synchronized (state) {
            require(circlePermission(c, call.session.userId), "manage_channel");
            Channel ch = newChannel(c, name, category(c, call.param("category_id")) == null ? NO_CATEGORY : call.param("category_id"));
            ch.secret = "1".equals(call.param("is_private"));
            if (call.param("allow_role_ids") != null) {
                for (String r : call.param("allow_role_ids").split(",")) {
                    if (c.roles.containsKey(r.trim())) ch.allowRoleIds.add(r.trim());
                }
            }
            return channelJson(ch, call.session.userId);
        }
    }

    private Object updateChannel(Call call) throws Fail {
        Map<String, String> p = call.params;
        String name = p.containsKey("name") ? call.required("name") : null;
        synchronized (state) {
            Channel ch = channel(call);
            Circle c = circleOf(ch);
            require(channelPermission(ch, call.session.userId), "manage_channel");
            String categoryId = call.param("category_id");
            category(c, categoryId);
            if (name != null) ch.name = name;
            if (p.containsKey("intro")) ch.intro = call.param("intro");
            if (categoryId != null) ch.categoryId = categoryId;
            c.updateTime = now();
            return null;
        }
    }

    private Object deleteChannel(Call call) throws Fail {
        synchronized (state) {
            Channel ch = channel(call);
            Circle c = circleOf(ch);
            require(channelPermission(ch, call.session.userId), "manage_channel");
            c.channels.remove(ch.id);
            if (ch.id.equals(c.welcomeChannelId)) c.welcomeChannelId = null;
            c.updateTime = now();
            return null;
        }
    }

    /** Puts the channels named in channel_ids (comma-separated, of one circle) in that order. */
    private Object sortChannels(Call call) throws Fail {
        String[] ids = call.required("channel_ids").split(",");
        synchronized (state) {
            Circle c = null;
            for (Circle x : circles.values()) {
                if (x.channels.containsKey(ids[0].trim())) c = x;
            }
            if (c == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such channel");
            require(circlePermission(c, call.session.userId), "manage_channel");
            Map<String, Channel> sorted = new LinkedHashMap<>();
            for (String id : ids) {
                Channel ch = c.channels.get(id.trim());
                if (ch == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such channel");
                sorted.put(ch.id, ch);
            }
            sorted.putAll(c.channels);
            c.channels.clear();
            c.channels.putAll(sorted);
            int i = 0;
            for (Channel ch : c.channels.values()) ch.sortId = i++;
            return null;
        }
    }

    // ---- roles ----

    private Role role(Circle c, String id) throws Fail {
        Role r = c.roles.get(id);
        if (r == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such role");
        return r;
    }

    private static String color(Call call) throws Fail {
        String color = call.param("color") == null ? "99aab5" : call.param("color").replace("#", "");
        if (!color.matches("[0-9a-fA-F]{6}")) throw new Fail(ServerDispatcher.BAD_PARAM, "color must be 6 hex digits");
        return color;
    }

    /** A role that grants nothing until its permissions are set. */
    private Object addRole(Call call) throws Fail {
        Circle c = circle(call);
        String name = call.required("name");
        String color = color(call);
        synchronized (state) {
            require(circlePermission(c, call.session.userId), "manage_role");
            Role r = new Role();
            r.id = newId();
            r.name = name;
            r.color = color;
            r.isPublic = "1".equals(call.param("is_public")) ? "1" : "0";
            r.isAllowAt = "1".equals(call.param("is_allow_at")) ? "1" : "0";
            r.createTime = now();
            c.roles.put(r.id, r);
            return roleJson(c, r);
        }
    }

    private Object roles(Call call) throws Fail {
        Circle c = circle(call);
        synchronized (state) {
            member(c, call.session.userId);
            return rolesJson(c, null);
        }
    }

    private Object userRoles(Call call) throws Fail {
        Circle c = circle(call);
        synchronized (state) {
            member(c, call.session.userId);
            return rolesJson(c, member(c, call.required("user_id")).roleIds);
        }
    }

    /** Sets the member's roles to those in role_id (comma-separated; empty for none). */
    private Object setMemberRoles(Call call) throws Fail {
        Circle c = circle(call);
        String userId = call.required("user_id");
        String ids = call.param("role_id");
        synchronized (state) {
            require(circlePermission(c, call.session.userId), "manage_role");
            Member m = member(c, userId);
            Set<String> set = new LinkedHashSet<>();
            if (ids != null) {
                for (String id : ids.split(",")) set.add(role(c, id.trim()).id);
            }
            m.roleIds.clear();
            m.roleIds.addAll(set);
            return null;
        }
    }

    // ---- permissions ----

    /**
     * The settings (0, 1 or 2 each) of a role in the circle (circle_id, role_id), or of a role or
     * a member in a channel (channel_id with role_id or user_id).
     */
    private Map<String, Integer> settings(Call call, boolean create) throws Fail {
        String roleId = call.param("role_id");
        if (call.param("channel_id") != null) {
            Channel ch = channel(call);
            Circle c = circleOf(ch);
            if (roleId != null) {
                if (!EVERYONE.equals(roleId)) role(c, roleId);
                return create ? ch.rolePermissions.computeIfAbsent(roleId, k -> new HashMap<>())
                        : ch.rolePermissions.getOrDefault(roleId, new HashMap<>());
            }
            String userId = call.required("user_id");
            member(c, userId);
            return create ? ch.userPermissions.computeIfAbsent(userId, k -> new HashMap<>())
                    : ch.userPermissions.getOrDefault(userId, new HashMap<>());
        }
        Circle c = circle(call);
        if (roleId == null) throw new Fail(ServerDispatcher.BAD_PARAM, "missing parameter: role_id");
        return role(c, roleId).permissions;
    }

    private void requireSettingsRight(Call call) throws Fail {
        if (call.param("channel_id") != null) {
            require(channelPermission(channel(call), call.session.userId), "manage_channel_premission");
        } else {
            require(circlePermission(circle(call), call.session.userId), "manage_role");
        }
    }

    private static JsonObject settingsJson(Map<String, Integer> s) {
        JsonObject circle = new JsonObject();
        JsonObject basic = new JsonObject();
        JsonObject channel = new JsonObject();
        for (String k : CIRCLE_KEYS) circle.addProperty(k, s.getOrDefault(k, 2));
        for (String k : BASIC_KEYS) basic.addProperty(k, s.getOrDefault(k, 2));
        for (String k : CHANNEL_KEYS) channel.addProperty(k, s.getOrDefault(k, 2));
        return Json.object("permission", Json.object("circle_permission", circle, "basic_permission", basic, "channel_permission", channel));
    }

    private Object permission(Call call) throws Fail {
        synchronized (state) {
            Circle c = call.param("channel_id") != null ? circleOf(channel(call)) : circle(call);
            member(c, call.session.userId);
            return settingsJson(settings(call, false));
        }
    }

    /** Sets the fields permission[KEY] = 0, 1 or 2 of the role or member named as in permission/get. */
    private Object setPermission(Call call) throws Fail {
        synchronized (state) {
            requireSettingsRight(call);
            Map<String, Integer> s = settings(call, true);
            Set<String> keys = new HashSet<>(CIRCLE_KEYS);
            keys.addAll(BASIC_KEYS);
            keys.addAll(CHANNEL_KEYS);
            Map<String, Integer> changes = new HashMap<>();
            for (Map.Entry<String, String> e : call.params.entrySet()) {
                String k = e.getKey();
                if (!k.startsWith("permission[") || !k.endsWith("]")) continue;
                k = k.substring("permission[".length(), k.length() - 1);
                if (!keys.contains(k) || !Arrays.asList("0", "1", "2").contains(e.getValue())) {
                    throw new Fail(ServerDispatcher.BAD_PARAM, "permission[" + k + "] must be 0, 1 or 2");
                }
                changes.put(k, Integer.parseInt(e.getValue()));
            }
            s.putAll(changes);
            return settingsJson(s);
        }
    }

    /** The roles (other than @everyone) and members that have settings in the channel. */
    private Object permissionSetList(Call call) throws Fail {
        synchronized (state) {
            Channel ch = channel(call);
            Circle c = circleOf(ch);
            member(c, call.session.userId);
            JsonArray roles = new JsonArray();
            for (String id : ch.rolePermissions.keySet()) {
                if (c.roles.containsKey(id)) roles.add(roleJson(c, c.roles.get(id)));
            }
            JsonArray users = new JsonArray();
            for (String id : ch.userPermissions.keySet()) {
                if (state.user(id) != null) users.add(userJson(id, null));
            }
            return Json.object("role_list", roles, "user_list", users);
        }
    }

    // ---- channel messages ----

    private Msg message(Call call) throws Fail {
        return message(call.required("message_id"));
    }

    private Msg message(String messageId) throws Fail {
        long id;
        try {
            id = Long.parseLong(messageId);
        } catch (NumberFormatException e) {
            throw new Fail(ServerDispatcher.BAD_PARAM, "message ids are numbers");
        }
        for (Circle c : circles.values()) {
            for (Channel ch : c.channels.values()) {
                for (Msg m : ch.messages) {
                    if (m.id == id) return m;
                }
            }
        }
        throw new Fail(ServerDispatcher.NOT_FOUND, "no such message");
    }

    private Channel channelOf(Msg m) {
        for (Circle c : circles.values()) {
            if (c.channels.containsKey(m.channelId)) return c.channels.get(m.channelId);
        }
        return null;
    }

    /** Newest first, limit at a time, older than before_message_id when given; members who may not read the history see messages since they joined. */
    private JsonObject page(Circle c, List<Msg> all, Call call, String userId) throws Fail {
        long before = Long.MAX_VALUE;
        int limit = 20;
        try {
            if (call.param("before_message_id") != null) before = Long.parseLong(call.param("before_message_id"));
            if (call.param("limit") != null) limit = Math.max(1, Integer.parseInt(call.param("limit")));
        } catch (NumberFormatException e) {
            throw new Fail(ServerDispatcher.BAD_PARAM, "before_message_id and limit must be numbers");
        }
        JsonArray a = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && a.size() < limit; i--) {
            Msg m = all.get(i);
            if (m.id >= before) continue;
            Channel ch = c.channels.get(m.channelId);
            if (channelPermission(ch, userId).get("view_history_message") == 0
                    && m.createUsec / 1_000_000 < c.members.get(userId).joinTime) continue;
            String itemType = call.param("item_type");
            if (itemType != null && !(m.body.has("item_type") && itemType.equals(m.body.get("item_type").getAsString()))) continue;
            a.add(messageJson(c, m));
        }
        return Json.object("messages", a);
    }

    private Object messages(Call call) throws Fail {
        synchronized (state) {
            Channel ch = channel(call);
            if (!canSee(ch, call.session.userId)) throw new Fail(FORBIDDEN, "you can't see this channel");
            return page(circleOf(ch), ch.messages, call, call.session.userId);
        }
    }

    private Object featuredMessages(Call call) throws Fail {
        Circle c = circle(call);
        synchronized (state) {
            member(c, call.session.userId);
            List<Msg> all = new ArrayList<>();
            for (Channel ch : c.channels.values()) {
                if (!canSee(ch, call.session.userId)) continue;
                for (Msg m : ch.messages) {
                    if (m.featured) all.add(m);
                }
            }
            all.sort((a, b) -> Long.compare(a.id, b.id));
            return page(c, all, call, call.session.userId);
        }
    }

    /** Sends a text, an image (its upload hash), a file (file_id), a share or an item, maybe as a reply. */
    private Object send(Call call) throws Fail {
        synchronized (state) {
            Channel ch = channel(call);
            Circle c = circleOf(ch);
            String userId = call.session.userId;
            member(c, userId);
            Map<String, Integer> p = channelPermission(ch, userId);
            require(p, "visit_channel");
            require(p, "send_message");
            JsonObject body = new JsonObject();
            String text = call.param("text");
            if (text != null) body.addProperty("text", text);
            String image = call.param("image");
            String file = call.param("file");
            if (image != null) {
                require(p, "send_image");
                State.Upload u = state.upload(image);
                if (u == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such image");
                String url = state.fileUrl(call.request, u.hash);
                body.addProperty("item_type", "image");
                body.add("image", Json.object("original_img_url", url, "thumbnail_img_url", url, "hash", u.hash));
            } else if (file != null) {
                require(p, "send_file");
                State.Upload u = state.upload(file);
                if (u == null) throw new Fail(ServerDispatcher.NOT_FOUND, "no such file");
                body.addProperty("item_type", "file");
                body.add("file", Json.object("file_id", u.hash, "url", state.fileUrl(call.request, u.hash), "mime", u.contentType,
                        "local_name", u.fileName, "size", u.bytes.length));
            } else if (call.param("share_url") != null) {
                require(p, "send_link");
                body.addProperty("item_type", "share");
                body.add("share", Json.object("share_id", call.param("share_id"), "title", call.param("share_title"),
                        "url", call.param("share_url"), "summary", call.param("share_summary"), "picture_url", call.param("share_picture_url")));
            } else if (call.param("item_type") != null) {
                body.addProperty("item_type", call.param("item_type"));
                body.addProperty("item_id", call.param("item_id"));
                if ("name_card".equals(call.param("item_type")) && state.user(call.param("item_id")) != null) {
                    body.add("user", userJson(call.param("item_id"), null));
                }
                Circle invited = circles.get(call.param("item_id"));
                if ("circle_invitation".equals(call.param("item_type")) && invited != null) {
                    body.addProperty("text", state.user(userId).name + " invites you to join " + invited.name);
                    body.addProperty("group_name", invited.name);
                    body.addProperty("group_avatar", invited.avatarUrl);
                }
            } else if (text == null) {
                throw new Fail(ServerDispatcher.BAD_PARAM, "empty message");
            }
            String reply = call.param("reply_message_id");
            if (reply != null) {
                require(p, "send_reply");
                Msg r = message(reply);
                JsonObject quoted = Json.object("message_id", r.id, "text", r.body.has("text") ? r.body.get("text").getAsString() : null);
                quoted.add("user", userJson(r.fromUserId, c));
                body.add("reply_message", quoted);
            }
            return messageJson(c, post(c, ch, userId, body, userId));
        }
    }

    /** Posts an area's item (e.g. a red packet) to channel_id as the user, who must be able to send there; returns the message. */
    JsonObject postItem(String channelId, String userId, JsonObject body) throws Fail {
        synchronized (state) {
            Channel ch = channel(new Call(null, Collections.singletonMap("channel_id", channelId)));
            Circle c = circleOf(ch);
            member(c, userId);
            require(channelPermission(ch, userId), "send_message");
            return messageJson(c, post(c, ch, userId, body, userId));
        }
    }

    private Object haveRead(Call call) throws Fail {
        synchronized (state) {
            Msg m = message(call);
            Channel ch = channelOf(m);
            Member member = member(circleOf(ch), call.session.userId);
            member.read.merge(ch.id, m.id, Math::max);
            return null;
        }
    }

    private Object haveReadAll(Call call) throws Fail {
        Circle c = circle(call);
        synchronized (state) {
            Member member = member(c, call.session.userId);
            for (Channel ch : c.channels.values()) {
                if (!ch.messages.isEmpty()) member.read.put(ch.id, ch.messages.get(ch.messages.size() - 1).id);
            }
            return null;
        }
    }

    /** The sender may delete a message; others need manage_message in its channel. */
    private Object deleteMessage(Call call) throws Fail {
        synchronized (state) {
            Msg m = message(call);
            Channel ch = channelOf(m);
            if (!m.fromUserId.equals(call.session.userId)) require(channelPermission(ch, call.session.userId), "manage_message");
            ch.messages.remove(m);
            return null;
        }
    }

    private Object setFeatured(Call call) throws Fail {
        String featured = call.required("is_featured");
        synchronized (state) {
            Msg m = message(call);
            require(channelPermission(channelOf(m), call.session.userId), "manage_message");
            m.featured = "1".equals(featured);
            return null;
        }
    }

    /** Deletes a member's messages of the last 6_hours, 24_hours or 7_days in every channel of the circle. */
    private Object deleteMemberMessages(Call call) throws Fail {
        Circle c = circle(call);
        String userId = call.required("user_id");
        String span = call.required("time_type");
        Map<String, Long> spans = new HashMap<>();
        spans.put("6_hours", 6 * 3600L);
        spans.put("24_hours", 24 * 3600L);
        spans.put("7_days", 7 * 86400L);
        if (!spans.containsKey(span)) throw new Fail(ServerDispatcher.BAD_PARAM, "time_type must be 6_hours, 24_hours or 7_days");
        synchronized (state) {
            require(circlePermission(c, call.session.userId), "manage_message");
            long since = (now() - spans.get(span)) * 1_000_000L;
            int n = 0;
            for (Channel ch : c.channels.values()) {
                int before = ch.messages.size();
                ch.messages.removeIf(m -> m.fromUserId.equals(userId) && m.createUsec >= since);
                n += before - ch.messages.size();
            }
            // code 0 with a message of its own: the app shows it
            throw new Fail(ServerDispatcher.OK, n + " messages deleted");
        }
    }
}
