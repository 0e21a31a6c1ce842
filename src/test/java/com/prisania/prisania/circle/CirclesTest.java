/*
 * Robolectric tests that take circles and their channels through the app's screens, checking each
 * step both on screen and through the server's own API. Each test signs one user up through the
 * UI, then uses further sessions from session() to create circles, channels, roles and messages by
 * direct calls, so the screens under test load existing data. Screens are driven with click, tap
 * and type. Results between activities are handed over by returnResult or hostResult, because the
 * test holds both activities and nothing delivers results on its own. The private helpers at the
 * end find list rows, open sheets and confirm dialogs.
 */
package com.prisania.prisania.circle;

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
import android.widget.TextView;

import com.prisania.prisania.AppDriver;
import com.prisania.prisania.R;
import com.prisania.prisania.chat.user.ChatChannelActivity;
import com.prisania.prisania.chat.user.CircleManagerDialog;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonBottomDialog;
import com.yalantis.ucrop.UCrop;
import com.prisania.prisania.circle.create.CircleCreateActivity;
import com.prisania.prisania.main.MainActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisania.prisania.circle.category.CategoryCreateActivity;
import com.prisania.prisania.circle.category.CategorySelectorActivity;
import com.prisania.prisania.circle.channel.ChannelCreateActivity;
import com.prisania.prisania.circle.join.CircleJoinActivity;
import com.prisania.prisania.circle.join.CircleJoinInfoActivity;
import com.prisania.prisania.circle.category.settings.CategoryGeneralActivity;
import com.prisania.prisania.circle.category.settings.CategoryNameActivity;
import com.prisania.prisania.circle.channel.settings.ChannelGeneralActivity;
import com.prisania.prisania.circle.channel.settings.ChannelNameActivity;
import com.prisania.prisania.circle.channel.settings.ChannelPermissionActivity;
import com.prisania.prisania.circle.channel.settings.ChannelPermissionSettingsActivity;
import com.prisania.prisania.circle.member.CircleMemberDialog;
import com.prisania.prisania.circle.member.CircleMembersActivity;
import com.prisania.prisania.circle.member.MemberRemoveActivity;
import com.prisania.prisania.circle.member.MemberRoleSettingsActivity;
import com.prisania.prisania.circle.member.RoleFilterDialog;
import com.prisania.prisania.circle.role.RolePermissionSettingsActivity;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.circle.member.MemberNameActivity;
import com.prisania.prisania.circle.role.RoleSettingsActivity;
import com.prisania.prisania.circle.channel.settings.ChannelSettingsActivity;
import com.prisania.prisania.circle.settings.CircleClassificationActivity;
import com.prisania.prisania.circle.settings.CircleGeneralActivity;
import com.prisania.prisania.circle.settings.CircleNameActivity;
import com.prisania.prisania.circle.settings.CircleQuiteActivity;
import com.prisania.prisania.circle.settings.CircleSettingsActivity;
import com.prisania.prisania.circle.settings.NotificationSettingsActivity;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.ChatClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;


/** Circles and their channels through the app's screens, with other users of the stand-in as members. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest extends AppDriver {

    /**
     * Creates a circle through the create screen and expects the new circle's channel screen to
     * open on "# general". The server's chat list is then checked for the circle's name.
     */
    @Test
    public void createCircle() {
        MainActivity main = signUp("+44", "7700900101", "Ada");
        // The create entry sits in the main screen's popup, so the test waits until the chat list
        // has been requested at least once before opening it.
        waitFor("the chat list", () -> server.calls("GET /v3/im/chat/list") > 0);
        CircleCreateActivity create = openCreateCircle(main);
        type(create, R.id.circle_name_input, "Rustaceans");
        click(create, R.id.circle_create);
        // follow() is only reached once an activity start is queued; peek leaves that start in
        // place for follow to consume.
        waitFor("the channel screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        ChatChannelActivity channel = follow(ChatChannelActivity.class);
        assertEquals("# general", ((TextView) channel.findViewById(R.id.toolbar_title)).getText().toString());
        waitFor("the circle in the chat list", () -> row(chatList(main), "Rustaceans") != null);
        // The user has exactly one circle here, so index 0 of the circle list in normal_list is
        // the one just created.
        JsonObject entry = callAs(DataCenter.getInstance().getSid(), "GET /v3/im/chat/list", "timestamp", "0").getAsJsonObject()
                .getAsJsonObject("normal_list").getAsJsonArray("circle").get(0).getAsJsonObject();
        assertEquals("Rustaceans", entry.getAsJsonObject("circle").get("name").getAsString());
    }

    /**
     * Joins a circle another user made, then reads, mentions, sends and switches channels in the
     * channel screen.
     */
    @Test
    public void openCircleAndChatInItsChannels() {
        MainActivity main = signUp("+44", "7700900102", "Ada");
        String bob = session("+447700900202", "Bob");
        // Bob owns the circle and adds a second channel, "games". Ada joins by a direct call with
        // her own session id, so the circle is already in her chat list when the UI opens it.
        String circleId = callAs(bob, "POST /v1/circle/circle/add", "name", "Go club").getAsJsonObject().get("circle_id").getAsString();
        callAs(bob, "POST /v1/circle/channel/add", "circle_id", circleId, "name", "games");
        callAs(DataCenter.getInstance().getSid(), "POST /v1/circle/member/add", "circle_id", circleId);
        ChatChannelActivity channel = openCircle(main, "Go club");
        // online and the join notice together show that the general channel's history has loaded
        // before Bob posts.
        waitFor("the history", () -> channel.online && row(channel.recyclerView, "Ada joined the circle") != null);
        // another member writes
        callAs(bob, "POST /v1/circle/channel/message/add", "channel_id", channelId(bob, circleId, "general"), "text", "welcome, Ada");
        waitFor("Bob's message", () -> row(channel.recyclerView, "welcome, Ada") != null);
        // Shows the screen reported the incoming message as read, by the server's count of
        // have_read calls.
        waitFor("Bob's message read", () -> server.calls("POST /v1/circle/channel/message/have_read") > 0);
        // @ picks a member
        channel.inputText.getText().append("@");
        CircleMembersActivity members = follow(CircleMembersActivity.class);
        waitFor("the members", () -> row(members.recyclerView, "Bob") != null);
        tap(row(members.recyclerView, "Bob"));
        returnResult(members, channel);
        channel.inputText.getText().append("good game");
        click(channel, R.id.input_send);
        String general = channelId(bob, circleId, "general");
        // lastMessage returns an empty object when the channel has no messages, so has("text")
        // keeps this check false instead of throwing while the send is in flight.
        waitFor("my message sent", () -> lastMessage(bob, general).has("text") && lastMessage(bob, general).get("text").getAsString().endsWith("good game"));
        // The mention is written as "@" plus the name and a space before the typed text.
        assertEquals("@Bob good game", lastMessage(bob, general).get("text").getAsString());
        // the drawer lists the channels; another one opens
        click(channel, R.id.toolbar_back_image);
        View games = row(channel.channelList, "# games");
        assertNotNull(games);
        tap(games);
        assertEquals("# games", channel.toolbarTitle.getText().toString());
        // Two list calls in all: one for general when the screen opened, one for games after the
        // tap.
        waitFor("the games history", () -> server.calls("GET /v1/circle/channel/message/list") >= 2);
    }

    /**
     * Features one message and deletes another from the long-press menu, views the featured list
     * in the drawer, then deletes all of one member's recent messages.
     */
    @Test
    public void featureAndDeleteChannelMessages() {
        MainActivity main = signUp("+44", "7700900103", "Ada");
        // Ada owns this circle, so her screen offers the manage actions. Bob joins and posts two
        // messages before the screen opens.
        String circleId = callAs(DataCenter.getInstance().getSid(), "POST /v1/circle/circle/add", "name", "Chess").getAsJsonObject().get("circle_id").getAsString();
        String bob = session("+447700900203", "Bob");
        callAs(bob, "POST /v1/circle/member/add", "circle_id", circleId);
        String general = channelId(bob, circleId, "general");
        callAs(bob, "POST /v1/circle/channel/message/add", "channel_id", general, "text", "e4 e5");
        callAs(bob, "POST /v1/circle/channel/message/add", "channel_id", general, "text", "buy cheap coins");
        ChatChannelActivity channel = openCircle(main, "Chess");
        // The manage dialog depends on the circle's permission, so the test waits for it before
        // any long press.
        waitFor("the circle's permission", () -> channel.permission != null);
        waitFor("the history", () -> row(channel.recyclerView, "buy cheap coins") != null);
        // feature a message: long-press ▸ more ▸ featured
        longPress(row(channel.recyclerView, "e4 e5"), "e4 e5");
        // The long press shows a popup window; action_more inside it opens the
        // CircleManagerDialog.
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.action_more));
        CircleManagerDialog manage = shown(channel, CircleManagerDialog.class);
        tap(manage.getView().findViewById(R.id.add_featured));
        // The server's featured list for the circle must then hold exactly one message.
        waitFor("the message featured", () -> callAs(bob, "GET /v1/circle/channel/message/featured/list", "circle_id", circleId)
                .getAsJsonObject().getAsJsonArray("messages").size() == 1);
        // delete a message: long-press ▸ delete ▸ confirm
        longPress(row(channel.recyclerView, "buy cheap coins"), "buy cheap coins");
        // action2 in the same popup is the delete entry; it asks for a confirmation first.
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.action2));
        confirm(channel);
        waitFor("the message gone", () -> row(channel.recyclerView, "buy cheap coins") == null);
        // With "buy cheap coins" gone, the newest message left is the earlier "e4 e5".
        assertEquals("e4 e5", lastMessage(bob, general).get("text").getAsString());
        // the featured messages are channel "-1" in the drawer
        click(channel, R.id.toolbar_back_image);
        tap(row(channel.channelList, "# featured"));
        waitFor("the featured messages", () -> row(channel.recyclerView, "e4 e5") != null);
        // The featured view hides the input, so nothing can be sent into it.
        assertEquals(View.GONE, channel.inputLayout.getVisibility());
        // delete the member's messages of the last 24 hours
        click(channel, R.id.toolbar_back_image);
        // The drawer is opened again to go back to general, since the featured view replaced its
        // list.
        tap(row(channel.channelList, "# general"));
        waitFor("the general history", () -> row(channel.recyclerView, "e4 e5") != null);
        longPress(row(channel.recyclerView, "e4 e5"), "e4 e5");
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.action_more));
        // delete_24h_message removes every message Bob sent in the last 24 hours, so both of his
        // posts go.
        tap(shown(channel, CircleManagerDialog.class).getView().findViewById(R.id.delete_24h_message));
        waitFor("Bob's messages gone", () -> row(channel.recyclerView, "e4 e5") == null);
        // The newest message remaining is the join notice this test expects.
        assertEquals("Ada joined the circle", lastMessage(bob, general).get("text").getAsString());
    }

    /** Hands the result the finished activity set to the one that started it for a result. */
    private static void returnResult(Activity from, Activity to) {
        // The finished activity's own intent is passed as the request, together with the result
        // code and data it set.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // lets list animations of the change run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Joins two circles: one by typing an invitation link on the join screen, one by tapping an
     * invitation card posted in a channel.
     */
    @Test
    public void joinCirclesByInvitationLinkAndCard() {
        MainActivity main = signUp("+44", "7700900104", "Ada");
        String bob = session("+447700900204", "Bob");
        String goClub = callAs(bob, "POST /v1/circle/circle/add", "name", "Go club").getAsJsonObject().get("circle_id").getAsString();
        String poker = callAs(bob, "POST /v1/circle/circle/add", "name", "Poker").getAsJsonObject().get("circle_id").getAsString();
        // The invitation link is requested from the server as the circle's owner, Bob.
        String link = callAs(bob, "GET /v1/circle/invite/add", "circle_id", goClub).getAsJsonObject().get("link").getAsString();
        // a typed link: Chat ▸ + ▸ Create circle ▸ join
        CircleCreateActivity create = openCreateCircle(main);
        click(create, R.id.circle_join);
        CircleJoinActivity join = follow(CircleJoinActivity.class);
        type(join, R.id.invite_input, link);
        // toolbar_text submits the typed link and opens the invitation details.
        click(join, R.id.toolbar_text);
        CircleJoinInfoActivity info = follow(CircleJoinInfoActivity.class);
        // info.circle is set once the invitation has been resolved; the name and inviter checks
        // read views filled from it.
        waitFor("the invitation", () -> info.circle != null);
        assertEquals("Go club", info.circleName.getText().toString());
        assertTrue(info.userName.getText().toString().contains("Bob"));
        click(info, R.id.join_button);
        waitFor("the channel screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        ChatChannelActivity channel = follow(ChatChannelActivity.class);
        assertEquals("Go club", channel.toolbarSubtitle.getText().toString());
        // Handing the details screen's result back to the join screen makes the join screen
        // finish, as the next assertion expects.
        returnResult(info, join);
        assertTrue(join.isFinishing());
        // a card in a channel: the invitation bubble, posted once the channel's history is shown
        waitFor("the channel's history", () -> channel.online);
        callAs(bob, "POST /v1/circle/channel/message/add", "channel_id", channelId(bob, goClub, "general"),
                "item_type", "circle_invitation", "item_id", poker);
        waitFor("the invitation bubble", () -> row(channel.recyclerView, "Bob invites you to join Poker") != null);
        // The card's message_content view is what opens the join details; tapping the row alone is
        // not used.
        tap(row(channel.recyclerView, "Bob invites you to join Poker").findViewById(R.id.message_content));
        CircleJoinInfoActivity cardInfo = follow(CircleJoinInfoActivity.class);
        waitFor("the circle", () -> cardInfo.circle != null);
        click(cardInfo, R.id.join_button);
        waitFor("the channel screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals("Poker", follow(ChatChannelActivity.class).toolbarSubtitle.getText().toString());
        // Two members: Bob, who created Poker, and Ada, who joined through the card.
        assertEquals(2, callAs(bob, "GET /v1/circle/member/list", "circle_id", poker).getAsJsonObject().get("count").getAsInt());
    }

    /**
     * Walks the entries of the circle's actions sheet in the channel screen: notifications,
     * nickname, read all, new category, new private channel, and quitting another circle.
     */
    @Test
    public void circleActionsSheet() {
        MainActivity main = signUp("+44", "7700900105", "Ada");
        String ada = DataCenter.getInstance().getSid();
        String circleId = callAs(ada, "POST /v1/circle/circle/add", "name", "Bakers").getAsJsonObject().get("circle_id").getAsString();
        // The role Mods is created first so the role picker of the private channel has an entry to
        // choose.
        callAs(ada, "POST /v1/circle/role/add", "circle_id", circleId, "name", "Mods", "color", "e67e22");
        String bob = session("+447700900205", "Bob");
        callAs(bob, "POST /v1/circle/member/add", "circle_id", circleId);
        ChatChannelActivity channel = openCircle(main, "Bakers");
        waitFor("the circle's permission", () -> channel.permission != null);
        // notifications
        sheet(channel, R.id.circle_notify_settings);
        NotificationSettingsActivity notify = follow(NotificationSettingsActivity.class);
        // The setting starts at "all"; tapping notify_at changes it to "at", and the server's
        // stored push_type is checked.
        waitFor("the setting", () -> "all".equals(notify.pushType));
        click(notify, R.id.notify_at);
        waitFor("only mentions", () -> "at".equals(notify.pushType));
        assertEquals("at", callAs(ada, "GET /v1/circle/notification/load", "circle_id", circleId).getAsJsonObject().get("push_type").getAsString());
        // my nickname
        sheet(channel, R.id.circle_nickname);
        MemberNameActivity nickname = follow(MemberNameActivity.class);
        type(nickname, R.id.circle_name_input, "Head baker");
        click(nickname, R.id.toolbar_text);
        waitFor("the nickname saved", nickname::isFinishing);
        // Bob's member search by the new nickname must find exactly Ada.
        assertEquals(1, callAs(bob, "GET /v1/circle/member/search", "circle_id", circleId, "name", "Head baker").getAsJsonObject().get("count").getAsInt());
        // read all
        callAs(bob, "POST /v1/circle/channel/message/add", "channel_id", channelId(bob, circleId, "general"), "text", "fresh bread");
        waitFor("the unread message", () -> row(channel.recyclerView, "fresh bread") != null);
        sheet(channel, R.id.circle_read_all);
        // Exactly one read-all call; after it Ada's unread count for the circle is 0.
        waitFor("all read", () -> server.calls("POST /v1/circle/channel/message/have_read_all") == 1);
        assertEquals(0, unread(ada, circleId));
        // a category, then a private channel in it for a role
        sheet(channel, R.id.circle_create_category);
        CategoryCreateActivity category = follow(CategoryCreateActivity.class);
        type(category, R.id.category_name_input, "Recipes");
        click(category, R.id.toolbar_text);
        waitFor("the category", category::isFinishing);
        sheet(channel, R.id.circle_create_channel);
        ChannelCreateActivity create = follow(ChannelCreateActivity.class);
        type(create, R.id.channel_name_input, "sourdough");
        click(create, R.id.category_select);
        CategorySelectorActivity selector = follow(CategorySelectorActivity.class);
        waitFor("the categories", () -> row(selector.recyclerView, "Recipes") != null);
        tap(row(selector.recyclerView, "Recipes"));
        returnResult(selector, create);
        // The switch is set directly; that is enough for the screen to include roles when it
        // saves.
        create.switchPrivate.setChecked(true);
        click(create, R.id.role_add);
        RoleSettingsActivity roles = follow(RoleSettingsActivity.class);
        waitFor("the roles", () -> row(roles.recyclerView, "Mods") != null);
        tap(row(roles.recyclerView, "Mods"));
        returnResult(roles, create);
        click(create, R.id.toolbar_text);
        waitFor("the channel", create::isFinishing);
        // The create screen's result goes to the channel screen so the drawer lists the new
        // channel.
        returnResult(create, channel);
        click(channel, R.id.toolbar_back_image);
        waitFor("the new channel in the drawer", () -> row(channel.channelList, "# sourdough") != null);
        assertNotNull(row(channel.channelList, "Recipes"));
        // Bob has no Mods role, so his channel list must show the Recipes category but not the
        // private sourdough channel.
        assertTrue(callAs(bob, "GET /v1/circle/channel/list", "circle_id", circleId).toString().contains("Recipes"));
        assertTrue(!callAs(bob, "GET /v1/circle/channel/list", "circle_id", circleId).toString().contains("sourdough"));
        // quit another circle
        String other = callAs(bob, "POST /v1/circle/circle/add", "name", "Cyclists").getAsJsonObject().get("circle_id").getAsString();
        callAs(ada, "POST /v1/circle/member/add", "circle_id", other);
        // The Bakers screen is finished so that the next follow() picks up the Cyclists screen.
        channel.finish();
        ChatChannelActivity cyclists = openCircle(main, "Cyclists");
        waitFor("the circle's permission", () -> cyclists.permission != null);
        // circle_more opens the screen with the quit button.
        sheet(cyclists, R.id.circle_more);
        CircleQuiteActivity quit = follow(CircleQuiteActivity.class);
        click(quit, R.id.circle_quit);
        confirm(quit);
        waitFor("left the circle", quit::isFinishing);
        // Quitting finishes both the quit screen and the Cyclists channel screen.
        assertTrue(cyclists.isFinishing());
        // One member left: Bob, who created Cyclists, after Ada has quit.
        assertEquals(1, callAs(bob, "GET /v1/circle/member/list", "circle_id", other).getAsJsonObject().get("count").getAsInt());
        waitFor("the circle gone from the chat list", () -> row(chatList(main), "Cyclists") == null);
    }

    /**
     * Edits a circle's name, avatar, classification, welcome channel and default notifications
     * from its general settings, then deletes the circle.
     */
    @Test
    public void editCircleSettingsAndDeleteTheCircle() throws Exception {
        MainActivity main = signUp("+44", "7700900106", "Ada");
        String ada = DataCenter.getInstance().getSid();
        String circleId = callAs(ada, "POST /v1/circle/circle/add", "name", "Painters").getAsJsonObject().get("circle_id").getAsString();
        callAs(ada, "POST /v1/circle/channel/add", "circle_id", circleId, "name", "lobby");
        ChatChannelActivity channel = openCircle(main, "Painters");
        waitFor("the circle's permission", () -> channel.permission != null);
        sheet(channel, R.id.circle_general_settings);
        CircleSettingsActivity settings = follow(CircleSettingsActivity.class);
        click(settings, R.id.circle_settings_general);
        CircleGeneralActivity general = follow(CircleGeneralActivity.class);
        waitFor("the circle", () -> general.circle != null);
        // name
        click(general, R.id.circle_name);
        CircleNameActivity name = follow(CircleNameActivity.class);
        type(name, R.id.circle_name_input, "Oil painters");
        click(name, R.id.toolbar_text);
        waitFor("the name saved", name::isFinishing);
        returnResult(name, general);
        assertEquals("Oil painters", general.circleName.getText().toString());
        // avatar: a picture from the gallery, cropped
        click(general, R.id.circle_avatar_setting);
        // The avatar sheet offers sources; the gallery entry asks the host for a picture.
        choose(general, general.getString(R.string.avatar_from_gallery));
        File picture = new File(app().getCacheDir(), "picked.png");
        // Writes a small file to be returned as the picked picture.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Returns the picked file's URI as the gallery result. That request is consumed here, so
        // the next queued start is the crop request.
        hostResult(general, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(app()).peekNextStartedActivity();
        // The crop request names the file it expects as output in UCrop's output URI extra.
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // No crop activity runs, so the picked file is copied to that output path before the crop
        // result is returned.
        Files.copy(picture.toPath(), new File(cropped.getPath()).toPath());
        hostResult(general, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // The avatar counts as saved once the server's circle record carries avatar_url.
        waitFor("the avatar saved", () -> circle(ada, circleId).has("avatar_url"));
        // classification
        click(general, R.id.circle_classification);
        CircleClassificationActivity classification = follow(CircleClassificationActivity.class);
        waitFor("the classifications", () -> row(classification.recyclerView, "Art") != null);
        tap(row(classification.recyclerView, "Art"));
        click(classification, R.id.toolbar_text);
        // The classification screen saves on toolbar_text and hands its pick back to the general
        // screen.
        returnResult(classification, general);
        waitFor("the classification saved", () -> circle(ada, circleId).has("category"));
        assertEquals("Art", circle(ada, circleId).getAsJsonObject("category").get("name").getAsString());
        // welcome channel and default notifications
        click(general, R.id.circle_welcome_channel);
        ChannelSettingsActivity pick = follow(ChannelSettingsActivity.class);
        waitFor("the channels", () -> row(pick.recyclerView, "# lobby") != null);
        tap(row(pick.recyclerView, "# lobby"));
        returnResult(pick, general);
        // new_user_log_channel on the server's circle record holds the chosen welcome channel.
        waitFor("the welcome channel saved", () -> circle(ada, circleId).getAsJsonObject("new_user_log_channel").get("name").getAsString().equals("lobby"));
        click(general, R.id.notify_at);
        waitFor("mentions only by default", () -> circle(ada, circleId).get("default_notification_type").getAsString().equals("at"));
        // delete
        click(general, R.id.toolbar_more);
        choose(general, general.getString(R.string.delete_circle));
        // Deleting asks for a confirmation; the general screen then finishes.
        confirm(general);
        waitFor("the circle deleted", general::isFinishing);
        // Each returned result closes the next screen back: general closes settings, and settings
        // closes the channel screen.
        returnResult(general, settings);
        assertTrue(settings.isFinishing());
        returnResult(settings, channel);
        assertTrue(channel.isFinishing());
        waitFor("the circle gone from the chat list", () -> row(chatList(main), "Oil painters") == null);
        // call() returns the server's error body, whose message shows the circle no longer exists.
        assertEquals("no such circle", call(ada, "GET", "/v1/circle/circle/load", "circle_id", circleId).get("message").getAsString());
    }

    /**
     * Manages members from the circle's member list: search, set a role, filter by role, remove
     * one member, blacklist another, open a profile, and re-create the screen with the filter
     * open.
     */
    @Test
    public void manageMembersRolesRemovalAndBlacklist() {
        MainActivity main = signUp("+44", "7700900107", "Ada");
        String ada = DataCenter.getInstance().getSid();
        String circleId = callAs(ada, "POST /v1/circle/circle/add", "name", "Climbers").getAsJsonObject().get("circle_id").getAsString();
        callAs(ada, "POST /v1/circle/role/add", "circle_id", circleId, "name", "Guides", "color", "2e86c1");
        String bob = session("+447700900207", "Bob");
        String carol = session("+447700900307", "Carol");
        String dave = session("+447700900407", "Dave");
        // All three join by direct calls; Dave joins last, so waiting for his row waits for the
        // whole list.
        for (String member : new String[]{bob, carol, dave}) callAs(member, "POST /v1/circle/member/add", "circle_id", circleId);
        CircleMembersActivity members = openSettings(main, "Climbers", R.id.circle_settings_members, CircleMembersActivity.class);
        waitFor("the members", () -> row(members.recyclerView, "Dave") != null);
        // search
        type(members, R.id.search_input, "car");
        // The search runs on the keyboard's search action, not on typing alone.
        members.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search result", () -> row(members.recyclerView, "Carol") != null && row(members.recyclerView, "Bob") == null);
        // Clearing the search input brings the full member list back for the steps that follow.
        type(members, R.id.search_input, "");
        // a role for Bob
        tap(memberDialog(members, "Bob").getView().findViewById(R.id.member_role));
        MemberRoleSettingsActivity role = follow(MemberRoleSettingsActivity.class);
        waitFor("the roles", () -> row(role.recyclerView, "Guides") != null);
        tap(row(role.recyclerView, "Guides"));
        click(role, R.id.toolbar_text);
        waitFor("the role saved", role::isFinishing);
        returnResult(role, members);
        // The member's row shows the role name once the role screen's result has been handed back.
        assertTrue(texts(row(members.recyclerView, "Bob")).contains("Guides"));
        // only the guides
        click(members, R.id.role_filter);
        waitFor("the role filter", () -> shown(members, RoleFilterDialog.class) != null);
        RoleFilterDialog filter = shown(members, RoleFilterDialog.class);
        tap(row(filter.recyclerView, "Guides"));
        tap(filter.getView().findViewById(R.id.done));
        waitFor("the guides", () -> row(members.recyclerView, "Bob") != null && row(members.recyclerView, "Carol") == null);
        click(members, R.id.role_filter);
        RoleFilterDialog all = shown(members, RoleFilterDialog.class);
        // Choosing @everyone in the filter shows all members again.
        tap(row(all.recyclerView, "@everyone"));
        tap(all.getView().findViewById(R.id.done));
        waitFor("everyone", () -> row(members.recyclerView, "Carol") != null);
        // remove Carol
        tap(memberDialog(members, "Carol").getView().findViewById(R.id.member_remove));
        MemberRemoveActivity remove = follow(MemberRemoveActivity.class);
        click(remove, R.id.member_remove);
        waitFor("Carol removed", remove::isFinishing);
        returnResult(remove, members);
        assertNull(row(members.recyclerView, "Carol"));
        // Dave on the blacklist
        tap(memberDialog(members, "Dave").getView().findViewById(R.id.member_to_blacklist));
        confirm(members);
        // Four members (Ada, Bob, Carol, Dave) less Carol, removed, and Dave, blacklisted, leaves
        // 2.
        waitFor("Dave blocked", () -> callAs(ada, "GET /v1/circle/member/list", "circle_id", circleId).getAsJsonObject().get("count").getAsInt() == 2);
        // Dave trying to rejoin gets the blocked message back from the server.
        assertEquals("you are blocked from this circle", call(dave, "POST", "/v1/circle/member/add", "circle_id", circleId).get("message").getAsString());
        // Bob's profile
        tap(memberDialog(members, "Bob").getView().findViewById(R.id.user_info));
        // getNextStartedActivity consumes the queued start; only its target class is checked, and
        // no profile screen is followed.
        Intent profile = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // the filter sheet, open when the screen is re-created (a rotation), closes
        click(members, R.id.role_filter);
        waitFor("the role filter", () -> shown(members, RoleFilterDialog.class) != null);
        // rotate() re-creates the member screen; the re-created screen must not show the filter
        // sheet that was open before.
        assertNull(shown(rotate(members), RoleFilterDialog.class));
    }

    /**
     * A member whose role may not send in a channel gets no input in that channel, while the input
     * stays visible in general.
     */
    @Test
    public void memberWithoutSendPermissionCannotSendInThatChannel() {
        MainActivity main = signUp("+44", "7700900110", "Ada");
        String bob = session("+447700900210", "Bob");
        String circleId = callAs(bob, "POST /v1/circle/circle/add", "name", "Newsroom").getAsJsonObject().get("circle_id").getAsString();
        String announcements = callAs(bob, "POST /v1/circle/channel/add", "circle_id", circleId, "name", "announcements")
                .getAsJsonObject().get("channel_id").getAsString();
        // The permission for role "0" sets send_message to 0 in announcements; Ada then joins with
        // no other role.
        callAs(bob, "POST /v1/circle/permission/set", "channel_id", announcements, "role_id", "0", "permission[send_message]", "0");
        callAs(DataCenter.getInstance().getSid(), "POST /v1/circle/member/add", "circle_id", circleId);
        ChatChannelActivity channel = openCircle(main, "Newsroom");
        assertEquals("# general", channel.toolbarTitle.getText().toString());
        assertEquals(View.VISIBLE, channel.inputLayout.getVisibility());
        click(channel, R.id.toolbar_back_image);
        tap(row(channel.channelList, "# announcements"));
        assertEquals("# announcements", channel.toolbarTitle.getText().toString());
        assertEquals(View.GONE, channel.inputLayout.getVisibility());
    }

    /**
     * Blank names are refused on both create screens, with no server call and no new screen.
     */
    @Test
    public void emptyCircleOrChannelNameIsRefused() {
        MainActivity main = signUp("+44", "7700900111", "Ada");
        CircleCreateActivity create = openCreateCircle(main);
        type(create, R.id.circle_name_input, "  ");
        click(create, R.id.circle_create);
        // The input's error is the name hint string, and no add call reaches the server.
        assertEquals(create.getString(R.string.circle_create_name_hint), create.circleNameInput.getError().toString());
        assertEquals(0, server.calls("POST /v1/circle/circle/add"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        String circleId = callAs(DataCenter.getInstance().getSid(), "POST /v1/circle/circle/add", "name", "Quiet").getAsJsonObject().get("circle_id").getAsString();
        ChatChannelActivity channel = openCircle(main, "Quiet");
        waitFor("the circle's permission", () -> channel.permission != null);
        sheet(channel, R.id.circle_create_channel);
        ChannelCreateActivity channelCreate = follow(ChannelCreateActivity.class);
        // Saving with no channel name keeps the screen open and sends no request.
        click(channelCreate, R.id.toolbar_text);
        assertFalse(channelCreate.isFinishing());
        assertEquals(0, server.calls("POST /v1/circle/channel/add"));
        // The circle's channel list still has a single group.
        assertEquals(1, callAs(DataCenter.getInstance().getSid(), "GET /v1/circle/channel/list", "circle_id", circleId).getAsJsonArray().size());
    }

    /** Opens the circle, then its settings, then one of their entries. */
    private static <T extends Activity> T openSettings(MainActivity main, String circle, int entry, Class<T> type) {
        // Only reached by callers after a circle is in the chat list; the screen is waited on
        // until the circle's permission is known, since the sheet depends on it.
        ChatChannelActivity channel = openCircle(main, circle);
        waitFor("the circle's permission", () -> channel.permission != null);
        sheet(channel, R.id.circle_general_settings);
        CircleSettingsActivity settings = follow(CircleSettingsActivity.class);
        click(settings, entry);
        return follow(type);
    }

    /** The member's sheet, from the more button of the member's row. */
    private static CircleMemberDialog memberDialog(CircleMembersActivity members, String name) {
        // user_extra is the more button inside the member's row; it opens the member's sheet.
        tap(row(members.recyclerView, name).findViewById(R.id.user_extra));
        return shown(members, CircleMemberDialog.class);
    }

    /**
     * Edits a channel's name, intro, category and per-member permissions from channel settings,
     * checks the server enforces the permission, then deletes the channel.
     */
    @Test
    public void editChannelSettingsAndPermissions() {
        MainActivity main = signUp("+44", "7700900108", "Ada");
        String ada = DataCenter.getInstance().getSid();
        String circleId = callAs(ada, "POST /v1/circle/circle/add", "name", "Runners").getAsJsonObject().get("circle_id").getAsString();
        callAs(ada, "POST /v1/circle/channel/add", "circle_id", circleId, "name", "news");
        callAs(ada, "POST /v1/circle/category/add", "circle_id", circleId, "name", "Races");
        String bob = session("+447700900208", "Bob");
        callAs(bob, "POST /v1/circle/member/add", "circle_id", circleId);
        String news = channelId(bob, circleId, "news");
        ChannelSettingsActivity channels = openSettings(main, "Runners", R.id.circle_settings_channels, ChannelSettingsActivity.class);
        waitFor("the channels", () -> row(channels.recyclerView, "# news") != null);
        tap(row(channels.recyclerView, "# news"));
        ChannelGeneralActivity general = follow(ChannelGeneralActivity.class);
        // The cached channel is taken before the rename, so the later identity check shows the
        // channels were fetched again and replaced.
        CircleChannel cached = ChatClient.getInstance().getCircleChannel(news);
        // name and intro
        click(general, R.id.channel_name);
        ChannelNameActivity name = follow(ChannelNameActivity.class);
        type(name, R.id.circle_name_input, "headlines");
        click(name, R.id.toolbar_text);
        waitFor("the name saved", name::isFinishing);
        returnResult(name, general);
        assertEquals("headlines", general.channelName.getText().toString());
        // the circle's chat, behind, fetches its channels anew on the update, replacing the cached ones
        waitFor("the channels refetched", () -> ChatClient.getInstance().getCircleChannel(news) != cached);
        // a user's pause, in which every refetch the rename started lands
        long renamed = System.currentTimeMillis();
        waitFor("a second after the rename", () -> System.currentTimeMillis() - renamed > 1000);
        click(general, R.id.channel_intro);
        ChannelNameActivity intro = follow(ChannelNameActivity.class);
        type(intro, R.id.circle_name_input, "Race results");
        click(intro, R.id.toolbar_text);
        waitFor("the intro saved", intro::isFinishing);
        // The intro is checked in ChatClient's cache, not on screen, because that cache is what
        // the refetch replaces.
        waitFor("the channels refetched with the intro", () -> "Race results".equals(ChatClient.getInstance().getCircleChannel(news).getIntro()));
        returnResult(intro, general);
        assertEquals("Race results", general.channelIntro.getText().toString());
        // category
        click(general, R.id.channel_category);
        CategorySelectorActivity selector = follow(CategorySelectorActivity.class);
        waitFor("the categories", () -> row(selector.recyclerView, "Races") != null);
        tap(row(selector.recyclerView, "Races"));
        returnResult(selector, general);
        waitFor("the category saved", () -> "Races".equals(general.channelCategory.getText().toString()));
        // The server lists channels in groups; the second group is expected to be the Races
        // category holding the renamed channel.
        JsonObject channel = callAs(bob, "GET /v1/circle/channel/list", "circle_id", circleId).getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("Races", channel.getAsJsonObject("category").get("name").getAsString());
        assertEquals("headlines", channel.getAsJsonArray("channels").get(0).getAsJsonObject().get("name").getAsString());
        // Bob may not send there
        click(general, R.id.channel_permission_settings);
        ChannelPermissionActivity permissions = follow(ChannelPermissionActivity.class);
        waitFor("the permission list", () -> row(permissions.recyclerView, "@everyone") != null);
        // The add-user button is a view inside the permission list, so it is looked up through the
        // RecyclerView.
        tap(permissions.recyclerView.findViewById(R.id.channel_add_user));
        CircleMembersActivity picker = follow(CircleMembersActivity.class);
        waitFor("the members", () -> row(picker.recyclerView, "Bob") != null);
        tap(row(picker.recyclerView, "Bob"));
        returnResult(picker, permissions);
        // Returning the picked member makes the permission screen open that member's own
        // permission settings.
        ChannelPermissionSettingsActivity bobs = follow(ChannelPermissionSettingsActivity.class);
        waitFor("Bob's settings", () -> bobs.response != null);
        // Before any change, Bob's send permission shows the extend choice.
        assertTrue(bobs.sendMessageExtend.isSelected());
        tap(bobs.sendMessageNo);
        click(bobs, R.id.toolbar_text);
        // The save is done once the screen's response carries send_message 0; the server then
        // refuses Bob's message.
        waitFor("saved", () -> bobs.response.getPermission().getBasic_permission().getSend_message() == 0);
        assertEquals("you have no permission to do this (send_message)",
                call(bob, "POST", "/v1/circle/channel/message/add", "channel_id", news, "text", "hi").get("message").getAsString());
        returnResult(bobs, permissions);
        waitFor("Bob in the list", () -> row(permissions.recyclerView, "Bob") != null);
        // delete the channel
        click(general, R.id.channel_delete);
        confirm(general);
        waitFor("the channel deleted", general::isFinishing);
        // After deletion the channel's message list answers with the server's no-such-channel
        // error.
        assertEquals("no such channel", call(bob, "GET", "/v1/circle/channel/message/list", "channel_id", news).get("message").getAsString());
    }

    /**
     * Renames and then deletes a category from channel settings, and sets a role's circle and
     * message permissions.
     */
    @Test
    public void renameOrDeleteCategoryAndEditRolePermissions() {
        MainActivity main = signUp("+44", "7700900109", "Ada");
        String ada = DataCenter.getInstance().getSid();
        String circleId = callAs(ada, "POST /v1/circle/circle/add", "name", "Gardeners").getAsJsonObject().get("circle_id").getAsString();
        callAs(ada, "POST /v1/circle/category/add", "circle_id", circleId, "name", "Veg");
        String roleId = callAs(ada, "POST /v1/circle/role/add", "circle_id", circleId, "name", "Experts", "color", "27ae60")
                .getAsJsonObject().get("role_id").getAsString();
        ChatChannelActivity channel = openCircle(main, "Gardeners");
        waitFor("the circle's permission", () -> channel.permission != null);
        sheet(channel, R.id.circle_general_settings);
        CircleSettingsActivity settings = follow(CircleSettingsActivity.class);
        // the category
        click(settings, R.id.circle_settings_channels);
        ChannelSettingsActivity channels = follow(ChannelSettingsActivity.class);
        waitFor("the categories", () -> row(channels.recyclerView, "Veg") != null);
        tap(row(channels.recyclerView, "Veg"));
        CategoryGeneralActivity category = follow(CategoryGeneralActivity.class);
        click(category, R.id.category_name);
        CategoryNameActivity name = follow(CategoryNameActivity.class);
        type(name, R.id.circle_name_input, "Vegetables");
        click(name, R.id.toolbar_text);
        waitFor("the name saved", name::isFinishing);
        returnResult(name, category);
        assertEquals("Vegetables", category.categoryName.getText().toString());
        // The circle has one category, so index 0 of the server's list is the renamed one.
        assertEquals("Vegetables", callAs(ada, "GET /v1/circle/category/list", "circle_id", circleId).getAsJsonArray().get(0)
                .getAsJsonObject().get("name").getAsString());
        click(category, R.id.category_delete);
        confirm(category);
        waitFor("the category deleted", category::isFinishing);
        assertEquals(0, callAs(ada, "GET /v1/circle/category/list", "circle_id", circleId).getAsJsonArray().size());
        // The channel settings list drops the deleted category once the category screen's result
        // reaches it.
        returnResult(category, channels);
        waitFor("the category gone", () -> row(channels.recyclerView, "Vegetables") == null);
        // a role's permissions
        click(settings, R.id.circle_settings_roles);
        RoleSettingsActivity roles = follow(RoleSettingsActivity.class);
        waitFor("the roles", () -> row(roles.recyclerView, "Experts") != null);
        tap(row(roles.recyclerView, "Experts"));
        RolePermissionSettingsActivity permissions = follow(RolePermissionSettingsActivity.class);
        waitFor("the role's permissions", () -> permissions.response != null);
        tap(permissions.manageChannelYes);
        tap(permissions.sendMessageNo);
        click(permissions, R.id.toolbar_text);
        waitFor("saved", () -> permissions.response.getPermission().getCircle_permission().getManage_channel() == 1);
        JsonObject saved = callAs(ada, "GET /v1/circle/permission/get", "circle_id", circleId, "role_id", roleId)
                .getAsJsonObject().getAsJsonObject("permission");
        assertEquals(1, saved.getAsJsonObject("circle_permission").get("manage_channel").getAsInt());
        assertEquals(0, saved.getAsJsonObject("basic_permission").get("send_message").getAsInt());
        // remove_user was not touched on the screen, so it keeps the value 2 the role had before
        // saving.
        assertEquals(2, saved.getAsJsonObject("circle_permission").get("remove_user").getAsInt());
    }

    /** Taps the entry of the bottom sheet the activity shows. */
    private static void choose(FragmentActivity activity, String entry) {
        // Pending main-thread work runs first, so the sheet requested by the preceding click is
        // attached before it is looked up.
        idle();
        View sheet = shown(activity, CommonBottomDialog.class).getView();
        tap(row(sheet.findViewById(R.id.recyclerView), entry));
    }

    /** Answers the activity's last request to the host (a picker, a crop) with this result. */
    private static void hostResult(Activity activity, Intent data) {
        // Consumes the queued request, so a later peek or get sees the start that followed it.
        Intent request = shadowOf(app()).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        // Running the main looper lets the activity act on the result, for example by starting the
        // crop.
        idle();
    }

    private static JsonObject circle(String sid, String circleId) {
        // The circle record as the given session loads it from the server.
        return callAs(sid, "GET /v1/circle/circle/load", "circle_id", circleId).getAsJsonObject();
    }

    /** Opens the circle's actions sheet from the channel screen and taps the entry. */
    private static void sheet(ChatChannelActivity channel, int entry) {
        click(channel, R.id.toolbar_more);
        // Each entry is looked up by id in the CircleSettingBottomDialog the toolbar's more button
        // shows.
        tap(shown(channel, CircleSettingBottomDialog.class).getView().findViewById(entry));
    }

    /** The circle's unread count in the member's chat list entry. */
    private static int unread(String sid, String circleId) {
        // Scans the circle entries of the member's chat list for the one with this id.
        for (JsonElement e : callAs(sid, "GET /v3/im/chat/list", "timestamp", "0").getAsJsonObject()
                .getAsJsonObject("normal_list").getAsJsonArray("circle")) {
            JsonObject circle = e.getAsJsonObject().getAsJsonObject("circle");
            if (circle.get("circle_id").getAsString().equals(circleId)) return circle.get("unread_count").getAsInt();
        }
        // A circle missing from the list fails the test instead of reporting 0 unread.
        throw new AssertionError("no circle " + circleId);
    }

    /** Long-presses the view showing the text under the row, or its nearest parent that takes a long press. */
    private static void longPress(View row, String text) {
        // The press goes to the view showing the text, or the closest ancestor that accepts long
        // clicks. For example, a text view inside a bubble that is itself long-clickable passes
        // the press to the bubble.
        View view = withText(row, text);
        while (!view.isLongClickable()) view = (View) view.getParent();
        view.performLongClick();
        // Runs the main looper so the popup the long press opens is shown before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK on the confirmation the activity shows. */
    private static void confirm(FragmentActivity activity) {
        // Runs pending work first, so the dialog fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CommonAlertDialog dialog = shown(activity, CommonAlertDialog.class);
        tap(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the work the OK button started, such as the delete request and its callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChatChannelActivity openCircle(MainActivity main, String name) {
        // The row is only tapped once it is in the chat list, which loads asynchronously after
        // sign-up or a direct call.
        waitFor(name + " in the chat list", () -> row(chatList(main), name) != null);
        tap(row(chatList(main), name));
        waitFor("the channel screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(ChatChannelActivity.class);
    }

    private static CircleCreateActivity openCreateCircle(MainActivity main) {
        click(main, R.id.chat_more);
        // chat_more shows a popup window; create_circle inside it opens the create screen.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.create_circle));
        return follow(CircleCreateActivity.class);
    }

    // ---- the stand-in, as the other users ----

    /** Signs a new user of the stand-in up through its handlers, as that user's own app would; returns the session id. */
    private static String session(String cellphone, String name) {
        // The user is added directly to the server object, and its session id is looked up by
        // phone number.
        server.addUser(cellphone, null, name);
        return sidOf(cellphone);
    }

    /** The id of the circle's channel of that name, as the member sees the list. */
    private static String channelId(String sid, String circleId, String name) {
        // Walks each group of the channel list and its channels, and returns the first whose name
        // matches. For example, for groups [{channels: [general, games]}] and the name "games", it
        // returns the id of games.
        for (JsonElement group : callAs(sid, "GET /v1/circle/channel/list", "circle_id", circleId).getAsJsonArray()) {
            for (JsonElement channel : group.getAsJsonObject().getAsJsonArray("channels")) {
                if (name.equals(channel.getAsJsonObject().get("name").getAsString())) return channel.getAsJsonObject().get("channel_id").getAsString();
            }
        }
        // An unknown name fails the test, so callers never pass on a null id.
        throw new AssertionError("no channel " + name);
    }

    /** The newest message of the channel as the member reads it. */
    private static JsonObject lastMessage(String sid, String channelId) {
        JsonArray messages = callAs(sid, "GET /v1/circle/channel/message/list", "channel_id", channelId).getAsJsonObject().getAsJsonArray("messages");
        // Index 0 is taken as the newest message. An empty channel yields an empty object, on
        // which has() is false and get() returns null.
        return messages.size() == 0 ? new JsonObject() : messages.get(0).getAsJsonObject();
    }

    /** The row of the list that shows the text, scrolled into view; null when none does. */
    private static View row(RecyclerView list, String text) {
        // Scrolls to each position in turn and runs the main looper so the list lays out and binds
        // the rows there. It then searches every attached child, so a match can come before i
        // reaches that row's own position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                // The first attached child whose texts contain the string wins. It is returned
                // still attached, so a caller can tap it straight away.
                if (texts(list.getChildAt(c)).contains(text)) return list.getChildAt(c);
            }
        }
        // null only after every position has been scrolled to, so tests also use this to wait for
        // a row to disappear.
        return null;
    }
}
