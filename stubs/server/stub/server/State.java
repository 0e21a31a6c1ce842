// Stand-in for the app's backend (used by tests and the start command): the server's state, kept in memory.
package stub.server;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.WebSocket;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Users, sessions (sid), verification codes, uploads, friendships, custodial balances and their
 * history (book, accountLog) and the open IM sockets of each user: what more than one area reads.
 * The dispatcher calls in from the server's connection threads, so every method that touches the
 * maps is synchronized; the socket map is concurrent because frames are sent while requests run.
 * What only one area keeps (its chats, circles, orders) lives in that area's own class.
 */
public final class State {

    /** The code the app treats as "session invalid, log out" (REST and WebSocket). */
    public static final int SESSION_INVALID = 19000;

    /**
     * A user record. Field names are the JSON names of the app's User bean; transient fields are
     * server-side only and never written to a reply.
     */
    public static final class User {
        public String user_id;
        public String name;
        public String cellphone;
        public String email;
        public String unique_id;
        public String avatar_url;
        public String avatar_original_url;
        public String sex;
        /** Unset free-text fields are empty, as the app's profile shows them. */
        public String country = "";
        public String city = "";
        public String background_url;
        public String background_original_url;
        /** Seconds, as the app reads create_time. */
        public long create_time;
        /** "online" or "invisible", as set through /v1/user/online_status/set. */
        public transient String online_status = "online";
        /** HMAC-SHA256 of the pay password keyed with user_id (the app's first hash); null while none is set. */
        public transient byte[] pay_password_hash;
        /** Each device id (dev_id) with fingerprint verification on, to its public key (Base64 X.509). */
        public transient Map<String, String> fingerprint_keys = new HashMap<>();
        /** The bound Google Authenticator secret, or null; tfa_pending is the one tfa/init offered last. */
        public transient byte[] tfa_key;
        public transient byte[] tfa_pending;
        /** The user asked support to remove a lost authenticator. */
        public transient boolean tfa_lost;
        /** The identity verification (KYC) sent last, or null. */
        public transient Identity identity;
        /** The fingerprint_nonce given for the user's next payment (Wallet.payAuth); a passed pay gate uses it up. */
        public transient String pay_nonce;
    }

    /** An identity verification (KYC); field names are the JSON names of the app's IdentityState. */
    public static final class Identity {
        public String type;
        public String country;
        public String name;
        public String code;
        public String img_front;
        public String img_back;
        public String img_handheld;
        /** "0" under review, "1" passed, "2" rejected. */
        public String state = "0";
    }

    /** One signed-in device: the sid the app sends as X-CLIENT-SID, and what login and push registration told about it. */
    public static final class Session {
        public final String sid;
        public final String userId;
        public final String devId;
        public final String os;
        public final String osVersion;
        public volatile String pushToken;
        public volatile String pushPlatform;

        Session(String sid, String userId, String devId, String os, String osVersion) {
            this.sid = sid;
            this.userId = userId;
            this.devId = devId;
            this.os = os;
            this.osVersion = osVersion;
        }
    }

    /** The last code sent to a phone number or e-mail address, and what it was asked for. */
    static final class Code {
        final String code;
        final String useFor;

        Code(String code, String useFor) {
            this.code = code;
            this.useFor = useFor;
        }
    }

    /** An uploaded file, named by the SHA-1 of its bytes. */
    public static final class Upload {
        public final String hash;
        public final String ownerId;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String hash, String ownerId, String fileName, String contentType, byte[] bytes) {
            this.hash = hash;
            this.ownerId = ownerId;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /**
     * One change of a custodial balance; field names are the JSON names of the app's InOutRecord.
     * The area that made the change may hang its own record on it (transfer, withdraw, hongbao,
     * payment), which the app's history opens.
     */
    public static final class LogEntry {
        public String log_id;
        public String user_id;
        public String coin;
        public BigDecimal amount;
        public BigDecimal balance;
        public String tag;
        public String remark;
        public long create_time;
        public long create_time_usec;
        public String from_address;
        public String tx_hash;
        public int confirm_count;
        public Object transfer;
        public Object withdraw;
        public Object hongbao;
        public Object payment;
    }

    /** A payment that the balance can't cover. */
    public static final class InsufficientFunds extends Exception {
        private static final long serialVersionUID = 1L;

        InsufficientFunds(String coin) {
            super("insufficient " + coin + " balance");
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Set<WebSocket>> sockets = new ConcurrentHashMap<>();
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    /** userId to coin (upper case) to the custodial balance. */
    private final Map<String, Map<String, BigDecimal>> balances = new HashMap<>();
    /** userId to type (as /v1/timestamp/update names it) to when the user last looked, in milliseconds. */
    private final Map<String, Map<String, Long>> seen = new HashMap<>();
    /** userId to the chats the user pinned on the chat list: "chat:", "circle:" or "group:" and the id. */
    private final Map<String, Set<String>> pins = new HashMap<>();
    private final Map<String, List<LogEntry>> accountLogs = new HashMap<>();
    private long lastLogUsec;
    /** The Discovery tab's links, {title, url}, in the order the areas listed them. */
    private final List<String[]> links = new ArrayList<>();
    private long nextUserId = 100001;

    // ---- requests ----

    /** Counts one answered request to a route ("METHOD /path"). */
    void countCall(String route) {
        calls.merge(route, 1, Integer::sum);
    }

    /** How many requests to the route ("METHOD /path", e.g. "POST /v1/user/login") were answered. */
    public int calls(String route) {
        return calls.getOrDefault(route, 0);
    }

    // ---- verification codes ----

    /**
     * Phone numbers are compared without spaces and dashes, e-mail addresses case-insensitively.
     */
    static String contactKey(String phoneOrEmail) {
        if (phoneOrEmail == null) return null;
        String s = phoneOrEmail.trim();
        return s.contains("@") ? s.toLowerCase(Locale.ROOT) : s.replaceAll("[\\s-]", "");
    }

    /** Makes a random 6-digit code for the contact, replacing any earlier one. */
    synchronized String newCode(String phoneOrEmail, String useFor) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(contactKey(phoneOrEmail), new Code(code, useFor));
        return code;
    }

    /** The code last sent to this phone number or e-mail address, or null. */
    public synchronized String lastCode(String phoneOrEmail) {
        Code c = codes.get(contactKey(phoneOrEmail));
        return c == null ? null : c.code;
    }

    /** True when token is the code last sent to the contact for useFor; a matching code is used up. */
    synchronized boolean takeCode(String phoneOrEmail, String useFor, String token) {
        String key = contactKey(phoneOrEmail);
        Code c = codes.get(key);
        if (c == null || token == null || !c.code.equals(token.trim()) || !c.useFor.equals(useFor)) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    // ---- users ----

    public synchronized User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized User userByCellphone(String cellphone) {
        String key = contactKey(cellphone);
        for (User u : users.values()) {
            if (u.cellphone != null && contactKey(u.cellphone).equals(key)) return u;
        }
        return null;
    }

    public synchronized User userByEmail(String email) {
        String key = contactKey(email);
        for (User u : users.values()) {
            if (u.email != null && contactKey(u.email).equals(key)) return u;
        }
        return null;
    }

    synchronized User userByUniqueId(String uniqueId) {
        for (User u : users.values()) {
            if (uniqueId.equals(u.unique_id)) return u;
        }
        return null;
    }

    /** Signs up a new user with a phone number or an e-mail address; the name is set afterwards. */
    synchronized User createUser(String cellphone, String email) {
        User u = new User();
        u.user_id = String.valueOf(nextUserId++);
        u.cellphone = cellphone;
        u.email = email;
        u.create_time = System.currentTimeMillis() / 1000;
        users.put(u.user_id, u);
        return u;
    }

    /**
     * True when signature is the pay_password_signture the app sends for nonce (its
     * fingerprint_nonce): hex of HMAC-SHA256 keyed with the stored pay password hash.
     */
    public synchronized boolean payPasswordMatches(String userId, String nonce, String signature) {
        User u = user(userId);
        if (u == null || u.pay_password_hash == null || nonce == null || signature == null) return false;
        return hex(hmac("HmacSHA256", u.pay_password_hash, nonce.getBytes(StandardCharsets.UTF_8))).equalsIgnoreCase(signature);
    }

    /** True when signature (Base64) is the device's fingerprint key's SHA256withECDSA signature of nonce. */
    public synchronized boolean fingerprintMatches(String userId, String devId, String nonce, String signature) {
        User u = user(userId);
        return u != null && devId != null && signatureMatches(u.fingerprint_keys.get(devId), nonce, signature);
    }

    /** True when code is the user's Google Authenticator code (RFC 6238: HMAC-SHA1, 30 s, 6 digits), one step either side allowed. */
    public synchronized boolean tfaMatches(String userId, String code) {
        User u = user(userId);
        return u != null && totpMatches(u.tfa_key, code);
    }

    /** The reviewer's verdict on the user's identity verification under review: passed or rejected. */
    public synchronized void reviewIdentity(String userId, boolean passed) {
        User u = user(userId);
        if (u == null || u.identity == null || !"0".equals(u.identity.state)) throw new IllegalStateException("no identity under review");
        u.identity.state = passed ? "1" : "2";
    }

    static boolean signatureMatches(String publicKey, String message, String signature) {
        if (publicKey == null || message == null || signature == null) return false;
        try {
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            verifier.update(message.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    static boolean totpMatches(byte[] key, String code) {
        if (key == null || code == null) return false;
        long step = System.currentTimeMillis() / 30_000;
        for (long s = step - 1; s <= step + 1; s++) {
            byte[] h = hmac("HmacSHA1", key, ByteBuffer.allocate(8).putLong(s).array());
            int offset = h[h.length - 1] & 0xf;
            int value = (ByteBuffer.wrap(h, offset, 4).getInt() & 0x7fffffff) % 1_000_000;
            if (String.format(Locale.ROOT, "%06d", value).equals(code.trim())) return true;
        }
        return false;
    }

    static byte[] hmac(String algorithm, byte[] key, byte[] message) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(message);
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format(Locale.ROOT, "%02x", b));
        return sb.toString();
    }

    // ---- sessions ----

    synchronized Session newSession(String userId, String devId, String os, String osVersion) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sid = new StringBuilder();
        for (byte b : bytes) sid.append(String.format(Locale.ROOT, "%02x", b));
        Session s = new Session(sid.toString(), userId, devId, os, osVersion);
        sessions.put(s.sid, s);
        return s;
    }

    /** The session for a sid, or null when the server doesn't know it (the app then gets 19000). */
    public synchronized Session session(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    public synchronized List<Session> sessionsOf(String userId) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.userId.equals(userId)) list.add(s);
        }
        return list;
    }

    /** Ends one session; the next call with this sid gets 19000. */
    public synchronized boolean endSession(String sid) {
        return sid != null && sessions.remove(sid) != null;
    }

    // ---- uploads ----

    synchronized Upload storeUpload(String ownerId, String fileName, String contentType, byte[] bytes) {
        String hash;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) sb.append(String.format(Locale.ROOT, "%02x", b));
            hash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
        Upload u = new Upload(hash, ownerId, fileName, contentType, bytes);
        uploads.put(hash, u);
        return u;
    }

    /** The upload with this hash, or null. */
    public synchronized Upload upload(String hash) {
        return hash == null ? null : uploads.get(hash);
    }

    /** The upload served at this URL ({base}/files/{hash}{.ext}), or at this hash; null if none. */
    public Upload uploadAt(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return upload(name.indexOf('.') < 0 ? name : name.substring(0, name.indexOf('.')));
    }

    /**
     * The URL at which this server serves an upload, on the host the request came to: its hash
     * followed by its file name's extension, as a file server names it.
     */
    String fileUrl(RecordedRequest request, String hash) {
        Upload u = upload(hash);
        String name = u == null || u.fileName == null ? "" : u.fileName;
        return "http://" + request.getHeader("Host") + "/files/" + hash + (name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')));
    }

    // ---- friends ----

    /** The user's friends' ids, in the order they became friends. */
    public synchronized List<String> friends(String userId) {
        Set<String> set = friends.get(userId);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    public synchronized boolean areFriends(String a, String b) {
        Set<String> set = friends.get(a);
        return set != null && set.contains(b);
    }

    /** Makes the two users each other's friend. */
    public synchronized void makeFriends(String a, String b) {
        friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
    }

    /** Ends the friendship on both sides. */
    public synchronized void unfriend(String a, String b) {
        Set<String> set = friends.get(a);
        if (set != null) set.remove(b);
        set = friends.get(b);
        if (set != null) set.remove(a);
    }

    // ---- custodial balances ----

    /** The user's custodial balance of the coin (case-insensitive); zero when none. */
    public synchronized BigDecimal balance(String userId, String coin) {
        Map<String, BigDecimal> m = balances.get(userId);
        BigDecimal b = m == null ? null : m.get(coin.toUpperCase(Locale.ROOT));
        return b == null ? BigDecimal.ZERO : b;
    }

    /** Adds the amount to the user's balance of the coin (a deposit, a payment received). */
    public synchronized void credit(String userId, String coin, BigDecimal amount) {
        balances.computeIfAbsent(userId, k -> new LinkedHashMap<>()).merge(coin.toUpperCase(Locale.ROOT), amount, BigDecimal::add);
    }

    /** Takes the amount from the user's balance of the coin; refused, with nothing taken, when the balance is short. */
    public synchronized void debit(String userId, String coin, BigDecimal amount) throws InsufficientFunds {
        if (balance(userId, coin).compareTo(amount) < 0) throw new InsufficientFunds(coin.toUpperCase(Locale.ROOT));
        credit(userId, coin, amount.negate());
    }

    // ---- what the user has seen ----

    /** Records that the user has just looked at what type counts (e.g. new_mood_notification_count). */
    public synchronized void markSeen(String userId, String type) {
        seen.computeIfAbsent(userId, k -> new HashMap<>()).put(type, System.currentTimeMillis());
    }

    /** When (milliseconds) the user last looked at what type counts; 0 when never. */
    public synchronized long seen(String userId, String type) {
        Map<String, Long> m = seen.get(userId);
        Long t = m == null ? null : m.get(type);
        return t == null ? 0 : t;
    }

    /** Pins (true) or unpins the user's chat that key names ("chat:", "circle:" or "group:" and its id). */
    public synchronized void pin(String userId, String key, boolean pinned) {
        Set<String> set = pins.computeIfAbsent(userId, k -> new HashSet<>());
        if (pinned) set.add(key);
        else set.remove(key);
    }

    public synchronized boolean pinned(String userId, String key) {
        return pins.getOrDefault(userId, Collections.emptySet()).contains(key);
    }

    // ---- the account history ----

    /**
     * Credits (amount above zero) or debits (below zero) the user's balance of the coin and writes
     * the change, tagged (deposit, withdraw, payment, ...), to the user's account history. A debit
     * the balance can't cover is refused with nothing taken and nothing written.
     */
    public synchronized LogEntry book(String userId, String coin, BigDecimal amount, String tag, String remark) throws InsufficientFunds {
        if (amount.signum() < 0) debit(userId, coin, amount.negate());
        else credit(userId, coin, amount);
        List<LogEntry> log = accountLogs.computeIfAbsent(userId, k -> new ArrayList<>());
        LogEntry e = new LogEntry();
        lastLogUsec = Math.max(System.currentTimeMillis() * 1000, lastLogUsec + 1);
        e.log_id = userId + "-" + (log.size() + 1);
        e.user_id = userId;
        e.coin = coin.toLowerCase(Locale.ROOT);
        e.amount = amount;
        e.balance = balance(userId, coin);
        e.tag = tag;
        e.remark = remark;
        e.create_time_usec = lastLogUsec;
        e.create_time = lastLogUsec / 1_000_000;
        log.add(e);
        return e;
    }

    /** The user's account history, oldest first. */
    public synchronized List<LogEntry> accountLog(String userId) {
        List<LogEntry> log = accountLogs.get(userId);
        return log == null ? new ArrayList<>() : new ArrayList<>(log);
    }

    // ---- the Discovery tab ----

    /** Lists a link on the Discovery tab (an area's entry, e.g. prisania://market), with its line of more info. */
    synchronized void addLink(String title, String url, String moreInfo) {
        links.add(new String[]{title, url, moreInfo});
    }

    synchronized List<String[]> links() {
        return new ArrayList<>(links);
    }

    // ---- chains ----

    /** The BTC, ETH and TRON chains: coins per address, UTXOs, transactions (Chains sets itself here). */
    volatile Chains chains;

    // ---- blogs ----

    /** The blogs, which a chat's blog name card names (Timeline sets itself here). */
    volatile Timeline timeline;

    // ---- the network ----

    /** While set, every request is cut off at once, as when the device has lost its network (StubServer.setOffline). */
    volatile boolean offline;
    /** How long (milliseconds) one-to-one messages take on their way: each is stamped that long before it arrives (StubServer.setMessageLag). */
    volatile long messageLag;

    // ---- IM sockets ----

    void addSocket(String userId, WebSocket socket) {
        sockets.computeIfAbsent(userId, k -> new CopyOnWriteArraySet<>()).add(socket);
    }

    void removeSocket(String userId, WebSocket socket) {
        Set<WebSocket> set = sockets.get(userId);
        if (set != null) set.remove(socket);
    }

    public int openSockets(String userId) {
        Set<WebSocket> set = sockets.get(userId);
        return set == null ? 0 : set.size();
    }

    /** Sends one text frame to every open socket of the user; returns how many took it. */
    int send(String userId, String frame) {
        Set<WebSocket> set = sockets.get(userId);
        if (set == null) return 0;
        int n = 0;
        for (WebSocket ws : set) {
            if (ws.send(frame)) n++;
        }
        return n;
    }
}
