// Stand-in for the app's backend (used by tests and the start command): red packets and transfers between users.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Red packets (hongbao) and transfers, paid from custodial balances through the pay gate
 * (Wallet.checkPay). A packet is split into its shares when sent: lucky (dist_func uniform) at
 * random, fixed (constant) evenly; each user opens it once and takes the next share, until none is
 * left or it expires after a day. A packet to a user, group or channel is posted there as a hongbao
 * message; an outside one is shared as text and opened by whoever has its id. A transfer moves
 * the amount to the other user at once and is posted to their chat as a wallet_transfer message
 * when they are friends. Every move is written to both users' account histories.
 */
final class RedPackets {

    /** The answer's code when a packet has no share left for the user (the app shows it as empty). */
    private static final int EMPTY = 10;
    private static final BigDecimal UNIT = new BigDecimal("0.00000001");

    /** One red packet; opens are open_id to {user_id, amount, create_time, create_time_usec}. */
    private static final class Packet {
        String id;
        String userId;
        String type;
        String toId;
        String coin;
        String distFunc;
        String remark;
        BigDecimal amount;
        long createTime;
        long expireTime;
        String shareText;
        final List<BigDecimal> shares = new ArrayList<>();
        final Map<String, JsonObject> opens = new LinkedHashMap<>();
    }

    private final State state;
    private final Chats chats;
    private final Circles circles;
    private final Groups groups;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Packet> packets = new LinkedHashMap<>();
    private long nextId = 1;

    RedPackets(ServerDispatcher d, State state, Chats chats, Circles circles, Groups groups) {
        this.state = state;
        this.chats = chats;
        this.circles = circles;
        this.groups = groups;
        d.authed("POST /v1/hongbao/add", this::send);
        d.authed("GET /v1/hongbao/load", call -> Json.object("hongbao", info(packet(call), call.session.userId)));
        d.authed("POST /v1/hongbao/open", this::open);
        d.authed("GET /v2/hongbao/open/list", this::opens);
        d.authed("GET /v1/hongbao/list", this::history);
        d.authed("POST /v1/pay/transfer", this::transfer);
    }

    private static ServerDispatcher.Fail fail(int code, String message) {
        return new ServerDispatcher.Fail(code, message);
    }

    private static BigDecimal positive(ServerDispatcher.Call call, String name) throws ServerDispatcher.Fail {
        try {
            BigDecimal v = new BigDecimal(call.required(name));
            if (v.signum() > 0) return v;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw fail(ServerDispatcher.BAD_PARAM, name + " must be a number above zero");
    }

    /** The {user_id, name, avatar_url} the app shows of a user. */
    private JsonObject brief(String userId) {
        synchronized (state) {
            State.User u = state.user(userId);
            return Json.object("user_id", u.user_id, "name", u.name, "avatar_url", u.avatar_url);
        }
    }

    private String newId() {
        return String.format(Locale.ROOT, "%d%04d", System.currentTimeMillis() / 1000, nextId++);
    }

    /** Takes amount of coin from the user's balance, or refuses when the balance is short. */
    private void requireBalance(String userId, String coin, BigDecimal amount) throws ServerDispatcher.Fail {
        if (state.balance(userId, coin).compareTo(amount) < 0) {
            throw fail(ServerDispatcher.BAD_PARAM, "insufficient " + coin.toUpperCase(Locale.ROOT) + " balance");
        }
    }

    private State.LogEntry book(String userId, String coin, BigDecimal amount, String tag, String remark) throws ServerDispatcher.Fail {
        try {
            return state.book(userId, coin, amount, tag, remark);
        } catch (State.InsufficientFunds e) {
            throw fail(ServerDispatcher.BAD_PARAM, e.getMessage());
        }
    }

    // ---- red packets ----

    private Packet packet(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Packet p = packets.get(call.required("hongbao_id"));
            if (p == null) throw fail(ServerDispatcher.NOT_FOUND, "no such red packet");
            return p;
        }
    }

    /** The packet as the viewer sees it (the app's RedpInfo): with the viewer's own open and amount taken. */
    private JsonObject info(Packet p, String viewerId) {
        synchronized (state) {
            JsonObject mine = null;
            for (JsonObject o : p.opens.values()) {
                if (o.get("user_id").getAsString().equals(viewerId)) mine = o;
            }
            JsonObject o = Json.object("hongbao_id", p.id, "user_id", p.userId, "coin", p.coin, "remark", p.remark,
                    "dist_func", p.distFunc, "type", p.type, "to_id", p.toId, "quantity", p.shares.size(), "open_num", p.opens.size(),
                    "amount", p.amount, "expire_time", p.expireTime, "create_time", p.createTime, "is_opened_by_me", mine != null,
                    "share_text", p.shareText, "open_amount", mine == null ? BigDecimal.ZERO : mine.get("amount").getAsBigDecimal());
            o.add("user", brief(p.userId));
            if (p.type.equals("user")) o.add("to_user", brief(p.toId));
            if (mine != null) o.add("open", mine.deepCopy());
            return o;
        }
    }

    /** The shares of total: even for constant, else at random, each at least one unit (8 places). */
    private List<BigDecimal> split(BigDecimal total, int quantity, boolean even) {
        List<BigDecimal> shares = new ArrayList<>();
        BigDecimal left = total;
        for (int k = quantity; k > 1; k--) {
            BigDecimal share;
            if (even) {
                share = total.divide(BigDecimal.valueOf(quantity), 8, RoundingMode.DOWN);
            } else {
                // up to twice the mean of what is left, keeping a unit for each share after this one
                BigDecimal max = left.subtract(UNIT.multiply(BigDecimal.valueOf(k - 1)))
                        .min(left.multiply(BigDecimal.valueOf(2)).divide(BigDecimal.valueOf(k), 8, RoundingMode.DOWN));
                share = max.multiply(BigDecimal.valueOf(random.nextDouble())).setScale(8, RoundingMode.DOWN).max(UNIT);
            }
            shares.add(share);
            left = left.subtract(share);
        }
        shares.add(left);
        return shares;
    }

    /**
     * Sends a packet of amount (the total) of coin in quantity shares (1 when left out) to to_id:
     * a user (a friend), a group or channel of the sender's, or outside (shared as text). Passes the pay gate for
     * payment.{type}_hongbao_{to_id}_{coin}_{amount} (outside: payment.outside_hongbao_{coin}_{amount}).
     */
    private Object send(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String from = call.session.userId;
        String type = call.required("type");
        if (!type.equals("user") && !type.equals("group") && !type.equals("channel") && !type.equals("outside")) throw fail(ServerDispatcher.BAD_PARAM, "no such red packet type: " + type);
        String toId = type.equals("outside") ? null : call.required("to_id");
        String coin = call.required("coin").toLowerCase(Locale.ROOT);
        BigDecimal amount = positive(call, "amount");
        int quantity;
        try {
            quantity = call.param("quantity") == null ? 1 : Integer.parseInt(call.param("quantity"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "quantity must be a number");
        }
        if (quantity < 1 || (type.equals("user") && quantity != 1)) throw fail(ServerDispatcher.BAD_PARAM, "wrong number of shares");
        if (amount.compareTo(UNIT.multiply(BigDecimal.valueOf(quantity))) < 0) throw fail(ServerDispatcher.BAD_PARAM, "the amount is too small to share");
        if (type.equals("user") && !state.areFriends(from, toId)) throw fail(ServerDispatcher.BAD_PARAM, "you can only send red packets to friends");
        if (type.equals("group") && !groups.isMember(toId, from)) throw fail(ServerDispatcher.NOT_FOUND, "no such group of yours");
        JsonObject o;
        JsonObject m;
        JsonObject message = null;
        synchronized (state) {
            requireBalance(from, coin, amount);
            Wallet.checkPay(state, call, "payment." + type + "_hongbao_" + (toId == null ? "" : toId + "_") + call.param("coin") + "_" + call.param("amount"));
            Packet p = new Packet();
            p.id = newId();
            p.userId = from;
            p.type = type;
            p.toId = toId;
            p.coin = coin;
            p.distFunc = "constant".equals(call.param("dist_func")) ? "constant" : "uniform";
            p.remark = call.param("remark");
            p.amount = amount;
            p.createTime = System.currentTimeMillis() / 1000;
            p.expireTime = p.createTime + 86400;
            p.shares.addAll(split(amount, quantity, p.distFunc.equals("constant")));
            if (type.equals("outside")) {
                p.shareText = (p.remark == null ? "" : p.remark + " ") + amount.stripTrailingZeros().toPlainString() + " "
                        + coin.toUpperCase(Locale.ROOT) + " red packet " + p.id;
            }
            m = Json.object("item_type", "hongbao", "item_id", p.id);
            m.add("hongbao", info(p, null));
            if (type.equals("channel")) message = circles.postItem(toId, from, m);
            book(from, coin, amount.negate(), "hongbao", "Red packet").hongbao = info(p, from);
            packets.put(p.id, p);
            o = Json.object("hongbao_id", p.id, "user_id", from, "coin", coin, "amount", amount, "create_time", p.createTime, "sent", true);
            o.add("user", brief(from));
            o.add("hongbao", info(p, from));
        }
        // the chat and the group take their own locks, so their message is posted once the balance has moved
        if (type.equals("user")) message = chats.deliver(from, toId, m);
        if (type.equals("group")) message = groups.postItem(toId, from, m);
        o.add("message", message);
        return o;
    }

    /**
     * Opens the packet for the caller, once: the next share moves to their balance. A packet to a
     * user opens for that user only; one with no share left, or expired, answers EMPTY.
     */
    private Object open(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String userId = call.session.userId;
        synchronized (state) {
            Packet p = packet(call);
            if (p.type.equals("user") && !p.toId.equals(userId)) throw fail(ServerDispatcher.BAD_PARAM, "this red packet is for another user");
            if (info(p, userId).get("is_opened_by_me").getAsBoolean()) throw fail(ServerDispatcher.TAKEN, "you have opened this red packet already");
            if (p.opens.size() == p.shares.size() || System.currentTimeMillis() / 1000 > p.expireTime) throw fail(EMPTY, "this red packet is empty");
            BigDecimal share = p.shares.get(p.opens.size());
            State.LogEntry e = book(userId, p.coin, share, "hongbao", "Red packet");
            String openId = p.id + "-" + (p.opens.size() + 1);
            JsonObject o = Json.object("open_id", openId, "hongbao_id", p.id, "user_id", userId, "coin", p.coin, "amount", share,
                    "create_time", e.create_time, "create_time_usec", e.create_time_usec);
            o.add("user", brief(userId));
            p.opens.put(openId, o);
            e.hongbao = info(p, userId);
            return Json.object("hongbao_id", p.id, "open_id", openId, "user_id", userId, "coin", p.coin, "amount", share,
                    "create_time", e.create_time, "hongbao", info(p, userId));
        }
    }

    /** Who opened the packet, in order: limit (20) opens after before_open_id. */
    private Object opens(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        int limit;
        try {
            limit = call.param("limit") == null ? 20 : Integer.parseInt(call.param("limit"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "limit must be a number");
        }
        String before = call.param("before_open_id");
        JsonArray list = new JsonArray();
        synchronized (state) {
            boolean after = before == null;
            for (Map.Entry<String, JsonObject> e : packet(call).opens.entrySet()) {
                if (after && list.size() < limit) list.add(e.getValue().deepCopy());
                if (e.getKey().equals(before)) after = true;
            }
        }
        return list;
    }

    /**
     * The packets the user sent (direction out, the total) and opened (in, their share), newest
     * first, 20 before before_time_usec, of one coin when asked.
     */
    private Object history(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        long before;
        try {
            before = call.param("before_time_usec") == null ? Long.MAX_VALUE : Long.parseLong(call.param("before_time_usec"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "before_time_usec must be a number");
        }
        String coin = call.param("coin");
        List<State.LogEntry> log = state.accountLog(call.session.userId);
        JsonArray list = new JsonArray();
        for (int i = log.size() - 1; i >= 0 && list.size() < 20; i--) {
            State.LogEntry e = log.get(i);
            if (!"hongbao".equals(e.tag) || e.create_time_usec >= before || (coin != null && !coin.equalsIgnoreCase(e.coin))) continue;
            JsonObject o = ((JsonObject) e.hongbao).deepCopy();
            o.addProperty("direction", e.amount.signum() > 0 ? "in" : "out");
            o.addProperty("amount", e.amount.abs().stripTrailingZeros().toPlainString());
            o.addProperty("create_time", e.create_time);
            o.addProperty("create_time_usec", e.create_time_usec);
            list.add(o);
        }
        return Json.object("hongbaos", list);
    }

    // ---- transfers ----

    /** One side's record of a transfer (the app's TransferRecord). */
    private JsonObject transferRecord(String id, String from, String to, String coin, BigDecimal amount, String remark, State.LogEntry e) {
        JsonObject o = Json.object("transfer_id", id, "log_id", e.log_id, "from_user_id", from, "to_user_id", to, "coin", coin,
                "amount", amount, "remark", remark, "create_time", e.create_time, "create_time_usec", e.create_time_usec,
                "type", "wallet_user", "direction", e.amount.signum() > 0 ? "in" : "out", "status", "success");
        o.add("from_user", brief(from));
        o.add("to_user", brief(to));
        return o;
    }

    /**
     * Moves amount of coin to user_id at once. Passes the pay gate for
     * payment.transfer_{user_id}_{coin}_{amount}; the message goes to their chat when they are friends.
     */
    private Object transfer(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String from = call.session.userId;
        String to = call.required("user_id");
        String coin = call.required("coin").toLowerCase(Locale.ROOT);
        BigDecimal amount = positive(call, "amount");
        String remark = call.param("remark");
        if (state.user(to) == null) throw fail(ServerDispatcher.NOT_FOUND, "no such user");
        if (to.equals(from)) throw fail(ServerDispatcher.BAD_PARAM, "you can't transfer to yourself");
        JsonObject info;
        synchronized (state) {
            requireBalance(from, coin, amount);
            Wallet.checkPay(state, call, "payment.transfer_" + to + "_" + call.param("coin") + "_" + call.param("amount"));
            String id = newId();
            State.LogEntry out = book(from, coin, amount.negate(), "transfer", "Transfer to " + state.user(to).name);
            State.LogEntry in = book(to, coin, amount, "transfer", "Transfer from " + state.user(from).name);
            out.transfer = transferRecord(id, from, to, coin, amount, remark, out);
            in.transfer = transferRecord(id, from, to, coin, amount, remark, in);
            info = Json.object("transfer_id", id, "coin", coin, "amount", amount, "remark", remark, "create_time", out.create_time);
        }
        JsonObject message = null;
        if (state.areFriends(from, to)) {
            JsonObject m = Json.object("item_type", "wallet_transfer", "item_id", info.get("transfer_id").getAsString());
            m.add("wallet_transfer", info.deepCopy());
            message = chats.deliver(from, to, m);
        }
        JsonObject o = new JsonObject();
        o.add("transfer", info);
        o.add("message", message);
        return o;
    }
}
