// Stand-in for the app's backend (used by tests and the start command): contacts, friend requests, remarks, the blacklist, reports, Facebook links and invitations.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The contacts area. Friendships themselves are State's; this class keeps what only contacts
 * read: friend requests with their reply dialog, remark names, each user's blacklist, who removed
 * whom, user reports and Facebook links. All of it is guarded by the State's lock, as State's own
 * maps are. A user a viewer has blocked can't send that viewer a friend request.
 *
 * Facebook is an outside sign-in service and is not rebuilt: its stand-in here takes each access
 * token as one Facebook account and counts every linked account a Facebook friend of every other.
 */
final class Contacts {

    private static final long DAY = 24 * 60 * 60;
    /** A friend with no message passed for this long counts as infrequent. */
    private static final long INFREQUENT_AFTER = 30 * DAY;

    /** A friend request from one user to another, with the dialog that follows it. */
    private static final class Request {
        final String id;
        final String from;
        final String to;
        String remark;
        long acceptTime;
        final List<JsonObject> dialog = new ArrayList<>();

        Request(String id, String from, String to, String remark) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.remark = remark;
        }
    }

    /** A report of a user: its type (1 or 2), the reason and the hashes of the uploaded pictures. */
    static final class Report {
        final String from;
        final String userId;
        final String type;
        final String reason;
        final List<String> images;

        Report(String from, String userId, String type, String reason, List<String> images) {
            this.from = from;
            this.userId = userId;
            this.type = type;
            this.reason = reason;
            this.images = images;
        }
    }

    private final State state;
    /** Newest last. */
    private final List<Request> requests = new ArrayList<>();
    /** userId to friend's id to the remark name the user gave that friend. */
    private final Map<String, Map<String, String>> remarks = new HashMap<>();
    /** userId to the ids the user has blocked, in the order blocked. */
    private final Map<String, Set<String>> blocked = new HashMap<>();
    /** userId to the ids of those who removed the user from their friends. */
    private final Map<String, Set<String>> deletedBy = new HashMap<>();
    /** "a b" (ids in order) to when the two became friends or last passed a message (seconds). */
    private final Map<String, Long> lastExchange = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    /** userId to the Facebook access token linked to the user. */
    private final Map<String, String> facebook = new LinkedHashMap<>();
    private long nextId = 1;

    Contacts(ServerDispatcher d, State state) {
        this.state = state;
        d.userFields(this::userFields);
        d.authed("GET /v1/friend/list", this::friends);
        d.authed("GET /v1/friend/list/unfamiliar", this::infrequent);
        d.authed("GET /v1/friend/list/delete_me", this::deletedMe);
        d.authed("GET /v2/friend/request/list", this::requestList);
        d.authed("POST /v1/friend/add", this::add);
        d.authed("POST /v1/friend/request/confirm", this::confirm);
        d.authed("POST /v1/friend/dialog/add", this::reply);
        d.authed("POST /v1/friend/remark/set", this::remark);
        d.authed("POST /v1/friend/delete", call -> delete(call, call.required("user_id")));
        d.authed("POST /v1/friend/delete_list", call -> delete(call, call.required("user_ids")));
        d.authed("GET /v1/user/list", this::search);
        d.authed("GET /v1/blacklist/list", this::blacklist);
        d.authed("POST /v1/blacklist/add", call -> block(call, true));
        d.authed("POST /v1/blacklist/delete", call -> block(call, false));
        d.authed("POST /v1/report/add", this::report);
        d.authed("GET /v1/timestamp/update", this::timestamp);
        d.authed("GET /v1/facebook/token/save", this::linkFacebook);
        d.authed("GET /v1/facebook/token/load", this::facebookAccount);
        d.authed("GET /v1/facebook/friend/list", this::facebookFriends);
        d.authed("GET /v1/facebook/sharetext", this::facebookShareText);
        d.authed("POST /v1/facebook/token/logout", this::unlinkFacebook);
        d.prefix("GET /v1/user/invitation", this::invitation);
    }

    // ---- users as a viewer sees them ----

    /** What the viewer's relation to the user adds to the user's profile. */
    private void userFields(String viewerId, State.User user, JsonObject o) {
        synchronized (state) {
            o.addProperty("is_friend", state.areFriends(viewerId, user.user_id));
            o.addProperty("remark_name", remarks.getOrDefault(viewerId, Collections.emptyMap()).get(user.user_id));
            o.addProperty("is_in_blacklist", blockedBy(viewerId, user.user_id));
            // circles are public on this server: no setting hides them
            o.addProperty("is_join_circle_public", 1);
        }
    }

    /** A user's profile as the viewer sees it: the phone number and e-mail address are the owner's only. */
    private JsonObject user(String viewerId, String userId) {
        synchronized (state) {
            State.User user = state.user(userId);
            JsonObject o = Json.tree(user).getAsJsonObject();
            if (!userId.equals(viewerId)) {
                o.remove("cellphone");
                o.remove("email");
            }
            userFields(viewerId, user, o);
            return o;
        }
    }

    private State.User other(ServerDispatcher.Call call, String userId) throws ServerDispatcher.Fail {
        State.User user = state.user(userId);
        if (user == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such user");
        if (user.user_id.equals(call.session.userId)) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "that is you");
        return user;
    }

    private boolean blockedBy(String userId, String otherId) {
        Set<String> set = blocked.get(userId);
        return set != null && set.contains(otherId);
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + " " + b : b + " " + a;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** page (from 1) and limit of a paged list, as [first index, limit]. */
    private static int[] page(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        try {
            int page = Integer.parseInt(call.required("page"));
            int limit = Integer.parseInt(call.required("limit"));
            if (page < 1 || limit < 1) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "page and limit start at 1");
            return new int[]{(page - 1) * limit, limit};
        } catch (NumberFormatException e) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "page and limit must be numbers");
        }
    }

    private static <T> List<T> slice(List<T> list, int[] page) {
        return list.subList(Math.min(page[0], list.size()), Math.min(page[0] + page[1], list.size()));
    }

    // ---- friends ----

    /** The user's friends: each with the remark the user gave, and online unless the friend chose invisible. */
    private Object friends(ServerDispatcher.Call call) {
        synchronized (state) {
            JsonArray list = new JsonArray();
            for (String id : state.friends(call.session.userId)) {
                State.User friend = state.user(id);
                JsonObject o = new JsonObject();
                o.add("user", contact(friend));
                o.addProperty("remark_name", remarks.getOrDefault(call.session.userId, Collections.emptyMap()).get(id));
                o.addProperty("online_status", "online".equals(friend.online_status) ? "online" : "offline");
                list.add(o);
            }
            return list;
        }
    }

    private static JsonObject contact(State.User user) {
        return Json.object("user_id", user.user_id, "unique_id", user.unique_id, "name", user.name == null ? "" : user.name,
                "avatar_url", user.avatar_url, "is_system", false);
    }

    /**
     * Friends the user has passed no message with for 30 days: the messages this server carries
     * between two users are those of the friend-request dialog (chats are the chat area's).
     */
    private Object infrequent(ServerDispatcher.Call call) {
        synchronized (state) {
            JsonArray list = new JsonArray();
            for (String id : state.friends(call.session.userId)) {
                Long last = lastExchange.get(pair(call.session.userId, id));
                if (last == null || now() - last >= INFREQUENT_AFTER) list.add(contact(state.user(id)));
            }
            return list;
        }
    }

    /** Those who removed the user from their friends and aren't friends again. */
    private Object deletedMe(ServerDispatcher.Call call) {
        synchronized (state) {
            JsonArray list = new JsonArray();
            for (String id : deletedBy.getOrDefault(call.session.userId, Collections.emptySet())) {
                if (!state.areFriends(call.session.userId, id)) list.add(contact(state.user(id)));
            }
            return list;
        }
    }

    /** Ends each friendship named (one id, or several joined by commas); refused whole when one isn't a friend. */
    private Object delete(ServerDispatcher.Call call, String ids) throws ServerDispatcher.Fail {
        String me = call.session.userId;
        synchronized (state) {
            List<String> list = new ArrayList<>();
            for (String id : ids.split(",")) {
                if (!state.areFriends(me, id.trim())) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "not your friend: " + id.trim());
                list.add(id.trim());
            }
            for (String id : list) {
                state.unfriend(me, id);
                deletedBy.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(me);
                remarks.getOrDefault(me, Collections.emptyMap()).remove(id);
            }
            return null;
        }
    }

    /** Sets (or, when empty, clears) the name the user sees for a friend. */
    private Object remark(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String friendId = call.required("friend_user_id");
        String name = call.param("remark_name");
        synchronized (state) {
            if (!state.areFriends(call.session.userId, friendId)) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "not your friend");
            Map<String, String> mine = remarks.computeIfAbsent(call.session.userId, k -> new HashMap<>());
            if (name == null) mine.remove(friendId);
            else mine.put(friendId, name);
            return null;
        }
    }

    // ---- friend requests ----

    /**
     * Asks user_id to be friends, with request_remark as the first line. When user_id has already
     * asked the caller, that request is accepted instead. The asked user gets request_be_friend.
     */
    private Object add(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String me = call.session.userId;
        synchronized (state) {
            State.User to = other(call, call.required("user_id"));
            if (state.areFriends(me, to.user_id)) throw new ServerDispatcher.Fail(ServerDispatcher.TAKEN, "already friends");
            if (blockedBy(to.user_id, me)) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "this user doesn't take your friend requests");
            Request theirs = pending(to.user_id, me);
            if (theirs != null) {
                accept(theirs);
                return null;
            }
            Request mine = pending(me, to.user_id);
            if (mine == null) {
                mine = new Request(String.valueOf(nextId++), me, to.user_id, call.param("request_remark"));
            } else {
                requests.remove(mine);
                mine.remark = call.param("request_remark");
            }
            requests.add(mine);
            state.send(to.user_id, Json.frame("request_be_friend", Json.object("user", user(to.user_id, me))));
            return null;
        }
    }

    private Request pending(String from, String to) {
        for (Request r : requests) {
            if (r.from.equals(from) && r.to.equals(to) && r.acceptTime == 0) return r;
        }
        return null;
    }

    private void accept(Request r) {
        r.acceptTime = now();
        state.makeFriends(r.from, r.to);
        lastExchange.remove(pair(r.from, r.to));
        deletedBy.getOrDefault(r.from, Collections.emptySet()).remove(r.to);
        deletedBy.getOrDefault(r.to, Collections.emptySet()).remove(r.from);
    }

    /** Accepts a pending request made to the caller. */
    private Object confirm(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String id = call.required("request_id");
        synchronized (state) {
            for (Request r : requests) {
                if (r.id.equals(id) && r.to.equals(call.session.userId)) {
                    if (r.acceptTime != 0 || state.areFriends(r.from, r.to)) {
                        throw new ServerDispatcher.Fail(ServerDispatcher.TAKEN, "already friends");
                    }
                    accept(r);
                    return null;
                }
            }
            throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such friend request");
        }
    }

    /** Adds a line to the dialog of the latest request between the caller and user_id; the other gets user_transitory_dialog. */
    private Object reply(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String me = call.session.userId;
        String text = call.required("text");
        synchronized (state) {
            State.User other = other(call, call.required("user_id"));
            for (int i = requests.size() - 1; i >= 0; i--) {
                Request r = requests.get(i);
                if ((r.from.equals(me) && r.to.equals(other.user_id)) || (r.to.equals(me) && r.from.equals(other.user_id))) {
                    JsonObject message = Json.object("dialog_id", String.valueOf(nextId++), "text", text,
                            "from_user", user(other.user_id, me), "to_user", user(me, other.user_id));
                    r.dialog.add(message);
                    if (state.areFriends(me, other.user_id)) lastExchange.put(pair(me, other.user_id), now());
                    state.send(other.user_id, Json.frame("user_transitory_dialog", Json.object("user", user(other.user_id, me))));
                    return message;
                }
            }
            throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no friend request between you");
        }
    }

    /** The requests the caller made or got, newest first, a page at a time. */
    private Object requestList(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        int[] page = page(call);
        String me = call.session.userId;
        synchronized (state) {
            List<Request> mine = new ArrayList<>();
            for (int i = requests.size() - 1; i >= 0; i--) {
                Request r = requests.get(i);
                if (r.from.equals(me) || r.to.equals(me)) mine.add(r);
            }
            JsonArray list = new JsonArray();
            for (Request r : slice(mine, page)) list.add(request(me, r));
            return Json.object("data_count", mine.size(), "data", list);
        }
    }

    private JsonObject request(String viewerId, Request r) {
        boolean friends = state.areFriends(r.from, r.to);
        JsonArray dialog = new JsonArray();
        r.dialog.forEach(dialog::add);
        return Json.object("request_id", r.id, "request_remark", r.remark, "accept_time", r.acceptTime, "deny_time", 0,
                "from_user", user(viewerId, r.from), "to_user", user(viewerId, r.to), "dialog_list", dialog,
                "is_pending", r.acceptTime == 0 && !friends, "is_friend", friends);
    }

    /** The latest request between the two users, as the viewer sees it, or null. */
    private JsonObject requestBetween(String viewerId, String otherId) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if ((r.from.equals(viewerId) && r.to.equals(otherId)) || (r.to.equals(viewerId) && r.from.equals(otherId))) {
                return request(viewerId, r);
            }
        }
        return null;
    }

    // ---- search ----

    /** The user whose Prisania ID is filter (the ID's exact spelling), as a list of none or one. */
    private Object search(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String filter = call.required("filter");
        synchronized (state) {
            JsonArray list = new JsonArray();
            State.User user = state.userByUniqueId(filter);
            if (user != null) list.add(user(call.session.userId, user.user_id));
            return list;
        }
    }

    // ---- blacklist ----

    private Object blacklist(ServerDispatcher.Call call) {
        synchronized (state) {
            JsonArray list = new JsonArray();
            for (String id : blocked.getOrDefault(call.session.userId, Collections.emptySet())) list.add(user(call.session.userId, id));
            return list;
        }
    }

    private Object block(ServerDispatcher.Call call, boolean add) throws ServerDispatcher.Fail {
        synchronized (state) {
            State.User user = other(call, call.required("user_id"));
            Set<String> mine = blocked.computeIfAbsent(call.session.userId, k -> new LinkedHashSet<>());
            if (add) mine.add(user.user_id);
            else if (!mine.remove(user.user_id)) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "not on your blacklist");
            return null;
        }
    }

    // ---- reports ----

    /** A report of a user needs a type (1 or 2), a reason and at least one picture uploaded before (hashes joined by commas). */
    private Object report(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String type = call.required("report_type");
        if (!type.equals("1") && !type.equals("2")) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "report_type must be 1 or 2");
        String reason = call.required("reason");
        List<String> images = new ArrayList<>();
        for (String hash : call.required("images").split(",")) {
            if (state.upload(hash.trim()) == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such image: " + hash);
            images.add(hash.trim());
        }
        synchronized (state) {
            State.User user = other(call, call.required("user_id"));
            reports.add(new Report(call.session.userId, user.user_id, type, reason, images));
            return null;
        }
    }

    // ---- what the user has seen ----

    private Object timestamp(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String type = call.required("type");
        if (!type.matches("new_mood_count|new_mood_notification_count|new_treehole_notification_count|facebook_friend_count")) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "unknown type: " + type);
        }
        state.markSeen(call.session.userId, type);
        return null;
    }

    // ---- Facebook ----

    /** Links the Facebook account of the access token to the user; an account links to one user only. */
    private Object linkFacebook(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String token = call.required("token");
        synchronized (state) {
            for (Map.Entry<String, String> e : facebook.entrySet()) {
                if (e.getValue().equals(token) && !e.getKey().equals(call.session.userId)) {
                    throw new ServerDispatcher.Fail(ServerDispatcher.TAKEN, "this Facebook account is linked to another user");
                }
            }
            facebook.put(call.session.userId, token);
            return null;
        }
    }

    /** The linked Facebook account, or null when none is linked. */
    private Object facebookAccount(ServerDispatcher.Call call) {
        synchronized (state) {
            String token = facebook.get(call.session.userId);
            if (token == null) return null;
            return Json.object("facebook_id", facebookId(token), "name", state.user(call.session.userId).name, "is_token_expire", "0");
        }
    }

    private static String facebookId(String token) {
        return "fb" + Integer.toUnsignedString(token.hashCode());
    }

    private String linkedToken(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String token = facebook.get(call.session.userId);
        if (token == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no Facebook account linked");
        return token;
    }

    /** The other users with a linked Facebook account, with the latest friend request between them and the caller. */
    private Object facebookFriends(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        int[] page = page(call);
        String me = call.session.userId;
        synchronized (state) {
            linkedToken(call);
            List<String> ids = new ArrayList<>(facebook.keySet());
            ids.remove(me);
            JsonArray list = new JsonArray();
            for (String id : slice(ids, page)) {
                State.User user = state.user(id);
                JsonObject o = contact(user);
                o.addProperty("facebook_name", user.name);
                o.add("request", requestBetween(me, id));
                o.addProperty("is_friend", state.areFriends(me, id));
                list.add(o);
            }
            return Json.object("data_count", ids.size(), "data", list);
        }
    }

    /** What the user shares on Facebook to invite friends: a link to the user's page here. */
    private Object facebookShareText(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            linkedToken(call);
            State.User me = state.user(call.session.userId);
            return Json.object("url", userLink(call.request, me.user_id), "text", "Add me, " + me.name + ", on Prisania");
        }
    }

    private Object unlinkFacebook(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            String token = linkedToken(call);
            facebook.remove(call.session.userId);
            return facebookId(token);
        }
    }

    // ---- invitations ----

    /** The link that opens a user's profile in the app (and the app's download page elsewhere). */
    private static String userLink(RecordedRequest request, String userId) {
        return "http://" + request.getHeader("Host") + "/v1/download/user?user_id=" + userId;
    }

    /** The signed-in user's invitation: a PNG of the QR code of the user's link. */
    private MockResponse invitation(RecordedRequest request) {
        State.Session session = state.session(request.getHeader("X-CLIENT-SID"));
        if (session == null) return new MockResponse().setResponseCode(403);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(userLink(request, session.userId), BarcodeFormat.QR_CODE, 320, 320);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
        } catch (WriterException | IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }
}
