// Stand-in for the app's backend (used by tests and the start command): OTC, the peer-to-peer fiat trading.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * OTC trading. A merchant publishes an ad (a book) that sells a coin for a legal tender, as much
 * as the merchant's custodial balance covers with the fee. A buyer takes part of it in a trade
 * (the merchant's order and the buyer's ccorder), which holds that part and its fee from the
 * merchant's balance until the buyer, having paid outside the app by one of the merchant's payment
 * methods, marks it paid and the merchant confirms the money came; the coins then go to the
 * buyer's balance and the fee is charged. A trade the buyer leaves unpaid for 15 minutes expires
 * (preclose) and one the buyer cancels closes: either gives the held coins back and frees its
 * part of the ad. The two sides talk in the trade's chat.
 * Frames: ootc_order_create and ootc_order_paid to the merchant, ootc_ccorder_done to the buyer,
 * ootc_message to the other side.
 */
final class Otc {

    /** The share of an ad's volume charged as its fee. */
    private static final BigDecimal FEE_RATIO = new BigDecimal("0.002");
    private static final long PAY_SECONDS = 15 * 60;
    /** The legal tenders {symbol, name, US dollars per unit}; the first is the default. */
    private static final String[][] TENDERS = {{"cny", "Chinese Yuan", "0.142857"}, {"usd", "US Dollar", "1"}};
    /** The coins traded {symbol, name, US dollars per coin}, at the wallet's opening prices. */
    private static final String[][] COINS = {{"usdt", "Tether USD", "1"}, {"btc", "Bitcoin", "9000"}, {"eth", "Ethereum", "200"}};
    private static final List<String> METHOD_TYPES = Arrays.asList("bank", "paypal", "wechat", "alipay", "other");

    /** A payment method; field names are the JSON names of the app's OTCPaymentMethod. */
    static final class Method {
        String method_id;
        String user_id;
        long create_time;
        long delete_time;
        String type;
        String bank_realname;
        String bank_no;
        String bank_name;
        String wechat_id;
        String wechat_realname;
        String wechat_qrcode_img_id;
        String alipay_id;
        String alipay_realname;
        String alipay_qrcode_img_id;
        String alipay_qrcode_img_url;
        String paypal_email;
        String other_text;
    }

    /** An ad; status waiting (online), pause (offline), close or done. */
    static final class Book {
        String id;
        String userId;
        String priceType;
        BigDecimal ratio;
        BigDecimal price;
        BigDecimal minPrice;
        BigDecimal minAmount;
        BigDecimal maxAmount;
        String base;
        String quote;
        List<String> methodIds;
        BigDecimal volume;
        BigDecimal waiting;
        BigDecimal success = BigDecimal.ZERO;
        BigDecimal fee;
        BigDecimal feeRemain;
        String status;
        long created;
    }

    /** A trade on a book; status init, paid, preclose (expired), close (cancelled) or done. */
    static final class Trade {
        String orderId;
        String ccorderId;
        String orderNo;
        Book book;
        String buyerId;
        BigDecimal volume;
        BigDecimal price;
        String status = "init";
        boolean dispute;
        long created;
        long paidTime;
        long doneTime;
        long closeTime;
        long precloseTime;
        long disputeTime;
        final List<JsonObject> messages = new ArrayList<>();
    }

    private final State state;
    private final Map<String, Method> methods = new LinkedHashMap<>();
    private final Map<String, Book> books = new LinkedHashMap<>();
    private final Map<String, Trade> trades = new LinkedHashMap<>();
    /** The merchants who have gone offline. */
    private final Set<String> offline = new HashSet<>();
    private long nextId = 1;
    private long nextMessageId = 1;

    Otc(ServerDispatcher d, State state) {
        this.state = state;
        d.authed("GET /v1/ootc/index", this::index);
        d.authed("POST /v1/ootc/book/set_online_all", call -> setOnline(call, true));
        d.authed("POST /v1/ootc/book/set_offline_all", call -> setOnline(call, false));
        d.authed("GET /v1/ootc/book/list_all", this::market);
        d.authed("GET /v1/ootc/book/list", this::myBooks);
        d.authed("GET /v1/ootc/book/load", call -> Json.object("book", bookJson(book(call))));
        d.authed("POST /v1/ootc/book/create", this::createBook);
        d.authed("POST /v1/ootc/book/update", this::updateBook);
        d.authed("POST /v1/ootc/book/close", this::closeBook);
        d.authed("POST /v1/ootc/ccorder/create", this::buy);
        d.authed("POST /v1/ootc/ccorder/set_paid", this::setPaid);
        d.authed("POST /v1/ootc/ccorder/set_close", this::cancel);
        d.authed("POST /v1/ootc/order/confirm", this::confirm);
        d.authed("POST /v1/ootc/order/dispute", this::dispute);
        d.authed("GET /v1/ootc/order/load", call -> tradeAnswer(trade(call, "order_no")));
        d.authed("GET /v1/ootc/order/list", this::bookTrades);
        d.authed("GET /v1/ootc/order/list_mine", this::myTrades);
        d.authed("POST /v1/ootc/message/create", this::sendMessage);
        d.authed("GET /v1/ootc/message/list", this::messages);
        d.authed("GET /v1/ootc/payment_method/list", this::methodList);
        d.authed("GET /v1/ootc/payment_method/load", this::loadMethods);
        d.authed("POST /v1/ootc/payment_method/create", call -> saveMethod(call, null));
        d.authed("POST /v1/ootc/payment_method/update", call -> saveMethod(call, method(call.required("method_id"), call.session.userId)));
        d.authed("POST /v1/ootc/payment_method/delete", this::deleteMethod);
    }

    private static ServerDispatcher.Fail fail(int code, String message) {
        return new ServerDispatcher.Fail(code, message);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static BigDecimal number(ServerDispatcher.Call call, String name) throws ServerDispatcher.Fail {
        try {
            BigDecimal v = new BigDecimal(call.required(name));
            if (v.signum() <= 0) throw fail(ServerDispatcher.BAD_PARAM, name + " must be above zero");
            return v;
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, name + " must be a number");
        }
    }

    private static String[] listed(String[][] list, String symbol) throws ServerDispatcher.Fail {
        for (String[] s : list) {
            if (s[0].equalsIgnoreCase(symbol)) return s;
        }
        throw fail(ServerDispatcher.NOT_FOUND, "OTC does not trade " + symbol);
    }

    private static String upper(String s) {
        return s.toUpperCase(Locale.ROOT);
    }

    // ---- the index and the merchant's state ----

    private static JsonArray tenders(String[][] list) {
        JsonArray a = new JsonArray();
        for (String[] s : list) a.add(Json.object("symbol", s[0], "name", s[1], "usd_ratio", new BigDecimal(s[2])));
        return a;
    }

    private Object index(ServerDispatcher.Call call) {
        synchronized (state) {
            return Json.object("default_quote_coin", TENDERS[0][0], "legal_tenders", tenders(TENDERS), "cryptocurrencies", tenders(COINS),
                    "is_accept_order", !offline.contains(call.session.userId), "book_fee_ratio", FEE_RATIO);
        }
    }

    /** Takes all the caller's standing ads off the market (pause) or puts them back (waiting). */
    private Object setOnline(ServerDispatcher.Call call, boolean online) {
        synchronized (state) {
            String userId = call.session.userId;
            if (online) offline.remove(userId);
            else offline.add(userId);
            for (Book b : books.values()) {
                if (b.userId.equals(userId) && (b.status.equals("waiting") || b.status.equals("pause"))) b.status = online ? "waiting" : "pause";
            }
            return null;
        }
    }

    // ---- ads ----

    private Book book(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Book b = books.get(call.required("book_id"));
            if (b == null) throw fail(ServerDispatcher.NOT_FOUND, "no such ad");
            return b;
        }
    }

    private Book ownBook(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Book b = book(call);
        if (!b.userId.equals(call.session.userId)) throw fail(ServerDispatcher.NOT_FOUND, "no such ad");
        return b;
    }

    /** The ad's price now: a fixed price, or the coin's rate in the tender times the ratio, not below min_price. */
    private static BigDecimal price(Book b) throws ServerDispatcher.Fail {
        if (b.priceType.equals("static")) return b.price;
        BigDecimal rate = new BigDecimal(listed(COINS, b.base)[2]).divide(new BigDecimal(listed(TENDERS, b.quote)[2]), 8, RoundingMode.HALF_UP);
        BigDecimal p = rate.multiply(b.ratio).setScale(2, RoundingMode.HALF_UP);
        return b.minPrice != null && p.compareTo(b.minPrice) < 0 ? b.minPrice : p;
    }

    /** The name a counterparty pays to: the verified identity's, else the payment methods' real name, else the user's name. */
    private String realName(String userId) {
        State.User u = state.user(userId);
        if (u.identity != null && "1".equals(u.identity.state)) return u.identity.name;
        for (Method m : methods.values()) {
            if (!m.user_id.equals(userId) || m.delete_time != 0) continue;
            String name = m.bank_realname != null ? m.bank_realname : m.alipay_realname != null ? m.alipay_realname : m.wechat_realname;
            if (name != null) return name;
        }
        return u.name;
    }

    private JsonObject userJson(String userId) {
        State.User u = state.user(userId);
        return Json.object("user_id", u.user_id, "name", u.name, "avatar_url", u.avatar_url, "is_csr", false);
    }

    private JsonObject bookJson(Book b) throws ServerDispatcher.Fail {
        synchronized (state) {
            JsonArray methodList = new JsonArray();
            for (String id : b.methodIds) methodList.add(Json.tree(methods.get(id)));
            int done = 0;
            int failed = 0;
            for (Trade t : trades.values()) {
                if (!t.book.userId.equals(b.userId)) continue;
                if (t.status.equals("done")) done++;
                else if (t.status.equals("close") || t.status.equals("preclose")) failed++;
            }
            BigDecimal ratio = done + failed == 0 ? BigDecimal.ZERO : new BigDecimal(done).divide(new BigDecimal(done + failed), 4, RoundingMode.HALF_UP);
            JsonObject o = Json.object("book_id", b.id, "user_id", b.userId, "price_type", b.priceType, "dynamic_price_ratio", b.ratio,
                    "price", price(b), "min_price", b.minPrice, "min_amount", b.minAmount, "max_amount", b.maxAmount, "book_type", "sell",
                    "base_coin", b.base, "quote_coin", b.quote, "payment_method_id", b.methodIds, "payment_method", methodList,
                    "volume", b.volume, "volume_waiting", b.waiting, "volume_success", b.success, "fee", b.fee, "fee_remain", b.feeRemain,
                    "user_real_name", realName(b.userId), "status", b.status, "create_time", b.created, "user", userJson(b.userId));
            o.add("user_stat", Json.object("success_count", done, "success_ratio", ratio));
            return o;
        }
    }

    private JsonArray bookList(List<Book> list) throws ServerDispatcher.Fail {
        JsonArray a = new JsonArray();
        for (Book b : list) a.add(bookJson(b));
        return a;
    }

    /** The ads online that sell base_coin for quote_coin with some volume left, cheapest first. */
    private Object market(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            expire();
            List<Book> list = new ArrayList<>();
            for (Book b : books.values()) {
                if (b.status.equals("waiting") && b.waiting.signum() > 0 && b.base.equalsIgnoreCase(call.required("base_coin"))
                        && b.quote.equalsIgnoreCase(call.required("quote_coin"))) list.add(b);
            }
            List<BigDecimal> prices = new ArrayList<>();
            for (Book b : list) prices.add(price(b));
            List<Book> sorted = new ArrayList<>(list);
            sorted.sort((x, y) -> prices.get(list.indexOf(x)).compareTo(prices.get(list.indexOf(y))));
            return Json.object("books", bookList(sorted));
        }
    }

    /** The caller's ads, newest first, a page at a time (page from 1); status filters when given. */
    private Object myBooks(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        int page;
        int limit;
        try {
            page = Integer.parseInt(call.param("page") == null ? "1" : call.param("page"));
            limit = Integer.parseInt(call.param("limit") == null ? "20" : call.param("limit"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "page and limit must be numbers");
        }
        synchronized (state) {
            expire();
            List<Book> mine = new ArrayList<>();
            for (Book b : books.values()) {
                if (b.userId.equals(call.session.userId) && (call.param("status") == null || b.status.equals(call.param("status")))) mine.add(0, b);
            }
            int from = Math.max(0, (page - 1) * limit);
            return Json.object("books", bookList(mine.subList(Math.min(from, mine.size()), Math.min(from + limit, mine.size()))));
        }
    }

    /** The payment methods payment_method_id names (comma-separated), each the caller's own. */
    private List<String> ownMethods(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        List<String> ids = new ArrayList<>();
        for (String id : call.required("payment_method_id").split(",")) {
            ids.add(method(id.trim(), call.session.userId).method_id);
        }
        return ids;
    }

    /** Sets the price fields of the ad from the request: a fixed price, or a ratio to the market rate and a floor. */
    private static void setPrice(Book b, ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        b.priceType = call.required("price_type");
        if (b.priceType.equals("static")) {
            b.price = number(call, "price");
            b.ratio = null;
            b.minPrice = null;
        } else if (b.priceType.equals("dynamic")) {
            b.ratio = number(call, "dynamic_price_ratio");
            b.minPrice = number(call, "min_price");
            b.price = null;
        } else {
            throw fail(ServerDispatcher.BAD_PARAM, "price_type must be static or dynamic");
        }
        b.minAmount = number(call, "min_amount");
        b.maxAmount = number(call, "max_amount");
        if (b.minAmount.compareTo(b.maxAmount) > 0) throw fail(ServerDispatcher.BAD_PARAM, "the lower limit is above the upper limit");
    }

    /** Publishes an ad; its volume and fee are taken from the caller's balance of the coin. */
    private Object createBook(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Book b = new Book();
        b.userId = call.session.userId;
        b.quote = listed(TENDERS, call.required("quote_coin"))[0];
        b.base = listed(COINS, call.required("base_coin"))[0];
        setPrice(b, call);
        b.volume = number(call, "volume");
        if (b.minAmount.compareTo(b.volume.multiply(price(b))) > 0) {
            throw fail(ServerDispatcher.BAD_PARAM, "the lower limit is above the ad's total value");
        }
        synchronized (state) {
            b.methodIds = ownMethods(call);
            b.fee = b.volume.multiply(FEE_RATIO);
            b.feeRemain = b.fee;
            b.waiting = b.volume;
            if (state.balance(b.userId, b.base).compareTo(b.volume.add(b.fee)) < 0) {
                throw fail(ServerDispatcher.BAD_PARAM, "insufficient " + upper(b.base) + " balance");
            }
            b.id = String.valueOf(nextId++);
            b.status = offline.contains(b.userId) ? "pause" : "waiting";
            b.created = now();
            books.put(b.id, b);
            return Json.object("book", bookJson(b));
        }
    }

    /** Changes the price, limits and payment methods of a standing ad. */
    private Object updateBook(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Book b = ownBook(call);
            if (!b.status.equals("waiting") && !b.status.equals("pause")) throw fail(ServerDispatcher.BAD_PARAM, "this ad is closed");
            Book changed = new Book();
            changed.base = b.base;
            changed.quote = b.quote;
            setPrice(changed, call);
            b.methodIds = ownMethods(call);
            b.priceType = changed.priceType;
            b.price = changed.price;
            b.ratio = changed.ratio;
            b.minPrice = changed.minPrice;
            b.minAmount = changed.minAmount;
            b.maxAmount = changed.maxAmount;
            return Json.object("book", bookJson(b));
        }
    }

    /** Closes an ad with no trade under way. */
    private Object closeBook(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Book b = ownBook(call);
            expire();
            if (!b.status.equals("waiting") && !b.status.equals("pause")) throw fail(ServerDispatcher.BAD_PARAM, "this ad is closed");
            for (Trade t : trades.values()) {
                if (t.book == b && (t.status.equals("init") || t.status.equals("paid"))) {
                    throw fail(ServerDispatcher.BAD_PARAM, "this ad has a trade under way");
                }
            }
            b.waiting = BigDecimal.ZERO;
            b.status = "close";
            return Json.object("book", bookJson(b));
        }
    }

    // ---- trades ----

    /** Ends each unpaid trade past its time to pay. */
    private void expire() {
        for (Trade t : trades.values()) {
            if (t.status.equals("init") && now() >= t.created + PAY_SECONDS) {
                t.status = "preclose";
                t.precloseTime = now();
                release(t);
            }
        }
    }

    /** Holds the trade's coins and fee from the merchant's balance and takes its part of the ad. */
    private void hold(Trade t) throws ServerDispatcher.Fail {
        try {
            state.book(t.book.userId, t.book.base, t.volume.add(t.volume.multiply(FEE_RATIO)).negate(), "otc", "OTC trade " + t.orderNo);
        } catch (State.InsufficientFunds e) {
            throw fail(ServerDispatcher.BAD_PARAM, "the merchant's balance can't cover this trade");
        }
        t.book.waiting = t.book.waiting.subtract(t.volume);
    }

    /** Gives an ended trade's held coins and fee back to the merchant and frees its part of the ad. */
    private void release(Trade t) {
        try {
            state.book(t.book.userId, t.book.base, t.volume.add(t.volume.multiply(FEE_RATIO)), "otc", "OTC trade " + t.orderNo + " ended");
        } catch (State.InsufficientFunds e) {
            throw new AssertionError(e);
        }
        t.book.waiting = t.book.waiting.add(t.volume);
    }

    /** The trade that the field (order_no, order_id or ccorder_id) names, which the caller is a side of. */
    private Trade trade(ServerDispatcher.Call call, String field) throws ServerDispatcher.Fail {
        String id = call.required(field);
        synchronized (state) {
            expire();
            for (Trade t : trades.values()) {
                String key = field.equals("order_no") ? t.orderNo : field.equals("order_id") ? t.orderId : t.ccorderId;
                if (key.equals(id) && (t.buyerId.equals(call.session.userId) || t.book.userId.equals(call.session.userId))) return t;
            }
            throw fail(ServerDispatcher.NOT_FOUND, "no such trade");
        }
    }

    /** The trade as the app's OTCTx: the merchant's order, with the buyer's ccorder and the ad inside. */
    private JsonObject tradeJson(Trade t) throws ServerDispatcher.Fail {
        synchronized (state) {
            JsonObject o = Json.object("order_id", t.orderId, "order_no", t.orderNo, "book_id", t.book.id, "status", t.status,
                    "paid_time", t.paidTime, "done_time", t.doneTime, "close_time", t.closeTime, "preclose_time", t.precloseTime,
                    "paid_expire_time", t.created + PAY_SECONDS, "create_time", t.created, "volume", t.volume, "price", t.price,
                    "amount", t.volume.multiply(t.price).setScale(2, RoundingMode.UP), "base_coin", t.book.base, "quote_coin", t.book.quote,
                    "is_dispute", t.dispute ? "1" : "0", "dispute_time", t.disputeTime, "prisania_user_id", t.buyerId,
                    "fee", t.volume.multiply(FEE_RATIO), "real_name", realName(t.buyerId), "user_real_name", realName(t.book.userId),
                    "ccorder_id", t.ccorderId);
            JsonObject cc = o.deepCopy();
            o.add("ccorder", cc);
            o.add("book", bookJson(t.book));
            return o;
        }
    }

    private Object tradeAnswer(Trade t) throws ServerDispatcher.Fail {
        JsonObject o = tradeJson(t);
        return Json.object("order", o, "ccorder", o.get("ccorder"));
    }

    /**
     * Takes volume of the ad at its price: the amount to pay must lie within the ad's limits, and
     * at most max_price when given. The merchant is told (ootc_order_create).
     */
    private Object buy(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        BigDecimal volume = number(call, "volume");
        synchronized (state) {
            expire();
            Book b = book(call);
            if (b.userId.equals(call.session.userId)) throw fail(ServerDispatcher.BAD_PARAM, "this is your own ad");
            if (!b.status.equals("waiting")) throw fail(ServerDispatcher.BAD_PARAM, "this ad is offline");
            if (volume.compareTo(b.waiting) > 0) throw fail(ServerDispatcher.BAD_PARAM, "the ad has only " + b.waiting.stripTrailingZeros().toPlainString() + " " + upper(b.base) + " left");
            BigDecimal price = price(b);
            if (call.param("max_price") != null && price.compareTo(number(call, "max_price")) > 0) throw fail(ServerDispatcher.BAD_PARAM, "the price is above max_price");
            BigDecimal amount = volume.multiply(price).setScale(2, RoundingMode.UP);
            if (amount.compareTo(b.minAmount) < 0 || amount.compareTo(b.maxAmount) > 0) {
                throw fail(ServerDispatcher.BAD_PARAM, "the amount must be between " + b.minAmount.stripTrailingZeros().toPlainString()
                        + " and " + b.maxAmount.stripTrailingZeros().toPlainString() + " " + upper(b.quote));
            }
            Trade t = new Trade();
            t.orderId = String.valueOf(nextId++);
            t.ccorderId = String.valueOf(nextId++);
            t.orderNo = String.format(Locale.ROOT, "%08d", 20180000 + trades.size() + 1);
            t.book = b;
            t.buyerId = call.session.userId;
            t.volume = volume;
            t.price = price;
            t.created = now();
            hold(t);
            trades.put(t.orderId, t);
            state.send(b.userId, Json.frame("ootc_order_create", Json.object("order", tradeJson(t))));
            return tradeAnswer(t);
        }
    }

    /** The buyer has paid: the merchant is told (ootc_order_paid). */
    private Object setPaid(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Trade t = trade(call, "ccorder_id");
            if (!t.buyerId.equals(call.session.userId)) throw fail(ServerDispatcher.NOT_FOUND, "no such trade");
            if (!t.status.equals("init")) throw fail(ServerDispatcher.BAD_PARAM, "this trade is not waiting for payment");
            t.status = "paid";
            t.paidTime = now();
            state.send(t.book.userId, Json.frame("ootc_order_paid", Json.object("order", tradeJson(t))));
            return null;
        }
    }

    /** The buyer calls an unpaid trade off; its part of the ad is free again. */
    private Object cancel(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Trade t = trade(call, "ccorder_id");
            if (!t.buyerId.equals(call.session.userId)) throw fail(ServerDispatcher.NOT_FOUND, "no such trade");
            if (!t.status.equals("init")) throw fail(ServerDispatcher.BAD_PARAM, "only an unpaid trade can be cancelled");
            t.status = "close";
            t.closeTime = now();
            release(t);
            return null;
        }
    }

    /**
     * The merchant has the money: the held coins go to the buyer, who is told (ootc_ccorder_done),
     * and the fee is charged. An expired trade can still be confirmed while the ad and the
     * merchant's balance cover it again.
     */
    private Object confirm(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Trade t = trade(call, "order_id");
            Book b = t.book;
            if (!b.userId.equals(call.session.userId)) throw fail(ServerDispatcher.NOT_FOUND, "no such trade");
            if (t.status.equals("preclose")) {
                if (b.waiting.compareTo(t.volume) < 0) throw fail(ServerDispatcher.BAD_PARAM, "the ad has no coins left for this trade");
                hold(t);
            } else if (!t.status.equals("init") && !t.status.equals("paid")) {
                throw fail(ServerDispatcher.BAD_PARAM, "this trade is over");
            }
            t.status = "done";
            t.doneTime = now();
            b.success = b.success.add(t.volume);
            b.feeRemain = b.feeRemain.subtract(t.volume.multiply(FEE_RATIO));
            if (b.success.compareTo(b.volume) >= 0) b.status = "done";
            try {
                state.book(t.buyerId, b.base, t.volume, "otc", "OTC trade " + t.orderNo);
            } catch (State.InsufficientFunds e) {
                throw new AssertionError(e);
            }
            state.send(t.buyerId, Json.frame("ootc_ccorder_done", Json.object("ccorder", tradeJson(t).get("ccorder"))));
            return null;
        }
    }

    /** Either side disputes a paid trade; support then decides it. */
    private Object dispute(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Trade t = trade(call, "order_id");
            if (!t.status.equals("paid")) throw fail(ServerDispatcher.BAD_PARAM, "only a paid trade can be disputed");
            t.dispute = true;
            t.disputeTime = now();
            return null;
        }
    }

    private Object tradeList(List<Trade> list) throws ServerDispatcher.Fail {
        JsonArray a = new JsonArray();
        for (Trade t : list) a.add(tradeJson(t));
        return Json.object("orders", a);
    }

    /** The trades on one of the caller's ads, newest first. */
    private Object bookTrades(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Book b = ownBook(call);
            expire();
            List<Trade> list = new ArrayList<>();
            for (Trade t : trades.values()) {
                if (t.book == b) list.add(0, t);
            }
            return tradeList(list);
        }
    }

    /**
     * The caller's trades, as buyer or merchant, newest first: status a comma-separated list,
     * is_dispute 0 or 1, and limit of them older than before_order_id.
     */
    private Object myTrades(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        List<String> statuses = call.param("status") == null ? null : Arrays.asList(call.param("status").split(","));
        String dispute = call.param("is_dispute");
        long before;
        int limit;
        try {
            before = call.param("before_order_id") == null ? Long.MAX_VALUE : Long.parseLong(call.param("before_order_id"));
            limit = Integer.parseInt(call.param("limit") == null ? "20" : call.param("limit"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "before_order_id and limit must be numbers");
        }
        synchronized (state) {
            expire();
            List<Trade> list = new ArrayList<>();
            for (Trade t : trades.values()) {
                String userId = call.session.userId;
                if (!t.buyerId.equals(userId) && !t.book.userId.equals(userId)) continue;
                if (statuses != null && !statuses.contains(t.status)) continue;
                if (dispute != null && t.dispute != dispute.equals("1")) continue;
                if (Long.parseLong(t.orderId) < before) list.add(0, t);
            }
            return tradeList(list.subList(0, Math.min(limit, list.size())));
        }
    }

    // ---- the trade's chat ----

    /** A text or an image (an upload's URL or hash) in the trade's chat; the other side gets it (ootc_message). */
    private Object sendMessage(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Trade t = trade(call, "order_no");
            JsonObject m = Json.object("message_id", nextMessageId++, "uuid", call.param("uuid"), "user_id", call.session.userId,
                    "order_no", t.orderNo, "create_time_usec", System.currentTimeMillis() * 1000);
            m.add("user", userJson(call.session.userId));
            String image = call.param("image");
            if (image != null) {
                State.Upload u = state.uploadAt(image);
                if (u == null) throw fail(ServerDispatcher.NOT_FOUND, "no such image");
                String url = state.fileUrl(call.request, u.hash);
                m.addProperty("item_type", "image");
                m.add("image", Json.object("original_img_url", url, "thumbnail_img_url", url, "hash", u.hash));
            } else {
                m.addProperty("text", call.required("text"));
            }
            t.messages.add(m);
            String other = call.session.userId.equals(t.buyerId) ? t.book.userId : t.buyerId;
            state.send(other, Json.frame("ootc_message", Json.object("message", m)));
            return m;
        }
    }

    /** The trade's messages, newest first, limit of them older than before_message_id. */
    private Object messages(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        long before;
        int limit;
        try {
            before = call.param("before_message_id") == null ? Long.MAX_VALUE : Long.parseLong(call.param("before_message_id"));
            limit = Integer.parseInt(call.param("limit") == null ? "20" : call.param("limit"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "before_message_id and limit must be numbers");
        }
        synchronized (state) {
            Trade t = trade(call, "order_no");
            JsonArray a = new JsonArray();
            for (int i = t.messages.size() - 1; i >= 0 && a.size() < limit; i--) {
                if (t.messages.get(i).get("message_id").getAsLong() < before) a.add(t.messages.get(i));
            }
            return Json.object("messages", a);
        }
    }

    // ---- payment methods ----

    private Method method(String id, String userId) throws ServerDispatcher.Fail {
        synchronized (state) {
            Method m = methods.get(id);
            if (m == null || m.delete_time != 0 || !m.user_id.equals(userId)) throw fail(ServerDispatcher.NOT_FOUND, "no such payment method");
            return m;
        }
    }

    private Object methodList(ServerDispatcher.Call call) {
        synchronized (state) {
            List<Method> list = new ArrayList<>();
            for (Method m : methods.values()) {
                if (m.user_id.equals(call.session.userId) && m.delete_time == 0) list.add(m);
            }
            return Json.object("methods", list);
        }
    }

    /** The payment methods method_id names (comma-separated): the caller's, or those of an ad the caller trades on. */
    private Object loadMethods(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            List<Method> list = new ArrayList<>();
            for (String id : call.required("method_id").split(",")) {
                Method m = methods.get(id.trim());
                if (m == null || m.delete_time != 0) throw fail(ServerDispatcher.NOT_FOUND, "no such payment method");
                boolean shown = m.user_id.equals(call.session.userId);
                for (Trade t : trades.values()) {
                    shown |= t.buyerId.equals(call.session.userId) && t.book.methodIds.contains(m.method_id);
                }
                if (!shown) throw fail(ServerDispatcher.NOT_FOUND, "no such payment method");
                list.add(m);
            }
            return list.size() == 1 ? Json.object("method", list.get(0)) : Json.object("methods", list);
        }
    }

    /**
     * Adds a payment method (type) or changes one: each of the type's account fields must be
     * given, and the code sent for ootc.create_payment_method or ootc.update_payment_method to the
     * user's phone (sms_token) or e-mail (email_token).
     */
    private Object saveMethod(ServerDispatcher.Call call, Method old) throws ServerDispatcher.Fail {
        Method m = new Method();
        m.type = old != null ? old.type : call.required("type");
        if (!METHOD_TYPES.contains(m.type)) throw fail(ServerDispatcher.BAD_PARAM, "unknown payment method type " + m.type);
        m.other_text = call.param("other_text");
        switch (m.type) {
            case "bank":
                m.bank_no = account(call, "bank_no");
                m.bank_name = account(call, "bank_name");
                m.bank_realname = account(call, "bank_realname");
                break;
            case "paypal":
                m.paypal_email = account(call, "paypal_email");
                break;
            case "wechat":
                m.wechat_id = account(call, "wechat_id");
                m.wechat_realname = account(call, "wechat_realname");
                m.wechat_qrcode_img_id = qrCode(call, "wechat_qrcode_img_id", old == null ? null : old.wechat_qrcode_img_id);
                break;
            case "alipay":
                m.alipay_id = account(call, "alipay_id");
                m.alipay_realname = account(call, "alipay_realname");
                m.alipay_qrcode_img_id = qrCode(call, "alipay_qrcode_img_id", old == null ? null : old.alipay_qrcode_img_id);
                m.alipay_qrcode_img_url = state.fileUrl(call.request, m.alipay_qrcode_img_id);
                break;
            default:
                m.other_text = account(call, "other_text");
        }
        synchronized (state) {
            State.User user = state.user(call.session.userId);
            String useFor = old == null ? "ootc.create_payment_method" : "ootc.update_payment_method";
            String sms = call.param("sms_token");
            boolean ok = sms != null ? user.cellphone != null && state.takeCode(user.cellphone, useFor, sms)
                    : user.email != null && state.takeCode(user.email, useFor, call.param("email_token"));
            if (!ok) throw fail(ServerDispatcher.WRONG_CODE, "wrong verification code");
            m.user_id = user.user_id;
            m.method_id = old != null ? old.method_id : String.valueOf(nextId++);
            m.create_time = old != null ? old.create_time : now();
            methods.put(m.method_id, m);
            return Json.object("method", m);
        }
    }

    private static String account(ServerDispatcher.Call call, String name) throws ServerDispatcher.Fail {
        String v = call.param(name);
        if (v == null) throw fail(ServerDispatcher.BAD_PARAM, "the account is incomplete: " + name + " is empty");
        return v;
    }

    /** The QR code picture: an image the user uploaded (its img_id), or the one kept when unchanged. */
    private String qrCode(ServerDispatcher.Call call, String name, String kept) throws ServerDispatcher.Fail {
        String id = call.param(name);
        if (id == null && kept != null) return kept;
        State.Upload u = state.upload(id);
        if (u == null || !u.ownerId.equals(call.session.userId)) throw fail(ServerDispatcher.NOT_FOUND, "no such image: " + name);
        return u.hash;
    }

    /** Removes a payment method; ads that name it no longer offer it. */
    private Object deleteMethod(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Method m = method(call.required("method_id"), call.session.userId);
            for (Book b : books.values()) {
                if ((b.status.equals("waiting") || b.status.equals("pause")) && b.methodIds.equals(Collections.singletonList(m.method_id))) {
                    throw fail(ServerDispatcher.BAD_PARAM, "ad " + b.id + " has no other payment method");
                }
            }
            m.delete_time = now();
            for (Book b : books.values()) b.methodIds.remove(m.method_id);
            return null;
        }
    }
}
