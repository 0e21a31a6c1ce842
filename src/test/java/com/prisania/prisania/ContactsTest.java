/*
 * Drives the contacts screens end to end under Robolectric, against a server reached through the
 * inherited helpers. Each test seeds users, friendships, blocks and Facebook tokens, either
 * directly in server state or by calling the API as another user with callAs. It then signs in
 * through the UI, clicks through the activities and checks both what the lists show and what the
 * server recorded. Screen changes are taken with follow and asynchronous loading is awaited with
 * waitFor. Activity results are handed over by hand with returnResult. ZXing makes and reads QR
 * pictures to drive the scanner and to check the invitation code.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.contact.ContactSearchActivity;
import com.prisania.prisania.main.contact.add.AddFriendActivity;
import com.prisania.prisania.main.contact.facebook.FacebookLoginActivity;
import com.prisania.prisania.main.contact.fresh.NewFriendActivity;
import com.prisania.prisania.main.contact.infrequently.ContactInfrequentlyActivity;
import com.prisania.prisania.main.contact.invite.InviteActivity;
import com.prisania.prisania.main.me.SettingsActivity;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.treehole.report.TreeholeReportActivity;
import com.prisania.prisania.user.blacklist.BlacklistActivity;
import com.prisania.prisania.user.info.BlacklistDialog;
import com.prisania.prisania.user.info.RequestReplyDialog;
import com.prisania.prisania.user.info.UserCircleListActivity;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.user.info.UserSettingsActivity;
import com.prisania.prisania.user.privacy.PrivacyGuideActivity;
import com.prisania.prisania.user.profile.NameActivity;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/** The contacts area: friends, requests, profiles, the blacklist, Facebook and invitations, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactsTest extends AppDriver {

    /**
     * Shared by every test in the class and never reset, so each call of phone() yields a number
     * that no earlier call in the same run produced, even across test methods.
     */
    private static int nextPhone = 100;

    /** A new phone number of the stand-in's form (zone and number). */
    private static String phone() {
        // The counter is spliced between fixed digits. With nextPhone at 100 the result is the
        // fixed prefix followed by "100" and then "00", and the counter moves on to 101. The first
        // three characters are always the "+44" zone, which callers strip with substring(3) before
        // signing in.
        return "+4477009" + (nextPhone++) + "00";
    }

    /** Signs in an existing user with the given phone number and opens the Contacts tab. */
    private static MainActivity contactsOf(String phone) {
        // signIn takes the zone and the national part separately, so the three-character "+44"
        // that phone() puts in front is cut off here; the argument must be a number of that form.
        MainActivity main = signIn("+44", phone.substring(3));
        // Selects the Contacts tab on the main screen; its list fills asynchronously, so callers
        // wait for rows before reading them.
        click(main, R.id.contact);
        return main;
    }

    /** The row of the list that holds the view. */
    private static View row(ViewGroup list, View view) {
        while (view.getParent() != list) view = (View) view.getParent();
        // The loop above stops at the direct child of list. The view must lie inside list;
        // otherwise the climb runs off the top of the hierarchy and fails instead of returning.
        return view;
    }

    /** The row of the list under view that shows the text. */
    private static View row(ViewGroup list, String text) {
        // Only direct children are scanned, which in a RecyclerView are the rows currently laid
        // out. The first row whose collected texts hold an element equal to text is returned, so a
        // partial match does not count.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Reporting everything the list shows makes a missing or misspelled row easy to spot in
        // the failure message.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void viewMyContacts() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bobPhone = phone();
        String bob = server.addUser(bobPhone, null, "bob");
        String zoe = server.addUser(phone(), null, "Zoe");
        server.state().makeFriends(me, bob);
        server.state().makeFriends(me, zoe);
        // The remark is set through the API in Ada's session, so her list should show Zoe, and
        // sort her, under "Aunt Zoe" rather than under her own name.
        callAs(sidOf(phone), "POST /v1/friend/remark/set", "friend_user_id", zoe, "remark_name", "Aunt Zoe");

        MainActivity main = contactsOf(phone);
        ViewGroup list = main.contactFragment.recyclerView;
        // bob sorts last, so once his row appears the list is read whole.
        waitFor("the contacts", () -> texts(list).contains("bob"));
        List<String> shown = texts(list);
        // Checks the index headers and the order. The remark files Zoe under A, and the lower-case
        // bob still falls under the upper-case B header.
        assertTrue(shown.toString(), shown.indexOf("A") < shown.indexOf("Aunt Zoe") && shown.indexOf("Aunt Zoe") < shown.indexOf("B")
                && shown.indexOf("B") < shown.indexOf("bob"));
        // Both friends must also be stored in the local database's contact box, not only shown on
        // screen.
        assertEquals(2, DBClient.getInstance().getContactBox().count());

        // bob comes online: his friends' lists show it
        waitFor("the IM socket", () -> server.openSockets(me) > 0);
        callAs(sidOf(bobPhone), "POST /v1/user/online_status/set", "online_status", "online");
        // The row's status icon is compared by the drawable resource it was created from, which
        // must be the online dot.
        waitFor("bob online", () -> shadowOf(((ImageView) row(list, "bob").findViewById(R.id.user_status)).getDrawable())
                .getCreatedFromResId() == R.drawable.user_online_dot_0);
    }

    @Test
    public void searchMyContacts() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        // "Anna" does not contain "ob", so she must be filtered out while Bob remains.
        server.state().makeFriends(me, server.addUser(phone(), null, "Anna"));
        String bob = server.addUser(phone(), null, "Bob");
        server.state().makeFriends(me, bob);
        MainActivity main = contactsOf(phone);
        waitFor("the contacts", () -> texts(main.contactFragment.recyclerView).contains("Bob"));

        click(main, R.id.search_input);
        ContactSearchActivity search = follow(ContactSearchActivity.class);
        // Upper-case "OB" must still find "Bob", so the contact search has to match regardless of
        // case.
        type(search, R.id.search_input, "OB");
        // Comparing with a singleton list requires Bob to be the only row, not merely present.
        waitFor("the match", () -> texts(search.recyclerView).equals(Collections.singletonList("Bob")));
        row(search.recyclerView, "Bob").performClick();
        // The profile opened from a search hit must be for the matching user's id.
        assertEquals(bob, follow(UserInfoActivity.class).uid);
        // an empty search shows nothing rather than every contact
        type(search, R.id.search_input, "");
        // Nothing is awaited here, so the main looper is drained to let the screen react to the
        // cleared input before the adapter count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, search.adapter.getItemCount());
    }

    /** Contacts ▸ Add: the search screen for a Prisania ID. */
    private static AddFriendActivity addFriend(MainActivity main) {
        click(main, R.id.contact);
        // findViewById returns null until the contacts header has been built, so the click on the
        // add button waits for it.
        waitFor("the contacts header", () -> main.findViewById(R.id.contact_add) != null);
        click(main, R.id.contact_add);
        return follow(AddFriendActivity.class);
    }

    private static void searchId(AddFriendActivity add, String id) {
        type(add, R.id.search_input, id);
        // Typing alone does not search; the search runs on the keyboard's search action, which is
        // simulated here.
        add.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void findUserByPrisaniaId() {
        String phone = phone();
        server.addUser(phone, null, "Ada");
        String bob = server.addUser(phone(), null, "Bob");
        // The unique id is set by Bob himself through the API, in the session opened for the phone
        // number stored on his user in server state.
        callAs(sidOf(server.state().user(bob).cellphone), "POST /v1/user/update", "unique_id", "bob_the_builder");
        AddFriendActivity add = addFriend(signIn("+44", phone.substring(3)));

        searchId(add, "bob_the_builder");
        waitFor("the user found", () -> texts(add.recyclerView).contains("Bob"));
        row(add.recyclerView, "Bob").performClick();
        assertEquals(bob, follow(UserInfoActivity.class).uid);
        // an ID nobody has
        searchId(add, "nobody_here");
        // An unknown id is reported as a row of the result list, not as a toast.
        waitFor("not found", () -> texts(add.recyclerView).contains(add.getString(R.string.user_not_found)));
    }

    @Test
    public void findUserByScanningTheirCode() throws Exception {
        String phone = phone();
        server.addUser(phone, null, "Ada");
        String bob = server.addUser(phone(), null, "Bob");
        AddFriendActivity add = addFriend(signIn("+44", phone.substring(3)));
        click(add, R.id.scan_bar);
        ZBarActivity scan = follow(ZBarActivity.class);

        // The picture carries Bob's download link as a QR code, and the app is expected to open
        // the profile for the user id in that link.
        pickPicture(scan, qrPicture(server.baseUrl() + "/v1/download/user?user_id=" + bob));
        // peek leaves the started intent in place, so follow can still take it.
        waitFor("the profile", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(bob, follow(UserInfoActivity.class).uid);
    }

    /** A PNG of the QR code of the text, as a camera or gallery would have it. */
    private static File qrPicture(String text) throws Exception {
        // The matrix is requested at 300 by 300, the same size as the image, so each matrix cell
        // maps to exactly one pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            // Set bits become black and clear bits white, giving the dark-on-light contrast a QR
            // reader expects.
            for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        // The file name is fixed inside the app's cache directory, so each call overwrites the
        // previous picture.
        File file = new File(app().getCacheDir(), "picked.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Picks a picture in the scanner: the system's picker answers with the file. */
    private static void pickPicture(ZBarActivity scan, File picture) {
        // The toolbar's more button opens the system picker with a request for a result.
        click(scan, R.id.toolbar_more);
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The same start is also queued on the application. It is taken off here, so a later
        // peekNextStartedActivity sees only what the scanner starts after decoding.
        shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the pick as a gallery would, with RESULT_OK and a file URI of the picture.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void viewAUsersProfileMoodsAndCircles() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bobPhone = phone();
        String bob = server.addUser(bobPhone, null, "Bob");
        server.state().makeFriends(me, bob);
        // Bob creates one circle himself, so his profile should show a circle count of one.
        callAs(sidOf(bobPhone), "POST /v1/circle/circle/add", "name", "Go club");
        MainActivity main = contactsOf(phone);
        waitFor("the contacts", () -> texts(main.contactFragment.recyclerView).contains("Bob"));
        row(main.contactFragment.recyclerView, "Bob").performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);

        // The empty-timeline message for another user's profile shows that the moods request has
        // finished.
        waitFor("the profile and moods", () -> texts(info.recyclerView).contains(info.getString(R.string.timeline_empty_other)));
        assertEquals("Bob", info.toolbarTitle.getText().toString());
        // Because they are already friends, the profile's main button offers talking rather than
        // adding.
        assertEquals(info.getString(R.string.action_talk_friend), info.userAddFriend.getText().toString());
        assertTrue(server.calls("GET /v2/mood/list") > 0);
        // Circles load separately from the profile, so their count "(1)" is awaited on its own.
        waitFor("the circles", () -> texts(info.recyclerView).contains("(1)"));
        // The circle row is found by climbing up from its count view rather than by text, since
        // "(1)" alone need not identify the row.
        row(info.recyclerView, info.recyclerView.findViewById(R.id.circle_count)).performClick();
        UserCircleListActivity circles = follow(UserCircleListActivity.class);
        assertEquals(bob, circles.uid);
        waitFor("the circle list", () -> texts(circles.recyclerView).contains("Go club"));
    }

    /** A user of the stand-in with a Prisania ID; returns the user's id. */
    private static String userWithId(String phone, String name, String uniqueId) {
        String id = server.addUser(phone, null, name);
        // The unique id is set by the new user in the session that sidOf opens for that phone.
        callAs(sidOf(phone), "POST /v1/user/update", "unique_id", uniqueId);
        return id;
    }

    /** Contacts ▸ Add ▸ the Prisania ID ▸ the user's profile, loaded. */
    private static UserInfoActivity profileById(MainActivity main, String uniqueId, String name) {
        AddFriendActivity add = addFriend(main);
        searchId(add, uniqueId);
        waitFor("the user found", () -> texts(add.recyclerView).contains(name));
        row(add.recyclerView, name).performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        // user is set once the profile data has arrived; callers read its fields only after this.
        waitFor("the profile", () -> info.user != null);
        return info;
    }

    /** The friend requests the user of the sid has made or got, newest first. */
    private static JsonArray requestsOf(String sid) {
        // Only the first page of at most 20 is read. Callers take index 0 as the newest request,
        // and the size as the whole count.
        return callAs(sid, "GET /v2/friend/request/list", "page", "1", "limit", "20").getAsJsonObject().getAsJsonArray("data");
    }

    @Test
    public void sendAFriendRequest() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bobPhone = phone();
        userWithId(bobPhone, "Bob", "bob_b");
        String bobSid = sidOf(bobPhone);
        // Bob's incoming frames are collected from before anything happens, so the push sent to
        // him can be checked at the end.
        List<String> bobFrames = framesOf(bobSid);
        UserInfoActivity info = profileById(signIn("+44", phone.substring(3)), "bob_b", "Bob");
        // They are not friends yet, so the profile offers adding.
        assertEquals(info.getString(R.string.action_add_friend), info.userAddFriend.getText().toString());

        click(info, R.id.add_friend);
        // This is the request form in the user info package, not the contacts search screen of the
        // same simple name, hence the full name.
        com.prisania.prisania.user.info.AddFriendActivity request = follow(com.prisania.prisania.user.info.AddFriendActivity.class);
        type(request, R.id.text_input, "Hi Bob, it's Ada");
        click(request, R.id.toolbar_text);
        // The form closes itself once the server has taken the request.
        waitFor("the request sent", request::isFinishing);
        assertEquals(request.getString(R.string.request_add_friend), ShadowToast.getTextOfLatestToast());
        JsonObject sent = requestsOf(bobSid).get(0).getAsJsonObject();
        assertEquals(me, sent.getAsJsonObject("from_user").get("user_id").getAsString());
        assertEquals("Hi Bob, it's Ada", sent.get("request_remark").getAsString());
        // The request stays pending until Bob answers it.
        assertTrue(sent.get("is_pending").getAsBoolean());
        // The frame type shows that Bob was told about the request over his socket.
        waitFor("Bob's frame", () -> bobFrames.toString().contains("request_be_friend"));
    }

    @Test
    public void acceptOrReplyToFriendRequests() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bobPhone = phone();
        String bob = server.addUser(bobPhone, null, "Bob");
        String carlPhone = phone();
        String carl = server.addUser(carlPhone, null, "Carl");
        String carlSid = sidOf(carlPhone);
        List<String> carlFrames = framesOf(carlSid);
        MainActivity main = contactsOf(phone);
        // Requests made before Ada's socket is open could miss the push that updates her badge, so
        // the test waits for the socket first.
        waitFor("the IM socket", () -> server.openSockets(me) > 0);
        callAs(sidOf(bobPhone), "POST /v1/friend/add", "user_id", me, "request_remark", "It's Bob");
        callAs(carlSid, "POST /v1/friend/add", "user_id", me, "request_remark", "Hello");
        TextView badge = main.findViewById(R.id.contact_new_count);
        // Two requests, from Bob and Carl, make the badge read 2. Text and visibility are awaited
        // together, since either may change later than the other.
        waitFor("the badge", () -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.contactUnreadDot.getVisibility());

        // Bob's request is accepted in the list
        click(main, R.id.contact_new_container);
        NewFriendActivity requests = follow(NewFriendActivity.class);
        waitFor("the requests", () -> texts(requests.recyclerView).contains("It's Bob"));
        // The row's action button accepts the request in place, without opening the profile.
        row(requests.recyclerView, "It's Bob").findViewById(R.id.user_action).performClick();
        waitFor("accepted", () -> texts(requests.recyclerView).contains(requests.getString(R.string.new_friend_added)));
        // Server state shows that the friendship was really made, not only that the label changed.
        assertTrue(server.state().areFriends(me, bob));
        waitFor("Bob among the contacts", () -> texts(main.contactFragment.recyclerView).contains("Bob"));

        // Carl's is answered on his profile, then accepted there
        row(requests.recyclerView, "Hello").performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        // The request conversation is listed as the name, a colon and the text.
        waitFor("Carl's request", () -> texts(info.recyclerView).contains("Carl: Hello"));
        assertEquals(info.getString(R.string.accept_request_text), info.userAddFriend.getText().toString());
        clickText(info.recyclerView, info.getString(R.string.reply_text));
        RequestReplyDialog reply = shown(info, RequestReplyDialog.class);
        reply.input.setText("Which Carl?");
        reply.getView().findViewById(R.id.send).performClick();
        waitFor("the reply", () -> texts(info.recyclerView).contains("Ada: Which Carl?"));
        // Carl receives the reply as a transitory dialog frame over his socket.
        waitFor("Carl's frame", () -> carlFrames.toString().contains("user_transitory_dialog"));
        // While Carl's request is pending, the same button accepts it; afterwards it turns into
        // the talk label.
        click(info, R.id.add_friend);
        waitFor("accepted", () -> info.getString(R.string.action_talk_friend).equals(info.userAddFriend.getText().toString()));
        assertTrue(server.state().areFriends(me, carl));
    }

    /** Clicks the text view that shows the text under view. */
    private static void clickText(View view, String text) {
        // Recurses through the whole tree and clicks every text view whose text equals text, not
        // just the first one; if none matches, nothing is clicked.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
        // Drains the main looper at every level of the recursion, so the clicks' effects are in
        // place when the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Contacts ▸ the friend's row ▸ the friend's profile, loaded. */
    private static UserInfoActivity contactProfile(MainActivity main, String name) {
        waitFor("the contacts", () -> texts(main.contactFragment.recyclerView).contains(name));
        row(main.contactFragment.recyclerView, name).performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        waitFor("the profile", () -> info.user != null);
        return info;
    }

    /** The profile ▸ more: the settings for that user. */
    private static UserSettingsActivity settings(UserInfoActivity info) {
        // The more button on the profile toolbar opens the settings for that user.
        click(info, R.id.toolbar_more);
        return follow(UserSettingsActivity.class);
    }

    /** Hands the finished activity's result to the activity that started it, as the system does. */
    private static void returnResult(Activity from, Activity to) {
        // The activity must already have finished, so its result code and data are final.
        assertTrue(from.isFinishing());
        // The finished activity's own starting intent is passed as the request intent, which
        // Robolectric matches against the starter's pending requests to recover the request code.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the alert the activity shows. */
    private static void confirm(FragmentActivity activity) {
        ((AlertDialog) shown(activity, CommonAlertDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the common alert confirms the action. The looper is drained so
        // that its work has started before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remarkAndUnfriendAContact() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bobPhone = phone();
        String bob = server.addUser(bobPhone, null, "Bob");
        server.state().makeFriends(me, bob);
        MainActivity main = contactsOf(phone);
        UserInfoActivity info = contactProfile(main, "Bob");

        UserSettingsActivity settings = settings(info);
        click(settings, R.id.user_remark);
        NameActivity remark = follow(NameActivity.class);
        type(remark, R.id.edit_input, "Uncle Bob");
        click(remark, R.id.toolbar_text);
        waitFor("the remark saved", remark::isFinishing);
        // Results are handed back in the order the screens finish: the name screen to the
        // settings, then the settings to the profile.
        returnResult(remark, settings);
        returnResult(settings, info);
        // This is asserted at once, with no wait: the profile takes the new remark from the result
        // itself.
        assertTrue(texts(info.recyclerView).contains("Uncle Bob"));
        waitFor("the contact renamed", () -> texts(main.contactFragment.recyclerView).contains("Uncle Bob"));
        // Bob is Ada's only friend, so index 0 of the API's friend list is him, and it must carry
        // the remark.
        JsonObject friend = callAs(sid(), "GET /v1/friend/list").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Uncle Bob", friend.get("remark_name").getAsString());

        settings = settings(info);
        click(settings, R.id.user_delete_friend);
        // Removing a friend asks for confirmation first; confirming sends the deletion.
        confirm(settings);
        waitFor("unfriended", settings::isFinishing);
        returnResult(settings, info);
        // After an unfriend result, the profile closes itself.
        assertTrue(info.isFinishing());
        assertTrue(!server.state().areFriends(me, bob));
        // The contacts list drops the row, which was shown under the remark name.
        waitFor("the contact gone", () -> !texts(main.contactFragment.recyclerView).contains("Uncle Bob"));
        // Bob sees who removed him
        assertEquals(me, callAs(sidOf(bobPhone), "GET /v1/friend/list/delete_me").getAsJsonArray().get(0)
                .getAsJsonObject().get("user_id").getAsString());
    }

    @Test
    public void blockAContact() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bobPhone = phone();
        String bob = server.addUser(bobPhone, null, "Bob");
        server.state().makeFriends(me, bob);
        UserInfoActivity info = contactProfile(contactsOf(phone), "Bob");

        UserSettingsActivity settings = settings(info);
        click(settings, R.id.user_blacklist);
        BlacklistDialog dialog = shown(settings, BlacklistDialog.class);
        // The dialog's yes button confirms the block.
        dialog.getView().findViewById(R.id.yes).performClick();
        waitFor("blocked", settings::isFinishing);
        returnResult(settings, info);
        // The profile's user record reports the block, taken from the returned result.
        assertTrue(info.user.isIs_in_blacklist());
        assertEquals(bob, callAs(sid(), "GET /v1/blacklist/list").getAsJsonArray().get(0).getAsJsonObject().get("user_id").getAsString());
    }

    @Test
    public void reportAContact() throws Exception {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bob = server.addUser(phone(), null, "Bob");
        server.state().makeFriends(me, bob);
        UserSettingsActivity settings = settings(contactProfile(contactsOf(phone), "Bob"));
        click(settings, R.id.user_report);
        TreeholeReportActivity report = follow(TreeholeReportActivity.class);
        click(report, R.id.report);
        // The report type is chosen from the bottom dialog's list by its label.
        row((ViewGroup) shown(report, CommonBottomDialog.class).getView().findViewById(R.id.recyclerView),
                report.getString(R.string.report_user_2)).performClick();
        type(report, R.id.report_reason_input, "Sends spam");
        // A QR picture of arbitrary text serves as the evidence image; its content is never read.
        File picture = qrPicture("spam");
        pickInAlbum(report, picture);

        click(report, R.id.toolbar_text);
        waitFor("the report sent", report::isFinishing);
        returnResult(report, settings);
        assertEquals(settings.getString(R.string.treehole_report_success), ShadowToast.getTextOfLatestToast());
        // Exactly one report must reach the server.
        assertEquals(1, server.calls("POST /v1/report/add"));
        // The upload is looked up by the SHA-1 of the file, which shows that this very picture was
        // uploaded and belongs to Ada.
        assertEquals(me, server.state().upload(sha1(picture)).ownerId);
    }

    /**
     * Picks the picture in the album screen that the report screen opens. That screen (Album) is
     * built on the old support library, whose resources this build leaves out, so it can't run
     * here: its result comes back the way the album hands it on, through its result callback.
     */
    private static void pickInAlbum(Activity activity, File picture) {
        click(activity, R.id.add_pic);
        // The album screen is only started, never run; this checks that the album activity was the
        // one asked for.
        assertEquals(AlbumActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        AlbumFile file = new AlbumFile();
        file.setPath(picture.getPath());
        file.setMediaType(AlbumFile.TYPE_IMAGE);
        // Calls the album's static result callback directly with one image entry, as the album
        // would on confirming a pick, then drains the looper so the report screen shows it.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String sha1(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each of SHA-1's 20 digest bytes becomes two lower-case hex digits, giving 40 characters.
        // A negative byte is formatted unsigned, so -1 prints as "ff" and 10 as "0a".
        for (byte b : MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file.toPath()))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void viewMyBlockListAndUnblock() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bob = server.addUser(phone(), null, "Bob");
        server.state().makeFriends(me, bob);
        MainActivity main = signIn("+44", phone.substring(3));
        // The block is added through the API after signing in, so the block-list screen fetches it
        // from the server.
        callAs(sid(), "POST /v1/blacklist/add", "user_id", bob);
        click(main, R.id.me);
        // The block list is reached through Me, then Settings, then the privacy page.
        click(main, R.id.settings);
        click(follow(SettingsActivity.class), R.id.privacy_setting);
        click(follow(PrivacyGuideActivity.class), R.id.privacy_blacklist);
        BlacklistActivity blacklist = follow(BlacklistActivity.class);
        waitFor("the block list", () -> texts(blacklist.recyclerView).contains("Bob"));

        row(blacklist.recyclerView, "Bob").performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        waitFor("the profile", () -> info.user != null);
        UserSettingsActivity settings = settings(info);
        // The switch starts checked, reflecting the block already in place.
        assertTrue(settings.blacklistSwitch.isChecked());
        // Unblocking goes straight through with no confirming dialog, unlike blocking.
        click(settings, R.id.user_blacklist);
        waitFor("unblocked", settings::isFinishing);
        returnResult(settings, info);
        // Leaving the profile with back hands its result to the block list, which reloads without
        // Bob.
        click(info, R.id.toolbar_back);
        returnResult(info, blacklist);
        waitFor("the block list reloaded", () -> !texts(blacklist.recyclerView).contains("Bob"));
        assertEquals(0, callAs(sid(), "GET /v1/blacklist/list").getAsJsonArray().size());
    }

    /** What Facebook's login would leave: a current access token (the stand-in's Facebook takes any token as one account). */
    private static void facebookLogin(String token) {
        // The token string also forms the Facebook user id, with an "fb-" prefix. The token
        // expires 3,600,000 ms, one hour, from now, and it carries the public profile and friends
        // permissions.
        AccessToken.setCurrentAccessToken(new AccessToken(token, FacebookSdk.getApplicationId(), "fb-" + token,
                Arrays.asList("public_profile", "user_friends"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3_600_000), new Date(), null));
    }

    @Test
    public void findAndInviteFacebookFriends() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bobPhone = phone();
        String bobSid = sidOf(bobPhone);
        // Bob's account is created by opening a session for a new phone; his name is then set
        // directly in server state.
        server.state().user(server.state().session(bobSid).userId).name = "Fred";
        // Saving a token links Bob's account to a Facebook account on the server, so he can be
        // found from Ada's Facebook login.
        callAs(bobSid, "GET /v1/facebook/token/save", "token", "bob-facebook-token");
        MainActivity main = contactsOf(phone);
        // The current access token is set after the tab is open but before the Facebook screen
        // starts.
        facebookLogin("ada-facebook-token");
        waitFor("the contacts", () -> main.findViewById(R.id.facebook_friends) != null);
        click(main, R.id.facebook_friends);
        FacebookLoginActivity facebook = follow(FacebookLoginActivity.class);

        // the token is linked and the linked friends are listed
        waitFor("Fred", () -> texts(facebook.recyclerView).contains("Fred"));
        // Opening the screen has also stored Ada's token on the server.
        assertTrue(callAs(sid(), "GET /v1/facebook/token/load").isJsonObject());
        View bob = row(facebook.recyclerView, "Fred");
        // The row also shows the Facebook name, formatted through the string resource.
        assertTrue(texts(bob).contains(facebook.getString(R.string.facebook_name, "Fred")));
        // Viewing the list updates a timestamp on the server exactly once.
        waitFor("the count seen", () -> server.calls("GET /v1/timestamp/update") == 1);
        bob.findViewById(R.id.user_action).performClick();
        com.prisania.prisania.user.info.AddFriendActivity add = follow(com.prisania.prisania.user.info.AddFriendActivity.class);
        click(add, R.id.toolbar_text);
        waitFor("the request sent", add::isFinishing);
        returnResult(add, facebook);
        // After the request has gone out, the row's action reads pending.
        assertTrue(texts(facebook.recyclerView).contains(facebook.getString(R.string.friend_pending)));
        assertEquals(me, requestsOf(bobSid).get(0).getAsJsonObject().getAsJsonObject("from_user").get("user_id").getAsString());

        // invite: Facebook's share dialog gets the text the stand-in made (the system grants
        // INTERNET, a normal permission, at install)
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET);
        // The invite button hands the share to the Facebook SDK's own activity.
        click(facebook, R.id.connect_facebook);
        waitFor("the share dialog", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // The SDK packs the share content into a method-arguments bundle. Its params must carry
        // Ada's download link.
        Bundle shared = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals(server.baseUrl() + "/v1/download/user?user_id=" + me, shared.getString("link"));

        // disconnect
        click(facebook, R.id.toolbar_text);
        // Disconnecting asks for confirmation first.
        confirm(facebook);
        waitFor("disconnected", () -> texts(facebook.recyclerView).contains(facebook.getString(R.string.connect_facebook)));
        // Both the SDK's current token and the token saved on the server are cleared.
        assertEquals(null, AccessToken.getCurrentAccessToken());
        assertTrue(callAs(sid(), "GET /v1/facebook/token/load").isJsonNull());
    }

    @Test
    public void inviteFriends() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        MainActivity main = contactsOf(phone);
        waitFor("the contacts header", () -> main.findViewById(R.id.contact_invite) != null);
        click(main, R.id.contact_invite);
        WebActivity reward = follow(WebActivity.class);
        // The contacts header and the Me tab open the reward page from different hosts; each URL
        // is checked exactly.
        assertEquals("https://www.messenger.example/misc/reward.html", shadowOf(reward.webView).getLastLoadedUrl());
        click(main, R.id.me);
        click(main, R.id.my_invite_friend);
        assertEquals("https://www.site.example/misc/reward.html", shadowOf(follow(WebActivity.class).webView).getLastLoadedUrl());

        // the reward page's link to the invitation code
        shadowOf(reward.webView).getWebViewClient().shouldOverrideUrlLoading(reward.webView, "prisania://invite");
        // The reward page's link uses the app's own scheme and is handled by the web view client,
        // which opens the invite screen.
        InviteActivity invite = follow(InviteActivity.class);
        // the code shown first may be rewritten by a second download: it is read once whole
        waitFor("the invitation code", () -> invite.save.getVisibility() == View.VISIBLE && decodeQr(invite.qrcodeFile) != null);
        // The code must encode Ada's download link, decoded from the saved file.
        assertEquals(server.baseUrl() + "/v1/download/user?user_id=" + me, decodeQr(invite.qrcodeFile));
        // Saving to storage needs this permission, so it is granted before the click.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(invite, R.id.save);
        assertEquals(invite.getString(R.string.have_saved), ShadowToast.getTextOfLatestToast());
    }

    /** The text of the QR code in the picture, or null where none can be read. */
    private static String decodeQr(File png) {
        try {
            BufferedImage image = ImageIO.read(png);
            // Reads every pixel as an ARGB int, row by row, with the image width as the scan
            // stride, which is the layout RGBLuminanceSource expects.
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            // HybridBinarizer turns the luminance into black and white before the reader looks for
            // a code.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // Any failure, such as a missing or half-written file or no code found, yields null,
            // so waitFor keeps polling.
            return null;
        }
    }

    @Test
    public void seeInfrequentContactsAndWhoRemovedMe() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bob = server.addUser(phone(), null, "Bob");
        String carlPhone = phone();
        String carl = server.addUser(carlPhone, null, "Carl");
        server.state().makeFriends(me, bob);
        server.state().makeFriends(me, carl);
        // Carl removes Ada on his side, so he should appear in the deleted-me section.
        callAs(sidOf(carlPhone), "POST /v1/friend/delete", "user_id", me);
        MainActivity main = contactsOf(phone);
        waitFor("the contacts", () -> main.findViewById(R.id.infrequently_contacts) != null);
        click(main, R.id.infrequently_contacts);
        ContactInfrequentlyActivity infrequent = follow(ContactInfrequentlyActivity.class);

        // Bob is listed as rarely contacted, then comes the deleted-me header, then Carl.
        waitFor("the lists", () -> texts(infrequent.recyclerView).equals(Arrays.asList(
                "Bob", infrequent.getString(R.string.infrequently_deleted_me), "Carl")));
        // remove Bob, who is rarely talked to
        click(infrequent, R.id.toolbar_text);
        // In selection mode, clicking a row toggles it. Carl's row, under deleted-me, does not
        // join the selection, as the set below shows.
        row(infrequent.recyclerView, "Bob").performClick();
        row(infrequent.recyclerView, "Carl").performClick();
        assertEquals(Collections.singleton(bob), infrequent.selected);
        click(infrequent, R.id.friends_delete);
        confirm(infrequent);
        waitFor("removed", () -> !texts(infrequent.recyclerView).contains("Bob"));
        assertTrue(!server.state().areFriends(me, bob));
    }

    @Test
    public void emptyIdSearchIsRefusedByTheServer() {
        String phone = phone();
        server.addUser(phone, null, "Ada");
        AddFriendActivity add = addFriend(signIn("+44", phone.substring(3)));
        // the search screen sends what is typed, even nothing; the stand-in refuses it
        int searches = server.calls("GET /v1/user/list");
        searchId(add, "");
        // The server's refusal text is shown as a toast, word for word.
        waitFor("the refusal", () -> "missing parameter: filter".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(searches + 1, server.calls("GET /v1/user/list"));
    }

    @Test
    public void emptyRemarkOrReplyIsNotSent() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bob = server.addUser(phone(), null, "Bob");
        server.state().makeFriends(me, bob);
        String carlPhone = phone();
        callAs(sidOf(carlPhone), "POST /v1/friend/add", "user_id", me, "request_remark", "Hello");
        MainActivity main = contactsOf(phone);

        // Baselines of both calls, so the test can show that neither one grows.
        int remarks = server.calls("POST /v1/friend/remark/set");
        int replies = server.calls("POST /v1/friend/dialog/add");
        click(settings(contactProfile(main, "Bob")), R.id.user_remark);
        NameActivity remark = follow(NameActivity.class);
        type(remark, R.id.edit_input, "");
        click(remark, R.id.toolbar_text);
        // An empty remark is stopped on the input, with an error equal to the name hint, and
        // nothing is sent.
        assertEquals(remark.getString(R.string.hint_input_name), remark.editInput.getError().toString());
        assertEquals(remarks, server.calls("POST /v1/friend/remark/set"));

        click(main, R.id.contact_new_container);
        NewFriendActivity requests = follow(NewFriendActivity.class);
        waitFor("the request", () -> texts(requests.recyclerView).contains("Hello"));
        row(requests.recyclerView, "Hello").performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        waitFor("the request row", () -> texts(info.recyclerView).contains(info.getString(R.string.reply_text)));
        clickText(info.recyclerView, info.getString(R.string.reply_text));
        RequestReplyDialog reply = shown(info, RequestReplyDialog.class);
        // Sending with an empty input leaves the dialog open and sends no reply.
        reply.getView().findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reply.isAdded());
        assertEquals(replies, server.calls("POST /v1/friend/dialog/add"));
    }

    @Test
    public void incompleteReportIsNotSent() throws Exception {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        server.state().makeFriends(me, server.addUser(phone(), null, "Bob"));
        click(settings(contactProfile(contactsOf(phone), "Bob")), R.id.user_report);
        TreeholeReportActivity report = follow(TreeholeReportActivity.class);
        // Uploads and report calls are summed beforehand, so the test can show that neither grows.
        int sent = server.calls("POST /v2/upload/image") + server.calls("POST /v1/report/add");
        // no type: the types are offered
        click(report, R.id.toolbar_text);
        // Submitting with no type chosen opens the type picker instead.
        CommonBottomDialog types = shown(report, CommonBottomDialog.class);
        row((ViewGroup) types.getView().findViewById(R.id.recyclerView), report.getString(R.string.report_user_1)).performClick();
        // no reason
        click(report, R.id.toolbar_text);
        // With no reason given, the reason field shows its own hint text as the error.
        assertEquals(report.reportReasonInput.getHint(), report.reportReasonInput.getError());
        // no picture
        type(report, R.id.report_reason_input, "Spam");
        click(report, R.id.toolbar_text);
        assertEquals(report.getString(R.string.please_upload_images), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.calls("POST /v2/upload/image") + server.calls("POST /v1/report/add"));
    }

    @Test
    public void pictureWithoutACodeFindsNobody() throws Exception {
        String phone = phone();
        server.addUser(phone, null, "Ada");
        AddFriendActivity add = addFriend(signIn("+44", phone.substring(3)));
        click(add, R.id.scan_bar);
        ZBarActivity scan = follow(ZBarActivity.class);
        // A new image of this type starts with every pixel zero, so it is plain black and holds no
        // code.
        BufferedImage blank = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        File picture = new File(app().getCacheDir(), "blank.png");
        ImageIO.write(blank, "png", picture);
        pickPicture(scan, picture);
        waitFor("the toast", () -> scan.getString(R.string.zbar_no_code).equals(ShadowToast.getTextOfLatestToast()));
        // The scanner stays open so another picture can be tried.
        assertTrue(!scan.isFinishing());
    }

    @Test
    public void refusalsOfTheServerAreShown() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bobPhone = phone();
        String bobSid = sidOf(bobPhone);
        // Bob's account is created by opening a session for a new phone; its id is read from that
        // session.
        String bob = server.state().session(bobSid).userId;
        callAs(bobSid, "POST /v1/user/update", "name", "Bob", "unique_id", "bob_blocker");
        // Bob blocks Ada before she sends any request.
        callAs(bobSid, "POST /v1/blacklist/add", "user_id", me);
        // Bob claims this token first, so Ada's later login with the same token is refused.
        callAs(bobSid, "GET /v1/facebook/token/save", "token", "shared-facebook-token");
        MainActivity main = signIn("+44", phone.substring(3));

        // a friend request to someone who blocked me
        UserInfoActivity info = profileById(main, "bob_blocker", "Bob");
        click(info, R.id.add_friend);
        com.prisania.prisania.user.info.AddFriendActivity add = follow(com.prisania.prisania.user.info.AddFriendActivity.class);
        click(add, R.id.toolbar_text);
        waitFor("the refusal", () -> "this user doesn't take your friend requests".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the form stays open, and no request exists on the server.
        assertTrue(!add.isFinishing());
        assertEquals(0, requestsOf(bobSid).size());

        // a Facebook account linked to someone else
        facebookLogin("shared-facebook-token");
        click(main, R.id.contact);
        click(main, R.id.facebook_friends);
        follow(FacebookLoginActivity.class);
        waitFor("the refusal", () -> ShadowToast.showedToast("this Facebook account is linked to another user"));
        // The refused token is not saved for Ada.
        assertTrue(callAs(sid(), "GET /v1/facebook/token/load").isJsonNull());
    }

    @Test
    public void acceptingAFacebookFriendsRequestMakesFriends() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bobSid = sidOf(phone());
        String bob = server.state().session(bobSid).userId;
        server.state().user(bob).name = "Gina";
        callAs(bobSid, "GET /v1/facebook/token/save", "token", "bob-accepting-token");
        // Bob has already asked Ada, so his row on her Facebook list offers accepting rather than
        // adding.
        callAs(bobSid, "POST /v1/friend/add", "user_id", me, "request_remark", "Hi");
        MainActivity main = contactsOf(phone);
        facebookLogin("ada-accepting-token");
        waitFor("the contacts", () -> main.findViewById(R.id.facebook_friends) != null);
        click(main, R.id.facebook_friends);
        FacebookLoginActivity facebook = follow(FacebookLoginActivity.class);
        waitFor("Gina", () -> texts(facebook.recyclerView).contains(facebook.getString(R.string.friend_accept)));

        // Accepting from the Facebook list makes them friends with no profile step in between.
        row(facebook.recyclerView, "Gina").findViewById(R.id.user_action).performClick();
        waitFor("friends", () -> texts(facebook.recyclerView).contains(facebook.getString(R.string.friend_added)));
        assertTrue(server.state().areFriends(me, bob));
        // The new friend also appears in Ada's contacts list.
        waitFor("Bob among the contacts", () -> texts(main.contactFragment.recyclerView).contains("Gina"));
    }
}
