/*
 * Drives the app's screens under Robolectric through market browsing, spot trading on the CCC/ETH
 * pair and the P2P exchange, and checks both what the screens show and what the server records.
 * Each test signs a user up, seeds other accounts with trader (which credits a balance) and books
 * with order or direct API calls, then walks screens with openEntry, follow, click and type.
 * Asynchronous loads are awaited with waitFor rather than assumed. Server answers go through data,
 * which fails the test on any nonzero code, and balances are read straight from server.state().
 * openTrading keeps the trading screen's controller in tradeScreen so a later step can cycle its
 * lifecycle.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisania.prisania.exchange.ExMainActivity;
import com.prisania.prisania.exchange.entrust.ExchangeEntrustActivity;
import com.prisania.prisania.exchange.settings.ExPaymentSettingsActivity;
import com.prisania.prisania.exchange.settings.ExSettingsFragment;
import com.prisania.prisania.exchange.tx.ExTransactionFragment;
import com.prisania.prisania.exchange.tx.buy.BuyConfirmDialog;
import com.prisania.prisania.exchange.tx.buy.BuyDetailsActivity;
import com.prisania.prisania.exchange.tx.buy.BuyInputActivity;
import com.prisania.prisania.exchange.tx.sell.SellDetailsActivity;
import com.prisania.prisania.exchange.tx.sell.SellInputActivity;
import com.prisania.prisania.exchange.tx.buy.PayConfirmDialog;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.trade.coin.CoinTradeActivity;
import com.prisania.prisania.trade.coin.CoinTradeDetailsActivity;
import com.prisania.prisania.trade.coin.CoinTradeListActivity;
import com.prisania.prisania.trade.coin.CoinTradeListFragment;
import com.prisania.prisania.trade.coin.TradeConfirmDialog;
import com.prisania.prisania.trade.market.MarketActivity;
import com.prisania.prisania.trade.market.MarketDetailsActivity;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.wallet.charge.ChargeAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;

/** The market, spot trading and the P2P exchange, reached from the Discovery tab, against the stand-in's order books. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends AppDriver {

    /**
     * The endpoint that order() posts to. Tests also count calls to it with server.calls("POST " +
     * OPEN), so an unchanged count shows no order was sent.
     */
    private static final String OPEN = "/api/exchange/order/open.html";

    /** The trading screen openTrading opened, to drive its lifecycle. */
    private ActivityController<CoinTradeActivity> tradeScreen;

    /**
     * Before the screen opens, the book holds a 40-unit trade at 0.002 and asks of 60 at 0.002 and
     * 50 at 0.003. A later buy of 70 at 0.003 clears the 0.002 ask and takes 10 of the 0.003 ask,
     * adding two live trades.
     */
    @Test
    public void browseMarketPairsThenAPairsChartDepthAndLiveTrades() {
        MainActivity main = signUp("+44", "7700900101", "Ada");
        String seller = trader("+447700900102", "Bob", "ccc", "1000");
        String buyer = trader("+447700900103", "Cy", "eth", "10");
        // The buyer's 40 at 0.002 below matches 40 of this 100. That leaves 60 on the ask and one
        // trade, which is why the screen shows price 0.002, volume 40 and depth rows 60 and 50.
        order(seller, "sell_limit", "0.002", "100");
        order(seller, "sell_limit", "0.003", "50");
        order(buyer, "buy_limit", "0.002", "40");

        MarketActivity market = openEntry(main, "Markets", MarketActivity.class);
        ((TabLayout) market.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Only the CCC/ETH pair is seeded with orders, so the first row ending in " / ETH" is
        // expected to show its 0.002 last price.
        View row = row(market.findViewById(android.R.id.content), " / ETH");
        assertEquals("0.002", ((TextView) row.findViewById(R.id.coin_price)).getText().toString());
        row.performClick();
        MarketDetailsActivity details = follow(MarketDetailsActivity.class);
        waitFor("the chart", () -> details.openView.getText().length() > 0);
        assertEquals("O: 0.002", details.openView.getText().toString());
        assertEquals("0.002", details.priceInCoin.getText().toString());
        assertEquals("40", details.volumeTotal.getText().toString());
        assertNotNull(withText(details.depthFragment.getView(), "60"));
        assertNotNull(withText(details.depthFragment.getView(), "50"));
        assertEquals(1, details.txFragment.adapter.getDataCount());

        // The new order is placed only after the screen's market socket has connected, so its
        // trades arrive as live pushes rather than in the initial load.
        waitFor("the market socket", () -> server.calls("WS /api/exchange/market/ws") > 0);
        // Buying 70 at 0.003 takes the remaining 60 at 0.002 and 10 at 0.003. That is two fills,
        // giving three trades, a 0.003 last price and a 40 ask left at 0.003.
        order(buyer, "buy_limit", "0.003", "70");
        waitFor("the live trades", () -> details.txFragment.adapter.getDataCount() == 3);
        waitFor("the live price", () -> details.priceInCoin.getText().toString().equals("0.003"));
        assertNull(withText(details.depthFragment.getView(), "60"));
        assertNotNull(withText(details.depthFragment.getView(), "40"));
    }

    /**
     * The user holds 1 ETH and bids 100 CCC at 0.001, locking 0.1 ETH. Bob's 50 at 0.001 fills
     * half, leaving 0.9 ETH and 50 CCC. Cancelling the rest frees the unfilled 0.05 ETH, giving
     * 0.95.
     */
    @Test
    public void placeASpotOrderThatPartlyFillsThenCancelItAndSeeItsFills() {
        MainActivity main = signUp("+44", "7700900111", "Ada");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        server.state().credit(userId, "eth", new BigDecimal("1"));
        order(trader("+447700900112", "Bob", "ccc", "1000"), "sell_limit", "0.001", "50");
        CoinTradeActivity trade = openTrading(main);
        // On this pair the field named sellCoinBalance shows the ETH balance and buyCoinBalance
        // the CCC balance, as the credited amounts prove.
        assertEquals("1", trade.sellCoinBalance.getText().toString());
        assertEquals("0", trade.buyCoinBalance.getText().toString());

        click(trade, R.id.sell_coin_charge);
        ChargeAddressActivity charge = follow(ChargeAddressActivity.class);
        // The deposit screen fills its address asynchronously; the wait ends once the view holds
        // 42 characters.
        waitFor("the deposit address", () -> charge.addressView.getText().length() == 42);
        click(charge, R.id.toolbar_back);

        type(trade, R.id.in_coin_price, "0.001");
        type(trade, R.id.buy_coin_volume, "100");
        click(trade, R.id.buy);
        confirm(trade, TradeConfirmDialog.class);
        // A successful order starts the order list screen, so a queued started activity marks that
        // the create request has returned.
        waitFor("the order list", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(trade.getString(R.string.trade_order_created), ShadowToast.getTextOfLatestToast());
        // offline, both order lists show their failure; a tap on it loads the list again
        server.setOffline(true);
        CoinTradeListActivity list = follow(CoinTradeListActivity.class);
        for (CoinTradeListFragment fragment : Arrays.asList(list.pendingFragment, list.historyFragment)) {
            waitFor("the failure shown", () -> fragment.adapter.status == CommonRVAdapter.STATUS_FAILURE);
        }
        server.setOffline(false);
        for (CoinTradeListFragment fragment : Arrays.asList(list.pendingFragment, list.historyFragment)) {
            // In the failure state each list's first child is the failure row, and tapping it
            // reloads the list now that the server is back.
            fragment.recyclerView.getChildAt(0).performClick();
        }
        // Reads the order straight from the server with the user's session: 50 of its 100 are
        // filled and it is still waiting.
        JsonObject order = data(call(sid(), "GET", "/api/exchange/user/orders.html", "status", "waiting", "currency_id", "ccc_eth"))
                .getAsJsonArray("orders").get(0).getAsJsonObject();
        String bookId = order.get("book_id").getAsString();
        assertEquals(0, new BigDecimal("50").compareTo(order.get("volume_success").getAsBigDecimal()));
        assertEquals(0, new BigDecimal("0.9").compareTo(server.state().balance(userId, "eth")));
        assertEquals(0, new BigDecimal("50").compareTo(server.state().balance(userId, "ccc")));

        View pending = row(list.pendingFragment.getView(), bookId);
        assertNotNull(withText(pending, list.getString(R.string.trade_order_waiting_1)));
        // Tapping the waiting row's status asks to cancel the order, and yes confirms it.
        pending.findViewById(R.id.trade_status).performClick();
        yes(list);
        waitFor("the order off the open orders", () -> withText(list.pendingFragment.getView(), bookId) == null);
        assertEquals(0, new BigDecimal("0.95").compareTo(server.state().balance(userId, "eth")));

        // The cancelled order stays in history, where its status opens the fills screen showing
        // the 50 CCC that traded at 0.001.
        row(list.historyFragment.getView(), bookId).findViewById(R.id.trade_status).performClick();
        CoinTradeDetailsActivity fills = follow(CoinTradeDetailsActivity.class);
        assertEquals("50 CCC", ((TextView) fills.findViewById(R.id.order_done_amount)).getText().toString());
        assertNotNull(row(fills.findViewById(R.id.recyclerView), "0.001 ETH"));
    }

    /**
     * The pair button opens the market list as a picker, and the chosen pair is returned to the
     * trading screen as an activity result.
     */
    @Test
    public void thePairPickerSwitchesTheTradingScreenToAnotherPair() {
        MainActivity main = signUp("+44", "7700900121", "Ada");
        CoinTradeActivity trade = openTrading(main);
        click(trade, R.id.currency_pair);
        // Takes the picker's intent off the queue so it can be built by hand with a calling
        // activity, as startActivityForResult would give it.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ActivityController<MarketActivity> controller = Robolectric.buildActivity(MarketActivity.class, intent);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app(), CoinTradeActivity.class));
        MarketActivity picker = controller.setup().get();
        row(picker.findViewById(android.R.id.content), " / BTC").performClick();
        // As a picker, the market screen finishes on a tap instead of opening the pair's details,
        // which the next line's empty start queue confirms.
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // Robolectric does not deliver results between hand-built activities. The picker's result
        // intent is passed to the trading screen explicitly, and pause and resume then let the
        // screen apply it and reload.
        shadowOf(trade).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        tradeScreen.pause().resume();
        assertEquals("ETH/BTC", trade.currencyPair.getText().toString());
        waitFor("the new pair's price", () -> trade.priceInCoin.getText().toString().equals("0.05"));
    }

    /**
     * Buying 100 CCC at 0.001 needs 0.1 ETH, but the user holds only 0.01. The server's refusal
     * shows as a toast, no order list opens, no order exists and the balance is untouched.
     */
    @Test
    public void anOrderOverTheBalanceIsRefused() {
        MainActivity main = signUp("+44", "7700900131", "Ada");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        server.state().credit(userId, "eth", new BigDecimal("0.01"));
        CoinTradeActivity trade = openTrading(main);
        type(trade, R.id.in_coin_price, "0.001");
        type(trade, R.id.buy_coin_volume, "100");
        click(trade, R.id.buy);
        confirm(trade, TradeConfirmDialog.class);
        // The toast text is the server's error message, so the test waits for that exact string.
        waitFor("the refusal", () -> "insufficient ETH balance".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertEquals(0, data(call(sid(), "GET", "/api/exchange/user/orders.html", "currency_id", "ccc_eth")).getAsJsonArray("orders").size());
        assertEquals(0, new BigDecimal("0.01").compareTo(server.state().balance(userId, "eth")));
    }

    /**
     * Each field left empty in turn keeps the confirm dialog from showing, and the order
     * endpoint's call count is the same afterwards.
     */
    @Test
    public void anEmptyPriceOrAmountIsRefused() {
        MainActivity main = signUp("+44", "7700900141", "Ada");
        CoinTradeActivity trade = openTrading(main);
        // The count taken before typing is the baseline for the assertion at the end.
        int orders = server.calls("POST " + OPEN);
        type(trade, R.id.in_coin_price, "0.001");
        type(trade, R.id.buy_coin_volume, "");
        click(trade, R.id.buy);
        assertNull(shown(trade, TradeConfirmDialog.class));
        type(trade, R.id.in_coin_price, "");
        type(trade, R.id.buy_coin_volume, "100");
        click(trade, R.id.buy);
        assertNull(shown(trade, TradeConfirmDialog.class));
        assertEquals(orders, server.calls("POST " + OPEN));
    }

    @Test
    public void cancellingAnOrderTakesItOffTheOpenOrders() {
        MainActivity main = signUp("+44", "7700900151", "Ada");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        server.state().credit(userId, "ccc", new BigDecimal("10"));
        // The user's own sell of 10 CCC locks the whole 10, so the free CCC balance is zero until
        // the cancel returns it.
        order(sid(), "sell_limit", "0.005", "10");
        CoinTradeActivity trade = openTrading(main);
        waitFor("the open order", () -> trade.orderAdapter.getDataCount() == 1);
        assertEquals(0, server.state().balance(userId, "ccc").signum());
        // The cancel button inside the first open-order row raises the alert that yes answers.
        trade.orderRecyclerView.getChildAt(0).findViewById(R.id.trade_cancel).performClick();
        yes(trade);
        waitFor("the order off the open orders", () -> trade.orderAdapter.getDataCount() == 0);
        assertEquals(0, data(call(sid(), "GET", "/api/exchange/user/orders.html", "status", "waiting", "currency_id", "ccc_eth"))
                .getAsJsonArray("orders").size());
        assertEquals(0, new BigDecimal("10").compareTo(server.state().balance(userId, "ccc")));
    }

    @Test
    public void p2pBuyFromASellBookAndMarkItPaid() {
        MainActivity main = signUp("+44", "7700900161", "Ada");
        String seller = trader("+447700900162", "Bob", "eth", "2");
        // The channel request below needs the code this request sends, which the test reads with
        // server.lastCode.
        call(seller, "POST", "/v1/user/sms/token", "cellphone", "+447700900162", "use_for", "p2p.set_channel");
        data(call(seller, "POST", "/v1/p2p/channel/set", "bank_real_name", "Bob Stone", "bank_name", "First Bank",
                "bank_card_no", "6222000011112222", "bank_branch_name", "Main St", "sms_token", server.lastCode("+447700900162")));
        data(call(seller, "POST", "/v1/p2p/book/add", "book_type", "sell", "coin", "eth", "price_limit", "15000", "volume", "1",
                "quote_min", "100", "remark", "fast release"));

        ExMainActivity exchange = openEntry(main, "P2P exchange", ExMainActivity.class);
        ExTransactionFragment books = shown(exchange, ExTransactionFragment.class);
        books.tabLayout.getTabAt(1).select();
        row(books.getView(), "Bob").performClick();
        BuyInputActivity input = follow(BuyInputActivity.class);
        assertEquals("fast release", input.sellerRemark.getText().toString());
        // A count that is only a decimal point does not parse as a number. The input shows an
        // error and no order starts.
        type(input, R.id.coin_count_input, ".");
        click(input, R.id.buy_start);
        assertNotNull("a lone point is no count", input.coinCountInput.getError());
        // All: what the book has left
        click(input, R.id.buy_all);
        assertEquals("1", input.coinCountInput.getText().toString());
        // Typing a count recomputes the amount at the book's price: 0.1 × 15000 = 1500.
        type(input, R.id.coin_count_input, "0.1");
        assertEquals("1500", input.amountInput.getText().toString());
        click(input, R.id.buy_start);
        confirm(input, BuyConfirmDialog.class);
        waitFor("the order", () -> shadowOf(app()).peekNextStartedActivity() != null);
        BuyDetailsActivity details = follow(BuyDetailsActivity.class);
        waitFor("the seller's bank account", () -> details.bankAccountNumber.getText().toString().equals("6222000011112222"));
        assertEquals("1500 CNY", details.totalAmount.getText().toString());
        // Marking the order paid goes through its own confirm dialog, and the paid layout appears
        // once the server accepts it.
        click(details, R.id.pay_confirm);
        confirm(details, PayConfirmDialog.class);
        waitFor("the paid order", () -> details.paidLayout.getVisibility() == View.VISIBLE);
        // Reads the order from the seller's side: once paid it waits for the seller's
        // confirmation, and the bank channel was used.
        JsonObject order = data(call(seller, "GET", "/v1/p2p/order/get", "order_no", details.orderInfo.getOrder_no())).getAsJsonObject("order");
        assertEquals("wait_confirm", order.get("status").getAsString());
        assertEquals("bank", order.get("payment_channel").getAsString());
    }

    @Test
    public void p2pSellToABuyBook() {
        MainActivity main = signUp("+44", "7700900181", "Ada");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        server.state().credit(userId, "eth", new BigDecimal("1"));
        String buyer = trader("+447700900182", "Bob", "eth", "0");
        data(call(buyer, "POST", "/v1/p2p/book/add", "book_type", "buy", "coin", "eth", "price_limit", "15000", "volume", "2",
                "quote_min", "100", "remark", "paying by bank"));

        ExMainActivity exchange = openEntry(main, "P2P exchange", ExMainActivity.class);
        ExTransactionFragment books = shown(exchange, ExTransactionFragment.class);
        // The sell switch lists buy books, the books a seller can fill.
        books.getView().findViewById(R.id.exchange_sell).performClick();
        books.tabLayout.getTabAt(1).select();
        waitFor("the buy book", () -> row(books.getView(), "Bob") != null);
        row(books.getView(), "Bob").performClick();
        SellInputActivity input = follow(SellInputActivity.class);
        assertEquals("paying by bank", input.sellerRemark.getText().toString());
        assertEquals("1 ETH = 15000 CNY", input.coinRate.getText().toString());
        // The all button depends on the balance, which loads asynchronously, so the test waits for
        // it first.
        waitFor("the balance", () -> input.balance != null);
        // an empty amount is refused
        click(input, R.id.sell_start);
        assertNotNull(input.coinCountInput.getError());
        // The sell flow reuses the buy confirm dialog class, so its absence shows the empty amount
        // stopped the order before confirmation.
        assertNull(shown(input, BuyConfirmDialog.class));
        // the whole balance
        click(input, R.id.buy_all);
        // 1 ETH, the whole balance and less than the book's 2, times 15000 gives 15000.
        assertEquals("15000", input.amountInput.getText().toString());
        click(input, R.id.sell_start);
        confirm(input, BuyConfirmDialog.class);
        waitFor("the order", () -> shadowOf(app()).peekNextStartedActivity() != null);
        SellDetailsActivity details = follow(SellDetailsActivity.class);
        waitFor("the order's details", () -> "15000 CNY".equals(details.totalAmount.getText().toString()));
        assertEquals("1 ETH", details.buyCount.getText().toString());
        assertEquals("Bob", details.buyerName.getText().toString());
        assertEquals(0, BigDecimal.ZERO.compareTo(server.state().balance(userId, "eth")));
    }

    @Test
    public void p2pSellSetsThePaymentChannelThenPublishesASellBook() {
        MainActivity main = signUp("+44", "7700900171", "Ada");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        server.state().credit(userId, "eth", new BigDecimal("1"));
        ExMainActivity exchange = openEntry(main, "P2P exchange", ExMainActivity.class);
        ((TabLayout) exchange.findViewById(R.id.ex_tabs)).getTabAt(1).select();
        ExSettingsFragment settings = shown(exchange, ExSettingsFragment.class);
        settings.getView().findViewById(R.id.payment_settings).performClick();
        // Runs the queued main-looper work so the bottom dialog of payment kinds is shown before
        // its rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        row(shown(exchange, CommonBottomDialog.class).getView(), exchange.getString(R.string.bank_text)).performClick();
        ExPaymentSettingsActivity payment = follow(ExPaymentSettingsActivity.class);
        // Typing starts only after the screen's channel request has been made and its callbacks
        // have run on the main looper.
        waitFor("the payment info", () -> server.calls("GET /v1/p2p/channel/get") > 0);
        shadowOf(Looper.getMainLooper()).idle();
        type(payment, R.id.real_name_input, "Ada Lee");
        type(payment, R.id.bank_name_input, "First Bank");
        type(payment, R.id.bank_number_input, "6222000033334444");
        type(payment, R.id.bank_place_input, "Main St");
        click(payment, R.id.sms_code_send);
        waitFor("the code", () -> server.lastCode("+447700900171") != null);
        type(payment, R.id.sms_code_input, server.lastCode("+447700900171"));
        click(payment, R.id.save);
        // The screen finishes once the channel is saved, and the server's copy then holds the
        // typed card number.
        waitFor("the channel saved", payment::isFinishing);
        JsonObject channel = data(call(sid(), "GET", "/v1/p2p/channel/get")).getAsJsonObject("channel");
        assertEquals("6222000033334444", channel.get("bank_card_no").getAsString());

        ((TabLayout) exchange.findViewById(R.id.ex_tabs)).getTabAt(0).select();
        shown(exchange, ExTransactionFragment.class).getView().findViewById(R.id.toolbar_add).performClick();
        ExchangeEntrustActivity entrust = follow(ExchangeEntrustActivity.class);
        // Switches the entrust form to a sell book before filling coin, price and volume.
        click(entrust, R.id.entrust_sell);
        type(entrust, R.id.entrust_coin, "ETH");
        type(entrust, R.id.entrust_price, "15000");
        type(entrust, R.id.entrust_volume, "0.5");
        click(entrust, R.id.entrust_submit);
        waitFor("the book published", entrust::isFinishing);
        JsonObject book = null;
        // Scans the first page of open ETH sell books for the one owned by this user. If several
        // match, the last one is kept.
        for (JsonElement b : data(call(sid(), "GET", "/v1/p2p/book/list_sell", "status", "normal", "coin", "eth", "page", "1", "page_size", "20"))
                .getAsJsonArray("books")) {
            if (b.getAsJsonObject().get("user_id").getAsString().equals(userId)) book = b.getAsJsonObject();
        }
        assertEquals("bank", book.get("allow_payment_channel").getAsString());
        assertEquals(0, new BigDecimal("15000").compareTo(book.get("current_price").getAsBigDecimal()));
        // Publishing the sell book locks its 0.5 ETH, leaving 0.5 of the credited 1.
        assertEquals(0, new BigDecimal("0.5").compareTo(server.state().balance(userId, "eth")));
    }

    // ---- helpers ----

    /** A second user of the stand-in with a custodial balance of the coin, as a deposit would leave it; returns their sid. */
    private static String trader(String cellphone, String name, String coin, String amount) {
        // Signs the account in through another session, then loads its user id so the server's
        // state can be credited directly.
        String sid = signInElsewhere(cellphone, name);
        String userId = data(call(sid, "GET", "/v1/user/load")).get("user_id").getAsString();
        server.state().credit(userId, coin, new BigDecimal(amount));
        return sid;
    }

    /**
     * Places a limit order on the ccc/eth pair for the given session and fails the test unless the
     * server answers with code 0. The type is passed through, for example "sell_limit" or
     * "buy_limit".
     */
    private static void order(String sid, String type, String price, String volume) {
        data(call(sid, "POST", OPEN, "currency_pair", "ccc/eth", "type", type, "price", price, "volume", volume));
    }

    /**
     * Unwraps a response envelope. The assertion message is the whole envelope, so a failure shows
     * the server's reply. When data is absent or not an object, an empty JsonObject is returned,
     * so callers that read nothing still get a non-null value.
     */
    private static JsonObject data(JsonObject envelope) {
        assertEquals(envelope.toString(), 0, envelope.get("code").getAsInt());
        return envelope.has("data") && envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : new JsonObject();
    }

    /** Opens the Discovery tab's entry of this title; returns the screen it starts. */
    private static <T extends Activity> T openEntry(MainActivity main, String title, Class<T> type) {
        // The entry list lives under the Discovery tab, so the tab is selected before the row is
        // looked up by title.
        click(main, R.id.discovery);
        row(main.findViewById(android.R.id.content), title).performClick();
        return follow(type);
    }

    /** Discovery ▸ Markets ▸ ETH ▸ CCC/ETH ▸ buy: the trading screen of the pair, loaded. */
    private CoinTradeActivity openTrading(MainActivity main) {
        // Tab 1 of the market list is the ETH market, and its " / ETH" row leads to the CCC/ETH
        // details and its buy button.
        MarketActivity market = openEntry(main, "Markets", MarketActivity.class);
        ((TabLayout) market.findViewById(R.id.tabLayout)).getTabAt(1).select();
        row(market.findViewById(android.R.id.content), " / ETH").performClick();
        MarketDetailsActivity details = follow(MarketDetailsActivity.class);
        click(details, R.id.buy_button);
        // Builds the trading screen from the started intent instead of using follow, so the
        // controller is kept in tradeScreen for later lifecycle calls.
        tradeScreen = Robolectric.buildActivity(CoinTradeActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        CoinTradeActivity trade = tradeScreen.get();
        // Balance, market and depth load separately. The screen counts as ready only when all
        // three flags are set, since tests read each of them.
        waitFor("the trading screen", () -> trade.balanceLoaded && trade.marketLoaded && trade.depthLoaded);
        return trade;
    }

    /** Presses the dialog fragment's confirm button. */
    private static void confirm(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // Looks up the dialog fragment of this type among those the activity has shown, asserting
        // it is there before pressing its confirm button.
        DialogFragment dialog = shown(activity, type);
        assertNotNull(type.getSimpleName() + " not shown", dialog);
        dialog.getView().findViewById(R.id.confirm).performClick();
        // Runs the work the confirm click posted to the main looper, so its requests and any
        // follow-up screens happen before the caller's next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers yes to the alert the activity or one of its fragments shows. */
    private static void yes(FragmentActivity activity) {
        // Idling first commits the fragment transaction that shows the alert, so the lookup below
        // can find it.
        shadowOf(Looper.getMainLooper()).idle();
        CommonAlertDialog alert = shown(activity, CommonAlertDialog.class);
        assertNotNull("no alert shown", alert);
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (a RecyclerView's item) under root that shows text, once it is there. */
    private static View row(View root, String text) {
        // Waits for the text to appear, since lists fill asynchronously. The second lookup then
        // cannot be null.
        waitFor("a row showing " + text, () -> withText(root, text) != null);
        View view = withText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
