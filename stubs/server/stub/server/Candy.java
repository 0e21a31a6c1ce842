// Stand-in for the app's backend (used by tests and the start command): group candy giveaways.
package stub.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Group candy (condition "enter"): the group's admin pays count shares of pre_amount of a coin
 * from their custodial balance through the pay gate (Wallet.checkPay); each user who joins the
 * group afterwards, while shares are left and the giver is a member, is sent one share, posted to
 * the group as a candy system message, and claims it once. Stopping the candy gives the shares not
 * yet sent back to the giver. A group shows its latest candy.
 */
final class Candy {

    /** One giveaway; receivers are the shares sent, share id to user id, and opened the ones claimed. */
    private static final class Giveaway {
        String id;
        String groupId;
        String userId;
        String coin;
        String title;
        BigDecimal preAmount;
        int count;
        long createTime;
        boolean stopped;
        final Map<String, String> receivers = new LinkedHashMap<>();
        final Set<String> opened = new HashSet<>();
    }

    private final State state;
    private final Groups groups;
    private final Map<String, Giveaway> giveaways = new LinkedHashMap<>();
    private final Map<String, Giveaway> latest = new HashMap<>();
    private final Map<String, Giveaway> byShare = new HashMap<>();
    /** Each share as its message in the group carries it. */
    private final Map<String, JsonObject> shares = new HashMap<>();
    private long nextId = 1;

    Candy(ServerDispatcher d, State state, Groups groups) {
        this.state = state;
        this.groups = groups;
        groups.candyOf = this::latest;
        groups.onJoin = this::send;
        d.authed("POST /v1/im/group/candy/add", this::add);
        d.authed("POST /v1/im/group/candy/delete", this::stop);
        d.authed("POST /v1/im/group/candy/open", this::open);
    }

    private static ServerDispatcher.Fail fail(int code, String message) {
        return new ServerDispatcher.Fail(code, message);
    }

    /** The giveaway as the app's Candy reads it. */
    private static JsonObject json(Giveaway c) {
        return Json.object("id", c.id, "candy_id", c.id, "group_id", c.groupId, "title", c.title, "coin", c.coin,
                "pre_amount", c.preAmount, "amount", c.preAmount.multiply(BigDecimal.valueOf(c.count)), "count", c.count,
                "send_count", c.receivers.size(), "cond", "enter", "create_time", c.createTime, "is_stop", c.stopped ? "1" : "0");
    }

    private synchronized JsonObject latest(String groupId) {
        return latest.containsKey(groupId) ? json(latest.get(groupId)) : null;
    }

    /**
     * The admin starts a giveaway of count shares of pre_amount, paid through the pay gate for
     * payment.pay_candy_{group_id}_{total}; one at a time per group.
     */
    private Object add(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String me = call.session.userId;
        String groupId = call.required("group_id");
        if (!groups.isAdmin(groupId, me)) throw fail(ServerDispatcher.BAD_PARAM, "only the group's admin can give out candy");
        Giveaway c = new Giveaway();
        try {
            c.preAmount = new BigDecimal(call.required("pre_amount"));
            c.count = Integer.parseInt(call.required("count"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "pre_amount and count must be numbers");
        }
        if (c.preAmount.signum() <= 0 || c.count <= 0) throw fail(ServerDispatcher.BAD_PARAM, "pre_amount and count must be above zero");
        c.groupId = groupId;
        c.userId = me;
        c.coin = call.required("coin").toLowerCase(Locale.ROOT);
        c.title = call.required("title");
        c.createTime = System.currentTimeMillis() / 1000;
        BigDecimal total = c.preAmount.multiply(BigDecimal.valueOf(c.count));
        synchronized (this) {
            if (latest.containsKey(groupId) && !latest.get(groupId).stopped) throw fail(ServerDispatcher.TAKEN, "the group's candy is still running");
            if (state.balance(me, c.coin).compareTo(total) < 0) throw fail(ServerDispatcher.BAD_PARAM, "insufficient " + c.coin.toUpperCase(Locale.ROOT) + " balance");
            Wallet.checkPay(state, call, "payment.pay_candy_" + groupId + "_" + total.stripTrailingZeros().toPlainString());
            book(me, c.coin, total.negate(), "Group candy");
            c.id = String.valueOf(nextId++);
            giveaways.put(c.id, c);
            latest.put(groupId, c);
            return json(c);
        }
    }

    private void book(String userId, String coin, BigDecimal amount, String remark) throws ServerDispatcher.Fail {
        try {
            state.book(userId, coin, amount, "candy", remark);
        } catch (State.InsufficientFunds e) {
            throw fail(ServerDispatcher.BAD_PARAM, e.getMessage());
        }
    }

    /** The admin stops the candy; the shares not yet sent go back to the giver. */
    private Object stop(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Giveaway c;
        synchronized (this) {
            c = giveaways.get(call.required("candy_id"));
        }
        if (c == null || !groups.isAdmin(c.groupId, call.session.userId)) throw fail(ServerDispatcher.NOT_FOUND, "no such candy of your group");
        synchronized (this) {
            if (c.stopped) throw fail(ServerDispatcher.BAD_PARAM, "this candy has stopped");
            c.stopped = true;
            book(c.userId, c.coin, c.preAmount.multiply(BigDecimal.valueOf(c.count - c.receivers.size())), "Group candy returned");
            return json(c);
        }
    }

    /** A user joined the group (Groups' hook): sends them a share of its running candy, once. */
    private void send(String groupId, String userId) {
        JsonObject share;
        Giveaway c;
        synchronized (this) {
            c = latest.get(groupId);
            if (c == null || c.stopped || c.receivers.size() == c.count || c.receivers.containsValue(userId) || !groups.isMember(groupId, c.userId)) return;
            String shareId = c.id + "-" + (c.receivers.size() + 1);
            c.receivers.put(shareId, userId);
            byShare.put(shareId, c);
            share = json(c);
            share.addProperty("id", shareId);
            share.addProperty("amount", c.preAmount);
            share.addProperty("is_open", "0");
            shares.put(shareId, share);
        }
        JsonObject m = Json.object("system_message_type", "candy", "item_type", "candy", "text", c.title);
        m.add("candy", share);
        groups.postItem(groupId, c.userId, m);
    }

    /** The member the share (id) was sent to claims it, once: pre_amount moves to their balance, and the group's message shows it opened. */
    private Object open(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String shareId = call.required("id");
        JsonObject share;
        synchronized (this) {
            Giveaway c = byShare.get(shareId);
            if (c == null) throw fail(ServerDispatcher.NOT_FOUND, "no such candy");
            if (!c.receivers.get(shareId).equals(call.session.userId)) throw fail(ServerDispatcher.BAD_PARAM, "this candy is for another member");
            if (c.opened.contains(shareId)) throw fail(ServerDispatcher.TAKEN, "you have claimed this candy already");
            book(call.session.userId, c.coin, c.preAmount, "Group candy");
            c.opened.add(shareId);
            share = shares.get(shareId);
        }
        // the group's message changes under the group's lock, taken once this one is let go (Groups calls in holding its own)
        synchronized (groups) {
            share.addProperty("is_open", "1");
            return share.deepCopy();
        }
    }
}
