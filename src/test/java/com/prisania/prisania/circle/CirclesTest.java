package com.prisania.prisania.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisania.prisania.AppDriver;
import com.prisania.prisania.R;
import com.prisania.prisania.chat.user.ChatChannelActivity;
import com.prisania.prisania.circle.create.CircleCreateActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.chat.ChatMainFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisania.prisania.circle.member.CircleMembersActivity;
import com.prisania.prisania.model.data.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Circles and their channels through the app's screens, with other users of the stand-in as members. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest extends AppDriver {

    @Test
    public void createCircle() {
        MainActivity main = signUp("+44", "7700900101", "Ada");
        waitFor("chat list", () -> server.calls("GET /v3/im/chat/list") > 0);
        CircleCreateActivity create = openCreateCircle(main);
        type(create, R.id.circle_name_input, "Rustaceans");
        click(create, R.id.circle_create);
        waitFor("the channel screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        ChatChannelActivity channel = follow(ChatChannelActivity.class);
        assertEquals("# general", ((TextView) channel.findViewById(R.id.toolbar_title)).getText().toString());
        waitFor("the circle in the chat list", () -> row(chatList(main), "Rustaceans") != null);
    }

    @Test
    public void openCircleAndChatInItsChannels() {
        MainActivity main = signUp("+44", "7700900102", "Ada");
        String bob = session("+447700900202", "Bob");
        String circleId = call(bob, "POST", "/v1/circle/circle/add", "name", "Go club").getAsJsonObject().get("circle_id").getAsString();
        call(bob, "POST", "/v1/circle/channel/add", "circle_id", circleId, "name", "games");
        call(DataCenter.getInstance().getSid(), "POST", "/v1/circle/member/add", "circle_id", circleId);
        ChatChannelActivity channel = openCircle(main, "Go club");
        waitFor("the history", () -> row(channel.recyclerView, "Ada joined the circle") != null);
        // another member writes
        call(bob, "POST", "/v1/circle/channel/message/add", "channel_id", channelId(bob, circleId, "general"), "text", "welcome, Ada");
        waitFor("Bob's message", () -> row(channel.recyclerView, "welcome, Ada") != null);
        waitFor("Bob's message read", () -> server.calls("POST /v1/circle/channel/message/have_read") > 0);
        // @ picks a member
        channel.inputText.getText().append("@");
        CircleMembersActivity members = follow(CircleMembersActivity.class);
        waitFor("the members", () -> row(members.recyclerView, "Bob") != null);
        row(members.recyclerView, "Bob").performClick();
        shadowOf(channel).receiveResult(shadowOf(channel).getNextStartedActivityForResult().intent,
                shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        channel.inputText.getText().append("good game");
        click(channel, R.id.input_send);
        String general = channelId(bob, circleId, "general");
        waitFor("my message sent", () -> lastMessage(bob, general).has("text") && lastMessage(bob, general).get("text").getAsString().endsWith("good game"));
        assertEquals("@Bob good game", lastMessage(bob, general).get("text").getAsString());
        // the drawer lists the channels; another one opens
        click(channel, R.id.toolbar_back_image);
        View games = row(channel.channelList, "# games");
        assertNotNull(games);
        games.performClick();
        assertEquals("# games", channel.toolbarTitle.getText().toString());
        waitFor("the games history", () -> server.calls("GET /v1/circle/channel/message/list") >= 2);
    }

    private static ChatChannelActivity openCircle(MainActivity main, String name) {
        waitFor(name + " in the chat list", () -> row(chatList(main), name) != null);
        row(chatList(main), name).performClick();
        waitFor("the channel screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(ChatChannelActivity.class);
    }

    private static CircleCreateActivity openCreateCircle(MainActivity main) {
        click(main, R.id.chat_more);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.create_circle).performClick();
        return follow(CircleCreateActivity.class);
    }

    // ---- the stand-in, as the other users ----

    /** Signs a new user of the stand-in up through its handlers, as that user's own app would; returns the session id. */
    private static String session(String cellphone, String name) {
        server.addUser(cellphone, null, name);
        call(null, "POST", "/v1/user/sms/token", "cellphone", cellphone, "use_for", "login");
        JsonElement user = call(null, "POST", "/v1/user/login", "cellphone", cellphone, "token", server.lastCode(cellphone));
        return user.getAsJsonObject().get("sid").getAsString();
    }

    /** Calls the stand-in with the session; returns the answer's data, which must come with code 0. */
    private static JsonElement call(String sid, String method, String path, String... params) {
        HttpUrl.Builder url = HttpUrl.get(server.baseUrl() + path).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            if (method.equals("GET")) url.addQueryParameter(params[i], params[i + 1]);
            else form.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url.build()).method(method, method.equals("GET") ? null : form.build());
        if (sid != null) request.header("X-CLIENT-SID", sid);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(body.toString(), 0, body.get("code").getAsInt());
            return body.get("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The id of the circle's channel of that name, as the member sees the list. */
    private static String channelId(String sid, String circleId, String name) {
        for (JsonElement group : call(sid, "GET", "/v1/circle/channel/list", "circle_id", circleId).getAsJsonArray()) {
            for (JsonElement channel : group.getAsJsonObject().getAsJsonArray("channels")) {
                if (name.equals(channel.getAsJsonObject().get("name").getAsString())) return channel.getAsJsonObject().get("channel_id").getAsString();
            }
        }
        throw new AssertionError("no channel " + name);
    }

    /** The newest message of the channel as the member reads it. */
    private static JsonObject lastMessage(String sid, String channelId) {
        JsonArray messages = call(sid, "GET", "/v1/circle/channel/message/list", "channel_id", channelId).getAsJsonObject().getAsJsonArray("messages");
        return messages.size() == 0 ? new JsonObject() : messages.get(0).getAsJsonObject();
    }

    private static RecyclerView chatList(MainActivity main) {
        return ((ChatMainFragment) main.getSupportFragmentManager().getFragments().get(0)).recyclerView;
    }

    /** The row of the list that shows the text, scrolled into view; null when none does. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text)) return list.getChildAt(c);
            }
        }
        return null;
    }

    /** The texts of the visible text views under the view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
