// Stand-in for the app's backend (used by tests and the start command): the market and trade hosts, the market socket and the P2P exchange.
package stub.server;

import static java.math.BigDecimal.ZERO;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The market host (api/exchange/market/*.html: pairs, kline, depth, trades), the trade host
 * (api/exchange/order/open|cancel.html, user/orders.html, order/history_list.html) and the market
 * socket (api/exchange/market/ws?currency_pair=), all answered from one order book per listed pair.
 * A limit order that crosses the book trades at the resting order's price, best price first and
 * then the oldest, and what is left rests; a market order takes what the book offers and the rest
 * is cancelled. Funds are the users' custodial balances: an order holds what it may spend, a fill
 * pays both sides, a cancel gives back what is still held. Each trade is pushed on the pair's
 * sockets as a transaction frame and each change of the book as a depth frame. No fee is charged.
 *
 * The P2P exchange (/v1/p2p/...): users publish buy or sell books of a coin priced in CNY, and take
 * another's book with an order; a sell book, or an order that sells to a buy book, holds the coins
 * from the seller's balance. The buyer pays outside, to one of the seller's payment channels (set
 * with a code sent for "p2p.set_channel"), and marks the order paid before it expires.
 */
final class Market {

    static final int INSUFFICIENT_FUNDS = 10005;
    /** The listed pairs (base_quote) and the price each opens at until its first trade. */
    private static final String[][] LISTED = {
            {"btc_usdt", "40000"}, {"eth_usdt", "2000"}, {"ccc_usdt", "2"},
            {"eth_btc", "0.05"}, {"ccc_btc", "0.00005"}, {"ccc_eth", "0.001"}};
    /** The coins the P2P exchange books (the configuration's p2p.allow_base_coins). */
    static final List<String> P2P_COINS = Arrays.asList("btc", "eth", "usdt");
    private static final String P2P_CURRENCY = "cny";
    private static final long P2P_PAY_SECONDS = 15 * 60;
    private static final int HISTORY_PAGE = 20;
    private static final long DAY = 24 * 60 * 60;

    private static final class Pair {
        final String base;
        final String quote;
        final BigDecimal listPrice;
        BigDecimal lastPrice;
        /** Resting orders, best first: bids from the highest price, asks from the lowest. */
        final List<Order> bids = new ArrayList<>();
        final List<Order> asks = new ArrayList<>();
        /** Oldest first. */
        final List<Tx> trades = new ArrayList<>();
        final Set<WebSocket> sockets = new CopyOnWriteArraySet<>();

        Pair(String base, String quote, BigDecimal listPrice) {
            this.base = base;
            this.quote = quote;
            this.listPrice = listPrice;
            this.lastPrice = listPrice;
        }
    }

    /** A spot order; field names are the JSON names of the app's TradeOrder. */
    private static final class Order {
        String book_id;
        String base_currency;
        String quote_currency;
        String type;
        String status = "waiting";
        BigDecimal volume;
        /** The limit; null for a market order. */
        BigDecimal price;
        BigDecimal volume_success = ZERO;
        BigDecimal amount_success = ZERO;
        BigDecimal fee = ZERO;
        long create_time;
        long cancel_time;
        List<Tx> transactions = new ArrayList<>();
        transient String userId;
        transient long seq;
        /** What the order still holds of its owner's balance: quote coin for a buy, base coin for a sell. */
        transient BigDecimal held = ZERO;

        boolean buy() {
            return type.startsWith("buy");
        }

        BigDecimal left() {
            return volume.subtract(volume_success);
        }
    }

    /** A trade; field names are the JSON names of the app's MarketTx. */
    private static final class Tx {
        String transaction_id;
        String base_currency;
        String quote_currency;
        BigDecimal amount;
        BigDecimal price;
        BigDecimal volume;
        BigDecimal buy_fee = ZERO;
        BigDecimal sell_fee = ZERO;
        long create_time;
    }

    /** One candle; field names are the JSON names of the app's MarketKLine. */
    private static final class Candle {
        long from_time;
        BigDecimal open;
        BigDecimal high;
        BigDecimal low;
        BigDecimal close;
        BigDecimal volume = ZERO;
    }

    /** A P2P book; field names are the JSON names of the app's ExSellingItem. */
    private static final class Book {
        String book_id;
        String order_no;
        String user_id;
        String base_coin;
        String quote_coin = P2P_CURRENCY;
        String book_type;
        String status = "normal";
        String remark;
        String allow_payment_channel;
        BigDecimal volume;
        BigDecimal price_limit;
        BigDecimal current_price;
        BigDecimal last_price;
        /** What orders have taken, paid or not. */
        BigDecimal volume_success = ZERO;
        BigDecimal quote_min;
        BigDecimal quote_max;
        BigDecimal fee_ratio = ZERO;
        long create_time;
    }

    /** An order on a P2P book; field names are the JSON names of the app's ExOrderInfo. */
    private static final class P2pOrder {
        String order_no;
        String order_id;
        String user_id;
        String book_user_id;
        String book_id;
        String base_coin;
        String quote_coin;
        String status = "wait_pay";
        String payment_channel;
        String fee_coin;
        String fee_amount = "0";
        BigDecimal price;
        BigDecimal volume;
        BigDecimal amount;
        long create_time;
        long expire_time;
        /** Milliseconds, as the app shows it. */
        long pay_time;
        transient Book book;
    }

    /** A user's payment channels; field names are the JSON names of the app's ExPaymentInfo. */
    private static final class Channel {
        String bank_real_name;
        String bank_name;
        String bank_card_no;
        String bank_branch_name;
        String alipay_real_name;
        String alipay;
        String alipay_qrcode;
        String wechat_nickname;
        String wechat;
        String wechat_qrcode;
    }

    private final State state;
    private final Map<String, Pair> pairs = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Book> books = new ArrayList<>();
    private final Map<String, P2pOrder> p2pOrders = new LinkedHashMap<>();
    private final Map<String, Channel> channels = new HashMap<>();
    private long nextId = 1001;

    Market(ServerDispatcher d, State state) {
        this.state = state;
        for (String[] listed : LISTED) {
            String[] coins = listed[0].split("_");
            pairs.put(listed[0], new Pair(coins[0], coins[1], new BigDecimal(listed[1])));
        }
        state.addLink("Markets", "prisania://market", "Prices, charts and spot trading");
        state.addLink("P2P exchange", "prisania://exchange", "Trade coins with other users for CNY");
        // the market host
        d.open("GET /api/exchange/market/currency_pair.html", this::currencyPairs);
        d.open("GET /api/exchange/market/kline.html", this::kline);
        d.open("GET /api/exchange/market/depth.html", call -> {
            synchronized (this) {
                return Json.object("depth", depth(pair(call.required("currency_pair"))));
            }
        });
        d.open("GET /api/exchange/market/transactions.html", this::transactions);
        d.prefix("GET /api/exchange/market/ws", this::socket);
        // the trade host
        d.authed("POST /api/exchange/order/open.html", this::open);
        d.authed("POST /api/exchange/order/cancel.html", this::cancel);
        d.authed("GET /api/exchange/user/orders.html", this::openOrders);
        d.authed("GET /api/exchange/order/history_list.html", this::history);
        // the P2P exchange
        d.authed("POST /v1/p2p/book/add", this::addBook);
        d.authed("GET /v1/p2p/book/list_sell", call -> listBooks(call, "sell"));
        d.authed("GET /v1/p2p/book/list_buy", call -> listBooks(call, "buy"));
        d.authed("POST /v1/p2p/order/add", this::takeBook);
        d.authed("GET /v1/p2p/order/get", call -> {
            synchronized (this) {
                return Json.object("order", p2pOrderJson(p2pOrder(call)));
            }
        });
        d.authed("GET /v1/p2p/order/channel/get", this::orderChannels);
        d.authed("POST /v1/p2p/order/set_paid", this::setPaid);
        d.authed("POST /v1/p2p/channel/set", this::setChannel);
        d.authed("GET /v1/p2p/channel/get", call -> {
            synchronized (this) {
                return Json.object("channel", channels.get(call.session.userId));
            }
        });
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static BigDecimal positive(ServerDispatcher.Call call, String name) throws ServerDispatcher.Fail {
        String text = call.param(name);
        try {
            BigDecimal v = new BigDecimal(text == null ? "" : text);
            if (v.signum() > 0) return v;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, name + " must be a positive number");
    }

    private static ServerDispatcher.Fail insufficient(State.InsufficientFunds e) {
        return new ServerDispatcher.Fail(INSUFFICIENT_FUNDS, e.getMessage());
    }

    /** A pair by its id ("ccc_eth") or name ("ccc/eth"). */
    private Pair pair(String key) throws ServerDispatcher.Fail {
        Pair pair = pairs.get(key.toLowerCase(Locale.ROOT).replace('/', '_'));
        if (pair == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such currency pair: " + key);
        return pair;
    }

    // ---- the market host ----

    /** The USD price of a coin: 1 for USDT, else the last price of its USDT pair (0 when none). */
    private BigDecimal usd(String coin) {
        if (coin.equals("usdt")) return BigDecimal.ONE;
        Pair pair = pairs.get(coin + "_usdt");
        return pair == null ? ZERO : pair.lastPrice;
    }

    /** The pairs of a quote coin, or the one pair of currency_id, with their last price and the last 24 hours. */
    private synchronized Object currencyPairs(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String quote = call.param("quote_coin");
        String id = call.param("currency_id");
        JsonArray list = new JsonArray();
        long dayAgo = now() - DAY;
        for (Pair p : id != null ? Collections.singletonList(pair(id)) : pairs.values()) {
            if (quote != null && !p.quote.equalsIgnoreCase(quote)) continue;
            BigDecimal open = null;
            BigDecimal high = p.lastPrice;
            BigDecimal low = p.lastPrice;
            BigDecimal volume = ZERO;
            long time = 0;
            for (Tx tx : p.trades) {
                if (tx.create_time <= dayAgo) {
                    open = tx.price;
                    continue;
                }
                high = high.max(tx.price);
                low = low.min(tx.price);
                volume = volume.add(tx.volume);
                time = tx.create_time;
            }
            if (open == null) open = p.listPrice;
            list.add(Json.object("id", p.base + "_" + p.quote, "buy_coin", p.base, "sell_coin", p.quote,
                    "latest_price", p.lastPrice, "price", p.lastPrice,
                    "24h", p.lastPrice.subtract(open).divide(open, 8, RoundingMode.HALF_UP),
                    "24h_volume", volume, "24h_high", high, "24h_low", low, "time", time,
                    "base_coin_price_usd", p.lastPrice.multiply(usd(p.quote)), "quote_coin_price_usd", usd(p.quote)));
        }
        return Json.object("list", list);
    }

    /** The last limit candles of period seconds, from the pair's trades; a period without trades has no candle. */
    private Object kline(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Pair pair = pair(call.required("currency_pair"));
        int period = positive(call, "period").intValue();
        int limit = positive(call, "limit").intValue();
        List<Candle> candles = new ArrayList<>();
        synchronized (this) {
            Candle c = null;
            for (Tx tx : pair.trades) {
                long from = tx.create_time - tx.create_time % period;
                if (c == null || c.from_time != from) {
                    c = new Candle();
                    c.from_time = from;
                    c.open = tx.price;
                    c.high = tx.price;
                    c.low = tx.price;
                    candles.add(c);
                }
                c.high = c.high.max(tx.price);
                c.low = c.low.min(tx.price);
                c.close = tx.price;
                c.volume = c.volume.add(tx.volume);
            }
        }
        return Json.object("kline", candles.subList(Math.max(0, candles.size() - limit), candles.size()));
    }

    /** The resting volume at each price, both sides, and the last price. */
    private JsonObject depth(Pair pair) {
        return Json.object("buy", levels(pair.bids), "sell", levels(pair.asks), "last_price", pair.lastPrice,
                "base_currency", pair.base, "quote_currency", pair.quote);
    }

    private static JsonObject levels(List<Order> side) {
        Map<BigDecimal, BigDecimal> volumes = new LinkedHashMap<>();
        for (Order o : side) {
            volumes.merge(o.price.stripTrailingZeros(), o.left(), BigDecimal::add);
        }
        JsonObject levels = new JsonObject();
        for (Map.Entry<BigDecimal, BigDecimal> e : volumes.entrySet()) {
            levels.add(e.getKey().toPlainString(), Json.object("price", e.getKey(), "volume", e.getValue()));
        }
        return levels;
    }

    /** The pair's last 50 trades, newest first. */
    private synchronized Object transactions(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Pair pair = pair(call.required("currency_pair"));
        List<Tx> list = new ArrayList<>(pair.trades.subList(Math.max(0, pair.trades.size() - 50), pair.trades.size()));
        Collections.reverse(list);
        return Json.object("currency_pair", pair.base + "/" + pair.quote, "transactions", list, "data_count", pair.trades.size());
    }

    /** The live feed of one pair: it gets the pair's transaction and depth frames while it is open. */
    private MockResponse socket(RecordedRequest request) {
        String key = request.getRequestUrl().queryParameter("currency_pair");
        Pair pair;
        try {
            pair = pair(key == null ? "" : key);
        } catch (ServerDispatcher.Fail f) {
            return ServerDispatcher.json(404, Json.envelope(f.code, f.getMessage(), null));
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                pair.sockets.add(webSocket);
                state.countCall("WS /api/exchange/market/ws");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                pair.sockets.remove(webSocket);
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                pair.sockets.remove(webSocket);
            }
        });
    }

    private void push(Pair pair, List<Tx> trades) {
        for (WebSocket ws : pair.sockets) {
            for (Tx tx : trades) ws.send(Json.frame("transaction", tx));
            ws.send(Json.frame("depth", depth(pair)));
        }
    }

    // ---- the trade host ----

    /** Places an order: it takes from the book what it crosses, and a limit order's rest waits in the book. */
    private Object open(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Pair pair = pair(call.required("currency_pair"));
        String type = call.required("type");
        if (!type.matches("(buy|sell)_(limit|market)")) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "type must be buy_limit, buy_market, sell_limit or sell_market");
        }
        boolean market = type.endsWith("market");
        BigDecimal volume = positive(call, "volume");
        BigDecimal price = market ? null : positive(call, "price");
        synchronized (this) {
            Order o = new Order();
            o.book_id = String.valueOf(nextId);
            o.seq = nextId++;
            o.userId = call.session.userId;
            o.base_currency = pair.base;
            o.quote_currency = pair.quote;
            o.type = type;
            o.volume = volume;
            o.price = price;
            o.create_time = now();
            // A limit order holds all it may spend; a market order only what the book gives it now.
            BigDecimal hold = o.buy() ? (market ? null : price.multiply(volume)) : (market ? null : volume);
            if (hold == null) {
                BigDecimal left = volume;
                BigDecimal cost = ZERO;
                for (Order r : o.buy() ? pair.asks : pair.bids) {
                    BigDecimal q = left.min(r.left());
                    cost = cost.add(q.multiply(r.price));
                    left = left.subtract(q);
                }
                hold = o.buy() ? cost : volume.subtract(left);
            }
            try {
                state.debit(o.userId, o.buy() ? pair.quote : pair.base, hold);
            } catch (State.InsufficientFunds e) {
                throw insufficient(e);
            }
            o.held = hold;
            List<Tx> trades = match(pair, o);
            if (market || o.left().signum() == 0) {
                close(o, o.left().signum() == 0 ? "done" : "cancel");
            } else {
                List<Order> side = o.buy() ? pair.bids : pair.asks;
                int i = 0;
                while (i < side.size() && (o.buy() ? side.get(i).price.compareTo(price) >= 0 : side.get(i).price.compareTo(price) <= 0)) i++;
                side.add(i, o);
                release(o, o.buy() ? price.multiply(o.left()) : o.left());
            }
            orders.add(o);
            push(pair, trades);
            return Json.object("order", o);
        }
    }

    /** Trades the order against the other side of the book, at the resting orders' prices. */
    private List<Tx> match(Pair pair, Order o) {
        List<Tx> trades = new ArrayList<>();
        Iterator<Order> it = (o.buy() ? pair.asks : pair.bids).iterator();
        while (o.left().signum() > 0 && it.hasNext()) {
            Order r = it.next();
            if (o.price != null && (o.buy() ? r.price.compareTo(o.price) > 0 : r.price.compareTo(o.price) < 0)) break;
            Tx tx = new Tx();
            tx.transaction_id = "T" + nextId++;
            tx.base_currency = pair.base;
            tx.quote_currency = pair.quote;
            tx.price = r.price;
            tx.volume = o.left().min(r.left());
            tx.amount = tx.price.multiply(tx.volume);
            tx.create_time = now();
            Order buyer = o.buy() ? o : r;
            Order seller = o.buy() ? r : o;
            for (Order side : new Order[]{buyer, seller}) {
                side.volume_success = side.volume_success.add(tx.volume);
                side.amount_success = side.amount_success.add(tx.amount);
                side.transactions.add(tx);
            }
            buyer.held = buyer.held.subtract(tx.amount);
            seller.held = seller.held.subtract(tx.volume);
            state.credit(buyer.userId, pair.base, tx.volume);
            state.credit(seller.userId, pair.quote, tx.amount);
            pair.lastPrice = tx.price;
            pair.trades.add(tx);
            trades.add(tx);
            if (r.left().signum() == 0) {
                it.remove();
                close(r, "done");
            }
        }
        return trades;
    }

    /** Gives back what the order holds beyond keep. */
    private void release(Order o, BigDecimal keep) {
        BigDecimal back = o.held.subtract(keep);
        if (back.signum() > 0) state.credit(o.userId, o.buy() ? o.quote_currency : o.base_currency, back);
        o.held = keep;
    }

    private void close(Order o, String status) {
        o.status = status;
        if (status.equals("cancel")) o.cancel_time = now();
        release(o, ZERO);
    }

    /** Cancels one of the caller's waiting orders: it leaves the book and gives back what it holds. */
    private synchronized Object cancel(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String bookId = call.required("book_id");
        for (Order o : orders) {
            if (!o.book_id.equals(bookId) || !o.userId.equals(call.session.userId)) continue;
            if (!o.status.equals("waiting")) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "the order is no longer open");
            Pair pair = pair(o.base_currency + "_" + o.quote_currency);
            (o.buy() ? pair.bids : pair.asks).remove(o);
            close(o, "cancel");
            push(pair, Collections.emptyList());
            return null;
        }
        throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such order");
    }

    /** The caller's orders of the pair (currency_id) in the given status, newest first. */
    private synchronized Object openOrders(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Pair pair = pair(call.required("currency_id"));
        String status = call.param("status");
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId.equals(call.session.userId) && o.base_currency.equals(pair.base) && o.quote_currency.equals(pair.quote)
                    && (status == null || o.status.equals(status))) list.add(0, o);
        }
        return Json.object("orders", list);
    }

    /** One page of the caller's finished orders of the pair, newest first, older than before_book_id when given. */
    private synchronized Object history(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Pair pair = pair(call.required("currency_id"));
        long before = call.param("before_book_id") == null ? Long.MAX_VALUE : positive(call, "before_book_id").longValue();
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0 && list.size() < HISTORY_PAGE; i--) {
            Order o = orders.get(i);
            if (o.seq < before && o.userId.equals(call.session.userId) && o.base_currency.equals(pair.base) && o.quote_currency.equals(pair.quote)
                    && !o.status.equals("waiting")) list.add(o);
        }
        return Json.object("orders", list);
    }

    // ---- the P2P exchange ----

    /** The channels (bank, alipay, wechat) the user has set, comma-separated. */
    private String channelsOf(String userId) {
        Channel c = channels.get(userId);
        List<String> set = new ArrayList<>();
        if (c != null && c.bank_card_no != null) set.add("bank");
        if (c != null && c.alipay != null) set.add("alipay");
        if (c != null && c.wechat != null) set.add("wechat");
        return String.join(",", set);
    }

    /**
     * Publishes a book: book_type buy or sell, coin, price_limit, volume, and optional quote_min,
     * quote_max (0: no limit) and remark. A sell book needs a payment channel and holds its coins.
     */
    private synchronized Object addBook(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Book b = new Book();
        b.book_type = call.required("book_type");
        if (!b.book_type.equals("buy") && !b.book_type.equals("sell")) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "book_type must be buy or sell");
        b.base_coin = call.required("coin");
        if (!P2P_COINS.contains(b.base_coin)) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "the exchange books no " + b.base_coin);
        b.price_limit = positive(call, "price_limit");
        b.volume = positive(call, "volume");
        b.quote_min = call.param("quote_min") == null ? ZERO : positive(call, "quote_min");
        b.quote_max = call.param("quote_max") == null ? ZERO : positive(call, "quote_max");
        if (b.quote_max.signum() > 0 && b.quote_max.compareTo(b.quote_min) < 0) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "quote_max is below quote_min");
        }
        b.user_id = call.session.userId;
        b.allow_payment_channel = channelsOf(b.user_id);
        if (b.book_type.equals("sell")) {
            if (b.allow_payment_channel.isEmpty()) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "set a payment channel first");
            try {
                state.debit(b.user_id, b.base_coin, b.volume);
            } catch (State.InsufficientFunds e) {
                throw insufficient(e);
            }
        }
        b.remark = call.param("remark");
        b.current_price = b.price_limit;
        b.last_price = b.price_limit;
        b.book_id = String.valueOf(nextId++);
        b.order_no = b.book_id;
        b.create_time = now();
        books.add(b);
        return null;
    }

    /** A user as other users see them: no phone number or e-mail address. */
    private JsonObject publicUser(String userId) {
        synchronized (state) {
            JsonObject o = Json.tree(state.user(userId)).getAsJsonObject();
            o.remove("cellphone");
            o.remove("email");
            return o;
        }
    }

    /** One page of the books of a coin on one side that have volume left: sell books cheapest first, buy books dearest first. */
    private synchronized Object listBooks(ServerDispatcher.Call call, String type) throws ServerDispatcher.Fail {
        String status = call.required("status");
        String coin = call.required("coin");
        int page = positive(call, "page").intValue();
        int size = positive(call, "page_size").intValue();
        List<Book> list = new ArrayList<>();
        for (Book b : books) {
            if (b.book_type.equals(type) && b.base_coin.equalsIgnoreCase(coin) && b.status.equals(status)
                    && b.volume.compareTo(b.volume_success) > 0) list.add(b);
        }
        list.sort((x, y) -> type.equals("sell") ? x.current_price.compareTo(y.current_price) : y.current_price.compareTo(x.current_price));
        JsonArray array = new JsonArray();
        for (Book b : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
            JsonObject o = Json.tree(b).getAsJsonObject();
            o.add("user", publicUser(b.user_id));
            int count = 0;
            int done = 0;
            for (P2pOrder p : p2pOrders.values()) {
                if (!p.user_id.equals(b.user_id) && !p.book_user_id.equals(b.user_id)) continue;
                count++;
                if (p.status.equals("done")) done++;
            }
            o.add("user_stat", Json.object("order_count", count, "success_count", done,
                    "success_ratio", count == 0 ? ZERO : new BigDecimal(done).divide(new BigDecimal(count), 4, RoundingMode.DOWN)));
            array.add(o);
        }
        return Json.object("books", array, "list_count", list.size());
    }

    /** Takes volume of a book at its price (book_order_no, volume, price); the payer has P2P_PAY_SECONDS to pay. */
    private synchronized Object takeBook(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String bookNo = call.required("book_order_no");
        Book book = null;
        for (Book b : books) {
            if (b.order_no.equals(bookNo) && b.status.equals("normal")) book = b;
        }
        if (book == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such book");
        String userId = call.session.userId;
        if (book.user_id.equals(userId)) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "this is your own book");
        BigDecimal volume = positive(call, "volume");
        if (positive(call, "price").compareTo(book.current_price) != 0) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "the price has changed to " + book.current_price.toPlainString());
        }
        BigDecimal left = book.volume.subtract(book.volume_success);
        if (volume.compareTo(left) > 0) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "the book has only " + left.toPlainString() + " left");
        BigDecimal amount = volume.multiply(book.current_price);
        if (amount.compareTo(book.quote_min) < 0 || book.quote_max.signum() > 0 && amount.compareTo(book.quote_max) > 0) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "the amount must be between " + book.quote_min.toPlainString()
                    + " and " + book.quote_max.toPlainString() + " " + book.quote_coin.toUpperCase(Locale.ROOT));
        }
        if (book.book_type.equals("buy")) {
            try {
                state.debit(userId, book.base_coin, volume);
            } catch (State.InsufficientFunds e) {
                throw insufficient(e);
            }
        }
        P2pOrder o = new P2pOrder();
        o.order_no = "P" + nextId++;
        o.order_id = o.order_no;
        o.user_id = userId;
        o.book_user_id = book.user_id;
        o.book_id = book.book_id;
        o.book = book;
        o.base_coin = book.base_coin;
        o.quote_coin = book.quote_coin;
        o.fee_coin = book.base_coin;
        o.price = book.current_price;
        o.volume = volume;
        o.amount = amount;
        o.create_time = now();
        o.expire_time = o.create_time + P2P_PAY_SECONDS;
        book.volume_success = book.volume_success.add(volume);
        p2pOrders.put(o.order_no, o);
        return Json.object("order", p2pOrderJson(o));
    }

    /**
     * The order of order_no, which only its two sides see. An order unpaid at its expiry is
     * cancelled: its volume goes back to the book, and a seller's coins held for it back to them.
     */
    private P2pOrder p2pOrder(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        P2pOrder o = p2pOrders.get(call.required("order_no"));
        String userId = call.session.userId;
        if (o == null || !o.user_id.equals(userId) && !o.book_user_id.equals(userId)) {
            throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such order");
        }
        if (o.status.equals("wait_pay") && now() > o.expire_time) {
            o.status = "cancel";
            o.book.volume_success = o.book.volume_success.subtract(o.volume);
            if (o.book.book_type.equals("buy")) state.credit(o.user_id, o.base_coin, o.volume);
        }
        return o;
    }

    private JsonObject p2pOrderJson(P2pOrder o) {
        JsonObject json = Json.tree(o).getAsJsonObject();
        json.add("book_user", publicUser(o.book_user_id));
        return json;
    }

    /** The payment channels of the book's owner, of the order's taker, and of the caller. */
    private synchronized Object orderChannels(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        P2pOrder o = p2pOrder(call);
        return Json.object("book_channel", channels.get(o.book_user_id), "order_channel", channels.get(o.user_id),
                "channel", channels.get(call.session.userId));
    }

    /** The payer (the buyer) says they paid, through one of the seller's channels; the seller is then to release the coins. */
    private synchronized Object setPaid(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        P2pOrder o = p2pOrder(call);
        boolean sellBook = o.book.book_type.equals("sell");
        if (!call.session.userId.equals(sellBook ? o.user_id : o.book_user_id)) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "only the buyer marks an order paid");
        }
        if (!o.status.equals("wait_pay")) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "the order is not awaiting payment");
        String channel = call.required("payment_channel");
        if (!Arrays.asList(channelsOf(sellBook ? o.book_user_id : o.user_id).split(",")).contains(channel)) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "the seller takes no " + channel + " payment");
        }
        o.status = "wait_confirm";
        o.payment_channel = channel;
        o.pay_time = System.currentTimeMillis();
        return null;
    }

    /** Sets the fields sent of the caller's payment channels, with the code sent to them for p2p.set_channel. */
    private synchronized Object setChannel(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        State.User user = state.user(call.session.userId);
        String contact = user.cellphone != null ? user.cellphone : user.email;
        if (!state.takeCode(contact, "p2p.set_channel", call.required("sms_token"))) {
            throw new ServerDispatcher.Fail(ServerDispatcher.WRONG_CODE, "wrong verification code");
        }
        Channel c = channels.computeIfAbsent(user.user_id, k -> new Channel());
        JsonObject fields = Json.tree(c).getAsJsonObject();
        for (String name : new String[]{"bank_real_name", "bank_name", "bank_card_no", "bank_branch_name", "alipay_real_name",
                "alipay", "alipay_qrcode", "wechat_nickname", "wechat", "wechat_qrcode"}) {
            if (call.param(name) != null) fields.addProperty(name, call.param(name));
        }
        channels.put(user.user_id, Json.GSON.fromJson(fields, Channel.class));
        return null;
    }
}
