/*
 * Drives the one-to-one chat in Robolectric against a test server. It covers opening the chat from
 * its row, from search, from a contact and from push intents, and sending text, emoji, files,
 * album photos, voice notes, emotions and name cards. Most tests open the chat with
 * openChatFromRow after the friend writes first, then call listenAsFriend so the friend's socket
 * frames record what the app delivers. Assertions read those frames, the server's message lists
 * and the status of the adapter's Message items. Screens opened for a result are followed, and
 * their results are handed back with receiveResult against the request intent peeked earlier. The
 * Gallery provider feeds the album picker the pictures a test created, and backOnline restores the
 * server after each test.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.github.piasy.rxandroidaudio.RxAudioPlayer;
import com.prisania.prisania.blog.following.BlogFollowingActivity;
import com.prisania.prisania.chat.emoji.EmotionPreviewActivity;
import com.prisania.prisania.chat.emoji.GifManagerActivity;
import com.prisania.prisania.chat.namecard.NameCardSelectorActivity;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.chat.user.ChatPresenter;
import com.prisania.prisania.common.FilePickerActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.share.SendConfirmDialog;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.chat.SearchActivity;
import com.prisania.prisania.main.contact.fresh.NewFriendActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.otc.OTCMainActivity;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.ConfirmDialog;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The one-to-one chat: opening it and sending each kind of message, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppDriver {

    /** The intent that started the file picker, which its result answers. */
    private Intent pickerRequest;
    /** The frames the friend's IM socket got (listenAsFriend). */
    private List<String> friendFrames = new ArrayList<>();

    /**
     * Three routes must reach the same chat with the friend: the chat row, a search of the chat
     * list, and the contact's profile. The search query "DA" is uppercase but still finds the
     * chat.
     */
    @Test
    public void openChatFromItsRowSearchAndContact() {
        myId = server.addUser("+447700900210", null, "Cleo");
        friendSid = signInElsewhere("+447700900211", "Dan");
        friendId = server.state().session(friendSid).userId;
        server.state().makeFriends(myId, friendId);
        // call returns the server's whole answer, with code and data, unlike callAs.
        call(friendSid, "POST", "/v1/im/user_message/add", "to_user_id", myId, "text", "Are you there?");
        MainActivity main = signIn("+44", "7700900210");
        View list = main.chatMainFragment.getView();
        waitFor("the chat listed", () -> withText(list, "Are you there?") != null);
        tap(list, "Dan");
        ChatActivity chat = follow(ChatActivity.class);
        waitFor("the chat's messages", () -> withText(chat.recyclerView, "Are you there?") != null);
        assertEquals("Dan", chat.toolbarTitle.getText().toString());

        // The search button is clicked on the main screen, which is still alive underneath the
        // chat.
        click(main, R.id.chat_search);
        SearchActivity search = follow(SearchActivity.class);
        type(search, R.id.search_input, "DA");
        waitFor("the chat found", () -> withText(search.recyclerView, "Dan") != null);
        tap(search.recyclerView, "Dan");
        ChatActivity found = follow(ChatActivity.class);
        // The chat reached by search is checked by its targetId, so it must be the friend's chat
        // and not just share a title.
        assertEquals(friendId, found.targetId);
        assertEquals("Dan", found.toolbarTitle.getText().toString());

        // Contacts ▸ the contact ▸ talk; the header tells that the friend is online
        click(main, R.id.contact);
        waitFor("the contacts", () -> withText(main.contactFragment.recyclerView, "Dan") != null);
        tap(main.contactFragment.recyclerView, "Dan");
        UserInfoActivity profile = follow(UserInfoActivity.class);
        // The profile loads its user before its button is pressed. The add_friend button of an
        // existing friend then opens the chat.
        waitFor("the profile", () -> profile.user != null);
        click(profile, R.id.add_friend);
        ChatActivity talk = follow(ChatActivity.class);
        assertEquals("Dan", talk.toolbarTitle.getText().toString());
        // The friend holds a session elsewhere, and the chat's subtitle shows
        // R.string.online_text.
        assertEquals(talk.getString(R.string.online_text), talk.toolbarSubtitle.getText().toString());
    }

    /**
     * Each push intent carries a frame {code, type, data} as JSON text in the message extra.
     * user_message opens or switches ChatActivity. request_be_friend opens NewFriendActivity.
     * user_autologin_request opens WebActivity. ootc_order_paid opens OTCMainActivity with
     * order_no. th_user_message opens ChatActivity with chat_id.
     */
    @Test
    public void pushPayloadOpensTheScreenItNames() {
        myId = server.addUser("+447700900220", null, "Eve");
        friendSid = signInElsewhere("+447700900221", "Fay");
        friendId = server.state().session(friendSid).userId;
        server.state().makeFriends(myId, friendId);
        String gilSid = signInElsewhere("+447700900222", "Gil");
        server.state().makeFriends(myId, server.state().session(gilSid).userId);
        // The data objects of the answers are the messages as the server stored them, and they are
        // reused as push payloads. The older message is sent first, from a different chat.
        JsonObject older = call(gilSid, "POST", "/v1/im/user_message/add", "to_user_id", myId, "text", "Hi Eve").getAsJsonObject("data");
        JsonObject message = call(friendSid, "POST", "/v1/im/user_message/add", "to_user_id", myId, "text", "Ping").getAsJsonObject("data");
        MainActivity main = signIn("+44", "7700900220");
        // the app doesn't know this chat yet: it fetches the friend, then opens the chat
        main.onNewIntent(push("user_message", json("message", message)));
        // The test waits for a started activity instead of checking at once, because the app
        // fetches the unknown friend before it opens the chat.
        waitFor("the chat", () -> shadowOf(app()).peekNextStartedActivity() != null);
        ChatActivity chat = follow(ChatActivity.class);
        assertEquals("Fay", chat.toolbarTitle.getText().toString());
        waitFor("the pushed message", () -> withText(chat.recyclerView, "Ping") != null);

        // the open chat screen takes another chat's push; that chat's older message is reported read
        main.onNewIntent(push("user_message", json("message", older)));
        waitFor("the other chat", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // The second chat's intent is delivered to the already open ChatActivity. It switches to
        // that chat, and the server must show a non-zero read_time on that chat's message.
        newIntent(chat, shadowOf(app()).getNextStartedActivity());
        waitFor("Gil's message, read", () -> withText(chat.recyclerView, "Hi Eve") != null
                && lastMessage(gilSid, myId).get("read_time").getAsLong() != 0);
        assertEquals("Gil", chat.toolbarTitle.getText().toString());

        main.onNewIntent(push("request_be_friend", new JsonObject()));
        assertEquals(NewFriendActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        main.onNewIntent(push("user_autologin_request", json("url", server.baseUrl() + "/misc/qrlogin.html?token=1")));
        assertEquals(WebActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The nested payload order.order_no "A17" must reach OTCMainActivity as the string extra
        // order_no.
        main.onNewIntent(push("ootc_order_paid", json("order", json("order_no", "A17"))));
        Intent otc = shadowOf(app()).getNextStartedActivity();
        assertEquals(OTCMainActivity.class.getName(), otc.getComponent().getClassName());
        assertEquals("A17", otc.getStringExtra("order_no"));
        // The payload has a chat_id, a from_th_user with name and sex, and an empty to_th_user.
        // The started ChatActivity must get the chat_id "t9" as an extra.
        JsonObject treehole = json("chat_id", "t9", "from_th_user", json("name", "Owl", "sex", "male"), "to_th_user", new JsonObject());
        main.onNewIntent(push("th_user_message", json("message", treehole)));
        Intent th = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), th.getComponent().getClassName());
        assertEquals("t9", th.getStringExtra("chat_id"));
    }

    @Test
    public void sendTextWithEmojiAndTypingStatus() {
        // The chat is open before listening starts, so only frames produced by the typing and the
        // send are recorded.
        ChatActivity chat = openChatFromRow(signUpWithFriend("7700900200", "Ada", "+447700900201", "Ben"), "Ben");
        listenAsFriend();
        type(chat, R.id.input_text, "Nice to meet you ");
        // The cursor is moved to the end so the emoji is inserted after the trailing space.
        chat.inputText.setSelection(chat.inputText.length());
        waitFor("the typing status", () -> frame("user_typing_status") != null);
        assertTrue(frame("user_typing_status").get("is_typing").getAsBoolean());
        click(chat, R.id.input_emoji);
        // Page 0 of the emoji pager is created through its adapter. Its first grid child carries a
        // Map.Entry tag, and the key of that entry is the text inserted on click.
        ViewGroup emoji = (ViewGroup) ((Fragment) chat.emojiAdapter.instantiateItem(chat.viewPager, 0)).getView().findViewById(R.id.gridLayout);
        emoji.getChildAt(0).performClick();
        String text = "Nice to meet you " + ((Map.Entry<?, ?>) emoji.getChildAt(0).getTag()).getKey();
        assertEquals(text, chat.inputText.getText().toString());
        // the emoji button again asks for the keyboard; the panel keeps its place until the keyboard shows
        click(chat, R.id.input_emoji);
        assertTrue(shadowOf((InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        assertEquals(View.VISIBLE, chat.panelRoot.getVisibility());
        click(chat, R.id.input_send);
        waitFor("the text delivered", () -> frame("user_message") != null);
        // The delivered text must equal the typed text plus the emoji's key, character for
        // character.
        assertEquals(text, frame("user_message").getAsJsonObject("message").get("text").getAsString());
        assertNotNull(withText(chat.recyclerView, text));
    }

    /**
     * The file is written to external storage, picked through FilePickerActivity, and sent. The
     * friend's frame must carry local_name and a url whose download returns the file's content,
     * and the chat must show a bubble with the name.
     */
    @Test
    public void sendFile() throws IOException {
        ChatActivity chat = openChatFromRow(signUpWithFriend("7700900230", "Gus", "+447700900231", "Hal"), "Hal");
        listenAsFriend();
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        Files.write(notes.toPath(), "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        FilePickerActivity picker = pickFile(chat, notes);
        assertEquals("notes.txt", ((TextView) picker.findViewById(R.id.file_name)).getText().toString());
        click(picker, R.id.send);
        // The picker's result code and intent are handed to the chat against the request intent
        // that pickFile kept.
        shadowOf(chat).receiveResult(pickerRequest, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("the file delivered", () -> frame("user_message") != null);
        JsonObject file = frame("user_message").getAsJsonObject("message").getAsJsonObject("file");
        assertEquals("notes.txt", file.get("local_name").getAsString());
        assertEquals("minutes of the meeting", download(file.get("url").getAsString()));
        waitFor("the file's bubble", () -> withText(chat.recyclerView, "notes.txt") != null);
    }

    /**
     * Two inputs must send nothing. A text typed and then cleared hides the send button, and even
     * a direct onInputSendClicked adds no message and makes no add call. A file one byte over the
     * configured max_upload_file_size closes the picker with a toast naming the formatted limit
     * and makes no upload call.
     */
    @Test
    public void emptyTextAndFileOverTheConfigsLimitAreNotSent() throws IOException {
        ChatActivity chat = openChatFromRow(signUpWithFriend("7700900240", "Ida", "+447700900241", "Jon"), "Jon");
        int sent = server.calls("POST /v1/im/user_message/add");
        int shown = chat.adapter.getData().size();
        type(chat, R.id.input_text, "Hi");
        type(chat, R.id.input_text, "");
        assertEquals(View.GONE, chat.inputSend.getVisibility());
        chat.onInputSendClicked();
        // Runs any work posted to the main looper, so a delayed send would show up before the
        // counts are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, chat.adapter.getData().size());
        assertEquals(sent, server.calls("POST /v1/im/user_message/add"));

        File big = new File(Environment.getExternalStorageDirectory(), "film.mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // The length is set without writing content. With a limit L, the file is L + 1 bytes,
            // the smallest size over the limit.
            f.setLength(DataCenter.getInstance().getMax_upload_file_size() + 1);
        }
        FilePickerActivity picker = pickFile(chat, big);
        assertTrue(picker.isFinishing());
        assertEquals(chat.getString(R.string.upload_file_limit, Utils.formatFileSize(DataCenter.getInstance().getMax_upload_file_size())),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls("POST /v2/upload/file"));
    }

    @Test
    public void sendPhotosFromTheAlbum() throws IOException {
        ChatActivity chat = openChatFromRow(signUpWithFriend("7700900250", "Kim", "+447700900251", "Lea"), "Lea");
        listenAsFriend();
        pickFromAlbum(chat, picture(40, 30), picture(20, 50));
        // Two pictures of different sizes are picked, and the friend must get two image frames.
        waitFor("both photos delivered", () -> frames("user_message").size() == 2);
        Set<String> sizes = new HashSet<>();
        for (JsonObject f : frames("user_message")) {
            JsonObject image = f.getAsJsonObject("message").getAsJsonObject("image");
            // Sizes are gathered into a set, for example "40x30", so the order in which the two
            // photos arrive is not checked.
            sizes.add(image.get("width") + "x" + image.get("height"));
        }
        assertEquals(new HashSet<>(Arrays.asList("40x30", "20x50")), sizes);
        waitFor("both photos sent", () -> sentImages(chat, 0) == 2);
    }

    /**
     * With the server offline, an album photo's upload fails and its Message gets status -1. Back
     * online, tapping the error mark and confirming the dialog resends it. The result is one sent
     * image, the server's newest message is an image, and no failed image is left.
     */
    @Test
    public void failedPhotoUploadCanBeResent() throws IOException {
        ChatActivity chat = openChatFromRow(signUpWithFriend("7700900260", "Max", "+447700900261", "Ned"), "Ned");
        server.setOffline(true);
        pickFromAlbum(chat, picture(30, 30));
        waitFor("the upload failed", () -> sentImages(chat, -1) == 1);
        server.setOffline(false);
        View failed = null;
        // Scans the visible rows for the first message_image_error view; only the failed photo's
        // row should have one.
        for (int i = 0; failed == null && i < chat.recyclerView.getChildCount(); i++) failed = chat.recyclerView.getChildAt(i).findViewById(R.id.message_image_error);
        failed.performClick();
        // Runs the main looper so the ConfirmDialog fragment is shown before shown() looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) shown(chat, ConfirmDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the photo resent", () -> sentImages(chat, 0) == 1);
        assertEquals("image", lastMessage(friendSid, myId).get("item_type").getAsString());
        assertEquals(0, sentImages(chat, -1));
    }

    @Test
    public void sendAndPlayVoiceNotes() throws IOException {
        // Voice needs RECORD_AUDIO. input_voice switches the input to the hold-to-talk area.
        ChatActivity chat = openChatFromRow(signUpWithFriend("7700900270", "Ola", "+447700900271", "Pia"), "Pia");
        listenAsFriend();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(chat, R.id.input_voice);
        byte[] sound = "#!AMR\n the microphone's sound".getBytes(StandardCharsets.ISO_8859_1);
        holdMic(chat, MotionEvent.ACTION_DOWN);
        // the microphone fills the recorder's file while the mic is held
        Files.write(((ChatPresenter) chat.presenter).storeFile.toPath(), sound);
        // The mic is held for 1100 ms, just over one second, so the sent voice_duration must be at
        // least 1.
        sleep(1100);
        holdMic(chat, MotionEvent.ACTION_UP);
        waitFor("the voice note delivered", () -> frame("user_message") != null);
        JsonObject voice = frame("user_message").getAsJsonObject("message").getAsJsonObject("voice");
        assertTrue(voice.get("voice_duration").getAsFloat() >= 1);
        assertEquals(new String(sound, StandardCharsets.ISO_8859_1), download(voice.get("url").getAsString()));
        // Status 0 marks the voice note as sent on the app's side, not just delivered to the
        // friend's socket.
        waitFor("the voice note sent", () -> lastMessage(chat, myId, "voice", 0) != null);

        // the friend answers with a voice note; the app fetches it and plays it
        String hash = upload(friendSid, "/v2/upload/voice", "answer.amr", "#!AMR\n the friend's sound").get("hash").getAsString();
        call(friendSid, "POST", "/v1/im/user_message/add", "to_user_id", myId, "voice", hash, "voice_duration", "2");
        waitFor("the friend's voice note", () -> lastMessage(chat, friendId, "voice", 0) != null);
        Message received = lastMessage(chat, friendId, "voice", 0);
        // Every media source is given a 2000 ms duration, so the player can prepare and play it
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        View bubble = null;
        for (int i = 0; bubble == null && i < chat.recyclerView.getChildCount(); i++) {
            // The bubble is taken from the first visible row whose view holder is
            // ChatActivity.VoiceLeftVH.
            if (chat.recyclerView.getChildViewHolder(chat.recyclerView.getChildAt(i)) instanceof ChatActivity.VoiceLeftVH) {
                bubble = chat.recyclerView.getChildAt(i).findViewById(R.id.message_voice_layout);
            }
        }
        bubble.performClick();
        RxAudioPlayer player = RxAudioPlayer.getInstance();
        waitFor("the voice note playing", () -> player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying());
        // Playing stores the fetched note in the voice storage dir, under the md5sum of its url
        // plus ".amr". The test compares its bytes with what the friend uploaded.
        File cached = new File(StorageUtils.getVoiceStorageDir(), Utils.md5sum(received.getVoice_url()) + ".amr");
        assertEquals("#!AMR\n the friend's sound", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.ISO_8859_1));
        // The player is a shared instance from getInstance, so it is stopped to keep the playback
        // from running into later tests.
        player.stopPlay();
    }

    /**
     * The emoji panel's tab bar holds three tabs. The package tab's grid has four items, and
     * tapping the second sends an image frame with that item's hash. On the saved tab, item 0
     * opens GifManagerActivity. There a gallery picture goes through EmotionPreviewActivity into
     * the manager. After the return, item 1 of the saved tab sends that picture, 60x40.
     */
    @Test
    public void sendEmotionsFromThePackageAndSavedOnes() throws IOException {
        ChatActivity chat = openChatFromRow(signUpWithFriend("7700900280", "Quin", "+447700900281", "Rae"), "Rae");
        listenAsFriend();
        click(chat, R.id.input_emoji);
        // the tabs: emoji, my saved emotions, then the stand-in's emotion package
        waitFor("the package's tab", () -> chat.emojiRecyclerView.getChildCount() == 3);
        chat.emojiRecyclerView.getChildAt(2).performClick();
        ViewGroup grid = emotionPage(chat);
        assertEquals(4, grid.getChildCount());
        grid.getChildAt(1).performClick();
        waitFor("the emotion delivered", () -> frame("user_message") != null);
        String hash = ((EmotionResource) grid.getChildAt(1).getTag()).getHash();
        assertEquals(hash, frame("user_message").getAsJsonObject("message").getAsJsonObject("image").get("hash").getAsString());
        waitFor("the emotion sent", () -> sentImages(chat, 0) == 1);

        // my emotions: + adds a picture from the gallery, as the preview made it; it is then sent from its tab
        chat.emojiRecyclerView.getChildAt(1).performClick();
        emotionPage(chat).getChildAt(0).performClick();
        // The time of the tap on + is recorded, because the next tap on an emotion page has to
        // come more than 500 ms later to count.
        long lastTap = System.currentTimeMillis();
        // The request intent is peeked before follow takes it, so the manager's result can later
        // be delivered against it.
        Intent managerRequest = shadowOf(app()).peekNextStartedActivity();
        GifManagerActivity manager = follow(GifManagerActivity.class);
        click(manager, R.id.emotion_add);
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answers ACTION_PICK with RESULT_OK and a file URI of a new 60x40 picture.
        shadowOf(manager).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(60, 40))));
        Intent previewRequest = shadowOf(app()).peekNextStartedActivity();
        EmotionPreviewActivity preview = follow(EmotionPreviewActivity.class);
        click(preview, R.id.toolbar_text);
        shadowOf(manager).receiveResult(previewRequest, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // After the preview's result, the manager holds exactly one resource, the added picture.
        assertEquals(1, manager.resources.size());
        click(manager, R.id.toolbar_back);
        shadowOf(chat).receiveResult(managerRequest, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        // the emotion pages take no second tap within half a second, and a user's comes later
        waitFor("half a second after the last tap", () -> System.currentTimeMillis() - lastTap > 500);
        emotionPage(chat).getChildAt(1).performClick();
        waitFor("the saved emotion delivered", () -> frames("user_message").size() == 2);
        JsonObject image = frame("user_message").getAsJsonObject("message").getAsJsonObject("image");
        assertEquals("60x40", image.get("width") + "x" + image.get("height"));
        waitFor("the saved emotion sent", () -> sentImages(chat, 0) == 2);
    }

    /**
     * Two name cards are sent. A contact's card carries item_type name_card with the contact's
     * user id. A followed blog's card carries blog_name_card with the blog's name. Offline, the
     * followed-blogs list does not load, and a search over it finds nothing.
     */
    @Test
    public void sendContactAndBlogNameCards() {
        myId = server.addUser("+447700900290", null, "Sam");
        friendSid = signInElsewhere("+447700900291", "Tia");
        friendId = server.state().session(friendSid).userId;
        String abe = server.addUser("+447700900292", null, "Abe");
        server.state().makeFriends(myId, friendId);
        server.state().makeFriends(myId, abe);
        // The blog is created through an admin call, and the app's user follows it before sign-in,
        // so it appears among the followed blogs.
        String blogId = callAs(friendSid, "POST /admin/blog/add", "name", "Rose Garden").getAsJsonObject().get("blog_id").getAsString();
        callAs(sidOf("+447700900290"), "GET /v1/blog/follow/add", "blog_id", blogId);
        MainActivity main = signIn("+44", "7700900290");
        ChatActivity chat = openChatFromRow(main, "Tia");
        listenAsFriend();

        NameCardSelectorActivity selector = openCardSelector(chat);
        waitFor("the contacts to choose from", () -> withText(selector.recyclerView, "Abe") != null);
        tap(selector.recyclerView, "Abe");
        confirmCard(selector);
        waitFor("the contact's card delivered", () -> frame("user_message") != null);
        JsonObject card = frame("user_message").getAsJsonObject("message");
        assertEquals("name_card", card.get("item_type").getAsString());
        // item_id must equal the chosen contact's user id on the server.
        assertEquals(abe, card.get("item_id").getAsString());
        waitFor("the selector closed", selector::isFinishing);
        waitFor("the contact's card shown", () -> withText(chat.recyclerView, "Abe") != null);

        NameCardSelectorActivity blogSelector = openCardSelector(chat);
        waitFor("the blog row", () -> withText(blogSelector.recyclerView, chat.getString(R.string.timeline_title_blog)) != null);
        tap(blogSelector.recyclerView, chat.getString(R.string.timeline_title_blog));
        // The request is peeked so the blog list's result can be delivered back to the selector.
        Intent blogRequest = shadowOf(app()).peekNextStartedActivity();
        BlogFollowingActivity blogs = follow(BlogFollowingActivity.class);
        waitFor("the followed blogs", () -> withText(blogs.recyclerView, "Rose Garden") != null);
        tap(blogs.recyclerView, "Rose Garden");
        shadowOf(blogSelector).receiveResult(blogRequest, shadowOf(blogs).getResultCode(), shadowOf(blogs).getResultIntent());
        confirmCard(blogSelector);
        waitFor("the blog's card delivered", () -> frames("user_message").size() == 2);
        card = frame("user_message").getAsJsonObject("message");
        assertEquals("blog_name_card", card.get("item_type").getAsString());
        assertEquals("Rose Garden", card.getAsJsonObject("blog").get("name").getAsString());
        waitFor("the blog's card shown", () -> withText(chat.recyclerView, "Rose Garden") != null);

        // offline the followed blogs don't load; a search among them finds nothing
        NameCardSelectorActivity offlineSelector = openCardSelector(chat);
        waitFor("the blog row", () -> withText(offlineSelector.recyclerView, chat.getString(R.string.timeline_title_blog)) != null);
        // The server goes offline only after the blog row has shown, so only the loading of the
        // followed-blogs list fails.
        server.setOffline(true);
        tap(offlineSelector.recyclerView, chat.getString(R.string.timeline_title_blog));
        BlogFollowingActivity unloaded = follow(BlogFollowingActivity.class);
        type(unloaded, R.id.search_input, "Rose");
        assertEquals(0, unloaded.searchAdapter.size());
    }

    // ---- helpers of this area ----

    @After
    public void backOnline() {
        server.setOffline(false);
    }

    /** + ▸ Picture: the album shows the device's pictures (the media store holds the given ones); each is checked, then done. */
    private static void pickFromAlbum(ChatActivity chat, File... pictures) {
        // pictures is a static list, so it is cleared first; otherwise pictures from earlier tests
        // would show. The provider is registered under MediaStore.AUTHORITY, so the album's media
        // queries reach Gallery.
        Gallery.pictures.clear();
        Gallery.pictures.addAll(Arrays.asList(pictures));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(chat, R.id.input_other);
        click(chat, R.id.chat_send_pic);
        AlbumActivity album = follow(AlbumActivity.class);
        RecyclerView grid = album.findViewById(com.yanzhenjie.album.R.id.recycler_view);
        // The album grid must show exactly as many items as pictures were given, because Gallery
        // returns no others.
        waitFor("the album's pictures", () -> grid.getChildCount() == pictures.length);
        for (int i = 0; i < pictures.length; i++) grid.getChildAt(i).findViewById(com.yanzhenjie.album.R.id.check_box).performClick();
        Toolbar toolbar = album.findViewById(com.yanzhenjie.album.R.id.toolbar);
        // The album's finish menu item is run through the toolbar menu, and the album must then be
        // finishing.
        toolbar.getMenu().performIdentifierAction(com.yanzhenjie.album.R.id.album_menu_finish, 0);
        waitFor("the album done", album::isFinishing);
    }

    private static void sleep(long millis) {
        // An interruption is rethrown as an AssertionError, so callers need no throws clause.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** + ▸ Card: the name card selector. */
    private static NameCardSelectorActivity openCardSelector(ChatActivity chat) {
        click(chat, R.id.input_other);
        click(chat, R.id.chat_send_card);
        return follow(NameCardSelectorActivity.class);
    }

    /** Sends the chosen card from the confirmation dialog. */
    private static void confirmCard(NameCardSelectorActivity selector) {
        // Runs the main looper so the SendConfirmDialog fragment is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        shown(selector, SendConfirmDialog.class).getView().findViewById(R.id.send).performClick();
    }

    /** The grid of the emoji panel's page shown. */
    private static ViewGroup emotionPage(ChatActivity chat) {
        // Runs the main looper so that a tab switch or page change has taken effect before the
        // grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return chat.viewPager.findViewById(R.id.gridLayout);
    }

    /** A touch of the held-to-talk area at its top left corner. */
    private static void holdMic(ChatActivity chat, int action) {
        // The touch event has down time 0, event time 0, x 0, y 0 and meta state 0. The looper is
        // run afterwards so the press or release is handled before the caller continues.
        chat.inputVoiceLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chat's newest message of this item type from this user with this status (0 sent, 1 sending, -1 failed), or null. */
    private static Message lastMessage(ChatActivity chat, String fromId, String itemType, int status) {
        // Each matching Message replaces the previous one, so the last match in adapter order is
        // returned, or null when none matches.
        Message last = null;
        for (Object o : chat.adapter.getData()) {
            if (o instanceof Message && fromId.equals(((Message) o).getFrom_user_id()) && itemType.equals(((Message) o).getItem_type())
                    && ((Message) o).getStatus() == status) last = (Message) o;
        }
        return last;
    }

    /** Uploads the text as a file to the path (part "file"), as the sid's user; returns the answer's data. */
    private static JsonObject upload(String sid, String path, String name, String text) throws IOException {
        // The content is sent as one application/octet-stream part named file, to the base url
        // plus the given path, with the session in X-CLIENT-SID.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), text)).build();
        Request request = new Request.Builder().url(server.baseUrl() + path).header("X-CLIENT-SID", sid).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The images of the chat sent by the app's user with this status (1 sending, 0 sent, -1 failed). */
    private int sentImages(ChatActivity chat, int status) {
        // Counts the Messages from myId with item type image whose status equals the one asked
        // for.
        int n = 0;
        for (Object o : chat.adapter.getData()) {
            if (o instanceof Message && myId.equals(((Message) o).getFrom_user_id()) && "image".equals(((Message) o).getItem_type())
                    && ((Message) o).getStatus() == status) n++;
        }
        return n;
    }

    /** A PNG picture of the size, as a camera would leave in the device's pictures folder. */
    private static File picture(int width, int height) throws IOException {
        // The image is split into two colours at width / 2 and written as a PNG into the public
        // Pictures directory. nanoTime keeps the file names unique, and mkdirs creates the
        // directory when it is missing.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, x < width / 2 ? 0x3366CC : 0xFFCC00);
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo_" + System.nanoTime() + ".png");
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The device's media store: its images are the pictures a test put there. */
    public static final class Gallery extends ContentProvider {
        /**
         * Filled by pickFromAlbum. The list is static because the provider instance is created by
         * the framework, not by the test.
         */
        static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; there is nothing to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has exactly the requested columns. Rows are added only for URIs whose
            // path contains "/images/", and other queries get an empty cursor. Each picture gives
            // its path, the bucket "Pictures", image/png, DATE_ADDED in seconds, its size, and _ID
            // i + 1. The second picture therefore has _ID 2, and any other requested column gets
            // 0.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; uri.getPath().contains("/images/") && i < pictures.size(); i++) {
                File f = pictures.get(i);
                Map<String, Object> row = new HashMap<>();
                row.put(MediaStore.Images.Media.DATA, f.getPath());
                row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Pictures");
                row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                row.put(MediaStore.Images.Media.DATE_ADDED, f.lastModified() / 1000);
                row.put(MediaStore.Images.Media.SIZE, f.length());
                row.put(MediaStore.Images.Media._ID, i + 1);
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) values[c] = row.getOrDefault(projection[c], 0);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only answers queries: it reports no type, insert returns null, and
            // delete and update change no rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }


    /** + ▸ File: the file picker, answered with the file as the system's document picker would (a content URI). */
    private FilePickerActivity pickFile(ChatActivity chat, File file) {
        // The picker is opened and its request intent peeked for the chat's later result. The
        // intent the picker then starts is taken off the queue and answered with RESULT_OK and a
        // content URI from the authority packageName + ".fileprovider".
        click(chat, R.id.input_other);
        click(chat, R.id.chat_send_file);
        pickerRequest = shadowOf(app()).peekNextStartedActivity();
        FilePickerActivity picker = follow(FilePickerActivity.class);
        Uri uri = FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", file);
        shadowOf(picker).receiveResult(shadowOf(app()).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        return picker;
    }

    /** The bytes at the URL, as text. */
    private static String download(String url) throws IOException {
        // A plain GET; the whole body is returned as a string.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }


    /** The friend writes first; the app's user taps the chat's row on the Chat tab. */
    private ChatActivity openChatFromRow(MainActivity main, String friendName) {
        // The friend's first message must be accepted with code 0. Its text "Hello from " plus the
        // name identifies the row and the loaded chat.
        JsonObject sent = call(friendSid, "POST", "/v1/im/user_message/add", "to_user_id", myId, "text", "Hello from " + friendName);
        assertEquals(0, sent.get("code").getAsInt());
        View list = main.chatMainFragment.getView();
        waitFor("the chat's row", () -> withText(list, friendName) != null);
        tap(list, friendName);
        ChatActivity chat = follow(ChatActivity.class);
        waitFor("the friend's message, with the chat's history", () -> chat.online && withText(chat.recyclerView, "Hello from " + friendName) != null);
        return chat;
    }

    /** A JSON object of the keys and values. */
    private static JsonObject json(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        // Even indexes are keys, cast to String, and odd indexes are values, converted with Gson,
        // so strings, numbers and nested JsonObjects all fit. For example, json("order_no", "A17")
        // gives {"order_no":"A17"}. An odd-length list throws on its last key.
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    /** The intent a push notification's tap starts the main screen with: the frame's JSON in the message extra. */
    private static Intent push(String type, JsonObject data) {
        // For example, push("request_be_friend", {}) gives an intent for MainActivity whose
        // message extra is {"code":0,"type":"request_be_friend","data":{}}.
        JsonObject frame = json("code", 0, "type", type, "data", data);
        return new Intent(app(), MainActivity.class).putExtra("message", frame.toString());
    }

    /** Opens the friend's IM socket on the stand-in, which keeps the frames it gets. */
    private void listenAsFriend() {
        // The list is replaced, so frames from earlier listening are dropped. It has to be called
        // before the action whose frames are checked.
        friendFrames = framesOf(friendSid);
    }

    /** The data of the newest frame of this type that the friend's socket got, or null. */
    private JsonObject frame(String type) {
        List<JsonObject> list = frames(type);
        // The last entry is the newest frame, as frames keeps arrival order.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The data of each frame of this type that the friend's socket got, oldest first. */
    private List<JsonObject> frames(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (String text : friendFrames) {
            // Each raw frame is parsed, and only the data object of frames of the matching type is
            // kept.
            JsonObject f = JsonParser.parseString(text).getAsJsonObject();
            if (type.equals(f.get("type").getAsString())) list.add(f.getAsJsonObject("data"));
        }
        return list;
    }

    /** The newest message of the chat of sid's user with the other user, as the stand-in gives it to sid's user. */
    private static JsonObject lastMessage(String sid, String otherId) {
        // call returns the whole answer, so the messages are read from data. An empty list gives
        // null, so a wait condition sees null instead of an exception.
        JsonArray messages = call(sid, "GET", "/v1/im/user_message/list", "user_id", otherId, "limit", "1")
                .getAsJsonObject("data").getAsJsonArray("messages");
        return messages.size() == 0 ? null : messages.get(0).getAsJsonObject();
    }
}
