/*
 * Robolectric tests that drive the app's OTC screens end to end. Each test signs a user up and
 * seeds a second party, its ads or its payment methods through calls made in that party's session.
 * It then taps through the activities and dialogs and checks both the views and the server's
 * state: balances, ad volumes, statuses and socket frames. When a screen is started for a result,
 * the test takes the started intent from the application shadow, builds the target activity by
 * hand and feeds its result back with receiveResult, because Robolectric does not deliver results
 * between activities by itself. Asynchronous work is awaited with waitFor and by idling the main
 * looper. The helpers find rows in RecyclerViews by forcing a tall layout, match socket frames by
 * their type field, and press the confirm and alert buttons of the dialogs.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisania.prisania.chat.user.OTCChatActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.otc.OTCBuyConfirmDialog;
import com.prisania.prisania.otc.OTCBuySellActivity;
import com.prisania.prisania.otc.OTCCurrencyListActivity;
import com.prisania.prisania.otc.OTCMainActivity;
import com.prisania.prisania.otc.OTCOnlineSwitchDialog;
import com.prisania.prisania.otc.OTCOrderConfirmDialog;
import com.prisania.prisania.otc.OTCOrderCreateActivity;
import com.prisania.prisania.otc.OTCOrderDetailsActivity;
import com.prisania.prisania.otc.OTCPaidConfirmDialog;
import com.prisania.prisania.otc.OTCPaymentActivity;
import com.prisania.prisania.otc.OTCPaymentAddActivity;
import com.prisania.prisania.otc.OTCPaymentBottomDialog;
import com.prisania.prisania.otc.OTCPaymentDetailsDialog;
import com.prisania.prisania.otc.OTCTXDetailsActivity;
import com.prisania.prisania.otc.OTCTXListActivity;
import com.prisania.prisania.otc.OTCancelConfirmDialog;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.wallet.coin.CoinDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * OTC trading, reached from the Discovery tab, against the stand-in's ads and trades; the other
 * side of each trade (a merchant with an ad, or a buyer) is a second user of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OtcTest extends AppDriver {

    /**
     * A new order on the user's own ad reaches the app as a socket frame; when that frame is
     * passed to MainActivity as the message extra of a new intent, the app should open the OTC
     * screen and then the trade's chat.
     */
    @Test
    public void openOtcFromDiscoveryAndANewOrderPushOpensItsTrade() {
        // The signed-up user's session owns the ad below: ad() credits 100 USDT because the fresh
        // balance is zero, and it sells 50 at price 7 CNY with limits of 10 to 350.
        MainActivity main = signUp("+44", "7700900201", "Ada");
        String book = ad(sid(), account(sid(), "+447700900201", "Ada Lee"), "100", "7", "50", "10", "350");
        // The frame list is taken before the second user buys, so the order-create frame can only
        // come from that purchase.
        List<String> frames = framesOf(sid());
        OTCMainActivity otc = openOtc(main);
        // openOtc lands on the transactions tab, which is page 1 of the pager.
        assertTrue(otc.tabTx.isSelected());
        assertEquals(1, otc.viewPager.getCurrentItem());

        // A second session buys 10 USDT straight through the API, without the UI, so the first
        // user only learns of it by the push.
        String bob = signInElsewhere("+447700900202", "Bob");
        callAs(bob, "POST /v1/ootc/ccorder/create", "book_id", book, "volume", "10");
        waitFor("the new order frame", () -> frame(frames, "ootc_order_create") != null);
        // The raw frame string is handed over as the message extra, just as a notification tap
        // would pass it back into MainActivity.
        main.onNewIntent(new Intent(app(), MainActivity.class).putExtra("message", frame(frames, "ootc_order_create")));
        OTCMainActivity pushed = follow(OTCMainActivity.class);
        // The main looper's clock moves on 200 ms so any delayed work on the pushed screen runs
        // before the chat it starts is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(pushed.tabTx.isSelected());
        OTCChatActivity chat = next(OTCChatActivity.class);
        // The expected order number is read from the frame rather than from the API response, so
        // the chat title is checked against what the push carried.
        String orderNo = frameOrder(frames, "ootc_order_create").get("order_no").getAsString();
        assertEquals("ID " + orderNo, chat.toolbarTitle.getText().toString());
        assertEquals(chat.getString(R.string.status_waiting_paid), chat.txStatus.getText().toString());
        assertEquals("Bob", chat.targetName.getText().toString());
        // 10 USDT at 7 CNY each gives 70 CNY.
        assertEquals("70 CNY", chat.txTotalPrice.getText().toString());
    }

    /**
     * Walks the market in the default tender and in USD, then switches the user offline and back
     * and checks that the user's own ad leaves the public USD list and returns to it.
     */
    @Test
    public void browseTheMarketInEachTenderThenGoOfflineAndOnline() {
        MainActivity main = signUp("+44", "7700900211", "Ada");
        String fay = merchant("+447700900212", "Fay");
        // The merchant already holds 1000 USDT, so none of its three ads credits more; this one is
        // priced in CNY, and the next two pass usd as the tender.
        ad(fay, method(fay), "1000", "6.8", "100", "70", "700");
        ad(fay, method(fay), "1000", "1.02", "100", "10", "100", "usd");
        ad(fay, method(fay), "1000", "1.01", "100", "10", "100", "usd");
        // The user's own USD ad at 1.05 is the dearest of the three USD ads, so the list should
        // show it last.
        String mine = ad(sid(), account(sid(), "+447700900211", "Ada Lee"), "100", "1.05", "50", "10", "50", "usd");
        OTCMainActivity otc = openOtc(main);
        click(otc, R.id.tab_market);
        View market = otc.marketFragment.getView();
        // With no tender picked, the market shows the CNY ads, so the 6.8 row must be the
        // merchant's CNY ad.
        View cny = row(market, "6.8");
        assertEquals("Fay", ((TextView) cny.findViewById(R.id.seller_name)).getText().toString());
        assertEquals("CNY", ((TextView) cny.findViewById(R.id.currency)).getText().toString());

        click(otc, R.id.otc_title);
        // The title opens a bottom sheet of tenders, and picking USD reloads the market.
        row(shown(otc, CommonBottomDialog.class).getView(), "US Dollar (USD)").performClick();
        // The wait is over only when three rows show and the first is 1.01, so a list still
        // holding the CNY ads can't pass; the rows are expected in rising price order: 1.01, 1.02,
        // 1.05.
        waitFor("the USD ads", () -> rows(market) == 3 && "1.01".equals(text(rows(market, 0), R.id.price)));
        assertEquals("USD", otc.otcTitle.getText().toString());
        assertEquals("1.02", ((TextView) rows(market, 1).findViewById(R.id.price)).getText().toString());
        assertEquals("Ada", ((TextView) rows(market, 2).findViewById(R.id.seller_name)).getText().toString());

        assertEquals(otc.getString(R.string.otc_online), otc.marketFragment.onlineDes.getText().toString());
        switchOnline(otc, R.id.offline_layout);
        waitFor("offline", () -> otc.getString(R.string.otc_offline).equals(otc.marketFragment.onlineDes.getText().toString()));
        // Going offline is checked on the server as well: the index reports that the user no
        // longer accepts orders, and the own ad is paused.
        assertFalse(callAs(sid(), "GET /v1/ootc/index").getAsJsonObject().get("is_accept_order").getAsBoolean());
        assertEquals("pause", book(fay, mine).get("status").getAsString());
        // Seen from the merchant's session, the USD market drops from 3 ads to 2 while the user's
        // paused ad is hidden.
        assertEquals(2, market(fay, "usd").size());
        switchOnline(otc, R.id.online_layout);
        waitFor("online", () -> otc.getString(R.string.otc_online).equals(otc.marketFragment.onlineDes.getText().toString()));
        assertEquals(3, market(fay, "usd").size());
    }

    /**
     * Buys 20 USDT from a merchant's ad through the UI and checks the chat, the merchant's socket
     * frame and the ad's remaining volume.
     */
    @Test
    public void buyFromAMarketAd() {
        MainActivity main = signUp("+44", "7700900221", "Ada");
        String bob = merchant("+447700900222", "Bea");
        String book = ad(bob, method(bob), "1000", "7", "100", "70", "700");
        List<String> bobFrames = framesOf(bob);
        OTCChatActivity chat = buy(main, "Bea", "20");
        assertEquals(chat.getString(R.string.waiting_to_pay), chat.txStatus.getText().toString());
        // merchant() names the bank account after the merchant with Stone appended, and that
        // account name is what the chat shows.
        assertEquals("Bea Stone", chat.targetName.getText().toString());
        // 20 USDT at 7 CNY each gives 140 CNY.
        assertEquals("140 CNY", chat.txTotalPrice.getText().toString());
        waitFor("the merchant told", () -> frame(bobFrames, "ootc_order_create") != null);
        assertEquals(chat.tx.getOrder_no(), frameOrder(bobFrames, "ootc_order_create").get("order_no").getAsString());
        // The ad offered 100, and 20 are now held by the open trade, so 80 remain waiting;
        // compareTo ignores the scale the JSON number comes back with.
        assertEquals(0, new BigDecimal("80").compareTo(book(bob, book).get("volume_waiting").getAsBigDecimal()));
    }

    /**
     * The buyer chats, opens the merchant's payment details, marks the trade paid, and the
     * merchant confirms it through the API.
     */
    @Test
    public void settleATradeAsTheBuyerThroughItsChat() {
        MainActivity main = signUp("+44", "7700900231", "Ada");
        String ada = DataCenter.getInstance().getUser().getUser_id();
        String bob = merchant("+447700900232", "Cal");
        // The merchant's user id is needed later to read its balance from the server state.
        String bobId = server.state().session(bob).userId;
        ad(bob, method(bob), "1000", "7", "100", "70", "700");
        List<String> bobFrames = framesOf(bob);
        OTCChatActivity chat = buy(main, "Cal", "20");
        String orderNo = chat.tx.getOrder_no();
        // Messages are only sent after the chat has loaded its history and gone online; otherwise
        // the merchant's message could arrive before the screen is listening.
        waitFor("the trade chat's history", () -> chat.online);

        callAs(bob, "POST /v1/ootc/message/create", "order_no", orderNo, "text", "Pay to my ICBC card");
        waitFor("the merchant's message", () -> withText(chat.recyclerView, "Pay to my ICBC card") != null);
        chat.inputText.setText("Paying now");
        click(chat, R.id.input_send);
        // The message counts as sent once the merchant's socket gets an ootc_message frame; the
        // list call below then checks the stored text.
        waitFor("my message sent", () -> frame(bobFrames, "ootc_message") != null);
        JsonArray messages = callAs(bob, "GET /v1/ootc/message/list", "order_no", orderNo).getAsJsonObject().getAsJsonArray("messages");
        assertEquals("Paying now", messages.get(0).getAsJsonObject().get("text").getAsString());

        click(chat, R.id.payment_details);
        OTCPaymentBottomDialog methods = waitShown(chat, OTCPaymentBottomDialog.class);
        // Payment methods are listed as bank name, number and account name joined by slashes.
        row(methods.getView(), "ICBC/6222000011112222/Cal Stone").performClick();
        OTCPaymentDetailsDialog details = waitShown(chat, OTCPaymentDetailsDialog.class);
        assertEquals("6222000011112222", details.paymentValue1.getText().toString());

        click(chat, R.id.tx_confirm);
        confirm(chat, OTCPaidConfirmDialog.class);
        // Once paid, the buyer's chat waits for the merchant to confirm receipt.
        waitFor("paid", () -> chat.getString(R.string.waiting_confirm_paid).equals(chat.txStatus.getText().toString()));
        waitFor("the merchant told", () -> frame(bobFrames, "ootc_order_paid") != null);
        callAs(bob, "POST /v1/ootc/order/confirm", "order_id", chat.tx.getOrder_id());
        waitFor("done", () -> chat.getString(R.string.have_done).equals(chat.txStatus.getText().toString()));
        assertEquals(chat.getString(R.string.ccorder_done_toast), ShadowToast.getTextOfLatestToast());
        // The buyer ends with the 20 USDT bought.
        assertEquals(0, new BigDecimal("20").compareTo(server.state().balance(ada, "usdt")));
        // The merchant's 1000 drop to 979.96, which is 0.04 below 1000 minus 20; 0.04 is 0.2% of
        // the 20 traded, the same share as the 0.02 in the merchant test below.
        assertEquals(0, new BigDecimal("979.96").compareTo(server.state().balance(bobId, "usdt")));
        // the sheet and the details, open when the screen is re-created (a rotation), close
        assertNotNull(shown(chat, OTCPaymentDetailsDialog.class));
        // rotate re-creates the activity, and the sheet and details dialog that were open must not
        // come back on the new instance.
        OTCChatActivity rotated = rotate(chat);
        assertNull(shown(rotated, OTCPaymentBottomDialog.class));
        assertNull(shown(rotated, OTCPaymentDetailsDialog.class));
    }

    /**
     * Here the user is the merchant: a buyer orders from the user's ad, the open OTC screen shows
     * an alert with a toast, and answering yes opens the chat where the user confirms the payment.
     */
    @Test
    public void settleATradeAsTheMerchantFromTheNewOrderAlert() {
        MainActivity main = signUp("+44", "7700900241", "Ada");
        String ada = DataCenter.getInstance().getUser().getUser_id();
        String book = ad(sid(), account(sid(), "+447700900241", "Ada Lee"), "100", "7", "50", "10", "350");
        OTCMainActivity otc = openOtc(main);
        String bob = signInElsewhere("+447700900242", "Bob");
        // The order object of the create response gives both the ccorder_id used to mark it paid
        // and the order_no used to load it at the end.
        JsonObject trade = callAs(bob, "POST /v1/ootc/ccorder/create", "book_id", book, "volume", "10").getAsJsonObject().getAsJsonObject("order");
        // The alert is looked for on the OTC screen that is already open; no intent is injected,
        // unlike the first test.
        waitFor("the new order alert", () -> shown(otc, CommonAlertDialog.class) != null);
        assertEquals(otc.getString(R.string.toast_new_tx), ShadowToast.getTextOfLatestToast());
        yes(otc);
        OTCChatActivity chat = follow(OTCChatActivity.class);
        assertEquals(chat.getString(R.string.status_waiting_paid), chat.txStatus.getText().toString());
        assertEquals("Bob", chat.targetName.getText().toString());

        callAs(bob, "POST /v1/ootc/ccorder/set_paid", "ccorder_id", trade.get("ccorder_id").getAsString());
        waitFor("paid", () -> chat.getString(R.string.status_paid).equals(chat.txStatus.getText().toString()));
        click(chat, R.id.tx_confirm);
        confirm(chat, OTCPaidConfirmDialog.class);
        // After the merchant confirms, the chat closes itself.
        waitFor("the trade settled", chat::isFinishing);
        assertEquals(chat.getString(R.string.received_money), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BigDecimal("10").compareTo(server.state().balance(server.state().session(bob).userId, "usdt")));
        // The user's 100 USDT drop to 89.98: 10 go to the buyer and 0.02 more is taken, 0.2% of
        // the 10 traded.
        assertEquals(0, new BigDecimal("89.98").compareTo(server.state().balance(ada, "usdt")));
        assertEquals("done", callAs(bob, "GET /v1/ootc/order/load", "order_no", trade.get("order_no").getAsString())
                .getAsJsonObject().getAsJsonObject("order").get("status").getAsString());
    }

    /**
     * The buyer cancels an unpaid trade; the cancel dialog needs its checkbox ticked first, and
     * the held volume goes back to the ad.
     */
    @Test
    public void theBuyerCancelsAnUnpaidTrade() {
        MainActivity main = signUp("+44", "7700900251", "Ada");
        String bob = merchant("+447700900252", "Dan");
        String book = ad(bob, method(bob), "1000", "7", "100", "70", "700");
        OTCChatActivity chat = buy(main, "Dan", "20");
        // In the unpaid state the appeal button opens the cancel dialog.
        click(chat, R.id.tx_appeal);
        OTCancelConfirmDialog cancel = waitShown(chat, OTCancelConfirmDialog.class);
        tap(cancel.getView().findViewById(R.id.confirm));
        // Confirming with the box unticked must leave the dialog on screen.
        assertNotNull("the cancel needs the box ticked", shown(chat, OTCancelConfirmDialog.class));
        tap(cancel.getView().findViewById(R.id.checkbox));
        confirm(chat, OTCancelConfirmDialog.class);
        waitFor("cancelled", () -> chat.getString(R.string.have_canceled).equals(chat.txStatus.getText().toString()));
        // The 20 held by the cancelled trade return to the ad, so its waiting volume is back to
        // the full 100.
        assertEquals(0, new BigDecimal("100").compareTo(book(bob, book).get("volume_waiting").getAsBigDecimal()));
    }

    /**
     * Publishes a USD ad through the form, finds it under the user's ads, edits its price and
     * closes it.
     */
    @Test
    public void publishEditAndCloseMyAd() {
        MainActivity main = signUp("+44", "7700900261", "Ada");
        String ada = DataCenter.getInstance().getUser().getUser_id();
        account(sid(), "+447700900261", "Ada Lee");
        // The 100 USDT credited cover the 50 the ad will offer.
        server.state().credit(ada, "usdt", new BigDecimal("100"));
        OTCMainActivity otc = openOtc(main);
        OTCOrderCreateActivity create = openCreate(otc);
        click(create, R.id.receive_currency);
        // The tender list is started for a result, so it is built from the started intent and its
        // result is passed back to the form by hand.
        Intent tenderIntent = shadowOf(app()).getNextStartedActivity();
        OTCCurrencyListActivity tenders = Robolectric.buildActivity(OTCCurrencyListActivity.class, tenderIntent).setup().get();
        row(tenders.recyclerView, "US Dollar (USD)").performClick();
        shadowOf(create).receiveResult(tenderIntent, shadowOf(tenders).getResultCode(), shadowOf(tenders).getResultIntent());
        assertEquals("US Dollar (USD)", create.receiveCurrency.getText().toString());
        assertEquals("USD", create.priceUnit.getText().toString());
        fillAd(create, "1.01", "50", "10", "50");
        // The first post without payment methods opens the picker instead of the confirm dialog,
        // so pickMethods runs before the real post.
        pickMethods(create);
        click(create, R.id.otc_order_post);
        confirm(create, OTCOrderConfirmDialog.class);
        waitFor("the ad published", create::isFinishing);
        assertEquals(create.getString(R.string.trade_order_created), ShadowToast.getTextOfLatestToast());

        click(otc, R.id.tab_my_order);
        View orders = otc.orderFragment.getView();
        waitFor("my ad", () -> rows(orders) == 1);
        // The row shows the ad's id after three leading characters, which substring(3) strips so
        // the id can be loaded from the server at the end.
        String bookId = ((TextView) rows(orders, 0).findViewById(R.id.order_id)).getText().toString().substring(3);
        assertEquals(otc.getString(R.string.otc_online), ((TextView) rows(orders, 0).findViewById(R.id.order_status)).getText().toString());
        rows(orders, 0).performClick();
        OTCOrderDetailsActivity details = follow(OTCOrderDetailsActivity.class);
        // The details screen loads the ad asynchronously; the wait ends once the server has seen
        // the load call, and the idle lets its response reach the views.
        waitFor("the ad's details", () -> server.calls("GET /v1/ootc/book/load") > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.01 USD", details.orderUnitPrice.getText().toString());

        click(details, R.id.toolbar_text);
        Intent editIntent = shadowOf(app()).getNextStartedActivity();
        OTCOrderCreateActivity edit = Robolectric.buildActivity(OTCOrderCreateActivity.class, editIntent).setup().get();
        // The edit form is the same activity as the create form; it is ready once its info is
        // loaded, and it comes filled with the ad's volume.
        waitFor("the ad's form", () -> edit.info != null);
        assertEquals("50", edit.amountInput.getText().toString());
        type(edit, R.id.price_input, "1.02");
        click(edit, R.id.otc_order_post);
        confirm(edit, OTCOrderConfirmDialog.class);
        waitFor("the ad changed", edit::isFinishing);
        // Handing the details screen an OK result is what makes it reload and show the new price.
        shadowOf(details).receiveResult(editIntent, Activity.RESULT_OK, null);
        waitFor("the new price", () -> "1.02 USD".equals(details.orderUnitPrice.getText().toString()));

        click(details, R.id.close_order);
        yes(details);
        waitFor("the ad closed", () -> details.getString(R.string.trade_order_canceled).equals(details.orderStatus.getText().toString()));
        // Closing the ad on the details screen sets its server status to close.
        assertEquals("close", book(sid(), bookId).get("status").getAsString());
    }

    /**
     * Two trades on the user's ad, one confirmed and one open, show up under ongoing and done, and
     * both appear in the ad's own trade list.
     */
    @Test
    public void listMyTradesAndOpenThemFromMyAd() {
        MainActivity main = signUp("+44", "7700900271", "Ada");
        String book = ad(sid(), account(sid(), "+447700900271", "Ada Lee"), "100", "7", "50", "10", "350");
        String bob = signInElsewhere("+447700900272", "Bob");
        JsonObject first = callAs(bob, "POST /v1/ootc/ccorder/create", "book_id", book, "volume", "10").getAsJsonObject().getAsJsonObject("order");
        JsonObject second = callAs(bob, "POST /v1/ootc/ccorder/create", "book_id", book, "volume", "5").getAsJsonObject().getAsJsonObject("order");
        // The user confirms the first trade as the ad owner, so it moves to done while the 5 USDT
        // trade stays ongoing.
        callAs(sid(), "POST /v1/ootc/order/confirm", "order_id", first.get("order_id").getAsString());
        OTCMainActivity otc = openOtc(main);
        View ongoing = otc.txFragment.fragments.get(0).getView();
        waitFor("the ongoing trade", () -> rows(ongoing) == 1);
        assertEquals("ID " + second.get("order_no").getAsString(), ((TextView) rows(ongoing, 0).findViewById(R.id.tx_id)).getText().toString());
        assertEquals(otc.getString(R.string.status_waiting_paid), ((TextView) rows(ongoing, 0).findViewById(R.id.tx_status)).getText().toString());

        // The second page of the trade pager holds the done trades; the idle lets its fragment
        // create its view.
        otc.txFragment.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View done = otc.txFragment.fragments.get(1).getView();
        waitFor("the done trade", () -> rows(done) == 1);
        rows(done, 0).performClick();
        OTCTXDetailsActivity details = follow(OTCTXDetailsActivity.class);
        assertEquals("10 USDT", details.txAmount.getText().toString());
        assertEquals("Bob", details.targetName.getText().toString());
        // The trade details show the ad's bank method as a bracketed type label followed by bank,
        // number and account name on separate lines.
        assertNotNull(withText(details.container, "[" + details.getString(R.string.bank_text) + "]\nICBC\n6222000011112222\nAda Lee"));

        click(otc, R.id.tab_my_order);
        waitFor("my ad", () -> rows(otc.orderFragment.getView()) == 1);
        rows(otc.orderFragment.getView(), 0).performClick();
        OTCOrderDetailsActivity ad = follow(OTCOrderDetailsActivity.class);
        click(ad, R.id.order_tx_list);
        OTCTXListActivity trades = follow(OTCTXListActivity.class);
        // Both trades of the ad are listed, with the later one (the second order) at index 0.
        waitFor("the ad's trades", () -> rows(trades.container) == 2);
        assertEquals("ID " + second.get("order_no").getAsString(), ((TextView) rows(trades.container, 0).findViewById(R.id.tx_id)).getText().toString());
    }

    /**
     * Adds, edits and deletes a bank method through the form, checks that editing a wechat method
     * without a new picture keeps its QR image id, then opens a coin from the balances tab.
     */
    @Test
    public void addEditAndDeleteMyPaymentMethodsAndOpenACoin() throws IOException {
        MainActivity main = signUp("+44", "7700900281", "Ada");
        String phone = "+447700900281";
        server.state().credit(DataCenter.getInstance().getUser().getUser_id(), "usdt", new BigDecimal("12"));
        OTCMainActivity otc = openOtc(main);
        click(otc, R.id.tab_my);
        // The my tab loads balances asynchronously; the 12 USDT credited earlier make a USDT entry
        // appear.
        waitFor("my balances", () -> withText(otc.myFragment.container, "USDT") != null);
        click(otc, R.id.set_payment_info);
        OTCPaymentActivity payments = follow(OTCPaymentActivity.class);
        click(payments, R.id.toolbar_more);
        Intent addIntent = shadowOf(app()).getNextStartedActivity();
        OTCPaymentAddActivity add = Robolectric.buildActivity(OTCPaymentAddActivity.class, addIntent).setup().get();
        type(add, R.id.text00, "ICBC");
        type(add, R.id.text11, "6222000011112222");
        type(add, R.id.text22, "Ada Lee");
        // Every create, edit and change of a method needs an SMS code, so enterCode runs before
        // each submit.
        enterCode(add, phone);
        click(add, R.id.toolbar_text);
        waitFor("the method added", add::isFinishing);
        // The payments list refreshes when it gets an OK result, which stands in for the add
        // screen returning to it.
        shadowOf(payments).receiveResult(addIntent, Activity.RESULT_OK, null);
        View method = row(payments.recyclerView, "ICBC/6222000011112222/Ada Lee");

        method.performClick();
        Intent editIntent = shadowOf(app()).getNextStartedActivity();
        OTCPaymentAddActivity edit = Robolectric.buildActivity(OTCPaymentAddActivity.class, editIntent).setup().get();
        assertEquals("ICBC", edit.text00.getText().toString());
        type(edit, R.id.text00, "HSBC");
        enterCode(edit, phone);
        click(edit, R.id.toolbar_text);
        // Saving an edit first asks for confirmation through an alert.
        yes(edit);
        waitFor("the method changed", edit::isFinishing);
        shadowOf(payments).receiveResult(editIntent, Activity.RESULT_OK, null);
        row(payments.recyclerView, "HSBC/6222000011112222/Ada Lee").performClick();
        Intent deleteIntent = shadowOf(app()).getNextStartedActivity();
        OTCPaymentAddActivity delete = Robolectric.buildActivity(OTCPaymentAddActivity.class, deleteIntent).setup().get();
        // Opening a saved method again gives the same form, which also offers delete.
        click(delete, R.id.payment_delete);
        yes(delete);
        waitFor("the method deleted", delete::isFinishing);
        // After the delete the server lists no methods for the user.
        assertEquals(0, callAs(sid(), "GET /v1/ootc/payment_method/list").getAsJsonObject().getAsJsonArray("methods").size());
        // a WeChat account edited without a new picture keeps its QR code
        String qr = ChatListTest.upload(sid(), "image", "qr.png", "Ada's QR code".getBytes(StandardCharsets.UTF_8));
        // The wechat method is created through the API with a fresh code, because the form's code
        // flow is not used here.
        callAs(sid(), "POST /v1/user/sms/token", "cellphone", phone, "use_for", "ootc.create_payment_method");
        callAs(sid(), "POST /v1/ootc/payment_method/create", "type", "wechat", "wechat_id", "ada_w", "wechat_realname", "Ada Lee",
                "wechat_qrcode_img_id", qr, "sms_token", server.lastCode(phone));
        // The OK result for the delete screen makes the payments list reload, and the reload also
        // picks up the wechat method created above.
        shadowOf(payments).receiveResult(deleteIntent, Activity.RESULT_OK, null);
        // A wechat method is listed as its id and real name joined by a slash.
        row(payments.recyclerView, "ada_w/Ada Lee").performClick();
        Intent wechatIntent = shadowOf(app()).getNextStartedActivity();
        OTCPaymentAddActivity wechat = Robolectric.buildActivity(OTCPaymentAddActivity.class, wechatIntent).setup().get();
        type(wechat, R.id.text00, "ada_wx");
        enterCode(wechat, phone);
        click(wechat, R.id.toolbar_text);
        yes(wechat);
        waitFor("the WeChat account changed", wechat::isFinishing);
        JsonObject kept = callAs(sid(), "GET /v1/ootc/payment_method/list").getAsJsonObject().getAsJsonArray("methods").get(0).getAsJsonObject();
        assertEquals("ada_wx", kept.get("wechat_id").getAsString());
        // Only the id was typed, and the server still holds the earlier QR image id.
        assertEquals(qr, kept.get("wechat_qrcode_img_id").getAsString());

        click(payments, R.id.toolbar_back);
        // The text view found is nested inside the balance row; the loop below climbs to the
        // direct child of the container, whose click opens the coin.
        View coinRow = withText(otc.myFragment.container, "USDT");
        while (coinRow.getParent() != otc.myFragment.container) coinRow = (View) coinRow.getParent();
        coinRow.performClick();
        CoinDetailsActivity coin = follow(CoinDetailsActivity.class);
        assertNotNull(coin);
    }

    @Test
    public void anAdOverTheBalanceIsRefused() {
        MainActivity main = signUp("+44", "7700900291", "Ada");
        String ada = DataCenter.getInstance().getUser().getUser_id();
        account(sid(), "+447700900291", "Ada Lee");
        server.state().credit(ada, "usdt", new BigDecimal("50"));
        OTCOrderCreateActivity create = openCreate(openOtc(main));
        fillAd(create, "7", "60", "70", "350");
        click(create, R.id.otc_order_post);
        assertEquals(create.getString(R.string.insufficient_balance_0), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        fillAd(create, "7", "50", "70", "350");
        pickMethods(create);
        click(create, R.id.otc_order_post);
        confirm(create, OTCOrderConfirmDialog.class);
        waitFor("the refusal", () -> "insufficient USDT balance".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        assertEquals(0, callAs(sid(), "GET /v1/ootc/book/list").getAsJsonObject().getAsJsonArray("books").size());
        assertEquals(0, new BigDecimal("50").compareTo(server.state().balance(ada, "usdt")));
    }

    @Test
    public void anAmountOutsideTheAdsLimitsIsRefused() {
        MainActivity main = signUp("+44", "7700900301", "Ada");
        String bob = merchant("+447700900302", "Eve");
        String book = ad(bob, method(bob), "1000", "7", "100", "70", "700");
        OTCBuySellActivity buy = openAd(main, "Eve");
        type(buy, R.id.volume_input, ".");
        assertEquals("a lone point counts as nothing", "", buy.amountInput.getText().toString());
        type(buy, R.id.volume_input, "5");
        assertEquals("35", buy.amountInput.getText().toString());
        click(buy, R.id.otc_post);
        confirm(buy, OTCBuyConfirmDialog.class);
        waitFor("the refusal", () -> "the amount must be between 70 and 700 CNY".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertEquals(0, new BigDecimal("100").compareTo(book(bob, book).get("volume_waiting").getAsBigDecimal()));
    }

    @Test
    public void anEmptyPaymentAccountIsRefused() {
        MainActivity main = signUp("+44", "7700900311", "Ada");
        OTCMainActivity otc = openOtc(main);
        click(otc, R.id.tab_my);
        click(otc, R.id.set_payment_info);
        OTCPaymentActivity payments = follow(OTCPaymentActivity.class);
        click(payments, R.id.toolbar_more);
        OTCPaymentAddActivity add = follow(OTCPaymentAddActivity.class);
        type(add, R.id.text00, "ICBC");
        type(add, R.id.text22, "Ada Lee");
        type(add, R.id.sms_code_input, "123456");
        int creates = server.calls("POST /v1/ootc/payment_method/create");
        click(add, R.id.toolbar_text);
        assertNotNull(add.text11.getError());
        assertFalse(add.isFinishing());
        assertEquals(creates, server.calls("POST /v1/ootc/payment_method/create"));
    }

    // ---- helpers ----

    /** Discovery ▸ OTC: the OTC screen, on its transactions tab as the link asks. */
    private static OTCMainActivity openOtc(MainActivity main) {
        // The OTC entry is a row of a list on the discovery tab, found by its text under the
        // activity content.
        click(main, R.id.discovery);
        row(main.findViewById(android.R.id.content), "OTC").performClick();
        OTCMainActivity otc = follow(OTCMainActivity.class);
        // Advancing the clock by 200 ms runs work the screen posts with a short delay; the wait
        // after it ends once the OTC index has loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor("the OTC index", () -> otc.otcInfo != null);
        return otc;
    }

    /** OTC ▸ market ▸ the merchant's ad: the buying screen, loaded. */
    private static OTCBuySellActivity openAd(MainActivity main, String merchant) {
        // openAd works from a fresh OTC screen each time, so it must be given MainActivity, not an
        // already open OTC screen.
        OTCMainActivity otc = openOtc(main);
        click(otc, R.id.tab_market);
        row(otc.marketFragment.getView(), merchant).performClick();
        OTCBuySellActivity buy = follow(OTCBuySellActivity.class);
        // The buy screen is only usable once its ad has loaded, since the amount and limits come
        // from it.
        waitFor("the ad", () -> buy.order != null);
        return buy;
    }

    /** Buys volume from the merchant's ad; returns the trade's chat. */
    private static OTCChatActivity buy(MainActivity main, String merchant, String volume) {
        // Typing the volume makes the form compute the amount, and confirming the dialog creates
        // the trade and starts its chat, which next returns.
        OTCBuySellActivity buy = openAd(main, merchant);
        type(buy, R.id.volume_input, volume);
        click(buy, R.id.otc_post);
        confirm(buy, OTCBuyConfirmDialog.class);
        return next(OTCChatActivity.class);
    }

    /** OTC ▸ market ▸ +: the ad form, with the index and balances loaded. */
    private static OTCOrderCreateActivity openCreate(OTCMainActivity otc) {
        click(otc, R.id.tab_market);
        click(otc, R.id.otc_add);
        OTCOrderCreateActivity create = follow(OTCOrderCreateActivity.class);
        // Both the OTC index and the selected balance must be loaded, because the form's balance
        // check reads them when posting.
        waitFor("the form's data", () -> create.info != null && create.selectedBalance != null);
        return create;
    }

    /**
     * The four values go to price, volume, lowest amount and highest amount, in that order; each
     * call retypes all of them, so a test can rerun it with new values.
     */
    private static void fillAd(OTCOrderCreateActivity create, String price, String volume, String min, String max) {
        type(create, R.id.price_input, price);
        type(create, R.id.amount_input, volume);
        type(create, R.id.price_low_input, min);
        type(create, R.id.price_high_input, max);
    }

    /** Posting without payment methods opens the picker: picks the first and returns it to the form. */
    private static void pickMethods(OTCOrderCreateActivity create) {
        // The form posts without a method chosen, which starts the picker for a result instead of
        // posting.
        click(create, R.id.otc_order_post);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(OTCPaymentActivity.class.getName(), intent.getComponent().getClassName());
        OTCPaymentActivity picker = Robolectric.buildActivity(OTCPaymentActivity.class, intent).setup().get();
        // The picker loads the methods asynchronously; after they arrive, the idle lets its
        // adapter bind rows before one is clicked.
        waitFor("my methods", () -> picker.methods.size() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        picker.recyclerView.getChildAt(1).performClick();
        click(picker, R.id.toolbar_text);
        // The picker's result code and intent are handed to the form by hand, so the form sees the
        // chosen method as if the picker had finished normally.
        shadowOf(create).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void switchOnline(OTCMainActivity otc, int choice) {
        // The online row always opens the switch dialog; choice is the id of the option pressed in
        // it, offline_layout or online_layout.
        click(otc, R.id.online_layout);
        waitShown(otc, OTCOnlineSwitchDialog.class).getView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for the code of the payment method form and types the one the stand-in sent. */
    private static void enterCode(OTCPaymentAddActivity form, String phone) {
        // The last code for the phone is saved first, so the wait below ends only when a new code
        // arrives; otherwise a code sent earlier for the same phone would pass at once.
        String before = server.lastCode(phone);
        click(form, R.id.sms_code_send);
        waitFor("the code sent", () -> server.lastCode(phone) != null && !server.lastCode(phone).equals(before));
        type(form, R.id.sms_code_input, server.lastCode(phone));
    }

    /** A second user, signed in elsewhere, with 1000 USDT and a bank account in the name "name Stone". */
    private static String merchant(String phone, String name) {
        // The merchant signs in on its own session, so the app's signed-in user stays unchanged.
        String sid = signInElsewhere(phone, name);
        // The 1000 USDT are credited before any ad, so ad() sees a nonzero balance and adds
        // nothing.
        server.state().credit(server.state().session(sid).userId, "usdt", new BigDecimal("1000"));
        account(sid, phone, name + " Stone");
        return sid;
    }

    /** Adds a bank account as the user of sid would, with the code sent to the phone; returns its id. */
    private static String account(String sid, String phone, String realName) {
        // Creating a method needs an SMS token for the create_payment_method use, which the server
        // records as the phone's last code and the create call below passes back.
        callAs(sid, "POST /v1/user/sms/token", "cellphone", phone, "use_for", "ootc.create_payment_method");
        return callAs(sid, "POST /v1/ootc/payment_method/create", "type", "bank", "bank_name", "ICBC", "bank_no", "6222000011112222",
                "bank_realname", realName, "sms_token", server.lastCode(phone)).getAsJsonObject().getAsJsonObject("method").get("method_id").getAsString();
    }

    private static String method(String sid) {
        // Returns the id of the first method listed for the session; the callers have just created
        // one bank account, so it is that account.
        return callAs(sid, "GET /v1/ootc/payment_method/list").getAsJsonObject().getAsJsonArray("methods").get(0).getAsJsonObject().get("method_id").getAsString();
    }

    /** Publishes a USDT ad (priced in CNY unless a tender is given), crediting the coins it needs first; returns its id. */
    private static String ad(String sid, String methodId, String credit, String price, String volume, String min, String max, String... tender) {
        String userId = server.state().session(sid).userId;
        // Coins are credited only when the balance is zero, so a second ad by the same user or a
        // merchant already funded gets no more; with 1000 credited, three ads each offering 100 or
        // 1000 are published without topping up.
        if (server.state().balance(userId, "usdt").signum() == 0) server.state().credit(userId, "usdt", new BigDecimal(credit));
        // The tender defaults to CNY when the varargs are empty; only its first element is read.
        return callAs(sid, "POST /v1/ootc/book/create", "quote_coin", tender.length > 0 ? tender[0] : "CNY", "base_coin", "usdt",
                "price_type", "static", "price", price, "volume", volume, "min_amount", min, "max_amount", max, "payment_method_id", methodId)
                .getAsJsonObject().getAsJsonObject("book").get("book_id").getAsString();
    }

    private static JsonObject book(String sid, String bookId) {
        // Loads the ad from the given session; the tests read status and volume_waiting from it.
        return callAs(sid, "GET /v1/ootc/book/load", "book_id", bookId).getAsJsonObject().getAsJsonObject("book");
    }

    private static JsonArray market(String sid, String tender) {
        // Lists the public ads for USDT in the given tender, as the session's user would see the
        // market.
        return callAs(sid, "GET /v1/ootc/book/list_all", "base_coin", "usdt", "quote_coin", tender).getAsJsonObject().getAsJsonArray("books");
    }

    /** The first frame of the type among those the socket got, or null. */
    private static String frame(List<String> frames, String type) {
        // Frames are scanned in the order they arrived, so the first frame of the type wins.
        for (String f : frames) {
            // The match is a plain substring with no spaces around the colon, so it relies on
            // frames being serialized in compact form.
            if (f.contains("\"type\":\"" + type + "\"")) return f;
        }
        return null;
    }

    /**
     * Precondition: a frame of the type has already arrived, which callers ensure by waiting on
     * frame first; the order sits under data.order.
     */
    private static JsonObject frameOrder(List<String> frames, String type) {
        return JsonParser.parseString(frame(frames, type)).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("order");
    }

    /**
     * The lookup is repeated after the wait so the dialog returned is the one that is actually
     * shown.
     */
    private static <T extends DialogFragment> T waitShown(FragmentActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> shown(activity, type) != null);
        return shown(activity, type);
    }

    /** Presses the dialog fragment's confirm button. */
    private static void confirm(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // Every dialog fragment used with this helper has a button with the id confirm.
        waitShown(activity, type).getView().findViewById(R.id.confirm).performClick();
        // The click may post work, such as a server call or a dismissal, which the idle runs
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers yes to the alert the activity shows. */
    private static void yes(FragmentActivity activity) {
        // CommonAlertDialog wraps an AppCompat AlertDialog, so the positive button is reached
        // through its dialog.
        CommonAlertDialog alert = waitShown(activity, CommonAlertDialog.class);
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first RecyclerView under root. */
    private static RecyclerView list(View root) {
        // Searches depth first in child order and returns the first RecyclerView met, which may be
        // the root itself; null means there is none.
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many data rows the first list under root shows (its empty row not counted). */
    private static int rows(View root) {
        // The idle lets pending adapter updates land before counting.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(root);
        // A list that is missing or has no adapter yet counts as zero, so waits on a count keep
        // polling instead of failing.
        if (list == null || list.getAdapter() == null) return 0;
        // The count comes from CommonRVAdapter's data count, not from getItemCount, so the empty
        // row is left out.
        return ((CommonRVAdapter) list.getAdapter()).getDataCount();
    }

    /** The row at index of the first list under root, laid out tall enough to hold every row. */
    private static View rows(View root, int index) {
        RecyclerView list = list(root);
        // A RecyclerView only lays out the rows that fit its bounds, and under Robolectric it may
        // have no size at all; measuring it 1080 wide and 20000 tall makes the layout manager lay
        // out every row these tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Gives null when nothing is laid out at that position, for example when the list has
        // fewer rows than index plus one.
        return list.getLayoutManager().findViewByPosition(index);
    }

    private static String text(View row, int id) {
        // A null row gives null, which lets waits compare texts before the row exists.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list row (a RecyclerView's item) under root that shows text, once it is there. */
    private static View row(View root, String text) {
        waitFor("a row showing " + text, () -> {
            // Forcing a layout first is what creates the item views, since withText can only find
            // text in views that exist.
            if (list(root) != null) rows(root, 0);
            return withText(root, text) != null;
        });
        // The view found is the one showing the text, possibly deep inside an item.
        View view = withText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop above climbs until the parent is the RecyclerView, so the view returned is the
        // item view whose click the adapter handles.
        return view;
    }
}
