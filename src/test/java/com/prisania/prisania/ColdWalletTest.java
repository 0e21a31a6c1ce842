package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.prisania.prisania.common.Decoder;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.VideoPlayerActivity;
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.contact.qrcode.QRCodeBottomDialog;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.wallet.coldwallet.AddressDialog;
import com.prisania.prisania.wallet.coldwallet.UnbindDialog;
import com.prisania.prisania.wallet.coldwallet.WalletCoinActivity;
import com.prisania.prisania.wallet.coldwallet.WalletCoinToggleActivity;
import com.prisania.prisania.wallet.coldwallet.WalletMainActivity;
import com.prisania.prisania.wallet.coldwallet.bind.WalletSplashActivity;
import com.prisania.prisania.wallet.coldwallet.transfer.TransferDetailsActivity;
import com.prisania.prisania.wallet.coldwallet.transfer.WalletAddressQrcodeActivity;
import com.prisania.prisania.wallet.coldwallet.transfer.WalletTransferActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.bitcoinj.core.Address;
import org.bitcoinj.core.Coin;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.crypto.TransactionSignature;
import org.bitcoinj.crypto.DeterministicHierarchy;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.bitcoinj.crypto.HDUtils;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.script.Script;
import org.bitcoinj.script.ScriptBuilder;
import org.junit.Test;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Convert;
import org.web3j.utils.Numeric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The cold wallet: another device keeps the seed and signs; the app binds its public keys, shows
 * the balances the stand-in reads off the chains, shows the unsigned transaction as a QR code and
 * publishes what the device signed. The device is ColdDevice below: it shows its QR pictures and
 * reads the app's from the screen. Pictures reach the app as a picked file, as Android gives them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColdWalletTest extends AppDriver {

    /** The device's app version; the stand-in's latest is 1.2.0. */
    static final String VERSION = "1.1.0";

    /** The cold wallet device: a BIP44 wallet of a seed the test makes, offline. */
    static final class ColdDevice {
        final DeterministicHierarchy wallet;

        ColdDevice(String seed) {
            wallet = new DeterministicHierarchy(HDKeyDerivation.createMasterPrivateKey(Sha256Hash.hash(seed.getBytes(StandardCharsets.UTF_8))));
        }

        DeterministicKey key(String path) {
            return wallet.get(HDUtils.parsePath(path.replace("'", "H")), false, true);
        }

        /** What its bind page's QR code holds: the BTC and ETH account keys. */
        String publicKeys() {
            JsonObject o = new JsonObject();
            o.addProperty("btc", key("44'/0'/0'").serializePubB58(MainNetParams.get()));
            o.addProperty("eth", key("44'/60'/0'").serializePubB58(MainNetParams.get()));
            return o.toString();
        }

        String btcAddress() {
            return key("44'/0'/0'/0/0").toAddress(MainNetParams.get()).toBase58();
        }

        String ethAddress() {
            return "0x" + Keys.getAddress(ECKeyPair.create(key("44'/60'/0'/0/0").getPrivKey()));
        }

        /**
         * Signs the unsigned transaction read off the app's QR codes; returns what its own QR codes
         * then show, the last one followed by its version (":1.1.0"). ETH: the signed transaction.
         * BTC: each input's script, the inputs being the first code's output and one per further
         * code, paying amount to "to" and the change back to the sender.
         */
        List<String> sign(List<String> unsigned) {
            Uri first = Uri.parse(unsigned.get(0));
            DeterministicKey key = key(first.getPath());
            List<String> signed = new ArrayList<>();
            if (first.getScheme().equals("eth")) {
                BigInteger nonce = new BigInteger(first.getQueryParameter("nonce"));
                BigInteger gasPrice = Convert.toWei(first.getQueryParameter("gas"), Convert.Unit.ETHER).toBigIntegerExact();
                String to = first.getQueryParameter("to");
                RawTransaction raw;
                if (first.getQueryParameter("contract_address") == null) {
                    raw = RawTransaction.createEtherTransaction(nonce, gasPrice, BigInteger.valueOf(21000), to,
                            Convert.toWei(first.getQueryParameter("amount"), Convert.Unit.ETHER).toBigIntegerExact());
                } else {
                    BigInteger units = new BigDecimal(first.getQueryParameter("amount")).movePointRight(Integer.parseInt(first.getQueryParameter("decimals"))).toBigIntegerExact();
                    String data = "0xa9059cbb" + Numeric.toHexStringNoPrefixZeroPadded(Numeric.toBigInt(to), 64) + Numeric.toHexStringNoPrefixZeroPadded(units, 64);
                    raw = RawTransaction.createTransaction(nonce, gasPrice, BigInteger.valueOf(63000), first.getQueryParameter("contract_address"), data);
                }
                signed.add(Numeric.toHexString(TransactionEncoder.signMessage(raw, (byte) 1, Credentials.create(ECKeyPair.create(key.getPrivKey())))));
            } else {
                NetworkParameters params = MainNetParams.get();
                Transaction tx = new Transaction(params);
                Coin in = Coin.ZERO;
                for (String code : unsigned) {
                    JsonObject utxo = code.startsWith("btc:") ? null : JsonParser.parseString(code).getAsJsonObject();
                    String txid = utxo == null ? first.getQueryParameter("txid") : utxo.get("txid").getAsString();
                    long vout = Long.parseLong(utxo == null ? first.getQueryParameter("vout") : utxo.get("vout").getAsString());
                    tx.addInput(Sha256Hash.wrap(txid), vout, new Script(new byte[0]));
                    in = in.add(Coin.parseCoin(utxo == null ? first.getQueryParameter("utxo_amount") : utxo.get("utxo_amount").getAsString()));
                }
                Coin amount = Coin.parseCoin(first.getQueryParameter("amount"));
                Coin spent = amount.add(Coin.parseCoin(first.getQueryParameter("fee")));
                tx.addOutput(amount, Address.fromBase58(params, first.getQueryParameter("to")));
                if (in.isGreaterThan(spent)) tx.addOutput(in.subtract(spent), key.toAddress(params));
                Script own = ScriptBuilder.createOutputScript(key.toAddress(params));
                for (int i = 0; i < tx.getInputs().size(); i++) {
                    TransactionSignature signature = tx.calculateSignature(i, key, own, Transaction.SigHash.ALL, false);
                    signed.add(Numeric.toHexStringNoPrefix(ScriptBuilder.createInputScript(signature, key).getProgram()));
                }
            }
            signed.set(signed.size() - 1, signed.get(signed.size() - 1) + ":" + VERSION);
            return signed;
        }
    }

    private MainActivity main;

    /** A PNG of a QR code of text, as a file the test made (a photo of the device's screen). */
    private static File qrPicture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        }
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** A PNG of a blank page, with no code on it. */
    private static File blankPicture() throws Exception {
        File file = File.createTempFile("blank", ".png");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The text of the QR code an image view shows (the device's camera reading the app's screen). */
    private static String qrShown(View view) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        return new Decoder().syncDecodeQRCode(bitmap);
    }

    private static String text(View parent, int id) {
        View view = parent.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /**
     * The scanner the host opened: the user picks each picture in turn; the scanner's answer goes
     * back to the host. Returns the scanner.
     */
    private static ZBarActivity scan(FragmentActivity host, File... pictures) {
        return scan(host, follow(ZBarActivity.class), pictures);
    }

    /** The same, in a scanner already open. */
    private static ZBarActivity scan(FragmentActivity host, ZBarActivity scanner, File... pictures) {
        for (File picture : pictures) {
            int scanned = scanner.results.size();
            ShadowToast.reset();
            click(scanner, R.id.toolbar_more);
            Intent pick = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            waitFor("the picture read", () -> scanner.isFinishing() || scanner.results.size() > scanned || ShadowToast.getLatestToast() != null);
        }
        if (scanner.isFinishing()) {
            shadowOf(host).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        return scanner;
    }

    /** A new user: Wallet tab ▸ Cold wallet, with none bound, opens the bind pages. */
    private WalletSplashActivity openBind(String phone) {
        main = signUp("+44", phone, "Cold holder");
        click(main, R.id.wallet);
        click(main, R.id.cold_wallet);
        waitFor("the bind pages", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(WalletSplashActivity.class);
    }

    /** The bind pages up to the scanner, then the device's picture scanned. */
    private static ZBarActivity scanAtBind(WalletSplashActivity bind, File picture) {
        click(bind, R.id.next);
        click(bind, R.id.next);
        click(bind, R.id.next);
        return scan(bind, picture);
    }

    /** A new user binds the device and lands on the cold wallet. */
    private WalletMainActivity bound(String phone, ColdDevice device) throws Exception {
        WalletSplashActivity bind = openBind(phone);
        scanAtBind(bind, qrPicture(device.publicKeys()));
        waitFor("the bound wallet", () -> bind.findViewById(R.id.done) != null);
        click(bind, R.id.done);
        WalletMainActivity wallet = follow(WalletMainActivity.class);
        waitFor("the balances", () -> wallet.viewPager.getAdapter() != null);
        return wallet;
    }

    /** The row of a list whose name view shows name, scrolled into view as a user would; null if none. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(text(holder.itemView, R.id.coin_name))) return holder.itemView;
        }
        return null;
    }

    private static void waitForBalance(WalletMainActivity wallet, String coin, String balance) {
        waitFor(coin + " " + balance, () -> row(wallet.recyclerView, coin) != null && balance.equals(text(row(wallet.recyclerView, coin), R.id.coin_balance)));
    }

    /** The card of the chain's tab (e.g. "BTC"). */
    private static View card(WalletMainActivity wallet, String coin) {
        for (int i = 0; i < wallet.viewPager.getChildCount(); i++) {
            if (coin.equals(text(wallet.viewPager.getChildAt(i), R.id.coin_name))) return wallet.viewPager.getChildAt(i);
        }
        return null;
    }

    /** The coin's page, opened from its row. */
    private static WalletCoinActivity openCoin(WalletMainActivity wallet, String coin) {
        row(wallet.recyclerView, coin).performClick();
        return follow(WalletCoinActivity.class);
    }

    /** ETH tab ▸ coin manager: taps the tokens' switches, goes back; the wallet reloads. */
    private static void switchTokens(WalletMainActivity wallet, String... tokens) {
        wallet.viewPager.setCurrentItem(1);
        click(wallet, R.id.coin_manager);
        Intent request = shadowOf(app()).peekNextStartedActivity();
        WalletCoinToggleActivity toggle = follow(WalletCoinToggleActivity.class);
        for (String token : tokens) {
            int switched = server.calls("POST /v1/cold_wallet/coin/add") + server.calls("POST /v1/cold_wallet/coin/delete");
            row(toggle.recyclerView, token).findViewById(R.id.coin_switch).performClick();
            waitFor(token + " switched", () -> server.calls("POST /v1/cold_wallet/coin/add") + server.calls("POST /v1/cold_wallet/coin/delete") > switched);
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(toggle, R.id.toolbar_back);
        shadowOf(wallet).receiveResult(request, shadowOf(toggle).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Coin ▸ Send: the amount and the address entered; returns the transfer screen. */
    private static WalletTransferActivity enterTransfer(WalletCoinActivity coin, String amount, String to) {
        click(coin, R.id.transfer);
        WalletTransferActivity transfer = follow(WalletTransferActivity.class);
        waitFor("the amount input", () -> transfer.findViewById(R.id.amount_input) != null);
        type(transfer, R.id.amount_input, amount);
        type(transfer, R.id.address_input, to);
        click(transfer, R.id.next);
        return transfer;
    }

    /** The unsigned transaction's QR codes the transfer screen shows, one after another. */
    private static List<String> unsignedShown(WalletTransferActivity transfer) {
        waitFor("the unsigned transaction", () -> transfer.findViewById(R.id.transfer_qrcode) != null || transfer.findViewById(R.id.qrcode) != null);
        List<String> codes = new ArrayList<>();
        if (transfer.findViewById(R.id.transfer_qrcode) != null) {
            codes.add(qrShown(transfer.findViewById(R.id.transfer_qrcode)));
        } else {
            // "next" after the last code leads to the confirmation
            while (transfer.findViewById(R.id.qrcode) != null) {
                codes.add(qrShown(transfer.findViewById(R.id.qrcode)));
                click(transfer, R.id.next);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return codes;
    }

    /** Confirm ▸ scan what the device shows ▸ the publish page; returns that page's root view. */
    private static View scanSigned(WalletTransferActivity transfer, List<String> signed) throws Exception {
        click(transfer, R.id.next);
        List<File> pictures = new ArrayList<>();
        for (String code : signed) pictures.add(qrPicture(code));
        scan(transfer, pictures.toArray(new File[0]));
        waitFor("the publish page", () -> transfer.findViewById(R.id.publish) != null);
        return transfer.getWindow().getDecorView();
    }

    /** Publishes and follows to the sent transaction's details. */
    private static TransferDetailsActivity publish(WalletTransferActivity transfer) {
        click(transfer, R.id.publish);
        waitFor("the transfer's details", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(TransferDetailsActivity.class);
    }

    // ---- what a user does ----

    @Test
    public void bindColdWallet() throws Exception {
        ColdDevice device = new ColdDevice("bind");
        WalletSplashActivity bind = openBind("7700900301");
        click(bind, R.id.next);
        // the QR code of the cold wallet's page, for the device to open
        assertEquals("https://www.walletsite.example/#/coldwallet/ ", qrShown(bind.findViewById(R.id.offline_cold_wallet_qrcode)));
        click(bind, R.id.next);
        click(bind, R.id.next);
        scan(bind, qrPicture(device.publicKeys()));
        waitFor("the bound wallet", () -> bind.findViewById(R.id.done) != null);
        click(bind, R.id.done);
        WalletMainActivity wallet = follow(WalletMainActivity.class);
        assertTrue(bind.isFinishing());
        waitFor("the BTC card", () -> wallet.viewPager.getChildCount() > 0);
        assertEquals(device.btcAddress(), text(wallet.viewPager.getChildAt(0), R.id.coin_address));
        // the keys are kept: the next opening goes straight to the wallet
        click(wallet, R.id.toolbar_back);
        click(main, R.id.cold_wallet);
        assertEquals(device.publicKeys(), follow(WalletMainActivity.class).key.getPublic_key());
    }

    @Test
    public void viewBalancesAndTutorial() throws Exception {
        ColdDevice device = new ColdDevice("balances");
        server.fund("btc", device.btcAddress(), "0.5");
        server.fund("eth", device.ethAddress(), "2");
        // a token the wallet holds is listed without being turned on
        server.fund("usdt", device.ethAddress(), "25");
        WalletMainActivity wallet = bound("7700900302", device);
        waitForBalance(wallet, "BTC", "0.5");
        assertEquals("15000", text(card(wallet, "BTC"), R.id.coin_usdt_value));
        wallet.viewPager.setCurrentItem(1);
        waitForBalance(wallet, "USDT", "25");
        assertEquals("2", text(row(wallet.recyclerView, "ETH"), R.id.coin_balance));
        assertEquals("4025", text(card(wallet, "ETH"), R.id.coin_usdt_value));
        assertEquals(device.ethAddress(), text(card(wallet, "ETH"), R.id.coin_address));

        // a coin's page
        WalletCoinActivity coin = openCoin(wallet, "ETH");
        assertEquals("2 ETH", text(coin.getWindow().getDecorView(), R.id.coin_balance));
        assertEquals(device.ethAddress(), text(coin.getWindow().getDecorView(), R.id.coin_address));
        coin.finish();

        // the tutorial, below the list, plays the stand-in's clip
        RecyclerView list = wallet.recyclerView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        wallet.findViewById(R.id.video_guide_text).performClick();
        VideoPlayerActivity video = follow(VideoPlayerActivity.class);
        waitFor("the clip", () -> video.player != null && video.player.getDuration() > 0);
        assertEquals(2000, video.player.getDuration(), 100);
        assertTrue(video.currentUri.toString().startsWith(server.baseUrl() + "/files/"));
    }

    @Test
    public void turnTokensOnAndOff() throws Exception {
        ColdDevice device = new ColdDevice("tokens");
        server.fund("usdt", device.ethAddress(), "10");
        WalletMainActivity wallet = bound("7700900303", device);
        waitForBalance(wallet, "BTC", "0");
        switchTokens(wallet, "DAI");
        waitForBalance(wallet, "DAI", "0");
        // a token the wallet holds has no switch
        click(wallet, R.id.coin_manager);
        WalletCoinToggleActivity toggle = follow(WalletCoinToggleActivity.class);
        assertEquals(View.GONE, row(toggle.recyclerView, "USDT").findViewById(R.id.coin_switch).getVisibility());
        assertTrue(((Switch) row(toggle.recyclerView, "DAI").findViewById(R.id.coin_switch)).isChecked());
        toggle.finish();
        switchTokens(wallet, "DAI");
        waitFor("DAI gone", () -> row(wallet.recyclerView, "DAI") == null && row(wallet.recyclerView, "USDT") != null);
    }

    @Test
    public void sendBitcoinSignedOffline() throws Exception {
        ColdDevice device = new ColdDevice("bitcoin");
        server.fund("btc", device.btcAddress(), "0.3");
        server.fund("btc", device.btcAddress(), "0.2");
        WalletMainActivity wallet = bound("7700900304", device);
        waitForBalance(wallet, "BTC", "0.5");
        String to = new ColdDevice("payee").btcAddress();
        // one output pays it: one code to sign
        WalletTransferActivity transfer = enterTransfer(openCoin(wallet, "BTC"), "0.1", to);
        List<String> unsigned = unsignedShown(transfer);
        assertEquals(1, unsigned.size());
        View page = scanSigned(transfer, device.sign(unsigned));
        assertEquals(to, text(page, R.id.to_address));
        assertEquals("0.1 BTC", text(publish(transfer).getWindow().getDecorView(), R.id.transfer_amount));
        // less the normal fee, the change is back at the wallet's address
        assertEquals(0, new BigDecimal("0.3998").compareTo(server.chainBalance("btc", device.btcAddress())));

        // two outputs (0.2 and the change 0.1998) pay 0.35: one code each, one signature each
        transfer = enterTransfer(openCoin(wallet, "BTC"), "0.35", to);
        // the screen goes to the background before the warning about several codes is due; it
        // shows on the screen's return
        WalletTransferActivity codes = transfer;
        waitFor("the first code", () -> codes.findViewById(R.id.qrcode) != null);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(codes);
        instrumentation.callActivityOnSaveInstanceState(codes, new Bundle());
        instrumentation.callActivityOnStop(codes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        instrumentation.callActivityOnStart(codes);
        instrumentation.callActivityOnResume(codes);
        // as Activity.performResume does next, which resumes the fragments
        ReflectionHelpers.callInstanceMethod(codes, "onPostResume");
        idle();
        assertNotNull("the warning", shown(codes, CommonAlertDialog.class));
        unsigned = unsignedShown(transfer);
        assertEquals(2, unsigned.size());
        scanSigned(transfer, device.sign(unsigned));
        publish(transfer);
        assertEquals(0, new BigDecimal("0.45").compareTo(server.chainBalance("btc", to)));
        assertEquals(0, new BigDecimal("0.0496").compareTo(server.chainBalance("btc", device.btcAddress())));
    }

    @Test
    public void sendEtherAndATokenSignedOfflineThenViewOnExplorer() throws Exception {
        ColdDevice device = new ColdDevice("ether");
        server.fund("eth", device.ethAddress(), "1");
        server.fund("usdt", device.ethAddress(), "100");
        WalletMainActivity wallet = bound("7700900305", device);
        wallet.viewPager.setCurrentItem(1);
        waitForBalance(wallet, "USDT", "100");
        String to = "0x00000000000000000000000000000000000000e1";
        WalletTransferActivity transfer = enterTransfer(openCoin(wallet, "ETH"), "0.4", to);
        View page = scanSigned(transfer, device.sign(unsignedShown(transfer)));
        // the sender the signature gives
        assertEquals(device.ethAddress(), text(page, R.id.from_address));
        // the device's version is older than the latest: the wallet offers the update
        assertEquals(View.VISIBLE, wallet.cwUpdateBanner.getVisibility());
        TransferDetailsActivity details = publish(transfer);
        assertEquals("0.4 ETH", text(details.getWindow().getDecorView(), R.id.transfer_amount));
        assertEquals(0, new BigDecimal("0.4").compareTo(server.chainBalance("eth", to)));

        // a token is sent to an Ethereum address only
        WalletTransferActivity refused = enterTransfer(openCoin(wallet, "USDT"), "30", "0x12");
        assertEquals(refused.getString(R.string.address_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(refused.findViewById(R.id.transfer_qrcode));
        transfer = enterTransfer(openCoin(wallet, "USDT"), "30", to);
        page = scanSigned(transfer, device.sign(unsignedShown(transfer)));
        assertEquals(to, text(page, R.id.to_address));
        publish(transfer);
        assertEquals(0, new BigDecimal("30").compareTo(server.chainBalance("usdt", to)));
        // gas at the normal price: 21000 for the ether, 63000 for the token
        assertEquals(0, new BigDecimal("0.599832").compareTo(server.chainBalance("eth", device.ethAddress())));

        // the first transfer on the explorer
        String hash = text(details.getWindow().getDecorView(), R.id.tx_hash);
        click(details, R.id.tx_hash);
        WebActivity web = follow(WebActivity.class);
        assertEquals("https://www.etherscan.io/tx/" + hash, web.getIntent().getDataString());
    }

    @Test
    public void showReceiveAddressQrCode() throws Exception {
        ColdDevice device = new ColdDevice("receive");
        WalletMainActivity wallet = bound("7700900306", device);
        waitForBalance(wallet, "BTC", "0");
        // the card's address
        card(wallet, "BTC").findViewById(R.id.coin_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(device.btcAddress(), qrShown(shown(wallet, AddressDialog.class).getView().findViewById(R.id.address_qrcode)));
        shown(wallet, AddressDialog.class).dismiss();

        // the coin's receive page: the code, copy, save
        WalletCoinActivity coin = openCoin(wallet, "BTC");
        click(coin, R.id.deposit);
        WalletAddressQrcodeActivity receive = follow(WalletAddressQrcodeActivity.class);
        assertEquals(device.btcAddress(), qrShown(receive.coinAddressQrcode));
        click(receive, R.id.address_text);
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        assertEquals(device.btcAddress(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(receive, R.id.toolbar_more);
        shown(receive, QRCodeBottomDialog.class).getView().findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(receive.getString(R.string.qrcode_saved)));
        // the saved picture, which the media scanner is told of, shows the code
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        Intent saved = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saved.getAction());
        assertEquals(device.btcAddress(), new Decoder().syncDecodeQRCode(BitmapFactory.decodeStream(new FileInputStream(saved.getData().getPath()))));
    }

    @Test
    public void unbindColdWallet() throws Exception {
        WalletMainActivity wallet = bound("7700900307", new ColdDevice("unbind"));
        waitForBalance(wallet, "BTC", "0");
        click(wallet, R.id.toolbar_more);
        ((AlertDialog) shown(wallet, UnbindDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the wallet closed", wallet::isFinishing);
        // nothing is bound any more: Cold wallet opens the bind pages again
        click(main, R.id.cold_wallet);
        waitFor("the bind pages", () -> shadowOf(app()).peekNextStartedActivity() != null);
        follow(WalletSplashActivity.class);
    }

    // ---- what is refused ----

    @Test
    public void pictureWithoutCodeOrWithAnotherCodeBindsNothing() throws Exception {
        WalletSplashActivity bind = openBind("7700900308");
        ZBarActivity scanner = scanAtBind(bind, blankPicture());
        assertTrue(ShadowToast.showedToast(scanner.getString(R.string.zbar_no_code)));
        assertFalse(scanner.isFinishing());
        ShadowToast.reset();
        scan(bind, scanner, qrPicture("https://www.walletsite.example/#/coldwallet/ "));
        waitFor("the refusal", () -> "not a cold wallet's public keys".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(bind.findViewById(R.id.done));
        assertNotNull(bind.findViewById(R.id.next));
    }

    @Test
    public void signatureOfAnotherWalletIsRefused() throws Exception {
        ColdDevice device = new ColdDevice("refused");
        server.fund("btc", device.btcAddress(), "0.5");
        WalletMainActivity wallet = bound("7700900309", device);
        waitForBalance(wallet, "BTC", "0.5");
        WalletTransferActivity transfer = enterTransfer(openCoin(wallet, "BTC"), "0.1", new ColdDevice("payee").btcAddress());
        scanSigned(transfer, new ColdDevice("another wallet").sign(unsignedShown(transfer)));
        ShadowToast.reset();
        click(transfer, R.id.publish);
        waitFor("the refusal", () -> ("input 0 is not signed by " + device.btcAddress()).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(0, new BigDecimal("0.5").compareTo(server.chainBalance("btc", device.btcAddress())));
    }
}
