/*
 * Exercises the timeline and blog screens through two channels. Other users act on the stub server
 * directly through callAs with their own session ids, while the app's user acts through the
 * screens. Results are checked on screen and also by calling the server with the app's session.
 * The helpers find views by the text they show, climb to list rows or clickable ancestors, and
 * replay Android's pause, result and resume steps by hand when a started screen returns. Most
 * checks wait instead of asserting at once, because list pages and posts finish asynchronously.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prisania.prisania.blog.BlogListActivity;
import com.prisania.prisania.blog.chat.BlogChatActivity;
import com.prisania.prisania.blog.following.BlogFollowingActivity;
import com.prisania.prisania.blog.homepage.BlogHomepageActivity;
import com.prisania.prisania.blog.search.BlogSearchActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.share.ShareActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.user.timeline.CommentInputActivity;
import com.prisania.prisania.user.timeline.TimelineActivity;
import com.prisania.prisania.user.timeline.TimelineDetailsActivity;
import com.prisania.prisania.user.timeline.TimelineNewsActivity;
import com.prisania.prisania.user.timeline.TimelinePostActivity;
import com.prisania.prisania.user.timeline.TimelineRepostActivity;
import com.prisania.prisania.view.ConfirmDialog;
import com.prisania.prisania.view.MoreBottomDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The timeline (moods, likes, comments, notifications) and blogs, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest extends AppDriver {

    @Test
    public void readTheTimelineFeeds() {
        // Both other users are created on the server first; only the one who is befriended should
        // reach the app user's feeds.
        String bob = userOf("+447700900202", "Bob");
        String carol = userOf("+447700900203", "Carol");
        MainActivity main = signUp("+44", "7700900201", "Ada");
        befriend(bob);
        callAs(bob, "POST /v1/mood/add", "text", "Bob's first mood");
        callAs(carol, "POST /v1/mood/add", "text", "Carol is a stranger");
        // The topic is added through the admin call, so the topic feed has an entry that does not
        // depend on friendship.
        callAs(carol, "POST /admin/topic/add", "circle_name", "Gardeners", "title", "Which roses?", "url", server.baseUrl() + "/t/1");
        TimelineActivity timeline = openTimeline(main);
        View all = timeline.allFragment.getView();
        // The all feed must hold the friend's mood and the topic, but not the stranger's mood.
        waitFor("Bob's mood and the topic", () -> withText(all, "Bob's first mood") != null && withText(all, "Which roses?") != null);
        assertNull(withText(all, "Carol is a stranger"));
        // Each tab switch shows another fragment's feed, and the topic and moment feeds must each
        // hold only their own kind of entry.
        click(timeline, R.id.timeline_users);
        View topics = timeline.topicFragment.getView();
        waitFor("the topic feed", () -> withText(topics, "Which roses?") != null);
        assertNull(withText(topics, "Bob's first mood"));
        click(timeline, R.id.timeline_blog);
        View moments = timeline.momentFragment.getView();
        waitFor("the moment feed", () -> withText(moments, "Bob's first mood") != null);
        assertNull(withText(moments, "Which roses?"));
        // Reading the feeds must leave a seen time for new moods recorded on the server for this
        // user.
        waitFor("the new-mood time kept", () -> server.state().seen(myId(), "new_mood_count") > 0);
    }

    @Test
    public void postAMoodFromTheTimelineWithTheUploadBanner() {
        MainActivity main = signUp("+44", "7700900211", "Ada");
        TimelineActivity timeline = openTimeline(main);
        click(timeline, R.id.toolbar_more);
        TimelinePostActivity post = follow(TimelinePostActivity.class);
        type(post, R.id.post_text, "Hello, timeline");
        // no idling: the post is still under way when the timeline comes back
        post.findViewById(R.id.toolbar_text).performClick();
        // The timeline is resumed while the upload is still running, so the posting banner must
        // show at first and be gone once the mood appears in the list.
        backTo(timeline, post);
        assertEquals(View.VISIBLE, timeline.timelinePosting.getVisibility());
        View all = timeline.allFragment.getView();
        waitFor("the mood in the list", () -> withText(all, "Hello, timeline") != null);
        assertEquals(View.GONE, timeline.timelinePosting.getVisibility());
        // Once posting has ended, DataCenter no longer holds a post presenter.
        assertNull(DataCenter.getInstance().getTimelinePostPresenter());
        // The server then holds exactly one mood for this user.
        assertEquals(1, callAs(sidOfApp(), "GET /v2/mood/list", "user_id", myId()).getAsJsonObject().get("count").getAsInt());
    }

    @Test
    public void postAMoodFromMyTimelineOnTheProfile() {
        MainActivity main = signUp("+44", "7700900216", "Ada");
        // The older mood is added through the API, so the profile list already has a row before
        // the new post.
        callAs(sidOfApp(), "POST /v1/mood/add", "text", "An older mood");
        click(main, R.id.me);
        click(main, R.id.my_timeline);
        UserInfoActivity profile = follow(UserInfoActivity.class);
        RecyclerView moods = profile.recyclerView;
        // scrolledTo scrolls to the end of the list on every try, so rows added below the visible
        // part get bound and can be found.
        waitFor("my mood", () -> scrolledTo(moods, "An older mood"));
        click(profile, R.id.toolbar_more);
        TimelinePostActivity post = follow(TimelinePostActivity.class);
        type(post, R.id.post_text, "From my profile");
        post.findViewById(R.id.toolbar_text).performClick();
        backTo(profile, post);
        waitFor("the new mood on the profile", () -> scrolledTo(moods, "From my profile"));
        // the mood's details, handed over without an id, outlive a rotation
        tap(moods, "From my profile");
        // The re-created details screen must not finish and must still show the mood's text.
        TimelineDetailsActivity details = rotate(follow(TimelineDetailsActivity.class));
        assertFalse(details.isFinishing());
        assertEquals("From my profile", details.timelineText.getText().toString());
    }

    @Test
    public void emptyMoodIsNotPosted() {
        MainActivity main = signUp("+44", "7700900212", "Ada");
        int posts = server.calls("POST /v1/mood/add");
        TimelineActivity timeline = openTimeline(main);
        click(timeline, R.id.toolbar_more);
        TimelinePostActivity post = follow(TimelinePostActivity.class);
        // Spaces alone count as empty. The field gets the hint as its error, the screen stays
        // open, no presenter is made and the add count is unchanged.
        type(post, R.id.post_text, "   ");
        click(post, R.id.toolbar_text);
        assertEquals(post.getString(R.string.timeline_post_hint), post.postText.getError());
        assertFalse(post.isFinishing());
        assertNull(DataCenter.getInstance().getTimelinePostPresenter());
        assertEquals(posts, server.calls("POST /v1/mood/add"));
    }

    @Test
    public void shareAPictureFromAnotherAppToTheTimeline() throws IOException {
        MainActivity main = signUp("+44", "7700900213", "Ada");
        // A send intent carrying a 60 by 40 PNG, as another app would hand a picture over.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture(60, 40)));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        // Tapping the repost entry in the share pager opens the post screen with that one picture
        // attached.
        tap(share.findViewById(R.id.viewPager), share.getString(R.string.timeline_repost_title));
        TimelinePostActivity post = follow(TimelinePostActivity.class);
        assertEquals(1, post.getPictures().size());
        type(post, R.id.post_text, "A picture");
        click(post, R.id.toolbar_text);
        // The post is followed through the presenter's status until it reaches 0.
        waitFor("the mood posted", () -> DataCenter.getInstance().getTimelinePostPresenter().getStatus() == 0);
        JsonObject mood = callAs(sidOfApp(), "GET /v2/mood/list", "user_id", myId()).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        JsonObject image = mood.getAsJsonArray("images").get(0).getAsJsonObject();
        // The server must store the picture's own size, 60 by 40.
        assertEquals(60, image.get("width").getAsInt());
        assertEquals(40, image.get("height").getAsInt());
        TimelineActivity timeline = openTimeline(main);
        View all = timeline.allFragment.getView();
        waitFor("the mood with its picture", () -> withText(all, "A picture") != null);
        // The mood's row in the feed shows exactly one picture.
        assertEquals(1, ((ViewGroup) all.findViewById(R.id.timeline_pics)).getChildCount());
    }

    @Test
    public void shareAWebPageToTheTimeline() {
        String carol = userOf("+447700900215", "Carol");
        // The topic links to a page on the test server, and the same URL must come back in the
        // shared mood.
        String url = server.baseUrl() + "/t/roses";
        callAs(carol, "POST /admin/topic/add", "circle_name", "Gardeners", "title", "Which roses?", "url", url);
        MainActivity main = signUp("+44", "7700900214", "Ada");
        TimelineActivity timeline = openTimeline(main);
        View all = timeline.allFragment.getView();
        waitFor("the topic", () -> withText(all, "Which roses?") != null);
        tap(all, "Which roses?");
        WebActivity web = follow(WebActivity.class);
        // The page title is given to the web view's chrome client by hand, as a loaded page would
        // report it, and the repost must carry that title.
        shadowOf(web.webView).getWebChromeClient().onReceivedTitle(web.webView, "Roses for beginners");
        click(web, R.id.toolbar_more);
        MoreBottomDialog more = shown(web, MoreBottomDialog.class);
        // The share-to-timeline item in the more dialog opens the repost screen.
        more.shareToTimeline.performClick();
        TimelineRepostActivity repost = follow(TimelineRepostActivity.class);
        type(repost, R.id.repost_text, "Worth a read");
        click(repost, R.id.toolbar_text);
        waitFor("the repost", repost::isFinishing);
        JsonObject mood = callAs(sidOfApp(), "GET /v2/mood/list", "user_id", myId()).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Worth a read", mood.get("text").getAsString());
        assertEquals("Roses for beginners", mood.getAsJsonObject("share").get("title").getAsString());
        assertEquals(url, mood.getAsJsonObject("share").get("url").getAsString());
    }

    @Test
    public void likeCommentAndDeleteOnTheTimeline() {
        String bob = userOf("+447700900222", "Bob");
        MainActivity main = signUp("+44", "7700900221", "Ada");
        befriend(bob);
        // The mood id returned by the add call is kept so its likes and comments can be read back
        // as its author.
        String bobsMood = callAs(bob, "POST /v1/mood/add", "text", "Bob's mood").getAsJsonObject().get("mood_id").getAsString();
        callAs(sidOfApp(), "POST /v1/mood/add", "text", "Ada's mood");
        TimelineActivity timeline = openTimeline(main);
        View all = timeline.allFragment.getView();
        // Both rows must be shown and their list must have no adapter updates pending, so the row
        // used next is bound to its current data.
        waitFor("both moods", () -> row(all, "Bob's mood") != null && row(all, "Ada's mood") != null
                && !((RecyclerView) row(all, "Bob's mood").getParent()).hasPendingAdapterUpdates());
        // like Bob's mood
        popup(row(all, "Bob's mood").findViewById(R.id.timeline_popup), R.id.thumb);
        // The like is checked on the server: exactly one, and it must come from this user.
        waitFor("the like stored", () -> callAs(bob, "GET /v1/mood/load", "id", bobsMood).getAsJsonObject().getAsJsonArray("likes").size() == 1);
        JsonObject mood = callAs(bob, "GET /v1/mood/load", "id", bobsMood).getAsJsonObject();
        assertEquals(myId(), mood.getAsJsonArray("likes").get(0).getAsJsonObject().get("user_id").getAsString());
        // the list asks for its next page again and again, and each empty page redraws it whole,
        // which may drop the row's in-place update: a pull to refresh shows what the stand-in holds
        timeline.allFragment.refresh();
        // The row is looked up again on every check, because the refresh rebinds rows and an older
        // reference could show stale text.
        waitFor("the like shown", () -> row(all, "Bob's mood") != null && withText(row(all, "Bob's mood").findViewById(R.id.timeline_thumb_users), "Ada") != null);
        // comment on it
        popup(row(all, "Bob's mood").findViewById(R.id.timeline_popup), R.id.comment);
        CommentInputActivity input = follow(CommentInputActivity.class);
        type(input, R.id.input_text, "Nice one");
        click(input, R.id.input_send);
        // The input screen finishes on send, and backTo then resumes the timeline so it can show
        // the new comment.
        waitFor("the comment sent", input::isFinishing);
        backTo(timeline, input);
        waitFor("the comment shown", () -> withText(row(all, "Bob's mood").findViewById(R.id.timeline_comment_list), "Nice one") != null);
        View comment = withText(row(all, "Bob's mood").findViewById(R.id.timeline_comment_list), "Nice one");
        assertEquals(1, callAs(bob, "GET /v1/mood/load", "id", bobsMood).getAsJsonObject().getAsJsonArray("comments").size());
        // delete the comment, then Ada's own mood
        comment.performLongClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        waitFor("the comment deleted", () -> withText(row(all, "Bob's mood"), "Nice one") == null);
        assertEquals(0, callAs(bob, "GET /v1/mood/load", "id", bobsMood).getAsJsonObject().getAsJsonArray("comments").size());
        // The delete button stays hidden on another user's mood.
        assertEquals(View.GONE, row(all, "Bob's mood").findViewById(R.id.timeline_delete).getVisibility());
        row(all, "Ada's mood").findViewById(R.id.timeline_delete).performClick();
        // Deleting one's own mood asks for a confirmation first.
        confirm(timeline);
        waitFor("Ada's mood gone", () -> row(all, "Ada's mood") == null);
        // Afterwards the server holds no mood for this user.
        assertEquals(0, callAs(sidOfApp(), "GET /v2/mood/list", "user_id", myId()).getAsJsonObject().get("count").getAsInt());
    }

    @Test
    public void emptyCommentIsNotSentAndAnotherUsersCommentCannotBeDeleted() {
        String bob = userOf("+447700900224", "Bob");
        MainActivity main = signUp("+44", "7700900223", "Ada");
        befriend(bob);
        String bobsMood = callAs(bob, "POST /v1/mood/add", "text", "Bob's mood").getAsJsonObject().get("mood_id").getAsString();
        callAs(bob, "POST /v1/mood/comment/add", "mood_id", bobsMood, "text", "Bob's own comment");
        TimelineActivity timeline = openTimeline(main);
        View all = timeline.allFragment.getView();
        waitFor("Bob's mood and comment", () -> withText(all, "Bob's own comment") != null);
        // Bob's comment offers no delete
        PopupWindow before = shadowOf(app()).getLatestPopupWindow();
        withText(all, "Bob's own comment").performLongClick();
        assertEquals(before, shadowOf(app()).getLatestPopupWindow());
        // an empty comment isn't sent
        int comments = server.calls("POST /v1/mood/comment/add");
        popup(row(all, "Bob's mood").findViewById(R.id.timeline_popup), R.id.comment);
        CommentInputActivity input = follow(CommentInputActivity.class);
        type(input, R.id.input_text, "  ");
        click(input, R.id.input_send);
        assertFalse(input.isFinishing());
        assertEquals(comments, server.calls("POST /v1/mood/comment/add"));
    }

    @Test
    public void seeMoodNotificationsAndOpenTheirMood() {
        String bob = userOf("+447700900232", "Bob");
        MainActivity main = signUp("+44", "7700900231", "Ada");
        befriend(bob);
        String moodId = callAs(sidOfApp(), "POST /v1/mood/add", "text", "Ada's mood").getAsJsonObject().get("mood_id").getAsString();
        click(main, R.id.discovery);
        View discovery = main.findViewById(R.id.viewPager);
        // The Moments entry is waited for so the discovery page exists before its unread count is
        // read.
        waitFor("the Moments entry", () -> withText(discovery, main.getString(R.string.discovery_timeline)) != null);
        callAs(bob, "POST /v2/mood/like/like", "mood_id", moodId);
        callAs(bob, "POST /v1/mood/comment/add", "mood_id", moodId, "text", "Lovely");
        // One like plus one comment gives the count of 2 on the discovery tab.
        waitFor("the Discovery tab's count", () -> ((TextView) discovery.findViewById(R.id.discovery_unread)).getText().toString().equals("2"));
        TimelineActivity timeline = openTimeline(main);
        View all = timeline.allFragment.getView();
        // The feed's notification row shows the same count, and withText matches it by
        // containment, so tapping "2" opens the notifications.
        waitFor("the notification count row", () -> withText(all, "2") != null);
        tap(all, "2");
        TimelineNewsActivity news = follow(TimelineNewsActivity.class);
        // The comment row shows the author and the text joined by a colon and two spaces; the
        // second row is the like and shows its thumb.
        waitFor("the comment and the like", () -> withText(news.recyclerView, "Bob:  Lovely") != null
                && news.recyclerView.getChildAt(1).findViewById(R.id.timeline_news_thumb).getVisibility() == View.VISIBLE);
        // Viewing the notifications must bring the server's notification count down to 0.
        waitFor("the notifications seen", () -> callAs(sidOfApp(), "GET /v2/mood/notification/count").getAsJsonObject()
                .get("notification_count").getAsInt() == 0);
        tap(news.recyclerView, "Bob:  Lovely");
        TimelineDetailsActivity details = follow(TimelineDetailsActivity.class);
        waitFor("the mood's details", () -> withText(details.timelineText, "Ada's mood") != null
                && withText(details.timelineCommentList, "Lovely") != null && withText(details.timelineThumbList, "Bob") != null);
    }

    @Test
    public void followAndBrowseBlogs() {
        String dan = userOf("+447700900242", "Dan");
        // A blog with one post is set up on the server before the app user signs up.
        String blogId = blogOf(dan, "Garden Weekly");
        callAs(dan, "POST /admin/blog/post/add", "blog_id", blogId, "title", "Pruning in March", "text", "Cut back by a third",
                "web_url", server.baseUrl() + "/posts/1");
        MainActivity main = signUp("+44", "7700900241", "Ada");
        click(main, R.id.contact);
        click(main, R.id.blog);
        BlogFollowingActivity following = follow(BlogFollowingActivity.class);
        // The following list starts with a count of 0.
        waitFor("no blog followed yet", () -> withText(following.recyclerView, following.getString(R.string.blog_following_count, 0)) != null);
        click(following, R.id.search_input);
        BlogSearchActivity search = follow(BlogSearchActivity.class);
        type(search, R.id.search_input, "garden");
        // The search runs on the keyboard's search action, since the test triggers no button.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the blog found", () -> withText(search.recyclerView, "Garden Weekly") != null);
        tap(search.recyclerView, "Garden Weekly");
        BlogHomepageActivity home = follow(BlogHomepageActivity.class);
        waitFor("the blog's page and its post", () -> withText(home.blogIntro, "Roses and more") != null
                && withText(home.recyclerView, "Pruning in March") != null);
        click(home, R.id.blog_follow);
        // Following shows the notify switch turned on, and clicking it must then turn
        // notifications off on the server.
        waitFor("the blog followed", () -> home.blogNotify.getVisibility() == View.VISIBLE && home.blogNotify.isChecked());
        home.blogNotify.performClick();
        // The server reports is_receive_notification as the string "0" when notifications are off.
        waitFor("its posts no longer notify", () -> "0".equals(followOf(blogId).get("is_receive_notification").getAsString()));
        // backTo resumes the following list so it can show the blog just followed.
        backTo(following, home);
        waitFor("the followed blog listed", () -> withText(following.recyclerView, "Garden Weekly") != null);
    }

    @Test
    public void aFollowedBlogsNewPostInTheChatListAndTheBlogsChat() {
        String dan = userOf("+447700900245", "Dan");
        String blogId = blogOf(dan, "Garden Weekly");
        // The account the app later signs into follows the blog, and the post is made before
        // sign-in, so the chat list must show the post when the app starts.
        String adaElsewhere = userOf("+447700900244", "Ada");
        callAs(adaElsewhere, "GET /v1/blog/follow/add", "blog_id", blogId);
        callAs(dan, "POST /admin/blog/post/add", "blog_id", blogId, "title", "Seeds for April", "text", "Sow now");
        MainActivity main = signIn("+44", "7700900244");
        RecyclerView chats = main.chatMainFragment.getView().findViewById(R.id.recyclerView);
        waitFor("the blog chat with its new post", () -> scrolledTo(chats, "Seeds for April"));
        // The blog chat row must carry an unread mark for the new post.
        assertEquals(View.VISIBLE, row(chats, "Seeds for April").findViewById(R.id.chat_unread).getVisibility());
        tap(chats, "Seeds for April");
        BlogListActivity list = follow(BlogListActivity.class);
        waitFor("the followed blog", () -> withText(list.recyclerView, "Garden Weekly") != null);
        tap(list.recyclerView, "Garden Weekly");
        BlogChatActivity chat = follow(BlogChatActivity.class);
        waitFor("the post and the blog's menu", () -> withText(chat.recyclerView, "Seeds for April") != null
                && withText(chat.menuLayout, "Shop") != null);
        JsonObject blogChat = callAs(sidOfApp(), "GET /v3/im/chat/list").getAsJsonObject().getAsJsonObject("normal_list")
                .getAsJsonArray("chat").get(0).getAsJsonObject();
        // After the blog chat has been opened, the server reports an unread count of 0 for it.
        assertEquals(0, blogChat.get("unread_count").getAsInt());
    }

    // ---- helpers ----

    /** A blog run by the sid's user, with a menu of one button; returns its id. */
    private static String blogOf(String sid, String name) {
        // The menu is sent as JSON text holding one view button named Shop that links to the test
        // server.
        return callAs(sid, "POST /admin/blog/add", "name", name, "intro", "Roses and more",
                "menu", "{\"button\":[{\"type\":\"view\",\"name\":\"Shop\",\"url\":\"" + server.baseUrl() + "/shop\"}]}")
                .getAsJsonObject().get("blog_id").getAsString();
    }

    /** The app user's follow of the blog, as the stand-in keeps it. */
    private static JsonObject followOf(String blogId) {
        return callAs(sidOfApp(), "GET /v1/blog/load", "blog_id", blogId).getAsJsonObject().getAsJsonObject("follow");
    }

    /** Scrolls the list to its end, as a user would, and tells whether it shows the text. */
    private static boolean scrolledTo(RecyclerView list, String text) {
        // A list with no adapter yet counts as not showing the text, so waitFor keeps trying.
        if (list.getAdapter() == null) return false;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return withText(list, text) != null;
    }

    /** The timeline row (the item view of the list) that shows the text. */
    private static View row(View list, String text) {
        View view = withText(list, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Answers yes to the confirmation the activity (or one of its fragments) shows. */
    private static void confirm(FragmentActivity activity) {
        // Idling first lets the dialog get shown before it is looked up; idling again afterwards
        // runs the work the confirmation started.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) shown(activity, ConfirmDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the like / comment popup from its anchor and clicks one of its items. */
    private static void popup(View anchor, int item) {
        anchor.performClick();
        // The popup is taken as the newest one the app opened, so it must be the one the anchor's
        // click just showed.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String myId() {
        return DataCenter.getInstance().getUser().getUser_id();
    }

    /** The app's own session, to read what the stand-in stored as the app user sees it. */
    private static String sidOfApp() {
        return DataCenter.getInstance().getSid();
    }

    /** Finishes the screen started from the activity, hands its result back and resumes the activity, as Android would. */
    private static void backTo(Activity activity, Activity started) {
        // A pending for-result request, if there is one, is taken off the activity's queue so its
        // result can be delivered; without one, only pause and resume run.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult() == null ? null : shadowOf(activity).getNextStartedActivityForResult().intent;
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, then the result, then resume, which is the order Android uses when a started
        // screen returns.
        instrumentation.callActivityOnPause(activity);
        if (request != null) shadowOf(activity).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        instrumentation.callActivityOnResume(activity);
    }

    /** A PNG picture of width x height, as a gallery would hand it over. */
    private static File picture(int width, int height) throws IOException {
        File file = new File(app().getCacheDir(), "picture-" + width + "x" + height + ".png");
        // An all-black RGB image of the given size is written as a PNG into the cache.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Discovery ▸ Moments. */
    private static TimelineActivity openTimeline(MainActivity main) {
        click(main, R.id.discovery);
        View discovery = main.findViewById(R.id.viewPager);
        String moments = main.getString(R.string.discovery_timeline);
        waitFor("the Moments entry", () -> withText(discovery, moments) != null);
        tap(discovery, moments);
        TimelineActivity timeline = follow(TimelineActivity.class);
        // a refresh while the first page is in flight is dropped, as a user waits for the list
        waitFor("the first page", () -> timeline.allFragment.loaded);
        return timeline;
    }

    /** A user of the stand-in, signed in elsewhere; returns the sid. */
    private static String userOf(String cellphone, String name) {
        server.addUser(cellphone, null, name);
        // The returned session id is what callAs and befriend take to act as this user.
        return sidOf(cellphone);
    }

    /** Makes the signed-in user and the sid's user friends. */
    private static void befriend(String sid) {
        // Friendship is made in the server state directly, between the app user's id and the user
        // of the given session.
        server.state().makeFriends(myId(), server.state().session(sid).userId);
    }

    protected static View withText(View root, String text) {
        // Matches by containment and not equality, so a short text such as a count can match a
        // longer one. The search is depth first and returns the first match.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the first view up from the text that handles clicks. */
    protected static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Idles the main looper so work posted by the click runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
