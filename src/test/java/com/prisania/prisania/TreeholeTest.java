/*
 * Drives the app's treehole screens end to end under Robolectric. Each test signs a user up
 * through the UI and seeds other users' profiles, posts, likes, comments and chats by calling the
 * server directly with their sids. It then taps through the screens and checks both what the views
 * show and what the server reports back. Activities the app starts are not run by themselves:
 * launch takes the next started intent off the application shadow, checks its class and builds
 * that activity, and results go back by hand through receiveResult on the caller's shadow. Text
 * lookups only match views that are currently shown.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisania.prisania.chat.user.ChatActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.api.bean.TreeholePost;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.model.im.bean.TreeholeMessage_;
import com.prisania.prisania.treehole.TreeholeMainActivity;
import com.prisania.prisania.treehole.chat.TreeholeChatListActivity;
import com.prisania.prisania.treehole.list.MyPostListActivity;
import com.prisania.prisania.treehole.list.TreeholeDetailsActivity;
import com.prisania.prisania.treehole.list.TreeholeFilterDialog;
import com.prisania.prisania.treehole.list.TreeholeMoreDialog;
import com.prisania.prisania.treehole.list.TreeholeListActivity;
import com.prisania.prisania.treehole.list.TreeholeListFragment;
import com.prisania.prisania.treehole.post.NicknameBottomDialog;
import com.prisania.prisania.treehole.notify.TreeholeNotifyActivity;
import com.prisania.prisania.treehole.post.TreeholePostActivity;
import com.prisania.prisania.treehole.report.TreeholeReportActivity;
import com.prisania.prisania.treehole.settings.AvatarEditActivity;
import com.prisania.prisania.treehole.settings.NicknameEditActivity;
import com.prisania.prisania.treehole.settings.TreeholeSettingsActivity;
import com.prisania.prisania.treehole.guide.TreeholeGuideActivity;

import com.prisania.prisania.user.timeline.CommentInputActivity;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.view.SuccessDialog;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The treehole, from Discovery: onboarding, holes, posts, comments, likes, anonymous chats, notifications, reports. */
@RunWith(RobolectricTestRunner.class)
public class TreeholeTest extends AppDriver {

    /**
     * Onboards with the female option, because onboard gets false for male. It then checks the
     * profile the server stored and the cached treehole user. Finishing the holes screen and
     * tapping the Discovery entry again must open the holes directly rather than the guide.
     */
    @Test
    public void onboardingThenLaterVisitsGoStraightToTheHoles() throws Exception {
        MainActivity main = signUp("+44", "7700900100", "Ada");
        // Two years before the current calendar year. The same string is picked in the guide and
        // compared with the stored year.
        String year = year(2);
        TreeholeMainActivity holes = onboard(main, "Rain", year, false);
        JsonObject me = callAs(mySid(), "GET /v1/treehole/setting/load").getAsJsonObject();
        assertEquals("Rain", me.get("name").getAsString());
        assertEquals(year, me.get("year").getAsString());
        assertEquals("female", me.get("sex").getAsString());
        assertEquals("English", me.get("language").getAsString());
        // The picked avatar must come back as a URL under the server's own files route, so it was
        // uploaded rather than kept on the device.
        assertTrue(me.get("avatar_url").getAsString().startsWith(server.baseUrl() + "/files/"));
        assertEquals("Rain", DataCenter.getInstance().getTreeholeUser().getName());
        // later visits go straight to the holes
        holes.finish();
        clickText(main.findViewById(android.R.id.content), main.getString(R.string.discovery_treehole));
        follow(TreeholeMainActivity.class);
    }

    /**
     * Seeds one post before onboarding so that its hole already has content when the holes list
     * loads.
     */
    @Test
    public void holesListAllTopicsAndTheHotOnes() throws Exception {
        String bob = poster("+447700900111", "Bob", "male", "1993");
        post(bob, "3", "Deadlines again", "Owl");
        TreeholeMainActivity holes = onboard(signUp("+44", "7700900101", "Ada"), "Rain", year(2), false);
        View list = holes.recyclerView;
        // Waiting on a hole name from the full list means the holes have loaded before the section
        // headers and counts are checked.
        waitFor("the holes", () -> findText(list, "Crush") != null);
        assertNotNull(findText(list, holes.getString(R.string.treehole_main_hot)));
        assertNotNull(findText(list, holes.getString(R.string.treehole_main_all)));
        // the hole with posts is hot, so it shows twice: among the hot ones and among all
        assertEquals(2, countText(list, "Work"));
        // No post was made in this hole, so it appears only once.
        assertEquals(1, countText(list, "Love"));
    }

    /**
     * Three posters are seeded. One posts without likes, one posts and receives two likes, and one
     * only likes. Their birth years differ so that the filter later keeps exactly one post.
     */
    @Test
    public void browseAHolesPostsAllOrHotFilteredAndLikeOne() throws Exception {
        String bob = poster("+447700900112", "Bob", "male", "1993");
        String cy = poster("+447700900113", "Cy", "female", "2001");
        String dan = poster("+447700900114", "Dan", "male", "1987");
        post(cy, "3", "First job jitters", "Lark");
        String deadlines = post(bob, "3", "Deadlines again", "Owl");
        // Two likes from other users give this post a count of 2. The UI like later brings it to
        // 3, and only the liked post is expected on the hot list.
        callAs(cy, "POST /v1/treehole/like/add", "item_id", deadlines, "item_type", "post");
        callAs(dan, "POST /v1/treehole/like/add", "item_id", deadlines, "item_type", "post");
        TreeholeListActivity hole = openHole(onboard(signUp("+44", "7700900102", "Ada"), "Rain", year(2), false), "Work").get();
        // The fragments' root views are captured once. Every check searches them again, so rows
        // added or rebound later are still found.
        View all = hole.allFragment.getView();
        View hot = hole.hotFragment.getView();
        waitFor("both posts", () -> findText(all, "Deadlines again") != null && findText(all, "First job jitters") != null);
        // The row shows the nickname the post was made under, not the poster's profile name.
        assertEquals("Owl", ((TextView) row(all, "Deadlines again").findViewById(R.id.post_name)).getText().toString());
        // the hot list has the liked post only
        click(hole, R.id.tag_hot);
        waitFor("the hot post", () -> findText(hot, "Deadlines again") != null);
        assertNull(findText(hot, "First job jitters"));
        click(hole, R.id.tag_all);
        // like it, then take the like back
        tap(row(all, "Deadlines again").findViewById(R.id.post_like));
        // The 2 seeded likes plus this one give 3, read from the author's own post list.
        waitFor("the like", () -> likes(bob, deadlines) == 3);
        // The row is looked up again on each poll, because the like may rebind it.
        waitFor("the like count", () -> findText(row(all, "Deadlines again"), hole.getString(R.string.treehole_like_count, 3)) != null);
        tap(row(all, "Deadlines again").findViewById(R.id.post_like));
        waitFor("the like taken back", () -> likes(bob, deadlines) == 2);
        // filter: men born in the 90s
        click(hole, R.id.toolbar_text);
        TreeholeFilterDialog filter = shown(hole, TreeholeFilterDialog.class);
        tap(filter.getView().findViewById(R.id.filter_male));
        tap(filter.getView().findViewById(R.id.filter_after_90));
        tap(filter.getView().findViewById(R.id.confirm));
        // Male and born after 90 keeps the 1993 male poster's post and drops the 2001 female
        // poster's post. The 1987 poster made no post here.
        waitFor("the filtered list", () -> findText(all, "First job jitters") == null && findText(all, "Deadlines again") != null);
    }

    @Test
    public void postAnonymouslyWithAPictureUnderANickname() throws Exception {
        // The controller is kept so that the hole can be paused and resumed by hand around the
        // post screen.
        ActivityController<TreeholeListActivity> holeController = openHole(onboard(signUp("+44", "7700900103", "Ada"), "Rain", year(2), false), "Love");
        TreeholeListActivity hole = holeController.get();
        click(hole, R.id.treehole_post);
        // Pausing mimics the post screen coming to the front, which launch does not do for the
        // caller.
        holeController.pause();
        TreeholePostActivity write = launch(TreeholePostActivity.class).get();
        type(write, R.id.post_text, "I still think of you");
        click(write, R.id.add_pic);
        // The album screen is not run. pickFromAlbum hands a 120 by 80 PNG straight to the album's
        // result callback.
        pickFromAlbum(picture("sunset.png", 120, 80));
        click(write, R.id.post_nickname);
        NicknameBottomDialog nickname = shown(write, NicknameBottomDialog.class);
        type(nickname.getView(), R.id.nickname_input, "Moth");
        tap(nickname.getView().findViewById(R.id.nickname_done));
        // List requests so far. The later wait needs at least 4 more: the result and the upload's
        // end each refresh the all and hot lists, 2 times 2.
        int lists = server.calls("GET /v1/treehole/post/list");
        click(write, R.id.toolbar_text);
        // Sending finishes the writer at once; the upload carries on while the hole shows its
        // banner.
        assertTrue(write.isFinishing());
        // back on the hole, the banner shows the upload until the post is in
        shadowOf(hole).receiveResult(write.getIntent(), Activity.RESULT_OK, null);
        holeController.resume();
        assertEquals(View.VISIBLE, hole.treeholePosting.getVisibility());
        waitFor("the post in the list", () -> findText(hole.allFragment.getView(), "I still think of you") != null);
        assertEquals(View.GONE, hole.treeholePosting.getVisibility());
        // the result and the upload's end each refreshed both lists; each post shows once
        waitFor("the refreshes answered", () -> server.calls("GET /v1/treehole/post/list") >= lists + 4);
        // Another half second of wall-clock time lets late refresh answers be rendered before the
        // adapters are checked for repeated post ids.
        long settled = System.currentTimeMillis() + 500;
        waitFor("their pages shown", () -> System.currentTimeMillis() > settled);
        for (TreeholeListFragment list : new TreeholeListFragment[] {hole.allFragment, hole.hotFragment}) {
            Set<String> ids = new HashSet<>();
            for (Object o : list.adapter.getData()) {
                // HashSet.add returns false for an id already seen, which fails the check. Entries
                // that are not posts, such as headers, are skipped.
                if (o instanceof TreeholePost) assertTrue("shown twice", ids.add(((TreeholePost) o).getPost_id()));
            }
        }
        // A separate user reads the hole from the server. The first entry is expected to be the
        // new post, carrying the chosen nickname and the picture's 120 pixel width.
        JsonObject post = callAs(signInElsewhere("+447700900115", "Eve"), "GET /v1/treehole/post/list", "hole_id", "1", "limit", "20")
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Moth", post.getAsJsonObject("th_user").get("name").getAsString());
        assertEquals(120, post.getAsJsonArray("images").get(0).getAsJsonObject().get("width").getAsInt());
    }

    @Test
    public void readAPostLikeAndCommentItThenDeleteMyOwn() throws Exception {
        String bob = poster("+447700900116", "Bob", "male", "1993");
        String cy = poster("+447700900117", "Cy", "female", "2001");
        String deadlines = post(bob, "3", "Deadlines again", "Owl");
        // The comment is seeded before the details are opened, so it should be in the first load
        // of the comments.
        callAs(cy, "POST /v1/treehole/comment/add", "post_id", deadlines, "text", "Same here");
        TreeholeListActivity hole = openHole(onboard(signUp("+44", "7700900104", "Ada"), "Rain", year(2), false), "Work").get();
        // Added through the server after the hole's list loaded, so it only shows once the all
        // list is refreshed further down.
        callAs(mySid(), "POST /v1/treehole/post/add", "hole_id", "3", "text", "My own worry", "username", "Moth", "is_allow_comment", "1");
        TreeholeDetailsActivity details = openPost(hole, "Deadlines again");
        waitFor("the comment", () -> findText(details.recyclerView, "Same here") != null);
        // like
        click(details, R.id.post_like);
        // The post had no earlier likes, so the UI like makes it 1.
        waitFor("the like", () -> likes(bob, deadlines) == 1);
        // comment
        clickText(details.recyclerView, details.getString(R.string.layout_post_comment));
        // Tapping the comment link starts the input screen; it is built here from that started
        // intent.
        ActivityController<CommentInputActivity> input = launch(CommentInputActivity.class);
        type(input.get(), R.id.input_text, "Hang in there");
        click(input.get(), R.id.input_send);
        waitFor("the comment sent", () -> input.get().isFinishing());
        // The details screen gets RESULT_OK by hand, after which the new comment is expected in
        // its list.
        shadowOf(details).receiveResult(input.get().getIntent(), Activity.RESULT_OK, new Intent());
        waitFor("the new comment", () -> findText(details.recyclerView, "Hang in there") != null);
        // The author's newest notification must be of type comment, so the comment reached the
        // author as a notification.
        assertEquals("comment", callAs(bob, "GET /v1/treehole/notification/list", "page", "1", "limit", "20")
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("item_type").getAsString());
        // delete my own post
        details.finish();
        // The manual refresh brings in the post that was added through the server earlier.
        hole.allFragment.refresh();
        TreeholeDetailsActivity mine = openPost(hole, "My own worry");
        click(mine, R.id.toolbar_more);
        tap(shown(mine, TreeholeMoreDialog.class).getView().findViewById(R.id.delete));
        confirm(mine);
        waitFor("the post deleted", mine::isFinishing);
        // A list_count of 0 on this user's own posts means the only post they made is gone.
        assertEquals(0, callAs(mySid(), "GET /v1/treehole/post/mine", "page", "1", "limit", "20").getAsJsonObject().get("list_count").getAsInt());
    }

    @Test
    public void chatAnonymouslyWithAPoster() throws Exception {
        String bob = poster("+447700900118", "Bob", "male", "1993");
        String deadlines = post(bob, "3", "Deadlines again", "Owl");
        TreeholeListActivity hole = openHole(onboard(signUp("+44", "7700900105", "Ada"), "Rain", year(2), false), "Work").get();
        TreeholeDetailsActivity details = openPost(hole, "Deadlines again");
        // Chats under the nickname Moth. The toolbar is expected to show the nickname the post was
        // made under.
        ChatActivity chat = startChat(details, "Moth");
        assertEquals("Owl", chat.toolbarTitle.getText().toString());
        waitFor("the post the chat is about", () -> findText(chat.recyclerView, "Deadlines again") != null);
        // I write; Bob reads it as from Moth
        type(chat, R.id.input_text, "Want to talk about it?");
        click(chat, R.id.input_send);
        String chatId = chat.chat.getChat_id();
        waitFor("the message at Bob's", () -> lastMessage(bob, chatId).get("text").getAsString().equals("Want to talk about it?"));
        assertEquals("Moth", lastMessage(bob, chatId).getAsJsonObject("from_th_user").get("name").getAsString());
        // Bob reads it once my screen holds it as sent: it shows as read on my side
        long sent = lastMessage(bob, chatId).get("message_id").getAsLong();
        waitFor("my message sent", () -> chat.adapter.getData().stream().anyMatch(m -> m instanceof Message && ((Message) m).getMessage_id() == sent));
        callAs(bob, "POST /v1/treehole/message/read", "message_id", String.valueOf(sent));
        // A read_time above zero is what marks the message as read on the sender's side.
        waitFor("my message read", () -> chat.adapter.getData().stream()
                .anyMatch(m -> m instanceof Message && "Want to talk about it?".equals(((Message) m).getText()) && ((Message) m).getRead_time() > 0));
        // Bob answers; it shows, is stored and read
        callAs(bob, "POST /v1/treehole/message/add", "chat_id", chatId, "text", "Yes, please");
        waitFor("Bob's answer", () -> findText(chat.recyclerView, "Yes, please") != null);
        // The app marks the received answer read, and the server then reports a non-zero read_time
        // for it.
        waitFor("the answer read", () -> lastMessage(bob, chatId).get("read_time").getAsLong() > 0);
        // Both the sent message and the received one are stored in the local treehole message box
        // under this chat id.
        assertEquals(2, DBClient.getInstance().getTreeholeMessageBox().query().equal(TreeholeMessage_.chat_id, chatId).build().count());
    }

    @Test
    public void manageAnonymousChatsFromTheChatTab() throws Exception {
        String bob = poster("+447700900119", "Bob", "male", "1993");
        String deadlines = post(bob, "3", "Deadlines again", "Owl");
        // Ada wrote to Owl from an earlier install, and Owl answered while she was away
        String ada = poster("+447700900106", "Ada", "female", year(2));
        String chatId = callAs(ada, "POST /v1/treehole/chat/add", "post_id", deadlines, "username", "Moth").getAsJsonObject().get("chat_id").getAsString();
        callAs(ada, "POST /v1/treehole/message/add", "chat_id", chatId, "text", "Want to talk?");
        callAs(bob, "POST /v1/treehole/message/add", "chat_id", chatId, "text", "Yes, please");
        // Signs in with the same number whose sid created the chat above.
        MainActivity main = signIn("+44", "7700900106");
        String me = DataCenter.getInstance().getUser().getUser_id();
        // the Chat tab's treehole row, from the chat list's sync, ▸ the treehole chats
        waitFor("the treehole row", () -> ChatClient.getInstance().getChat("treehole") != null);
        // One unread message: the answer. The user's own message does not count.
        assertEquals(1, ChatClient.getInstance().getChat("treehole").getUnread_count());
        RecyclerView chatList = main.chatMainFragment.recyclerView;
        // Scrolls the main chat list to the treehole entry so its row is laid out and can be found
        // by text.
        chatList.scrollToPosition(main.chatMainFragment.adapter.getData().indexOf(ChatClient.getInstance().getChat("treehole")));
        clickText(chatList, main.getString(R.string.treehole_message));
        TreeholeChatListActivity chats = launch(TreeholeChatListActivity.class).get();
        waitFor("the chat with Owl", () -> findText(chats.recyclerView, "Owl") != null && findText(chats.recyclerView, "Yes, please") != null);
        clickText(chats.recyclerView, "Owl");
        ChatActivity chat = launch(ChatActivity.class).get();
        waitFor("the chat's messages", () -> findText(chat.recyclerView, "Yes, please") != null);
        // add Bob as a real friend: he gets a request naming me
        click(chat, R.id.toolbar_more);
        tap(shown(chat, TreeholeMoreDialog.class).getView().findViewById(R.id.add_prisania_friend));
        // The friend request arrives in the chat as a message of type add_friend_request. It
        // carries the requester's real user id.
        waitFor("the friend request at Bob's", () -> "add_friend_request".equals(lastMessage(bob, chatId).get("item_type").getAsString()));
        assertEquals(me, lastMessage(bob, chatId).getAsJsonObject("user").get("user_id").getAsString());
        // report the chat
        click(chat, R.id.toolbar_more);
        tap(shown(chat, TreeholeMoreDialog.class).getView().findViewById(R.id.report));
        // The report screen must name this chat as its item.
        report(chat, "chat " + chatId);
        // delete the chat: it leaves my list, here and on the stand-in
        click(chat, R.id.toolbar_more);
        tap(shown(chat, TreeholeMoreDialog.class).getView().findViewById(R.id.delete));
        confirm(chat);
        waitFor("the chat closed", chat::isFinishing);
        waitFor("the chat gone from the list", () -> findText(chats.recyclerView, "Owl") == null);
        // The server's chat list for this user is empty after the delete.
        assertEquals(0, callAs(mySid(), "GET /v1/treehole/chat/list").getAsJsonObject().getAsJsonArray("chats").size());
    }

    @Test
    public void notificationsOfLikesAndCommentsFromTheChats() throws Exception {
        String bob = poster("+447700900120", "Bob", "male", "1993");
        String cy = poster("+447700900121", "Cy", "female", "2001");
        TreeholeMainActivity holes = onboard(signUp("+44", "7700900107", "Ada"), "Rain", year(2), false);
        callAs(mySid(), "POST /v1/treehole/post/add", "hole_id", "5", "text", "Can't sleep", "username", "Moth", "is_allow_comment", "1");
        // The new post's id is read back as the newest of the user's own posts.
        String mine = callAs(mySid(), "GET /v1/treehole/post/mine", "page", "1", "limit", "1").getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("post_id").getAsString();
        callAs(bob, "POST /v1/treehole/like/add", "item_id", mine, "item_type", "post");
        callAs(cy, "POST /v1/treehole/comment/add", "post_id", mine, "text", "Count sheep");
        // the treehole chats ▸ the notifications row, with two not seen yet
        click(holes, R.id.treehole_chats);
        TreeholeChatListActivity chats = launch(TreeholeChatListActivity.class).get();
        String row = chats.getString(R.string.treehole_notify_title);
        waitFor("the notifications row", () -> findText(chats.recyclerView, row) != null);
        // One like plus one comment give the notifications row a badge of 2.
        assertEquals("2", ((TextView) row(chats.recyclerView, row).findViewById(R.id.chat_unread_count)).getText().toString());
        clickText(chats.recyclerView, row);
        TreeholeNotifyActivity notify = launch(TreeholeNotifyActivity.class).get();
        // The like notification names the liker by profile name.
        waitFor("both notifications", () -> findText(notify.recyclerView, "Count sheep") != null
                && findText(notify.recyclerView, notify.getString(R.string.notify_like_post, "Bob")) != null);
        // seen now: the row counts none
        waitFor("the notifications marked seen", () -> server.calls("GET /v1/timestamp/update") > 0);
        assertEquals(0, callAs(mySid(), "GET /v1/treehole/chat/list").getAsJsonObject().getAsJsonArray("chats")
                .get(0).getAsJsonObject().get("unread_count").getAsInt());
    }

    @Test
    public void editMyAnonymousProfileAndSeeMyAndLikedPosts() throws Exception {
        String bob = poster("+447700900122", "Bob", "male", "1993");
        String deadlines = post(bob, "3", "Deadlines again", "Owl");
        TreeholeMainActivity holes = onboard(signUp("+44", "7700900108", "Ada"), "Rain", year(2), false);
        callAs(mySid(), "POST /v1/treehole/post/add", "hole_id", "5", "text", "Can't sleep", "username", "Moth", "is_allow_comment", "1");
        callAs(mySid(), "POST /v1/treehole/like/add", "item_id", deadlines, "item_type", "post");
        // The avatar URL before editing. The new one must differ from it.
        String avatar = callAs(mySid(), "GET /v1/treehole/setting/load").getAsJsonObject().get("avatar_url").getAsString();
        click(holes, R.id.treehole_settings);
        TreeholeSettingsActivity settings = launch(TreeholeSettingsActivity.class).get();
        // contentEquals is used because getText returns a CharSequence, not a String.
        waitFor("my profile", () -> "Rain".contentEquals(settings.treeholeNickname.getText()));
        // name
        click(settings, R.id.treehole_nickname_left);
        NicknameEditActivity name = launch(NicknameEditActivity.class).get();
        type(name, R.id.edit_input, "Drizzle");
        click(name, R.id.toolbar_text);
        waitFor("the name saved", name::isFinishing);
        // The result code and intent the edit screen set are handed back to the settings screen,
        // which then shows the new name.
        shadowOf(settings).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("Drizzle", settings.treeholeNickname.getText().toString());
        // avatar
        click(settings, R.id.treehole_avatar_left);
        AvatarEditActivity avatarEdit = launch(AvatarEditActivity.class).get();
        click(avatarEdit, R.id.pick_from_gallery);
        // The gallery pick is answered with the URI of an 80 by 80 PNG.
        answer(avatarEdit, new Intent().setData(Uri.fromFile(picture("new-avatar.png", 80, 80))));
        crop(avatarEdit);
        click(avatarEdit, R.id.toolbar_text);
        waitFor("the avatar saved", avatarEdit::isFinishing);
        shadowOf(settings).receiveResult(avatarEdit.getIntent(), shadowOf(avatarEdit).getResultCode(), shadowOf(avatarEdit).getResultIntent());
        // language
        click(settings, R.id.treehole_language);
        pick(settings, "Español");
        waitFor("the language saved", () -> "Español".contentEquals(settings.treeholeLanguageText.getText()));
        JsonObject me = callAs(mySid(), "GET /v1/treehole/setting/load").getAsJsonObject();
        assertEquals("Drizzle", me.get("name").getAsString());
        assertEquals("Español", me.get("language").getAsString());
        // A new upload must yield a different URL.
        assertNotEquals(avatar, me.get("avatar_url").getAsString());
        assertEquals("Drizzle", DataCenter.getInstance().getTreeholeUser().getName());
        // my posts, then the posts I like
        click(settings, R.id.treehole_my_posts);
        MyPostListActivity myPosts = launch(MyPostListActivity.class).get();
        waitFor("my post", () -> findText(myPosts.findViewById(R.id.container), "Can't sleep") != null);
        // My posts lists only the user's own post, not the liked one.
        assertNull(findText(myPosts.findViewById(R.id.container), "Deadlines again"));
        click(settings, R.id.treehole_liked_posts);
        MyPostListActivity liked = launch(MyPostListActivity.class).get();
        waitFor("the post I like", () -> findText(liked.findViewById(R.id.container), "Deadlines again") != null);
        // Liked posts lists only the liked post, not the user's own.
        assertNull(findText(liked.findViewById(R.id.container), "Can't sleep"));
    }

    @Test
    public void reportAPostAndAComment() throws Exception {
        String bob = poster("+447700900123", "Bob", "male", "1993");
        String cy = poster("+447700900124", "Cy", "female", "2001");
        String deadlines = post(bob, "3", "Deadlines again", "Owl");
        callAs(cy, "POST /v1/treehole/comment/add", "post_id", deadlines, "text", "Quit then");
        TreeholeListActivity hole = openHole(onboard(signUp("+44", "7700900109", "Ada"), "Rain", year(2), false), "Work").get();
        TreeholeDetailsActivity details = openPost(hole, "Deadlines again");
        // the post: more ▸ report
        click(details, R.id.toolbar_more);
        tap(shown(details, TreeholeMoreDialog.class).getView().findViewById(R.id.report));
        // The report screen must name this post as its item.
        report(details, "post " + deadlines);
        // a comment: its report link
        waitFor("the comment", () -> findText(details.recyclerView, "Quit then") != null);
        // Each comment row has its own report link.
        tap(row(details.recyclerView, "Quit then").findViewById(R.id.report));
        // The comment's id, as its author sees the list. There is one comment, so it is the first
        // entry.
        String comment = callAs(cy, "GET /v1/treehole/comment/list", "post_id", deadlines, "page", "1", "limit", "5").getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("comment_id").getAsString();
        report(details, "comment " + comment);
    }

    @Test
    public void anEmptyPostOrCommentIsNotSentAndAReportNeedsAReason() throws Exception {
        String bob = poster("+447700900125", "Bob", "male", "1993");
        post(bob, "3", "Deadlines again", "Owl");
        TreeholeListActivity hole = openHole(onboard(signUp("+44", "7700900110", "Ada"), "Rain", year(2), false), "Work").get();
        // Counts before the attempts. The final assertions compare against them to prove no
        // request was sent.
        int posts = server.calls("POST /v1/treehole/post/add");
        int comments = server.calls("POST /v1/treehole/comment/add");
        int reports = server.calls("POST /v1/treehole/report/add");
        // an empty post
        click(hole, R.id.treehole_post);
        TreeholePostActivity write = launch(TreeholePostActivity.class).get();
        // Text that is only whitespace counts as empty.
        type(write, R.id.post_text, "   ");
        click(write, R.id.toolbar_text);
        // The hint string is set as the field's error.
        assertEquals(write.getString(R.string.timeline_post_hint), write.postText.getError().toString());
        assertTrue(!write.isFinishing());
        // No post presenter was registered, so no upload was started.
        assertNull(DataCenter.getInstance().getTreeholePostPresenter());
        // Finished by hand, since the empty text kept the screen open.
        write.finish();
        // an empty comment
        TreeholeDetailsActivity details = openPost(hole, "Deadlines again");
        clickText(details.recyclerView, details.getString(R.string.layout_post_comment));
        CommentInputActivity input = launch(CommentInputActivity.class).get();
        type(input, R.id.input_text, " ");
        click(input, R.id.input_send);
        assertTrue(!input.isFinishing());
        input.finish();
        // a report without a reason opens the reasons instead of sending
        click(details, R.id.toolbar_more);
        tap(shown(details, TreeholeMoreDialog.class).getView().findViewById(R.id.report));
        TreeholeReportActivity report = launch(TreeholeReportActivity.class).get();
        // Sending with no reason chosen opens the reasons sheet instead of sending.
        click(report, R.id.toolbar_text);
        assertNotNull(shown(report, CommonBottomDialog.class));
        assertEquals(posts, server.calls("POST /v1/treehole/post/add"));
        assertEquals(comments, server.calls("POST /v1/treehole/comment/add"));
        assertEquals(reports, server.calls("POST /v1/treehole/report/add"));
    }

    // ---- helpers ----

    private static String year(int yearsAgo) {
        // The current calendar year minus yearsAgo, as a string. With yearsAgo 2 and a current
        // year Y, it gives Y minus 2.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - yearsAgo);
    }

    /** Another user of the stand-in with an anonymous profile (named as the user, in English). */
    private static String poster(String cellphone, String name, String sex, String year) {
        // The sid of a second sign-in, so this user can be driven through the server while the app
        // stays signed in as its own user.
        String sid = signInElsewhere(cellphone, name);
        // The anonymous profile uses the account's name, so notifications can be matched on it.
        callAs(sid, "POST /v1/treehole/setting/update", "name", name, "sex", sex, "year", year, "language", "en");
        return sid;
    }

    /** Posts the text in the hole under the nickname, as that user; returns the post's id. */
    private static String post(String sid, String holeId, String text, String nickname) {
        // The post id is read back as the newest of the user's own posts with limit 1. Another
        // post by the same user must not be made between these two calls.
        callAs(sid, "POST /v1/treehole/post/add", "hole_id", holeId, "text", text, "username", nickname, "is_allow_comment", "1");
        return callAs(sid, "GET /v1/treehole/post/mine", "page", "1", "limit", "1").getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("post_id").getAsString();
    }

    /** How many likes the user's post has, as its author sees it. */
    private static int likes(String sid, String postId) {
        // Scans only the first 20 own posts of the user.
        for (JsonElement p : callAs(sid, "GET /v1/treehole/post/mine", "page", "1", "limit", "20").getAsJsonObject().getAsJsonArray("list")) {
            if (p.getAsJsonObject().get("post_id").getAsString().equals(postId)) return p.getAsJsonObject().get("like_count").getAsInt();
        }
        // Returned when the post isn't among them. It never equals a like count, so a wait on a
        // count keeps polling.
        return -1;
    }

    /** The holes ▸ a hole's posts. */
    private static ActivityController<TreeholeListActivity> openHole(TreeholeMainActivity holes, String hole) {
        // Waits for the hole's name before clicking, since the holes load asynchronously.
        waitFor("the holes", () -> findText(holes.recyclerView, hole) != null);
        clickText(holes.recyclerView, hole);
        // The controller is returned, so callers can pause and resume the hole.
        return launch(TreeholeListActivity.class);
    }

    /** A hole's post list ▸ the post's details. */
    private static TreeholeDetailsActivity openPost(TreeholeListActivity hole, String text) {
        // Looks only in the all list, not the hot one.
        waitFor("the post " + text, () -> findText(hole.allFragment.getView(), text) != null);
        clickText(hole.allFragment.getView(), text);
        return launch(TreeholeDetailsActivity.class).get();
    }

    /** A post's details ▸ chat ▸ the nickname to chat under ▸ the anonymous chat. */
    private static ChatActivity startChat(TreeholeDetailsActivity details, String nickname) {
        clickText(details.recyclerView, details.getString(R.string.layout_post_talk));
        NicknameBottomDialog dialog = shown(details, NicknameBottomDialog.class);
        type(dialog.getView(), R.id.nickname_input, nickname);
        tap(dialog.getView().findViewById(R.id.nickname_done));
        // Waits until the dialog's done button has started the chat screen.
        waitFor("the chat", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return launch(ChatActivity.class).get();
    }

    /** The newest message of the chat, as that user sees it. */
    private static JsonObject lastMessage(String sid, String chatId) {
        JsonArray list = callAs(sid, "GET /v1/treehole/message/list", "chat_id", chatId, "limit", "1").getAsJsonObject().getAsJsonArray("messages");
        // An empty array gives an empty JsonObject rather than failing on index 0.
        return list.size() == 0 ? new JsonObject() : list.get(0).getAsJsonObject();
    }

    /** On the report screen the activity opened: picks the first reason and sends; the activity shows the thanks. */
    private static void report(FragmentActivity details, String what) {
        TreeholeReportActivity report = launch(TreeholeReportActivity.class).get();
        // Item type and id are joined by a space, for example "post " followed by the post id.
        assertEquals(what, report.itemType + " " + report.itemId);
        click(report, R.id.report);
        pick(report, report.getString(R.string.treehole_report_1));
        click(report, R.id.toolbar_text);
        waitFor("the report sent", report::isFinishing);
        // The result code the report screen set goes back to the activity with no data; the thanks
        // dialog is expected to follow.
        shadowOf(details).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), null);
        waitFor("the thanks", () -> shown(details, SuccessDialog.class) != null);
    }

    /** The activity the app starts next, once started, created and resumed, with its controller. */
    private static <T extends Activity> ActivityController<T> launch(Class<T> type) {
        // The started intent may be posted later, so this waits for it before taking it.
        waitFor(type.getSimpleName() + " started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be launched only once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, making it visible, with the
        // app's own intent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Sets the text directly, with no key events or IME input.
     */
    private static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    /** How many views show exactly this text. */
    private static int countText(View view, String text) {
        // Counts only exact matches that are shown. isShown is false when the view or any ancestor
        // is not visible, so hidden copies are left out.
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += countText(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /** The list row (a RecyclerView's child) showing this text. */
    private static View row(View list, String text) {
        // The first visible view with exactly this text, in depth-first order.
        View view = findText(list, text);
        assertNotNull("no row showing " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Discovery ▸ Treehole ▸ the guide: welcome, name, birth year, sex, language, avatar; ends on the holes. */
    private static TreeholeMainActivity onboard(MainActivity main, String name, String year, boolean male) throws Exception {
        // Opens the Discovery tab, then its treehole entry, which starts the guide on a first
        // visit.
        click(main, R.id.discovery);
        clickText(main.findViewById(android.R.id.content), main.getString(R.string.discovery_treehole));
        TreeholeGuideActivity guide = follow(TreeholeGuideActivity.class);
        click(guide, R.id.welcome_start);
        type(guide, R.id.treehole_nickname, name);
        click(guide, R.id.treehole_birthday);
        pick(guide, year);
        click(guide, male ? R.id.treehole_male : R.id.treehole_female);
        click(guide, R.id.treehole_language);
        pick(guide, "English");
        click(guide, R.id.welcome_next);
        // The alert after the first step is accepted to reach the avatar step.
        confirm(guide);
        // The avatar step is inflated later, so its gallery button is waited for.
        waitFor("the avatar step", () -> guide.findViewById(R.id.avatar_gallery) != null);
        click(guide, R.id.avatar_gallery);
        // The gallery is answered with a 64 by 64 PNG.
        answer(guide, new Intent().setData(Uri.fromFile(picture("avatar.png", 64, 64))));
        crop(guide);
        click(guide, R.id.welcome_done);
        // Finishing the guide shows a welcome alert, and accepting it opens the holes.
        waitFor("the welcome dialog", () -> shown(guide, CommonAlertDialog.class) != null);
        confirm(guide);
        return follow(TreeholeMainActivity.class);
    }

    /** The sid of the app's own user, to call the stand-in as that user. */
    private static String mySid() {
        // The app's own user's sid from the shared DataCenter, so server calls act as the
        // signed-in user.
        return DataCenter.getInstance().getSid();
    }

    /** A PNG picture the test made, as a camera or gallery would hand it over. */
    private static File picture(String name, int width, int height) throws Exception {
        // Written to the app's cache directory, so a second call with the same name replaces the
        // file.
        File file = new File(app().getCacheDir(), name);
        // An all-black RGB image of the given size. Only its dimensions matter to the checks.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Answers the activity the app started for a result (the gallery's pick) with RESULT_OK and this data. */
    private static void answer(Activity activity, Intent data) {
        // The intent the app started for the result; it is used as the request the answer is
        // matched to.
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing was started for a result", request);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        // Runs the main looper's queued tasks, so the activity has handled the result before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The album's choice of these pictures, handed to the app as the album screen hands it. */
    private static void pickFromAlbum(File... pictures) {
        Intent album = shadowOf(app()).getNextStartedActivity();
        // The next started screen must be the album.
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (File picture : pictures) {
            AlbumFile file = new AlbumFile();
            file.setPath(picture.getPath());
            // Each picked file is marked image/png, matching the pictures made by picture().
            file.setMimeType("image/png");
            files.add(file);
        }
        // The album's static result callback is invoked directly with the chosen files, as if its
        // screen had returned them.
        AlbumActivity.sResult.onAction(files);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry with this text in the bottom-sheet list the activity shows. */
    private static void pick(FragmentActivity activity, String text) {
        waitFor("the list to pick from", () -> shown(activity, CommonBottomDialog.class) != null);
        // Searches the sheet's own window, since a dialog's views are not in the activity's view
        // tree.
        clickText(shown(activity, CommonBottomDialog.class).getDialog().getWindow().getDecorView(), text);
    }

    /** Presses the positive button of the alert the activity shows. */
    private static void confirm(FragmentActivity activity) {
        waitFor("the alert", () -> shown(activity, CommonAlertDialog.class) != null);
        AlertDialog dialog = (AlertDialog) shown(activity, CommonAlertDialog.class).getDialog();
        // Clicks the positive button through the AlertDialog, then idles the looper to run what
        // the click posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing exactly this text, or null. */
    private static TextView findText(View view, String text) {
        // Only exact, visible matches count. Children are searched depth first, and the first
        // match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view showing this text, or the nearest of its parents that takes clicks (a list row). */
    private static void clickText(View root, String text) {
        // a list's rows are tapped once laid out, when their adapter positions hold
        waitFor("\"" + text + "\" on screen", () -> findText(root, text) != null && !(root instanceof RecyclerView && ((RecyclerView) root).hasPendingAdapterUpdates()));
        // Looked up again after the wait, as the earlier result was only checked inside the
        // lambda.
        View view = findText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Idles the main looper, so work the click posted, such as starting an activity, has run
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
