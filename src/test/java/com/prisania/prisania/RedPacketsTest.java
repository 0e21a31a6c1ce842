/*
 * Runs red packets, transfers and group candy end to end, through the app's screens and through
 * the server's API, then checks each outcome against the balances the server keeps. The app's user
 * sends money through the pay confirmation sheet and then either the SMS-code verify screen or a
 * pay PIN dialog. The friend's side acts through API calls only, using the helpers at the bottom,
 * which ask for an SMS token for that payment and then pay with the last code sent to the friend's
 * phone. Those helpers and the balance checks read myId, friendId and friendSid, so a test sets
 * them before using either: tests that sign up without a friend read myId from DataCenter, and the
 * last test sets friendId and friendSid by hand.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prisania.prisania.application.ActivityAction;
import com.prisania.prisania.chat.group.CandyInfoActivity;
import com.prisania.prisania.chat.group.CandyOpenDialog;
import com.prisania.prisania.chat.group.CandySettingsActivity;
import com.prisania.prisania.chat.group.GroupSettingActivity;
import com.prisania.prisania.chat.redpackage.RedpGroupInfoActivity;
import com.prisania.prisania.chat.redpackage.RedpInfoActivity;
import com.prisania.prisania.chat.redpackage.RedpOpenDialog;
import com.prisania.prisania.chat.redpackage.RedpOutsideActivity;
import com.prisania.prisania.chat.redpackage.RedpVerifyActivity;
import com.prisania.prisania.chat.redpackage.SendRedPackageActivity;
import com.prisania.prisania.chat.transfer.TransferActivity;
import com.prisania.prisania.chat.transfer.TransferInfoActivity;
import com.prisania.prisania.chat.transfer.TransferVerifyActivity;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.chat.user.ChatChannelActivity;
import com.prisania.prisania.common.payment.PaymentPwdDialog;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.api.bean.RedpInfo;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.im.bean.GroupMessage_;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.PayConfirmDialog;
import com.prisania.prisania.wallet.WalletHomeActivity;
import com.prisania.prisania.wallet.history.RedpHistoryActivity;
import com.prisania.prisania.wallet.history.TransHistoryActivity;
import com.prisania.prisania.wallet.history.TransferHistoryActivity;
import com.prisania.prisania.wallet.payment.PaymentCodeDialog;
import com.prisania.prisania.wallet.transfer.TransferInternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Red packets and transfers, through the app's screens against the stand-in, which moves the balances. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsTest extends AppDriver {


    @Test
    public void sendRedPacketToAFriendsChat() {
        // The friend writes first, so the chat already exists and is open when the packet is sent.
        ChatActivity chat = chatWithFriend("7700930001", "Ann", "+447700930002", "Bo");
        // Funds 1 BTC; the packet below takes 0.3 of it, so 1 − 0.3 leaves the 0.7 checked after
        // sending.
        deposit(DataCenter.getInstance().getSid(), "btc", "1");
        SendRedPackageActivity send = openSendRedPacket(chat);
        type(send, R.id.redp_coin_count, "0.3");
        type(send, R.id.redp_message, "Happy new year");
        confirm(send, R.id.redp_post);
        // no pay password: the verify screen takes the SMS code sent for this packet
        RedpVerifyActivity verify = next(RedpVerifyActivity.class);
        type(verify, R.id.verify_code, sentCode("+447700930001"));
        click(verify, R.id.verify_done);
        // The bubble showing the packet's message is the signal that the send went through; the
        // balance and message checks after it depend on that.
        waitFor("the packet's bubble", () -> withText(chat.recyclerView, "Happy new year") != null);
        assertEquals(0, new BigDecimal("0.7").compareTo(server.state().balance(myId, "btc")));
        // The friend reads the newest message of their chat with the app's user, so the packet's
        // amount and recipient are checked as the server stored them, not only as the app shows
        // them.
        JsonObject hongbao = lastMessage(friendSid, myId).getAsJsonObject("hongbao");
        assertEquals(0, new BigDecimal("0.3").compareTo(hongbao.get("amount").getAsBigDecimal()));
        assertEquals(friendId, hongbao.get("to_id").getAsString());
    }

    @Test
    public void sendLuckyRedPacketToAChannel() {
        MainActivity main = signUp("+44", "7700930011", "Cy");
        // signUp alone leaves myId unset, so it is read from the signed-in user; the balance check
        // after sending looks it up by this id.
        myId = DataCenter.getInstance().getUser().getUser_id();
        server.addUser("+447700930012", null, "Bob");
        String bob = sidOf("+447700930012");
        // Bob creates the circle, and the app's user joins it through the API, so the circle's row
        // appears in the chat list without any screen work.
        String circleId = callAs(bob, "POST /v1/circle/circle/add", "name", "Miners").getAsJsonObject().get("circle_id").getAsString();
        callAs(DataCenter.getInstance().getSid(), "POST /v1/circle/member/add", "circle_id", circleId);
        deposit(DataCenter.getInstance().getSid(), "eth", "2");
        View list = main.chatMainFragment.getView();
        waitFor("the circle's row", () -> withText(list, "Miners") != null);
        tap(list, "Miners");
        ChatChannelActivity channel = next(ChatChannelActivity.class);
        SendRedPackageActivity send = openSendRedPacket(channel);
        type(send, R.id.redp_coin_count, "1");
        // A count of 4 with no fair-share toggle sends one packet of 1 ETH split into 4 shares.
        type(send, R.id.redp_count, "4");
        confirm(send, R.id.redp_post);
        RedpVerifyActivity verify = next(RedpVerifyActivity.class);
        type(verify, R.id.verify_code, sentCode("+447700930011"));
        click(verify, R.id.verify_done);
        // The balance drops from 2 to 1 ETH once the packet is paid; the test waits on that,
        // because the message list read next must already hold it.
        waitFor("the packet sent", () -> server.state().balance(myId, "eth").compareTo(BigDecimal.ONE) == 0);
        // The channel's messages are read as Bob, a member, and the first entry is taken as the
        // packet just sent.
        JsonObject message = callAs(bob, "GET /v1/circle/channel/message/list", "channel_id", channel.targetId).getAsJsonObject()
                .getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("hongbao", message.get("item_type").getAsString());
        assertEquals(4, message.getAsJsonObject("hongbao").get("quantity").getAsInt());
        // Bob grabs a share of it
        callAs(bob, "POST /v1/hongbao/open", "hongbao_id", message.getAsJsonObject("hongbao").get("hongbao_id").getAsString());
        // Only the sign of Bob's share is checked, because the test does not fix how the 1 ETH is
        // divided among the 4 shares.
        assertTrue(server.state().balance(server.state().session(bob).userId, "eth").signum() > 0);
    }

    @Test
    public void sendFixedRedPacketToAGroup() {
        MainActivity main = signUpWithFriend("7700930101", "Sal", "+447700930102", "Tom");
        // The friend creates the group with the app's user in it and posts a message, so the group
        // gets a row in the chat list.
        String groupId = callAs(friendSid, "POST /v1/im/group/add", "name", "Climbers", "user_id_list", myId).getAsJsonObject().get("group_id").getAsString();
        callAs(friendSid, "POST /v1/im/group_message/add", "group_id", groupId, "text", "Who is in?");
        deposit(DataCenter.getInstance().getSid(), "eth", "1");
        View list = main.chatMainFragment.getView();
        waitFor("the group's row", () -> withText(list, "Climbers") != null);
        tap(list, "Climbers");
        ChatActivity chat = next(ChatActivity.class);
        SendRedPackageActivity send = openSendRedPacket(chat);
        // Switches the form to a fixed amount per share, so the 0.2 below is what each share gets,
        // not the packet's total.
        click(send, R.id.redp_fair_coin);
        // 0.2 each for 2
        type(send, R.id.redp_coin_count, "0.2");
        type(send, R.id.redp_count, "2");
        confirm(send, R.id.redp_post);
        RedpVerifyActivity verify = next(RedpVerifyActivity.class);
        type(verify, R.id.verify_code, sentCode("+447700930101"));
        click(verify, R.id.verify_done);
        // Two shares of 0.2 cost 0.4, so 1 − 0.4 = 0.6 ETH remains once the packet is paid.
        waitFor("the packet sent", () -> server.state().balance(myId, "eth").compareTo(new BigDecimal("0.6")) == 0);
        JsonObject message = callAs(friendSid, "GET /v1/im/group_message/list", "group_id", groupId, "limit", "1").getAsJsonObject()
                .getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("hongbao", message.get("item_type").getAsString());
        callAs(friendSid, "POST /v1/hongbao/open", "hongbao_id", message.getAsJsonObject("hongbao").get("hongbao_id").getAsString());
        // The friend started with no ETH, so after opening one fixed share of the packet the
        // friend holds exactly 0.2.
        assertEquals(0, new BigDecimal("0.2").compareTo(server.state().balance(friendId, "eth")));
    }

    @Test
    public void sendOutsideRedPacketFromTheCoinScreen() {
        MainActivity main = signUp("+44", "7700930021", "Dot");
        myId = DataCenter.getInstance().getUser().getUser_id();
        deposit(DataCenter.getInstance().getSid(), "btc", "1");
        // Opens the BTC coin screen from the main screen and picks the outside packet, one that is
        // not tied to any chat.
        click(openCoin(main, "BTC"), R.id.outside_redp);
        SendRedPackageActivity send = follow(SendRedPackageActivity.class);
        type(send, R.id.redp_coin_count, "0.6");
        type(send, R.id.redp_count, "3");
        confirm(send, R.id.redp_post);
        RedpVerifyActivity verify = next(RedpVerifyActivity.class);
        type(verify, R.id.verify_code, sentCode("+447700930021"));
        click(verify, R.id.verify_done);
        // After the code is accepted, the screen for sharing the outside packet opens; its share
        // text must name the amount and coin.
        RedpOutsideActivity outside = next(RedpOutsideActivity.class);
        assertTrue(outside.text.contains("0.6 BTC"));
        click(outside, R.id.share);
        // The share button starts a chooser. The text to share is inside the Intent that the
        // chooser carries as EXTRA_INTENT, so the test unwraps it before comparing it with the
        // screen's text.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(outside.text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // three others open it: their shares add up to the packet, and a fourth finds it empty
        BigDecimal grabbed = BigDecimal.ZERO;
        // Adds three new users with the phones ending 0022, 0023 and 0024, built as "+44770093002"
        // + (i + 1) for i = 1 to 3. Each opens the packet once, and their BTC balances are summed.
        for (int i = 1; i <= 3; i++) {
            String grabber = server.addUser("+44770093002" + (i + 1), null, "Grabber " + i);
            callAs(sidOf("+44770093002" + (i + 1)), "POST /v1/hongbao/open", "hongbao_id", outside.hongbaoId);
            grabbed = grabbed.add(server.state().balance(grabber, "btc"));
        }
        // The three shares of a 3-share packet of 0.6 must add up to the whole 0.6, whatever each
        // one got.
        assertEquals(0, new BigDecimal("0.6").compareTo(grabbed));
        server.addUser("+447700930029", null, "Late");
        // A fourth user opening the emptied packet gets an error answer whose code is 10, not 0.
        assertEquals(10, call(sidOf("+447700930029"), "POST", "/v1/hongbao/open", "hongbao_id", outside.hongbaoId).get("code").getAsInt());
        click(outside, R.id.view_details);
        RedpGroupInfoActivity info = follow(RedpGroupInfoActivity.class);
        // The details list fills in asynchronously, so the test waits until the adapter exists and
        // holds three grabber rows.
        waitFor("who grabbed it", () -> info.adapter != null && grabbers(info.adapter.getData()).size() == 3);
        assertEquals(Arrays.asList("Grabber 1", "Grabber 2", "Grabber 3"), grabbers(info.adapter.getData()));
        // The sender paid 0.6 out of 1 BTC, so 0.4 is left.
        assertEquals(0, new BigDecimal("0.4").compareTo(server.state().balance(myId, "btc")));
    }

    @Test
    public void openRedPacketFromItsBubble() {
        MainActivity main = signUpWithFriend("7700930031", "Eve", "+447700930032", "Fin");
        // Only the friend is funded, so the app's user starts at zero and ends holding exactly
        // what the packet carried.
        deposit(friendSid, "usdt", "10");
        redPacketAsFriend("usdt", "2.5", "For you");
        View list = main.chatMainFragment.getView();
        waitFor("the chat's row", () -> withText(list, "Fin") != null);
        tap(list, "Fin");
        ChatActivity chat = next(ChatActivity.class);
        waitFor("the packet's bubble", () -> withText(chat.recyclerView, "For you") != null);
        // Taps the packet view inside the row that shows the message "For you", so the open dialog
        // appears over the chat.
        tapBubble(chat.recyclerView, "For you", R.id.redp_content);
        RedpOpenDialog dialog = waitForDialog(chat, RedpOpenDialog.class);
        // Tapping the open button claims the packet; the details screen that follows is the sign
        // the claim succeeded.
        tap(dialog.requireView().findViewById(R.id.redp_open), null);
        RedpInfoActivity info = next(RedpInfoActivity.class);
        assertNotNull(info);
        // The whole 2.5 USDT reaches the app's user and the friend keeps 10 − 2.5 = 7.5.
        assertEquals(0, new BigDecimal("2.5").compareTo(server.state().balance(myId, "usdt")));
        assertEquals(0, new BigDecimal("7.5").compareTo(server.state().balance(friendId, "usdt")));
    }

    @Test
    public void transferToAFriendInTheChat() {
        ChatActivity chat = chatWithFriend("7700930041", "Gil", "+447700930042", "Hex");
        deposit(DataCenter.getInstance().getSid(), "usdt", "50");
        click(chat, R.id.input_other);
        // The chat's + panel opens, then its transfer entry starts the transfer screen for this
        // friend.
        click(chat, R.id.chat_start_trans);
        TransferActivity transfer = follow(TransferActivity.class);
        // The recipient and the coin balances load asynchronously, and the amount must not be
        // typed before both have arrived.
        waitFor("the recipient and the coins", () -> transfer.targetUser != null && transfer.balancesLoaded);
        type(transfer, R.id.coin_count, "12");
        type(transfer, R.id.transfer_message, "lunch");
        confirm(transfer, R.id.transfer_start);
        TransferVerifyActivity verify = next(TransferVerifyActivity.class);
        type(verify, R.id.verify_code, sentCode("+447700930041"));
        click(verify, R.id.verify_done);
        // The bubble shows the amount with the coin in capitals, here "12 USDT".
        waitFor("the transfer's bubble", () -> withText(chat.recyclerView, "12 USDT") != null);
        // 50 − 12 = 38 USDT stays with the sender, and the friend, who started at zero, holds 12.
        assertEquals(0, new BigDecimal("38").compareTo(server.state().balance(myId, "usdt")));
        assertEquals(0, new BigDecimal("12").compareTo(server.state().balance(friendId, "usdt")));
        // The remark typed on the transfer screen is stored on the chat message's wallet_transfer
        // object.
        assertEquals("lunch", lastMessage(friendSid, myId).getAsJsonObject("wallet_transfer").get("remark").getAsString());
        // the bubble's receipt names the recipient and the time
        tapBubble(chat.recyclerView, "12 USDT", R.id.transfer_content);
        TransferInfoActivity receipt = next(TransferInfoActivity.class);
        assertEquals("Hex", text(receipt, R.id.transfer_target));
        assertFalse(text(receipt, R.id.transfer_time).isEmpty());
    }

    @Test
    public void transferReceiptFromTheBubbleAndTheLink() {
        MainActivity main = signUpWithFriend("7700930051", "Ivy", "+447700930052", "Jay");
        deposit(friendSid, "eth", "3");
        // transferAsFriend picks ETH here because the friend holds 3 ETH; its id is kept to open
        // the same receipt through a link later.
        String transferId = transferAsFriend("1.5", "rent").getAsJsonObject("transfer").get("transfer_id").getAsString();
        View list = main.chatMainFragment.getView();
        waitFor("the chat's row", () -> withText(list, "Jay") != null);
        tap(list, "Jay");
        ChatActivity chat = next(ChatActivity.class);
        waitFor("the transfer's bubble", () -> withText(chat.recyclerView, "1.5 ETH") != null);
        tapBubble(chat.recyclerView, "1.5 ETH", R.id.transfer_content);
        TransferInfoActivity bubble = next(TransferInfoActivity.class);
        assertEquals("1.5", text(bubble, R.id.transfer_count));
        // Opens the receipt through the app's transfer_in link with the transfer's id, the second
        // way to reach it after the bubble.
        new ActivityAction("prisania://transfer_in?transfer_id=" + transferId, false).startActivity(chat);
        TransferInfoActivity receipt = follow(TransferInfoActivity.class);
        // The receipt loads the transfer asynchronously, so the test waits for its remark before
        // reading the other fields.
        waitFor("the receipt", () -> "rent".equals(text(receipt, R.id.transfer_remark)));
        assertEquals("1.5", text(receipt, R.id.transfer_count));
        assertEquals("Jay", text(receipt, R.id.user_name));
    }

    @Test
    public void browseTransferAndRedPacketHistory() {
        MainActivity main = signUpWithFriend("7700930061", "Kay", "+447700930062", "Lou");
        deposit(friendSid, "btc", "1");
        // The friend holds only BTC, so transferAsFriend sends 0.2 BTC.
        transferAsFriend("0.2", "books");
        // The app's user opens the friend's 0.3 BTC packet through the API, so an incoming packet
        // entry exists for the history list.
        callAs(DataCenter.getInstance().getSid(), "POST /v1/hongbao/open", "hongbao_id", redPacketAsFriend("btc", "0.3", "Tea money"));
        WalletHomeActivity home = openOnlineWallet(main);
        // The toolbar text on the wallet home screen opens the history screen, which has separate
        // entries for transfers and red packets.
        click(home, R.id.toolbar_text);
        TransHistoryActivity history = follow(TransHistoryActivity.class);
        click(history, R.id.tran_history);
        TransferHistoryActivity transfers = follow(TransferHistoryActivity.class);
        // Incoming amounts are listed with a plus sign and the coin in capitals.
        waitFor("the transfer listed", () -> withText(transfers.recyclerView, "+0.2 BTC") != null);
        // Clicks the red packet entry on the history screen itself, which is still there after the
        // transfer list opened over it.
        click(history, R.id.redp_history);
        RedpHistoryActivity packets = follow(RedpHistoryActivity.class);
        waitFor("the packet listed", () -> withText(packets.recyclerView, "+0.3 BTC") != null);
        // The packet row also names the sender, here the friend "Lou".
        assertNotNull(withText(packets.recyclerView, "From Lou"));
    }

    @Test
    public void wrongPayPinIsRefusedAndNothingMoves() {
        MainActivity main = signUpWithFriend("7700930071", "Max", "+447700930072", "Ned");
        // With a pay password set, this payment is asked for a six-digit PIN dialog instead of the
        // SMS verify screen.
        setPayPassword(main, "+447700930071", "135790");
        deposit(DataCenter.getInstance().getSid(), "btc", "1");
        // The friend's message puts the chat in the recent list, which the transfer recipient
        // picker shows.
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "hi");
        View list = main.chatMainFragment.getView();
        waitFor("the chat's row", () -> withText(list, "Ned") != null);
        // Wallet ▸ BTC ▸ Transfer ▸ the recent chat
        click(openCoin(main, "BTC"), R.id.transfer);
        TransferInternActivity intern = follow(TransferInternActivity.class);
        tap(intern.recyclerView, "Ned");
        TransferActivity transfer = follow(TransferActivity.class);
        waitFor("the recipient", () -> transfer.targetUser != null);
        type(transfer, R.id.coin_count, "0.25");
        confirm(transfer, R.id.transfer_start);
        PaymentPwdDialog pin = waitForDialog(transfer, PaymentPwdDialog.class);
        // The PIN dialog takes digits as key presses; six wrong digits make a full entry and the
        // server refuses the payment.
        pressDigits(pin.codeInput, "000000");
        waitFor("the refusal", () -> "wrong pay password".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the sender still has 1 BTC and the friend none, so nothing moved.
        assertEquals(0, BigDecimal.ONE.compareTo(server.state().balance(myId, "btc")));
        assertEquals(0, server.state().balance(friendId, "btc").signum());
        // the PIN is typed again, right this time: it pays, and the receipt shows
        for (int i = 0; i < 6; i++) pin.codeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        pressDigits(pin.codeInput, "135790");
        // The correct PIN pays at once, and the receipt screen opening afterwards is what the test
        // waits for.
        TransferInfoActivity info = next(TransferInfoActivity.class);
        assertEquals("0.25", text(info, R.id.transfer_count));
        assertEquals(0, new BigDecimal("0.25").compareTo(server.state().balance(friendId, "btc")));
    }

    @Test
    public void amountOverTheBalanceOrEmptyIsRefused() {
        ChatActivity chat = chatWithFriend("7700930081", "Oz", "+447700930082", "Pam");
        deposit(DataCenter.getInstance().getSid(), "btc", "0.1");
        SendRedPackageActivity send = openSendRedPacket(chat);
        // Counts pay-factor requests before the attempts, so the check at the end shows that
        // neither refused attempt reached the server's pay step.
        int authCalls = server.calls("POST /v1/pay/auth/factors");
        // With the amount field empty, posting sets an error on the field instead of sending
        // anything.
        click(send, R.id.redp_post);
        assertEquals(send.getString(R.string.error_coin_count0), ((TextView) send.findViewById(R.id.redp_coin_count)).getError().toString());
        // 0.2 is over the 0.1 BTC balance, so the app refuses it with a toast.
        type(send, R.id.redp_coin_count, "0.2");
        click(send, R.id.redp_post);
        assertEquals(send.getString(R.string.redp_insufficient_balance), ShadowToast.getTextOfLatestToast());
        assertEquals(authCalls, server.calls("POST /v1/pay/auth/factors"));
        // the stand-in refuses it too, before any pay factor is asked for
        JsonObject refused = call(DataCenter.getInstance().getSid(), "POST", "/v1/pay/transfer", "user_id", friendId, "coin", "btc", "amount", "0.2");
        // The server answers the same over-balance amount with its own message, naming the coin in
        // capitals.
        assertEquals("insufficient BTC balance", refused.get("message").getAsString());
        assertEquals(0, new BigDecimal("0.1").compareTo(server.state().balance(myId, "btc")));
    }

    @Test
    public void redPacketOpensOncePerUser() {
        // Runs only against the API: no app screen takes part.
        server.addUser("+447700930091", null, "Quin");
        server.addUser("+447700930092", null, "Rae");
        String quin = sidOf("+447700930091");
        String rae = sidOf("+447700930092");
        deposit(quin, "trx", "100");
        // Asks for an SMS token whose purpose names an outside TRX packet of 30, before the packet
        // is added with the code sent.
        callAs(quin, "POST /v1/user/sms/token", "cellphone", "+447700930091", "use_for", "payment.outside_hongbao_trx_30");
        // constant splits 30 TRX into 3 equal shares, so each opener gets 30 / 3 = 10.
        String id = callAs(quin, "POST /v1/hongbao/add", "type", "outside", "amount", "30", "coin", "trx", "quantity", "3", "dist_func", "constant",
                "sms_token", server.lastCode("+447700930091")).getAsJsonObject().get("hongbao_id").getAsString();
        callAs(rae, "POST /v1/hongbao/open", "hongbao_id", id);
        // A second open by the same user is refused with a message, not paid again.
        JsonObject again = call(rae, "POST", "/v1/hongbao/open", "hongbao_id", id);
        assertEquals("you have opened this red packet already", again.get("message").getAsString());
        // Rae holds exactly one share, 10 TRX, after two open attempts.
        assertEquals(0, BigDecimal.TEN.compareTo(server.state().balance(server.state().session(rae).userId, "trx")));
        JsonArray opens = callAs(quin, "GET /v2/hongbao/open/list", "hongbao_id", id).getAsJsonArray();
        // The open list records only Rae's first, successful open.
        assertEquals(1, opens.size());
    }

    @Test
    public void setUpAndStopGroupCandy() {
        MainActivity main = signUpWithFriend("7700930111", "Uma", "+447700930112", "Vic");
        String sid = DataCenter.getInstance().getSid();
        // The app's user creates the group with the friend in it and is its admin, which the candy
        // settings need.
        String groupId = callAs(sid, "POST /v1/im/group/add", "name", "Bakers", "user_id_list", friendId).getAsJsonObject().get("group_id").getAsString();
        callAs(friendSid, "POST /v1/im/group_message/add", "group_id", groupId, "text", "Cakes?");
        deposit(sid, "btc", "1");
        View list = main.chatMainFragment.getView();
        waitFor("the group's row", () -> withText(list, "Bakers") != null);
        tap(list, "Bakers");
        click(next(ChatActivity.class), R.id.toolbar_more);
        GroupSettingActivity settings = follow(GroupSettingActivity.class);
        waitFor("the group's settings", () -> settings.group != null);
        // Group settings ▸ Candy ▸ start: 3 shares of 0.1 BTC, paid with the SMS code
        tap(settings.recyclerView.findViewById(R.id.group_candy_layout));
        CandyInfoActivity info = follow(CandyInfoActivity.class);
        click(info, R.id.done);
        CandySettingsActivity set = follow(CandySettingsActivity.class);
        // The balances load asynchronously, and the form is filled only once they are in.
        waitFor("the coins", () -> set.balances != null);
        // 3 shares of 0.1 BTC cost 0.3, so 1 − 0.3 = 0.7 is left once the candy is set.
        type(set, R.id.candy_amount, "0.1");
        type(set, R.id.candy_count, "3");
        type(set, R.id.candy_title, "Welcome");
        click(set, R.id.done);
        // The pay code dialog takes the SMS code sent to the app's user, typed in as key presses.
        pressDigits(waitForDialog(set, PaymentCodeDialog.class).codeInput, sentCode("+447700930111"));
        waitFor("the candy set", set::isFinishing);
        // Robolectric does not hand a finished activity's result back to the activity that started
        // it, so the test passes results on by hand, from the settings screen to the candy info
        // screen and then on to group settings. The main looper is then idled so the settings
        // screen updates from them.
        shadowOf(info).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        shadowOf(settings).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.had_set), text(settings, R.id.group_candy_set));
        assertEquals(0, new BigDecimal("0.7").compareTo(server.state().balance(myId, "btc")));
        // a new member is sent a share; stopping gives the other two back
        String wes = server.addUser("+447700930113", null, "Wes");
        server.state().makeFriends(myId, wes);
        callAs(sid, "POST /v1/im/group/invite", "group_id", groupId, "user_id", wes);
        tap(settings.recyclerView.findViewById(R.id.group_candy_layout));
        CandyInfoActivity running = follow(CandyInfoActivity.class);
        // The running candy's screen shows its title in the view with the id text33.
        assertEquals("Welcome", text(running, R.id.text33));
        click(running, R.id.done);
        // Stopping asks for confirmation in an alert dialog; the test taps its positive button.
        tap(((AlertDialog) shown(running, CommonAlertDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the candy stopped", running::isFinishing);
        // Wes got one 0.1 share and the other two are returned: 0.7 + 2 × 0.1 = 0.9 BTC.
        assertEquals(0, new BigDecimal("0.9").compareTo(server.state().balance(myId, "btc")));
    }

    @Test
    public void claimCandyFromItsBubble() {
        MainActivity main = signUpWithFriend("7700930121", "Xan", "+447700930122", "Yul");
        String zed = server.addUser("+447700930123", null, "Zed");
        server.state().makeFriends(friendId, zed);
        // The friend creates the group with Zed only, so the app's user joins later by invite,
        // which triggers the candy's enter condition.
        String groupId = callAs(friendSid, "POST /v1/im/group/add", "name", "Divers", "user_id_list", zed).getAsJsonObject().get("group_id").getAsString();
        deposit(friendSid, "usdt", "10");
        // candyAsFriend picks USDT because the friend holds no ETH: 3 shares of 2 USDT.
        candyAsFriend(groupId, "2", "3", "Sweets");
        callAs(friendSid, "POST /v1/im/group/invite", "group_id", groupId, "user_id", myId);
        View list = main.chatMainFragment.getView();
        // the share's frame is kept before the chat opens, as it would be by the time a user gets to it
        waitFor("the group's row and the share's frame", () -> withText(list, "Divers") != null
                && DBClient.getInstance().getGroupMessageBox().query().equal(GroupMessage_.group_id, groupId).build().count() > 0);
        tap(list, "Divers");
        ChatActivity chat = next(ChatActivity.class);
        // Waits until the chat is online, the candy's bubble with its title is shown, and the list
        // has no pending adapter updates, so the tap lands on a laid-out row.
        waitFor("the candy's bubble, from the chat's history, laid out", () -> chat.online && withText(chat.recyclerView, "Sweets") != null && !chat.recyclerView.hasPendingAdapterUpdates());
        tap(chat.recyclerView, "Sweets");
        CandyOpenDialog dialog = waitForDialog(chat, CandyOpenDialog.class);
        // The claim dialog shows the share's amount, 2, and the balance shows the same 2 USDT
        // received.
        assertEquals("2", dialog.candyCount.getText().toString());
        assertEquals(0, new BigDecimal("2").compareTo(server.state().balance(myId, "usdt")));
        // After the claim the bubble shows the opened text from the app's strings.
        waitFor("the bubble opened", () -> withText(chat.recyclerView, chat.getString(R.string.redp_had_opened)) != null);
    }

    @Test
    public void candyNeedsThePayCodeAndIsClaimedOnceByItsMember() {
        String ana = server.addUser("+447700930131", null, "Ana");
        // This test signs nobody up in the app, so the friend fields that the helpers read are set
        // by hand.
        friendId = server.addUser("+447700930132", null, "Ben");
        String cat = server.addUser("+447700930133", null, "Cat");
        friendSid = sidOf("+447700930132");
        server.state().makeFriends(friendId, cat);
        server.state().makeFriends(friendId, ana);
        String groupId = callAs(friendSid, "POST /v1/im/group/add", "name", "Cooks", "user_id_list", cat).getAsJsonObject().get("group_id").getAsString();
        deposit(friendSid, "eth", "1");
        // A wrong SMS code is refused and the candy is not added, so the friend's 1 ETH stays
        // untouched.
        JsonObject refused = call(friendSid, "POST", "/v1/im/group/candy/add", "group_id", groupId, "coin", "eth", "pre_amount", "0.1",
                "count", "2", "cond", "enter", "title", "Hi", "sms_token", "000000");
        assertEquals("wrong verification code", refused.get("message").getAsString());
        assertEquals(0, BigDecimal.ONE.compareTo(server.state().balance(friendId, "eth")));
        // candyAsFriend picks ETH here: 2 shares of 0.1, with a token purpose naming the total,
        // 0.2.
        candyAsFriend(groupId, "0.1", "2", "Hi");
        callAs(friendSid, "POST /v1/im/group/invite", "group_id", groupId, "user_id", ana);
        // Ana's invite made a share message for her; the newest group message is read and its
        // candy id is taken.
        String shareId = callAs(friendSid, "GET /v1/im/group_message/list", "group_id", groupId, "limit", "1").getAsJsonObject()
                .getAsJsonArray("messages").get(0).getAsJsonObject().getAsJsonObject("candy").get("id").getAsString();
        // Cat, a member from before, can't take Ana's share; Ana takes it once
        assertEquals("this candy is for another member", call(sidOf("+447700930133"), "POST", "/v1/im/group/candy/open", "id", shareId).get("message").getAsString());
        String anaSid = sidOf("+447700930131");
        callAs(anaSid, "POST /v1/im/group/candy/open", "id", shareId);
        // A second claim by Ana is refused, and her balance shows the single 0.1 share.
        assertEquals("you have claimed this candy already", call(anaSid, "POST", "/v1/im/group/candy/open", "id", shareId).get("message").getAsString());
        assertEquals(0, new BigDecimal("0.1").compareTo(server.state().balance(ana, "eth")));
    }

    // ---- helpers of this area ----

    /** The chain credits amount of coin to the deposit address of sid's user, confirmed. */
    private static void deposit(String sid, String coin, String amount) {
        // Reads the deposit address the server gives sid's user for this coin.
        String address = callAs(sid, "GET /v2/account/deposit_address/load", "coin", coin).getAsJsonObject()
                .getAsJsonObject(coin).get("address").getAsString();
        // A fresh tx hash each call, built from System.nanoTime, so two deposits in one test carry
        // different hashes; 100 confirmations are passed along with it.
        JsonObject answer = call(null, "POST", "/chain/deposit", "address", address, "coin", coin, "amount", amount,
                "tx_hash", "tx" + System.nanoTime(), "confirmations", "100");
        // Code 0 means the deposit was accepted; on failure the whole answer is shown as the
        // message.
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
    }

    /** The friend transfers amount of eth or btc (whichever they hold) to the app's user, with the SMS code. */
    private JsonObject transferAsFriend(String amount, String remark) {
        // ETH if the friend's ETH balance is above zero, otherwise BTC; a friend holding neither
        // sends BTC anyway.
        String coin = server.state().balance(friendId, "eth").signum() > 0 ? "eth" : "btc";
        callAs(friendSid, "POST /v1/user/sms/token", "cellphone", server.state().user(friendId).cellphone,
                "use_for", "payment.transfer_" + myId + "_" + coin + "_" + amount);
        return callAs(friendSid, "POST /v1/pay/transfer", "user_id", myId, "amount", amount, "coin", coin, "remark", remark,
                "sms_token", server.lastCode(server.state().user(friendId).cellphone)).getAsJsonObject();
    }

    /** The friend sends the app's user a red packet of amount of coin, with the SMS code; returns its id. */
    private String redPacketAsFriend(String coin, String amount, String remark) {
        String phone = server.state().user(friendId).cellphone;
        // The purpose names the recipient, coin and amount of a packet to one user, e.g.
        // payment.user_hongbao_<myId>_usdt_2.5.
        callAs(friendSid, "POST /v1/user/sms/token", "cellphone", phone, "use_for", "payment.user_hongbao_" + myId + "_" + coin + "_" + amount);
        // uniform is the split passed for a packet to one user; the tests expect the single
        // recipient to get the whole amount.
        return callAs(friendSid, "POST /v1/hongbao/add", "type", "user", "to_id", myId, "amount", amount, "coin", coin, "dist_func", "uniform",
                "remark", remark, "sms_token", server.lastCode(phone)).getAsJsonObject().get("hongbao_id").getAsString();
    }

    /** The friend, the group's admin, starts its candy of count shares of pre_amount usdt or eth (whichever they hold), with the SMS code. */
    private void candyAsFriend(String groupId, String preAmount, String count, String title) {
        String coin = server.state().balance(friendId, "eth").signum() > 0 ? "eth" : "usdt";
        String phone = server.state().user(friendId).cellphone;
        // The purpose carries the candy's total as a plain number without trailing zeros: 2 × 3 =
        // 6 gives "6", and 0.1 × 2 = 0.20 gives "0.2".
        String total = new BigDecimal(preAmount).multiply(new BigDecimal(count)).stripTrailingZeros().toPlainString();
        callAs(friendSid, "POST /v1/user/sms/token", "cellphone", phone, "use_for", "payment.pay_candy_" + groupId + "_" + total);
        callAs(friendSid, "POST /v1/im/group/candy/add", "group_id", groupId, "coin", coin, "pre_amount", preAmount, "count", count,
                "cond", "enter", "title", title, "sms_token", server.lastCode(phone));
    }

    /** Signs up with a friend, who writes first; the app's user opens the chat from its row. */
    private ChatActivity chatWithFriend(String phone, String name, String friendPhone, String friendName) {
        MainActivity main = signUpWithFriend(phone, name, friendPhone, friendName);
        // The friend's first message makes the chat's row appear in the app's list.
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Hello from " + friendName);
        View list = main.chatMainFragment.getView();
        waitFor("the chat's row", () -> withText(list, friendName) != null);
        tap(list, friendName);
        ChatActivity chat = next(ChatActivity.class);
        // The chat is returned only once the friend's message shows, so the chat has loaded before
        // anything is sent.
        waitFor("the friend's message", () -> withText(chat.recyclerView, "Hello from " + friendName) != null);
        return chat;
    }

    /** + ▸ Red packet, once the coins are in. */
    private static SendRedPackageActivity openSendRedPacket(ChatActivity chat) {
        click(chat, R.id.input_other);
        click(chat, R.id.chat_send_redp);
        SendRedPackageActivity send = follow(SendRedPackageActivity.class);
        // The form must not be filled before the balances have loaded.
        waitFor("the coins", () -> send.balances != null);
        return send;
    }

    /** Clicks the pay button and confirms the sheet. */
    private static void confirm(FragmentActivity activity, int button) {
        click(activity, button);
        // The pay confirmation sheet comes up after the button; its confirm view is tapped to go
        // on to the verify step.
        tap(waitForDialog(activity, PayConfirmDialog.class).requireView().findViewById(R.id.confirm), null);
    }

    /** The newest message of the chat of sid's user with the other user. */
    private static JsonObject lastMessage(String sid, String otherId) {
        // The server is asked for just one message, the newest of that chat, and it is returned as
        // JSON.
        return callAs(sid, "GET /v1/im/user_message/list", "user_id", otherId, "limit", "1").getAsJsonObject()
                .getAsJsonArray("messages").get(0).getAsJsonObject();
    }

    private static String text(Activity activity, int id) {
        // The view with this id must be a TextView; its current text is returned as a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The names of the users in the list of who opened a packet. */
    private static List<String> grabbers(List<Object> rows) {
        List<String> names = new ArrayList<>();
        for (Object o : rows) {
            // Rows of other types in the adapter's data are skipped, so only openers' names are
            // returned, in list order.
            if (o instanceof RedpInfo) names.add(((RedpInfo) o).getUser().getName());
        }
        return names;
    }

    /** Clicks the view with this id in the chat row that shows the text. */
    private static void tapBubble(View list, String text, int id) {
        // Finds the view showing the text; the assert fails with a message when no row shows it.
        View view = withText(list, text);
        assertNotNull("no view shows " + text, view);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        view.findViewById(id).performClick();
        // Runs the tasks the click posted on the main looper, so the screen or dialog it starts is
        // there for the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
