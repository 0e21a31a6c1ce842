// Stand-in for the app's backend (used by tests and the start command): group chats, their members, settings, join conditions, invitations and messages.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Group chats. A group has an admin (its creator until handed over or gone), members in the order
 * they joined (each with a member_id that pages the member list) and messages (ids growing across
 * all groups); a member's message goes to the other members' sockets as group_message, and so do
 * the system messages of the group's creation, each join and each rename (change_group_name). Each group
 * has a Group ID (unique_id) that its link and QR code name; the server gives one, which the admin
 * may change once. A private group (is_private "1") takes new members through its admin's
 * invitations only. A group with a join condition (an amount of a coin, or a worth in US dollars
 * of one coin or of the whole custodial wallet) takes only users whose balances meet it, so its
 * members' invitations go to the invitee as an im_group_invitation message in their one-to-one
 * chat, which the invitee accepts; other invitations add the invitee at once. A non-admin can't
 * rename a group of 30 or more members.
 */
final class Groups {

    /** Members in a group's own answer; the member list pages on from the last of them. */
    private static final int PAGE = 20;
    private static final int BIG_GROUP = 30;
    private static final String CONDITION = "join_require_coin";

    private static final class Group {
        final String id;
        final String creatorId;
        String adminId;
        String name = "";
        String intro = "";
        String uniqueId;
        /** Seconds when the admin set the Group ID; 0 while it is the one the server gave. */
        long uniqueIdTime;
        boolean isPrivate;
        boolean linksInBigGroup;
        String joinCoin = "";
        BigDecimal joinAmount = BigDecimal.ZERO;
        BigDecimal joinWorth = BigDecimal.ZERO;
        /** Seconds of the last change the members' chat lists show. */
        long changed;
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();

        Group(String id, String creatorId) {
            this.id = id;
            this.creatorId = creatorId;
            this.adminId = creatorId;
        }
    }

    private static final class Member {
        final long memberId;
        final String userId;
        boolean pin;
        boolean push = true;
        /** The newest message the member has read. */
        long readId;
        long changed = now();

        Member(long memberId, String userId) {
            this.memberId = memberId;
            this.userId = userId;
        }
    }

    private static final class Invitation {
        final String id;
        final String groupId;
        final String fromId;
        final String toId;
        long acceptTime;

        Invitation(String id, String groupId, String fromId, String toId) {
            this.id = id;
            this.groupId = groupId;
            this.fromId = fromId;
            this.toId = toId;
        }
    }

    private final State state;
    private final Chats chats;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Invitation> invitations = new LinkedHashMap<>();
    private long nextGroupId = 1;
    private long nextMemberId = 1;
    private long nextMessageId = 1;
    private long nextInvitationId = 1;
    /** A group's candy in its answer, and what a user's joining sends them (Candy's). */
    Function<String, JsonObject> candyOf = groupId -> null;
    BiConsumer<String, String> onJoin = (groupId, userId) -> { };

    Groups(ServerDispatcher d, State state, Chats chats) {
        this.state = state;
        this.chats = chats;
        d.authed("POST /v1/im/group/add", this::create);
        d.authed("GET /v1/im/group/get", this::get);
        d.authed("POST /v1/im/group/update", this::update);
        d.authed("POST /v1/im/group/cancel_join_require", this::cancelCondition);
        d.authed("POST /v1/im/group/invite", this::invite);
        d.authed("GET /v1/im/group/invitation/get", this::invitation);
        d.authed("POST /v1/im/group/invitation/accept", this::accept);
        d.authed("POST /v1/im/group/join", this::join);
        d.authed("POST /v1/im/group/quit", this::quit);
        d.authed("GET /v1/im/group/member/list", this::members);
        d.authed("GET /v2/im/group/member/search", this::search);
        d.authed("POST /v1/im/group/member/delete", this::removeMember);
        d.authed("POST /v1/im/group/member/delete_group_message", this::deleteMemberMessages);
        d.authed("POST /v1/im/group/admin/transfer", this::transferAdmin);
        // a group's pin here, the other chats' in Chats
        d.authed("POST /v1/im/chat/pin/set", call -> call.param("group_id") != null ? flag(call, "is_pin") : chats.pin(call));
        d.authed("POST /v1/im/chat/push/set", call -> flag(call, "is_push"));
        d.authed("POST /v1/im/group_message/add", this::send);
        d.authed("GET /v1/im/group_message/list", this::history);
        d.authed("POST /v1/im/group_message/have_read", this::haveRead);
        d.authed("POST /v1/im/group_message/typing", this::typing);
        d.prefix("GET /v1/im/group/qrcode", this::qrCode);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static ServerDispatcher.Fail fail(int code, String message) {
        return new ServerDispatcher.Fail(code, message);
    }

    // ---- groups ----

    /** Makes a group of the caller (its admin) and the friends in user_id_list (comma-separated). */
    private synchronized Object create(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String me = call.session.userId;
        List<String> ids = friends(me, call.required("user_id_list"));
        Group g = new Group(String.valueOf(nextGroupId++), me);
        g.name = call.param("name") == null ? "" : call.param("name");
        g.uniqueId = "group" + (100000 + Long.parseLong(g.id));
        g.changed = now();
        groups.put(g.id, g);
        add(g, me);
        for (String id : ids) add(g, id);
        post(g, me, system(me, "created the group", "create_group"));
        return json(g, me, call.request);
    }

    /** The users of a comma-separated id list, each a friend of the caller. */
    private List<String> friends(String me, String list) throws ServerDispatcher.Fail {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : list.split(",")) {
            if (id.trim().isEmpty() || id.trim().equals(me)) continue;
            if (!state.areFriends(me, id.trim())) throw fail(ServerDispatcher.BAD_PARAM, "you can only add your friends");
            ids.add(id.trim());
        }
        if (ids.isEmpty()) throw fail(ServerDispatcher.BAD_PARAM, "no one to add");
        return new ArrayList<>(ids);
    }

    private void add(Group g, String userId) {
        g.members.put(userId, new Member(nextMemberId++, userId));
    }

    /** A system message that the user did something, e.g. joined. */
    private JsonObject system(String userId, String what, String type) {
        return Json.object("text", state.user(userId).name + " " + what, "system_message_type", type);
    }

    /** The user joins and the group is told. */
    private void join(Group g, String userId) {
        add(g, userId);
        post(g, userId, system(userId, "joined the group", "join_group"));
        onJoin.accept(g.id, userId);
    }

    /** A group by group_id (its members only) or, for anyone, by its Group ID (unique_id). */
    private synchronized Object get(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = call.param("group_id") != null ? memberGroup(call) : byUniqueId(call.required("unique_id"));
        return Json.object("group", json(g, call.session.userId, call.request));
    }

    /** The group that group_id names, of which the caller is a member. */
    private Group memberGroup(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = groups.get(call.required("group_id"));
        if (g == null || !g.members.containsKey(call.session.userId)) throw fail(ServerDispatcher.NOT_FOUND, "no such group");
        return g;
    }

    private Group byUniqueId(String uniqueId) throws ServerDispatcher.Fail {
        for (Group g : groups.values()) {
            if (g.uniqueId.equalsIgnoreCase(uniqueId)) return g;
        }
        throw fail(ServerDispatcher.NOT_FOUND, "no such group");
    }

    private void admin(Group g, String userId) throws ServerDispatcher.Fail {
        if (!userId.equals(g.adminId)) throw fail(ServerDispatcher.BAD_PARAM, "only the group's admin can do this");
    }

    /**
     * Changes the fields sent: name (by a non-admin only below 30 members; the other members get a
     * change_group_name message), and, by the admin, intro, unique_id (once, 6 characters or
     * more), is_private, click_url_in_big_group ("1" or "0") and the join condition (a coin, with
     * an amount or a USDT worth; no coin with a worth means the whole wallet).
     */
    private synchronized Object update(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = memberGroup(call);
        String me = call.session.userId;
        Map<String, String> p = call.params;
        if (p.containsKey("name")) {
            String name = call.required("name");
            if (!me.equals(g.adminId) && g.members.size() >= BIG_GROUP) {
                throw fail(ServerDispatcher.BAD_PARAM, "only the admin can rename a group of " + BIG_GROUP + " or more members");
            }
            g.name = name;
            JsonObject m = system(me, "changed the group name to " + name, "change_group_name");
            m.add("group", Json.object("group_id", g.id, "name", name));
            post(g, me, m);
        }
        for (String field : new String[]{"intro", "unique_id", "is_private", "click_url_in_big_group", CONDITION}) {
            if (p.containsKey(field)) admin(g, me);
        }
        if (p.containsKey("intro")) g.intro = p.get("intro").trim();
        if (p.containsKey("unique_id")) {
            String uniqueId = call.required("unique_id");
            if (g.uniqueIdTime > 0) throw fail(ServerDispatcher.BAD_PARAM, "the group ID can be set only once");
            if (uniqueId.length() < 6) throw fail(ServerDispatcher.BAD_PARAM, "the group ID needs 6 characters or more");
            for (Group other : groups.values()) {
                if (other != g && other.uniqueId.equalsIgnoreCase(uniqueId)) throw fail(ServerDispatcher.TAKEN, "this group ID is taken");
            }
            g.uniqueId = uniqueId;
            g.uniqueIdTime = now();
        }
        if (p.containsKey("is_private")) g.isPrivate = oneOrZero(call, "is_private");
        if (p.containsKey("click_url_in_big_group")) g.linksInBigGroup = oneOrZero(call, "click_url_in_big_group");
        if (p.containsKey(CONDITION)) {
            BigDecimal amount = amount(call, "join_require_coin_amount");
            BigDecimal worth = amount(call, "join_require_coin_usdt_worth");
            String coin = p.get(CONDITION).trim().toLowerCase(Locale.ROOT);
            if (amount.signum() == 0 && worth.signum() == 0) throw fail(ServerDispatcher.BAD_PARAM, "set an amount or a worth above 0");
            if (coin.isEmpty() && amount.signum() > 0) throw fail(ServerDispatcher.BAD_PARAM, "an amount needs a coin");
            g.joinCoin = coin;
            g.joinAmount = amount;
            g.joinWorth = amount.signum() > 0 ? BigDecimal.ZERO : worth;
        }
        g.changed = now();
        return null;
    }

    private static boolean oneOrZero(ServerDispatcher.Call call, String field) throws ServerDispatcher.Fail {
        String v = call.required(field);
        if (!v.equals("1") && !v.equals("0")) throw fail(ServerDispatcher.BAD_PARAM, field + " must be 1 or 0");
        return v.equals("1");
    }

    /** A non-negative number, 0 when the field is left out. */
    private static BigDecimal amount(ServerDispatcher.Call call, String field) throws ServerDispatcher.Fail {
        try {
            BigDecimal v = call.param(field) == null ? BigDecimal.ZERO : new BigDecimal(call.param(field));
            if (v.signum() < 0) throw fail(ServerDispatcher.BAD_PARAM, field + " must not be negative");
            return v;
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, field + " must be a number");
        }
    }

    private synchronized Object cancelCondition(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = memberGroup(call);
        admin(g, call.session.userId);
        g.joinCoin = "";
        g.joinAmount = g.joinWorth = BigDecimal.ZERO;
        return null;
    }

    private boolean hasCondition(Group g) {
        return g.joinAmount.signum() > 0 || g.joinWorth.signum() > 0;
    }

    /** Refuses a user whose custodial balances don't meet the group's join condition. */
    private void checkCondition(Group g, String userId) throws ServerDispatcher.Fail {
        String coin = g.joinCoin.toUpperCase(Locale.ROOT);
        if (g.joinAmount.signum() > 0 && state.balance(userId, g.joinCoin).compareTo(g.joinAmount) < 0) {
            throw fail(ServerDispatcher.BAD_PARAM, "you need to hold " + g.joinAmount.toPlainString() + " " + coin + " to join this group");
        }
        if (g.joinWorth.signum() > 0 && Wallet.usdWorth(state, userId, g.joinCoin).compareTo(g.joinWorth) < 0) {
            throw fail(ServerDispatcher.BAD_PARAM, "you need to hold " + g.joinWorth.toPlainString() + " USDT worth"
                    + (coin.isEmpty() ? "" : " of " + coin) + " to join this group");
        }
    }

    // ---- members ----

    /**
     * Adds the caller's friends in user_id (comma-separated) to the group; in a private group the
     * admin alone may. To a group with a join condition they are invited instead.
     */
    private synchronized Object invite(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = memberGroup(call);
        String me = call.session.userId;
        if (g.isPrivate && !me.equals(g.adminId)) throw fail(ServerDispatcher.BAD_PARAM, "only the admin can invite members to a private group");
        for (String id : friends(me, call.required("user_id"))) {
            if (g.members.containsKey(id)) continue;
            if (!hasCondition(g)) {
                join(g, id);
                continue;
            }
            Invitation inv = new Invitation(String.valueOf(nextInvitationId++), g.id, me, id);
            invitations.put(inv.id, inv);
            chats.deliver(me, id, Json.object("item_type", "im_group_invitation", "item_id", g.id,
                    "text", state.user(me).name + " invites you to join " + (g.name.isEmpty() ? "a group" : g.name),
                    "im_group_invitation", Json.object("invitation_id", inv.id, "group", Json.object("group_id", g.id, "name", g.name,
                            "unique_id", g.uniqueId, "member_count", g.members.size()))));
        }
        g.changed = now();
        return json(g, me, call.request);
    }

    /** An invitation, to the user who sent it or the one it invites. */
    private synchronized Object invitation(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Invitation inv = invitationOf(call);
        Group g = groups.get(inv.groupId);
        if (g == null) throw fail(ServerDispatcher.NOT_FOUND, "this group is gone");
        return Json.object("invitation", Json.object("invitation_id", inv.id, "accept_time", inv.acceptTime, "deny_time", 0,
                "group", json(g, call.session.userId, call.request)));
    }

    private Invitation invitationOf(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Invitation inv = invitations.get(call.required("invitation_id"));
        String me = call.session.userId;
        if (inv == null || !me.equals(inv.fromId) && !me.equals(inv.toId)) throw fail(ServerDispatcher.NOT_FOUND, "no such invitation");
        return inv;
    }

    /** The invitee joins, if their balances meet the join condition. */
    private synchronized Object accept(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Invitation inv = invitationOf(call);
        if (!inv.toId.equals(call.session.userId)) throw fail(ServerDispatcher.BAD_PARAM, "this invitation is not for you");
        Group g = groups.get(inv.groupId);
        if (g == null) throw fail(ServerDispatcher.NOT_FOUND, "this group is gone");
        if (!g.members.containsKey(inv.toId)) {
            checkCondition(g, inv.toId);
            join(g, inv.toId);
        }
        if (inv.acceptTime == 0) inv.acceptTime = now();
        return null;
    }

    /** Joins the group of the Group ID (a link or QR code): not a private one, and only meeting its join condition. */
    private synchronized Object join(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = byUniqueId(call.required("unique_id"));
        String me = call.session.userId;
        if (!g.members.containsKey(me)) {
            if (g.isPrivate) throw fail(ServerDispatcher.BAD_PARAM, "this group takes new members by invitation only");
            checkCondition(g, me);
            join(g, me);
        }
        return json(g, me, call.request);
    }

    /** The caller leaves; an admin hands the group to the longest-standing member, and the last member's leaving ends it. */
    private synchronized Object quit(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = memberGroup(call);
        remove(g, call.session.userId);
        return Json.object("group_id", g.id);
    }

    private void remove(Group g, String userId) {
        g.members.remove(userId);
        g.changed = now();
        if (g.members.isEmpty()) groups.remove(g.id);
        else if (userId.equals(g.adminId)) g.adminId = g.members.keySet().iterator().next();
    }

    /** A page of the members, in the order they joined, after last_member_id (from the first when left out). */
    private synchronized Object members(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = memberGroup(call);
        long after;
        int limit;
        try {
            after = call.param("last_member_id") == null ? 0 : Long.parseLong(call.param("last_member_id"));
            limit = call.param("limit") == null ? PAGE : Integer.parseInt(call.param("limit"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "last_member_id and limit must be numbers");
        }
        JsonArray list = new JsonArray();
        for (Member m : g.members.values()) {
            if (m.memberId > after && list.size() < limit) list.add(member(m));
        }
        return Json.object("members", list);
    }

    /** One page (page from 1, page_size members) of the members whose name holds name, ignoring case. */
    private synchronized Object search(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = memberGroup(call);
        String name = call.required("name").toLowerCase(Locale.ROOT);
        int page;
        int size;
        try {
            page = Integer.parseInt(call.required("page"));
            size = Integer.parseInt(call.required("page_size"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "page and page_size must be numbers");
        }
        JsonArray list = new JsonArray();
        int skip = (page - 1) * size;
        for (Member m : g.members.values()) {
            if (!state.user(m.userId).name.toLowerCase(Locale.ROOT).contains(name) || skip-- > 0) continue;
            if (list.size() < size) list.add(member(m));
        }
        return Json.object("list", list);
    }

    /** The admin removes another member. */
    private synchronized Object removeMember(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = memberGroup(call);
        String userId = otherMember(g, call);
        remove(g, userId);
        return null;
    }

    /** The admin names another member by user_id. */
    private String otherMember(Group g, ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        admin(g, call.session.userId);
        String userId = call.required("user_id");
        if (userId.equals(call.session.userId)) throw fail(ServerDispatcher.BAD_PARAM, "not yourself");
        if (!g.members.containsKey(userId)) throw fail(ServerDispatcher.NOT_FOUND, "no such member");
        return userId;
    }

    /** The admin deletes what another member wrote in the group in the last 24 hours. */
    private synchronized Object deleteMemberMessages(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = memberGroup(call);
        String userId = otherMember(g, call);
        long since = (System.currentTimeMillis() - 24 * 3600_000L) * 1000;
        g.messages.removeIf(m -> m.get("from_user_id").getAsString().equals(userId) && m.get("create_time_usec").getAsLong() >= since);
        return null;
    }

    private synchronized Object transferAdmin(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = memberGroup(call);
        admin(g, call.session.userId);
        String userId = call.required("transfer_user_id");
        if (!g.members.containsKey(userId)) throw fail(ServerDispatcher.NOT_FOUND, "no such member");
        g.adminId = userId;
        g.changed = now();
        return null;
    }

    /** Pins (is_pin) or mutes (is_push 0) the group's chat for the caller; 1 or 0. */
    private synchronized Object flag(ServerDispatcher.Call call, String field) throws ServerDispatcher.Fail {
        Member m = memberGroup(call).members.get(call.session.userId);
        boolean on = oneOrZero(call, field);
        if (field.equals("is_pin")) m.pin = on;
        else m.push = on;
        m.changed = now();
        return null;
    }

    // ---- messages ----

    /**
     * Sends text (with reply_message_id, a message of the group it quotes), an image or voice
     * (voice_duration) by its upload's hash, or a file by its file_id, to the group.
     */
    private synchronized Object send(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = memberGroup(call);
        JsonObject m = new JsonObject();
        if (call.param("text") != null) {
            m.addProperty("text", call.param("text"));
        } else if (call.param("image") != null) {
            State.Upload image = upload(call.param("image"));
            BufferedImage picture;
            try {
                picture = ImageIO.read(new ByteArrayInputStream(image.bytes));
            } catch (IOException e) {
                picture = null;
            }
            if (picture == null) throw fail(ServerDispatcher.BAD_PARAM, "not an image");
            String url = state.fileUrl(call.request, image.hash);
            m.addProperty("item_type", "image");
            m.add("image", Json.object("hash", image.hash, "original_img_url", url, "thumbnail_img_url", url,
                    "width", picture.getWidth(), "height", picture.getHeight()));
        } else if (call.param("voice") != null) {
            State.Upload voice = upload(call.param("voice"));
            m.addProperty("item_type", "voice");
            m.add("voice", Json.object("url", state.fileUrl(call.request, voice.hash), "voice_duration", amount(call, "voice_duration")));
        } else if (call.param("file") != null) {
            State.Upload file = upload(call.param("file"));
            m.addProperty("item_type", "file");
            m.add("file", Json.object("file_id", file.hash, "url", state.fileUrl(call.request, file.hash),
                    "mime", file.contentType, "local_name", file.fileName, "size", file.bytes.length));
        } else {
            throw fail(ServerDispatcher.BAD_PARAM, "empty message");
        }
        if (call.param("reply_message_id") != null) {
            JsonObject quoted = null;
            for (JsonObject each : g.messages) {
                if (each.get("message_id").getAsString().equals(call.param("reply_message_id"))) quoted = each;
            }
            if (quoted == null) throw fail(ServerDispatcher.NOT_FOUND, "no such message to reply to");
            m.add("reply_message_id", quoted.get("message_id"));
            m.add("reply_message", quoted.deepCopy());
        }
        return post(g, call.session.userId, m);
    }

    private State.Upload upload(String hash) throws ServerDispatcher.Fail {
        State.Upload upload = state.upload(hash);
        if (upload == null) throw fail(ServerDispatcher.NOT_FOUND, "no such upload");
        return upload;
    }

    synchronized boolean isMember(String groupId, String userId) {
        return groups.containsKey(groupId) && groups.get(groupId).members.containsKey(userId);
    }

    synchronized boolean isAdmin(String groupId, String userId) {
        return groups.containsKey(groupId) && userId.equals(groups.get(groupId).adminId);
    }

    /** Posts an area's item (e.g. a red packet) to the group as its member from; returns the message. */
    synchronized JsonObject postItem(String groupId, String from, JsonObject m) {
        return post(groups.get(groupId), from, m);
    }

    /** Stores the message of the member in the group and pushes it to the other members. */
    private JsonObject post(Group g, String from, JsonObject m) {
        State.User u = state.user(from);
        m.addProperty("message_id", nextMessageId++);
        m.addProperty("group_id", g.id);
        m.addProperty("from_user_id", from);
        synchronized (state) {
            m.add("from_user", Json.object("user_id", u.user_id, "name", u.name, "avatar_url", u.avatar_url));
        }
        m.addProperty("create_time_usec", System.currentTimeMillis() * 1000);
        g.messages.add(m);
        g.members.get(from).readId = m.get("message_id").getAsLong();
        for (String userId : g.members.keySet()) {
            if (!userId.equals(from)) state.send(userId, Json.frame("group_message", Json.object("message", m)));
        }
        return m;
    }

    /** One page of the group's messages, newest first: limit before before_message_id (all when left out), of item_type only when given. */
    private synchronized Object history(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Group g = memberGroup(call);
        long before;
        int limit;
        try {
            before = call.param("before_message_id") == null ? Long.MAX_VALUE : Long.parseLong(call.param("before_message_id"));
            limit = Integer.parseInt(call.required("limit"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "before_message_id and limit must be numbers");
        }
        String itemType = call.param("item_type");
        JsonArray page = new JsonArray();
        for (int i = g.messages.size() - 1; i >= 0 && page.size() < limit; i--) {
            JsonObject m = g.messages.get(i);
            if (m.get("message_id").getAsLong() >= before) continue;
            if (itemType != null && (!m.has("item_type") || !itemType.equals(m.get("item_type").getAsString()))) continue;
            page.add(m);
        }
        return Json.object("messages", page);
    }

    /** The caller has read the group's messages up to this one. */
    private synchronized Object haveRead(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        long id;
        try {
            id = Long.parseLong(call.required("message_id"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "message_id must be a number");
        }
        for (Group g : groups.values()) {
            Member m = g.members.get(call.session.userId);
            for (JsonObject each : g.messages) {
                if (m != null && each.get("message_id").getAsLong() == id) {
                    m.readId = Math.max(m.readId, id);
                    return null;
                }
            }
        }
        throw fail(ServerDispatcher.NOT_FOUND, "no such message");
    }

    /** Checks the typing status; it goes to no one, as the app shows typing in one-to-one chats only. */
    private synchronized Object typing(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        memberGroup(call);
        oneOrZero(call, "is_typing");
        return null;
    }

    // ---- answers ----

    private static String host(RecordedRequest request) {
        return "http://" + request.getHeader("Host");
    }

    /** The group's link, which ActivityAction opens as the group's page. */
    private static String link(RecordedRequest request, Group g) {
        return host(request) + "/group_qrcode?unique_id=" + g.uniqueId;
    }

    /** The group as the viewer sees it, with its first page of members; a non-member sees their friends in it. */
    private JsonObject json(Group g, String viewer, RecordedRequest request) {
        Member me = g.members.get(viewer);
        JsonArray members = new JsonArray();
        Iterator<Member> it = g.members.values().iterator();
        while (it.hasNext() && members.size() < PAGE) members.add(member(it.next()));
        JsonObject o = Json.object("group_id", g.id, "name", g.name, "intro", g.intro, "unique_id", g.uniqueId,
                "unique_id_update_time", g.uniqueIdTime, "url", link(request, g), "qrcode_url", host(request) + "/v1/im/group/qrcode?group_id=" + g.id,
                "creator_user_id", g.creatorId, "member_count", g.members.size(), "unread_count", me == null ? 0 : unread(g, me),
                "is_pin", me != null && me.pin, "is_push", me == null || me.push, "is_admin", viewer.equals(g.adminId),
                "is_private", g.isPrivate ? "1" : "0", "click_url_in_big_group", g.linksInBigGroup ? "1" : "0", CONDITION, g.joinCoin,
                "join_require_coin_amount", g.joinAmount, "join_require_coin_usdt_worth", g.joinWorth,
                "members", members, "admin_user", member(g.members.get(g.adminId)), "candy", candyOf.apply(g.id));
        if (me == null) {
            JsonArray friends = new JsonArray();
            for (String id : g.members.keySet()) {
                if (state.areFriends(viewer, id)) friends.add(member(g.members.get(id)).get("user"));
            }
            o.add("in_group_friends", Json.object("count", friends.size(), "users", friends));
        }
        return o;
    }

    private JsonObject member(Member m) {
        State.User u = state.user(m.userId);
        synchronized (state) {
            return Json.object("member_id", String.valueOf(m.memberId), "user_id", u.user_id, "name", u.name, "avatar_url", u.avatar_url,
                    "online_status", "online".equals(u.online_status) ? "online" : "offline",
                    "user", Json.object("user_id", u.user_id, "name", u.name, "avatar_url", u.avatar_url, "unique_id", u.unique_id));
        }
    }

    private static int unread(Group g, Member m) {
        int n = 0;
        for (JsonObject each : g.messages) {
            if (each.get("message_id").getAsLong() > m.readId && !each.get("from_user_id").getAsString().equals(m.userId)) n++;
        }
        return n;
    }

    /** A PNG QR code of the group's link. */
    private synchronized MockResponse qrCode(RecordedRequest request) {
        Group g = groups.get(request.getRequestUrl().queryParameter("group_id"));
        if (g == null) return new MockResponse().setResponseCode(404);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(link(request, g), BarcodeFormat.QR_CODE, 400, 400);
            BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
        } catch (WriterException | IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** The caller's groups for the chat list's group rows, each with its last message, changed since (seconds). */
    synchronized JsonArray list(String userId, long since) {
        JsonArray rows = new JsonArray();
        for (Group g : groups.values()) {
            Member m = g.members.get(userId);
            if (m == null) continue;
            JsonObject last = g.messages.isEmpty() ? null : g.messages.get(g.messages.size() - 1);
            long lastTime = last == null ? 0 : last.get("create_time_usec").getAsLong() / 1_000_000;
            if (Math.max(Math.max(g.changed, m.changed), lastTime) < since) continue;
            int unread = unread(g, m);
            rows.add(Json.object("type", "group", "unread_count", unread, "last_message", last, "group", Json.object("group_id", g.id,
                    "name", g.name, "unique_id", g.uniqueId, "admin_user_id", g.adminId, "member_count", g.members.size(),
                    "click_url_in_big_group", g.linksInBigGroup ? 1 : 0, "unread_count", unread, "is_pin", m.pin, "is_push", m.push,
                    "is_admin", userId.equals(g.adminId))));
        }
        return rows;
    }
}
