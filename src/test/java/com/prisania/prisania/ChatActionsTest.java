/*
 * Robolectric tests that drive the app's chat screens by taps, long presses and activity results,
 * then check three places: the app's own state (ChatClient, DBClient, SharedPreferences, views),
 * what `server` records (call counters and `server.state()`), and the JSON that `callAs` gets back
 * for a session. Each test starts from `signUpWithFriend`, which sets `mySid` and has the friend
 * write first, so a chat row is already on the Chat tab. `waitFor` polls until work that finishes
 * asynchronously has landed. Idling the main looper runs UI work that has been posted but not yet
 * run. `backOnline` runs after every test and undoes the offline flag and message lag that some
 * tests set on the shared server.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.chat.background.ChatBgActivity;
import com.prisania.prisania.chat.background.ChatBgPreviewActivity;
import com.prisania.prisania.chat.background.ChatBgSettingsActivity;
import com.prisania.prisania.chat.emoji.EmotionPreviewActivity;
import com.prisania.prisania.chat.emoji.GifManagerActivity;
import com.prisania.prisania.common.ImageViewerActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.view.LinkSpan;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.chat.ChatListActivity;
import com.prisania.prisania.main.chat.SearchActivity;
import com.prisania.prisania.main.contact.add.AddFriendActivity;
import com.prisania.prisania.main.chat.ChatMainFragment;
import com.prisania.prisania.main.chat.GroupManagementActivity;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.data.ChatBackground;
import com.prisania.prisania.model.data.ChatBackground_;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.event.WebsocketConnectEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.user.info.UserSettingsActivity;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The chat list's actions and what a user opens from received messages, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest extends AppDriver {

    /** Another session of the app's user, through which the test reads what the stand-in keeps for them. */
    private String mySid;

    /**
     * Pin, unpin and delete all go through the row's long-press popup. Each step is checked in the
     * client's cache and in what the server holds for this user.
     */
    @Test
    public void pinUnpinAndDeleteAChat() {
        MainActivity main = signUpWithFriend("7700900300", "Amy", "+447700900301", "Bob");
        ChatMainFragment tab = main.chatMainFragment;
        View row = rowOf(tab, "Hello from Bob");
        String chatId = ChatClient.getInstance().getChatByUser(friendId).getChat_id();

        // The delete call count is taken as a baseline first, so the later wait looks for a new
        // call rather than an absolute total.
        int deletes = server.calls("POST /v1/im/user_message/delete_chat");
        longPress(row, R.id.chat_pin_top);
        // The server keys a chat's pin as "chat:" followed by the chat id.
        waitFor("the pin stored", () -> server.state().pinned(myId, "chat:" + chatId));
        ChatBase chat = ChatClient.getInstance().getChatByUser(friendId);
        assertTrue(chat.isIs_pin());
        assertEquals("the row heads the pinned block", 1, chat.getIndex());
        // A full sync with the user's second session shows that the pin reached the server's chat
        // list, not just the local cache.
        assertTrue(chatRow(sync(mySid), friendId).getAsJsonObject("chat").get("is_pin").getAsBoolean());

        // The row is found afresh because pinning reorders the list, and the earlier view need not
        // still show this chat.
        longPress(rowOf(tab, "Hello from Bob"), R.id.chat_pin_top);
        waitFor("the pin removed", () -> !server.state().pinned(myId, "chat:" + chatId));
        // This is the object fetched before the unpin, so the unpin must update that same cached
        // instance.
        assertFalse(chat.isIs_pin());

        longPress(rowOf(tab, "Hello from Bob"), R.id.chat_delete);
        // Deletion is sent in the background, so the wait lasts until the server has counted one
        // more delete call.
        waitFor("the chat deleted", () -> server.calls("POST /v1/im/user_message/delete_chat") > deletes);
        assertNull(withText(tab.getView(), "Hello from Bob"));
        assertNull(ChatClient.getInstance().getChatByUser(friendId));
        waitFor("the stand-in's copy gone", () -> chatRow(sync(mySid), friendId) == null);
        // The delete is one-sided: this user's history with the friend is empty, while the friend
        // still sees the single greeting.
        assertEquals(0, history(mySid, friendId).size());
        assertEquals("the friend keeps the chat", 1, history(friendSid, myId).size());
    }

    /**
     * A full resync must not bring back a chat the user deleted, yet a new message from the friend
     * must start the chat again.
     */
    @Test
    public void deletedChatStaysDeletedAfterTheNextSync() {
        MainActivity main = signUpWithFriend("7700900310", "Cat", "+447700900311", "Dov");
        ChatMainFragment tab = main.chatMainFragment;
        int deletes = server.calls("POST /v1/im/user_message/delete_chat");
        longPress(rowOf(tab, "Hello from Dov"), R.id.chat_delete);
        waitFor("the chat deleted", () -> server.calls("POST /v1/im/user_message/delete_chat") > deletes);
        // A failed sync makes the next one fetch the whole list again.
        server.setOffline(true);
        int syncs = server.calls("GET /v3/im/chat/list");
        // A connect event triggers a sync; with the server offline, that sync fails.
        EventBus.getDefault().post(new WebsocketConnectEvent(0));
        // The stored sync timestamp falling to 0 is the sign that the failed sync reset it, so the
        // next sync asks for the whole list.
        waitFor("the failed sync", () -> SharedPreferencesUtils.getLong("index_v3_timestamp", 0L) == 0);
        server.setOffline(false);
        EventBus.getDefault().post(new WebsocketConnectEvent(0));
        waitFor("the full sync", () -> server.calls("GET /v3/im/chat/list") > syncs);
        // Idling lets the list apply what the full sync returned before the row is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(withText(tab.getView(), "Hello from Dov"));
        assertNull(ChatClient.getInstance().getChatByUser(friendId));

        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Still there?");
        rowOf(tab, "Still there?");
        // An unread count of 1 means only the new message counts; the deleted greeting does not
        // come back as unread.
        assertEquals(1, ChatClient.getInstance().getChatByUser(friendId).getUnread_count());
    }

    /**
     * Covers the category entry on the Chat tab, which opens a filtered list and then a chat, and
     * the search screen's ID row, which leads to adding a friend.
     */
    @Test
    public void browseOneCategoryAndSearchAnId() {
        MainActivity main = signUpWithFriend("7700900320", "Eli", "+447700900321", "Flo");
        String strangerSid = signInElsewhere("+447700900322", "Gil");
        // Sets the unique ID that the search below types, so the search can find this user.
        callAs(strangerSid, "POST /v1/user/update", "unique_id", "gil322");
        ChatMainFragment tab = main.chatMainFragment;
        // The tab's row labelled with the chat title opens ChatListActivity for that category.
        tap(tab.recyclerView, main.getString(R.string.title_chat));
        ChatListActivity list = follow(ChatListActivity.class);
        assertEquals(main.getString(R.string.title_chat), list.toolbarTitle.getText().toString());
        waitFor("the category's chat", () -> withText(list.recyclerView, "Hello from Flo") != null);
        tap(list.recyclerView, "Flo");
        ChatActivity chat = follow(ChatActivity.class);
        assertEquals(friendId, chat.targetId);

        click(main, R.id.chat_search);
        SearchActivity search = follow(SearchActivity.class);
        type(search, R.id.search_input, "gil322");
        // The search screen offers a row whose label is the find_cionchat_id string followed by
        // the typed text.
        waitFor("the ID row", () -> withText(search.recyclerView, main.getString(R.string.find_cionchat_id) + "gil322") != null);
        tap(search.recyclerView, main.getString(R.string.find_cionchat_id) + "gil322");
        AddFriendActivity add = follow(AddFriendActivity.class);
        waitFor("the user found", () -> withText(add.recyclerView, "Gil") != null);
    }

    /**
     * Chats idle for longer than the time picked in group management are hidden from the Chat tab,
     * but chats with unread messages stay.
     */
    @Test
    public void inactiveChatsHideAfterTheChosenTime() {
        MainActivity main = signUpWithFriend("7700900330", "Hew", "+447700900331", "Ivy");
        String oldSid = signInElsewhere("+447700900332", "Jay");
        // Makes the two users friends directly in the server's state, without any friend request
        // screens.
        server.state().makeFriends(myId, server.state().session(oldSid).userId);
        // The 45-minute lag (2,700,000 ms) makes the next message look older than the half hour
        // picked below.
        server.setMessageLag(45 * 60 * 1000L);
        callAs(oldSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Long ago");
        ChatMainFragment tab = main.chatMainFragment;
        // Opening the chat marks "Long ago" as read; only then can it be hidden, as the final
        // assertion on "Hello from Ivy" shows.
        rowOf(tab, "Long ago").performClick();
        follow(ChatActivity.class);

        // Scrolling to the last position brings the footer with the group management label into
        // view.
        tab.recyclerView.scrollToPosition(tab.adapter.getItemCount() - 1);
        waitFor("the list's footer", () -> withText(tab.recyclerView, main.getString(R.string.group_management)) != null);
        tap(tab.recyclerView, main.getString(R.string.group_management));
        // The start intent is peeked before `follow` so that the settings result can be fed back
        // to MainActivity later.
        Intent request = shadowOf(app()).peekNextStartedActivity();
        GroupManagementActivity settings = follow(GroupManagementActivity.class);
        click(settings, R.id.chat_hide_layout);
        RecyclerView choices = shown(settings, CommonBottomDialog.class).getView().findViewById(R.id.recyclerView);
        tap(choices, main.getString(R.string.half_hour));
        assertEquals(main.getString(R.string.half_hour), settings.chatHideTime.getText().toString());
        // The half hour is stored as 30×60×1,000,000 = 1,800,000,000, which is one million per
        // second, so microseconds. The lag above, by contrast, is in milliseconds.
        assertEquals(30 * 60 * 1_000_000L, SharedPreferencesUtils.getLong("chat_hide_time", 0L));
        // Handing the result back to MainActivity is what makes the tab apply the new hide time.
        shadowOf(main).receiveResult(request, shadowOf(settings).getResultCode(), null);
        waitFor("the inactive chat hidden", () -> withText(tab.getView(), "Long ago") == null);
        assertNotNull("a chat with unread messages stays", withText(tab.getView(), "Hello from Ivy"));
    }

    /**
     * Sets a chat background first from the app's built-in pictures and then from a camera shot.
     * Each is checked in the ChatBackground row keyed "user" + friendId.
     */
    @Test
    public void setABuiltInThenAPhotoChatBackground() throws IOException {
        MainActivity main = signUpWithFriend("7700900340", "Kit", "+447700900341", "Lou");
        rowOf(main.chatMainFragment, "Hello from Lou").performClick();
        ChatActivity chat = follow(ChatActivity.class);
        click(chat, R.id.toolbar_more);
        UserInfoActivity info = follow(UserInfoActivity.class);
        // The profile's more button only works once the user has loaded and the button is visible.
        waitFor("the friend's profile", () -> info.user != null && info.toolbarMore.getVisibility() == View.VISIBLE);
        click(info, R.id.toolbar_more);
        UserSettingsActivity settings = follow(UserSettingsActivity.class);
        click(settings, R.id.user_chat_background);
        ChatBgSettingsActivity background = follow(ChatBgSettingsActivity.class);
        waitFor("the stored background", () -> background.chatBackground != null);
        click(background, R.id.pick_from_app);
        ChatBgActivity builtIns = follow(ChatBgActivity.class);
        // The third built-in picture (child 2) is saved as "res:/_3", as the assertion below
        // checks.
        builtIns.flexboxLayout.getChildAt(2).findViewById(R.id.bg_image).performClick();
        click(builtIns, R.id.toolbar_text);
        waitFor("the choice saved", builtIns::isFinishing);
        ChatBackground saved = DBClient.getInstance().getChatBackgroundBox().query()
                .equal(ChatBackground_.chat_uuid, "user" + friendId).build().findFirst();
        assertEquals("res:/_3", saved.getBackground());
        shadowOf(Looper.getMainLooper()).idle();
        // The chat's content view gets a SimpleDraweeView as its first child once a background is
        // set.
        assertTrue("the chat shows the picture behind its messages", chat.content.getChildAt(0) instanceof SimpleDraweeView);

        // a photo: the screen is re-created while the camera is open; the shot is previewed and used
        click(settings, R.id.user_chat_background);
        // The screen is built by hand through a controller from the intent the click started, so
        // that it can be recreated below.
        ActivityController<ChatBgSettingsActivity> photo = Robolectric.buildActivity(ChatBgSettingsActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(photo.get(), R.id.pick_from_camera);
        // The camera intent's EXTRA_OUTPUT URI is where the app expects the shot. The test writes
        // a 90×160 PNG there in place of a camera.
        Uri output = shadowOf(app()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // Recreating the activity mimics it being destroyed while the camera app is in front.
        photo.recreate();
        waitFor("the stored background", () -> photo.get().chatBackground != null);
        // Request code 1 comes back with no data, so the recreated screen must find the shot
        // through the output location it set up before.
        shadowOf(photo.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        Intent previewRequest = shadowOf(app()).peekNextStartedActivity();
        ChatBgPreviewActivity preview = follow(ChatBgPreviewActivity.class);
        click(preview, R.id.toolbar_text);
        shadowOf(photo.get()).receiveResult(previewRequest, shadowOf(preview).getResultCode(), null);
        // The image_path that the preview was started with must end up as the stored background.
        waitFor("the photo saved", () -> previewRequest.getStringExtra("image_path").equals(DBClient.getInstance().getChatBackgroundBox().query()
                .equal(ChatBackground_.chat_uuid, "user" + friendId).build().findFirst().getBackground()));
    }

    /**
     * Adds two GIF emotions, reorders them, deletes one, and checks that the stored order and the
     * chat's GIF grid follow.
     */
    @Test
    public void manageMyGifEmotions() throws IOException {
        MainActivity main = signUpWithFriend("7700900350", "Mia", "+447700900351", "Ned");
        rowOf(main.chatMainFragment, "Hello from Ned").performClick();
        ChatActivity chat = follow(ChatActivity.class);
        Intent request = openGifManager(chat);
        GifManagerActivity manager = follow(GifManagerActivity.class);
        String first = addEmotion(manager, 40, 30);
        String second = addEmotion(manager, 20, 50);
        // The newest emotion is listed first, so the second one added comes before the first.
        assertEquals(Arrays.asList(second, first), urls(manager.resources).subList(0, 2));

        click(manager, R.id.toolbar_text);
        tapTile(manager, 1);
        click(manager, R.id.gif_move);
        // Selecting tile 1 and moving it swaps the first two entries.
        assertEquals(Arrays.asList(first, second), urls(manager.resources).subList(0, 2));
        tapTile(manager, 1);
        click(manager, R.id.gif_delete);
        ((AlertDialog) shown(manager, CommonAlertDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(urls(manager.resources).contains(second));
        // The stored emotions, sorted newest time first, must match the manager's order, so a move
        // has to change the stored times.
        waitFor("the stored emotions", () -> {
            List<EmotionResource> stored = DBClient.getInstance().getEmotionResourceBox().getAll();
            stored.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
            return urls(stored).equals(urls(manager.resources));
        });
        // Handing the manager's result back to the chat lets the chat's GIF grid rebuild.
        shadowOf(chat).receiveResult(request, shadowOf(manager).getResultCode(), null);
        Fragment gifs = (Fragment) chat.gifAdapter.instantiateItem(chat.viewPager, 0);
        // Cell 0 of the grid opens the manager, so cell 1 holds the newest-ordered emotion, which
        // is now `first`.
        assertEquals(first, ((EmotionResource) ((ViewGroup) gifs.getView().findViewById(R.id.gridLayout)).getChildAt(1).getTag()).getUrl());
    }

    /**
     * A URL in a text message becomes exactly one LinkSpan that opens WebActivity. A name-card
     * message opens the profile of the user on the card.
     */
    @Test
    public void openALinkAndANameCard() {
        MainActivity main = signUpWithFriend("7700900360", "Ora", "+447700900361", "Pat");
        String cardId = server.state().session(signInElsewhere("+447700900362", "Quin")).userId;
        String page = server.baseUrl() + "/misc/news.html";
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Read " + page);
        // A message with item_type name_card carries another user's id as item_id.
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "item_type", "name_card", "item_id", cardId);
        rowOf(main.chatMainFragment, "Pat").performClick();
        ChatActivity chat = follow(ChatActivity.class);
        waitFor("the card", () -> withText(chat.recyclerView, "Quin") != null);
        TextView text = (TextView) withText(chat.recyclerView, "Read " + page);
        LinkSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, links.length);
        // The span's onClick is called directly on the text view that holds it.
        links[0].onClick(text);
        assertEquals(page, follow(WebActivity.class).getIntent().getDataString());

        tap(chat.recyclerView, "Quin");
        UserInfoActivity card = follow(UserInfoActivity.class);
        waitFor("the card's user", () -> card.user != null);
        assertEquals(cardId, card.user.getUser_id());
        assertEquals("Quin", card.user.getName());
    }

    /**
     * A picked file that is not a picture makes the emotion preview finish at once, and the
     * manager's list keeps its size.
     */
    @Test
    public void aPickedFileThatIsNoPictureAddsNoEmotion() throws IOException {
        MainActivity main = signUpWithFriend("7700900370", "Rex", "+447700900371", "Sue");
        rowOf(main.chatMainFragment, "Hello from Sue").performClick();
        ChatActivity chat = follow(ChatActivity.class);
        openGifManager(chat);
        GifManagerActivity manager = follow(GifManagerActivity.class);
        int before = manager.resources.size();
        // With no emotions the manager shows an empty view with an add button; otherwise tile 0
        // adds.
        tapAdd(manager);
        File notes = new File(app().getCacheDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "not a picture".getBytes());
        // The pick result points at a plain text file instead of an image.
        shadowOf(manager).receiveResult(shadowOf(app()).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        Intent previewRequest = shadowOf(app()).peekNextStartedActivity();
        EmotionPreviewActivity preview = follow(EmotionPreviewActivity.class);
        assertTrue(preview.isFinishing());
        shadowOf(manager).receiveResult(previewRequest, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(before, manager.resources.size());
    }

    /**
     * The image viewer pages in an older picture, saves a picture to the public Pictures folder,
     * and reads a QR code that leads to a profile.
     */
    @Test
    public void viewSaveAndReadTheImagesOfAChat() throws Exception {
        MainActivity main = signUpWithFriend("7700900380", "Tom", "+447700900381", "Uma");
        String older = sendImage(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB));
        // the chat's first page (20 messages) leaves the older picture out, so the viewer pages it in
        for (int i = 0; i < 20; i++) callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Line " + i);
        // The QR payload is the app's user_info link for the friend's id, drawn at 300×300.
        BitMatrix matrix = new QRCodeWriter().encode("prisania://user_info?user_id=" + friendId, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage code = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            // Set modules are painted black (0) and the rest white (0xFFFFFF) so the viewer can
            // decode the code.
            for (int y = 0; y < 300; y++) code.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        }
        String qr = sendImage(code);
        rowOf(main.chatMainFragment, "Uma").performClick();
        ChatActivity chat = follow(ChatActivity.class);
        // The wait needs both the chat's online flag and a rendered image message before the tap.
        waitFor("the picture", () -> chat.online && chat.recyclerView.findViewById(R.id.message_image) != null);
        chat.recyclerView.findViewById(R.id.message_image).performClick();
        ImageViewerActivity viewer = follow(ImageViewerActivity.class);
        // At first the viewer holds only the newest picture, since the older one lies beyond the
        // chat's first page.
        assertEquals(Arrays.asList(qr), viewer.viewImageAdapter.urls);
        viewer.viewPager.setCurrentItem(0); // the loading page before the first picture
        // Moving to page 0 (the loading page) makes the viewer fetch earlier pictures until it has
        // two URLs.
        waitFor("the older picture", () -> viewer.viewImageAdapter.urls.size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(older, qr), viewer.viewImageAdapter.urls);
        assertEquals(1, viewer.viewPager.getCurrentItem());

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each picture page is tagged with its URL, so the QR picture's page is found by that tag.
        viewer.viewPager.findViewWithTag(qr).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(viewer.bottomSheet.getView().findViewById(R.id.save));
        waitFor("the picture saved", () -> viewer.getString(R.string.have_saved).equals(ShadowToast.getTextOfLatestToast()));
        // A successful save leaves exactly one file in Pictures/prisania.
        assertEquals(1, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "prisania").listFiles().length);
        waitFor("the code read", () -> viewer.qrcode != null);
        viewer.viewPager.findViewWithTag(qr).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View scan = viewer.bottomSheet.getView().findViewById(R.id.scan);
        // The scan option only shows once the viewer has decoded a QR code from the picture.
        assertEquals(View.VISIBLE, scan.getVisibility());
        tap(scan);
        // Scanning opens the profile whose uid is the friend id encoded in the code.
        assertEquals(friendId, follow(UserInfoActivity.class).getIntent().getStringExtra("uid"));
    }

    // ---- helpers of this area ----

    /** The friend uploads the picture and sends it to the app's user; returns its URL. */
    private String sendImage(BufferedImage picture) throws IOException {
        // The picture is encoded to PNG in memory and uploaded as the form field "file" under the
        // friend's session header.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "picture.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build();
        Request request = new Request.Builder().url(server.baseUrl() + "/v2/upload/image?template=image").header("X-CLIENT-SID", friendSid).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject image = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            // The message refers to the upload by its hash, while the caller gets back
            // original_img_url to compare with the viewer's URLs.
            callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "image", image.get("hash").getAsString());
            return image.get("original_img_url").getAsString();
        }
    }

    /** Adds a picture of the size from the gallery to my emotions through the preview; returns the emotion's file path. */
    private static String addEmotion(GifManagerActivity manager, int width, int height) throws IOException {
        // the preview names its file by the millisecond, and no user adds two in one
        long start = System.currentTimeMillis();
        waitFor("the next millisecond", () -> System.currentTimeMillis() > start);
        tapAdd(manager);
        // Taking the next started activity consumes the pick intent, so the later peek sees the
        // preview's intent.
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Naming the file by its size keeps two emotions of different sizes from overwriting each
        // other's source.
        File file = new File(app().getCacheDir(), "emotion_" + width + "x" + height + ".png");
        ImageIO.write(image, "png", file);
        shadowOf(manager).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The preview request is peeked, not taken, so that `follow` can still start the preview
        // from it.
        Intent previewRequest = shadowOf(app()).peekNextStartedActivity();
        EmotionPreviewActivity preview = follow(EmotionPreviewActivity.class);
        click(preview, R.id.toolbar_text);
        shadowOf(manager).receiveResult(previewRequest, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // The path extra is the emotion file that the preview wrote, which is also the URL the
        // manager lists.
        return shadowOf(preview).getResultIntent().getStringExtra("path");
    }

    /** Emoji ▸ the GIF tab ▸ its first cell, which opens my emotions' manager; returns the intent that started it. */
    private static Intent openGifManager(ChatActivity chat) {
        click(chat, R.id.input_emoji);
        // The emoji panel's tab strip must have more than one child before child 1, the GIF tab,
        // can be tapped.
        waitFor("the emotion tabs", () -> chat.emojiRecyclerView.getChildCount() > 1);
        chat.emojiRecyclerView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem returns the GIF page's fragment for page 0, whose grid is then searched.
        Fragment gifs = (Fragment) chat.gifAdapter.instantiateItem(chat.viewPager, 0);
        ((ViewGroup) gifs.getView().findViewById(R.id.gridLayout)).getChildAt(0).performClick();
        // Peeked rather than taken, so callers can still `follow` into the manager and later feed
        // its result back.
        return shadowOf(app()).peekNextStartedActivity();
    }

    /** The manager's add button, or its add tile once it has emotions. */
    private static void tapAdd(GifManagerActivity manager) {
        // The check uses the empty view's visibility, so it matches what the user sees rather than
        // the list size.
        if (manager.emptyView.getVisibility() == View.VISIBLE) click(manager, R.id.emotion_add);
        else tapTile(manager, 0);
    }

    /** Taps the manager's tile at the adapter position, once the grid shows it. */
    private static void tapTile(GifManagerActivity manager, int position) {
        // Waiting for pending adapter updates to settle keeps the position from pointing at a
        // stale view holder.
        waitFor("the tile", () -> !manager.recyclerView.hasPendingAdapterUpdates() && manager.recyclerView.findViewHolderForAdapterPosition(position) != null);
        manager.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Keeps the input order, so two lists compare equal only when their URLs match in the same
     * order.
     */
    private static List<String> urls(List<EmotionResource> resources) {
        List<String> urls = new ArrayList<>();
        for (EmotionResource r : resources) urls.add(r.getUrl());
        return urls;
    }

    @After
    public void backOnline() {
        server.setOffline(false);
        server.setMessageLag(0);
    }

    /** Signs the app's user up and a friend in elsewhere; the friend writes first, and the chat's row shows on the Chat tab. */
    @Override
    protected MainActivity signUpWithFriend(String phone, String name, String friendPhone, String friendName) {
        // Besides the parent's setup, this stores the user's other session, used by `sync` and
        // `history`.
        MainActivity main = super.signUpWithFriend(phone, name, friendPhone, friendName);
        // The session is looked up by the phone with "+44" in front, matching the friend numbers'
        // format.
        mySid = sidOf("+44" + phone);
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Hello from " + friendName);
        // Blocks until the greeting's row shows, so every test starts with the chat on the tab.
        rowOf(main.chatMainFragment, "Hello from " + friendName);
        return main;
    }

    /** The chat list's row showing the text, once it shows. */
    private static View rowOf(ChatMainFragment tab, String text) {
        waitFor("the row of " + text, () -> withText(tab.getView(), text) != null);
        View view = withText(tab.getView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /** Long-presses the row and taps the popup's item. */
    private static void longPress(View row, int item) {
        row.performLongClick();
        // Idling lets the long press show its popup before the latest popup is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        // The second idle runs whatever the popup item's click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The whole chat list the stand-in gives sid's user (timestamp 0). */
    private static JsonObject sync(String sid) {
        // Timestamp 0 asks for the full list rather than changes since a point in time.
        return callAs(sid, "GET /v3/im/chat/list", "timestamp", "0").getAsJsonObject();
    }

    /** The one-to-one row with the other user in a chat list, or null. */
    private static JsonObject chatRow(JsonObject list, String otherId) {
        // Walks normal_list.chat. Each element wraps a "chat" object, and the match is on that
        // object's user.user_id.
        for (JsonElement e : list.getAsJsonObject("normal_list").getAsJsonArray("chat")) {
            JsonObject chat = e.getAsJsonObject().getAsJsonObject("chat");
            // The outer element is returned, so callers read `.getAsJsonObject("chat")` from it,
            // as the pin check does.
            if (chat.getAsJsonObject("user").get("user_id").getAsString().equals(otherId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The messages of the chat with the other user that the stand-in gives sid's user. */
    private static JsonArray history(String sid, String otherId) {
        // At most 10 messages come back, enough for the counts of 0 and 1 that the tests expect.
        return callAs(sid, "GET /v1/im/user_message/list", "user_id", otherId, "limit", "10").getAsJsonObject().getAsJsonArray("messages");
    }
}
