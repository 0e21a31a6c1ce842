/*
 * Runs a cold-wallet send for BTC, ETH and ERC-20 tokens as a series of fragments swapped into one
 * container: fee table, amount and recipient input, confirmation, an offline-signing QR scan, and
 * a publish screen. Presenter results come back through the View callbacks, and each callback
 * dismisses the spinner and shows the next step. onSubmit stores amount, fee and recipient in
 * fields that every later step reads, so it must run before UTXO selection, decoding or
 * publishing. After the scan, BTC signatures are attached to a transaction rebuilt locally, while
 * a signed ETH transaction is RLP-decoded for display. In both cases signedMessage ends up holding
 * the hex that onPublish broadcasts.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.model.api.bean.Coin;
import com.prisania.prisania.model.api.bean.ColdWalletBalance;
import com.prisania.prisania.model.api.bean.UTXOBean;
import com.prisania.prisania.model.event.CWVersionEvent;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bitcoinj.core.Address;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.UTXO;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.script.Script;
import org.greenrobot.eventbus.EventBus;
import org.web3j.crypto.Keys;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.Sign;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.rlp.RlpDecoder;
import org.web3j.rlp.RlpList;
import org.web3j.rlp.RlpString;
import org.web3j.rlp.RlpType;
import org.web3j.utils.Convert;
import org.web3j.utils.Numeric;

public class WalletTransferActivity extends BaseActivity
        implements TransferInputFragment.OnTransferSubmitListener,
        TransferConfirmFragment.OnTransferConfirmListener,
        TransferPublishFragment.OnTransferPublishListener,
        MultiUTXOFragment.OnMultiUTXOListener,
        WalletTransferContract.View {

    /**
     * Bound to R.id.toolbar_title by ButterKnife.bind in onCreate, and holds the field default of
     * null before that.
     */
    public TextView toolbarTitle;

    /**
     * Required intent extra; every step reads its coin name, its first address and its optional
     * ERC-20 data.
     */
    public ColdWalletBalance balance;
    /**
     * Token metadata. onCreate checks that it is present whenever balance carries ERC-20 data.
     */
    public Coin contractCoin;
    public WalletTransferContract.Presenter presenter;
    /**
     * Set by onSubmit. For BTC, gasPrice is an absolute fee in BTC that is subtracted from the
     * inputs; onPushTxSuccess treats the ETH value as a per-gas price in wei.
     */
    public BigDecimal amount;
    public BigDecimal gasPrice;
    public String toAddress;
    /**
     * UTXOs picked by onUTXOList, largest first. Signatures are attached to transaction inputs in
     * this same order.
     */
    public List<UTXOBean> spendList;
    /**
     * Hex of the signed raw transaction that onPublish sends to the presenter.
     */
    public String signedMessage;

    /**
     * Number of UTXOs to sign. It is set only when more than one is spent, and
     * onTransferConfirmNext passes it to the scanner.
     */
    public int mutltiUTXO = 0;

    /**
     * Display data decoded from a signed ETH transaction. The constructor accepts every decoded
     * field but keeps only the ones the publish screen reads.
     */
    public class TxResult {
        public BigInteger gasPrice;
        public BigInteger value;
        public String to;
        public String contractTo;
        public BigInteger contractValue;
        public BigInteger publicKey;

        public TxResult(
                BigInteger nonce, BigInteger gasPrice, BigInteger gasLimit, String to,
                BigInteger value, byte[] data, String contractTo, BigInteger contractValue,
                BigInteger publicKey) {
            this.gasPrice = gasPrice;
            this.to = to;
            this.value = value;
            this.contractTo = contractTo;
            this.contractValue = contractValue;
            this.publicKey = publicKey;
        }
    }

    /**
     * The presenter is created before onCreate and detached in onDestroy; after that, its network
     * callbacks no longer reach this activity.
     */
    public WalletTransferActivity() {
        presenter = new WalletTransferPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        balance = intent.getParcelableExtra("balance");
        contractCoin = intent.getParcelableExtra("coin");

        // An ERC-20 balance without its Coin extra has no contract hash to check the signed
        // transaction against, so the screen closes at once.
        if (balance.getErc20() != null && contractCoin == null) {
            Toast.makeText(this, R.string.data_not_enough, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        toolbarTitle.setText(getString(R.string.transfer_title,
                balance.getCoin().toUpperCase(Locale.ROOT))
        );

        // The fee table is fetched first. showGas or onError then dismisses the spinner shown
        // below.
        presenter.getGas();

        showProgress(null);
    }

    /**
     * Replaces the current step in R.id.content without adding a back-stack entry, so steps never
     * pile up.
     */
    public final void showFragment(Fragment f) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, f);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = null;
        // Only requestCode 0, the scanner launched by onTransferConfirmNext, is handled. Each
        // scanned string has the form payload[:suffix]; for example, "abcd:2" gives payload abcd
        // and suffix 2.
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (TextUtils.equals(balance.getCoin(), "btc")) {
                String scanned = data.getStringExtra("result");
                if (scanned != null) {
                    String[] res = scanned.split(":");
                    onSignedResultBTC(Arrays.asList(res[0]));
                    if (res.length > 1) {
                        result = res[1];
                    }
                } else {
                    // Multi-UTXO scans return a list under "results", and the suffix is read from
                    // the last entry only and taken off it.
                    ArrayList<String> signeds = data.getStringArrayListExtra("results");
                    String last = signeds.get(signeds.size() - 1);
                    String[] s = last.split(":");
                    signeds.set(signeds.size() - 1, s[0]);
                    onSignedResultBTC(signeds);
                    if (s.length > 1) {
                        result = s[1];
                    }

                }
            } else {
                // For ETH the scanned payload is kept as-is as signedMessage and decoded only for
                // display.
                String[] res = data.getStringExtra("result").split(":");
                signedMessage = res[0];
                decodeSignedMessageETH(res[0]);
                if (res.length > 1) {
                    result = res[1];
                }
            }

            // Posted even when no suffix was present, in which case result is still null.
            EventBus.getDefault().post(new CWVersionEvent(result));
        }

    }

    /**
     * Rebuilds bitcoinj UTXOs from spendList in the same order, so that signature i is attached to
     * input i in setScriptSig.
     */
    public final void onSignedResultBTC(List<String> signeds) {
        List<UTXO> utxos = new ArrayList<>();
        for (UTXOBean utxob : spendList) {
            Script script = new Script(Numeric.hexStringToByteArray(utxob.getScriptPubKey()));
            // The amount goes through parseCoin on its plain decimal string to become satoshis.
            // setScriptSig reads only the hash, index, script and value.
            UTXO utxo = new UTXO(Sha256Hash.wrap(utxob.getTxid()), utxob.getVout(), org.bitcoinj.core.Coin.parseCoin(utxob.getAmount().toPlainString()), 0, false, script);
            utxos.add(utxo);
        }

        // Any change is sent back to the wallet's first address, and gasPrice acts as the whole
        // fee.
        Transaction tx = setScriptSig(utxos, signeds,
                balance.getAddresses().get(0).getAddress(),
                toAddress,
                org.bitcoinj.core.Coin.parseCoin(amount.toPlainString()),
                org.bitcoinj.core.Coin.parseCoin(gasPrice.toPlainString())
        );

        // The publish screen shows the values the user entered, not values read back from the
        // signatures.
        signedMessage = Numeric.toHexStringNoPrefix(tx.bitcoinSerialize());
        TransferPublishFragment f = new TransferPublishFragment();
        f.setAmount(amount.stripTrailingZeros().toPlainString());
        f.setCoin(balance.getCoin());
        f.setFromAddress(balance.getAddresses().get(0).getAddress());
        f.setToAddress(toAddress);
        f.setGas(gasPrice.stripTrailingZeros().toPlainString());
        showFragment(f);
    }

    /**
     * Fails with a toast, without leaving the confirm screen, when the hex doesn't decode or when
     * a token transaction doesn't target this token's contract.
     */
    public final void decodeSignedMessageETH(String s) {
        TxResult tx = parseSignedMessage(s);

        if (tx == null) {
            Toast.makeText(this, R.string.sig_parse_wrong, Toast.LENGTH_SHORT).show();
            return;
        }

        TransferPublishFragment f = new TransferPublishFragment();
        if (balance.getErc20() != null) {
            // A token send must carry transfer call data (contractTo set) and must be addressed to
            // the token's contract. tx.to is lower-case hex, so the stored hash is lower-cased
            // before comparing.
            if (TextUtils.isEmpty(tx.contractTo)
                    || !TextUtils.equals(tx.to, contractCoin.getErc20_contract_hash().toLowerCase(Locale.ROOT))) {
                Toast.makeText(this, R.string.sig_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // Fee shown is the gas price in ether times 63000. For example, 20 gwei gives
            // 0.00000002 × 63000 = 0.00126.
            f.setGas(
                    Convert.fromWei(new BigDecimal(tx.gasPrice), Convert.Unit.ETHER)
                            .multiply(new BigDecimal(63000))
                            .stripTrailingZeros().toPlainString());
            // Amount and recipient come from the call data, and the transaction's own to is shown
            // as the contract address.
            f.setAmount(convert(tx.contractValue, balance.getErc20().getDecimals())
                    .stripTrailingZeros().toPlainString());
            f.setToAddress(tx.contractTo);
            f.setContractAddress(tx.to);
        } else {
            // Plain ETH fee uses 21000 gas. For example, 20 gwei gives 0.00000002 × 21000 =
            // 0.00042.
            f.setGas(
                    Convert.fromWei(new BigDecimal(tx.gasPrice), Convert.Unit.ETHER)
                            .multiply(new BigDecimal(21000))
                            .stripTrailingZeros().toPlainString());
            f.setAmount(Convert.fromWei(new BigDecimal(tx.value), Convert.Unit.ETHER)
                    .stripTrailingZeros().toPlainString());
            f.setToAddress(tx.to);
        }
        // The sender is recovered from the signature's public key rather than taken from balance.
        // Keys.getAddress returns the last 20 bytes of its Keccak hash.
        f.setFromAddress(Numeric.prependHexPrefix(Keys.getAddress(tx.publicKey)));
        f.setCoin(balance.getCoin());

        showFragment(f);
    }

    /**
     * Dividing by an exact power of ten always terminates, so divide needs no MathContext. For
     * example, 1500000 with 6 decimals gives 1.5.
     */
    public final BigDecimal convert(BigInteger value, int decimals) {
        return new BigDecimal(value)
                .divide(BigDecimal.TEN.pow(decimals));
    }

    /**
     * Any failure, such as bad hex, an unexpected shape or an unrecoverable signature, ends up as
     * null for the caller.
     */
    public final TxResult parseSignedMessage(String hex) {
        try {
            RlpList data = RlpDecoder.decode(Numeric.hexStringToByteArray(hex));
            return decodeRlpList(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * RlpDecoder wraps the transaction in an outer list, so the first element seen is an RlpList
     * and the method recurses into it. Inside a nine-item list, the first RlpString starts
     * decoding; a list of any other size finds nothing and gives null.
     */
    public final TxResult decodeRlpList(RlpList list) {
        for (RlpType rlpType : list.getValues()) {
            if (rlpType instanceof RlpString) {
                if (list.getValues().size() == 9) {
                    List<RlpType> values = list.getValues();

                    BigInteger nonce;
                    // RLP encodes zero as an empty string, so an empty nonce or value means 0.
                    if (((RlpString) values.get(0)).getBytes() == null || ((RlpString) values.get(0)).getBytes().length == 0) {
                        nonce = BigInteger.ZERO;
                    } else {
                        nonce = new BigInteger(1, ((RlpString) values.get(0)).getBytes());
                    }

                    // Signum 1 reads the bytes as unsigned big-endian, so a set high bit never
                    // produces a negative value.
                    BigInteger gasPrice = new BigInteger(1, ((RlpString) values.get(1)).getBytes());
                    BigInteger gasLimit = new BigInteger(1, ((RlpString) values.get(2)).getBytes());
                    String to = Numeric.toHexString(((RlpString) values.get(3)).getBytes());

                    BigInteger value;
                    if (((RlpString) values.get(4)).getBytes() == null
                            || ((RlpString) values.get(4)).getBytes().length == 0) {
                        value = BigInteger.ZERO;
                    } else {
                        value = new BigInteger(1, ((RlpString) values.get(4)).getBytes());
                    }

                    byte[] data = ((RlpString) values.get(5)).getBytes();

                    // v is read as one byte. With chain id 1 it is 37 or 38, and the next step
                    // reduces it to 27 or 28.
                    byte v = ((RlpString) values.get(6)).getBytes()[0];
                    byte[] r = Numeric.toBytesPadded(new BigInteger(1, ((RlpString) values.get(7)).getBytes()), 32);
                    byte[] s = Numeric.toBytesPadded(new BigInteger(1, ((RlpString) values.get(8)).getBytes()), 32);

                    // EIP-155 with chain id 1: v = recId + 27 + 8 + 2 * chainId
                    byte cid = (byte) (v - (8 + 2 * 1));

                    // Call data as unprefixed hex, which is what createTransaction receives below.
                    String method = Numeric.toHexStringNoPrefix(data);
                    String contractTo = null;
                    BigInteger contractValue = null;
                    // ERC-20 transfer(address,uint256) call data
                    if (method.startsWith("a9059cbb")) {
                        // After the 8-character selector comes a 64-character address word whose
                        // last 40 characters (32 to 72) are the recipient. The amount word follows
                        // from 72, and the regex strips leading zeros but keeps a lone 0.
                        contractTo = Numeric.prependHexPrefix(method.substring(32, 72));
                        contractValue = Numeric.toBigInt(method.substring(72).replaceFirst("^0+(?!$)", ""));
                    }

                    // Re-encodes the unsigned fields with chain id 1, which is the EIP-155 signing
                    // payload, and recovers the key that signed it. If recovery fails, the whole
                    // decode gives null.
                    Sign.SignatureData sig = new Sign.SignatureData(cid, r, s);
                    byte[] encoded = TransactionEncoder.encode(
                            RawTransaction.createTransaction(
                                    nonce, gasPrice, gasLimit, to, value, method
                            ),
                            (byte) 1);
                    BigInteger publicKey = null;
                    try {
                        publicKey = Sign.signedMessageToKey(encoded, sig);
                    } catch (SignatureException e) {
                        e.printStackTrace();
                        return null;
                    }

                    return new TxResult(nonce, gasPrice, gasLimit, to, value, data, contractTo, contractValue, publicKey);
                }
            } else if (rlpType instanceof RlpList) {
                return decodeRlpList((RlpList) rlpType);
            } else {
                // Only logged; the loop goes on to the next element.
                Log.d("logRlpList", "unknown ->" + rlpType);
            }
        }
        return null;
    }

    /**
     * Builds a mainnet transaction: one input per UTXO, the payment output, an optional change
     * output, and then each input's scriptSig taken from signs.
     */
    public final Transaction setScriptSig(
            List<UTXO> utxos, List<String> signs, String fromAddress,
            String toAddress, org.bitcoinj.core.Coin amount, org.bitcoinj.core.Coin gas) {

        org.bitcoinj.core.Coin balance = org.bitcoinj.core.Coin.ZERO;
        // Address.fromBase58 throws for an address that is not valid on mainnet.
        MainNetParams params = MainNetParams.get();
        Transaction tx = new Transaction(params);

        for (UTXO utxo : utxos) {
            // Each input starts with the UTXO's scriptPubKey as its script, which the loop below
            // replaces.
            tx.addInput(utxo.getHash(), utxo.getIndex(), utxo.getScript());
            balance = balance.add(utxo.getValue());
        }

        tx.addOutput(amount, Address.fromBase58(params, toAddress));

        // change goes back to the sender
        if (balance.compareTo(amount.add(gas)) > 0) {
            // Change is added only when the inputs exceed amount plus fee. For example, inputs 0.5
            // + 0.3, amount 0.6 and fee 0.0001 give change 0.1999; an exact match adds no change
            // output.
            tx.addOutput(balance
                            .minus(amount.add(gas)),
                    Address.fromBase58(params, fromAddress));
        }

        // signs must hold at least one entry per input, in spendList order, or get(i) throws.
        for (int i = 0; i < tx.getInputs().size(); i++) {
            tx.getInput(i).setScriptSig(new Script(
                    Numeric.hexStringToByteArray(signs.get(i))
            ));
        }

        return tx;
    }

    /**
     * Encodes two or more UTXOs as a chain of QR strings. The first is a btc URI carrying the
     * payment and UTXO 0, and each later one is a JSON object for one UTXO. Each element's "next"
     * holds a 4-hex-character hash prefix of the element that follows it.
     */
    public final List<String> multiUTXO2QrcodeStrings(List<UTXOBean> utxos) {

        List<String> multiUTXOs = new ArrayList<>(utxos.size());
        String next = null;
        // Runs backwards and stops before index 0, which goes into the URI. With three UTXOs it
        // builds JSON A for index 2 with no next, then B for index 1 with next=h(A), then the URI
        // with next=h(B).
        for (int i = utxos.size() - 1; i > 0; i--) {
            JsonObject utxo = new JsonObject();
            utxo.addProperty("txid", utxos.get(i).getTxid());
            utxo.addProperty("vout", utxos.get(i).getVout());
            utxo.addProperty("utxo_amount", utxos.get(i).getAmount().stripTrailingZeros().toPlainString());
            if (next != null) {
                utxo.addProperty("next", next);
            }
            String res = utxo.toString();
            multiUTXOs.add(res);
            // The first two bytes of SHA-256 over this JSON text, as 4 hex characters without a
            // prefix.
            next = Numeric.toHexString(Sha256Hash.hash(res.getBytes()), 0, 2, false);
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("btc");
        builder.encodedAuthority("m");
        // The first two characters of the derived path are dropped before it becomes the URI path.
        builder.appendEncodedPath(balance.getAddresses().get(0).getDerived_path().substring(2));
        builder.appendQueryParameter("amount", amount.stripTrailingZeros().toPlainString());
        builder.appendQueryParameter("fee", gasPrice.stripTrailingZeros().toPlainString());
        builder.appendQueryParameter("to", toAddress);
        builder.appendQueryParameter("txid", utxos.get(0).getTxid());
        builder.appendQueryParameter("vout", String.valueOf(utxos.get(0).getVout()));
        builder.appendQueryParameter("utxo_amount", utxos.get(0).getAmount().stripTrailingZeros().toPlainString());
        builder.appendQueryParameter("next", next);
        String res = builder.toString();
        multiUTXOs.add(res);
        // Reversing restores the order URI, B, A, which starts with UTXO 0.
        Collections.reverse(multiUTXOs);
        return multiUTXOs;
    }

    /**
     * Back button on the toolbar, wired in WalletTransferActivity_ViewBinding.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onSubmit(BigDecimal amount, BigDecimal fee, String toAddress) {
        this.amount = amount;
        this.gasPrice = fee;
        this.toAddress = toAddress;
        if (TextUtils.equals(balance.getCoin(), "btc")) {
            presenter.getUTXO(balance.getAddresses().get(0).getAddress());
        } else {
            presenter.getETHNextNonce(balance.getAddresses().get(0).getAddress());
        }
        showProgress(null);
    }

    @Override
    public void onTransferConfirmNext() {
        // The scanner returns to onActivityResult with requestCode 0.
        Intent intent = new Intent(this, ZBarActivity.class);
        intent.putExtra("get_result", true);
        if (TextUtils.equals(balance.getCoin(), "btc")) {
            // For more than one UTXO, the scanner is told how many signatures to expect.
            if (mutltiUTXO > 1) {
                intent.putExtra("for_btc", mutltiUTXO);
            }
        }
        startActivityForResult(intent, 0);
    }

    @Override
    public void onPublish() {
        // The broadcast result arrives in onPushTxSuccess or onPushTxError.
        presenter.pushTx(balance.getCoin(), signedMessage);
        showProgress(null);
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onMultiUTXONext(int index, int max) {
        if (index <= max) {
            toolbarTitle.setText(
                    getString(R.string.wallet_multi_utxo_title, index, max)
            );
        } else {
            TransferConfirmFragment f = new TransferConfirmFragment();
            f.setAmount(amount);
            f.setGas(gasPrice);
            f.setToAddress(toAddress);
            f.setBalance(balance);
            showFragment(f);
            toolbarTitle.setText(R.string.tx_details_1);
        }
    }

    @Override
    public void showGas(Map<String, Map<String, String>> fees) {
        dismissProgress();
        TransferInputFragment f = new TransferInputFragment();
        f.setBalance(balance);
        if (balance.getErc20() != null) {
            f.setGasMap(fees.get("eth"));
        } else {
            f.setGasMap(fees.get(balance.getCoin()));
        }

        showFragment(f);
    }

    @Override
    public void onETHNextNonce(String nonce) {
        dismissProgress();
        TransferConfirmFragment f = new TransferConfirmFragment();
        f.setAmount(amount);
        f.setGas(gasPrice);
        f.setNonce(nonce);
        f.setToAddress(toAddress);
        f.setBalance(balance);
        f.setContractCoin(contractCoin);
        showFragment(f);
        toolbarTitle.setText(R.string.tx_do);
    }

    @Override
    public void onUTXOList(List<UTXOBean> utxos) {

        dismissProgress();
        Collections.sort(utxos, (utxo1, utxo2) -> utxo2.getAmount().compareTo(utxo1.getAmount()));
        spendList = new ArrayList<>();
        BigDecimal cur = BigDecimal.ZERO;
        BigDecimal spend = amount.add(gasPrice);
        for (UTXOBean coin : utxos) {
            spendList.add(coin);
            cur = cur.add(coin.getAmount());
            if (cur.compareTo(spend) >= 0) {
                break;
            }
        }

        // When funds are short, only a toast is shown and the input screen stays.
        if (cur.compareTo(spend) < 0) {
            Toast.makeText(this, "UTXO not enough", Toast.LENGTH_LONG).show();
        } else {
            if (spendList.size() > 1) {
                mutltiUTXO = spendList.size();
                MultiUTXOFragment f = new MultiUTXOFragment();
                List<String> qrcodeStrings = multiUTXO2QrcodeStrings(spendList);
                f.setQrcodeStrings(qrcodeStrings);
                showFragment(f);
            } else {
                TransferConfirmFragment f = new TransferConfirmFragment();
                f.setAmount(amount);
                f.setGas(gasPrice);
                f.setToAddress(toAddress);
                f.setBalance(balance);
                f.setUtxos(spendList);
                showFragment(f);
                toolbarTitle.setText(R.string.tx_do);
            }

        }
    }

    @Override
    public void onPushTxSuccess(String data) {
        dismissProgress();
        BigDecimal gas;
        int type;
        if (TextUtils.equals(balance.getCoin(), "btc")) {
            type = 0;
            gas = gasPrice;
        } else {
            type = 1;
            if (contractCoin == null) {
                gas = Convert.fromWei(gasPrice.multiply(new BigDecimal(21000)), Convert.Unit.ETHER);
            } else {
                gas = Convert.fromWei(gasPrice.multiply(new BigDecimal(63000)), Convert.Unit.ETHER);
            }
        }

        // The transfer time is recorded as now. finish then closes the whole send flow.
        TransferDetailsActivity
                .start(this, balance.getCoin(),
                        type, toAddress, data, amount,
                        gas,
                        System.currentTimeMillis(), 0L, 2, false);
        finish();
    }

    @Override
    public void onPushTxError(String message) {
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int code, String message) {
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
