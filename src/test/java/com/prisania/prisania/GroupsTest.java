package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisania.prisania.chat.group.GroupCreateActivity;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.chat.ChatMainFragment;
import com.prisania.prisania.view.CommonAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Group chats: creating, messaging, settings, members, join conditions and joining, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends AppDriver {

    private static int nextPhone = 10;

    @Test
    public void createGroup() {
        String me = newUser("Ada");
        String bob = friendOf(me, "Bob");
        String cid = friendOf(me, "Cid");
        MainActivity main = signIn(me, "Bob", "Cid");
        ChatActivity chat = createGroup(main, "Bob", "Cid");
        assertEquals(1, chat.type);
        JsonObject group = group(sidOf(phoneOf(bob)), chat.chat.getGroup_id());
        assertEquals(3, group.get("member_count").getAsInt());
        assertEquals(me, group.getAsJsonObject("admin_user").get("user_id").getAsString());
        assertEquals("Cid、Bob、Ada", chat.toolbarTitle.getText().toString());
        assertTrue(group.toString().contains(cid));
    }

    // ---- helpers of this area ----

    /** Phone numbers of the users this class made, by user id. */
    private static final java.util.Map<String, String> phones = new java.util.HashMap<>();

    /** A new user of the stand-in; returns the id. */
    private static String newUser(String name) {
        String phone = "+4477009120" + nextPhone++;
        String id = server.addUser(phone, null, name);
        phones.put(id, phone);
        return id;
    }

    private static String phoneOf(String userId) {
        return phones.get(userId);
    }

    /** A new user who is the user's friend; returns the id. */
    private static String friendOf(String userId, String name) {
        String id = newUser(name);
        server.state().makeFriends(userId, id);
        return id;
    }

    /** Signs the user in on the app; the contacts tab shows the friends once they are stored, which the group screens list. */
    private static MainActivity signIn(String userId, String... friends) {
        MainActivity main = signIn("+44", phoneOf(userId).substring(3));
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
            waitFor(friend + " listed", () -> row(create.userRecyclerView, friend) != null);
            tap(row(create.userRecyclerView, friend));
        }
        click(create, R.id.toolbar_text);
        confirm(create);
        waitFor("the group created", create::isFinishing);
        return follow(ChatActivity.class);
    }

    /** The group as the member of sid sees it on the stand-in. */
    private static JsonObject group(String sid, String groupId) {
        return callAs(sid, "GET /v1/im/group/get", "group_id", groupId).getAsJsonObject().getAsJsonObject("group");
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK on the confirmation the activity shows. */
    private static void confirm(FragmentActivity activity) {
        idle();
        CommonAlertDialog dialog = shown(activity, CommonAlertDialog.class);
        assertNotNull("no confirmation shown", dialog);
        tap(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Hands the result the finished activity set to the one that started it for a result. */
    private static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static RecyclerView chatList(MainActivity main) {
        return ((ChatMainFragment) main.getSupportFragmentManager().getFragments().get(0)).recyclerView;
    }

    /** The row of the list that shows the text, scrolled into view; null when none does. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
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
