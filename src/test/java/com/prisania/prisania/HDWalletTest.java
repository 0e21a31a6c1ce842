/*
 * Drives the app's HD wallet screens under Robolectric the way a user would: signing up, creating,
 * restoring, funding, viewing, sending and deleting a wallet. It checks what the screens show and
 * what the server records. Helpers inherited from AppDriver (signUp, click, type, follow, waitFor,
 * shown, server, app) do the taps and activity hand-offs, and the private helpers here chain them
 * into user steps such as entering the phrase, opening a coin or sending. follow picks up the
 * activity that the previous tap started, so the helpers must be called in the order the screens
 * open. Balances are created with server.fund and read back through server.chainBalance or through
 * the rows on screen.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.util.WalletUtils;
import com.prisania.prisania.wallet.coldwallet.AddressDialog;
import com.prisania.prisania.wallet.coldwallet.transfer.TransferDetailsActivity;
import com.prisania.prisania.wallet.coldwallet.transfer.WalletAddressQrcodeActivity;
import com.prisania.prisania.wallet.hdwallet.HDWalletCoinActivity;
import com.prisania.prisania.wallet.hdwallet.HDWalletMainActivity;
import com.prisania.prisania.wallet.hdwallet.HDWalletMainFragment;
import com.prisania.prisania.wallet.hdwallet.HDWalletToggleActivity;
import com.prisania.prisania.wallet.hdwallet.create.CreateWalletActivity;
import com.prisania.prisania.wallet.hdwallet.restore.RestoreWalletActivity;
import com.prisania.prisania.wallet.hdwallet.settings.FingerprintLoginDialog;
import com.prisania.prisania.wallet.hdwallet.settings.HDWalletCurrencyActivity;
import com.prisania.prisania.wallet.hdwallet.settings.HDWalletLogoutActivity;
import com.prisania.prisania.wallet.hdwallet.transfer.HDWalletTransferActivity;
import com.prisania.prisania.wallet.hdwallet.transfer.PasswordDialog;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.params.MainNetParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.tron.walletserver.WalletApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The HD wallet: the seed lives on the device, the stand-in plays the BTC, ETH and TRON chains
 * (and tronscan); coins reach the wallet's addresses as the chains would (server.fund).
 */
@RunWith(RobolectricTestRunner.class)
public class HDWalletTest extends AppDriver {

    /**
     * The wallet password used when creating, sending and deleting. It has at least eight
     * characters, so it passes the length check that passwordUnderEightCharactersIsRefused shows
     * refusing a seven-character one.
     */
    private static final String PASSWORD = "correct horse";

    /**
     * The signed-in main screen from the latest openCreate call. reopen and the later Wallet tab
     * taps click on it, so it is null, and those calls fail, until openCreate has run in the same
     * test.
     */
    private MainActivity main;

    /** A new user: Wallet tab ▸ HD wallet, with no wallet on the device, opens the creation flow. */
    private CreateWalletActivity openCreate(String phone) {
        main = signUp("+44", phone, "Holder");
        click(main, R.id.wallet);
        click(main, R.id.hd_wallet);
        // This only succeeds while no wallet exists on the device; after a wallet is made, the
        // same tap opens HDWalletMainActivity instead, as reopen relies on.
        return follow(CreateWalletActivity.class);
    }

    /**
     * Types both fields and then taps next, leaving the decision to the screen: a short or
     * mismatched pair keeps the same form open. It also serves the restore screen's password step.
     */
    private static void setPassword(Activity activity, String password, String repeat) {
        type(activity, R.id.pwd_input, password);
        type(activity, R.id.pwd_input_repeat, repeat);
        click(activity, R.id.next);
    }

    /**
     * Reads the words in child order. Every child is cast to TextView, so a child of any other
     * kind would throw ClassCastException.
     */
    private static List<String> words(ViewGroup chips) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) words.add(((TextView) chips.getChildAt(i)).getText().toString());
        return words;
    }

    /** Password, backup guide, the phrase shown, then the phrase tapped back in the given order; returns the phrase shown. */
    private static List<String> enterPhrase(CreateWalletActivity create, boolean reversed) {
        // The first next submits the password and the second leaves the backup guide, so the
        // phrase is read only once mnemonic_input holds the shown words.
        setPassword(create, PASSWORD, PASSWORD);
        click(create, R.id.next);
        List<String> phrase = words(create.findViewById(R.id.mnemonic_input));
        // Moves on to the screen of word chips in mnemonic_select, which the user taps to rebuild
        // the phrase.
        click(create, R.id.next);
        // A copy, so reversing it never changes the list returned to the caller. With reversed
        // set, the twelve words are tapped last-first, which fails the order check unless the
        // phrase reads the same both ways.
        List<String> order = new ArrayList<>(phrase);
        if (reversed) Collections.reverse(order);
        ViewGroup select = create.findViewById(R.id.mnemonic_select);
        // For each word, the loop taps the first chip whose text equals it and then moves to the
        // next word. A word with no matching chip is passed over silently, leaving the refusal to
        // the screen.
        for (String word : order) {
            for (int i = 0; i < select.getChildCount(); i++) {
                if (((TextView) select.getChildAt(i)).getText().toString().equals(word)) {
                    select.getChildAt(i).performClick();
                    break;
                }
            }
        }
        // Submits the tapped order. On a match, the wallet is created and the next activity starts
        // later, which is why callers waitFor a started activity before following it.
        click(create, R.id.next);
        return phrase;
    }

    /** A new user creates a wallet and lands on it. */
    private HDWalletMainActivity newWallet(String phone) {
        enterPhrase(openCreate(phone), false);
        // Creation finishes off the main thread, so the wallet screen is followed only once an
        // activity start has been recorded. Peeking leaves that start for follow to take.
        waitFor("the wallet", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(HDWalletMainActivity.class);
    }

    /** Leaves the wallet and opens it again from the Wallet tab. */
    private HDWalletMainActivity reopen(HDWalletMainActivity wallet) {
        // Backs out to main, then taps HD wallet again, which builds a new HDWalletMainActivity
        // and fragment. Tests call this after server.fund so that the new page fetches the funded
        // balances.
        click(wallet, R.id.toolbar_back);
        click(main, R.id.hd_wallet);
        return follow(HDWalletMainActivity.class);
    }

    /** The row of a list whose name view shows name, scrolled into view as a user would; null if none. */
    private static View row(RecyclerView list, int nameId, String name) {
        // Scrolls to each adapter position in turn and idles the main looper so the row is laid
        // out and bound. findViewHolderForAdapterPosition gives null for a position that is not
        // bound, and such positions are skipped. The scan costs one scroll per row and stops at
        // the first name match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(text(holder.itemView, nameId))) return holder.itemView;
        }
        return null;
    }

    /** The row of the coin (as shown, e.g. "BTC") in the wallet page's asset list, or null. */
    private static View row(HDWalletMainFragment page, String coin) {
        return row(page.recyclerView, R.id.coin_name, coin);
    }

    /** The app showed this message (since the last ShadowToast.reset) in a toast. */
    private static void assertToast(Activity activity, int message) {
        // ShadowToast.showedToast matches any toast since the last reset, not only the latest, so
        // an earlier identical toast also passes. wrongWalletPasswordUnlocksNothing resets before
        // its second check for this reason.
        assertTrue("no toast: " + activity.getString(message), ShadowToast.showedToast(activity.getString(message)));
    }

    private static String text(View parent, int id) {
        View view = parent.findViewById(id);
        // Returns null both when no view has that id and when the view is not a TextView. This
        // lets waitFor treat a row that is still loading as not ready yet.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private static void waitForBalance(HDWalletMainFragment page, String coin, String balance) {
        // The condition looks the row up twice per poll, and each lookup is a full scroll of the
        // list. It holds only when the balance text equals the string exactly, so "0.50" would not
        // match "0.5".
        waitFor(coin + " " + balance, () -> row(page, coin) != null && balance.equals(text(row(page, coin), R.id.coin_balance)));
    }

    /** The total shown on the card of the tab whose asset list this is. */
    private static String total(HDWalletMainFragment page, Object assets) {
        // Finds the card by the balances object set as its view tag, which findViewWithTag
        // compares with equals. A missing card throws NullPointerException rather than returning
        // null.
        return ((TextView) page.viewPager.findViewWithTag(assets)).getText().toString();
    }

    /** Follows an activity that host (or its fragment) started for a result; returns it with its request. */
    private static <T extends Activity> T followForResult(Class<T> type, Intent[] request) {
        // The Intent is peeked, not taken, so follow can still consume it. The saved request is
        // what returnResult later replays to the caller.
        request[0] = shadowOf(app()).peekNextStartedActivity();
        return follow(type);
    }

    private static void returnResult(Activity from, FragmentActivity to, Intent request) {
        // Gives the caller the result code and data that the finished activity set, as the system
        // would once it closes. The looper is then idled so the caller's result handling runs
        // before the test reads the screen.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the wallet password into the password dialog the activity shows and submits it. */
    private static void enterWalletPassword(FragmentActivity activity, String password) {
        DialogFragment dialog = shown(activity, PasswordDialog.class);
        assertNotNull("no password dialog", dialog);
        ((TextView) dialog.getView().findViewById(R.id.password_input)).setText(password);
        // Submitting runs the dialog's own password check. The idle that follows lets its outcome
        // (a toast, a send or a delete) post before the caller asserts.
        dialog.getView().findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the ETH (type 1) or TRX (type 2) token switches on in the toggle screen and goes back. */
    private static void enableTokens(HDWalletMainActivity wallet, String... tokens) {
        Intent[] request = new Intent[1];
        click(wallet, R.id.coin_manager);
        HDWalletToggleActivity toggle = followForResult(HDWalletToggleActivity.class, request);
        // The token list arrives after the screen opens, so it waits for more than one row, then
        // taps each named token's switch. A name with no row makes row return null, and the click
        // then throws.
        waitFor("the token list", () -> toggle.adapter.getDataCount() > 1);
        for (String token : tokens) row(toggle.recyclerView, R.id.coin_name, token).findViewById(R.id.coin_switch).performClick();
        // Back finishes the toggle screen with its result, which returnResult then delivers to the
        // wallet so it shows the chosen tokens.
        click(toggle, R.id.toolbar_back);
        returnResult(toggle, wallet, request[0]);
    }

    /** The coin's screen, opened from its row. */
    private static HDWalletCoinActivity openCoin(HDWalletMainFragment page, String coin) {
        // The coin must have a row in the current list; otherwise row returns null and the click
        // throws.
        row(page, coin).performClick();
        return follow(HDWalletCoinActivity.class);
    }

    /** Coin ▸ Send: the amount and the address entered; returns the transfer screen. */
    private static HDWalletTransferActivity enterTransfer(HDWalletCoinActivity coin, String amount, String to) {
        click(coin, R.id.transfer);
        HDWalletTransferActivity transfer = follow(HDWalletTransferActivity.class);
        // The transfer form appears after the screen loads, so typing waits until the amount field
        // exists.
        waitFor("the amount input", () -> transfer.findViewById(R.id.amount_input) != null);
        type(transfer, R.id.amount_input, amount);
        type(transfer, R.id.address_input, to);
        // next checks the amount. When it is accepted, the confirmation with publish appears; an
        // amount over the balance instead shows a toast and keeps the form.
        click(transfer, R.id.next);
        return transfer;
    }

    /** Sends: amount and address, confirm, then the wallet password; returns the transfer screen. */
    private static HDWalletTransferActivity send(HDWalletCoinActivity coin, String amount, String to, String password) {
        HDWalletTransferActivity transfer = enterTransfer(coin, amount, to);
        // publish appears only once next has accepted the amount, so its presence marks the
        // confirmation step.
        waitFor("the confirmation", () -> transfer.findViewById(R.id.publish) != null);
        click(transfer, R.id.publish);
        // The password is asked for only after publish, and a wrong one stops the send with a
        // toast.
        enterWalletPassword(transfer, password);
        return transfer;
    }

    /** Waits for the sent transfer's details; returns the amount they show. */
    private static String sent() {
        // The details screen starts only after the transfer is published, so it waits for a
        // started activity and follows it as TransferDetailsActivity.
        waitFor("the transfer's details", () -> shadowOf(app()).peekNextStartedActivity() != null);
        TransferDetailsActivity details = follow(TransferDetailsActivity.class);
        return text(details.getWindow().getDecorView(), R.id.transfer_amount);
    }

    private static String btcAddress() {
        // A new random key on each call, given as a mainnet Base58 address, so each send goes to
        // an address with no prior funds.
        return new ECKey().toAddress(MainNetParams.get()).toBase58();
    }

    private static String trxAddress() {
        // Twenty-one bytes: the first fixed to 0x41 and the other twenty random, then
        // Base58Check-encoded by WalletApi. A new Random per call gives a new address each time.
        byte[] address = new byte[21];
        new java.util.Random().nextBytes(address);
        address[0] = 0x41;
        return WalletApi.encode58Check(address);
    }

    // ---- what a user does ----

    @Test
    public void createWallet() {
        CreateWalletActivity create = openCreate("7700900201");
        List<String> phrase = enterPhrase(create, false);
        assertEquals(12, phrase.size());
        waitFor("the wallet", () -> shadowOf(app()).peekNextStartedActivity() != null);
        HDWalletMainActivity wallet = follow(HDWalletMainActivity.class);
        // The creation screen finishes once the wallet opens, so Back does not lead back to the
        // phrase.
        assertTrue(create.isFinishing());
        assertNotNull(WalletUtils.getWallet());
        // the seed is kept under the password, and shows the three coins' addresses
        assertNotNull(WalletUtils.getRootSeed(WalletUtils.getWallet(), PASSWORD));
        HDWalletMainFragment page = wallet.mainFragment;
        // Only the address shapes are checked: the BTC address starts with 1, the ETH one is 40
        // lower-case hex digits after 0x, and the TRON one starts with T.
        assertTrue(page.btcAddress.startsWith("1"));
        assertTrue(page.ethAddress.matches("0x[0-9a-f]{40}"));
        assertTrue(page.trxAddress.startsWith("T"));
    }

    @Test
    public void restoreWalletFromItsPhrase() {
        CreateWalletActivity create = openCreate("7700900202");
        List<String> phrase = enterPhrase(create, false);
        waitFor("the wallet", () -> shadowOf(app()).peekNextStartedActivity() != null);
        HDWalletMainFragment page = follow(HDWalletMainActivity.class).mainFragment;
        // Kept for comparison after restoring: the same phrase must derive the same three
        // addresses, even under a different password.
        String[] addresses = {page.btcAddress, page.ethAddress, page.trxAddress};
        // the wallet is deleted (settings ▸ delete, with its password), then restored
        click(page.getActivity(), R.id.hd_wallet_settings);
        click(page.getActivity(), R.id.logout_hdwallet);
        HDWalletLogoutActivity logout = follow(HDWalletLogoutActivity.class);
        click(logout, R.id.confirm);
        enterWalletPassword(logout, PASSWORD);
        assertNull(WalletUtils.getWallet());
        // Leaves the wallet page for main so the Wallet tab entry can be tapped again.
        click(page.getActivity(), R.id.toolbar_back);

        click(main, R.id.hd_wallet);
        // With the wallet deleted, HD wallet opens the creation flow again, and its toolbar text
        // leads to the restore screen.
        CreateWalletActivity again = follow(CreateWalletActivity.class);
        click(again, R.id.toolbar_text);
        RestoreWalletActivity restore = follow(RestoreWalletActivity.class);
        // The words are joined by two spaces and upper-cased, so the restore screen has to accept
        // extra whitespace and any letter case for the addresses to match.
        type(restore, R.id.mnemonic_input, String.join("  ", phrase).toUpperCase());
        click(restore, R.id.restore_next);
        setPassword(restore, "another password", "another password");
        waitFor("the restored wallet", () -> shadowOf(app()).peekNextStartedActivity() != null);
        HDWalletMainFragment restored = follow(HDWalletMainActivity.class).mainFragment;
        assertEquals(addresses[0], restored.btcAddress);
        assertEquals(addresses[1], restored.ethAddress);
        assertEquals(addresses[2], restored.trxAddress);
        assertNotNull(WalletUtils.getRootSeed(WalletUtils.getWallet(), "another password"));
    }

    @Test
    public void openWalletAndSeeBalances() throws Exception {
        HDWalletMainActivity wallet = newWallet("7700900203");
        HDWalletMainFragment first = wallet.mainFragment;
        server.fund("btc", first.btcAddress, "0.5");
        server.fund("eth", first.ethAddress, "2");
        server.fund("trx", first.trxAddress, "150");
        // Funding happens after the first page has loaded, so the wallet is reopened to fetch the
        // new balances.
        HDWalletMainFragment page = reopen(wallet).mainFragment;
        waitForBalance(page, "BTC", "0.5");
        // A card total is the amount times the price the server gives. For example, 0.5 BTC shows
        // 15000, that is 30000 each; later, 2 ETH shows 4000 (2000 each) and 150 TRX shows 15 (0.1
        // each).
        waitFor("the BTC total", () -> "15000".equals(total(page, page.btcBalances)));
        // Tab 0 is BTC, 1 is ETH and 2 is TRX, and each tab has its own asset list and card total.
        page.viewPager.setCurrentItem(1);
        waitForBalance(page, "ETH", "2");
        waitFor("the ETH total", () -> "4000".equals(total(page, page.ethBalances)));
        page.viewPager.setCurrentItem(2);
        waitForBalance(page, "TRX", "150");
        waitFor("the TRX total", () -> "15".equals(total(page, page.trxBalances)));
    }

    @Test
    public void chooseShownTokens() throws Exception {
        HDWalletMainActivity wallet = newWallet("7700900204");
        HDWalletMainFragment page = wallet.mainFragment;
        // USDT is funded at the ETH address and BTT at the TRX address, because each token lives
        // on that chain.
        server.fund("usdt", page.ethAddress, "25");
        server.fund("btt", page.trxAddress, "40");
        page.viewPager.setCurrentItem(1);
        enableTokens(wallet, "USDT");
        waitForBalance(page, "USDT", "25");
        // No ether was funded, so the ETH card's total of 25 comes from 25 USDT alone, at one unit
        // per token.
        waitFor("the ETH card's total with the token", () -> "25".equals(total(page, page.ethBalances)));
        page.viewPager.setCurrentItem(2);
        enableTokens(wallet, "BTT");
        waitForBalance(page, "BTT", "40");
        // the choice stays for the next opening
        HDWalletMainFragment next = reopen(wallet).mainFragment;
        next.viewPager.setCurrentItem(1);
        waitForBalance(next, "USDT", "25");
    }

    @Test
    public void viewCoinAddressAndTransactions() throws Exception {
        HDWalletMainActivity wallet = newWallet("7700900205");
        String address = wallet.mainFragment.btcAddress;
        // fund returns the funding transaction's hash, which is later compared with the hash the
        // details screen shows.
        String funding = server.fund("btc", address, "0.3");
        HDWalletMainFragment page = reopen(wallet).mainFragment;
        waitForBalance(page, "BTC", "0.3");
        HDWalletCoinActivity coin = openCoin(page, "BTC");
        assertEquals("0.3", text(coin.getWindow().getDecorView(), R.id.coin_balance));
        assertEquals(address, text(coin.getWindow().getDecorView(), R.id.coin_address));
        // the incoming transaction, and its details
        RecyclerView all = coin.viewPager.getChildAt(0).findViewById(R.id.recyclerView);
        // Waits until the first row is bound, not just present, because a row that is not yet
        // bound gives null for tx_amount.
        waitFor("the transaction list", () -> all.getChildCount() > 0 && text(all.getChildAt(0), R.id.tx_amount) != null);
        assertEquals("+0.3 BTC", text(all.getChildAt(0), R.id.tx_amount));
        all.getChildAt(0).performClick();
        TransferDetailsActivity details = follow(TransferDetailsActivity.class);
        assertEquals(funding, text(details.getWindow().getDecorView(), R.id.tx_hash));
        // the address as a QR code, and the deposit screen
        click(coin, R.id.coin_address_layout);
        AddressDialog dialog = shown(coin, AddressDialog.class);
        assertEquals(address, text(dialog.getView(), R.id.address_text));
        click(coin, R.id.deposit);
        WalletAddressQrcodeActivity qr = follow(WalletAddressQrcodeActivity.class);
        assertTrue(text(qr.getWindow().getDecorView(), R.id.address_text).contains(address));
    }

    @Test
    public void sendBitcoin() throws Exception {
        HDWalletMainActivity wallet = newWallet("7700900206");
        String from = wallet.mainFragment.btcAddress;
        server.fund("btc", from, "1");
        HDWalletMainFragment page = reopen(wallet).mainFragment;
        waitForBalance(page, "BTC", "1");
        String to = btcAddress();
        send(openCoin(page, "BTC"), "0.25", to, PASSWORD);
        assertEquals("0.25 BTC", sent());
        // compareTo rather than equals, so that 0.25 and 0.250 count as equal. From 1 BTC, sending
        // 0.25 with 0.7498 as change leaves 0.0002 as the fee.
        assertEquals(0, new BigDecimal("0.25").compareTo(server.chainBalance("btc", to)));
        // less the normal fee, the change is back at the sender's address
        assertEquals(0, new BigDecimal("0.7498").compareTo(server.chainBalance("btc", from)));
    }

    @Test
    public void sendEtherAndAnErc20Token() throws Exception {
        HDWalletMainActivity wallet = newWallet("7700900207");
        HDWalletMainFragment page = wallet.mainFragment;
        String from = page.ethAddress;
        server.fund("eth", from, "1");
        server.fund("usdt", from, "100");
        HDWalletMainFragment funded = reopen(wallet).mainFragment;
        funded.viewPager.setCurrentItem(1);
        waitForBalance(funded, "ETH", "1");
        // The reopened activity, not the first one, has to receive the toggle screen's result.
        enableTokens((HDWalletMainActivity) funded.getActivity(), "USDT");
        waitForBalance(funded, "USDT", "100");

        // Both the ether and the token go to this address, so its ETH and USDT balances are
        // checked separately.
        String to = "0x00000000000000000000000000000000000000e1";
        send(openCoin(funded, "ETH"), "0.4", to, PASSWORD);
        assertEquals("0.4 ETH", sent());
        assertEquals(0, new BigDecimal("0.4").compareTo(server.chainBalance("eth", to)));
        send(openCoin(funded, "USDT"), "30", to, PASSWORD);
        assertEquals("30 USDT", sent());
        // The sender's ether afterwards: 1 − 0.4 = 0.6, and 0.6 − 0.599832 = 0.000168 of fees.
        // That is 84000 gas (21000 + 63000) at 2 gwei each, with the token send also paying its
        // gas in ether.
        assertEquals(0, new BigDecimal("30").compareTo(server.chainBalance("usdt", to)));
        // gas at the normal price: 21000 for the ether, 63000 for the token
        assertEquals(0, new BigDecimal("0.599832").compareTo(server.chainBalance("eth", from)));
    }

    @Test
    public void sendTrxAndTronTokens() throws Exception {
        HDWalletMainActivity wallet = newWallet("7700900208");
        HDWalletMainFragment page = wallet.mainFragment;
        String from = page.trxAddress;
        server.fund("trx", from, "100");
        server.fund("btt", from, "50");
        server.fund("win", from, "20");
        page.viewPager.setCurrentItem(2);
        // Both tokens are switched on in a single visit to the toggle screen.
        enableTokens(wallet, "BTT", "WIN");
        waitForBalance(page, "TRX", "100");
        waitForBalance(page, "WIN", "20");

        String to = trxAddress();
        // Each send opens the coin's screen anew from the same page's row.
        send(openCoin(page, "TRX"), "12.5", to, PASSWORD);
        assertEquals("12.5 TRX", sent());
        send(openCoin(page, "BTT"), "5", to, PASSWORD);
        assertEquals("5 BTT", sent());
        send(openCoin(page, "WIN"), "7", to, PASSWORD);
        assertEquals("7 WIN", sent());
        assertEquals(0, new BigDecimal("12.5").compareTo(server.chainBalance("trx", to)));
        assertEquals(0, new BigDecimal("5").compareTo(server.chainBalance("btt", to)));
        assertEquals(0, new BigDecimal("7").compareTo(server.chainBalance("win", to)));
        // 100 − 12.5 = 87.5, so neither the TRX send nor the token sends take any TRX from the
        // sender beyond the amount sent.
        assertEquals(0, new BigDecimal("87.5").compareTo(server.chainBalance("trx", from)));
    }

    @Test
    public void walletSettings() throws Exception {
        // Fingerprint support, detected hardware and one enrolled print are set up before the
        // wallet is made, so the settings offer fingerprint login.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        HDWalletMainActivity wallet = newWallet("7700900209");
        server.fund("btc", wallet.mainFragment.btcAddress, "0.5");
        wallet = reopen(wallet);
        HDWalletMainFragment page = wallet.mainFragment;
        waitForBalance(page, "BTC", "0.5");
        // The settings' currency row and switches are then clicked on the wallet activity itself.
        click(wallet, R.id.hd_wallet_settings);

        // the currency the totals are shown in
        Intent[] request = new Intent[1];
        click(wallet, R.id.currency_layout);
        HDWalletCurrencyActivity currencies = followForResult(HDWalletCurrencyActivity.class, request);
        waitFor("the currencies", () -> currencies.adapter.getDataCount() > 1);
        row(currencies.recyclerView, R.id.category_name, "EUR").performClick();
        // Tapping the toolbar text finishes the currency screen with the chosen currency as its
        // result.
        click(currencies, R.id.toolbar_text);
        returnResult(currencies, wallet, request[0]);
        assertEquals("EUR", text(wallet.getWindow().getDecorView(), R.id.currency));
        // The same 0.5 BTC is 15000 in the first currency; 13888.89 equals 15000 / 1.08 rounded to
        // two decimal places.
        assertEquals("13888.89", total(page, page.btcBalances));

        // balances hidden
        click(wallet, R.id.switch_hide_balance);
        // Hiding masks both the row balance and the card total as ****.
        assertEquals("****", text(row(page, "BTC"), R.id.coin_balance));
        assertEquals("****", total(page, page.btcBalances));

        // fingerprint login: turned on with a touch, then asked for when the wallet opens
        click(wallet, R.id.switch_fingerprint_login);
        // The first successful touch turns the setting on and stores hdwallet_login as true in
        // shared preferences.
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferencesUtils.getBoolean("hdwallet_login", false));
        HDWalletMainActivity gated = reopen(wallet);
        // With the setting on, the reopened wallet holds back its page until the fingerprint
        // dialog succeeds.
        assertNull(gated.mainFragment);
        assertNotNull(shown(gated, FingerprintLoginDialog.class));
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(gated.mainFragment);
        // The hide setting lasts across the reopen, so the balance still shows masked.
        waitForBalance(gated.mainFragment, "BTC", "****");
    }

    // ---- what is refused ----

    @Test
    public void passwordUnderEightCharactersIsRefused() {
        CreateWalletActivity create = openCreate("7700900210");
        // seven77 is seven characters, one under the limit.
        setPassword(create, "seven77", "seven77");
        assertToast(create, R.string.hint_input_password);
        // Eight characters pass the length check, but the repeat differs in its last character.
        setPassword(create, "eight888", "eight889");
        assertToast(create, R.string.password_not_match);
        // The form stays open, and neither refused attempt sets create.pwd.
        assertNotNull(create.findViewById(R.id.pwd_input));
        assertNull(create.pwd);
    }

    @Test
    public void phraseInTheWrongOrderIsRefused() {
        CreateWalletActivity create = openCreate("7700900211");
        // a restore phrase whose checksum fails
        click(create, R.id.toolbar_text);
        RestoreWalletActivity restore = follow(RestoreWalletActivity.class);
        // Twelve copies of one valid list word, so every word is known and only the checksum can
        // refuse the phrase.
        type(restore, R.id.mnemonic_input, String.join(" ", Collections.nCopies(12, "abandon")));
        click(restore, R.id.restore_next);
        assertToast(restore, R.string.mnemonic_invalid);
        // Once refused, the restore screen never moves on to its password form.
        assertNull(restore.findViewById(R.id.pwd_input));

        // Taps the HD wallet entry on main again to start a new creation flow.
        click(main, R.id.hd_wallet);
        CreateWalletActivity again = follow(CreateWalletActivity.class);
        // Reversed, the twelve tapped words do not match the shown order.
        enterPhrase(again, true);
        assertToast(again, R.string.mnemonic_not_match);
        // All twelve chips are back, ready for another try.
        assertEquals(12, ((ViewGroup) again.findViewById(R.id.mnemonic_select)).getChildCount());
        assertNull(WalletUtils.getWallet());
        // getNextStartedActivity takes the start rather than peeking; null means no wallet screen
        // was opened.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void wrongWalletPasswordUnlocksNothing() throws Exception {
        HDWalletMainActivity wallet = newWallet("7700900212");
        server.fund("btc", wallet.mainFragment.btcAddress, "1");
        HDWalletMainFragment page = reopen(wallet).mainFragment;
        waitForBalance(page, "BTC", "1");
        // Counts publish requests made so far; an unchanged count afterwards shows a wrong
        // password sent nothing.
        int published = server.calls("POST /v1/cold_wallet/publish");
        HDWalletTransferActivity transfer = send(openCoin(page, "BTC"), "0.1", btcAddress(), "wrong password");
        assertToast(transfer, R.string.password_error);
        assertEquals(published, server.calls("POST /v1/cold_wallet/publish"));
        assertNull(shadowOf(app()).getNextStartedActivity());

        click(page.getActivity(), R.id.hd_wallet_settings);
        click(page.getActivity(), R.id.logout_hdwallet);
        HDWalletLogoutActivity logout = follow(HDWalletLogoutActivity.class);
        click(logout, R.id.confirm);
        // Clears the password_error toast from the failed send, so the next check sees only the
        // delete attempt's toast.
        ShadowToast.reset();
        enterWalletPassword(logout, "wrong password");
        assertToast(logout, R.string.password_error);
        assertNotNull(WalletUtils.getWallet());
        // The logout screen stays open and the wallet is kept.
        assertFalse(logout.isFinishing());
    }

    @Test
    public void amountOverTheBalanceIsRefused() throws Exception {
        HDWalletMainActivity wallet = newWallet("7700900213");
        server.fund("eth", wallet.mainFragment.ethAddress, "1");
        HDWalletMainFragment page = reopen(wallet).mainFragment;
        page.viewPager.setCurrentItem(1);
        waitForBalance(page, "ETH", "1");
        // Counts nonce requests beforehand, since an amount over the balance must be refused
        // before the app asks for a nonce.
        int nonces = server.calls("GET /v1/cold_wallet/transaction/next_nonce");
        HDWalletTransferActivity transfer = enterTransfer(openCoin(page, "ETH"), "1.5", "0x00000000000000000000000000000000000000e1");
        // 1.5 ETH is asked for against a balance of 1.
        assertToast(transfer, R.string.insufficient_balance_0);
        assertNull(transfer.findViewById(R.id.publish));
        assertEquals(nonces, server.calls("GET /v1/cold_wallet/transaction/next_nonce"));
    }
}
