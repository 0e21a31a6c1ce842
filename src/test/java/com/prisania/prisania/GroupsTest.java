/*
 * Drives the app's group-chat screens under Robolectric against the local server that AppDriver
 * exposes, and checks both what the screens show and what the server holds afterwards. Each test
 * seeds users, friendships and groups straight on the server with newUser, friendOf, groupOf and
 * callAs, signs one user in through the UI, taps through the activities, then reads the outcome
 * back with group, unread or the frame lists that framesOf collects. The helpers share the static
 * phones map that newUser fills and the nextPhone counter, so phoneOf and signIn work only for
 * users newUser made. Navigation keeps one order: click or tap, follow the started activity,
 * waitFor anything loaded asynchronously, and returnResult to hand a finished activity's result to
 * its caller.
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
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisania.prisania.chat.group.GroupCreateActivity;
import com.prisania.prisania.chat.group.GroupEditActivity;
import com.prisania.prisania.chat.group.GroupInfo2Activity;
import com.prisania.prisania.chat.group.GroupQRActivity;
import com.prisania.prisania.chat.group.GroupSettingActivity;
import com.prisania.prisania.chat.group.JoinConditionActivity;
import com.prisania.prisania.chat.group.JoinConditionDialog;
import com.prisania.prisania.chat.group.QuitGroupDialog;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.chat.user.GroupMemberListActivity;
import com.prisania.prisania.chat.user.ManagerBottomDialog;
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.GroupMessage_;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Group chats: creating, messaging, settings, members, join conditions and joining, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends AppDriver {

    /** The stand-in's code for a refused request. */
    private static final int BAD_PARAM = 10001;
    /**
     * Static and never reset, so every newUser call across all tests of the class gets a distinct
     * phone; starting at 10, the first suffix is 100 + 10 = 110, then 111, and so on.
     */
    private static int nextPhone = 10;

    @Test
    public void createGroup() {
        String me = newUser("Ada");
        String bob = friendOf(me, "Bob");
        String cid = friendOf(me, "Cid");
        // Waiting for Bob and Cid in the contacts tab matters here because the create-group picker
        // lists only friends already stored on the device.
        MainActivity main = signIn(me, "Bob", "Cid");
        ChatActivity chat = createGroup(main, "Bob", "Cid");
        assertEquals(1, chat.type);
        // Read back as Bob, another member, so the check covers the server's view of the group and
        // not just the creator's.
        JsonObject group = group(sidOf(phoneOf(bob)), chat.chat.getGroup_id());
        assertEquals(3, group.get("member_count").getAsInt());
        assertEquals(me, group.getAsJsonObject("admin_user").get("user_id").getAsString());
        // The title joins the member names with "、", and the assertion pins that exact order and
        // separator.
        assertEquals("Cid、Bob、Ada", chat.toolbarTitle.getText().toString());
        assertTrue(group.toString().contains(cid));
    }

    @Test
    public void sendAndReceiveGroupMessagesWithMentionsAndReplies() {
        String ada = newUser("Ada");
        String bob = friendOf(ada, "Bob");
        String cid = friendOf(bob, "Cid");
        String bobSid = sidOf(phoneOf(bob));
        // Bob creates the group with Ada and Cid, so Ada and Cid share the group without being
        // friends.
        String gid = groupOf(bobSid, "Hikers", ada, cid);
        // The id is kept to compare against the reply_message_id of Ada's answer further down.
        long hi = callAs(bobSid, "POST /v1/im/group_message/add", "group_id", gid, "text", "Hi all").getAsJsonObject().get("message_id").getAsLong();
        // Bob's frames are gathered before Ada acts, so the message she sends shows up in this
        // list as a push.
        List<String> bobFrames = framesOf(bobSid);
        ChatActivity chat = openGroup(signIn(ada), "Hikers", "Hi all");
        // Opening the chat marks it read, and the server's unread count for Ada reaching zero
        // confirms that.
        waitFor("the message read", () -> unread(sidOf(phoneOf(ada)), gid) == 0);
        // a push for the open chat hands it its own chat again; '@' still opens one picker
        newIntent(chat, chat.getIntent());

        // Typing '@' and putting the cursor just after it is what makes the chat open the member
        // picker.
        type(chat, R.id.input_text, "@");
        chat.inputText.setSelection(1);
        GroupMemberListActivity members = follow(GroupMemberListActivity.class);
        // Nothing else may be queued after the picker, which proves the re-delivered intent did
        // not open a second one.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        waitFor("the members", () -> row(members.recyclerView, "Cid") != null);
        tap(row(members.recyclerView, "Cid"));
        // Delivering the picker's result inserts the mention of Cid into the input before the rest
        // of the text is appended.
        returnResult(members, chat);
        chat.inputText.append("see you");
        // Long-pressing Ada's view of "Hi all" opens the message popup; action1 is the entry the
        // later reply_message_id check depends on.
        longPress(row(chat.recyclerView, "Hi all"), "Hi all");
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.action1));
        click(chat, R.id.input_send);
        // Polls Bob's frames until a group_message arrives, since the send goes out
        // asynchronously.
        waitFor("the message delivered", () -> frame(bobFrames, "group_message") != null);
        JsonObject sent = frame(bobFrames, "group_message").getAsJsonObject("message");
        // the mention, which opens the message, goes out coded: [Base64 of {type, to_user_id, display_name}]
        String text = sent.get("text").getAsString();
        assertTrue(text, text.startsWith("[") && text.endsWith("] see you"));
        // Base64 has no ']' in its alphabet, so the text between '[' and the first ']' is exactly
        // the coded mention, decoded as UTF-8 JSON.
        JsonObject at = JsonParser.parseString(new String(Base64.getDecoder().decode(text.substring(1, text.indexOf(']'))), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("at", at.get("type").getAsString());
        assertEquals(cid, at.get("to_user_id").getAsString());
        assertEquals("Cid", at.get("display_name").getAsString());
        assertEquals(hi, sent.get("reply_message_id").getAsLong());
        // Locally the same message is rendered decoded, as "@Cid see you".
        assertNotNull(row(chat.recyclerView, "@Cid see you"));
    }

    @Test
    public void changeGroupSettings() {
        String ada = newUser("Ada");
        String bob = friendOf(ada, "Bob");
        String adaSid = sidOf(phoneOf(ada));
        String gid = groupOf(adaSid, "Hikers", bob);
        List<String> bobFrames = framesOf(sidOf(phoneOf(bob)));
        MainActivity main = signIn(ada);
        GroupSettingActivity settings = openSettings(openGroup(main, "Hikers", null));

        // The name row opens GroupEditActivity; its toolbar text button saves, and the activity
        // finishes once the server accepts the name.
        tap(inSettings(settings, R.id.group_set_name));
        GroupEditActivity edit = follow(GroupEditActivity.class);
        type(edit, R.id.edit_input, "Climbers");
        click(edit, R.id.toolbar_text);
        waitFor("the name saved", edit::isFinishing);
        // The edit screen's result goes back to the settings so they can show the new name.
        returnResult(edit, settings);
        assertEquals("Climbers", group(adaSid, gid).get("name").getAsString());
        waitFor("the rename told", () -> frame(bobFrames, "group_message") != null);
        // Bob learns of the rename as a system message whose system_message_type is
        // change_group_name.
        assertEquals("change_group_name", frame(bobFrames, "group_message").getAsJsonObject("message").get("system_message_type").getAsString());

        ((SwitchCompat) inSettings(settings, R.id.group_switch_disturb)).setChecked(false);
        ((SwitchCompat) inSettings(settings, R.id.group_switch_pin)).setChecked(true);
        // The invite-limit row flips is_private to "1"; the switch changes save asynchronously, so
        // the wait polls both fields.
        tap(inSettings(settings, R.id.limit_invite_permission));
        waitFor("the switches saved", () -> "1".equals(group(adaSid, gid).get("is_private").getAsString()) && group(adaSid, gid).get("is_pin").getAsBoolean());
        // Unchecking the do-not-disturb switch is stored as is_push false.
        assertEquals(false, group(adaSid, gid).get("is_push").getAsBoolean());

        tap(inSettings(settings, R.id.group_qr));
        GroupQRActivity qr = follow(GroupQRActivity.class);
        // The QR screen must show the URL the server holds for this group.
        assertEquals(group(adaSid, gid).get("qrcode_url").getAsString(), qr.getUrl());
        // a member who isn't the admin can't rename a group of 30 or more
        String bobSid = sidOf(phoneOf(bob));
        // The 28 invited friends plus Ada and Bob make 30 members, the size at which the rule
        // applies.
        for (int i = 0; i < 28; i++) callAs(adaSid, "POST /v1/im/group/invite", "group_id", gid, "user_id", friendOf(ada, "Member" + i));
        // call is used rather than callAs because the check reads the response's code field.
        assertEquals(BAD_PARAM, call(bobSid, "POST", "/v1/im/group/update", "group_id", gid, "name", "Mine").get("code").getAsInt());
    }

    @Test
    public void inviteMembers() {
        String ada = newUser("Ada");
        String bob = friendOf(ada, "Bob");
        friendOf(ada, "Cid");
        String adaSid = sidOf(phoneOf(ada));
        String gid = groupOf(adaSid, "Hikers", bob);
        GroupSettingActivity settings = openSettings(openGroup(signIn(ada, "Bob", "Cid"), "Hikers", null));
        // Inviting reuses GroupCreateActivity as the picker; the toolbar button and the
        // confirmation send the invite.
        tap(inSettings(settings, R.id.invite_user));
        GroupCreateActivity invite = follow(GroupCreateActivity.class);
        waitFor("Cid listed", () -> row(invite.userRecyclerView, "Cid") != null);
        tap(row(invite.userRecyclerView, "Cid"));
        click(invite, R.id.toolbar_text);
        confirm(invite);
        waitFor("Cid invited", invite::isFinishing);
        assertEquals(3, group(adaSid, gid).get("member_count").getAsInt());
    }

    @Test
    public void nonAdminsInviteToAPrivateGroupIsRefused() {
        String ada = newUser("Ada");
        String bob = friendOf(ada, "Bob");
        String cid = friendOf(ada, "Cid");
        String bobSid = sidOf(phoneOf(bob));
        String gid = groupOf(bobSid, "Hikers", ada);
        // Bob, the admin, makes the group private before Ada, a plain member, tries to invite.
        callAs(bobSid, "POST /v1/im/group/update", "group_id", gid, "is_private", "1");
        GroupSettingActivity settings = openSettings(openGroup(signIn(ada), "Hikers", null));
        tap(inSettings(settings, R.id.invite_user));
        // The client refuses on its own side: it shows an alert and starts no picker.
        assertNotNull(shown(settings, CommonAlertDialog.class));
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
        // The server refuses the same invite too, so the check does not rest only on the UI.
        JsonObject refused = call(sidOf(phoneOf(ada)), "POST", "/v1/im/group/invite", "group_id", gid, "user_id", cid);
        assertEquals(BAD_PARAM, refused.get("code").getAsInt());
        // Still Bob and Ada only.
        assertEquals(2, group(bobSid, gid).get("member_count").getAsInt());
    }

    @Test
    public void manageMembersAndHandOverAdmin() {
        String ada = newUser("Ada");
        String bob = friendOf(ada, "Bob");
        String cid = friendOf(ada, "Cid");
        String adaSid = sidOf(phoneOf(ada));
        String gid = groupOf(adaSid, "Hikers", bob, cid);
        GroupSettingActivity settings = openSettings(openGroup(signIn(ada), "Hikers", null));
        tap(inSettings(settings, R.id.search_user));
        GroupMemberListActivity search = follow(GroupMemberListActivity.class);
        // The query runs on the keyboard's search action, and "ci" must match Cid and leave Bob
        // out.
        type(search, R.id.search_input, "ci");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("Cid found", () -> row(search.recyclerView, "Cid") != null);
        assertEquals(null, row(search.recyclerView, "Bob"));
        // A long press on a member row opens a popup; its delete entry removes the member on the
        // server.
        row(search.recyclerView, "Cid").performLongClick();
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.group_delete_member));
        waitFor("Cid removed", () -> group(adaSid, gid).get("member_count").getAsInt() == 2);
        // The search screen's result goes back so the settings see the smaller member list.
        returnResult(search, settings);

        // The admin row opens the member list as a picker; choosing Bob and confirming hands him
        // the admin role.
        tap(inSettings(settings, R.id.group_admin_setting));
        GroupMemberListActivity admins = follow(GroupMemberListActivity.class);
        waitFor("the members", () -> row(admins.recyclerView, "Bob") != null);
        tap(row(admins.recyclerView, "Bob"));
        click(admins, R.id.toolbar_text);
        confirm(admins);
        waitFor("the admin handed over", admins::isFinishing);
        assertEquals(bob, group(adaSid, gid).getAsJsonObject("admin_user").get("user_id").getAsString());
    }

    @Test
    public void moderateAMemberFromTheChat() {
        String ada = newUser("Ada");
        String bob = friendOf(ada, "Bob");
        friendOf(ada, "Cid");
        String adaSid = sidOf(phoneOf(ada));
        String bobSid = sidOf(phoneOf(bob));
        // the group's creator, in the chat that creating it opened
        ChatActivity chat = createGroup(signIn(ada, "Bob", "Cid"), "Bob", "Cid");
        String gid = chat.chat.getGroup_id();
        // Waits until the history has loaded, so Bob's message then arrives as a push into a live
        // chat.
        waitFor("the chat's history", () -> chat.online);
        callAs(bobSid, "POST /v1/im/group_message/add", "group_id", gid, "text", "buy cheap coins");
        waitFor("Bob's message", () -> row(chat.recyclerView, "buy cheap coins") != null);

        // A long press on the sender's avatar opens ManagerBottomDialog; idle lets the dialog
        // fragment attach before shown looks for it.
        row(chat.recyclerView, "buy cheap coins").findViewById(R.id.user_avatar).performLongClick();
        idle();
        tap(shown(chat, ManagerBottomDialog.class).getView().findViewById(R.id.admin_delete_message));
        confirm(chat);
        waitFor("Bob's message gone", () -> row(chat.recyclerView, "buy cheap coins") == null);
        // The server's message list must no longer hold the deleted text, not just the screen.
        assertFalse(callAs(adaSid, "GET /v1/im/group_message/list", "group_id", gid, "limit", "20").toString().contains("buy cheap coins"));

        callAs(bobSid, "POST /v1/im/group_message/add", "group_id", gid, "text", "again");
        waitFor("Bob's new message", () -> row(chat.recyclerView, "again") != null);
        row(chat.recyclerView, "again").findViewById(R.id.user_avatar).performLongClick();
        idle();
        // The same dialog's remove entry, once confirmed, takes Bob out and leaves Ada and Cid.
        tap(shown(chat, ManagerBottomDialog.class).getView().findViewById(R.id.group_delete_member));
        confirm(chat);
        waitFor("Bob removed", () -> group(adaSid, gid).get("member_count").getAsInt() == 2);
    }

    @Test
    public void requireACoinHoldingToJoin() {
        String ada = newUser("Ada");
        String adaSid = sidOf(phoneOf(ada));
        String gid = groupOf(adaSid, "Hikers", friendOf(ada, "Bob"));
        GroupSettingActivity settings = openSettings(openGroup(signIn(ada), "Hikers", null));
        tap(inSettings(settings, R.id.group_join_condition));
        JoinConditionActivity condition = follow(JoinConditionActivity.class);
        // The coin list loads asynchronously, and the selector is useless until it has entries.
        waitFor("the coins", () -> !condition.coins.isEmpty());
        click(condition, R.id.coin_selector);
        View sheet = shown(condition, CommonBottomDialog.class).getView();
        tap(row(sheet.findViewById(R.id.recyclerView), "BTC"));
        // value_in_coin makes the amount count in coin units before 0.5 is typed.
        click(condition, R.id.value_in_coin);
        type(condition, R.id.value_input, "0.5");
        click(condition, R.id.done);
        waitFor("the condition saved", condition::isFinishing);
        returnResult(condition, settings);
        JsonObject group = group(adaSid, gid);
        // The server stores the coin in lower case although the sheet shows it upper case.
        assertEquals("btc", group.get("join_require_coin").getAsString());
        // compareTo ignores scale, so a stored 0.50 still equals 0.5, where equals would not.
        assertEquals(0, new BigDecimal("0.5").compareTo(group.get("join_require_coin_amount").getAsBigDecimal()));
        // The settings list then shows the condition as amount and coin.
        assertNotNull(row(settings.recyclerView, "0.5 BTC"));
    }

    @Test
    public void aUserBelowTheJoinConditionCantJoin() {
        String ada = newUser("Ada");
        String bob = friendOf(ada, "Bob");
        String bobSid = sidOf(phoneOf(bob));
        String gid = groupOf(bobSid, "Whales", friendOf(bob, "Cid"));
        // Joining needs 1 BTC while Ada is credited 0.5, so she falls below the condition.
        callAs(bobSid, "POST /v1/im/group/update", "group_id", gid, "join_require_coin", "btc", "join_require_coin_amount", "1");
        server.state().credit(ada, "btc", new BigDecimal("0.5"));
        // The invite reaches Ada as a message in her chat with Bob, which is how she opens the
        // group's page.
        callAs(bobSid, "POST /v1/im/group/invite", "group_id", gid, "user_id", ada);
        MainActivity main = signIn(ada);
        waitFor("Bob's chat", () -> row(chatList(main), "Bob") != null);
        tap(row(chatList(main), "Bob"));
        ChatActivity chat = follow(ChatActivity.class);
        waitFor("the invitation", () -> row(chat.recyclerView, "Bob invites you to join Whales") != null);
        tap(row(chat.recyclerView, "Bob invites you to join Whales").findViewById(R.id.message_content));
        GroupInfo2Activity info = follow(GroupInfo2Activity.class);
        waitFor("the group's page", () -> "Whales".contentEquals(info.groupName.getText()));
        // The group's page shows the required holding taken from the group.
        assertEquals("1 BTC", info.groupCondition.getText().toString());
        tap(info.groupConditionTip);
        assertNotNull(shown(info, JoinConditionDialog.class));
        tap(info.groupJoin);
        // Joining is refused with a toast that names the missing holding.
        waitFor("the refusal", () -> "you need to hold 1 BTC to join this group".equals(ShadowToast.getTextOfLatestToast()));
        // Still Bob and Cid only.
        assertEquals(2, group(bobSid, gid).get("member_count").getAsInt());
    }

    @Test
    public void joinAGroupByItsQrCode() throws Exception {
        String ada = newUser("Ada");
        String bob = friendOf(ada, "Bob");
        String bobSid = sidOf(phoneOf(bob));
        String gid = groupOf(bobSid, "Hikers", friendOf(bob, "Cid"));
        // The QR image is downloaded into the app's cache so the scanner can be fed it as a picked
        // file.
        File picture = new File(app().getCacheDir(), "group.png");
        try (Response png = new OkHttpClient().newCall(new Request.Builder().url(group(bobSid, gid).get("qrcode_url").getAsString()).build()).execute()) {
            Files.write(picture.toPath(), png.body().bytes());
        }
        MainActivity main = signIn(ada);
        click(main, R.id.chat_more);
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.scan));
        ZBarActivity scan = follow(ZBarActivity.class);
        // The scanner's toolbar button starts an image picker for a result.
        click(scan, R.id.toolbar_more);
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // Taking the picker off the application's queue of started activities lets the later peek
        // wait for the group's page instead of finding the picker.
        shadowOf(app()).getNextStartedActivity();
        // Returning the picture's file URI as the pick makes the scanner decode it and open the
        // group's page.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("the group's page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        GroupInfo2Activity info = follow(GroupInfo2Activity.class);
        waitFor("the group's page", () -> "Hikers".contentEquals(info.groupName.getText()));
        tap(info.groupJoin);
        // Joining opens the group's chat.
        waitFor("the chat", () -> shadowOf(app()).peekNextStartedActivity() != null);
        ChatActivity chat = follow(ChatActivity.class);
        assertEquals(gid, chat.chat.getGroup_id());
        // Bob, Cid and now Ada.
        assertEquals(3, group(bobSid, gid).get("member_count").getAsInt());
    }

    @Test
    public void quitAndDeleteAGroup() {
        String ada = newUser("Ada");
        String bobSid = sidOf(phoneOf(friendOf(ada, "Bob")));
        String gid = groupOf(bobSid, "Hikers", ada);
        callAs(bobSid, "POST /v1/im/group_message/add", "group_id", gid, "text", "Hi all");
        MainActivity main = signIn(ada);
        GroupSettingActivity settings = openSettings(openGroup(main, "Hikers", "Hi all"));
        // The local chat exists before quitting, so its removal below is meaningful.
        assertTrue(ChatClient.getInstance().getChatByGroup(gid) != null);
        click(settings, R.id.toolbar_more);
        // The group_delete entry of QuitGroupDialog leaves the group and clears its local data.
        tap(shown(settings, QuitGroupDialog.class).getView().findViewById(R.id.group_delete));
        waitFor("the group left", settings::isFinishing);
        // Only Bob remains.
        assertEquals(1, group(bobSid, gid).get("member_count").getAsInt());
        assertEquals(null, ChatClient.getInstance().getChatByGroup(gid));
        // The group's stored messages in the local database are all gone.
        assertEquals(0, DBClient.getInstance().getGroupMessageBox().query().equal(GroupMessage_.group_id, gid).build().count());
        waitFor("the row gone", () -> row(chatList(main), "Hikers") == null);
    }

    // ---- helpers of this area ----

    /** Phone numbers of the users this class made, by user id. */
    private static final Map<String, String> phones = new HashMap<>();

    /** A new user of the stand-in; returns the id. */
    private static String newUser(String name) {
        // Each call takes the next counter value, so phones never repeat within a run.
        String phone = "+447700912" + (100 + nextPhone++);
        String id = server.addUser(phone, null, name);
        // Recorded so phoneOf and signIn can find the number by user id.
        phones.put(id, phone);
        return id;
    }

    /**
     * Returns null for ids newUser didn't record, which makes signIn fail.
     */
    private static String phoneOf(String userId) {
        return phones.get(userId);
    }

    /** A new user who is the user's friend; returns the id. */
    private static String friendOf(String userId, String name) {
        String id = newUser(name);
        // The friendship is set straight on the server state, with no request or acceptance flow.
        server.state().makeFriends(userId, id);
        return id;
    }

    /** Signs the user in on the app; the contacts tab shows the friends once they are stored, which the group screens list. */
    private static MainActivity signIn(String userId, String... friends) {
        // Every phone built by newUser starts with "+44", so substring(3) leaves the national part
        // that goes with that country code.
        MainActivity main = signIn("+44", phoneOf(userId).substring(3));
        // Opening the contacts tab loads the friends; switching back to the chat tab leaves
        // callers at the chat list.
        click(main, R.id.contact);
        for (String friend : friends) waitFor(friend + " stored", () -> row(main.contactFragment.recyclerView, friend) != null);
        click(main, R.id.chat);
        return main;
    }

    /** Chat ▸ + ▸ Create group: picks the friends and confirms; the new group's chat opens. */
    private static ChatActivity createGroup(MainActivity main, String... friends) {
        click(main, R.id.chat_more);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.create_group));
        GroupCreateActivity create = follow(GroupCreateActivity.class);
        for (String friend : friends) {
            // Each friend must be listed and tapped in turn, since the picker's list fills
            // asynchronously.
            waitFor(friend + " listed", () -> row(create.userRecyclerView, friend) != null);
            tap(row(create.userRecyclerView, friend));
        }
        click(create, R.id.toolbar_text);
        confirm(create);
        // The create screen finishes once the server has made the group, and then the new group's
        // chat is started.
        waitFor("the group created", create::isFinishing);
        return follow(ChatActivity.class);
    }

    /** Makes a group on the stand-in as the user of sid with these members; returns its id. */
    private static String groupOf(String sid, String name, String... members) {
        // Members are sent as one comma-joined user_id_list.
        return callAs(sid, "POST /v1/im/group/add", "name", name, "user_id_list", String.join(",", members))
                .getAsJsonObject().get("group_id").getAsString();
    }

    /** Taps the group's row on the Chat tab; the chat opens, showing the text when one is given. */
    private static ChatActivity openGroup(MainActivity main, String name, String text) {
        waitFor(name + " in the chat list", () -> row(chatList(main), name) != null);
        tap(row(chatList(main), name));
        ChatActivity chat = follow(ChatActivity.class);
        // With a null text the chat is returned as soon as it starts, without waiting for any
        // message.
        if (text != null) waitFor(text + " shown", () -> row(chat.recyclerView, text) != null);
        return chat;
    }

    /** The chat's more button opens the group's settings. */
    private static GroupSettingActivity openSettings(ChatActivity chat) {
        click(chat, R.id.toolbar_more);
        GroupSettingActivity settings = follow(GroupSettingActivity.class);
        // The settings load the group asynchronously; idle then lets the list bind rows for that
        // group.
        waitFor("the group's settings", () -> settings.group != null);
        idle();
        return settings;
    }

    /** The view of the settings' list with the id, scrolled into view. */
    private static View inSettings(GroupSettingActivity settings, int id) {
        // RecyclerView binds only rows near the visible area, so each position is scrolled to and
        // the looper run before searching for the id.
        for (int i = 0; i < settings.adapter.getItemCount(); i++) {
            settings.recyclerView.scrollToPosition(i);
            idle();
            if (settings.recyclerView.findViewById(id) != null) return settings.recyclerView.findViewById(id);
        }
        // Names the resource id in the failure, so a missing row is easy to spot.
        throw new AssertionError("no view " + settings.getResources().getResourceEntryName(id));
    }

    /** The group's unread count in the member's chat list. */
    private static int unread(String sid, String groupId) {
        // Reads the member's full chat list with timestamp 0 and scans its groups for the one with
        // this id.
        for (JsonElement e : callAs(sid, "GET /v3/im/chat/list", "timestamp", "0").getAsJsonObject()
                .getAsJsonObject("normal_list").getAsJsonArray("group")) {
            if (e.getAsJsonObject().getAsJsonObject("group").get("group_id").getAsString().equals(groupId)) return e.getAsJsonObject().get("unread_count").getAsInt();
        }
        // A group missing from the list fails the test instead of counting as zero unread.
        throw new AssertionError("no group " + groupId);
    }

    /** The data of the newest frame of the type in the list, or null. */
    private static JsonObject frame(List<String> frames, String type) {
        JsonObject found = null;
        for (String f : frames) {
            JsonObject o = JsonParser.parseString(f).getAsJsonObject();
            // The match is overwritten on each hit, so the last matching frame in list order wins;
            // null when none matches.
            if (type.equals(o.get("type").getAsString())) found = o.getAsJsonObject("data");
        }
        return found;
    }

    /** Long-presses the view showing the text under the row, or its nearest parent that takes a long press. */
    private static void longPress(View row, String text) {
        View view = withText(row, text);
        while (!view.isLongClickable()) view = (View) view.getParent();
        view.performLongClick();
        idle();
    }

    /** The group as the member of sid sees it on the stand-in. */
    private static JsonObject group(String sid, String groupId) {
        return callAs(sid, "GET /v1/im/group/get", "group_id", groupId).getAsJsonObject().getAsJsonObject("group");
    }

    /** Presses OK on the confirmation the activity shows. */
    private static void confirm(FragmentActivity activity) {
        // idle first lets a confirmation shown by a dialog fragment attach before it is looked up.
        idle();
        CommonAlertDialog dialog = shown(activity, CommonAlertDialog.class);
        assertNotNull("no confirmation shown", dialog);
        // Taps the positive button of the AlertDialog that the CommonAlertDialog wraps.
        tap(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Hands the result the finished activity set to the one that started it for a result. */
    private static void returnResult(Activity from, Activity to) {
        // The finished activity's own starting intent serves as the request, so the result matches
        // what the caller started for a result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Running the main looper for a second lets any delayed work after the result finish
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row of the list that shows the text, scrolled into view; null when none does. */
    private static View row(RecyclerView list, String text) {
        // Scrolls to each adapter position and checks the children then attached, so rows
        // off-screen get bound and searched.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                // Returns the first attached child whose gathered texts contain the text.
                if (texts(list.getChildAt(c)).contains(text)) return list.getChildAt(c);
            }
        }
        return null;
    }
}
