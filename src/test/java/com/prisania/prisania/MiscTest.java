/*
 * Robolectric tests that drive the app's screens through clicks and simulated system results, then
 * check what the app starts, shows, stores or sends to the local test server. Each test first
 * signs up or in through the inherited AppDriver helpers. It then feeds input the way the platform
 * would: clipboard clips, gallery picks returned as activity results, and WebView callbacks called
 * by hand. Robolectric queues every started activity, and getNextStartedActivity takes them off
 * that queue in order, so each test reads the intents in the order they were started. The main
 * looper's clock only moves when a test idles it, which lets delayed checks such as the clipboard
 * scan or the notification banner run at a chosen moment. The private helpers at the end build the
 * inputs: scan renders a QR code picture with ZXing and returns it as a gallery pick, and pdf
 * writes a small valid PDF.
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
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prisania.prisania.application.DebugActivity;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.blog.homepage.BlogHomepageActivity;
import com.prisania.prisania.chat.group.GroupInfo2Activity;
import com.prisania.prisania.chat.transfer.TransferActivity;
import com.prisania.prisania.chat.transfer.TransferInfoActivity;
import com.prisania.prisania.circle.join.CircleJoinInfoActivity;
import com.prisania.prisania.common.AboutActivity;
import com.prisania.prisania.common.LanguageSwitchActivity;
import com.prisania.prisania.common.PdfPageInputDialog;
import com.prisania.prisania.common.PdfViewerActivity;
import com.prisania.prisania.common.TextActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.common.share.ContactsFragment;
import com.prisania.prisania.common.share.SendConfirmDialog;
import com.prisania.prisania.common.share.ShareActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.me.SettingsActivity;
import com.prisania.prisania.main.promotion.PromotionDialog;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.otc.OTCMainActivity;
import com.prisania.prisania.user.blacklist.BlacklistActivity;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.user.privacy.PrivacyGuideActivity;
import com.prisania.prisania.user.timeline.TimelineRepostActivity;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.splash.SplashActivity;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.view.SuccessDialog;
import com.prisania.prisania.view.MoreBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Links, promotions, language, cache, about, feedback, web pages, sharing, ads and viewers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest extends AppDriver {

    /**
     * The key under which the server counts clipboard code lookups; each code the app checks adds
     * one call.
     */
    private static final String SHORT_CODE = "GET /v1/short_code/get";
    /** The code the open_debug link must carry (ActivityAction's). */
    private static final String DEBUG_CODE = "-.-.%20---%20..%20-.%20-.-.%20....%20.-%20-";

    @Test
    public void redeemAPromotionCodeCopiedToTheClipboardOnlyOnce() {
        // The packet is created by a different account because the app does not offer a user's own
        // code, as the next test shows.
        String bob = signInElsewhere("+447700924002", "Bob");
        // The create call's data carries the packet's code, which is copied below, and its url,
        // which the details page must load.
        JsonObject packet = call(bob, "POST", "/v1/vhongbao/create", "coin", "usdt", "amount_threshold", "10").getAsJsonObject("data");
        MainActivity main = signUp("+44", "7700924001", "Ada");
        // Lookups are counted from this baseline rather than from zero, so calls made during
        // sign-up do not matter.
        int lookups = server.calls(SHORT_CODE);
        // The code sits between ¤ marks inside ordinary text, so the app has to find it within the
        // clip rather than read the whole clip.
        copy("Help me open my red packet ¤" + packet.get("code").getAsString() + "¤ in the app");
        // Exactly one more lookup is expected, the one for this code.
        PromotionDialog dialog = promotionShown(main, lookups + 1);
        assertEquals(main.getString(R.string.share_from_user, "Bob"), dialog.promotionFrom.getText().toString());
        // The dialog's details button opens the packet's url in the in-app browser.
        dialog.viewDetails.performClick();
        WebActivity web = follow(WebActivity.class);
        assertEquals(packet.get("url").getAsString(), shadowOf(web.webView).getLastLoadedUrl());

        // the app starts again with the same clip: the code is not looked up or offered again
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds cover the delayed clipboard check of the newly started main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The count is still baseline + 1, so the unchanged clip was not looked up a second time
        // and no dialog appears.
        assertEquals(lookups + 1, server.calls(SHORT_CODE));
        assertNull(shown(again, PromotionDialog.class));
    }

    @Test
    public void aPromotionCodeTheStandInDoesNotKnowOrOnesOwnIsNotOffered() {
        MainActivity main = signUp("+44", "7700924011", "Ada");
        int lookups = server.calls(SHORT_CODE);
        // A code the server has no record of; it is still looked up, but nothing is offered.
        copy("¤Unknown42¤");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waiting for the lookup proves the check ran, so the missing dialog later is a real
        // refusal and not a check that never happened.
        waitFor("the unknown code looked up", () -> server.calls(SHORT_CODE) == lookups + 1);
        // This packet is created with the signed-in user's own session, so its code belongs to the
        // same user who copies it.
        String mine = call(DataCenter.getInstance().getSid(), "POST", "/v1/vhongbao/create", "coin", "usdt", "amount_threshold", "5")
                .getAsJsonObject("data").get("code").getAsString();
        copy("¤" + mine + "¤");
        // The clipboard is checked when the main screen starts, so a new instance is built to pick
        // up the second clip.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the own code looked up", () -> server.calls(SHORT_CODE) == lookups + 2);
        // A final idle lets any dialog the lookup answer would post actually reach the screen
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(main, PromotionDialog.class));
        assertNull(shown(again, PromotionDialog.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followInAppLinksScannedFromQrCodes() throws Exception {
        MainActivity main = signUp("+44", "7700924021", "Ada");
        String me = DataCenter.getInstance().getUser().getUser_id();
        // The http links are built on the test server's base URL; each path is mapped to a screen,
        // and a query value becomes that screen's extra.
        String web = server.baseUrl();
        opens(scan(main, web + "/v1/download/user?user_id=" + me), UserInfoActivity.class, "uid", me);
        opens(scan(main, web + "/trans_to_user?user_id=" + me), TransferActivity.class, "uid", me);
        opens(scan(main, web + "/group_qrcode?unique_id=g1"), GroupInfo2Activity.class, "uid", "g1");
        // A path under the server that names no screen opens as a web page, and the intent's data
        // is the whole URL.
        Intent page = opens(scan(main, web + "/misc/video_ad.html"), WebActivity.class, null, null);
        assertEquals(web + "/misc/video_ad.html", page.getDataString());
        opens(scan(main, "prisania://user_info?user_id=" + me), UserInfoActivity.class, "uid", me);
        opens(scan(main, "prisania://group_info?group_id=g1"), GroupInfo2Activity.class, "uid", "g1");
        opens(scan(main, "prisania://circle_info?circle_id=c1&user_id=" + me), CircleJoinInfoActivity.class, "circle_id", "c1");
        opens(scan(main, "prisania://ootc/order?order_no=o1"), OTCMainActivity.class, "order_no", "o1");
        opens(scan(main, "prisania://blog_info?blog_id=b1"), BlogHomepageActivity.class, "blog_id", "b1");
        opens(scan(main, "prisania://transfer_in?transfer_id=t1"), TransferInfoActivity.class, "transfer_id", "t1");
        // An open_debug link carrying exactly DEBUG_CODE opens the debug screen; the next two
        // lines build that screen from the intent to check its content.
        Intent debug = opens(scan(main, "prisania://open_debug?prisania=" + DEBUG_CODE), DebugActivity.class, null, null);
        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
        assertTrue(text(screen.findViewById(android.R.id.content)).contains("user id: " + me));
        // Scanned text that is not a link at all falls through to the plain text screen.
        opens(scan(main, "Meet at noon"), TextActivity.class, "text", "Meet at noon");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOpenDebugLinkWithAnotherCodeOrAnUnknownHostShowsAsText() throws Exception {
        MainActivity main = signUp("+44", "7700924031", "Ada");
        // The same host as the debug link, but with a shorter code; the whole raw string is shown
        // as text instead.
        String wrong = "prisania://open_debug?prisania=-.-.";
        opens(scan(main, wrong), TextActivity.class, "text", wrong);
        // An unknown host under the app's scheme is also shown as text, not treated as an error.
        opens(scan(main, "prisania://nowhere?x=1"), TextActivity.class, "text", "prisania://nowhere?x=1");
        // a link with no host
        opens(scan(main, "prisania:nowhere"), TextActivity.class, "text", "prisania:nowhere");
    }

    @Test
    public void switchTheAppsLanguage() {
        MainActivity main = signUp("+44", "7700924041", "Ada");
        click(main, R.id.me);
        click(main, R.id.settings_language);
        // This intent is kept because receiveResult below must be given the same intent the main
        // screen started.
        Intent choose = shadowOf(app()).getNextStartedActivity();
        LanguageSwitchActivity language = Robolectric.buildActivity(LanguageSwitchActivity.class, choose).setup().get();
        // English is marked as selected before any choice is made.
        assertEquals(View.VISIBLE, language.langEnSelected.getVisibility());
        click(language, R.id.lang_jp);
        // The toolbar text acts as the confirm button: it stores the choice in preferences and
        // finishes the chooser.
        click(language, R.id.toolbar_text);
        assertTrue(language.isFinishing());
        assertEquals("ja_JP", SharedPreferencesUtils.getString("app_language"));
        // Delivering OK back to the main screen makes it recreate itself; after idling, the
        // application's top activity is a new MainActivity.
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Activity recreated = ((PrisaniaApplication) app()).getTopActivity();
        assertTrue(recreated instanceof MainActivity && recreated != main);
        // The recreated screen's resources use the stored Japanese locale, and the user's name
        // still shows after the restart.
        assertEquals(Locale.JAPAN, recreated.getResources().getConfiguration().getLocales().get(0));
        assertEquals("Ada", ((TextView) recreated.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void clearTheCache() throws Exception {
        MainActivity main = signUp("+44", "7700924051", "Ada");
        // Five folders, internal and external, each of which the clear action is expected to
        // empty.
        File[] caches = {new File(app().getCacheDir(), "image_cache"), new File(app().getFilesDir(), "objectbox"),
                new File(app().getFilesDir(), "objectbox1"), StorageUtils.getExternalImageCacheDir(), StorageUtils.getExternalFileCacheDir()};
        // Each folder gets one 4096-byte file, so there are at least 5 × 4096 = 20480 bytes before
        // clearing.
        for (File cache : caches) {
            cache.mkdirs();
            Files.write(new File(cache, "cached.bin").toPath(), new byte[4096]);
        }
        long before = size(caches);
        SettingsActivity settings = openSettings(main);
        click(settings, R.id.clear_cache);
        // Clearing runs off the click, so the test waits first for the confirmation toast and then
        // for the folders to reach zero bytes.
        waitFor("the cache cleared", () -> settings.getString(R.string.cache_cleared).equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the cache folders emptied", () -> size(caches) == 0);
        assertTrue(before >= 5 * 4096);
        // objectbox2 is not in the list and must still exist as a directory after clearing.
        assertTrue(new File(app().getFilesDir(), "objectbox2").isDirectory());
    }

    @Test
    public void aboutAndThePrivacyGuide() {
        SettingsActivity settings = openSettings(signUp("+44", "7700924061", "Ada"));
        click(settings, R.id.settings_about);
        AboutActivity about = follow(AboutActivity.class);
        // The version label is the version string resource, a space, then the app's version name.
        assertEquals(about.getString(R.string.version) + " 2.0.2", about.appVersion.getText().toString());
        // The settings screen is clicked again after the about screen opened; its click handlers
        // still start the next screen.
        click(settings, R.id.privacy_setting);
        PrivacyGuideActivity privacy = follow(PrivacyGuideActivity.class);
        click(privacy, R.id.privacy_blacklist);
        assertEquals(BlacklistActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendFeedbackByMail() {
        MainActivity main = signUp("+44", "7700924071", "Ada");
        click(main, R.id.me);
        click(main, R.id.feedback);
        // Feedback is sent through a chooser whose EXTRA_INTENT wraps a SENDTO mail intent with a
        // fixed address and subject.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@site.example", mail.getDataString());
        assertEquals("Feedback from android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void browseAWebPageInTheApp() throws Exception {
        MainActivity main = signUp("+44", "7700924081", "Ada");
        String me = DataCenter.getInstance().getUser().getUser_id();
        WebActivity web = openRewards(main);
        // The rewards row loads the ad page, so its URL ends with the video ad path.
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(url.endsWith("/misc/video_ad.html"));
        // the WebView reports the page's title as it loads it
        String title = fetch(url).replaceAll("(?s).*<title>(.*?)</title>.*", "$1");
        // Robolectric's WebView loads nothing, so the title callback is called by hand with the
        // real page's title.
        shadowOf(web.webView).getWebChromeClient().onReceivedTitle(web.webView, title);
        assertEquals(title, web.toolbarTitle.getText().toString());

        // Each more() call opens a new bottom sheet, because choosing an item closes the one
        // before it.
        more(web).refresh.performClick();
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());
        more(web).shareToChat.performClick();
        // Sharing to a chat passes the page's URL and its title as extras.
        Intent share = opens(shadowOf(app()).getNextStartedActivity(), ShareActivity.class, "share_url", url);
        assertEquals(title, share.getStringExtra("share_title"));
        more(web).shareToTimeline.performClick();
        opens(shadowOf(app()).getNextStartedActivity(), TimelineRepostActivity.class, "share_title", title);
        more(web).openInBrowser.performClick();
        assertEquals(url, shadowOf(app()).getNextStartedActivity().getDataString());
        more(web).copyUrl.performClick();
        // The copy item puts the page URL as the first item of the primary clip.
        assertEquals(url, app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // the page's prisania:// links
        WebViewClient links = shadowOf(web.webView).getWebViewClient();
        // Saving into public Pictures needs storage permission, so it is granted before the link
        // is followed.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Uri.encode keeps the nested URL's own ? and & inside the url parameter, so the app can
        // read it back whole.
        links.shouldOverrideUrlLoading(web.webView, "prisania://save_image?url=" + Uri.encode(server.baseUrl() + "/v1/user/qrcode"));
        waitFor("the image saved", () -> web.getString(R.string.have_saved).equals(ShadowToast.getTextOfLatestToast()));
        // The image is saved under Pictures/prisania, and exactly one file is expected there.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "prisania").listFiles();
        assertEquals(1, saved.length);
        // ISO-8859-1 turns each byte into one char, so the first four bytes can be compared with
        // the start of the PNG signature.
        assertEquals("\u0089PNG", new String(Files.readAllBytes(saved[0].toPath()), 0, 4, "ISO-8859-1"));
        links.shouldOverrideUrlLoading(web.webView, "prisania://user_info?user_id=" + me);
        opens(shadowOf(app()).getNextStartedActivity(), UserInfoActivity.class, "uid", me);
        links.shouldOverrideUrlLoading(web.webView, "prisania://notification_setting");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        // The %20 in the link is decoded, so the shared text contains a real space.
        links.shouldOverrideUrlLoading(web.webView, "prisania://share_text?text=Join%20me");
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals("Join me", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // the page's file input: the chooser's pick goes back to the page
        Uri[][] chosen = new Uri[1][];
        // The callback writes into a one-slot array because a lambda cannot assign to a local
        // variable.
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, uris -> chosen[0] = uris, new ImageChooser());
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.fromFile(saved[0]);
        // The pick result is delivered to the web screen, which passes the chosen URI on to the
        // page's callback.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, chosen[0][0]);

        // The close_window link finishes the web screen, which ends this test.
        links.shouldOverrideUrlLoading(web.webView, "prisania://close_window");
        assertTrue(web.isFinishing());
    }

    @Test
    public void watchARewardedVideoAd() throws Exception {
        WebActivity web = openRewards(signUp("+44", "7700924091", "Ada"));
        // The page's script names show_video_ad as the SDK call its Watch button makes.
        assertTrue(fetch(shadowOf(web.webView).getLastLoadedUrl()).contains("sdkname:'show_video_ad'"));
        // the page's Watch button calls the app through the bridge, as its script does
        Object bridge = shadowOf(web.webView).getJavascriptInterface("_dsbridge");
        // The bridge's class is looked up by reflection, so setAccessible is used in case that
        // class is not public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The payload names show_video_ad with empty args, and _dscbstub names the page function
        // the app must call back, here adDone.
        call.invoke(bridge, "invoke", "{\"data\":{\"sdkname\":\"show_video_ad\",\"args\":\"{}\"},\"_dscbstub\":\"adDone\"}");
        // AdMob gives up on the main looper's clock
        waitFor("the ad's answer to the page", () -> advanced() && String.valueOf(shadowOf(web.webView).getLastEvaluatedJavascript()).contains("adDone("));
        // AdMob serves no ad here: the code's failure path answers the page and tells the user
        assertTrue(shadowOf(web.webView).getLastEvaluatedJavascript().contains("failure"));
        String toast = ShadowToast.getTextOfLatestToast();
        // Either failure toast is accepted, depending on which failure path the ad library took.
        assertTrue(toast, web.getString(R.string.load_video_ad_failed).equals(toast) || web.getString(R.string.watch_ads_err3).equals(toast));
    }

    @Test
    public void fixNotificationsFromTheChatTabsBanner() {
        // a device with the app's notifications off: the app's start shows the banner
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // The static flag the main screen reads is set from the now-disabled notification state
        // before sign-up builds that screen.
        PrisaniaApplication.showNotifyHelpBanner = !NotificationManagerCompat.from(app()).areNotificationsEnabled();
        MainActivity main = signUp("+44", "7700924101", "Ada");
        View banner = main.findViewById(R.id.notification_help_banner);
        // The banner starts hidden and only appears once five seconds of main looper time have
        // passed.
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(main.getString(R.string.go_settings), ((TextView) main.findViewById(R.id.notification_help_text1)).getText().toString());
        click(main, R.id.notification_help_text1);
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings intent names the app's own package, so the system opens this app's
        // notification page.
        assertEquals(app().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // the user turns them on and comes back
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        // Notifications are on when the result comes back, so the banner hides again.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(View.GONE, banner.getVisibility());

        // closed, it stays closed on the next start
        banner.setVisibility(View.VISIBLE);
        click(main, R.id.notification_help_close);
        assertEquals(View.GONE, banner.getVisibility());
        // Closing stores false under showNotifyHelpBanner; a new main screen reads it and keeps
        // the banner hidden even after five seconds.
        assertFalse(SharedPreferencesUtils.getBoolean("showNotifyHelpBanner", true));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, again.findViewById(R.id.notification_help_banner).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewTextAndPdf() throws Exception {
        MainActivity main = signUp("+44", "7700924111", "Ada");
        // A scan of plain text yields the text screen's intent, which is launched here to check
        // its title and body.
        TextActivity text = Robolectric.buildActivity(TextActivity.class, scan(main, "Meet at noon")).setup().get();
        assertEquals(text.getString(R.string.text_scan_result), text.toolbarTitle.getText().toString());
        assertEquals("Meet at noon", text.text.getText().toString());

        // a PDF received in a chat: its viewer pages through it and jumps to a page
        File file = new File(app().getCacheDir(), "menu.pdf");
        // pdf(3) gives three blank pages, so the viewer starts at "1 / 3"; page numbers shown to
        // the user start at one.
        Files.write(file.toPath(), pdf(3));
        Intent open = new Intent(app(), PdfViewerActivity.class).setData(Uri.fromFile(file)).putExtra("pdf_name", "menu.pdf");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, open).setup().get();
        assertEquals("menu.pdf", viewer.toolbarTitle.getText().toString());
        assertEquals("1 / 3", viewer.page.getText().toString());
        // Tapping the page label opens the page input dialog; entering 3 and confirming jumps to
        // the last page.
        click(viewer, R.id.page);
        PdfPageInputDialog input = shown(viewer, PdfPageInputDialog.class);
        ((TextView) input.getView().findViewById(R.id.input)).setText("3");
        input.getView().findViewById(R.id.confirm).performClick();
        // The jump is posted to the main looper, so it is idled before the label is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 / 3", viewer.page.getText().toString());
    }

    @Test
    public void shareTextFromAnotherAppIntoAChat() {
        String me = server.addUser("+447700924121", null, "Ada");
        String bob = server.addUser("+447700924122", null, "Bob");
        // The two accounts are made friends so the other user appears on the share screen's
        // friends tab.
        server.state().makeFriends(me, bob);
        MainActivity main = signIn("+44", "7700924121");
        click(main, R.id.contact);
        // The other user's frames are collected before sending; the list is polled later until the
        // message arrives.
        List<String> bobsFrames = framesOf(sidOf("+447700924122"));
        Intent send = new Intent(app(), ShareActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this");
        // An ACTION_SEND text intent from outside, delivered the way another app would send it.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        View confirm = confirmToBob(share);
        assertEquals("Bob", ((TextView) confirm.findViewById(R.id.target_name)).getText().toString());
        assertEquals("Look at this", ((TextView) confirm.findViewById(R.id.confirm_text)).getText().toString());
        confirm.findViewById(R.id.send).performClick();
        // The share counts as sent once the success dialog shows; the frame check then confirms
        // delivery on the server.
        waitFor("the share sent", () -> shown(share, SuccessDialog.class) != null);
        waitFor("Bob's message", () -> bobsFrames.stream().anyMatch(f -> f.contains("Look at this")));
    }

    @Test
    public void shareAFileFromAnotherAppIntoAChat() throws Exception {
        String me = server.addUser("+447700924131", null, "Ada");
        String bob = server.addUser("+447700924132", null, "Bob");
        server.state().makeFriends(me, bob);
        MainActivity main = signIn("+44", "7700924131");
        click(main, R.id.contact);
        List<String> bobsFrames = framesOf(sidOf("+447700924132"));
        // a file:// stream has no provider to name it, so its path does
        File file = new File(app().getCacheDir(), "report.pdf");
        Files.write(file.toPath(), pdf(1));
        Intent send = new Intent(app(), ShareActivity.class).setAction(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        confirmToBob(share).findViewById(R.id.send).performClick();
        waitFor("Bob's file", () -> bobsFrames.stream().anyMatch(f -> f.contains("report.pdf")));
    }

    @Test
    public void sharingWhileSignedOutGoesToTheSplash() {
        // No one is signed in here, so the share screen starts the splash screen and finishes
        // itself.
        Intent send = new Intent(app(), ShareActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    // ---- helpers ----

    /** Picks Bob, the only friend, on the share screen's friends tab; returns the send confirmation's view. */
    private static View confirmToBob(ShareActivity share) {
        // The friends tab loads its list in the background, so the helper waits until the friend's
        // name is shown.
        click(share, R.id.friends);
        ViewGroup contacts = shown(share, ContactsFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("the contacts", () -> text(contacts).contains("Bob"));
        // The first row is the only friend; after idling, the send confirmation dialog is shown.
        contacts.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(share, SendConfirmDialog.class).getView();
    }

    /** A PDF of the given number of blank 200 x 300 pages. */
    static byte[] pdf(int pages) {
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(3 + i).append(" 0 R ");
        java.util.List<String> objects = new java.util.ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // The xref table has one entry per object plus entry 0, the free head; for 3 pages that is
        // "0 6".
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            // Each object's offset is recorded before the object is appended, zero-padded to ten
            // digits; ASCII makes char counts equal byte offsets.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        // startxref must point at the xref table, which starts right after the last object.
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** Me ▸ the rewarded row (the config's video_ad): the ad page. */
    private static WebActivity openRewards(MainActivity main) {
        click(main, R.id.me);
        // The rewarded row becomes visible only after the config providing video_ad has loaded.
        waitFor("the rewarded row", () -> main.findViewById(R.id.rewarded_ads).getVisibility() == View.VISIBLE);
        click(main, R.id.rewarded_ads);
        return follow(WebActivity.class);
    }

    /** The web page's more button: its bottom sheet. */
    private static MoreBottomDialog more(WebActivity web) {
        click(web, R.id.toolbar_more);
        return shown(web, MoreBottomDialog.class);
    }

    /** Moves the host's clock on by a second (the ad library's timers run on it); true. */
    private static boolean advanced() {
        // It always returns true, so it can lead an && inside a waitFor condition and move the
        // clock on each poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return true;
    }

    /** What the stand-in answers to a plain GET of the URL. */
    private static String fetch(String url) throws IOException {
        // try-with-resources closes the response after its body is read as a string.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** What a page's {@code <input type=file accept=image/*>} hands the app. */
    private static final class ImageChooser extends WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN means a single existing file; no capture, title or filename hint is given.
         */
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        /**
         * The GET_CONTENT intent for images that the app can start for the pick; the test checks
         * that action on the intent that was started.
         */
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE); }
    }

    /** Chat ▸ + ▸ Scan ▸ Album: picks a picture of a QR code of the text, as the gallery returns it; returns what the scan opens. */
    private static Intent scan(MainActivity main, String text) throws Exception {
        // Scan sits in the chat tab's + popup; inside the scanner, the toolbar's more button opens
        // the album pick.
        click(main, R.id.chat_more);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.scan).performClick();
        ZBarActivity zbar = follow(ZBarActivity.class);
        click(zbar, R.id.toolbar_more);
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // ZXing encodes the text into a 300 × 300 module matrix, and each set module is painted
        // black, the rest white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        }
        File picture = new File(app().getCacheDir(), "qr.png");
        // The picture is written as a PNG and returned as the gallery's answer to the pick intent.
        ImageIO.write(image, "png", picture);
        shadowOf(zbar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // peekNextStartedActivity leaves the queue untouched while waiting; getNextStartedActivity
        // then takes the intent the scan started.
        waitFor("the scanned link opened", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Asserts the intent starts the screen with the extra (when named); returns it. */
    private static Intent opens(Intent intent, Class<? extends Activity> screen, String extra, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null extra skips the extra check, for screens identified only by their component or
        // data.
        if (extra != null) assertEquals(value, intent.getStringExtra(extra));
        return intent;
    }

    /** The texts shown under root, one a line. */
    private static String text(View root) {
        // A TextView is a leaf that gives its text and a newline; other views give their
        // children's texts in order, and anything else gives "".
        if (root instanceof TextView) return ((TextView) root).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) sb.append(text(((ViewGroup) root).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Me ▸ Settings. */
    private static SettingsActivity openSettings(MainActivity main) {
        click(main, R.id.me);
        click(main, R.id.settings);
        return follow(SettingsActivity.class);
    }

    /** The bytes of the files under each folder. */
    private static long size(File... files) {
        long size = 0;
        for (File f : files) {
            File[] children = f.listFiles();
            // Folders add up their children recursively, while files add their length; for
            // example, one folder holding a 4096-byte file counts 4096.
            size += children != null ? size(children) : f.length();
        }
        return size;
    }

    private static void copy(String text) {
        // The clip's label is empty; the app reads only the clip's text.
        app().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** Lets the main screen's clipboard check run (two seconds after it starts) and returns the promotion it offers. */
    private static PromotionDialog promotionShown(MainActivity main, int lookups) {
        // Two seconds let the delayed clipboard check run; the wait then needs both the expected
        // lookup count and the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the promotion dialog", () -> server.calls(SHORT_CODE) == lookups && shown(main, PromotionDialog.class) != null);
        return shown(main, PromotionDialog.class);
    }
}
