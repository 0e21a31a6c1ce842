/*
 * Derives secp256k1 keys from one BIP32 hierarchy, built from a seed or a given root key, and uses
 * them to sign Ethereum, ERC20, Bitcoin, TRX, TRC10 and TRC20 transfers offline, returning the
 * signed bytes as hex. Every key-using method parses a path string and asks the shared hierarchy
 * for that absolute path, which derives and caches missing nodes. It then wraps the private key in
 * the key type of the chain's library. Bitcoin signing adds all inputs and outputs before signing
 * each input. TRON signing builds the sender address from the public key and checks the
 * recipient's Base58Check before handing both to TransactionSignDemo together with a block
 * reference. The remaining methods read public data: numbers from the path, the root's Base58
 * public key, raw public keys and addresses.
 */
package com.prisania.prisania.model.hdwallet;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bitcoinj.core.Address;
import org.bitcoinj.core.Coin;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.UTXO;
import org.bitcoinj.crypto.ChildNumber;
import org.bitcoinj.crypto.DeterministicHierarchy;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.bitcoinj.crypto.HDUtils;
import org.bitcoinj.crypto.TransactionSignature;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.script.Script;
import org.bitcoinj.script.ScriptBuilder;
import org.spongycastle.math.ec.ECPoint;
import org.spongycastle.util.encoders.Hex;
import org.tron.common.crypto.Hash;
import org.tron.common.utils.Base58;
import org.tron.common.utils.ByteArray;
import org.tron.protos.Protocol;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

/**
 * hd 钱包
 */
public class HDWallet {

    /**
     * Shared by every method: hierarchy.get(children, false, true) resolves paths from the root
     * and derives and stores any missing node, so repeated lookups of one path reuse the stored
     * key. The signing methods call getPrivKey on derived keys, so they need a root that holds a
     * private key.
     */
    public DeterministicHierarchy hierarchy;

    /**
     * Turns the seed into a master private key, so every path below it can yield private keys for
     * signing.
     */
    public HDWallet(byte[] seed) {
        DeterministicKey rootKey = HDKeyDerivation.createMasterPrivateKey(seed);
        this.hierarchy = new DeterministicHierarchy(rootKey);
    }

    /**
     * Uses the given key as the root as it is; if it carries only a public key, hardened paths
     * cannot be derived and the signing methods cannot get private keys.
     */
    public HDWallet(DeterministicKey rootKey) {
        this.hierarchy = new DeterministicHierarchy(rootKey);
    }


    /**
     * Builds a plain ether transfer with no call data and signs it with the key at path, passing
     * chain id 1 to the encoder. Returns the encoded signed transaction as 0x-prefixed hex.
     */
    public String getSignedMessageETH(String path, BigInteger nonce, BigInteger gasPrice, BigInteger gasLimit, String to, BigInteger value) {
        ECKeyPair ecKey = getETHECKey(path);
        RawTransaction rawTransaction = RawTransaction.createEtherTransaction(nonce, gasPrice, gasLimit, to, value);
        byte[] signedMessage = TransactionEncoder.signMessage(rawTransaction, (byte) 1, Credentials.create(ecKey));
        return Numeric.toHexString(signedMessage);
    }

    /**
     * Sends zero ether to contractAddress and carries the token transfer in the call data: the
     * selector, then the recipient parsed as a hex number and left-padded to 64 hex digits, then
     * the amount padded the same way. For example, value 1000 becomes 61 zeros followed by 3e8.
     * Nonce, gas and signing work as in getSignedMessageETH.
     */
    public String getSignedMessageERC(String path, String contractAddress, BigInteger nonce, BigInteger gasPrice, BigInteger gasLimit, String to, BigInteger value) {
        ECKeyPair ecKey = getETHECKey(path);
        // ERC20 transfer(address,uint256) call data
        String hexValue = "0xa9059cbb" + Numeric.toHexStringNoPrefixZeroPadded(Numeric.toBigInt(to), 64) + Numeric.toHexStringNoPrefixZeroPadded(value, 64);
        RawTransaction rawTransaction = RawTransaction.createTransaction(nonce, gasPrice, gasLimit, contractAddress, BigInteger.ZERO, hexValue);
        byte[] signedMessage = TransactionEncoder.signMessage(rawTransaction, (byte) 1, Credentials.create(ecKey));
        return Numeric.toHexString(signedMessage);
    }

    /**
     * Spends every given UTXO with the key at path on main net and returns the serialized signed
     * transaction as hex without a 0x prefix. Each input gets a signature and public key from this
     * one key, so the UTXOs are expected to be locked to that key's address.
     */
    public String getSignedMessageBTC(String path, List<UTXO> utxos, Address toAdderss, Coin payment, Coin fee) throws Exception {
        ECKey ecKey = getBTCECKey(path);
        NetworkParameters networkParameters = MainNetParams.get();
        Transaction transactioner = new Transaction(networkParameters);
        Coin remain = Coin.ZERO;
        // input
        for (UTXO utxo : utxos) {
            // 引用收入的 utxo
            transactioner.addInput(utxo.getHash(), utxo.getIndex(), utxo.getScript());
            // Running total of input value; the fee is never an output of its own, it is whatever
            // input value is left after payment and change.
            remain = remain.add(utxo.getValue());
        }
        // Throws when the inputs cannot cover payment plus fee; an exact match passes.
        if (remain.compareTo(payment.add(fee)) < 0) {
            throw new Exception("余额不足");
        }
        // output 1
        transactioner.addOutput(payment, toAdderss);
        // output 2: change
        if (remain.compareTo(payment.add(fee)) > 0) {
            // Change returns to the signing key's own address, and only when inputs exceed payment
            // plus fee. Example: inputs of 10000 and 5000 satoshi, payment 12000 and fee 1000 give
            // change 2000; inputs totalling exactly 13000 add no change output.
            transactioner.addOutput(remain.minus(payment.add(fee)), ecKey.toAddress(networkParameters));
        }
        // sign all inputs
        for (int index = 0; index < transactioner.getInputs().size(); index++) {
            // All outputs are added before this loop because SigHash.ALL commits to every output;
            // adding or changing one afterwards would invalidate the signatures. Each input's hash
            // uses the script copied from its UTXO at addInput.
            TransactionInput transactionInput = transactioner.getInput(index);
            ECKey.ECDSASignature ecdsaSignature = ecKey.sign(transactioner.hashForSignature(index, transactionInput.getScriptBytes(), Transaction.SigHash.ALL, false));
            // The input script holds the signature followed by the public key.
            transactionInput.setScriptSig(ScriptBuilder.createInputScript(new TransactionSignature(ecdsaSignature, Transaction.SigHash.ALL, false), ecKey));
        }
        byte[] body = transactioner.bitcoinSerialize();
        return Numeric.toHexStringNoPrefix(body);

    }

    /**
     * Builds and signs the same transaction as getSignedMessageBTC but never serializes it. It
     * returns one 0x-prefixed hex input script per input, in input order. Each signature covers
     * all inputs and outputs, so the scripts fit only a transaction built from exactly the same
     * utxos, payment, fee and change.
     */
    public List<String> getScriptSig(String path, List<UTXO> utxos, Address toAdderss, Coin payment, Coin fee) throws Exception {
        ECKey ecKey = getBTCECKey(path);
        NetworkParameters networkParameters = MainNetParams.get();
        Transaction transactioner = new Transaction(networkParameters);
        Coin remain = Coin.ZERO;
        // input
        for (UTXO utxo : utxos) {
            // 引用收入的 utxo
            transactioner.addInput(utxo.getHash(), utxo.getIndex(), utxo.getScript());
            remain = remain.add(utxo.getValue());
        }
        if (remain.compareTo(payment.add(fee)) < 0) {
            throw new Exception("余额不足");
        }
        // output 1
        transactioner.addOutput(payment, toAdderss);
        // output 2: change
        if (remain.compareTo(payment.add(fee)) > 0) {
            transactioner.addOutput(remain.minus(payment.add(fee)), ecKey.toAddress(networkParameters));
        }
        List<String> scripts = new ArrayList<>();
        // sign all inputs
        for (int index = 0; index < transactioner.getInputs().size(); index++) {
            TransactionInput transactionInput = transactioner.getInput(index);
            ECKey.ECDSASignature ecdsaSignature = ecKey.sign(transactioner.hashForSignature(index, transactionInput.getScriptBytes(), Transaction.SigHash.ALL, false));
            TransactionSignature sig = new TransactionSignature(ecdsaSignature, Transaction.SigHash.ALL, false);
            byte[] pubkey = ecKey.getPubKey();
            byte[] txSig = sig.encodeToBitcoin();
            // Pushes the signature with its sighash byte appended by encodeToBitcoin, then the
            // public key, the same layout createInputScript gives this key.
            Script script = new ScriptBuilder().data(txSig).data(pubkey).build();
            scripts.add(Numeric.toHexString(script.getProgram()));
        }

        return scripts;

    }

    /**
     * Signs a transfer of value from the key at path to the Base58Check address to, referencing
     * the block's timestamp, number and hex-decoded hash, and returns the signed bytes as hex.
     * Throws if to fails decode58Check.
     */
    public String getSignedMessageTRX(String path, TRXBlock block, String to, long value) throws Exception {
        org.tron.common.crypto.ECKey ecKey = getTRXECKey(path);
        byte[] form = ecKey.getPubKey();
        // Drops the public key's first byte before hashing; the digest is 32 bytes.
        byte[] hash = Hash.sha3(Arrays.copyOfRange(ecKey.getPubKey(), 1, form.length));
        // Copying from 11 keeps 21 bytes; overwriting the first of them with 0x41 leaves that byte
        // followed by the last 20 bytes of the hash, giving the 21-byte sender address.
        byte[] owner_address = Arrays.copyOfRange(hash, 11, hash.length);
        owner_address[0] = 0x41;
        byte[] to_address = decode58Check(to);
        if (to_address == null) {
            throw new Exception("address error");
        }
        Protocol.Transaction transaction = TransactionSignDemo.createTransaction(owner_address, to_address, value, block.getTimestamp(), block.getNumber(), Hex.decode(block.getHash()));
        byte[] body = TransactionSignDemo.signTransaction2Byte(transaction.toByteArray(), ecKey);
        return ByteArray.toHexString(body);
    }

    /**
     * Same sender derivation and recipient check as getSignedMessageTRX, with the token string
     * passed through to createTRC10Transaction.
     */
    public String getSignedMessageTRC10(String path, TRXBlock block, String token, String to, long value) throws Exception {
        org.tron.common.crypto.ECKey ecKey = getTRXECKey(path);
        byte[] form = ecKey.getPubKey();
        byte[] hash = Hash.sha3(Arrays.copyOfRange(ecKey.getPubKey(), 1, form.length));
        byte[] owner_address = Arrays.copyOfRange(hash, 11, hash.length);
        owner_address[0] = 0x41;
        byte[] to_address = decode58Check(to);
        if (to_address == null) {
            throw new Exception("address error");
        }
        Protocol.Transaction transaction = TransactionSignDemo.createTRC10Transaction(owner_address, to_address, value, token, block.getTimestamp(), block.getNumber(), Hex.decode(block.getHash()));
        byte[] body = TransactionSignDemo.signTransaction2Byte(transaction.toByteArray(), ecKey);
        return ByteArray.toHexString(body);
    }

    /**
     * Same sender derivation as getSignedMessageTRX; both the recipient and the contract address
     * must pass decode58Check, and either failure gives the same address error.
     */
    public String getSignedMessageTRC20(String path, TRXBlock block, String contractAddress, String to, long value) throws Exception {
        org.tron.common.crypto.ECKey ecKey = getTRXECKey(path);
        byte[] form = ecKey.getPubKey();
        byte[] hash = Hash.sha3(Arrays.copyOfRange(ecKey.getPubKey(), 1, form.length));
        byte[] owner_address = Arrays.copyOfRange(hash, 11, hash.length);
        owner_address[0] = 0x41;
        byte[] to_address = decode58Check(to);
        byte[] contract_address = decode58Check(contractAddress);
        if (to_address == null || contract_address == null) {
            throw new Exception("address error");
        }
        Protocol.Transaction transaction = TransactionSignDemo.createTRC20Transaction(owner_address, to_address, value, contract_address, block.getTimestamp(), block.getNumber(), Hex.decode(block.getHash()));
        byte[] body = TransactionSignDemo.signTransaction2Byte(transaction.toByteArray(), ecKey);
        return ByteArray.toHexString(body);
    }

    /**
     * Decodes Base58, splits off the last 4 bytes as checksum and returns the payload only if they
     * equal the first 4 bytes of double SHA-256 of the payload. Returns null when 4 or fewer bytes
     * decode or on a mismatch. Example: a 25-byte decode yields a 21-byte payload checked against
     * bytes 21 to 24.
     */
    public static byte[] decode58Check(String input) {
        byte[] decodeCheck = Base58.decode(input);
        if (decodeCheck.length <= 4) {
            return null;
        }
        byte[] decodeData = new byte[decodeCheck.length - 4];
        System.arraycopy(decodeCheck, 0, decodeData, 0, decodeData.length);
        byte[] hash0 = Sha256Hash.hash(decodeData);
        byte[] hash1 = Sha256Hash.hash(hash0);
        if (hash1[0] == decodeCheck[decodeData.length] &&
                hash1[1] == decodeCheck[decodeData.length + 1] &&
                hash1[2] == decodeCheck[decodeData.length + 2] &&
                hash1[3] == decodeCheck[decodeData.length + 3]) {
            return decodeData;
        }
        return null;
    }

    /**
     * The three key helpers resolve the absolute path the same way and differ only in which
     * library's key type wraps the private key.
     */
    private ECKey getBTCECKey(String path) {
        List<ChildNumber> children = HDUtils.parsePath(path);
        DeterministicKey deterministicKey = hierarchy.get(children, false, true);
        return ECKey.fromPrivate(deterministicKey.getPrivKey());
    }

    /**
     * Wraps the private key for web3j signing.
     */
    private ECKeyPair getETHECKey(String path) {
        List<ChildNumber> children = HDUtils.parsePath(path);
        DeterministicKey deterministicKey = hierarchy.get(children, false, true);
        return ECKeyPair.create(deterministicKey.getPrivKey());
    }

    /**
     * Wraps the private key in the TRON library's key type.
     */
    private org.tron.common.crypto.ECKey getTRXECKey(String path) {
        List<ChildNumber> children = HDUtils.parsePath(path);
        DeterministicKey deterministicKey = hierarchy.get(children, false, true);
        return org.tron.common.crypto.ECKey.fromPrivate(deterministicKey.getPrivKey());
    }

    /**
     * 返回路径第三级的编号, 路径不够长时返回 -1
     */
    public int getCoinType(String path) {
        List<ChildNumber> children = HDUtils.parsePath(path);
        if (children.size() > 2) {
            // num() drops the hardened flag, so 0H and 0 both give 0.
            return children.get(2).num();
        }
        return -1;
    }

    /**
     * Reads the second path component (index 1); a path with fewer than two components keeps the
     * default 1 and so yields test net. Because num() drops the hardened flag, 60 and 60H both
     * give eth; any number other than 0 or 60 gives test net.
     */
    public String getCoinName(String path) {
        List<ChildNumber> children = HDUtils.parsePath(path);
        int type = 1;
        if (children.size() > 1) {
            type = children.get(1).num();
        }
        switch (type) {
            case 0:
                return "btc";
            case 60:
                return "eth";
            default:
                return "test net";
        }
    }

    /**
     * Serializes the root's public key with main-net version bytes, whatever coin the paths
     * target; no private data goes into the string.
     */
    public String getRootPubB58() {
        NetworkParameters networkParameters = MainNetParams.get();
        DeterministicKey rootKey = hierarchy.getRootKey();
        return rootKey.serializePubB58(networkParameters);
    }

    /**
     * Returns the uncompressed point: 65 bytes, a leading 0x04 byte followed by X and Y.
     */
    public byte[] getPublicKey(String path) {
        List<ChildNumber> children = HDUtils.parsePath(path);
        DeterministicKey deterministicKey = hierarchy.get(children, false, true);
        ECPoint childPointQ = deterministicKey.getPubKeyPoint();
        byte[] publicKey = childPointQ.getEncoded(false);
        return publicKey;
    }

    /**
     * Same point with its leading byte dropped, so 64 bytes become 128 hex digits after the 0x
     * prefix.
     */
    public String getPublicKeyAsHex(String path) {
        List<ChildNumber> children = HDUtils.parsePath(path);
        DeterministicKey deterministicKey = hierarchy.get(children, false, true);
        ECPoint childPointQ = deterministicKey.getPubKeyPoint();
        byte[] publicKey = childPointQ.getEncoded(false);
        return Numeric.toHexString(Arrays.copyOfRange(publicKey, 1, publicKey.length));
    }

    /**
     * Builds the address from the derived public key for the given network parameters; no private
     * key is needed, though the lookup still derives and stores missing path nodes.
     */
    public Address getPublicKeyAddress(NetworkParameters networkParameters, String path) {
        List<ChildNumber> children = HDUtils.parsePath(path);
        DeterministicKey deterministicKey = hierarchy.get(children, false, true);
        return deterministicKey.toAddress(networkParameters);
    }

}
