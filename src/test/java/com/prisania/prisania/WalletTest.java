/*
 * Robolectric tests that drive the app's wallet screens and its partner-payment web bridge through
 * the AppDriver helpers, against a local test server whose State the tests credit and query. Each
 * test signs up a user, seeds balances with server.state().credit or a form post from chain, walks
 * the UI, then checks both the screen text and the server's ledger and account log. Partner flows
 * register a partner with chain, create a signed order through PayService, open the partner page
 * from the Discovery tab, and call the page's JavaScript bridge by reflection. The static
 * callbacks counter ties each bridgeCall to the answer read after it, so answer must follow the
 * call it belongs to.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisania.prisania.chat.transfer.TransferInfoActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.payment.PaymentPwdDialog;
import com.prisania.prisania.common.web.CCPermissionDialog;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.discovery.DiscoveryFragment;
import com.prisania.prisania.main.wallet.WalletTabFragment;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.bean.CollectionCodeInfo;
import com.prisania.prisania.model.api.bean.PayOrderResponse;
import com.prisania.prisania.model.api.service.PayService;
import com.prisania.prisania.model.api.service.WalletService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.collectioncode.CollectionCodeActivity;
import com.prisania.prisania.user.collectioncode.UsageActivity;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.view.PayConfirmDialog;
import com.prisania.prisania.wallet.WalletHomeActivity;
import com.prisania.prisania.wallet.charge.ChargeAddressActivity;
import com.prisania.prisania.wallet.coin.CoinDetailsActivity;
import com.prisania.prisania.wallet.history.TransHistoryActivity;
import com.prisania.prisania.wallet.history.TransferHistoryActivity;
import com.prisania.prisania.wallet.payment.ContractPaymentDialog;
import com.prisania.prisania.wallet.payment.PaymentDialog;
import com.prisania.prisania.wallet.payment.PaymentSuccessActivity;
import com.prisania.prisania.wallet.payment.PaymentVerifyActivity;
import com.prisania.prisania.wallet.transfer.WithdrawActivity;
import com.prisania.prisania.wallet.transfer.WithdrawAddressActivity;
import com.prisania.prisania.wallet.transfer.WithdrawVerifyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.State;

/** The custodial wallet (the Wallet tab) and payments from partners' web pages, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppDriver {

    @Test
    public void walletTabShowsTotalsAndThePriceChart() throws Exception {
        MainActivity main = signUp("+44", "7700919001", "Hal");
        // Credits go straight into the server's ledger with no chain event, so the online total is
        // known before the tab opens.
        server.state().credit(me().user_id, "BTC", new BigDecimal("0.5"));
        server.state().credit(me().user_id, "ETH", new BigDecimal("9"));
        // a bound cold wallet holding BTC, ETH and a token
        ColdWalletTest.ColdDevice device = new ColdWalletTest.ColdDevice("totals");
        // Binding the device's public keys under the current session's sid makes its funded
        // addresses count toward the cold-wallet total.
        callAs(DataCenter.getInstance().getSid(), "POST /v1/cold_wallet/key/add", "public_key", device.publicKeys());
        server.fund("btc", device.btcAddress(), "0.5");
        server.fund("eth", device.ethAddress(), "2");
        server.fund("usdt", device.ethAddress(), "25");
        // Both totals start masked as "*** BTC" until their toggle is tapped.
        WalletTabFragment tab = openWalletTab(main);
        assertEquals("*** BTC", text(tab.onlineWalletAmount));
        tap(tab.onlineWalletAmountToggle);
        // 9 ETH at 200 USD is 0.2 BTC at 9000 USD
        assertEquals("0.7 BTC", text(tab.onlineWalletAmount));
        // Worked number: 15000 + 4025 = 19025 USD, divided by 30000 gives 0.6341666…, shown
        // rounded to eight places as 0.63416667.
        tap(tab.coldWalletAmountToggle);
        // 15000 + 4025 USD at the chains' 30000 USD a BTC
        assertEquals("0.63416667 BTC", text(tab.coldWalletAmount));
        // The price loads asynchronously, so waitFor polls the text instead of asserting at once.
        waitFor("the BTC price", () -> "9000".equals(text(tab.coinAmount)));
        assertEquals(View.VISIBLE, tab.lineChart.getVisibility());
        // Picking another coin reloads both the price and the coin's display name.
        tap(tab.eth);
        waitFor("the ETH price", () -> "200".equals(text(tab.coinAmount)));
        assertEquals("Ethereum (ETH)", text(tab.coinName));
        // A second tap on the same toggle masks the amount again.
        tap(tab.onlineWalletAmountToggle);
        assertEquals("*** BTC", text(tab.onlineWalletAmount));
    }

    @Test
    public void onlineWalletListsTheCoinsAndOpensOne() {
        MainActivity main = signUp("+44", "7700919002", "Ada");
        server.state().credit(me().user_id, "BTC", new BigDecimal("0.25"));
        WalletHomeActivity home = openOnlineWallet(main);
        assertEquals("0.25", rowText(home, R.id.wallet_my_assets));
        // EOS has a zero balance, so its row only shows while zero balances are not hidden.
        assertNotNull(row(home.recyclerView, "EOS"));
        // The filter row is found by its label from resources, so the row text and this string
        // must stay the same.
        clickRow(home.recyclerView, home.getString(R.string.layout_hide_zero_balances));
        assertNull("zero balances hidden", row(home.recyclerView, "EOS"));
        tap(home.recyclerView, "BTC");
        CoinDetailsActivity details = follow(CoinDetailsActivity.class);
        assertEquals("0.25 BTC", text(details, R.id.coin_balance));
        // Worked number: 0.25 BTC × 9000 USD = 2250 USD.
        assertEquals("≈ 2250 USD", text(details, R.id.coin_usd_value));
        assertEquals(View.VISIBLE, details.findViewById(R.id.withdraw).getVisibility());
        // the search lists each coin once
        tap(home.recyclerView.findViewById(R.id.search_input));
        // The search adapter's count must equal the number of balances, so a coin listed twice in
        // the search makes this fail.
        assertEquals(home.balances.size(), home.searchAdapter.getDataCount());
    }

    @Test
    public void depositShowsInTheBalanceAndTheHistory() {
        MainActivity main = signUp("+44", "7700919003", "Grace");
        CoinDetailsActivity details = openCoin(main, "BTC");
        click(details, R.id.deposit);
        ChargeAddressActivity charge = follow(ChargeAddressActivity.class);
        // The deposit address arrives asynchronously; the bc1q prefix is what the test expects of
        // the BTC address the server hands out.
        waitFor("the address", () -> text(charge, R.id.charge_address).startsWith("bc1q"));
        String address = text(charge, R.id.charge_address);
        assertNotNull(((ImageView) charge.findViewById(R.id.charge_qrcode)).getDrawable());
        click(charge, R.id.charge_copy);
        assertEquals(address, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        click(charge, R.id.charge_save);
        // Saving writes a JPEG named from the coin and address under Pictures/prisania; a length
        // above zero shows the file was written with content.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "prisania/btc_" + address + ".jpg").length() > 0);

        // One confirmation only: the deposit shows as ongoing while the balance stays zero.
        chain("/chain/deposit", "address", address, "coin", "btc", "amount", "0.1", "tx_hash", "aa01", "from", "bc1qsender", "confirmations", "1");
        // The coin screen is opened again so its list reloads with the pending deposit.
        CoinDetailsActivity again = openCoin(main, "BTC");
        waitFor("the ongoing deposit", () -> row(again.findViewById(R.id.recyclerView), "+0.1 BTC") != null);
        assertEquals(BigDecimal.ZERO, server.state().balance(me().user_id, "btc"));

        // The same tx_hash with two confirmations settles the same deposit, so the balance becomes
        // 0.1 and not 0.2.
        chain("/chain/deposit", "address", address, "coin", "btc", "amount", "0.1", "tx_hash", "aa01", "from", "bc1qsender", "confirmations", "2");
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, and
        // 0.1 and 0.10000000 are not equal under it.
        assertEquals(0, new BigDecimal("0.1").compareTo(server.state().balance(me().user_id, "btc")));
        WalletHomeActivity home = openOnlineWallet(main);
        assertEquals("0.1", rowText(home, R.id.wallet_my_assets));
        // The toolbar text opens the transaction history, from which the deposit and withdrawal
        // history is reached.
        click(home, R.id.toolbar_text);
        click(follow(TransHistoryActivity.class), R.id.in_out_history);
        TransferHistoryActivity history = follow(TransferHistoryActivity.class);
        waitFor("the deposit in the history", () -> row(history.recyclerView, "+0.1 BTC") != null);
        assertNotNull(row(history.recyclerView, "Deposit"));
    }

    @Test
    public void withdrawToAnOutsideAddressWithThePayPassword() {
        MainActivity main = signUp("+44", "7700919004", "Alan");
        // With a pay password set, confirming a withdrawal asks for the PIN in a dialog instead of
        // opening the verify screen.
        setPayPassword(main, "+447700919004", "135790");
        server.state().credit(me().user_id, "BTC", BigDecimal.ONE);
        WithdrawActivity withdraw = openWithdraw(main, "bc1qoutside0address");
        type(withdraw, R.id.coin_count, "0.2");
        confirmPayment(withdraw);
        // Six digits fill the PIN dialog's input.
        pressDigits(waitForDialog(withdraw, PaymentPwdDialog.class).codeInput, "135790");
        TransferInfoActivity info = next(TransferInfoActivity.class);
        assertEquals("0.2", text(info, R.id.transfer_count));
        assertEquals(info.getString(R.string.transfer_info_submitted), text(info, R.id.transfer_status));
        // the amount and the 0.0005 BTC fee left the balance
        assertEquals(0, new BigDecimal("0.7995").compareTo(server.state().balance(me().user_id, "btc")));
        // The entry at index 0 of the account log must be the withdrawal for this check to hold.
        State.LogEntry entry = server.state().accountLog(me().user_id).get(0);
        assertEquals("withdraw", entry.tag);
    }

    @Test
    public void withdrawOnTheVerifyScreenWithTheSmsAndAuthenticatorCodes() {
        MainActivity main = signUp("+44", "7700919011", "Claude");
        // A random 20-byte authenticator key stored on the user makes the withdrawal also ask for
        // the authenticator's code, which totp(key) must derive the same way the server does.
        byte[] key = new byte[20];
        new SecureRandom().nextBytes(key);
        me().tfa_key = key;
        server.state().credit(me().user_id, "BTC", BigDecimal.ONE);
        WithdrawActivity withdraw = openWithdraw(main, "bc1qoutside0address");
        // Typed as "0.30", the amount shows as "0.3" on the verify screen, so trailing zeros are
        // dropped.
        type(withdraw, R.id.coin_count, "0.30");
        confirmPayment(withdraw);
        // no pay password: the code sent for payment.withdraw_{address}_{coin}_{amount} and the authenticator's code
        WithdrawVerifyActivity verify = next(WithdrawVerifyActivity.class);
        assertEquals("0.3", text(verify, R.id.transfer_count));
        // sentCode reads the SMS code the server issued for this phone number.
        type(verify, R.id.verify_code, sentCode("+447700919011"));
        type(verify, R.id.google_auth_code, totp(key));
        click(verify, R.id.verify_done);
        TransferInfoActivity info = next(TransferInfoActivity.class);
        assertEquals("0.3", text(info, R.id.transfer_count));
        // Worked number: 1 − 0.3 − 0.0005 = 0.6995.
        assertEquals(0, new BigDecimal("0.6995").compareTo(server.state().balance(me().user_id, "btc")));
    }

    @Test
    public void collectionCodeCurrencyCoinsAndHowTo() throws Exception {
        MainActivity main = signUp("+44", "7700919005", "Barbara");
        // The collection-code button lives in the Wallet tab, so the tab is opened first.
        openWalletTab(main);
        click(main, R.id.collection_code);
        CollectionCodeActivity code = follow(CollectionCodeActivity.class);
        // info stays null until the code's settings have loaded from the server.
        waitFor("the code's settings", () -> code.info != null);
        assertNotNull(((ImageView) code.findViewById(R.id.collection_qrcode)).getDrawable());
        assertEquals(code.getString(R.string.collection_code_currency, "US Dollar"), text(code, R.id.collection_currency));

        click(code, R.id.collection_currency);
        // The currency is picked by its label in the bottom sheet's list.
        clickRow(shown(code, CommonBottomDialog.class).requireView(), "Chinese Yuan");
        waitFor("the currency saved", () -> text(code, R.id.collection_currency).contains("Chinese Yuan"));
        click(code, R.id.collection_coins);
        // all coins are taken at first: untick ETH and USDTERC20
        AlertDialog coins = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each item click toggles the tick of the item at that position.
        coins.getListView().performItemClick(null, 1, 1);
        coins.getListView().performItemClick(null, 2, 2);
        tap(coins.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the coins saved", () -> text(code, R.id.collection_coins).equals(code.getString(R.string.collection_code_coins, "BTC")));
        // Reads the settings back from the server to check it stored the currency code and the
        // lowercase list of allowed coins, not just the screen text.
        CollectionCodeInfo stored = APIClient.getInstance().createService(WalletService.class).getPaymentQRCode().blockingFirst().getData();
        assertEquals("CNY", stored.getCurrency());
        assertEquals(Collections.singletonList("btc"), stored.getAllow_coins());

        click(code, R.id.toolbar_text);
        UsageActivity usage = follow(UsageActivity.class);
        // The how-to screen pages through four pages.
        assertEquals(4, usage.viewPager.getAdapter().getCount());
    }

    @Test
    public void payAPartnersOrderFromItsWebPage() throws Exception {
        // The merchant is a plain user whose id receives the partner's payments.
        String merchant = server.addUser("+447700919906", null, "Shop");
        JsonObject partner = partner("Game Shop", merchant);
        MainActivity main = signUp("+44", "7700919006", "Edsger");
        setPayPassword(main, "+447700919006", "246810");
        server.state().credit(me().user_id, "ETH", new BigDecimal("10"));
        // The order is priced in BTC but accepts both BTC and ETH.
        String orderNo = createOrder(partner, "A-1", "btc", "0.01", "btc,eth").getOrder().getOrder_no();

        WebActivity web = openPartnerPage(main, "Game Shop");
        // config is signed under the key "sign" and must succeed before the page's other calls.
        assertEquals("success", bridge(web, "config", signed(partner, "sign", "partner_no", partner.get("partner_no").getAsString())).getString("status"));
        // getLoginUserInfo answers only after the user allows the permission dialog it opens.
        bridgeCall(web, "getLoginUserInfo", "{}");
        waitFor("the permission asked", () -> shown(web, CCPermissionDialog.class) != null && shown(web, CCPermissionDialog.class).getDialog() != null);
        tap(shown(web, CCPermissionDialog.class).getDialog().findViewById(R.id.allow));
        JSONObject user = answer(web).getJSONObject("data");
        assertEquals("Edsger", user.getJSONObject("user").getString("name"));
        assertEquals("Game Shop", user.getJSONObject("partner").getString("name"));

        // For pay the signature goes under the key "signture", not "sign", and carries the order
        // number.
        bridgeCall(web, "pay", signed(partner, "signture", "partner_no", partner.get("partner_no").getAsString(), "order_no", orderNo));
        PaymentDialog pay = waitForDialog(web, PaymentDialog.class);
        waitFor("the coins the order takes", () -> row(pay.recyclerView, "ETH") != null);
        // Choosing ETH recalculates the amount from the BTC price of the order.
        clickRow(pay.recyclerView, "ETH");
        // 0.01 BTC at 9000 USD is 0.45 ETH at 200 USD
        assertEquals("0.45", text(pay.amount));
        tap(pay.payAction);
        pressDigits(waitForDialog(web, PaymentPwdDialog.class).codeInput, "246810");
        PaymentSuccessActivity success = next(PaymentSuccessActivity.class);
        assertEquals("0.45", text(success, R.id.payment_amount));
        // The page's callback gets status success once the payment has gone through.
        assertEquals("success", answer(web).getString("status"));
        // Worked number: 10 − 0.45 = 9.55 ETH, and the merchant receives the full 0.45.
        assertEquals(0, new BigDecimal("9.55").compareTo(server.state().balance(me().user_id, "eth")));
        assertEquals(0, new BigDecimal("0.45").compareTo(server.state().balance(merchant, "eth")));
    }

    @Test
    public void entrustedDepositWithTheSmsCodeAndAContractCall() throws Exception {
        String merchant = server.addUser("+447700919907", null, "Vault");
        JsonObject partner = partner("Vault", merchant);
        MainActivity main = signUp("+44", "7700919007", "Donald");
        server.state().credit(me().user_id, "ETH", new BigDecimal("2"));
        // With the type entrust_deposit, createOrder returns a deposit with its own number rather
        // than an order.
        String depositNo = createOrder(partner, "D-1", "eth", "1", "entrust_deposit").getDeposit().getDeposit_no();
        WebActivity web = openPartnerPage(main, "Vault");

        bridgeCall(web, "entrustPay", signed(partner, "sign", "partner_no", partner.get("partner_no").getAsString(), "deposit_no", depositNo));
        PaymentDialog pay = waitForDialog(web, PaymentDialog.class);
        waitFor("the deposit's coin", () -> row(pay.recyclerView, "ETH") != null);
        tap(pay.payAction);
        // no pay password is set: the code sent by SMS on the verify screen
        PaymentVerifyActivity verify = next(PaymentVerifyActivity.class);
        type(verify, R.id.verify_code, sentCode("+447700919007"));
        click(verify, R.id.verify_done);
        waitFor("the deposit paid", verify::isFinishing);
        // Robolectric does not deliver activity results by itself, so the verify screen's result
        // intent is handed back to the web screen as the answer to the activity it started for a
        // result.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        next(PaymentSuccessActivity.class);
        // 1 ETH to the partner, 0.005 ETH fee
        assertEquals(0, new BigDecimal("0.995").compareTo(server.state().balance(me().user_id, "eth")));
        // Worked number: 2 − 1 − 0.005 = 0.995 for the payer, while the partner's merchant
        // receives exactly 1 ETH.
        assertEquals(0, BigDecimal.ONE.compareTo(server.state().balance(merchant, "eth")));

        // The contract call is plain JSON with no signature, only the partner number, target
        // address, coin, amount and call data.
        bridgeCall(web, "contractPay", new JSONObject().put("to_address", "0x00000000000000000000000000000000000000c0").put("coin", "eth")
                .put("amount", "0.5").put("data", "0xa9059cbb").put("partner_no", partner.get("partner_no").getAsString()).toString());
        ContractPaymentDialog contract = waitForDialog(web, ContractPaymentDialog.class);
        // The dialog hides its loading indicator once the balances are in, and only then is the
        // pay button tapped.
        waitFor("the balances", () -> contract.processing.getVisibility() == View.GONE);
        tap(contract.paymentDo);
        PaymentVerifyActivity contractVerify = next(PaymentVerifyActivity.class);
        type(contractVerify, R.id.verify_code, sentCode("+447700919007"));
        click(contractVerify, R.id.verify_done);
        waitFor("the contract call made", contractVerify::isFinishing);
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(contractVerify).getResultIntent());
        next(PaymentSuccessActivity.class);
        // The page's answer nests the transaction, whose status is published after the call.
        assertEquals("published", answer(web).getJSONObject("data").getJSONObject("transaction").getString("status"));
        // Worked number: 0.995 − 0.5 = 0.495, and a further 0.005 brings it to 0.49.
        assertEquals(0, new BigDecimal("0.49").compareTo(server.state().balance(me().user_id, "eth")));
    }

    @Test
    public void withdrawalsOverTheBalanceOrWithoutAnAddressAreRefused() {
        MainActivity main = signUp("+44", "7700919008", "Kathleen");
        server.state().credit(me().user_id, "BTC", new BigDecimal("0.1"));
        CoinDetailsActivity details = openCoin(main, "BTC");
        click(details, R.id.withdraw);
        WithdrawAddressActivity address = follow(WithdrawAddressActivity.class);
        // An address of spaces only is refused with the hint as the field's error, and no screen
        // starts.
        type(address, R.id.cold_wallet_address, "   ");
        click(address, R.id.toolbar_text);
        assertEquals(address.getString(R.string.withdraw_address_hint), ((TextView) address.findViewById(R.id.cold_wallet_address)).getError().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());

        type(address, R.id.cold_wallet_address, "bc1qoutside0address");
        click(address, R.id.toolbar_text);
        WithdrawActivity withdraw = follow(WithdrawActivity.class);
        // The count of withdrawal requests is taken before the invalid attempts, so the later
        // equality proves none reached the server.
        waitFor("the fee", () -> text(withdraw, R.id.transfer_gas).startsWith("0.0005"));
        int withdrawals = server.calls("POST /v1/wallet/transfer/withdraw");
        // A lone "." gives no amount and is refused with the zero-amount error.
        type(withdraw, R.id.coin_count, ".");
        click(withdraw, R.id.withdraw_do);
        assertEquals(withdraw.getString(R.string.error_coin_count0), ((TextView) withdraw.findViewById(R.id.coin_count)).getError().toString());
        // 0.1 and the fee is more than the balance
        type(withdraw, R.id.coin_count, "0.1");
        click(withdraw, R.id.withdraw_do);
        assertEquals(withdraw.getString(R.string.redp_insufficient_balance), ((TextView) withdraw.findViewById(R.id.coin_count)).getError().toString());
        assertNull(shown(withdraw, PayConfirmDialog.class));
        // Neither refused attempt sent a withdrawal request.
        assertEquals(withdrawals, server.calls("POST /v1/wallet/transfer/withdraw"));
        assertEquals(0, new BigDecimal("0.1").compareTo(server.state().balance(me().user_id, "btc")));
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndNothingMoves() {
        MainActivity main = signUp("+44", "7700919009", "John");
        setPayPassword(main, "+447700919009", "112233");
        server.state().credit(me().user_id, "BTC", BigDecimal.ONE);
        WithdrawActivity withdraw = openWithdraw(main, "bc1qoutside0address");
        type(withdraw, R.id.coin_count, "0.2");
        confirmPayment(withdraw);
        PaymentPwdDialog pin = waitForDialog(withdraw, PaymentPwdDialog.class);
        // The PIN in reverse is wrong: the server's refusal shows as a toast and the dialog's tip
        // shows the password error.
        pressDigits(pin.codeInput, "332211");
        waitFor("the refusal", () -> "wrong pay password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(withdraw.getString(R.string.password_error), text(pin.pwdTip));
        assertEquals(0, BigDecimal.ONE.compareTo(server.state().balance(me().user_id, "btc")));
        // An empty account log shows nothing was booked for the refused withdrawal.
        assertTrue(server.state().accountLog(me().user_id).isEmpty());
    }

    @Test
    public void aWebOrderWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
        String merchant = server.addUser("+447700919910", null, "Shop");
        JsonObject partner = partner("Game Shop", merchant);
        // A second partner with its own secret, used to sign with the wrong key for the first
        // partner's number.
        JsonObject other = partner("Other", merchant);
        MainActivity main = signUp("+44", "7700919010", "Tony");
        server.state().credit(me().user_id, "BTC", BigDecimal.ONE);
        String orderNo = createOrder(partner, "A-1", "btc", "0.01", "btc").getOrder().getOrder_no();
        String partnerNo = partner.get("partner_no").getAsString();
        WebActivity web = openPartnerPage(main, "Game Shop");

        // Signed with the other partner's secret but naming the first partner, so the server
        // refuses the signature.
        JSONObject config = bridge(web, "config", signed(other, "sign", "partner_no", partnerNo));
        assertEquals("failure", config.getString("status"));
        assertEquals("the partner's signature does not verify", config.getString("msg"));
        // After a failed config, getLoginUserInfo fails too, with no permission dialog.
        bridgeCall(web, "getLoginUserInfo", "{}");
        assertEquals("failure", answer(web).getString("status"));

        bridgeCall(web, "pay", signed(other, "signture", "partner_no", partnerNo, "order_no", orderNo));
        waitFor("the refusal", () -> "the partner's signature does not verify".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("failure", answer(web).getString("status"));
        // No payment dialog opens and the balance stays whole.
        assertNull(shown(web, PaymentDialog.class));
        assertEquals(0, BigDecimal.ONE.compareTo(server.state().balance(me().user_id, "btc")));
    }

    // ---- helpers of this area ----

    /** BTC ▸ Withdraw ▸ the address typed ▸ the withdraw screen, once the fee is in. */
    private static WithdrawActivity openWithdraw(MainActivity main, String to) {
        // Only a fee starting 0.0005 is awaited, so this helper is written for BTC.
        click(openCoin(main, "BTC"), R.id.withdraw);
        WithdrawAddressActivity address = follow(WithdrawAddressActivity.class);
        type(address, R.id.cold_wallet_address, to);
        click(address, R.id.toolbar_text);
        WithdrawActivity withdraw = follow(WithdrawActivity.class);
        waitFor("the fee", () -> text(withdraw, R.id.transfer_gas).startsWith("0.0005"));
        return withdraw;
    }

    /** Withdraw ▸ the confirm sheet ▸ confirm. */
    private static void confirmPayment(WithdrawActivity withdraw) {
        click(withdraw, R.id.withdraw_do);
        // Taps the confirm button in the confirmation sheet the withdraw button shows.
        tap(shown(withdraw, PayConfirmDialog.class).requireView().findViewById(R.id.confirm));
    }

    /** A partner whose page the Discovery tab lists (from the next start of the main screen on), taking its payments to the user merchant. */
    private static JsonObject partner(String name, String merchant) {
        // Spaces in the name become underscores in the page URL, e.g. "A B" gives /shop/A_B.html;
        // openPartnerPage checks the same URL, so both must change together.
        return chain("/partner/register", "name", name, "user_id", merchant, "url", server.baseUrl() + "/shop/" + name.replace(' ', '_') + ".html");
    }

    /** Discovery ▸ the partner's page. */
    private static WebActivity openPartnerPage(MainActivity main, String name) {
        click(main, R.id.discovery);
        RecyclerView links = shown(main, DiscoveryFragment.class).recyclerView;
        waitFor("the partner's link", () -> row(links, name) != null);
        clickRow(links, name);
        WebActivity web = follow(WebActivity.class);
        // The WebView must have loaded the partner's registered URL.
        assertEquals(server.baseUrl() + "/shop/" + name.replace(' ', '_') + ".html", shadowOf(web.webView).getLastLoadedUrl());
        return web;
    }

    /** The partner's server creates an order (or, with type entrust_deposit, a deposit) through PayService.createOrder, signed with its secret. */
    private static PayOrderResponse createOrder(JsonObject partner, String partnerOrderNo, String coin, String amount, String allowCoinsOrType) {
        // The entrust_deposit type switches both the signed fields and the request's arguments.
        boolean deposit = allowCoinsOrType.equals("entrust_deposit");
        Map<String, String> fields = new TreeMap<>();
        fields.put("partner_order_no", partnerOrderNo);
        fields.put("coin", coin);
        fields.put("amount", amount);
        fields.put("api_key", partner.get("api_key").getAsString());
        // The signed field is "type" for a deposit and "allow_coins" for an order, matching the
        // arguments passed below so the server can rebuild the same string.
        fields.put(deposit ? "type" : "allow_coins", allowCoinsOrType);
        // Arguments passed as null are not among the signed fields, so the signature covers only
        // the five fields in the map.
        return APIClient.getInstance().createService(PayService.class)
                .createOrder(partnerOrderNo, coin, amount, deposit ? null : allowCoinsOrType, null, fields.get("api_key"),
                        sign(partner.get("secret").getAsString(), fields), deposit ? "entrust_deposit" : null, null, null)
                .blockingFirst().getData();
    }

    /** The page's args: the fields with a timestamp and nonce, signed by the partner's secret under the given key. */
    private static String signed(JsonObject partner, String signKey, String... fields) throws Exception {
        Map<String, String> map = new TreeMap<>();
        // Fields come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < fields.length; i += 2) map.put(fields[i], fields[i + 1]);
        // The timestamp is in seconds, and the nonce from nanoTime differs on each call.
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("nonce", "n" + System.nanoTime());
        String signature = sign(partner.get("secret").getAsString(), map);
        // The signature is added after signing, so it is not part of the signed string.
        JSONObject args = new JSONObject(map);
        args.put(signKey, signature);
        return args.toString();
    }

    /** The partner's signature: hex HMAC-SHA256 of the fields as k=v sorted by name, joined with &. */
    private static String sign(String secret, Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts by name whatever the caller's map, e.g. coin=btc and
        // amount=0.01 give "amount=0.01&coin=btc".
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            // No separator goes before the first pair; an empty value still gives "name=".
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            // Each byte as two lowercase hex digits: the 32-byte HMAC-SHA256 gives 64 characters.
            for (byte b : mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            // Checked crypto exceptions become an AssertionError so the test fails with the cause.
            throw new AssertionError(e);
        }
    }

    /** The page's script calls invoke({sdkname, args}) through the DSBridge stand-in with a callback. */
    private static void bridgeCall(WebActivity web, String sdkname, String args) throws Exception {
        // The object the page registered under "_dsbridge" is looked up on the WebView's shadow
        // and its call(String, String) method is invoked by reflection.
        Object bridge = shadowOf(web.webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets the method be invoked even when the bridge class is not public.
        call.setAccessible(true);
        JSONObject data = new JSONObject().put("sdkname", sdkname).put("args", args);
        // Each call gets a new callback name cb1, cb2 and so on; args stays a JSON string nested
        // inside data.
        call.invoke(bridge, "invoke", new JSONObject().put("data", data).put("_dscbstub", "cb" + (++callbacks)).toString());
    }

    /**
     * Shared by all calls and only ever incremented, so each name is unique and the latest is the
     * one answer waits for.
     */
    private static int callbacks;

    /** The answer the page's callback of the last call got, once it comes: {status, msg, data}. */
    private static JSONObject answer(WebActivity web) throws Exception {
        // Only the last evaluated script is searched, so a later script would hide the answer to
        // this call.
        String name = "cb" + callbacks + "(";
        waitFor("the page's answer", () -> {
            String js = shadowOf(web.webView).getLastEvaluatedJavascript();
            return js != null && js.contains(name);
        });
        String js = shadowOf(web.webView).getLastEvaluatedJavascript();
        // The text between "cbN(" and the first ".data);" is a JSON object whose data field is
        // itself a JSON string, so it is parsed twice.
        String ret = js.substring(js.indexOf(name) + name.length(), js.indexOf(".data);"));
        return new JSONObject(new JSONObject(ret).getString("data"));
    }

    /**
     * Calls and waits for the answer in one step, for calls that answer without further UI.
     */
    private static JSONObject bridge(WebActivity web, String sdkname, String args) throws Exception {
        bridgeCall(web, sdkname, args);
        return answer(web);
    }

    /** The outside callers of the stand-in (the chain, a partner's sign-up) post a form; returns the answer's data. */
    private static JsonObject chain(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name, value pairs, as in signed.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).post(form.build()).build()).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // The answer must carry code 0, and the whole body is the failure message otherwise.
            assertEquals(body.toString(), 0, body.get("code").getAsInt());
            return body.get("data").getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text((TextView) activity.findViewById(id));
    }

    /** The text of the view with this id in the first list row that has one. */
    private static String rowText(WalletHomeActivity home, int id) {
        // findViewById on the list returns the first match in depth-first order, i.e. in the first
        // row that has the view.
        return text((TextView) home.recyclerView.findViewById(id));
    }

    /** The row (a direct child of the list) holding a text view that shows exactly text; with "" the row with no text at all. */
    private static View row(View list, String text) {
        RecyclerView recycler = list instanceof RecyclerView ? (RecyclerView) list : find(list);
        // Idling the main looper runs pending adapter updates before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring 720 px wide and up to 4000 px tall and laying out makes the rows exist as
        // children; rows that do not fit are not searched.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 720, recycler.getMeasuredHeight());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            // Empty text selects the first row with no shown text other than in an input field.
            if (text.isEmpty() ? !hasText(child) : hasText(child, text)) return child;
        }
        return null;
    }

    /**
     * Depth-first search for the first RecyclerView under root, or null if there is none.
     */
    private static RecyclerView find(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) root).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String... text) {
        if (view instanceof TextView) {
            String s = ((TextView) view).getText().toString();
            // Without a text argument any non-empty TextView except an EditText counts; with one,
            // the text must match exactly.
            return text.length == 0 ? !s.isEmpty() && !(view instanceof EditText) : s.equals(text[0]);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void clickRow(View list, String text) {
        View row = row(list, text);
        // Fails naming the text of the missing row before tapping it.
        assertNotNull("no row " + text, row);
        tap(row);
    }
}
