// Stand-in for the app's backend (used by tests and the start command): the cold (offline-signing) wallet's bound keys, shown tokens and balances.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bitcoinj.crypto.ChildNumber;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cold wallet: a device that keeps its seed offline and shows its public keys as a QR code,
 * {"btc": xpub, "eth": xpub}, its BIP44 account keys (m/44'/0'/0', m/44'/60'/0'). A user binds
 * them (the scanned text as it is); the first receive address of each (…/0/0) is the wallet's
 * address on that chain, its balance read from the chains (State.chains). A token (ERC20) is
 * listed when the user turned it on or its address holds some. The device signs; the app publishes
 * what it signed through Chains. The cold wallet's tutorial videos (/v2/video/list) are a
 * placeholder clip kept beside this file (a plain colour), served as an upload.
 */
final class ColdWallet {

    /** The cold wallet app's latest version, as /v1/config/version tells it. */
    static final String LATEST_VERSION = "1.2.0";
    static final String BTC_PATH = "m/44'/0'/0'/0/0";
    static final String ETH_PATH = "m/44'/60'/0'/0/0";

    /** One bound cold wallet: the text its QR gave and the addresses derived from it. */
    private static final class Key {
        final String keyId;
        final String publicKey;
        final String btc;
        final String eth;

        Key(String keyId, String publicKey, String btc, String eth) {
            this.keyId = keyId;
            this.publicKey = publicKey;
            this.btc = btc;
            this.eth = eth;
        }
    }

    private final State state;
    /** userId to the cold wallets bound, in binding order. */
    private final Map<String, List<Key>> keys = new HashMap<>();
    /** userId to the tokens turned on. */
    private final Map<String, Set<String>> tokens = new HashMap<>();
    private long lastKeyId;
    private final State.Upload intro;

    ColdWallet(ServerDispatcher d, State state) {
        this.state = state;
        d.authed("POST /v1/cold_wallet/key/add", this::bind);
        d.authed("GET /v1/cold_wallet/key/list", this::keyList);
        d.authed("POST /v1/cold_wallet/key/delete", this::unbind);
        d.authed("GET /v1/cold_wallet/list", this::balances);
        d.authed("POST /v1/cold_wallet/coin/add", call -> turn(call, true));
        d.authed("POST /v1/cold_wallet/coin/delete", call -> turn(call, false));
        try {
            intro = state.storeUpload(null, "coldwallet_intro.mp4", "video/mp4", Files.readAllBytes(Paths.get("stubs/server/stub/server/coldwallet_intro.mp4")));
        } catch (IOException e) {
            throw new IllegalStateException("the tutorial clip is missing", e);
        }
        d.authed("GET /v2/video/list", call -> Json.object("coldwallet_intro", new String[] {state.fileUrl(call.request, intro.hash)}));
    }

    private static JsonObject key(Key k) {
        return Json.object("key_id", k.keyId, "public_key", k.publicKey);
    }

    /** The first receive address (…/0/0) of a BIP44 account's extended public key. */
    private static DeterministicKey receiveKey(JsonObject keys, String coin) {
        DeterministicKey account = DeterministicKey.deserializeB58(keys.get(coin).getAsString(), Chains.BTC);
        return HDKeyDerivation.deriveChildKey(HDKeyDerivation.deriveChildKey(account, ChildNumber.ZERO), ChildNumber.ZERO);
    }

    private synchronized Object bind(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String text = call.required("public_key");
        String btc;
        String eth;
        try {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            btc = receiveKey(o, "btc").toAddress(Chains.BTC).toBase58();
            byte[] point = receiveKey(o, "eth").getPubKeyPoint().getEncoded(false);
            eth = "0x" + Numeric.toHexStringNoPrefix(Hash.sha3(Arrays.copyOfRange(point, 1, point.length))).substring(24);
        } catch (RuntimeException e) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "not a cold wallet's public keys");
        }
        List<Key> bound = keys.computeIfAbsent(call.session.userId, k -> new ArrayList<>());
        for (Key k : bound) {
            if (k.publicKey.equals(text)) return key(k);
        }
        Key k = new Key(String.valueOf(++lastKeyId), text, btc, eth);
        bound.add(k);
        return key(k);
    }

    private synchronized Object keyList(ServerDispatcher.Call call) {
        JsonArray list = new JsonArray();
        for (Key k : keys.getOrDefault(call.session.userId, new ArrayList<>())) list.add(key(k));
        return Json.object("public_keys", list);
    }

    private synchronized Object unbind(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String keyId = call.required("key_id");
        if (!keys.getOrDefault(call.session.userId, new ArrayList<>()).removeIf(k -> k.keyId.equals(keyId))) {
            throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such cold wallet");
        }
        return null;
    }

    private synchronized Object turn(ServerDispatcher.Call call, boolean on) throws ServerDispatcher.Fail {
        Chains.Asset asset = Chains.asset(call.required("coin"));
        if (!"erc20".equals(asset.type)) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, asset.symbol + " is not an ERC20 token");
        Set<String> shown = tokens.computeIfAbsent(call.session.userId, k -> new LinkedHashSet<>());
        if (on) shown.add(asset.symbol);
        else shown.remove(asset.symbol);
        return null;
    }

    /** What the user's bound cold wallets hold, BTC, ETH and their tokens, in USD. */
    synchronized BigDecimal usd(String userId) throws ServerDispatcher.Fail {
        BigDecimal usd = BigDecimal.ZERO;
        for (Key k : keys.getOrDefault(userId, new ArrayList<>())) {
            for (Chains.Asset a : Chains.ASSETS) {
                if (a.chain.equals("btc")) usd = usd.add(state.chains.balance(a.symbol, k.btc).multiply(a.usd));
                if (a.chain.equals("eth")) usd = usd.add(state.chains.balance(a.symbol, k.eth).multiply(a.usd));
            }
        }
        return usd;
    }

    /**
     * Each coin's balance over the bound wallets' addresses: BTC, ETH, and each token turned on or
     * held; with ETH and its tokens as the coins the wallet supports.
     */
    private synchronized Object balances(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        List<Key> bound = keys.getOrDefault(call.session.userId, new ArrayList<>());
        if (bound.isEmpty()) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no cold wallet bound");
        JsonObject coins = new JsonObject();
        JsonArray supported = state.chains.erc20List(call).getAsJsonArray("coins");
        for (Chains.Asset a : Chains.ASSETS) {
            if (!a.chain.equals("btc") && !a.chain.equals("eth")) continue;
            BigDecimal balance = BigDecimal.ZERO;
            JsonArray addresses = new JsonArray();
            for (Key k : bound) {
                String address = a.chain.equals("btc") ? k.btc : k.eth;
                balance = balance.add(state.chains.balance(a.symbol, address));
                addresses.add(Json.object("address", address, "derived_path", a.chain.equals("btc") ? BTC_PATH : ETH_PATH));
            }
            boolean on = tokens.getOrDefault(call.session.userId, new LinkedHashSet<>()).contains(a.symbol);
            if (a.type != null && !on && balance.signum() == 0) continue;
            JsonObject o = Json.object("coin", a.symbol, "balance", balance, "coin_usd_rate", a.usd,
                    "balance_usd", balance.multiply(a.usd).setScale(2, RoundingMode.HALF_UP));
            o.add("addresses", addresses);
            if (a.type != null) o.add("erc20", Json.object("name", a.name, "symbol", a.symbol, "decimals", a.decimals));
            coins.add(a.symbol, o);
        }
        JsonObject o = new JsonObject();
        o.add("coins", coins);
        o.add("supported_coins", supported);
        return o;
    }
}
