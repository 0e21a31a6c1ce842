/*
 * Drives the app's chat list and its message actions in Robolectric against a test server. Each
 * test sets users, friendships, config and messages on the server by HTTP calls made as another
 * user, signs the app in, taps through the screens, then waits until the views, the app's database
 * or the server's records show the result. The fields myId, friendId and friendSid are set either
 * by signUpWithFriend or by hand at a test's start, and the helpers rely on them. backOnline runs
 * after each test and undoes any setOffline(true) a test left behind.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.chat.user.MessagesRecordActivity;
import com.prisania.prisania.common.share.RecentChatsFragment;
import com.prisania.prisania.common.share.SendConfirmDialog;
import com.prisania.prisania.common.share.ShareActivity;
import com.prisania.prisania.common.FileViewerActivity;
import com.prisania.prisania.common.PdfViewerActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.chat.ChatMainFragment;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

/** The chat list and what a user does with the messages received, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest extends AppDriver {


    /**
     * The config keys are set before sign-in so that the chat tab's first sync carries them. The
     * urgent notice's JSON holds a text and a url, and it shows as a visible banner. The
     * recommendation flag, info and url add a bracketed row that opens the url in WebActivity. The
     * hongbao banner stays GONE. The second half drops the IM socket and checks that a message
     * sent meanwhile arrives once connectivity returns.
     */
    @Test
    public void chatListSyncsAndShowsWhatTheConfigHas() {
        // The app's user is registered on the server directly instead of through signUpWithFriend,
        // so the friendship, config and first message are already there when the app signs in.
        myId = server.addUser("+447700900310", null, "Cid");
        friendSid = signInElsewhere("+447700900311", "Dee");
        friendId = server.state().session(friendSid).userId;
        server.state().makeFriends(myId, friendId);
        String url = server.baseUrl() + "/misc/recommend.html";
        // Config values are sent as JSON text. The notice is an object, the info and url further
        // down are quoted JSON strings (hence the escaped quotes), and the recommendation flag is
        // the bare number 1.
        callAs(friendSid, "POST /admin/config/set", "key", "urgent_notice", "value", "{\"text\":\"Maintenance tonight\",\"url\":\"" + url + "\"}");
        callAs(friendSid, "POST /admin/config/set", "key", "is_show_circle_recommand", "value", "1");
        callAs(friendSid, "POST /admin/config/set", "key", "circle_recommand_info", "value", "\"Circles for you\"");
        callAs(friendSid, "POST /admin/config/set", "key", "circle_recommand_url", "value", "\"" + url + "\"");
        // This message is sent before the app signs in, so it can only reach the chat list through
        // the first sync, not through a live push.
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Hello");
        MainActivity main = signIn("+44", "7700900310");
        ChatMainFragment tab = main.chatMainFragment;
        View list = tab.getView();
        // The recommendation row shows its info wrapped in square brackets, so the exact text
        // "[Circles for you]" is matched.
        waitFor("the chat and the recommendation", () -> withText(list, "Hello") != null && withText(list, "[Circles for you]") != null);
        assertEquals(View.VISIBLE, tab.urgentNoticeBanner.getVisibility());
        assertNotNull(withText(tab.urgentNoticeBanner, "Maintenance tonight"));
        assertEquals(View.GONE, tab.hongbaoNoticeBanner.getVisibility());
        tap(list, "[Circles for you]");
        // The started WebActivity's data string must equal the configured url exactly.
        assertEquals(url, follow(WebActivity.class).getIntent().getDataString());

        // the socket drops; what came meanwhile arrives with the sync since the stored time, once the network is back
        waitFor("the sync's time stored", () -> SharedPreferencesUtils.getLong("index_v3_timestamp", 0L) > 0);
        // ccService.disconnect closes the app's IM socket. The test then waits until the server
        // counts zero open sockets for myId, so the next message cannot be pushed and has to come
        // through a sync.
        tab.ccService.disconnect();
        waitFor("the socket closed", () -> server.openSockets(myId) == 0);
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Missed me?");
        // The connectivity broadcast is the only trigger the test gives for reconnecting.
        // Afterwards the missed message must show, and the server must count exactly one socket,
        // not zero or two.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the missed message", () -> withText(list, "Missed me?") != null);
        assertEquals(1, server.openSockets(myId));
    }

    /**
     * Covers the receive side of a chat. Two unread messages show a count of 2 in the row. Opening
     * the chat sends a read receipt to the friend and clears the server's unread_count. A typing
     * push replaces the toolbar title, and a pushed message appears. The app's own message gets
     * the server's id and then a read time. With the server offline, the chat reopens from the
     * device's store.
     */
    @Test
    public void receiveMessagesReadReceiptsAndTyping() {
        MainActivity main = signUpWithFriend("7700900300", "Ann", "+447700900301", "Bob");
        // Frame capture for the friend starts here, before the chat is opened, so the
        // user_message_have_read frame sent on opening is recorded.
        List<String> friendFrames = framesOf(friendSid);
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "First");
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Second");
        View list = main.chatMainFragment.getView();
        // The text "2" is the row's unread badge, counting both messages, and "Second" is the
        // row's preview of the newest one.
        waitFor("two unread", () -> withText(list, "Second") != null && withText(list, "2") != null);
        tap(list, "Bob");
        ChatActivity chat = follow(ChatActivity.class);
        waitFor("the history", () -> chat.online && withText(chat.recyclerView, "First") != null && withText(chat.recyclerView, "Second") != null);
        waitFor("the read receipt", () -> framesOfType(friendFrames, "user_message_have_read") > 0);
        // unread_count is read from the app user's own view of the chat list, found by the app's
        // phone number; myChat picks the row whose user is the friend.
        assertEquals(0, myChat(sidOf("+447700900300")).get("unread_count").getAsInt());

        // The string "1" for is_typing makes the toolbar title switch from the friend's name to
        // R.string.user_is_typing.
        callAs(friendSid, "POST /v1/im/user_message/typing", "user_id", myId, "is_typing", "1");
        waitFor("the typing status", () -> chat.getString(R.string.user_is_typing).contentEquals(chat.toolbarTitle.getText()));
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Third");
        waitFor("the pushed message", () -> withText(chat.recyclerView, "Third") != null);

        // my message, read by the friend: its mark turns to read
        type(chat, R.id.input_text, "Got them");
        click(chat, R.id.input_send);
        // lastMessage asks the server, as the friend, for the newest message of the pair (limit
        // 1). The wait ends once that message is the text just sent.
        waitFor("my message sent", () -> "Got them".equals(lastMessage(friendSid, myId).get("text").getAsString()));
        long sentId = lastMessage(friendSid, myId).get("message_id").getAsLong();
        // The local Message receives the server's message_id after sending; waiting for equality
        // ties the local copy to sentId before the read receipt is sent.
        waitFor("my message stored as sent", () -> mine(chat, "Got them").getMessage_id() == sentId);
        // The friend marks the sent message read by its id. The app shows this as a read_time
        // above zero on its local Message.
        callAs(friendSid, "POST /v1/im/user_message/have_read", "message_id", String.valueOf(sentId));
        waitFor("the read mark", () -> mine(chat, "Got them").getRead_time() > 0);

        // offline, the chat opens on the messages kept on the device
        chat.finish();
        server.setOffline(true);
        tap(list, "Bob");
        ChatActivity offline = follow(ChatActivity.class);
        // containsAll ignores order and extra entries, so the image-free history of four texts
        // just has to be present.
        waitFor("the kept messages", () -> texts(offline).containsAll(Arrays.asList("First", "Second", "Third", "Got them")));
    }

    /**
     * Long-pressing a bubble opens a popup whose actions are looked up by id. On text, action0
     * copies and action2 reports. On an image, action0 adds the image to the emotions. The report
     * removes the message from the adapter and from the server's history.
     */
    @Test
    public void actOnAMessageFromItsPopup() throws IOException {
        MainActivity main = signUpWithFriend("7700900320", "Eli", "+447700900321", "Fin");
        // upload returns the hash of the stored file, and the message's image field takes that
        // hash.
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "image", upload(friendSid, "image", "photo.png", png(40, 30)));
        // openChat sends this text last, so it is the newest message and the chat opens with the
        // image already loaded above it.
        ChatActivity chat = openChat(main, "Fin", "Cheap coins, click here");

        // copy
        withText(chat.recyclerView, "Cheap coins, click here").performLongClick();
        popupAction(R.id.action0).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts the text into the clipboard's primary clip as its first item.
        assertEquals("Cheap coins, click here", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // add the received image to my emotions
        Message image = received(chat, "image");
        View picture = null;
        // Scans the visible rows for the first one holding a message_image view. This chat has a
        // single image, so the first match is the received one.
        for (int i = 0; picture == null && i < chat.recyclerView.getChildCount(); i++) picture = chat.recyclerView.getChildAt(i).findViewById(R.id.message_image);
        picture.performLongClick();
        assertEquals(chat.getString(R.string.add_to_emotion), popupAction(R.id.action0).getText().toString());
        popupAction(R.id.action0).performClick();
        // The wait ends when any emotion stored through DBClient has the same url as the received
        // image.
        waitFor("the emotion kept", () -> DBClient.getInstance().getEmotionResourceBox().getAll().stream().anyMatch(e -> image.getImage_url().equals(e.getUrl())));

        // report: the message leaves the chat, here and on the stand-in
        withText(chat.recyclerView, "Cheap coins, click here").performLongClick();
        assertEquals(chat.getString(R.string.treehole_report_title), popupAction(R.id.action2).getText().toString());
        popupAction(R.id.action2).performClick();
        waitFor("the reported message gone", () -> !texts(chat).contains("Cheap coins, click here"));
        assertEquals(chat.getString(R.string.treehole_report_success), ShadowToast.getTextOfLatestToast());
        // The history is requested as the app's user with limit 10, well above the two messages
        // sent. A size of 1 therefore shows that the report removed the text on the server and
        // left only the image.
        JsonArray history = callAs(sidOf("+447700900320"), "GET /v1/im/user_message/list", "user_id", friendId, "limit", "10")
                .getAsJsonObject().getAsJsonArray("messages");
        assertEquals(1, history.size());
        assertEquals("image", history.get(0).getAsJsonObject().get("item_type").getAsString());
    }

    /**
     * Selects two messages of one chat and forwards them as one log message to a second friend
     * through the share screen. The forwarded item must carry both texts in chat order. The first
     * friend then sends a log back, and its bubble opens MessagesRecordActivity.
     */
    @Test
    public void forwardMessagesAndOpenAReceivedLog() {
        MainActivity main = signUpWithFriend("7700900330", "Gil", "+447700900331", "Hana");
        // A third user, also made a friend, is the forward's target. Frame capture starts before
        // the forward so its delivery is recorded.
        String otherSid = signInElsewhere("+447700900332", "Ivo");
        String otherId = server.state().session(otherSid).userId;
        server.state().makeFriends(myId, otherId);
        List<String> otherFrames = framesOf(otherSid);
        // The third user writes first so that a chat with them exists and the share screen's
        // recent chats can list it.
        callAs(otherSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Any news?");
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Meet at noon");
        ChatActivity chat = openChat(main, "Hana", "Bring the map");

        withText(chat.recyclerView, "Meet at noon").performLongClick();
        popupAction(R.id.action1).performClick();
        // Goes through the visible rows and clicks the selection icon on the two chosen messages.
        // The forward bar must then read the count 2.
        for (int i = 0; i < chat.recyclerView.getChildCount(); i++) {
            View row = chat.recyclerView.getChildAt(i);
            if (withText(row, "Meet at noon") != null || withText(row, "Bring the map") != null) row.findViewById(R.id.select_icon).performClick();
        }
        assertEquals(chat.getString(R.string.forward_messages, 2), chat.forwardView.getText().toString());
        chat.forwardView.performClick();
        ShareActivity share = follow(ShareActivity.class);
        View recent = shown(share, RecentChatsFragment.class).getView();
        waitFor("the recent chats", () -> withText(recent, "Ivo") != null);
        tap(recent, "Ivo");
        SendConfirmDialog confirm = shown(share, SendConfirmDialog.class);
        confirm.getView().findViewById(R.id.send).performClick();
        waitFor("the log delivered", () -> framesOfType(otherFrames, "user_message") > 0);
        JsonObject sent = lastMessage(otherSid, myId);
        // The forward arrives as a single message of item_type user_message_log. Its message_log
        // array holds the selected messages oldest first.
        assertEquals("user_message_log", sent.get("item_type").getAsString());
        JsonArray log = sent.getAsJsonArray("message_log");
        assertEquals("Meet at noon", log.get(0).getAsJsonObject().get("text").getAsString());
        assertEquals("Bring the map", log.get(1).getAsJsonObject().get("text").getAsString());

        // Hana sends the log back: its bubble opens the messages it holds
        JsonObject back = callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "item_type", "user_message_log",
                "item_data", "{\"message_ids\":[" + log.get(0).getAsJsonObject().get("message_id") + "]}").getAsJsonObject();
        // A log bubble's text is R.string.user_messges_record formatted with the sender's name.
        waitFor("the log's bubble", () -> withText(chat.recyclerView, chat.getString(R.string.user_messges_record, "Hana")) != null);
        tap(chat.recyclerView, chat.getString(R.string.user_messges_record, "Hana"));
        MessagesRecordActivity record = follow(MessagesRecordActivity.class);
        waitFor("the log's messages", () -> withText(record.recyclerView, "Meet at noon") != null);
        // MessagesRecordActivity gets the log message's own id, not the ids inside the log, as its
        // message_id extra.
        assertEquals(back.get("message_id").getAsLong(), record.getIntent().getLongExtra("message_id", 0));
    }

    /**
     * A received text file downloads to prisania/download under external storage, and the viewer's
     * button then reads open_with_other_app. A second click starts a chooser that wraps a VIEW
     * intent whose content URI gives back the same bytes. A PDF's button reads file_viewer_preview
     * after download, and a second click opens PdfViewerActivity on the downloaded file.
     */
    @Test
    public void openAReceivedFile() throws IOException {
        MainActivity main = signUpWithFriend("7700900340", "Jo", "+447700900341", "Kai");
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "file",
                upload(friendSid, "file", "minutes.txt", "minutes of the meeting".getBytes(StandardCharsets.UTF_8)));
        ChatActivity chat = openChat(main, "Kai", "The minutes");
        tap(chat.recyclerView, "minutes.txt");
        FileViewerActivity viewer = follow(FileViewerActivity.class);
        // Write access to external storage is granted before the download click, because the
        // download writes there.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(viewer, R.id.file_download);
        File kept = new File(Environment.getExternalStorageDirectory(), "prisania/download/minutes.txt");
        waitFor("the file downloaded", () -> viewer.getString(R.string.open_with_other_app).contentEquals(viewer.fileDownload.getText()));
        assertEquals("minutes of the meeting", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
        click(viewer, R.id.file_download);
        // The started intent is a wrapper, and the VIEW intent sits in its EXTRA_INTENT.
        // getNextStartedActivity also takes it off the queue of started activities.
        Intent open = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        try (java.io.InputStream in = app().getContentResolver().openInputStream(open.getData())) {
            assertEquals("minutes of the meeting", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // a PDF, known by its URL's extension, opens in the app's own viewer
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "file", upload(friendSid, "file", "menu.pdf", MiscTest.pdf(2)));
        waitFor("the PDF's bubble", () -> withText(chat.recyclerView, "menu.pdf") != null);
        tap(chat.recyclerView, "menu.pdf");
        FileViewerActivity pdfViewer = follow(FileViewerActivity.class);
        // The PDF viewer is a new FileViewerActivity, followed separately from the first one,
        // whose button state is unrelated.
        click(pdfViewer, R.id.file_download);
        waitFor("the PDF downloaded", () -> pdfViewer.getString(R.string.file_viewer_preview).contentEquals(pdfViewer.fileDownload.getText()));
        click(pdfViewer, R.id.file_download);
        Intent preview = shadowOf(app()).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), preview.getComponent().getClassName());
        // Comparing File objects checks that the intent's data path is the downloaded file's path.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "prisania/download/menu.pdf"), new File(preview.getData().getPath()));
    }

    // ---- helpers of this area ----

    @After
    public void backOnline() {
        // JUnit runs @After after every test, including failed ones, so a test that left the
        // server offline does not affect the next one.
        server.setOffline(false);
    }

    /** The friend's message is the newest; the app's user opens the chat from its row and sees it. */
    private ChatActivity openChat(MainActivity main, String friendName, String text) {
        // Needs friendSid and myId to be set. The text is sent as the newest message, and the wait
        // for the chat's online flag means the history has loaded before the chat is returned.
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", text);
        View list = main.chatMainFragment.getView();
        waitFor("the chat's row", () -> withText(list, text) != null);
        tap(list, friendName);
        ChatActivity chat = follow(ChatActivity.class);
        waitFor("the friend's message, with the chat's history", () -> chat.online && withText(chat.recyclerView, text) != null);
        return chat;
    }

    /** The view of this id in the long-press popup shown last. */
    private static TextView popupAction(int id) {
        // Requires that the latest popup is still showing, so a popup that was dismissed fails the
        // test instead of returning views from an old one.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** The friend's newest message of this item type in the open chat. */
    private Message received(ChatActivity chat, String itemType) {
        // Adapter data mixes Message objects with other items, so only Message items from friendId
        // with the given item type match. The first match in adapter order is returned, and an
        // AssertionError is thrown if there is none.
        for (Object o : chat.adapter.getData()) {
            if (o instanceof Message && friendId.equals(((Message) o).getFrom_user_id()) && itemType.equals(((Message) o).getItem_type())) return (Message) o;
        }
        throw new AssertionError("no " + itemType + " message");
    }

    /** Uploads the bytes as sid's user (kind image or file); returns the upload's hash. */
    static String upload(String sid, String kind, String name, byte[] bytes) throws IOException {
        // Builds one multipart form part named file. Its media type is image/png for kind "image"
        // and text/plain otherwise. It is posted to /v2/upload/{kind}?template={kind} with the
        // session in X-CLIENT-SID. For example, kind "file" with name minutes.txt posts to
        // /v2/upload/file?template=file, and the answer's data.hash is returned.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.get(kind.equals("image") ? "image/png" : "text/plain"), bytes)).build();
        Request request = new Request.Builder().url(server.baseUrl() + "/v2/upload/" + kind + "?template=" + kind).header("X-CLIENT-SID", sid).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data").get("hash").getAsString();
        }
    }

    /** A PNG picture of the size, two colours side by side. */
    private static byte[] png(int width, int height) throws IOException {
        // Pixels left of width / 2 get the first colour and the rest get the second. For width 40,
        // columns 0–19 and 20–39 split. The image is encoded as PNG in memory.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, x < width / 2 ? 0x3366CC : 0xFFCC00);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** The newest message of the chat of sid's user with the other user, as the stand-in gives it to sid's user. */
    private static JsonObject lastMessage(String sid, String otherId) {
        // callAs's result is read directly as the object holding messages. With limit 1, the
        // single entry is the newest, and get(0) throws when the pair has no messages.
        return callAs(sid, "GET /v1/im/user_message/list", "user_id", otherId, "limit", "1")
                .getAsJsonObject().getAsJsonArray("messages").get(0).getAsJsonObject();
    }

    /** The chat list's row of the chat with the friend, as the stand-in gives it to sid's user. */
    private JsonObject myChat(String sid) {
        // Rows are read from normal_list.chat. Each row's chat.user.user_id is compared with
        // friendId, and null is returned when no row matches.
        JsonArray rows = callAs(sid, "GET /v3/im/chat/list").getAsJsonObject().getAsJsonObject("normal_list").getAsJsonArray("chat");
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().getAsJsonObject("chat").getAsJsonObject("user").get("user_id").getAsString().equals(friendId)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The app's user's message with this text in the open chat, or null. */
    private Message mine(ChatActivity chat, String text) {
        // Matches only Messages from myId whose text is exactly equal, and returns the first one
        // in adapter order.
        for (Object o : chat.adapter.getData()) {
            if (o instanceof Message && myId.equals(((Message) o).getFrom_user_id()) && text.equals(((Message) o).getText())) return (Message) o;
        }
        return null;
    }

    /** The texts of the messages the chat lists. */
    private static List<String> texts(ChatActivity chat) {
        // Collects getText of every Message item in adapter order, whatever its item type; other
        // adapter items are skipped.
        List<String> texts = new ArrayList<>();
        for (Object o : chat.adapter.getData()) {
            if (o instanceof Message) texts.add(((Message) o).getText());
        }
        return texts;
    }

    private static int framesOfType(List<String> frames, String type) {
        int n = 0;
        for (String f : frames) {
            // Each raw frame is parsed as JSON and counted when its type field equals the given
            // type. A frame without a type field would throw here.
            if (type.equals(JsonParser.parseString(f).getAsJsonObject().get("type").getAsString())) n++;
        }
        return n;
    }
}
