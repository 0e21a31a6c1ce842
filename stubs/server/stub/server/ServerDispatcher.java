// Stand-in for the app's backend (used by tests and the start command): routes each request to its handler.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Routes "METHOD /path" to a handler method. Every REST answer is HTTP 200 with the envelope
 * {code, message, msg, data}; a handler returns the data or throws Fail for a non-zero code. A
 * route marked authed first looks up X-CLIENT-SID and answers 19000 when the server doesn't know
 * it. A request to "/" carrying "Upgrade: websocket" becomes the IM socket of the sid in its handshake.
 */
final class ServerDispatcher extends Dispatcher {

    static final int OK = 0;
    static final int BAD_PARAM = 10001;
    static final int WRONG_CODE = 10002;
    static final int TAKEN = 10003;
    static final int NOT_FOUND = 10004;

    /** A non-zero answer: the app shows message. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its parameters (query and form fields together) and, on authed routes, its session. */
    static final class Call {
        final RecordedRequest request;
        final Map<String, String> params;
        State.Session session;

        Call(RecordedRequest request, Map<String, String> params) {
            this.request = request;
            this.params = params;
        }

        String param(String name) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        String required(String name) throws Fail {
            String v = param(name);
            if (v == null) throw new Fail(BAD_PARAM, "missing parameter: " + name);
            return v;
        }

        /** Every value of a repeated form field (e.g. images[]), in the order sent. */
        List<String> all(String name) {
            List<String> values = new ArrayList<>();
            String type = request.getHeader("Content-Type");
            if (type == null || !type.startsWith("application/x-www-form-urlencoded")) return values;
            for (String pair : request.getBody().clone().readUtf8().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && decode(pair.substring(0, eq)).equals(name)) values.add(decode(pair.substring(eq + 1)));
            }
            return values;
        }

        /** The part of a multipart/form-data body with this name, or null. */
        Multipart.Part part(String name) {
            return Multipart.part(request, name);
        }
    }

    interface Handler {
        Object handle(Call call) throws Fail;
    }

    /** Adds an area's rows (e.g. the blog chat) to the user's chat list: those changed since (seconds; 0 = all). */
    interface ChatRows {
        void add(String userId, long since, JsonArray chats);
    }

    /** Adds what an area knows of a user, as the viewer sees them, to the user's profile (e.g. is_friend). */
    interface UserFields {
        void add(String viewerId, State.User user, JsonObject o);
    }

    /** A handler that writes the whole HTTP answer itself (files, images, third-party hosts' shapes). */
    interface RawHandler {
        MockResponse handle(RecordedRequest request);
    }

    private static final class Route {
        final Handler handler;
        final boolean authed;

        Route(Handler handler, boolean authed) {
            this.handler = handler;
            this.authed = authed;
        }
    }

    private final State state;
    private final Treehole treehole;
    private final Map<String, Route> routes = new HashMap<>();
    private final Circles circles;
    private final Groups groups;
    /** "METHOD /path/prefix" to a raw handler, tried when no route matches the whole path. */
    private final Map<String, RawHandler> prefixes = new LinkedHashMap<>();
    private final List<ChatRows> chatRows = new ArrayList<>();
    private final List<UserFields> userFields = new ArrayList<>();
    /** What the operators add to the app's configuration (notices, the circle recommendation); set through Chats' /admin route. */
    final JsonObject operatorConfig = new JsonObject();

    ServerDispatcher(State state) {
        this.state = state;
        // start of the app
        open("GET /v2/config/main", this::config);
        open("GET /v1/config/version", this::version);
        // sign-in and sign-up
        open("GET /v1/user/captcha/need", this::captchaNeed);
        open("POST /v1/user/sms/token", call -> sendCode(call, "cellphone", "SMS"));
        open("POST /v1/user/email/token", call -> sendCode(call, "email", "e-mail"));
        open("POST /v1/user/login", this::login);
        // the signed-in user
        authed("GET /v1/user/load", this::loadUser);
        authed("POST /v1/user/update", this::updateProfile);
        authed("POST /v1/user/online_status/set", this::setOnlineStatus);
        authed("POST /v1/push/register", this::registerPush);
        authed("POST /v1/user/logout/web", this::logoutWeb);
        // chats
        authed("GET /v3/im/chat/list", this::chatList);
        // the areas, each in its own file
        new Uploads(this, state);
        new Misc(this, state);
        ColdWallet cold = new ColdWallet(this, state);
        new Otc(this, state);
        new Security(this, state);
        new Market(this, state);
        new Wallet(this, state, cold);
        new Chains(this, state);
        new Account(this, state);
        new Timeline(this, state);
        treehole = new Treehole(this, state);
        new Contacts(this, state);
        circles = new Circles(this, state);
        Chats chats = new Chats(this, state);
        chatRows((userId, since, rows) -> rows.addAll(chats.list(userId, since)));
        groups = new Groups(this, state, chats);
        new RedPackets(this, state, chats, circles, groups);
        new Candy(this, state, groups);
    }

    void open(String route, Handler handler) {
        routes.put(route, new Route(handler, false));
    }

    void authed(String route, Handler handler) {
        routes.put(route, new Route(handler, true));
    }

    void chatRows(ChatRows rows) {
        chatRows.add(rows);
    }

    void userFields(UserFields fields) {
        userFields.add(fields);
    }

    /** Answers every "METHOD /path" that starts with the given route, e.g. "GET /files/". */
    void prefix(String route, RawHandler handler) {
        prefixes.put(route, handler);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (state.offline) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade")) && "/".equals(request.getRequestUrl().encodedPath())) {
            return new MockResponse().withWebSocketUpgrade(new ImSocket(request.getHeader("X-CLIENT-SID")));
        }
        HttpUrl url = request.getRequestUrl();
        String key = request.getMethod() + " " + url.encodedPath();
        Route route = routes.get(key);
        for (Map.Entry<String, RawHandler> e : prefixes.entrySet()) {
            if (route == null && key.startsWith(e.getKey())) {
                state.countCall(e.getKey());
                return e.getValue().handle(request);
            }
        }
        if (route == null) {
            System.out.println("[stub-server] no such endpoint: " + key);
            return json(404, Json.envelope(404, "no such endpoint: " + key, null));
        }
        state.countCall(key);
        Call call = new Call(request, params(request));
        int code = OK;
        String body;
        try {
            if (route.authed) {
                call.session = state.session(request.getHeader("X-CLIENT-SID"));
                if (call.session == null) throw new Fail(State.SESSION_INVALID, "session invalid, please sign in again");
            }
            body = Json.envelope(OK, "ok", route.handler.handle(call));
        } catch (Fail f) {
            code = f.code;
            body = Json.envelope(f.code, f.getMessage(), null);
        }
        System.out.println("[stub-server] " + key + " -> " + code);
        // the session cookie, which the app hands to its WebView for this server's pages
        if (call.session != null) return json(200, body).setHeader("Set-Cookie", "sid=" + call.session.sid + "; Path=/");
        return json(200, body);
    }

    static MockResponse json(int status, String body) {
        return new MockResponse()
                .setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setHeader("Cache-Control", "no-store")
                .setBody(body);
    }

    /** Query parameters, then the fields of a form-urlencoded body (a field wins over a query parameter of the same name). */
    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            String body = request.getBody().clone().readUtf8();
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    // ---- start of the app ----

    /**
     * The app's configuration. Features this server doesn't offer yet (ads, OTC, alternative hosts)
     * are off or empty, notices and the circle recommendation unless the operators set them; the objects the app
     * dereferences without a check (video_ad, p2p) are always present. main_url names this server,
     * so the WebView gets the session cookie for it.
     */
    private Object config(Call call) {
        JsonObject o = new JsonObject();
        o.add("video_ad", Misc.videoAd(call.request));
        o.add("p2p", Json.object("allow_base_coins", Market.P2P_COINS));
        JsonArray mainUrl = new JsonArray();
        String host = call.request.getHeader("Host");
        if (host != null) mainUrl.add("http://" + host);
        o.add("main_url", mainUrl);
        o.add("alternative_urls", new JsonArray());
        o.addProperty("upload_max_size", 64L * 1024 * 1024);
        o.addProperty("is_kyc_passed", false);
        o.addProperty("is_otc_open", 0);
        o.addProperty("is_show_circle_recommand", 0);
        o.addProperty("tab_contact_dot", false);
        o.addProperty("tab_explore_dot", false);
        o.addProperty("new_friend_count", 0);
        o.addProperty("contact_new_user_count", 0);
        o.addProperty("facebook_new_friend_count", 0);
        o.addProperty("mood_notification_count", 0);
        for (Map.Entry<String, JsonElement> e : operatorConfig.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /**
     * The newest app release this server knows is the one the client reports
     * (HTTP_X_PRISANIA_VERSION), so no update is offered; it hosts no APK and no cold-wallet app.
     */
    private Object version(Call call) throws Fail {
        if (!"android".equals(call.param("client"))) throw new Fail(BAD_PARAM, "unknown client");
        String version = call.request.getHeader("HTTP_X_PRISANIA_VERSION");
        if (version == null) throw new Fail(BAD_PARAM, "missing header: HTTP_X_PRISANIA_VERSION");
        JsonObject o = new JsonObject();
        o.addProperty("android_version", version);
        o.addProperty("android_last_force_version", version);
        o.addProperty("last_coldwallet_version", ColdWallet.LATEST_VERSION);
        return o;
    }

    // ---- sign-in and sign-up ----

    /**
     * This server serves no captcha images, so it never asks for one. A signed-in user's code
     * request names no phone number when it goes to the account's e-mail (use_register_email).
     */
    private Object captchaNeed(Call call) throws Fail {
        if (call.param("cellphone") == null && call.param("email") == null && call.param("use_register_email") == null) {
            throw new Fail(BAD_PARAM, "missing parameter: cellphone or email");
        }
        return Json.object("is_need_captcha", false);
    }

    /**
     * Makes a 6-digit code for the phone number or e-mail address and "delivers" it on stdout, as
     * a gateway would; sign_hash is not checked (its algorithm is the client's own).
     */
    private Object sendCode(Call call, String field, String channel) throws Fail {
        String to = call.required(field);
        String useFor = call.required("use_for");
        if (field.equals("email") && !to.contains("@")) throw new Fail(BAD_PARAM, "invalid e-mail address");
        String code = state.newCode(to, useFor);
        System.out.println("[stub-server] " + channel + " code for " + to + " (" + useFor + "): " + code);
        return null;
    }

    /**
     * A correct code signs in; a phone number or e-mail address the server hasn't seen signs up,
     * creating the user without a name (the app asks for it next). Each login opens a new session.
     */
    private Object login(Call call) throws Fail {
        String cellphone = call.param("cellphone");
        String email = call.param("email");
        if (cellphone == null && email == null) throw new Fail(BAD_PARAM, "missing parameter: cellphone or email");
        String contact = cellphone != null ? cellphone : email;
        if (!state.takeCode(contact, "login", call.required("token"))) {
            throw new Fail(WRONG_CODE, "wrong verification code");
        }
        State.User user = cellphone != null ? state.userByCellphone(cellphone) : state.userByEmail(email);
        if (user == null) user = state.createUser(cellphone, email);
        State.Session session = state.newSession(user.user_id, call.param("dev_id"), call.param("os"), call.param("os_version"));
        JsonObject o = new JsonObject();
        o.addProperty("sid", session.sid);
        o.add("user", Json.tree(user));
        o.addProperty("display_name", user.name);
        return o;
    }

    // ---- the signed-in user ----

    /**
     * A user's profile, the caller's own when user_id is left out. Phone number and e-mail
     * address are the owner's to see only.
     */
    private Object loadUser(Call call) throws Fail {
        String userId = call.param("user_id");
        State.User user = state.user(userId != null ? userId : call.session.userId);
        if (user == null) throw new Fail(NOT_FOUND, "no such user");
        synchronized (state) {
            JsonObject o = Json.tree(user).getAsJsonObject();
            if (!user.user_id.equals(call.session.userId)) {
                o.remove("cellphone");
                o.remove("email");
            }
            for (UserFields f : userFields) f.add(call.session.userId, user, o);
            return o;
        }
    }

    /**
     * Changes the fields sent (name, unique_id, sex, country, city) and returns the user. The
     * avatar and background name an image the user uploaded by its hash and get its URL. Sex and
     * the Prisania ID (unique_id) can be set once only.
     */
    private Object updateProfile(Call call) throws Fail {
        Map<String, String> p = call.params;
        State.Upload avatar = ownImage(call, "avatar");
        State.Upload background = ownImage(call, "background");
        String name = p.containsKey("name") ? call.required("name") : null;
        String uniqueId = p.containsKey("unique_id") ? call.required("unique_id") : null;
        String sex = p.containsKey("sex") ? call.required("sex") : null;
        if (sex != null && !sex.equals("male") && !sex.equals("female")) throw new Fail(BAD_PARAM, "sex must be male or female");
        synchronized (state) {
            State.User user = state.user(call.session.userId);
            if (uniqueId != null) {
                State.User holder = state.userByUniqueId(uniqueId);
                if (holder != null && holder != user) throw new Fail(TAKEN, "this ID is taken");
                if (user.unique_id != null && !user.unique_id.equals(uniqueId)) throw new Fail(BAD_PARAM, "the Prisania ID can be set only once");
            }
            if (sex != null && user.sex != null && !user.sex.equals(sex)) throw new Fail(BAD_PARAM, "sex can be set only once");
            if (name != null) user.name = name;
            if (uniqueId != null) user.unique_id = uniqueId;
            if (sex != null) user.sex = sex;
            if (p.containsKey("country")) user.country = call.param("country");
            if (p.containsKey("city")) user.city = call.param("city");
            if (avatar != null) user.avatar_url = user.avatar_original_url = state.fileUrl(call.request, avatar.hash);
            if (background != null) user.background_url = user.background_original_url = state.fileUrl(call.request, background.hash);
            return Json.tree(user);
        }
    }

    /** The image the caller uploaded that the field names by its hash; null when the field isn't sent. */
    private State.Upload ownImage(Call call, String field) throws Fail {
        if (!call.params.containsKey(field)) return null;
        State.Upload upload = state.upload(call.required(field));
        if (upload == null || !upload.ownerId.equals(call.session.userId)) throw new Fail(NOT_FOUND, "no such image");
        return upload;
    }

    private Object setOnlineStatus(Call call) throws Fail {
        String status = call.required("online_status");
        if (!status.equals("online") && !status.equals("invisible")) throw new Fail(BAD_PARAM, "online_status must be online or invisible");
        synchronized (state) {
            state.user(call.session.userId).online_status = status;
        }
        for (String friend : state.friends(call.session.userId)) {
            state.send(friend, Json.frame(status.equals("online") ? "user_online" : "user_offline", Json.object("user_id", call.session.userId)));
        }
        return null;
    }

    /** Keeps the device's push token (fcm or mipush) on its session. */
    private Object registerPush(Call call) throws Fail {
        String token = call.required("token");
        String platform = call.required("platform");
        if (!platform.equals("fcm") && !platform.equals("mipush")) throw new Fail(BAD_PARAM, "platform must be fcm or mipush");
        call.session.pushToken = token;
        call.session.pushPlatform = platform;
        return null;
    }

    /**
     * Ends the user's web sessions (those signed in with os "web") and tells the user's app
     * sockets, which hide the web-login banner.
     */
    private Object logoutWeb(Call call) {
        for (State.Session s : state.sessionsOf(call.session.userId)) {
            if ("web".equals(s.os)) state.endSession(s.sid);
        }
        state.send(call.session.userId, Json.frame("logout_on_web", null));
        return null;
    }

    // ---- chats ----

    /**
     * The chats changed since timestamp (seconds; 0 = all): the user's circles and the areas' rows
     * (the one-to-one chats, the blog chat). The lists are always present because the app walks them unchecked.
     */
    private Object chatList(Call call) throws Fail {
        String timestamp = call.param("timestamp");
        JsonArray chats = new JsonArray();
        try {
            for (ChatRows rows : chatRows) rows.add(call.session.userId, timestamp == null ? 0 : Long.parseLong(timestamp), chats);
        } catch (NumberFormatException e) {
            throw new Fail(BAD_PARAM, "timestamp must be a number");
        }
        boolean webOnline = false;
        for (State.Session s : state.sessionsOf(call.session.userId)) {
            if ("web".equals(s.os)) webOnline = true;
        }
        JsonObject normal = new JsonObject();
        normal.add("chat", chats);
        JsonObject treeholeRow = treehole.chatListEntry(call.request, call.session.userId, timestamp == null ? 0 : Long.parseLong(timestamp));
        if (treeholeRow != null) chats.add(treeholeRow);
        normal.add("group", groups.list(call.session.userId, timestamp == null ? 0 : Long.parseLong(timestamp)));
        normal.add("circle", circles.chatEntries(call.session.userId, timestamp == null ? 0 : Long.parseLong(timestamp)));
        JsonObject o = new JsonObject();
        o.addProperty("is_web_online", webOnline);
        o.add("pin_list", new JsonArray());
        o.add("no_push_list", new JsonArray());
        o.add("normal_list", normal);
        return o;
    }

    // ---- the IM socket ----

    /**
     * One app connection. The handshake's X-CLIENT-SID names the session; an unknown one gets the
     * 19000 frame (the app logs out) and is closed. The app sends nothing over the socket.
     */
    private final class ImSocket extends WebSocketListener {
        private final String sid;
        private volatile String userId;

        ImSocket(String sid) {
            this.sid = sid;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            State.Session session = state.session(sid);
            if (session == null) {
                webSocket.send(Json.sessionInvalidFrame());
                webSocket.close(1000, "session invalid");
                return;
            }
            userId = session.userId;
            state.addSocket(userId, webSocket);
            System.out.println("[stub-server] IM socket open for user " + userId);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            drop(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            drop(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            drop(webSocket);
        }

        private void drop(WebSocket webSocket) {
            if (userId != null) state.removeSocket(userId, webSocket);
        }
    }
}
