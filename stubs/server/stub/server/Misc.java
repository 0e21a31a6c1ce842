// Stand-in for the app's backend (used by tests and the start command): promotion codes and the app's web pages.
package stub.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Promotion red packets ("vhongbao"): a user starts one on its web page and shares its short code,
 * which the app finds on another user's clipboard and looks up (/v1/short_code/get). The web
 * pages the app opens from the stand-in's config (the rewarded video ad page) and the promotion
 * page are served under /misc/.
 */
final class Misc {

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
    private static final long DAY = 24 * 60 * 60;

    /** A promotion red packet; field names are the JSON names of the app's PromotionVhongbao. */
    static final class Vhongbao {
        String vhongbao;
        String user_id;
        String coin;
        BigDecimal amount_threshold;
        BigDecimal amount_got = BigDecimal.ZERO;
        int got_count;
        long create_time;
        long expire_time;
    }

    private final State state;
    private final SecureRandom random = new SecureRandom();
    /** Short code to its promotion red packet. */
    private final Map<String, Vhongbao> codes = new HashMap<>();

    Misc(ServerDispatcher d, State state) {
        this.state = state;
        d.authed("POST /v1/vhongbao/create", this::create);
        d.authed("GET /v1/short_code/get", this::shortCode);
        d.prefix("GET /misc/video_ad.html", this::page);
        d.prefix("GET /misc/vhongbao.html", this::page);
    }

    /** The ad entry of the config: on, pointing at this server's rewarded video page. */
    static JsonObject videoAd(RecordedRequest request) {
        return Json.object("is_open", 1, "url", "http://" + request.getHeader("Host") + "/misc/video_ad.html");
    }

    /** The promotion page's request: starts a red packet of the coin for the caller; returns its short code and page. */
    private Object create(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Vhongbao v = new Vhongbao();
        v.coin = call.required("coin").toLowerCase(Locale.ROOT);
        try {
            v.amount_threshold = new BigDecimal(call.required("amount_threshold"));
        } catch (NumberFormatException e) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "amount_threshold must be a number");
        }
        if (v.amount_threshold.signum() <= 0) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "amount_threshold must be positive");
        v.user_id = call.session.userId;
        v.create_time = System.currentTimeMillis() / 1000;
        v.expire_time = v.create_time + DAY;
        String code;
        synchronized (this) {
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 8; i++) sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
                code = sb.toString();
            } while (codes.containsKey(code));
            v.vhongbao = code;
            codes.put(code, v);
        }
        return answer(call.request, code, v);
    }

    /** The promotion behind a short code, with its starter's profile; an unknown or expired code is refused. */
    private Object shortCode(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String code = call.required("code");
        Vhongbao v;
        synchronized (this) {
            v = codes.get(code);
        }
        if (v == null || v.expire_time < System.currentTimeMillis() / 1000) {
            throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such code");
        }
        return answer(call.request, code, v);
    }

    private Object answer(RecordedRequest request, String code, Vhongbao v) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("url", "http://" + request.getHeader("Host") + "/misc/vhongbao.html?code=" + code);
        JsonObject packet = Json.tree(v).getAsJsonObject();
        State.User user = state.user(v.user_id);
        synchronized (state) {
            JsonObject starter = Json.tree(user).getAsJsonObject();
            starter.remove("cellphone");
            starter.remove("email");
            packet.add("user", starter);
        }
        o.add("vhongbao", packet);
        return o;
    }

    /**
     * The web pages. Their scripts call the app through the WebView bridge (window._dsbridge) and
     * its prisania:// links.
     */
    private MockResponse page(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String body;
        if (path.equals("/misc/video_ad.html")) {
            body = "<title>Rewards</title><button onclick='watch()'>Watch a video</button><p id=r></p><script>"
                    + "function watch(){_dsbridge.call('invoke',JSON.stringify({data:{sdkname:'show_video_ad',args:'{}'},_dscbstub:'adDone'}));}"
                    + "function adDone(r){document.getElementById('r').textContent=JSON.parse(r).status;}</script>";
        } else if (path.equals("/misc/vhongbao.html")) {
            String code = request.getRequestUrl().queryParameter("code");
            Vhongbao v;
            synchronized (this) {
                v = code == null ? null : codes.get(code);
            }
            if (v == null) return new MockResponse().setResponseCode(404);
            body = "<title>Red packet</title><p>" + v.amount_got + " / " + v.amount_threshold + " " + v.coin.toUpperCase(Locale.ROOT) + "</p>";
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<!DOCTYPE html><meta charset=utf-8>" + body);
    }
}
