// Stand-in for the app's backend (used by tests and the start command): the custodial wallet, its pay gate, and partners' web payments.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The custodial (online) wallet: the coins it keeps, their prices, a deposit address per user and
 * chain, deposits the chain reports, withdrawals, each user's collection code, and partners'
 * orders, entrusted deposits and contract calls paid from their web pages. Balances and their
 * history are State's (book); every payment passes the pay gate (payFactors, checkPay), which the
 * other payment areas use too. Two callers stand outside the app: the chain, which reports a
 * deposit to an address (POST /chain/deposit), and a partner, who registers (POST
 * /partner/register) and then signs its requests with its secret (sign). Each user's nonce for
 * the next payment is kept on State.User (pay_nonce).
 */
final class Wallet {

    /** A coin the wallet keeps: symbol as the app writes it (lower case), the chain its deposits arrive on. */
    private static final class Coin {
        final String symbol;
        final String name;
        final String chain;
        final BigDecimal withdrawFee;
        final int confirmations;

        Coin(String symbol, String name, String chain, String withdrawFee, int confirmations) {
            this.symbol = symbol;
            this.name = name;
            this.chain = chain;
            this.withdrawFee = new BigDecimal(withdrawFee);
            this.confirmations = confirmations;
        }
    }

    private static final List<Coin> COINS = Arrays.asList(
            new Coin("btc", "Bitcoin", "btc", "0.0005", 2),
            new Coin("eth", "Ethereum", "eth", "0.005", 12),
            new Coin("usdt", "Tether USD", "eth", "2", 12),
            new Coin("usdterc20", "Tether USD (ERC20)", "eth", "2", 12),
            new Coin("ccc", "CCC", "eth", "20", 12),
            new Coin("eos", "EOS", "eos", "0.1", 1),
            new Coin("trx", "Tron", "trx", "1", 1));

    /** The market's opening prices in US dollars, one per coin, in COINS' order (CCC at the exchange's 0.001 ETH). */
    private static final String[] OPENING_USD = {"9000", "200", "1", "1", "0.2", "2.5", "0.015"};
    /** The currencies a collection code shows amounts in: code, name, units per US dollar. */
    private static final String[][] CURRENCIES = {{"USD", "US Dollar", "1"}, {"CNY", "Chinese Yuan", "7"}};

    /** A withdrawal or a chain deposit; field names are the JSON names of the app's TransferRecord. */
    static final class Record {
        String withdraw_id;
        String coin;
        BigDecimal amount;
        BigDecimal fee;
        String address;
        String from_address;
        String remark;
        String status;
        String tx_hash;
        int confirm_count;
        String direction;
        long create_time;
        long create_time_usec;
        transient String userId;
        transient boolean credited;
    }

    /** A partner whose web pages take payments; the JSON shape is the app's DepositPartner. */
    static final class Partner {
        String partner_no;
        String name;
        long create_time;
        transient String apiKey;
        transient String secret;
        /** The user whose balance receives the partner's payments. */
        transient String userId;
    }

    /** A partner's order; field names are the JSON names of the app's OrderInfo (allow_coins is priced when answered). */
    static final class Order {
        String order_no;
        String partner_order_no;
        String partner_no;
        String coin;
        BigDecimal amount;
        String description;
        String status = "unpaid";
        String pay_user_id;
        String pay_coin;
        String pay_amount;
        long create_time;
        long update_time;
        transient List<String> allowCoins;
    }

    /** A partner's entrusted deposit; field names are the JSON names of the app's DepositInfo. */
    static final class Deposit {
        String deposit_no;
        String coin;
        BigDecimal coin_amount;
        String fee_coin;
        BigDecimal fee_amount;
        String status = "unpaid";
        String remark;
        String pay_user_id;
        String transfer_tx;
        long create_time;
        long pay_time;
        Partner partner;
    }

    private final State state;
    private final ColdWallet cold;
    private final SecureRandom random = new SecureRandom();
    /** Coin symbol to its price points {seconds, USD}, oldest first. */
    private final Map<String, List<Object[]>> prices = new HashMap<>();
    /** userId/chain to the user's deposit address, and each address to its userId. */
    private final Map<String, String> addresses = new HashMap<>();
    private final Map<String, String> addressOwners = new HashMap<>();
    /** chain deposits by coin/tx_hash, withdrawals by withdraw_id. */
    private final Map<String, Record> chainDeposits = new LinkedHashMap<>();
    private final Map<String, Record> withdrawals = new LinkedHashMap<>();
    /** userId to the collection code's {currency, allow_coins}. */
    private final Map<String, JsonObject> collectionCodes = new HashMap<>();
    private final Map<String, Partner> partners = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Deposit> entrusted = new HashMap<>();
    private long nextNo = 1;

    Wallet(ServerDispatcher d, State state, ColdWallet cold) {
        this.state = state;
        this.cold = cold;
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < COINS.size(); i++) {
            prices.put(COINS.get(i).symbol, new ArrayList<>(Collections.singletonList(new Object[]{now, new BigDecimal(OPENING_USD[i])})));
        }
        // the wallet tab and the coin list
        d.authed("GET /v1/account/total_balance", this::totals);
        d.authed("GET /v1/price/coin", this::coinPrice);
        d.authed("GET /v2/account/list", this::accounts);
        d.authed("GET /v2/wallet/coin/list", call -> Json.object("coins", coinList()));
        d.authed("GET /v1/wallet/coin/load", call -> Json.object("coin", coinGas(coin(call.required("coin")))));
        d.authed("GET /v1/account/ongoing", this::ongoing);
        d.authed("GET /v1/account/log/list", this::logList);
        d.authed("GET /v1/wallet/transfer/list", this::transferList);
        d.authed("GET /v1/wallet/transfer/load", this::transferInfo);
        // deposits and withdrawals
        d.authed("GET /v2/account/deposit_address/load", this::depositAddress);
        d.open("POST /chain/deposit", this::chainDeposit);
        d.authed("POST /v1/pay/auth/factors", this::payAuth);
        d.authed("POST /v1/wallet/transfer/withdraw", this::withdraw);
        // the collection code
        d.authed("GET /v1/payment_qrcode/currency", this::currencies);
        d.authed("GET /v1/payment_qrcode/load", call -> collectionCode(call.session.userId));
        d.authed("POST /v1/payment_qrcode/update", this::updateCollectionCode);
        // partners' web payments
        d.open("POST /partner/register", this::registerPartner);
        d.open("POST /v1/pay/order/add", this::addOrder);
        d.authed("GET /v1/partner/signture/verify", this::verifyPartner);
        d.authed("GET /v1/pay/order/load", this::loadOrder);
        d.authed("POST /v1/pay/order/pay", this::payOrder);
        d.authed("GET /v1/entrust_wallet/deposit/load", this::loadEntrusted);
        d.authed("POST /v1/entrust_wallet/deposit/pay", this::payEntrusted);
        d.authed("POST /v1/hot_wallet/dry_run", this::contractDryRun);
        d.authed("POST /v1/hot_wallet/publish", this::contractPublish);
    }

    private static ServerDispatcher.Fail fail(int code, String message) {
        return new ServerDispatcher.Fail(code, message);
    }

    private static Coin coin(String symbol) throws ServerDispatcher.Fail {
        for (Coin c : COINS) {
            if (c.symbol.equalsIgnoreCase(symbol)) return c;
        }
        throw fail(ServerDispatcher.NOT_FOUND, "no such coin: " + symbol);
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

    private String newNo() {
        return String.format(Locale.ROOT, "%d%06d", System.currentTimeMillis() / 1000, nextNo++);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return State.hex(b);
    }

    // ---- the pay gate, for every area's payments ----

    /**
     * What a payment of the user on the device devId needs: the fingerprint of that device or a
     * code, when the device's key is set; else the pay password or a code, when one is set; else a
     * code, and the Google Authenticator code too when one is bound. The code goes by SMS to a
     * user with a phone number, by e-mail to one without.
     */
    static List<String> payFactors(State.User user, String devId) {
        String code = user.cellphone != null ? "sms_token" : "email_token";
        if (devId != null && user.fingerprint_keys.containsKey(devId)) return Collections.singletonList("factor_fingerprint_or_" + code);
        if (user.pay_password_hash != null) return Collections.singletonList("factor_pay_password_or_" + code);
        List<String> factors = new ArrayList<>(Collections.singletonList("factor_" + code));
        if (user.tfa_key != null) factors.add("factor_google_2factor");
        return factors;
    }

    /** Makes the fingerprint_nonce the user's next payment signs (fingerprint) or hashes with the pay password. */
    static String newPayNonce(State state, String userId) {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        synchronized (state) {
            state.user(userId).pay_nonce = State.hex(b);
            return state.user(userId).pay_nonce;
        }
    }

    /**
     * The pay gate: passes when the request carries what payFactors asks of the caller's device.
     * A fingerprint (field fingerprint or fingerprint_signture) or pay password
     * (pay_password_signture) must sign the nonce newPayNonce gave; otherwise the code (sms_token
     * or email_token) must be the one sent for useFor, the scene the app's code request names
     * (e.g. payment.withdraw_...). Refused with WRONG_CODE; a passed gate uses up the nonce.
     */
    static void checkPay(State state, ServerDispatcher.Call call, String useFor) throws ServerDispatcher.Fail {
        synchronized (state) {
            State.User user = state.user(call.session.userId);
            String nonce = call.param("fingerprint_nonce");
            boolean nonceOk = nonce != null && nonce.equals(user.pay_nonce);
            for (String factor : payFactors(user, call.session.devId)) {
                if (factor.equals("factor_google_2factor")) {
                    if (!state.tfaMatches(user.user_id, call.param("tfa_token"))) throw fail(ServerDispatcher.WRONG_CODE, "wrong Google Authenticator code");
                    continue;
                }
                String fingerprint = call.param("fingerprint") != null ? call.param("fingerprint") : call.param("fingerprint_signture");
                if (factor.startsWith("factor_fingerprint_or_") && fingerprint != null) {
                    if (nonceOk && state.fingerprintMatches(user.user_id, call.session.devId, nonce, fingerprint)) continue;
                    throw fail(ServerDispatcher.WRONG_CODE, "the fingerprint signature does not match");
                }
                String password = call.param("pay_password_signture");
                if (factor.startsWith("factor_pay_password_or_") && password != null) {
                    if (nonceOk && state.payPasswordMatches(user.user_id, nonce, password)) continue;
                    throw fail(ServerDispatcher.WRONG_CODE, "wrong pay password");
                }
                boolean code = factor.endsWith("sms_token")
                        ? user.cellphone != null && state.takeCode(user.cellphone, useFor, call.param("sms_token"))
                        : user.email != null && state.takeCode(user.email, useFor, call.param("email_token"));
                if (!code) throw fail(ServerDispatcher.WRONG_CODE, "wrong verification code");
            }
            user.pay_nonce = null;
        }
    }

    /** The factors a payment of coin and amount needs, and its nonce. */
    private Object payAuth(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        coin(call.required("coin"));
        positive(call, "amount");
        JsonObject o = new JsonObject();
        o.addProperty("is_allow_pay", true);
        o.addProperty("fingerprint_nonce", newPayNonce(state, call.session.userId));
        o.add("factors", Json.tree(payFactors(state.user(call.session.userId), call.session.devId)));
        return o;
    }

    // ---- prices and balances ----

    private BigDecimal usd(Coin coin) {
        synchronized (state) {
            List<Object[]> points = prices.get(coin.symbol);
            return (BigDecimal) points.get(points.size() - 1)[1];
        }
    }

    /** The user's balances priced: {usd, btc}. */
    private JsonObject total(String userId) throws ServerDispatcher.Fail {
        BigDecimal usd = BigDecimal.ZERO;
        for (Coin c : COINS) usd = usd.add(state.balance(userId, c.symbol).multiply(usd(c)));
        return Json.object("usd", usd.setScale(2, RoundingMode.HALF_UP), "btc", usd.divide(usd(coin("btc")), 8, RoundingMode.HALF_UP));
    }

    /**
     * The Wallet tab's totals: hot is the custodial wallet; cold is what the user's bound cold
     * wallets hold on the chains, tokens included, at the chains' prices.
     */
    private Object totals(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        BigDecimal coldUsd = cold.usd(call.session.userId);
        return Json.object("hot", Json.object("amount", total(call.session.userId)),
                "cold", Json.object("amount", Json.object("usd", coldUsd.setScale(2, RoundingMode.HALF_UP),
                        "btc", coldUsd.divide(Chains.asset("btc").usd, 8, RoundingMode.HALF_UP))));
    }

    /**
     * The coin's price now (USD, CNY) and its history: the price points grouped into gap_day-day
     * candles, the last limit of them.
     */
    private Object coinPrice(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Coin coin = coin(call.required("coin"));
        long gap;
        int limit;
        try {
            gap = Long.parseLong(call.param("gap_day") == null ? "1" : call.param("gap_day")) * 86400;
            limit = Integer.parseInt(call.param("limit") == null ? "30" : call.param("limit"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "gap_day and limit must be numbers");
        }
        if (gap < 1 || limit < 1) throw fail(ServerDispatcher.BAD_PARAM, "gap_day and limit start at 1");
        TreeMap<Long, JsonObject> candles = new TreeMap<>();
        synchronized (state) {
            for (Object[] p : prices.get(coin.symbol)) {
                long start = (Long) p[0] / gap * gap;
                float v = ((BigDecimal) p[1]).floatValue();
                JsonObject c = candles.get(start);
                if (c == null) {
                    candles.put(start, Json.object("time", start, "open", v, "close", v, "low", v, "high", v, "volumfrom", 0, "volumeto", 0));
                } else {
                    c.addProperty("close", v);
                    c.addProperty("low", Math.min(c.get("low").getAsFloat(), v));
                    c.addProperty("high", Math.max(c.get("high").getAsFloat(), v));
                }
            }
        }
        List<JsonObject> history = new ArrayList<>(candles.values());
        BigDecimal usd = usd(coin);
        JsonObject price = Json.object("USD", usd.stripTrailingZeros().toPlainString(),
                "CNY", usd.multiply(new BigDecimal(CURRENCIES[1][2])).stripTrailingZeros().toPlainString());
        return Json.object("price", price, "history", new ArrayList<>(history.subList(Math.max(0, history.size() - limit), history.size())));
    }

    private JsonObject balance(String userId, Coin c) throws ServerDispatcher.Fail {
        BigDecimal b = state.balance(userId, c.symbol);
        BigDecimal usd = b.multiply(usd(c));
        JsonObject o = Json.object("coin", c.symbol, "name", c.name, "balance", b, "balance_usd", usd.setScale(2, RoundingMode.HALF_UP));
        o.add("balance_cny", Json.tree(usd.multiply(new BigDecimal(CURRENCIES[1][2])).setScale(2, RoundingMode.HALF_UP)));
        o.add("balance_btc", Json.tree(usd.divide(usd(coin("btc")), 8, RoundingMode.HALF_UP)));
        return o;
    }

    /** The user's balance of every coin (ignore_zero=1 leaves out the empty ones), the USD rates and the total. */
    private Object accounts(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        boolean ignoreZero = "1".equals(call.param("ignore_zero"));
        JsonArray list = new JsonArray();
        JsonObject rates = new JsonObject();
        for (Coin c : COINS) {
            if (!ignoreZero || state.balance(call.session.userId, c.symbol).signum() > 0) list.add(balance(call.session.userId, c));
            rates.add(c.symbol + "_usd", Json.tree(usd(c)));
        }
        return Json.object("accounts", list, "rates", rates, "amount", total(call.session.userId));
    }

    private static JsonObject coinGas(Coin c) {
        return Json.object("coin_id", c.symbol, "name", c.name, "symbol", c.symbol, "withdraw_fee", c.withdrawFee);
    }

    private static JsonArray coinList() {
        JsonArray coins = new JsonArray();
        for (Coin c : COINS) coins.add(coinGas(c));
        return coins;
    }

    // ---- history ----

    /** The user's deposits still short of their confirmations and withdrawals the chain hasn't confirmed, of the coin. */
    private Object ongoing(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Coin coin = coin(call.required("coin"));
        JsonArray deposits = new JsonArray();
        JsonArray withdraws = new JsonArray();
        synchronized (state) {
            for (Record r : chainDeposits.values()) {
                if (r.userId.equals(call.session.userId) && r.coin.equals(coin.symbol) && !r.credited) deposits.add(Json.tree(r));
            }
            for (Record r : withdrawals.values()) {
                if (r.userId.equals(call.session.userId) && r.coin.equals(coin.symbol) && r.confirm_count < coin.confirmations) withdraws.add(Json.tree(r));
            }
        }
        return Json.object("deposits", deposits, "withdraws", withdraws);
    }

    /** The user's account history, newest first, from before_time_usec on: of one coin, and in or out only, when asked. */
    private List<State.LogEntry> page(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String coin = call.param("coin") == null ? null : coin(call.param("coin")).symbol;
        long before;
        int limit;
        try {
            before = call.param("before_time_usec") == null ? Long.MAX_VALUE : Long.parseLong(call.param("before_time_usec"));
            limit = Integer.parseInt(call.required("limit"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "before_time_usec and limit must be numbers");
        }
        String direction = call.param("direction");
        List<State.LogEntry> log = state.accountLog(call.session.userId);
        Collections.reverse(log);
        List<State.LogEntry> page = new ArrayList<>();
        for (State.LogEntry e : log) {
            if (page.size() == limit) break;
            if (e.create_time_usec >= before || (coin != null && !coin.equals(e.coin))) continue;
            if (direction != null && (e.amount.signum() > 0) != direction.equals("in")) continue;
            page.add(e);
        }
        return page;
    }

    private Object logList(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        return Json.object("logs", page(call));
    }

    /**
     * The user's withdrawals and transfers (entries of the account history that carry a withdraw
     * or transfer record), newest first, each with its entry's create_time_usec and log_id.
     */
    private Object transferList(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        JsonArray list = new JsonArray();
        for (State.LogEntry e : page(call)) {
            Object record = e.withdraw != null ? e.withdraw : e.transfer;
            if (record == null) continue;
            JsonObject o = Json.tree(record).getAsJsonObject();
            o.addProperty("create_time_usec", e.create_time_usec);
            o.addProperty("log_id", e.log_id);
            list.add(o);
        }
        return Json.object("transfers", list);
    }

    /** One of the user's records: a withdrawal by withdraw_id, a transfer by transfer_id, an account entry by log_id. */
    private Object transferInfo(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String withdrawId = call.param("withdraw_id");
        String transferId = call.param("transfer_id");
        String logId = call.param("log_id");
        synchronized (state) {
            Record w = withdrawId == null ? null : withdrawals.get(withdrawId);
            if (w != null && w.userId.equals(call.session.userId)) return Json.object("withdraw", w);
            for (State.LogEntry e : state.accountLog(call.session.userId)) {
                JsonElement t = Json.tree(e.transfer);
                JsonElement id = t.isJsonObject() ? t.getAsJsonObject().get("transfer_id") : null;
                if (transferId != null && id != null && transferId.equals(id.getAsString())) {
                    return Json.object("transfer", t);
                }
                if (e.log_id.equals(logId)) {
                    JsonObject o = Json.tree(e).getAsJsonObject();
                    o.addProperty("direction", e.amount.signum() > 0 ? "in" : "out");
                    o.addProperty("status", e.tag);
                    return Json.object("log", o);
                }
            }
        }
        throw fail(ServerDispatcher.NOT_FOUND, "no such record");
    }

    // ---- deposits and withdrawals ----

    /** The user's address on the coin's chain, made on first use in that chain's form. */
    private String address(String userId, Coin coin) {
        synchronized (state) {
            String key = userId + "/" + coin.chain;
            String a = addresses.get(key);
            if (a != null) return a;
            String alphabet = coin.chain.equals("btc") ? "qpzry9x8gf2tvdw0s3jn54khce6mua7l"
                    : coin.chain.equals("eos") ? "abcdefghijklmnopqrstuvwxyz12345" : "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
            StringBuilder sb = new StringBuilder(coin.chain.equals("btc") ? "bc1q" : coin.chain.equals("trx") ? "T" : "");
            int length = coin.chain.equals("btc") ? 38 : coin.chain.equals("eos") ? 12 : 33;
            for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            a = coin.chain.equals("eth") ? "0x" + randomHex(20) : sb.toString();
            addresses.put(key, a);
            addressOwners.put(a, userId);
            return a;
        }
    }

    private Object depositAddress(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Coin coin = coin(call.required("coin"));
        String a = address(call.session.userId, coin);
        JsonObject o = Json.object("address", a, "qrcode_text", a, "deposit_confirm_number", coin.confirmations);
        return Json.object(coin.symbol, o);
    }

    /**
     * The chain reports a transaction to a deposit address (address, coin, amount, tx_hash, from,
     * confirmations), again as it gains confirmations. Once it has the coin's confirmations it is
     * credited, once, and written to the owner's history; until then it is an ongoing deposit.
     */
    private Object chainDeposit(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Coin coin = coin(call.required("coin"));
        String address = call.required("address");
        String txHash = call.required("tx_hash");
        BigDecimal amount = positive(call, "amount");
        int confirmations;
        try {
            confirmations = Integer.parseInt(call.required("confirmations"));
        } catch (NumberFormatException e) {
            throw fail(ServerDispatcher.BAD_PARAM, "confirmations must be a number");
        }
        synchronized (state) {
            String owner = addressOwners.get(address);
            if (owner == null || !address.equals(addresses.get(owner + "/" + coin.chain))) throw fail(ServerDispatcher.NOT_FOUND, "not a " + coin.symbol + " deposit address of this wallet");
            Record r = chainDeposits.get(coin.symbol + "/" + txHash);
            if (r == null) {
                r = new Record();
                r.userId = owner;
                r.coin = coin.symbol;
                r.amount = amount;
                r.address = address;
                r.from_address = call.param("from");
                r.tx_hash = txHash;
                r.direction = "in";
                r.status = "confirming";
                r.create_time = System.currentTimeMillis() / 1000;
                chainDeposits.put(coin.symbol + "/" + txHash, r);
            }
            r.confirm_count = Math.max(r.confirm_count, confirmations);
            if (!r.credited && r.confirm_count >= coin.confirmations) {
                State.LogEntry e;
                try {
                    e = state.book(owner, coin.symbol, r.amount, "deposit", "Deposit");
                } catch (State.InsufficientFunds impossible) {
                    throw new AssertionError(impossible);
                }
                e.from_address = r.from_address;
                e.tx_hash = txHash;
                e.confirm_count = r.confirm_count;
                r.credited = true;
                r.status = "confirmed";
            }
            return Json.object("credited", r.credited);
        }
    }

    /**
     * Sends amount of coin to an outside address: amount and the coin's fee leave the balance, and
     * the withdrawal waits for the chain. Passes the pay gate for payment.withdraw_{address}_{coin}_{amount}.
     */
    private Object withdraw(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Coin coin = coin(call.required("coin"));
        String address = call.required("address");
        BigDecimal amount = positive(call, "amount");
        synchronized (state) {
            BigDecimal total = amount.add(coin.withdrawFee);
            if (state.balance(call.session.userId, coin.symbol).compareTo(total) < 0) throw fail(ServerDispatcher.BAD_PARAM, "insufficient " + coin.symbol.toUpperCase(Locale.ROOT) + " balance");
            checkPay(state, call, "payment.withdraw_" + address + "_" + call.param("coin") + "_" + call.param("amount"));
            Record w = new Record();
            try {
                State.LogEntry e = state.book(call.session.userId, coin.symbol, total.negate(), "withdraw", "Withdraw");
                e.withdraw = w;
                w.create_time = e.create_time;
                w.create_time_usec = e.create_time_usec;
            } catch (State.InsufficientFunds e) {
                throw fail(ServerDispatcher.BAD_PARAM, e.getMessage());
            }
            w.withdraw_id = newNo();
            w.userId = call.session.userId;
            w.coin = coin.symbol;
            w.amount = amount;
            w.fee = coin.withdrawFee;
            w.address = address;
            w.remark = call.param("remark");
            w.status = "submitted";
            w.tx_hash = randomHex(32);
            w.direction = "out";
            withdrawals.put(w.withdraw_id, w);
            return Json.object("withdraw_id", w.withdraw_id, "coin", w.coin, "remark", w.remark, "address", address,
                    "amount", amount, "fee", w.fee, "create_time", w.create_time);
        }
    }

    // ---- the collection code ----

    private Object currencies(ServerDispatcher.Call call) {
        JsonArray list = new JsonArray();
        for (String[] c : CURRENCIES) list.add(Json.object("code", c[0], "name", c[1]));
        return list;
    }

    /** The user's collection code: the currency it shows amounts in (US dollars at first) and the coins it takes (all at first). */
    private JsonObject collectionCode(String userId) {
        synchronized (state) {
            JsonObject code = collectionCodes.get(userId);
            if (code == null) {
                JsonArray coins = new JsonArray();
                for (Coin c : COINS) coins.add(c.symbol);
                code = Json.object("currency", CURRENCIES[0][0], "currency_name", CURRENCIES[0][1], "allow_coins", coins);
                collectionCodes.put(userId, code);
            }
            return code.deepCopy();
        }
    }

    /** Sets the currency (a code of /v1/payment_qrcode/currency) and the coins (comma separated, at least one) the code takes. */
    private Object updateCollectionCode(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String currency = call.required("currency");
        String name = null;
        for (String[] c : CURRENCIES) {
            if (c[0].equals(currency)) name = c[1];
        }
        if (name == null) throw fail(ServerDispatcher.NOT_FOUND, "no such currency: " + currency);
        JsonArray coins = new JsonArray();
        for (String symbol : call.required("allow_coins").split(",")) coins.add(coin(symbol.trim()).symbol);
        JsonObject code = Json.object("currency", currency, "currency_name", name, "allow_coins", coins);
        synchronized (state) {
            collectionCodes.put(call.session.userId, code);
        }
        return code;
    }

    // ---- partners' web payments ----

    /** A partner's signature: hex HMAC-SHA256 keyed with its secret of the request's other non-empty fields as k=v, sorted by name, joined with &. */
    static String sign(String secret, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("signture") || e.getValue() == null || e.getValue().trim().isEmpty()) continue;
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue().trim());
        }
        return State.hex(State.hmac("HmacSHA256", secret.getBytes(StandardCharsets.UTF_8), sb.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** The partner named by partner_no (or api_key) when the request's signture is its signature; refused otherwise. */
    private Partner signedBy(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Partner p = null;
        synchronized (state) {
            for (Partner candidate : partners.values()) {
                if (candidate.partner_no.equals(call.param("partner_no")) || candidate.apiKey.equals(call.param("api_key"))) p = candidate;
            }
        }
        if (p == null) throw fail(ServerDispatcher.NOT_FOUND, "no such partner");
        if (!sign(p.secret, call.params).equalsIgnoreCase(String.valueOf(call.param("signture")))) {
            throw fail(ServerDispatcher.WRONG_CODE, "the partner's signature does not verify");
        }
        return p;
    }

    /**
     * A partner signs up (name) with the user whose balance takes its payments (user_id); it gets
     * its number, API key and secret. Its web page (url), when given, is listed on the Discovery tab.
     */
    private Object registerPartner(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Partner p = new Partner();
        p.name = call.required("name");
        if (call.param("url") != null) state.addLink(p.name, call.param("url"), "Pays with your online wallet");
        p.userId = call.required("user_id");
        if (state.user(p.userId) == null) throw fail(ServerDispatcher.NOT_FOUND, "no such user");
        p.apiKey = randomHex(16);
        p.secret = randomHex(32);
        p.create_time = System.currentTimeMillis() / 1000;
        synchronized (state) {
            p.partner_no = newNo();
            partners.put(p.partner_no, p);
        }
        return Json.object("partner_no", p.partner_no, "api_key", p.apiKey, "secret", p.secret);
    }

    /**
     * A partner's new order (partner_order_no, coin, amount, allow_coins comma separated, the
     * order's coin when left out; description), signed; or, with type entrust_deposit, an
     * entrusted deposit of amount of coin, for which the coin's withdrawal fee is charged too.
     */
    private Object addOrder(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Partner p = signedBy(call);
        Coin coin = coin(call.required("coin"));
        BigDecimal amount = positive(call, "amount");
        long now = System.currentTimeMillis() / 1000;
        synchronized (state) {
            if ("entrust_deposit".equals(call.param("type"))) {
                Deposit d = new Deposit();
                d.deposit_no = newNo();
                d.coin = coin.symbol;
                d.coin_amount = amount;
                d.fee_coin = coin.symbol;
                d.fee_amount = coin.withdrawFee;
                d.remark = call.param("description");
                d.create_time = now;
                d.partner = p;
                entrusted.put(d.deposit_no, d);
                return Json.object("deposit", d);
            }
            String partnerOrderNo = call.required("partner_order_no");
            for (Order o : orders.values()) {
                if (o.partner_no.equals(p.partner_no) && o.partner_order_no.equals(partnerOrderNo)) throw fail(ServerDispatcher.TAKEN, "this order number is taken");
            }
            Order o = new Order();
            o.allowCoins = new ArrayList<>();
            for (String symbol : (call.param("allow_coins") == null ? coin.symbol : call.param("allow_coins")).split(",")) {
                o.allowCoins.add(coin(symbol.trim()).symbol);
            }
            o.order_no = newNo();
            o.partner_order_no = partnerOrderNo;
            o.partner_no = p.partner_no;
            o.coin = coin.symbol;
            o.amount = amount;
            o.description = call.param("description");
            o.create_time = now;
            o.update_time = now;
            orders.put(o.order_no, o);
            return Json.object("order", order(o));
        }
    }

    /** The order with allow_coins: what it costs in each coin it takes, at today's prices. */
    private JsonObject order(Order o) throws ServerDispatcher.Fail {
        JsonObject allow = new JsonObject();
        for (String symbol : o.allowCoins) allow.add(symbol, Json.tree(price(o, symbol)));
        JsonObject json = Json.tree(o).getAsJsonObject();
        json.add("allow_coins", allow);
        return json;
    }

    private BigDecimal price(Order o, String symbol) throws ServerDispatcher.Fail {
        if (symbol.equals(o.coin)) return o.amount;
        return o.amount.multiply(usd(coin(o.coin))).divide(usd(coin(symbol)), 8, RoundingMode.UP);
    }

    /** What a partner's page asks with config: the user and the partner it verified, as the page may read them. */
    private Object verifyPartner(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Partner p = signedBy(call);
        State.User u = state.user(call.session.userId);
        JsonObject o = new JsonObject();
        o.addProperty("user_partner_id", State.hex(State.hmac("HmacSHA256", p.secret.getBytes(StandardCharsets.UTF_8), u.user_id.getBytes(StandardCharsets.UTF_8))).substring(0, 16));
        o.add("user", Json.object("name", u.name, "avatar_url", u.avatar_url));
        o.add("partner", Json.object("name", p.name, "avatar_url", null));
        return o;
    }

    /** What a payment's load answers for the pay gate: the factors it asks and the nonce. */
    private JsonObject gate(ServerDispatcher.Call call) {
        JsonObject o = new JsonObject();
        o.add("auth_factors", Json.tree(payFactors(state.user(call.session.userId), call.session.devId)));
        o.addProperty("fingerprint_nonce", newPayNonce(state, call.session.userId));
        return o;
    }

    /** A signed request from the partner's page for one of its unpaid orders (order_no). */
    private Object loadOrder(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Partner p = signedBy(call);
        synchronized (state) {
            Order o = orders.get(call.required("order_no"));
            if (o == null || !o.partner_no.equals(p.partner_no)) throw fail(ServerDispatcher.NOT_FOUND, "no such order");
            if (!o.status.equals("unpaid")) throw fail(ServerDispatcher.TAKEN, "this order is paid");
            JsonObject answer = gate(call);
            answer.add("partner", Json.tree(p));
            answer.add("order", order(o));
            return answer;
        }
    }

    /** Moves amount of coin from the payer to the partner's user, written to both histories with the payment record. */
    private void pay(String payer, Partner p, String coin, BigDecimal amount, BigDecimal fee, JsonObject record) throws ServerDispatcher.Fail {
        try {
            State.LogEntry out = state.book(payer, coin, amount.add(fee).negate(), "payment", p.name);
            out.payment = record;
        } catch (State.InsufficientFunds e) {
            throw fail(ServerDispatcher.BAD_PARAM, e.getMessage());
        }
        try {
            state.book(p.userId, coin, amount, "payment", state.user(payer).name).payment = record;
        } catch (State.InsufficientFunds impossible) {
            throw new AssertionError(impossible);
        }
    }

    /** Pays an unpaid order in one of the coins it takes (coin), through the pay gate for payment.pay_order_{order_no}. */
    private Object payOrder(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Order o = orders.get(call.required("order_no"));
            if (o == null) throw fail(ServerDispatcher.NOT_FOUND, "no such order");
            if (!o.status.equals("unpaid")) throw fail(ServerDispatcher.TAKEN, "this order is paid");
            String coin = coin(call.required("coin")).symbol;
            if (!o.allowCoins.contains(coin)) throw fail(ServerDispatcher.BAD_PARAM, "this order takes no " + coin.toUpperCase(Locale.ROOT));
            BigDecimal amount = price(o, coin);
            if (state.balance(call.session.userId, coin).compareTo(amount) < 0) throw fail(ServerDispatcher.BAD_PARAM, "insufficient " + coin.toUpperCase(Locale.ROOT) + " balance");
            checkPay(state, call, "payment.pay_order_" + o.order_no);
            o.status = "paid";
            o.pay_user_id = call.session.userId;
            o.pay_coin = coin;
            o.pay_amount = amount.toPlainString();
            o.update_time = System.currentTimeMillis() / 1000;
            JsonObject answer = Json.object("order", order(o));
            pay(call.session.userId, partners.get(o.partner_no), coin, amount, BigDecimal.ZERO, answer);
            return answer;
        }
    }

    private Object loadEntrusted(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Partner p = signedBy(call);
        synchronized (state) {
            Deposit d = entrusted.get(call.required("deposit_no"));
            if (d == null || d.partner != p) throw fail(ServerDispatcher.NOT_FOUND, "no such deposit");
            if (!d.status.equals("unpaid")) throw fail(ServerDispatcher.TAKEN, "this deposit is paid");
            JsonObject answer = gate(call);
            answer.add("partner", Json.tree(p));
            answer.add("deposit", Json.tree(d));
            return answer;
        }
    }

    /** Pays an entrusted deposit (deposit_no): its amount goes to the partner, its fee to the chain; pay gate payment.pay_entrust_wallet_{deposit_no}. */
    private Object payEntrusted(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            Deposit d = entrusted.get(call.required("deposit_no"));
            if (d == null) throw fail(ServerDispatcher.NOT_FOUND, "no such deposit");
            if (!d.status.equals("unpaid")) throw fail(ServerDispatcher.TAKEN, "this deposit is paid");
            if (state.balance(call.session.userId, d.coin).compareTo(d.coin_amount.add(d.fee_amount)) < 0) throw fail(ServerDispatcher.BAD_PARAM, "insufficient " + d.coin.toUpperCase(Locale.ROOT) + " balance");
            checkPay(state, call, "payment.pay_entrust_wallet_" + d.deposit_no);
            d.status = "paid";
            d.pay_user_id = call.session.userId;
            d.pay_time = System.currentTimeMillis() / 1000;
            d.transfer_tx = randomHex(32);
            pay(call.session.userId, d.partner, d.coin, d.coin_amount, d.fee_amount, Json.object("deposit", d));
            return null;
        }
    }

    /**
     * A contract call the partner's page asks the user's hot wallet to make (to_address, coin,
     * amount, data, partner_no): amount of coin to the contract, the chain fee in ETH.
     */
    private JsonObject contractCall(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Partner p;
        synchronized (state) {
            p = partners.get(call.required("partner_no"));
        }
        if (p == null) throw fail(ServerDispatcher.NOT_FOUND, "no such partner");
        Coin coin = coin(call.required("coin"));
        positive(call, "amount");
        JsonObject t = Json.object("amount", call.param("amount"), "coin", coin.symbol, "to_address", call.required("to_address"),
                "data", call.params.get("data") == null ? "" : call.params.get("data"), "our_fee_coin", "eth", "our_fee", "0",
                "chain_fee", coin("eth").withdrawFee.toPlainString(), "partner_no", p.partner_no, "des", p.name,
                "create_time", System.currentTimeMillis() / 1000);
        return Json.object("transaction", t, "partner", p);
    }

    private Object contractDryRun(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        JsonObject answer = contractCall(call);
        for (Map.Entry<String, JsonElement> e : gate(call).entrySet()) answer.add(e.getKey(), e.getValue());
        return answer;
    }

    /** Makes the contract call: amount of coin and the ETH fees leave the balance; pay gate payment.onetime_hot_wallet_{coin}_{amount}. */
    private Object contractPublish(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        JsonObject answer = contractCall(call);
        JsonObject t = answer.getAsJsonObject("transaction");
        Coin coin = coin(call.param("coin"));
        BigDecimal amount = new BigDecimal(call.param("amount"));
        BigDecimal fee = coin("eth").withdrawFee;
        synchronized (state) {
            String user = call.session.userId;
            boolean eth = coin.symbol.equals("eth");
            if (state.balance(user, coin.symbol).compareTo(eth ? amount.add(fee) : amount) < 0 || state.balance(user, "eth").compareTo(fee) < 0) {
                throw fail(ServerDispatcher.BAD_PARAM, "insufficient balance for the contract call and its fee");
            }
            checkPay(state, call, "payment.onetime_hot_wallet_" + coin.symbol + "_" + call.param("amount"));
            t.addProperty("transaction_id", newNo());
            t.addProperty("user_id", user);
            t.addProperty("address", address(user, coin));
            t.addProperty("status", "published");
            t.addProperty("transfer_tx", "0x" + randomHex(32));
            try {
                state.book(user, coin.symbol, (eth ? amount.add(fee) : amount).negate(), "contract", t.get("to_address").getAsString()).payment = answer;
                if (!eth) state.book(user, "eth", fee.negate(), "contract_fee", t.get("to_address").getAsString()).payment = answer;
            } catch (State.InsufficientFunds impossible) {
                throw new AssertionError(impossible);
            }
        }
        return Json.object("transaction", t);
    }

    /** What the user holds of the coin (of every coin when it is empty) in US dollars, at the coins' prices, for other areas' checks. */
    static BigDecimal usdWorth(State state, String userId, String coin) {
        BigDecimal usd = BigDecimal.ZERO;
        for (int i = 0; i < COINS.size(); i++) {
            String symbol = COINS.get(i).symbol;
            if (coin.isEmpty() || symbol.equals(coin)) usd = usd.add(state.balance(userId, symbol).multiply(new BigDecimal(OPENING_USD[i])));
        }
        return usd;
    }
}
