// Stand-in for the app's backend (used by tests and the start command): the custodial wallet's balances and deposit addresses.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

/**
 * The custodial wallet: each user's balance of each coin it keeps (State's balances) and the
 * address a deposit of a coin is sent to. The chain is not watched: a deposit is credited to the
 * balance (State.credit) as the chain would once it is confirmed.
 */
final class Wallet {

    /** The coins the custodial wallet keeps. */
    static final String[] COINS = {"btc", "eth", "usdt", "ccc"};
    private static final int DEPOSIT_CONFIRMATIONS = 6;

    private final State state;

    Wallet(ServerDispatcher d, State state) {
        this.state = state;
        d.authed("GET /v2/account/list", this::accounts);
        d.authed("GET /v2/account/deposit_address/load", this::depositAddress);
    }

    /** The caller's balance of each coin; ignore_zero=1 leaves out the empty ones. */
    private Object accounts(ServerDispatcher.Call call) {
        boolean ignoreZero = "1".equals(call.param("ignore_zero"));
        JsonArray accounts = new JsonArray();
        for (String coin : COINS) {
            BigDecimal balance = state.balance(call.session.userId, coin);
            if (ignoreZero && balance.signum() == 0) continue;
            accounts.add(Json.object("coin", coin, "name", coin.toUpperCase(Locale.ROOT), "balance", balance));
        }
        return Json.object("accounts", accounts);
    }

    /** The caller's deposit address of the coin, one per user and coin, keyed by the coin. */
    private Object depositAddress(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String coin = call.required("coin").toLowerCase(Locale.ROOT);
        if (!Arrays.asList(COINS).contains(coin)) {
            throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "the wallet keeps no " + coin);
        }
        StringBuilder address = new StringBuilder("0x");
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((call.session.userId + "/" + coin).getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 20; i++) address.append(String.format(Locale.ROOT, "%02x", hash[i]));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
        JsonObject o = new JsonObject();
        o.add(coin, Json.object("address", address.toString(), "qrcode_text", address.toString(),
                "deposit_confirm_number", DEPOSIT_CONFIRMATIONS));
        return o;
    }
}
