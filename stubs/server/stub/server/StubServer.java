// Stand-in for the app's backend (used by tests and the start command): starts and stops it, and gives tests their handles.
package stub.server;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The app's backend on loopback, REST and the IM WebSocket on one port chosen at start. Point the
 * app's REST base URL and DataCenter.curUrl at {@link #baseUrl()} and its IM socket at
 * {@link #webSocketUrl()}.
 */
public final class StubServer {

    /** MockWebServer logs every request at INFO; this server prints its own one-line log instead. Held so the level sticks. */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        MOCK_LOG.setLevel(Level.WARNING);
    }

    private final State state = new State();
    private MockWebServer server;
    private String baseUrl;

    /** Starts on a free loopback port and returns the base URL, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        server = new MockWebServer();
        server.setDispatcher(new ServerDispatcher(state));
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server.start(loopback, 0);
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getPort();
        System.out.println("[stub-server] listening on " + baseUrl);
        return baseUrl;
    }

    public synchronized void shutdown() throws IOException {
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The IM socket's URL: same host and port, path "/". */
    public String webSocketUrl() {
        return baseUrl.replaceFirst("^http", "ws") + "/";
    }

    public State state() {
        return state;
    }

    /** The verification code last sent to this phone number (as the app sends it, e.g. +8613800000000) or e-mail address; null if none. */
    public String lastCode(String phoneOrEmail) {
        return state.lastCode(phoneOrEmail);
    }

    /**
     * Signs up a user with a name, as an earlier install of the app would have; returns the user
     * id. cellphone as the app sends it (zone + number), or null with an e-mail address.
     */
    public String addUser(String cellphone, String email, String name) {
        synchronized (state) {
            State.User user = state.createUser(cellphone, email);
            user.name = name;
            return user.user_id;
        }
    }

    /** How many requests to the route ("METHOD /path", e.g. "POST /v1/user/login") were answered. */
    public int calls(String route) {
        return state.calls(route);
    }

    /** How many IM sockets of the user are open now. */
    public int openSockets(String userId) {
        return state.openSockets(userId);
    }

    /** Sends one IM frame {code:0, type, data} to every open socket of the user; returns how many got it. */
    public int push(String userId, String type, Object data) {
        return state.send(userId, Json.frame(type, data));
    }

    /**
     * Signs the user out everywhere, as a sign-in on another device would: every session of the
     * user ends (the next REST call gets 19000) and the user's sockets get login_on_other_device.
     * Returns how many sockets got the frame.
     */
    public int forceLogout(String userId) {
        for (State.Session s : state.sessionsOf(userId)) {
            state.endSession(s.sid);
        }
        return state.send(userId, Json.frame("login_on_other_device", null));
    }

    /** Ends one session without telling the app; its next call with this sid gets 19000. */
    public boolean endSession(String sid) {
        return state.endSession(sid);
    }

    /**
     * Pays amount (whole coins) to an address on its chain, as a payment from a wallet outside the
     * app would: coin is btc, eth, trx, or a token (usdt, dai: ERC20; btt: TRC10; win: TRC20).
     * BTC arrives as a new unspent output. Returns the funding transaction's hash.
     */
    public String fund(String coin, String address, String amount) throws Exception {
        return state.chains.fund(coin, address, new BigDecimal(amount));
    }

    /** The chain balance of an address, in whole coins. */
    public BigDecimal chainBalance(String coin, String address) throws Exception {
        return state.chains.balance(coin, address);
    }

    /** Cuts every request off at once (true), as a lost network would, or answers again (false); open IM sockets stay open. */
    public void setOffline(boolean offline) {
        state.offline = offline;
    }
}
