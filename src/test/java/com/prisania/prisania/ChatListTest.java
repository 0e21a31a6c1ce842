package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.chat.ChatMainFragment;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat list and what a user does with the messages received, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest extends AppDriver {

    /** The friend's session on the stand-in (the other side of the chats) and user id; the app's user id. */
    private String friendSid;
    private String friendId;
    private String myId;

    @Test
    public void chatListSyncsAndShowsWhatTheConfigHas() {
        myId = server.addUser("+447700900310", null, "Cid");
        friendSid = signInElsewhere("+447700900311", "Dee");
        friendId = server.state().session(friendSid).userId;
        server.state().makeFriends(myId, friendId);
        String url = server.baseUrl() + "/misc/recommend.html";
        callAs(friendSid, "POST /admin/config/set", "key", "urgent_notice", "value", "{\"text\":\"Maintenance tonight\",\"url\":\"" + url + "\"}");
        callAs(friendSid, "POST /admin/config/set", "key", "is_show_circle_recommand", "value", "1");
        callAs(friendSid, "POST /admin/config/set", "key", "circle_recommand_info", "value", "\"Circles for you\"");
        callAs(friendSid, "POST /admin/config/set", "key", "circle_recommand_url", "value", "\"" + url + "\"");
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Hello");
        MainActivity main = signIn("+44", "7700900310");
        ChatMainFragment tab = main.chatMainFragment;
        View list = tab.getView();
        waitFor("the chat and the recommendation", () -> withText(list, "Hello") != null && withText(list, "[Circles for you]") != null);
        assertEquals(View.VISIBLE, tab.urgentNoticeBanner.getVisibility());
        assertNotNull(withText(tab.urgentNoticeBanner, "Maintenance tonight"));
        assertEquals(View.GONE, tab.hongbaoNoticeBanner.getVisibility());
        tap(list, "[Circles for you]");
        assertEquals(url, follow(WebActivity.class).getIntent().getDataString());

        // the socket drops; what came meanwhile arrives with the sync since the stored time, once the network is back
        waitFor("the sync's time stored", () -> SharedPreferencesUtils.getLong("index_v3_timestamp", 0L) > 0);
        tab.ccService.disconnect();
        waitFor("the socket closed", () -> server.openSockets(myId) == 0);
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Missed me?");
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the missed message", () -> withText(list, "Missed me?") != null);
        assertEquals(1, server.openSockets(myId));
    }

    @Test
    public void receiveMessagesReadReceiptsAndTyping() {
        MainActivity main = signUpWithFriend("7700900300", "Ann", "+447700900301", "Bob");
        List<String> friendFrames = framesOf(friendSid);
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "First");
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Second");
        View list = main.chatMainFragment.getView();
        waitFor("two unread", () -> withText(list, "Second") != null && withText(list, "2") != null);
        tap(list, "Bob");
        ChatActivity chat = follow(ChatActivity.class);
        waitFor("the history", () -> withText(chat.recyclerView, "First") != null && withText(chat.recyclerView, "Second") != null);
        waitFor("the read receipt", () -> framesOfType(friendFrames, "user_message_have_read") > 0);
        assertEquals(0, myChat(sidOf("+447700900300")).get("unread_count").getAsInt());

        callAs(friendSid, "POST /v1/im/user_message/typing", "user_id", myId, "is_typing", "1");
        waitFor("the typing status", () -> chat.getString(R.string.user_is_typing).contentEquals(chat.toolbarTitle.getText()));
        callAs(friendSid, "POST /v1/im/user_message/add", "to_user_id", myId, "text", "Third");
        waitFor("the pushed message", () -> withText(chat.recyclerView, "Third") != null);

        // my message, read by the friend: its mark turns to read
        type(chat, R.id.input_text, "Got them");
        click(chat, R.id.input_send);
        waitFor("my message sent", () -> mine(chat, "Got them") != null && mine(chat, "Got them").getMessage_id() > 0);
        callAs(friendSid, "POST /v1/im/user_message/have_read", "message_id", String.valueOf(mine(chat, "Got them").getMessage_id()));
        waitFor("the read mark", () -> mine(chat, "Got them").getRead_time() > 0);

        // offline, the chat opens on the messages kept on the device
        chat.finish();
        server.setOffline(true);
        tap(list, "Bob");
        ChatActivity offline = follow(ChatActivity.class);
        waitFor("the kept messages", () -> texts(offline).containsAll(Arrays.asList("First", "Second", "Third", "Got them")));
    }

    // ---- helpers of this area ----

    @After
    public void backOnline() {
        server.setOffline(false);
    }

    /** Signs the app's user up and a friend in elsewhere; the two are friends on the stand-in. */
    private MainActivity signUpWithFriend(String phone, String name, String friendPhone, String friendName) {
        MainActivity main = signUp("+44", phone, name);
        myId = DataCenter.getInstance().getUser().getUser_id();
        friendSid = signInElsewhere(friendPhone, friendName);
        friendId = server.state().session(friendSid).userId;
        server.state().makeFriends(myId, friendId);
        waitFor("the IM socket", () -> server.openSockets(myId) > 0);
        return main;
    }

    /** The chat list's row of the chat with the friend, as the stand-in gives it to sid's user. */
    private JsonObject myChat(String sid) {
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
        for (Object o : chat.adapter.getData()) {
            if (o instanceof Message && myId.equals(((Message) o).getFrom_user_id()) && text.equals(((Message) o).getText())) return (Message) o;
        }
        return null;
    }

    /** The texts of the messages the chat lists. */
    private static List<String> texts(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        for (Object o : chat.adapter.getData()) {
            if (o instanceof Message) texts.add(((Message) o).getText());
        }
        return texts;
    }

    private static int framesOfType(List<String> frames, String type) {
        int n = 0;
        for (String f : frames) {
            if (type.equals(JsonParser.parseString(f).getAsJsonObject().get("type").getAsString())) n++;
        }
        return n;
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the row (the first view up from the text that handles clicks) showing the text under root. */
    private static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
