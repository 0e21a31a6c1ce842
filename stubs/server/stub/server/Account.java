// Stand-in for the app's backend (used by tests and the start command): the main screen's links, web sign-in and the user's QR code.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The account area beside the profile routes in ServerDispatcher: the Discovery tab's links, the
 * web client's sign-in (by a scanned QR code or an auto-login request the app approves) and the
 * user's own QR code. A web sign-in is a session with os "web"; the QR-login page
 * (/misc/qrlogin.html?token=) approves it for the app user whose session cookie the WebView sends.
 */
final class Account {

    /** Pending web sign-ins: token to the user asked (null for a QR code anyone may scan). */
    private final Map<String, String> webLogins = Collections.synchronizedMap(new HashMap<>());
    private final State state;

    Account(ServerDispatcher d, State state) {
        this.state = state;
        d.authed("GET /v3/explore/link/list", this::discovery);
        state.addLink("OTC", "prisania://ootc/order", "Buy and sell coins");
        d.open("POST /v1/web/login/request", this::requestWebLogin);
        d.prefix("GET /misc/qrlogin.html", this::approveWebLogin);
        d.prefix("GET /v1/user/qrcode", this::qrCode);
    }

    /**
     * The links the Discovery tab lists under its own timeline and treehole entries, each opened
     * through the app's ActivityAction, as the areas listed them (State.addLink): OTC trading
     * (prisania://ootc/order opens its screen), the market and the P2P exchange.
     */
    private Object discovery(ServerDispatcher.Call call) {
        JsonArray links = new JsonArray();
        for (String[] link : state.links()) {
            links.add(Json.object("title", link[0], "url", link[1], "more_info", link[2]));
        }
        return Json.object("links", links, "game_links", new JsonArray(), "more_links", new JsonArray(), "banners", new JsonArray());
    }

    /**
     * The web client asks to sign in and gets the QR-login page's url to show as a QR code. With
     * user_id (a browser that remembers its user) the user's app is asked over the socket instead
     * (user_autologin_request).
     */
    private Object requestWebLogin(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String userId = call.param("user_id");
        if (userId != null && state.user(userId) == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such user");
        String token = UUID.randomUUID().toString().replace("-", "");
        webLogins.put(token, userId);
        String url = "http://" + call.request.getHeader("Host") + "/misc/qrlogin.html?token=" + token;
        if (userId != null) state.send(userId, Json.frame("user_autologin_request", Json.object("url", url)));
        return Json.object("token", token, "url", url);
    }

    /**
     * Opened in the app's WebView with its session cookie: signs the token's web client in as that
     * user and tells the user's app sockets (login_on_web). A token is used once.
     */
    private MockResponse approveWebLogin(RecordedRequest request) {
        State.Session app = state.session(cookie(request.getHeader("Cookie"), "sid"));
        if (app == null) return page(403, "Sign in to the app first.");
        String token = request.getRequestUrl().queryParameter("token");
        synchronized (webLogins) {
            if (token == null || !webLogins.containsKey(token)) return page(404, "This sign-in code has expired.");
            String asked = webLogins.get(token);
            if (asked != null && !asked.equals(app.userId)) return page(403, "This sign-in was asked for another user.");
            webLogins.remove(token);
        }
        state.newSession(app.userId, "web-" + token, "web", null);
        state.send(app.userId, Json.frame("login_on_web", null));
        return page(200, "Signed in on the web.");
    }

    /** A PNG QR code of the caller's link, which ActivityAction opens as the user's profile. */
    private MockResponse qrCode(RecordedRequest request) {
        State.Session session = state.session(request.getHeader("X-CLIENT-SID"));
        if (session == null) return ServerDispatcher.json(401, Json.envelope(State.SESSION_INVALID, "session invalid", null));
        String link = "http://" + request.getHeader("Host") + "/v1/download/user?user_id=" + session.userId;
        try {
            BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 400, 400,
                    Collections.singletonMap(EncodeHintType.MARGIN, 2));
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
        } catch (WriterException | IOException e) {
            return page(500, e.getMessage());
        }
    }

    private static MockResponse page(int status, String text) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><p>" + text + "</p></body></html>");
    }

    /** The value of the named cookie in a Cookie header, or null. */
    private static String cookie(String header, String name) {
        if (header == null) return null;
        for (String pair : header.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }
}
