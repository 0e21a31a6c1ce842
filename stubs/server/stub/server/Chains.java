// Stand-in for the app's backend (used by tests and the start command): the BTC, ETH and TRON chains the HD and cold wallets use, and tronscan's API.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import org.bitcoinj.core.Address;
import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Coin;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutPoint;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.script.Script;
import org.bitcoinj.script.ScriptBuilder;
import org.web3j.crypto.Hash;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.SignedRawTransaction;
import org.web3j.crypto.TransactionDecoder;
import org.web3j.utils.Numeric;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The chains as the wallets see them: through the backend (address balances, fees, UTXOs, nonces,
 * the ERC20 and currency lists, publishing a signed transaction, transactions by address) and
 * through tronscan (latest block, broadcast, account, token list, transfers). It keeps every
 * address's coins: BTC as unspent outputs, ETH, ERC20 and TRON coins as account balances. A
 * published transaction is decoded, its signature checked against the sending address (bitcoinj
 * for BTC, web3j for ETH and ERC20, secp256k1 key recovery for TRON) and its amounts moved; each
 * accepted transaction makes a new block of its chain. Coins reach an address from outside the
 * app through fund (StubServer.fund), as a payment from another wallet would. The cold wallet's
 * area reads the same chains (State.chains).
 */
final class Chains {

    static final NetworkParameters BTC = MainNetParams.get();
    static final int CHAIN_ERROR = 10301;
    static final int INSUFFICIENT = 10302;
    private static final String TRANSFER_METHOD = "a9059cbb";
    private static final BigInteger ETH_TRANSFER_GAS = BigInteger.valueOf(21000);
    private static final BigInteger TOKEN_TRANSFER_GAS = BigInteger.valueOf(63000);

    /** A chain's coin or a token on it: symbol (as the app names it), chain (btc, eth, trx), decimals, USD price. */
    static final class Asset {
        final String symbol;
        final String name;
        final String chain;
        /** null for a chain's coin, else erc20, trc10 or trc20. */
        final String type;
        /** The contract (ERC20 0x-hex, TRC20 base58check) or TRC10 token id; null for a chain's coin. */
        final String id;
        final int decimals;
        final BigDecimal usd;

        Asset(String symbol, String name, String chain, String type, String id, int decimals, String usd) {
            this.symbol = symbol;
            this.name = name;
            this.chain = chain;
            this.type = type;
            this.id = id;
            this.decimals = decimals;
            this.usd = new BigDecimal(usd);
        }

        /** The key tronscan names a TRON coin by: "_" for TRX, the token id or the contract. */
        String tronKey() {
            return id == null ? "_" : id;
        }
    }

    /** One transfer on a chain, as the transaction lists show it. */
    static final class Transfer {
        final String symbol;
        final String from;
        final String to;
        final BigDecimal amount;
        final BigDecimal fee;
        final String hash;
        final long block;
        final long timeMillis;

        Transfer(String symbol, String from, String to, BigDecimal amount, BigDecimal fee, String hash, long block) {
            this.symbol = symbol;
            this.from = from;
            this.to = to;
            this.amount = amount;
            this.fee = fee;
            this.hash = hash;
            this.block = block;
            this.timeMillis = System.currentTimeMillis();
        }
    }

    /** An unspent BTC output. */
    static final class Utxo {
        final String txid;
        final long vout;
        final String address;
        final BigDecimal amount;

        Utxo(String txid, long vout, String address, BigDecimal amount) {
            this.txid = txid;
            this.vout = vout;
            this.address = address;
            this.amount = amount;
        }
    }

    static final List<Asset> ASSETS = Arrays.asList(
            new Asset("btc", "Bitcoin", "btc", null, null, 8, "30000"),
            new Asset("eth", "Ethereum", "eth", null, null, 18, "2000"),
            new Asset("usdt", "Tether USD", "eth", "erc20", ethContract("usdt"), 6, "1"),
            new Asset("dai", "Dai Stablecoin", "eth", "erc20", ethContract("dai"), 18, "1"),
            new Asset("trx", "TRON", "trx", null, null, 6, "0.1"),
            new Asset("btt", "BitTorrent", "trx", "trc10", "1002000", 6, "0.002"),
            new Asset("win", "WINkLink", "trx", "trc20", tronContract("win"), 6, "0.0005"));

    /** USD per one unit of each currency the wallet can show its totals in. */
    static final Map<String, String> CURRENCIES = new LinkedHashMap<>();

    static {
        CURRENCIES.put("usd", "1");
        CURRENCIES.put("eur", "1.08");
        CURRENCIES.put("cny", "0.14");
        CURRENCIES.put("jpy", "0.0067");
    }

    /** symbol to address to amount, for every account-based coin (all but BTC). */
    private final Map<String, Map<String, BigDecimal>> balances = new HashMap<>();
    /** "txid:vout" to the unspent output. */
    private final Map<String, Utxo> utxos = new LinkedHashMap<>();
    /** ETH address to its next nonce. */
    private final Map<String, BigInteger> nonces = new HashMap<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final Map<String, Long> heights = new HashMap<>();
    /** TRON block number to its 32-byte id (the number in its first 8 bytes), for reference-block checks. */
    private final Map<Long, byte[]> tronBlocks = new LinkedHashMap<>();
    private long tronHeadTime;
    private long funded;

    Chains(ServerDispatcher d, State state) {
        state.chains = this;
        heights.put("btc", 700_000L);
        heights.put("eth", 12_000_000L);
        heights.put("trx", 30_000_000L);
        tronBlocks.put(30_000_000L, tronBlockId(30_000_000L, new byte[32]));
        tronHeadTime = System.currentTimeMillis();
        d.authed("GET /v1/local_wallet/address/balance", this::addressBalance);
        d.authed("GET /v1/coin/list", this::erc20List);
        d.authed("GET /v1/local_wallet/currency_list", this::currencyList);
        d.authed("GET /v1/cold_wallet/fee", this::fees);
        d.authed("GET /v1/cold_wallet/utxo/list", this::utxoList);
        d.authed("GET /v1/cold_wallet/transaction/next_nonce", this::nextNonce);
        d.authed("POST /v1/cold_wallet/publish", this::publish);
        d.authed("GET /v1/cold_wallet/transaction/list_by_address", this::transactions);
        d.prefix("GET /api/block/latest", this::tronLatestBlock);
        d.prefix("POST /api/broadcast", this::tronBroadcast);
        d.prefix("GET /api/account", this::tronAccount);
        d.prefix("GET /api/tokens/overview", this::tronTokens);
        d.prefix("GET /api/transfer", this::tronTransfers);
    }

    // ---- the chains' state ----

    static Asset asset(String symbol) throws ServerDispatcher.Fail {
        for (Asset a : ASSETS) {
            if (a.symbol.equalsIgnoreCase(symbol)) return a;
        }
        throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "unknown coin: " + symbol);
    }

    /**
     * The address in the chain's own form (ETH in lower case); refused when it is not an address
     * of that chain.
     */
    static String address(String chain, String address) throws ServerDispatcher.Fail {
        String a = address == null ? "" : address.trim();
        boolean valid;
        switch (chain) {
            case "btc":
                try {
                    Address.fromBase58(BTC, a);
                    valid = true;
                } catch (AddressFormatException e) {
                    valid = false;
                }
                break;
            case "eth":
                valid = a.matches("0x[0-9a-fA-F]{40}");
                a = a.toLowerCase(Locale.ROOT);
                break;
            default:
                byte[] bytes = base58Check(a);
                valid = bytes != null && bytes.length == 21 && bytes[0] == 0x41;
        }
        if (!valid) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "not a " + chain.toUpperCase(Locale.ROOT) + " address: " + address);
        return a;
    }

    /** The address's balance of the coin, in whole coins. */
    synchronized BigDecimal balance(String symbol, String address) throws ServerDispatcher.Fail {
        Asset asset = asset(symbol);
        String a = address(asset.chain, address);
        if (asset.chain.equals("btc")) {
            BigDecimal sum = BigDecimal.ZERO;
            for (Utxo u : utxos.values()) {
                if (u.address.equals(a)) sum = sum.add(u.amount);
            }
            return sum;
        }
        Map<String, BigDecimal> m = balances.get(asset.symbol);
        BigDecimal b = m == null ? null : m.get(a);
        return b == null ? BigDecimal.ZERO : b;
    }

    /**
     * Credits the address with amount (whole coins) from outside the app, in a new block: BTC as a
     * new unspent output, the other coins on the account.
     */
    synchronized String fund(String symbol, String address, BigDecimal amount) throws ServerDispatcher.Fail {
        Asset asset = asset(symbol);
        String a = address(asset.chain, address);
        if (amount.signum() <= 0) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "amount must be positive");
        String hash;
        if (asset.chain.equals("btc")) {
            Transaction tx = new Transaction(BTC);
            tx.addInput(new TransactionInput(BTC, tx, ("funding " + (++funded) + " " + System.nanoTime()).getBytes(StandardCharsets.UTF_8)));
            tx.addOutput(Coin.valueOf(amount.movePointRight(8).longValueExact()), Address.fromBase58(BTC, a));
            hash = tx.getHashAsString();
            utxos.put(hash + ":0", new Utxo(hash, 0, a, amount));
        } else {
            credit(asset, a, amount);
            hash = Numeric.toHexStringNoPrefix(Sha256Hash.hash(("funding " + (++funded) + " " + System.nanoTime()).getBytes(StandardCharsets.UTF_8)));
        }
        transfers.add(new Transfer(asset.symbol, outsideAddress(asset.chain, hash), a, amount, BigDecimal.ZERO, hash, mine(asset.chain)));
        return hash;
    }

    private void credit(Asset asset, String address, BigDecimal amount) {
        balances.computeIfAbsent(asset.symbol, k -> new HashMap<>()).merge(address, amount, BigDecimal::add);
    }

    /** Takes the amount from the address; refused when its balance is short. Call only under the lock. */
    private void debit(Asset asset, String address, BigDecimal amount) throws ServerDispatcher.Fail {
        if (balance(asset.symbol, address).compareTo(amount) < 0) {
            throw new ServerDispatcher.Fail(INSUFFICIENT, "insufficient " + asset.symbol.toUpperCase(Locale.ROOT) + " balance");
        }
        credit(asset, address, amount.negate());
    }

    /** Makes the chain's next block; returns its number. */
    private long mine(String chain) {
        long number = heights.merge(chain, 1L, Long::sum);
        if (chain.equals("trx")) {
            tronBlocks.put(number, tronBlockId(number, tronBlocks.get(number - 1)));
            tronHeadTime = System.currentTimeMillis();
        }
        return number;
    }

    private long confirmations(String chain, long block) {
        return heights.get(chain) - block + 1;
    }

    // ---- the backend's chain endpoints ----

    private Object addressBalance(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Asset asset = asset(call.required("coin"));
        String address = address(asset.chain, call.required("address"));
        BigDecimal balance = balance(asset.symbol, address);
        JsonObject o = new JsonObject();
        o.addProperty("coin", asset.symbol);
        o.addProperty("address", address);
        o.addProperty("balance", balance);
        o.addProperty("balance_usd", balance.multiply(asset.usd).setScale(2, RoundingMode.HALF_UP));
        return o;
    }

    /** ETH and its ERC20 tokens. */
    JsonObject erc20List(ServerDispatcher.Call call) {
        JsonArray coins = new JsonArray();
        for (Asset a : ASSETS) {
            if (!a.chain.equals("eth")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("coin_id", a.symbol);
            o.addProperty("symbol", a.symbol);
            o.addProperty("name", a.name);
            o.addProperty("is_erc20", a.type != null);
            if (a.type != null) {
                o.addProperty("erc20_decimals", a.decimals);
                o.addProperty("erc20_contract_hash", a.id);
            }
            coins.add(o);
        }
        return Json.object("coins", coins);
    }

    private Object currencyList(ServerDispatcher.Call call) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : CURRENCIES.entrySet()) {
            list.add(Json.object("coin", e.getKey(), "usd_ratio", new BigDecimal(e.getValue())));
        }
        return Json.object("currencies", list);
    }

    /** BTC fees (whole BTC) by blocks to confirmation, ETH gas prices (wei). */
    private Object fees(ServerDispatcher.Call call) {
        JsonObject o = new JsonObject();
        o.add("btc", Json.object("fee_18block", "0.0001", "fee_12block", "0.0002", "fee_6block", "0.0004"));
        o.add("eth", Json.object("gas_low", "1000000000", "gas_normal", "2000000000", "gas_high", "5000000000"));
        return o;
    }

    private synchronized Object utxoList(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String address = address("btc", call.required("address"));
        String script = Numeric.toHexStringNoPrefix(ScriptBuilder.createOutputScript(Address.fromBase58(BTC, address)).getProgram());
        JsonArray list = new JsonArray();
        for (Utxo u : utxos.values()) {
            if (u.address.equals(address)) {
                list.add(Json.object("txid", u.txid, "vout", u.vout, "amount", u.amount, "scriptPubKey", script));
            }
        }
        return Json.object("utxos", list);
    }

    private synchronized Object nextNonce(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String address = address("eth", call.required("address"));
        return Json.object("next_nonce", nonces.getOrDefault(address, BigInteger.ZERO).toString());
    }

    /** Publishes a signed BTC, ETH or ERC20 transaction of the coin; answers its hash. */
    private Object publish(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Asset asset = asset(call.required("coin"));
        String tx = call.required("transaction");
        switch (asset.chain) {
            case "btc":
                return publishBtc(tx);
            case "eth":
                return publishEth(asset, tx);
            default:
                throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "TRON transactions are broadcast through tronscan");
        }
    }

    private synchronized Object transactions(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Asset asset = asset(call.required("coin"));
        String address = address(asset.chain, call.required("address"));
        JsonArray list = new JsonArray();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            Transfer t = transfers.get(i);
            if (!t.symbol.equals(asset.symbol) || !(address.equals(t.from) || address.equals(t.to))) continue;
            JsonObject o = Json.object("from", t.from, "to", t.to, "amount", t.amount, "fee", t.fee, "tx_hash", t.hash);
            o.addProperty("confirm_count", confirmations(asset.chain, t.block));
            o.addProperty("create_time", t.timeMillis / 1000);
            list.add(o);
        }
        return Json.object("transactions", list);
    }

    // ---- publishing ----

    private static ServerDispatcher.Fail refused(String message) {
        return new ServerDispatcher.Fail(CHAIN_ERROR, message);
    }

    /**
     * Each input must spend an unspent output and carry a signature of that output's address
     * (bitcoinj runs the scripts); the outputs may not exceed the inputs, the rest is the fee.
     */
    synchronized String publishBtc(String hex) throws ServerDispatcher.Fail {
        Transaction tx;
        try {
            tx = new Transaction(BTC, Numeric.hexStringToByteArray(hex));
        } catch (RuntimeException e) {
            throw refused("not a bitcoin transaction");
        }
        if (tx.getInputs().isEmpty() || tx.getOutputs().isEmpty()) throw refused("a transaction needs inputs and outputs");
        List<String> spent = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO;
        String from = null;
        for (int i = 0; i < tx.getInputs().size(); i++) {
            TransactionInput input = tx.getInput(i);
            TransactionOutPoint outPoint = input.getOutpoint();
            String key = outPoint.getHash() + ":" + outPoint.getIndex();
            Utxo u = utxos.get(key);
            if (u == null || spent.contains(key)) throw refused("input " + i + " spends no unspent output");
            try {
                input.getScriptSig().correctlySpends(tx, i, ScriptBuilder.createOutputScript(Address.fromBase58(BTC, u.address)), Script.ALL_VERIFY_FLAGS);
            } catch (RuntimeException e) {
                throw refused("input " + i + " is not signed by " + u.address);
            }
            spent.add(key);
            in = in.add(u.amount);
            if (from == null) from = u.address;
        }
        BigDecimal out = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        String to = from;
        List<Utxo> created = new ArrayList<>();
        String txid = tx.getHashAsString();
        for (TransactionOutput output : tx.getOutputs()) {
            String address;
            try {
                address = output.getScriptPubKey().getToAddress(BTC).toBase58();
            } catch (RuntimeException e) {
                throw refused("output " + output.getIndex() + " pays no address");
            }
            BigDecimal amount = new BigDecimal(output.getValue().value).movePointLeft(8);
            created.add(new Utxo(txid, output.getIndex(), address, amount));
            out = out.add(amount);
            if (!address.equals(from)) {
                paid = paid.add(amount);
                to = address;
            }
        }
        if (out.compareTo(in) > 0) throw refused("the outputs exceed the inputs");
        for (String key : spent) utxos.remove(key);
        for (Utxo u : created) utxos.put(txid + ":" + u.vout, u);
        transfers.add(new Transfer("btc", from, to, paid, in.subtract(out), txid, mine("btc")));
        return txid;
    }

    /**
     * The transaction must be signed for chain 1 with the sender's next nonce; web3j recovers the
     * sender from the signature. A plain transfer of ether uses 21000 gas, a token's transfer(to,
     * amount) call 63000; the sender pays value and gas price times gas in ether.
     */
    synchronized String publishEth(Asset coin, String hex) throws ServerDispatcher.Fail {
        RawTransaction raw;
        try {
            raw = TransactionDecoder.decode(hex);
        } catch (RuntimeException e) {
            throw refused("not an Ethereum transaction");
        }
        if (!(raw instanceof SignedRawTransaction)) throw refused("the transaction is not signed");
        SignedRawTransaction signed = (SignedRawTransaction) raw;
        if (!Integer.valueOf(1).equals(signed.getChainId())) throw refused("the transaction is not signed for chain 1");
        // This stub turns away any nonce other than the sender's next one, while an Ethereum node
        // holds a transaction with a later nonce in its pool until the gap before it is filled.
        String from;
        try {
            from = signed.getFrom().toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            throw refused("the signature does not recover a sender");
        }
        BigInteger nonce = nonces.getOrDefault(from, BigInteger.ZERO);
        if (!nonce.equals(raw.getNonce())) throw refused("nonce " + raw.getNonce() + " is not the sender's next nonce " + nonce);
        String contract = address("eth", raw.getTo());
        String data = Numeric.cleanHexPrefix(raw.getData() == null ? "" : raw.getData());
        Asset asset;
        String to;
        BigDecimal amount;
        BigInteger gas;
        if (data.isEmpty()) {
            asset = asset("eth");
            to = contract;
            amount = new BigDecimal(raw.getValue()).movePointLeft(18);
            gas = ETH_TRANSFER_GAS;
        } else {
            asset = null;
            for (Asset a : ASSETS) {
                if ("erc20".equals(a.type) && a.id.equals(contract)) asset = a;
            }
            if (asset == null || data.length() != 136 || !data.startsWith(TRANSFER_METHOD) || raw.getValue().signum() != 0) {
                throw refused("not a token transfer");
            }
            to = "0x" + data.substring(32, 72);
            amount = new BigDecimal(new BigInteger(data.substring(72), 16)).movePointLeft(asset.decimals);
            gas = TOKEN_TRANSFER_GAS;
        }
        if (asset != coin) throw refused("not a " + coin.symbol.toUpperCase(Locale.ROOT) + " transfer");
        if (raw.getGasLimit().compareTo(gas) < 0) throw refused("out of gas");
        // The fee here is the fixed gas for the transfer type times the gas price, and the balance
        // check uses that figure. Ethereum instead requires value plus the gas limit times the gas
        // price up front and then charges only the gas actually used.
        BigDecimal fee = new BigDecimal(raw.getGasPrice().multiply(gas)).movePointLeft(18);
        Asset eth = asset("eth");
        if (asset == eth) {
            debit(eth, from, amount.add(fee));
        } else {
            // On Ethereum a token transfer that fails for lack of tokens is still mined and still
            // costs its gas. This stub instead refuses the transaction outright and takes no
            // ether.
            if (balance(eth.symbol, from).compareTo(fee) < 0) throw new ServerDispatcher.Fail(INSUFFICIENT, "insufficient ETH balance for gas");
            debit(asset, from, amount);
            debit(eth, from, fee);
        }
        credit(asset, to, amount);
        nonces.put(from, nonce.add(BigInteger.ONE));
        String hash = Hash.sha3(hex.startsWith("0x") ? hex : "0x" + hex);
        transfers.add(new Transfer(asset.symbol, from, to, amount, fee, hash, mine("eth")));
        return hash;
    }

    /**
     * A TRON transaction: one contract (TRX transfer, TRC10 asset transfer or a TRC20
     * transfer(to, amount) call) referring to a recent block, not expired, with one signature over
     * the SHA-256 of its raw data whose recovered key is the owner's address. Answers its id.
     */
    synchronized String publishTron(byte[] bytes) throws ServerDispatcher.Fail {
        try {
            Map<Integer, List<Object>> tx = message(ByteString.copyFrom(bytes));
            ByteString rawData = field(tx, 1, ByteString.EMPTY);
            List<Object> signatures = tx.get(2);
            Map<Integer, List<Object>> raw = message(rawData);
            if (!raw.containsKey(11) || raw.get(11).size() != 1) throw refused("CONTRACT_VALIDATE_ERROR: one contract expected");
            byte[] refBytes = field(raw, 1, ByteString.EMPTY).toByteArray();
            byte[] refHash = field(raw, 4, ByteString.EMPTY).toByteArray();
            boolean known = false;
            for (Map.Entry<Long, byte[]> b : tronBlocks.entrySet()) {
                known |= Arrays.equals(refBytes, Arrays.copyOfRange(b.getValue(), 6, 8)) && Arrays.equals(refHash, Arrays.copyOfRange(b.getValue(), 8, 16));
            }
            if (!known) throw refused("TAPOS_ERROR: the reference block is unknown");
            // Only an expiration that has already passed is refused here. The TRON network also
            // refuses an expiration set more than a day ahead.
            if (field(raw, 8, 0L) <= System.currentTimeMillis()) throw refused("TRANSACTION_EXPIRATION_ERROR: the transaction has expired");

            Map<Integer, List<Object>> contract = message((ByteString) raw.get(11).get(0));
            long type = field(contract, 1, 0L);
            Map<Integer, List<Object>> p = message(field(message(field(contract, 2, ByteString.EMPTY)), 2, ByteString.EMPTY));
            Asset asset = null;
            byte[] owner;
            byte[] to;
            long amount;
            if (type == 1) {
                asset = asset("trx");
                owner = field(p, 1, ByteString.EMPTY).toByteArray();
                to = field(p, 2, ByteString.EMPTY).toByteArray();
                amount = field(p, 3, 0L);
            } else if (type == 2) {
                String id = field(p, 1, ByteString.EMPTY).toStringUtf8();
                for (Asset a : ASSETS) {
                    if ("trc10".equals(a.type) && a.id.equals(id)) asset = a;
                }
                owner = field(p, 2, ByteString.EMPTY).toByteArray();
                to = field(p, 3, ByteString.EMPTY).toByteArray();
                amount = field(p, 4, 0L);
            } else if (type == 31) {
                byte[] contractAddress = field(p, 2, ByteString.EMPTY).toByteArray();
                for (Asset a : ASSETS) {
                    if ("trc20".equals(a.type) && Arrays.equals(base58Check(a.id), contractAddress)) asset = a;
                }
                owner = field(p, 1, ByteString.EMPTY).toByteArray();
                String data = Numeric.toHexStringNoPrefix(field(p, 4, ByteString.EMPTY).toByteArray());
                if (data.length() != 136 || !data.startsWith(TRANSFER_METHOD) || field(p, 3, 0L) != 0) {
                    throw refused("CONTRACT_VALIDATE_ERROR: not a token transfer");
                }
                to = Numeric.hexStringToByteArray("41" + data.substring(32, 72));
                amount = new BigInteger(data.substring(72), 16).longValueExact();
            } else {
                throw refused("CONTRACT_VALIDATE_ERROR: unsupported contract type " + type);
            }
            if (asset == null) throw refused("CONTRACT_VALIDATE_ERROR: unknown token");
            if (amount <= 0) throw refused("CONTRACT_VALIDATE_ERROR: amount must be positive");

            byte[] hash = Sha256Hash.hash(rawData.toByteArray());
            if (signatures == null || signatures.size() != 1) throw refused("SIGERROR: one signature expected");
            byte[] sig = ((ByteString) signatures.get(0)).toByteArray();
            ECKey key = null;
            if (sig.length == 65) {
                int recId = sig[64] >= 27 ? sig[64] - 27 : sig[64];
                ECKey.ECDSASignature signature = new ECKey.ECDSASignature(new BigInteger(1, Arrays.copyOfRange(sig, 0, 32)), new BigInteger(1, Arrays.copyOfRange(sig, 32, 64)));
                key = recId >= 0 && recId < 4 ? ECKey.recoverFromSignature(recId, signature, Sha256Hash.wrap(hash), false) : null;
            }
            if (key == null || !Arrays.equals(tronAddress(key.getPubKey()), owner)) throw refused("SIGERROR: the signature is not the owner's");

            String from = address("trx", encode58Check(owner));
            String receiver = address("trx", encode58Check(to));
            BigDecimal value = BigDecimal.valueOf(amount).movePointLeft(asset.decimals);
            debit(asset, from, value);
            credit(asset, receiver, value);
            String id = Numeric.toHexStringNoPrefix(hash);
            // A TRON transfer costs no TRX in this stub, so its fee is zero. On the TRON network a
            // transfer uses bandwidth, and a TRC20 call also uses energy, with TRX burned once the
            // account's free allowance runs out.
            transfers.add(new Transfer(asset.symbol, from, receiver, value, BigDecimal.ZERO, id, mine("trx")));
            return id;
        } catch (IOException | ArithmeticException e) {
            throw refused("CONTRACT_VALIDATE_ERROR: " + e.getMessage());
        }
    }

    /** A protobuf message's fields by number: varints as Long, length-delimited ones as ByteString. */
    private static Map<Integer, List<Object>> message(ByteString data) throws IOException {
        Map<Integer, List<Object>> fields = new HashMap<>();
        CodedInputStream in = data.newCodedInput();
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            Object value;
            if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_VARINT) {
                value = in.readInt64();
            } else if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                value = in.readBytes();
            } else {
                in.skipField(tag);
                continue;
            }
            fields.computeIfAbsent(WireFormat.getTagFieldNumber(tag), k -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Map<Integer, List<Object>> fields, int number, T absent) {
        List<Object> values = fields.get(number);
        return values == null ? absent : (T) values.get(values.size() - 1);
    }

    // ---- tronscan ----

    private static MockResponse raw(Object body) {
        return ServerDispatcher.json(200, Json.GSON.toJson(body));
    }

    private static String query(RecordedRequest request, String name) {
        return request.getRequestUrl().queryParameter(name);
    }

    private static int intQuery(RecordedRequest request, String name, int absent) {
        String v = query(request, name);
        try {
            return v == null ? absent : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    private synchronized MockResponse tronLatestBlock(RecordedRequest request) {
        long number = heights.get("trx");
        JsonObject o = new JsonObject();
        o.addProperty("number", number);
        o.addProperty("hash", Numeric.toHexStringNoPrefix(tronBlocks.get(number)));
        o.addProperty("timestamp", tronHeadTime);
        return raw(o);
    }

    /** {"transaction": hex} in; success with the transaction's id, or success false with tronscan's code and message. */
    private MockResponse tronBroadcast(RecordedRequest request) {
        JsonObject o = new JsonObject();
        try {
            String hex = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject().get("transaction").getAsString();
            String id = publishTron(Numeric.hexStringToByteArray(hex));
            o.addProperty("success", true);
            o.addProperty("code", "SUCCESS");
            o.addProperty("transaction", id);
        } catch (ServerDispatcher.Fail f) {
            String[] codeAndMessage = f.getMessage().split(": ", 2);
            o.addProperty("success", false);
            o.addProperty("code", codeAndMessage.length == 2 ? codeAndMessage[0] : "OTHER_ERROR");
            o.addProperty("message", codeAndMessage[codeAndMessage.length - 1]);
        } catch (RuntimeException e) {
            o.addProperty("success", false);
            o.addProperty("code", "OTHER_ERROR");
            o.addProperty("message", "not a transaction");
        }
        return raw(o);
    }

    /** TRX (name "_") and TRC10 balances by name, TRC20 ones by contract, in base units. */
    private synchronized MockResponse tronAccount(RecordedRequest request) {
        String address;
        try {
            address = address("trx", query(request, "address"));
        } catch (ServerDispatcher.Fail f) {
            return new MockResponse().setResponseCode(400).setBody(f.getMessage());
        }
        JsonArray named = new JsonArray();
        JsonArray trc20 = new JsonArray();
        BigDecimal trxUsd = null;
        JsonObject o = new JsonObject();
        for (Asset a : ASSETS) {
            if (!a.chain.equals("trx")) continue;
            if (a.type == null) trxUsd = a.usd;
            Map<String, BigDecimal> m = balances.get(a.symbol);
            BigDecimal units = (m == null || !m.containsKey(address) ? BigDecimal.ZERO : m.get(address)).movePointRight(a.decimals);
            JsonObject b = new JsonObject();
            b.addProperty("name", a.tronKey());
            b.addProperty("balance", units);
            if (a.type != null) b.addProperty("priceInTrx", a.usd.divide(trxUsd));
            if (a.type == null) o.addProperty("balance", units);
            if ("trc20".equals(a.type)) {
                b.addProperty("contract_address", a.id);
                trc20.add(b);
            } else {
                named.add(b);
            }
        }
        o.add("balances", named);
        o.add("trc20token_balances", trc20);
        return raw(o);
    }

    /** The TRON tokens, a page (start, limit) at a time. */
    private MockResponse tronTokens(RecordedRequest request) {
        List<JsonObject> all = new ArrayList<>();
        for (Asset a : ASSETS) {
            if (!a.chain.equals("trx") || a.type == null) continue;
            JsonObject o = Json.object("abbr", a.symbol, "name", a.name, "decimal", a.decimals, "tokenType", a.type);
            o.addProperty(a.type.equals("trc10") ? "tokenId" : "contractAddress", a.id);
            all.add(o);
        }
        JsonArray page = new JsonArray();
        int start = Math.max(0, intQuery(request, "start", 0));
        for (int i = start; i < Math.min(all.size(), start + intQuery(request, "limit", 20)); i++) page.add(all.get(i));
        JsonObject o = Json.object("total", all.size());
        o.add("tokens", page);
        return raw(o);
    }

    /** An address's transfers of one coin (token "_", a token id or a contract), newest first, a page at a time. */
    private synchronized MockResponse tronTransfers(RecordedRequest request) {
        String address = query(request, "address") == null ? "" : query(request, "address");
        String token = query(request, "token") == null ? "_" : query(request, "token");
        List<JsonObject> all = new ArrayList<>();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            Transfer t = transfers.get(i);
            Asset a;
            try {
                a = asset(t.symbol);
            } catch (ServerDispatcher.Fail f) {
                continue;
            }
            if (!a.chain.equals("trx") || !a.tronKey().equals(token) || !(t.to.equals(address) || t.from.equals(address))) continue;
            JsonObject o = Json.object("hash", t.hash, "block", t.block, "date_created", t.timeMillis, "owner_address", t.from, "to_address", t.to);
            o.addProperty("amount", t.amount.movePointRight(a.decimals));
            o.addProperty("confirmed", true);
            all.add(o);
        }
        JsonArray page = new JsonArray();
        int start = Math.max(0, intQuery(request, "start", 0));
        for (int i = start; i < Math.min(all.size(), start + intQuery(request, "limit", 20)); i++) page.add(all.get(i));
        JsonObject o = Json.object("total", all.size());
        o.add("transfers", page);
        return raw(o);
    }

    // ---- addresses ----

    /** A TRON block id: its number in the first 8 bytes, then 24 bytes of the hash of number and parent. */
    private static byte[] tronBlockId(long number, byte[] parent) {
        byte[] id = Sha256Hash.hash(ByteString.copyFrom(BigInteger.valueOf(number).toByteArray()).concat(ByteString.copyFrom(parent)).toByteArray());
        for (int i = 0; i < 8; i++) id[i] = (byte) (number >>> (56 - 8 * i));
        return id;
    }

    /** 0x41 and the last 20 bytes of the Keccak-256 hash of an uncompressed public key (without its format byte). */
    static byte[] tronAddress(byte[] publicKey) {
        byte[] hash = Hash.sha3(Arrays.copyOfRange(publicKey, 1, publicKey.length));
        byte[] address = Arrays.copyOfRange(hash, 11, 32);
        address[0] = 0x41;
        return address;
    }

    static String encode58Check(byte[] data) {
        byte[] all = Arrays.copyOf(data, data.length + 4);
        System.arraycopy(Sha256Hash.hashTwice(data), 0, all, data.length, 4);
        return Base58.encode(all);
    }

    /** The payload of a base58check string, or null. */
    static byte[] base58Check(String s) {
        try {
            byte[] all = Base58.decode(s);
            if (all.length <= 4) return null;
            byte[] data = Arrays.copyOf(all, all.length - 4);
            return Arrays.equals(Arrays.copyOf(Sha256Hash.hashTwice(data), 4), Arrays.copyOfRange(all, data.length, all.length)) ? data : null;
        } catch (AddressFormatException e) {
            return null;
        }
    }

    /** The address of a wallet outside the app that a funding payment comes from, made of the payment's hash. */
    private static String outsideAddress(String chain, String hash) {
        byte[] key = Hash.sha3(Numeric.hexStringToByteArray(hash));
        switch (chain) {
            case "btc":
                return new Address(BTC, Arrays.copyOf(key, 20)).toBase58();
            case "eth":
                return "0x" + Numeric.toHexStringNoPrefix(key).substring(24);
            default:
                byte[] address = Arrays.copyOfRange(key, 11, 32);
                address[0] = 0x41;
                return encode58Check(address);
        }
    }

    /** A made-up ERC20 contract address for the stand-in's token. */
    private static String ethContract(String symbol) {
        return "0x" + Numeric.toHexStringNoPrefix(Hash.sha3(("stand-in erc20 " + symbol).getBytes(StandardCharsets.UTF_8))).substring(24);
    }

    /** A made-up TRC20 contract address for the stand-in's token. */
    private static String tronContract(String symbol) {
        byte[] address = Arrays.copyOfRange(Hash.sha3(("stand-in trc20 " + symbol).getBytes(StandardCharsets.UTF_8)), 11, 32);
        address[0] = 0x41;
        return encode58Check(address);
    }
}
