package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.prisania.prisania.common.TextActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.me.SettingsActivity;
import com.prisania.prisania.main.promotion.PromotionDialog;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.otc.OTCMainActivity;
import com.prisania.prisania.user.blacklist.BlacklistActivity;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.user.privacy.PrivacyGuideActivity;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import javax.imageio.ImageIO;

/** Links, promotions, language, cache, about, feedback, web pages, sharing, ads and viewers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest extends AppDriver {

    private static final String SHORT_CODE = "GET /v1/short_code/get";
    /** The code the open_debug link must carry (ActivityAction's). */
    private static final String DEBUG_CODE = "-.-.%20---%20..%20-.%20-.-.%20....%20.-%20-";

    @Test
    public void redeemAPromotionCodeCopiedToTheClipboardOnlyOnce() {
        String bob = signInElsewhere("+447700924002", "Bob");
        JsonObject packet = call(bob, "POST", "/v1/vhongbao/create", "coin", "usdt", "amount_threshold", "10").getAsJsonObject("data");
        MainActivity main = signUp("+44", "7700924001", "Ada");
        int lookups = server.calls(SHORT_CODE);
        copy("Help me open my red packet ¤" + packet.get("code").getAsString() + "¤ in the app");
        PromotionDialog dialog = promotionShown(main, lookups + 1);
        assertEquals(main.getString(R.string.share_from_user, "Bob"), dialog.promotionFrom.getText().toString());
        dialog.viewDetails.performClick();
        WebActivity web = follow(WebActivity.class);
        assertEquals(packet.get("url").getAsString(), shadowOf(web.webView).getLastLoadedUrl());

        // the app starts again with the same clip: the code is not looked up or offered again
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(lookups + 1, server.calls(SHORT_CODE));
        assertNull(shown(again, PromotionDialog.class));
    }

    @Test
    public void aPromotionCodeTheStandInDoesNotKnowOrOnesOwnIsNotOffered() {
        MainActivity main = signUp("+44", "7700924011", "Ada");
        int lookups = server.calls(SHORT_CODE);
        copy("¤Unknown42¤");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the unknown code looked up", () -> server.calls(SHORT_CODE) == lookups + 1);
        String mine = call(DataCenter.getInstance().getSid(), "POST", "/v1/vhongbao/create", "coin", "usdt", "amount_threshold", "5")
                .getAsJsonObject("data").get("code").getAsString();
        copy("¤" + mine + "¤");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the own code looked up", () -> server.calls(SHORT_CODE) == lookups + 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(main, PromotionDialog.class));
        assertNull(shown(again, PromotionDialog.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followInAppLinksScannedFromQrCodes() throws Exception {
        MainActivity main = signUp("+44", "7700924021", "Ada");
        String me = DataCenter.getInstance().getUser().getUser_id();
        String web = server.baseUrl();
        opens(scan(main, web + "/v1/download/user?user_id=" + me), UserInfoActivity.class, "uid", me);
        opens(scan(main, web + "/trans_to_user?user_id=" + me), TransferActivity.class, "uid", me);
        opens(scan(main, web + "/group_qrcode?unique_id=g1"), GroupInfo2Activity.class, "uid", "g1");
        Intent page = opens(scan(main, web + "/misc/video_ad.html"), WebActivity.class, null, null);
        assertEquals(web + "/misc/video_ad.html", page.getDataString());
        opens(scan(main, "prisania://user_info?user_id=" + me), UserInfoActivity.class, "uid", me);
        opens(scan(main, "prisania://group_info?group_id=g1"), GroupInfo2Activity.class, "uid", "g1");
        opens(scan(main, "prisania://circle_info?circle_id=c1&user_id=" + me), CircleJoinInfoActivity.class, "circle_id", "c1");
        opens(scan(main, "prisania://ootc/order?order_no=o1"), OTCMainActivity.class, "order_no", "o1");
        opens(scan(main, "prisania://blog_info?blog_id=b1"), BlogHomepageActivity.class, "blog_id", "b1");
        opens(scan(main, "prisania://transfer_in?transfer_id=t1"), TransferInfoActivity.class, "transfer_id", "t1");
        Intent debug = opens(scan(main, "prisania://open_debug?prisania=" + DEBUG_CODE), DebugActivity.class, null, null);
        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
        assertTrue(text(screen.findViewById(android.R.id.content)).contains("user id: " + me));
        opens(scan(main, "Meet at noon"), TextActivity.class, "text", "Meet at noon");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOpenDebugLinkWithAnotherCodeOrAnUnknownHostShowsAsText() throws Exception {
        MainActivity main = signUp("+44", "7700924031", "Ada");
        String wrong = "prisania://open_debug?prisania=-.-.";
        opens(scan(main, wrong), TextActivity.class, "text", wrong);
        opens(scan(main, "prisania://nowhere?x=1"), TextActivity.class, "text", "prisania://nowhere?x=1");
    }

    @Test
    public void switchTheAppsLanguage() {
        MainActivity main = signUp("+44", "7700924041", "Ada");
        click(main, R.id.me);
        click(main, R.id.settings_language);
        Intent choose = shadowOf(app()).getNextStartedActivity();
        LanguageSwitchActivity language = Robolectric.buildActivity(LanguageSwitchActivity.class, choose).setup().get();
        assertEquals(View.VISIBLE, language.langEnSelected.getVisibility());
        click(language, R.id.lang_jp);
        click(language, R.id.toolbar_text);
        assertTrue(language.isFinishing());
        assertEquals("ja_JP", SharedPreferencesUtils.getString("app_language"));
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Activity recreated = ((PrisaniaApplication) app()).getTopActivity();
        assertTrue(recreated instanceof MainActivity && recreated != main);
        assertEquals(Locale.JAPAN, recreated.getResources().getConfiguration().getLocales().get(0));
        assertEquals("Ada", ((TextView) recreated.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void clearTheCache() throws Exception {
        MainActivity main = signUp("+44", "7700924051", "Ada");
        File[] caches = {new File(app().getCacheDir(), "image_cache"), new File(app().getFilesDir(), "objectbox"),
                new File(app().getFilesDir(), "objectbox1"), StorageUtils.getExternalImageCacheDir(), StorageUtils.getExternalFileCacheDir()};
        for (File cache : caches) {
            cache.mkdirs();
            Files.write(new File(cache, "cached.bin").toPath(), new byte[4096]);
        }
        long before = size(caches);
        SettingsActivity settings = openSettings(main);
        click(settings, R.id.clear_cache);
        waitFor("the cache cleared", () -> settings.getString(R.string.cache_cleared).equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the cache folders emptied", () -> size(caches) == 0);
        assertTrue(before >= 5 * 4096);
        assertTrue(new File(app().getFilesDir(), "objectbox2").isDirectory());
    }

    @Test
    public void aboutAndThePrivacyGuide() {
        SettingsActivity settings = openSettings(signUp("+44", "7700924061", "Ada"));
        click(settings, R.id.settings_about);
        AboutActivity about = follow(AboutActivity.class);
        assertEquals(about.getString(R.string.version) + " 2.0.2", about.appVersion.getText().toString());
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
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@site.example", mail.getDataString());
        assertEquals("Feedback from android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // ---- helpers ----

    /** Chat ▸ + ▸ Scan ▸ Album: picks a picture of a QR code of the text, as the gallery returns it; returns what the scan opens. */
    private static Intent scan(MainActivity main, String text) throws Exception {
        click(main, R.id.chat_more);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.scan).performClick();
        ZBarActivity zbar = follow(ZBarActivity.class);
        click(zbar, R.id.toolbar_more);
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        }
        File picture = new File(app().getCacheDir(), "qr.png");
        ImageIO.write(image, "png", picture);
        shadowOf(zbar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("the scanned link opened", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Asserts the intent starts the screen with the extra (when named); returns it. */
    private static Intent opens(Intent intent, Class<? extends Activity> screen, String extra, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (extra != null) assertEquals(value, intent.getStringExtra(extra));
        return intent;
    }

    /** The texts shown under root, one a line. */
    private static String text(View root) {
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
            size += children != null ? size(children) : f.length();
        }
        return size;
    }

    private static void copy(String text) {
        app().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** Lets the main screen's clipboard check run (two seconds after it starts) and returns the promotion it offers. */
    private static PromotionDialog promotionShown(MainActivity main, int lookups) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the promotion dialog", () -> server.calls(SHORT_CODE) == lookups && shown(main, PromotionDialog.class) != null);
        return shown(main, PromotionDialog.class);
    }
}
