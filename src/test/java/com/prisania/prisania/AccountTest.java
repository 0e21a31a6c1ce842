/*
 * Drives account and profile flows end to end under Robolectric: each test signs up a fresh user
 * with its own number through the inherited helpers, works the screens by clicking, typing and
 * following started activities, and then checks both the views and the server's recorded State.
 * What the app expects from outside programs is played by the private helpers below: a gallery or
 * camera answering a started intent, a web client asking to sign in, a WebView fetching its page,
 * and a geocoder. Pictures are drawn with ImageIO, QR codes with ZXing, and HTTP requests go
 * through OkHttp.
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
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prisania.prisania.common.Decoder;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.chat.WebIMActivity;
import com.prisania.prisania.main.contact.qrcode.QRCodeActivity;
import com.prisania.prisania.main.contact.qrcode.QRCodeBottomDialog;
import com.prisania.prisania.main.me.UserStatusDialog;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.otc.OTCMainActivity;
import com.prisania.prisania.user.info.UserBgBottomDialog;
import com.prisania.prisania.user.info.UserInfoActivity;
import com.prisania.prisania.user.profile.AvatarActivity;
import com.prisania.prisania.user.profile.LocationActivity;
import com.prisania.prisania.user.profile.NameActivity;
import com.prisania.prisania.user.profile.PrisaniaIDActivity;
import com.prisania.prisania.user.profile.ProfileActivity;
import com.prisania.prisania.user.profile.SexActivity;
import com.prisania.prisania.view.StyleBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.State;

/** The main screen's start and what a user does with the account and profile, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppDriver {

    /**
     * One OkHttp client serves both as the web client and as the WebView's page fetch.
     */
    private static final OkHttpClient BROWSER = new OkHttpClient();

    @Test
    public void mainScreenStartsCleanAndDiscoveryOpensTheStandInsLinks() {
        MainActivity main = signUp("+44", "7700900100", "Alonzo");
        // Both calls are made by tabs starting up; waiting for them keeps the clicks below from
        // running before those requests.
        waitFor("the tabs' start-up calls answered", () -> server.calls("GET /v3/explore/link/list") > 0
                && server.calls("GET /v2/mood/notification/count") > 0);
        click(main, R.id.discovery);
        waitFor("the stand-in's links", () -> withText(main.discoveryFragment.getView(), "OTC") != null);
        tap(main.discoveryFragment.getView(), "OTC");
        // getNextStartedActivity takes the intent off the queue, so this checks exactly what the
        // OTC link started.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(OTCMainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void webLoginByScanningTheWebClientsQrCode() throws Exception {
        MainActivity main = signUp("+44", "7700900102", "Barbara");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        // Waits until the server counts an open socket for this user before the web client asks to
        // sign in.
        waitFor("the IM socket", () -> server.openSockets(userId) > 0);
        // Without a user id the web client gets a plain login request; its url is what the QR
        // picture encodes.
        String url = webClient(null).get("url").getAsString();
        WebActivity web = scan(main, qrPicture(url));
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        // 200 means the server accepted the page request carrying the headers and cookies the app
        // gave the WebView.
        assertEquals(200, load(web));
        waitFor("the web-login banner", () -> main.findViewById(R.id.banner_web_login).getVisibility() == View.VISIBLE);
        // Only sessions whose os is "web" are counted, so this is exactly one web session for the
        // user.
        assertEquals(1, webSessions(userId));
    }

    @Test
    public void qrLoginPageIsRefusedWithoutAllowLogin() throws Exception {
        MainActivity main = signUp("+44", "7700900103", "Claude");
        // The extra is read with true as its default, so assertFalse passes only if the app
        // explicitly set allow_login to false.
        WebActivity web = scan(main, qrPicture("https://web.prisania.im/misc/qrlogin.html?token=0123"));
        assertFalse(web.getIntent().getBooleanExtra("allow_login", true));
        assertEquals("not allow", ShadowToast.getTextOfLatestToast());
        // A null last URL means the WebView was never told to load anything.
        assertNull(shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void autoLoginThenSeeAndEndTheWebSession() throws Exception {
        MainActivity main = signUp("+44", "7700900104", "Dorothy");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        waitFor("the IM socket", () -> server.openSockets(userId) > 0);
        View banner = main.findViewById(R.id.banner_web_login);
        // The banner must start hidden, so its later appearance comes from the auto-login.
        assertEquals(View.GONE, banner.getVisibility());
        // With a user id the request is an auto-login, so the app opens the page by itself and the
        // test only waits for that start.
        String url = webClient(userId).get("url").getAsString();
        waitFor("the auto-login page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        WebActivity web = follow(WebActivity.class);
        // Here the default is false, so this passes only if the app explicitly allowed login.
        assertTrue(web.getIntent().getBooleanExtra("allow_login", false));
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(200, load(web));
        waitFor("the web-login banner", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals(1, webSessions(userId));

        banner.performClick();
        WebIMActivity webIm = follow(WebIMActivity.class);
        click(webIm, R.id.web_logout);
        StyleBottomDialog confirm = shown(webIm, StyleBottomDialog.class);
        // Taps the confirmation entry by its text in the bottom dialog.
        tap(confirm.getView(), webIm.getString(R.string.web_im_logou_confirm));
        waitFor("the web session ended", webIm::isFinishing);
        // Ending from the app drops the count back to 0 before the banner is checked.
        assertEquals(0, webSessions(userId));
        waitFor("the banner hidden", () -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void changeAvatar() throws IOException {
        MainActivity main = signUp("+44", "7700900105", "Edsger");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        ProfileActivity profile = openProfile(main);
        click(profile, R.id.profile_avatar);
        AvatarActivity avatar = follow(AvatarActivity.class);
        // The camera permission is granted before the tap that needs it.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(avatar, R.id.avatar_camera);
        // A 640 by 480 photo is not square, so a square upload proves the crop step was applied.
        shoot(avatar, picture(640, 480));
        crop(avatar);
        click(avatar, R.id.toolbar_done);
        waitFor("the avatar saved", avatar::isFinishing);
        String url = server.state().user(userId).avatar_url;
        BufferedImage square = uploaded(url);
        assertEquals(square.getWidth(), square.getHeight());
        assertEquals(url, DataCenter.getInstance().getUser().getAvatar_url());
        // Result codes are not passed between these activities automatically, so the profile's
        // result is handed on to the main screen by hand.
        shadowOf(profile).receiveResult(new Intent(profile, AvatarActivity.class), Activity.RESULT_OK, null);
        shadowOf(main).receiveResult(new Intent(main, ProfileActivity.class), shadowOf(profile).getResultCode(), null);
        // The Me tab's avatar must now be loading the uploaded URL.
        assertTrue(main.meFragment.userAvatar.getController().toString().contains(url));
    }

    /**
     * DeviceGeocoder replaces Geocoder for this test, so the location screen always resolves to
     * one known place.
     */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void editNameSexLocationAndPrisaniaId() {
        MainActivity main = signUp("+44", "7700900106", "Frances");
        State.User stored = server.state().user(DataCenter.getInstance().getUser().getUser_id());
        ProfileActivity profile = openProfile(main);
        // A new user has no location, so the row starts as an empty string.
        assertEquals("a new user's location is unset", "", profile.userLocation.getText().toString());

        click(profile, R.id.profile_name);
        NameActivity name = follow(NameActivity.class);
        type(name, R.id.edit_input, "Frances Allen");
        click(name, R.id.toolbar_text);
        finishInto(profile, name);
        assertEquals("Frances Allen", profile.userName.getText().toString());

        click(profile, R.id.profile_sex);
        SexActivity sex = follow(SexActivity.class);
        click(sex, R.id.profile_female);
        click(sex, R.id.toolbar_text);
        confirm();
        finishInto(profile, sex);
        assertEquals(profile.getString(R.string.female), profile.userSex.getText().toString());
        click(profile, R.id.profile_sex);
        // Sex can be set once, so a second tap on its row must start no activity.
        assertNull("sex is set once", shadowOf(app()).getNextStartedActivity());

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Enables the network provider and gives it a last known fix for the location screen to
        // resolve.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(52.2053);
        here.setLongitude(0.1218);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        click(profile, R.id.profile_location);
        LocationActivity location = follow(LocationActivity.class);
        // The country and city names appear joined with no separator, which is the text the wait
        // expects.
        waitFor("the address", () -> "United KingdomCambridge".equals(location.profileLocation.getText().toString()));
        click(location, R.id.toolbar_text);
        finishInto(profile, location);

        click(profile, R.id.profile_prisania_id);
        PrisaniaIDActivity id = follow(PrisaniaIDActivity.class);
        // an empty ID sends nothing and leaves the field empty, so the hint can't be sent as the ID
        click(id, R.id.toolbar_text);
        confirm();
        assertEquals("", id.editInput.getText().toString());
        type(id, R.id.edit_input, "frances");
        click(id, R.id.toolbar_text);
        confirm();
        finishInto(profile, id);
        assertEquals("frances", profile.userPrisaniaId.getText().toString());

        // stored was fetched before any edit; these assertions expect the server to have written
        // every change into that same State.User.
        assertEquals("Frances Allen", stored.name);
        assertEquals("female", stored.sex);
        assertEquals("United Kingdom", stored.country);
        assertEquals("Cambridge", stored.city);
        assertEquals("frances", stored.unique_id);
    }

    @Test
    public void emptyNameIsRefused() {
        MainActivity main = signUp("+44", "7700900107", "Grace");
        ProfileActivity profile = openProfile(main);
        click(profile, R.id.profile_name);
        NameActivity name = follow(NameActivity.class);
        // Counting update calls before and after shows the empty name sent no request.
        int updates = server.calls("POST /v1/user/update");
        type(name, R.id.edit_input, "");
        click(name, R.id.toolbar_text);
        // The refusal is shown as the input's error, using the name hint as its text.
        assertEquals(name.getString(R.string.hint_input_name), name.editInput.getError().toString());
        assertEquals(updates, server.calls("POST /v1/user/update"));
        assertEquals("Grace", server.state().user(DataCenter.getInstance().getUser().getUser_id()).name);
    }

    @Test
    public void secondChangeOfPrisaniaIdOrSexIsRefused() {
        MainActivity main = signUp("+44", "7700900108", "Hedy");
        State.User stored = server.state().user(DataCenter.getInstance().getUser().getUser_id());
        click(main, R.id.me);
        // The first ID is set from the Me tab's row, not from the profile screen.
        click(main, R.id.user_prisania_id);
        PrisaniaIDActivity first = follow(PrisaniaIDActivity.class);
        type(first, R.id.edit_input, "hedy");
        click(first, R.id.toolbar_text);
        confirm();
        waitFor("the ID set", first::isFinishing);
        // the Me tab's and the profile's ID rows no longer open the editor
        click(main, R.id.user_prisania_id);
        ProfileActivity profile = openProfile(main);
        click(profile, R.id.profile_prisania_id);
        // A null next intent means the profile's ID row started nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // an editor left open elsewhere is refused by the stand-in
        PrisaniaIDActivity second = Robolectric.buildActivity(PrisaniaIDActivity.class).setup().get();
        type(second, R.id.edit_input, "hedy2");
        click(second, R.id.toolbar_text);
        confirm();
        waitFor("the refusal", () -> "the Prisania ID can be set only once".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second attempt leaves the first ID in place.
        assertEquals("hedy", stored.unique_id);

        click(profile, R.id.profile_sex);
        SexActivity sex = follow(SexActivity.class);
        click(sex, R.id.profile_male);
        click(sex, R.id.toolbar_text);
        confirm();
        waitFor("the sex set", sex::isFinishing);
        // A second sex editor is built directly, in the same way as the second ID editor above.
        SexActivity secondSex = Robolectric.buildActivity(SexActivity.class).setup().get();
        click(secondSex, R.id.profile_female);
        click(secondSex, R.id.toolbar_text);
        confirm();
        waitFor("the refusal", () -> "sex can be set only once".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("male", stored.sex);
    }

    @Test
    public void setOnlineOrOffline() {
        MainActivity main = signUp("+44", "7700900109", "Ivan");
        State.User stored = server.state().user(DataCenter.getInstance().getUser().getUser_id());
        click(main, R.id.me);
        click(main, R.id.user_avatar);
        // Clicks the dialog's offline button through its view.
        shown(main, UserStatusDialog.class).getView().findViewById(R.id.set_offline).performClick();
        // The dialog closing marks the change as done.
        waitFor("offline", () -> shown(main, UserStatusDialog.class) == null);
        assertEquals("invisible", stored.online_status);
        // Checks which drawable the status dot was created from.
        assertEquals(R.drawable.user_offline_dot_2, shadowOf(main.meFragment.userStatus.getBackground()).getCreatedFromResId());
        click(main, R.id.user_avatar);
        shown(main, UserStatusDialog.class).getView().findViewById(R.id.set_online).performClick();
        waitFor("online", () -> "online".equals(stored.online_status));
    }

    @Test
    public void changeProfileCover() throws IOException {
        MainActivity main = signUp("+44", "7700900110", "Jean");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        click(main, R.id.me);
        click(main, R.id.my_timeline);
        UserInfoActivity info = follow(UserInfoActivity.class);
        // Waits until the header view exists before clicking it.
        waitFor("the header", () -> info.findViewById(R.id.user_bg) != null);
        info.findViewById(R.id.user_bg).performClick();
        // Runs pending main-thread work so the bottom dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        shown(info, UserBgBottomDialog.class).getView().findViewById(R.id.user_bg_gallery).performClick();
        pick(info, picture(600, 600));
        crop(info);
        waitFor("the cover saved", () -> ShadowToast.showedToast(info.getString(R.string.set_user_bg_success)));
        String url = server.state().user(userId).background_url;
        BufferedImage cover = uploaded(url);
        // width*3 == height*4 holds only for a 4:3 width-to-height ratio, e.g. 800 by 600 gives
        // 2400 on both sides; the source was square, so the crop changed its shape.
        assertEquals(cover.getWidth() * 3, cover.getHeight() * 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SimpleDraweeView) info.findViewById(R.id.user_bg)).getController().toString().contains(url));
    }

    @Test
    public void showShareAndSaveMyQrCode() {
        MainActivity main = signUp("+44", "7700900111", "Kurt");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        ProfileActivity profile = openProfile(main);
        click(profile, R.id.profile_qrcode);
        QRCodeActivity qr = follow(QRCodeActivity.class);
        // Waits for both the bitmap and the saved file, whose name must end in _myqrcode.png.
        waitFor("the QR code", () -> qr.qrcodeBitmap != null && qr.qrcodeFile.getName().endsWith("_myqrcode.png"));
        // The QR code decodes to the server's download link for this user.
        assertEquals(server.baseUrl() + "/v1/download/user?user_id=" + userId, new Decoder().syncDecodeQRCode(qr.qrcodeBitmap));

        click(qr, R.id.my_qrcode);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        // Sharing goes through a chooser, so the ACTION_SEND intent is carried inside
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through a content URI, not a file URI.
        assertEquals("content", stream.getScheme());

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(qr, R.id.toolbar_more);
        shown(qr, QRCodeBottomDialog.class).getView().findViewById(R.id.save).performClick();
        assertEquals(qr.getString(R.string.qrcode_saved), ShadowToast.getTextOfLatestToast());
        // The saved copy is expected in the public Pictures folder under prisania, named by user
        // id.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "prisania/" + userId + "_myqrcode.png");
        assertTrue(saved.length() > 0);
    }

    /** The device's geocoder, which knows one place. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Answers any coordinates with a single address that carries them back; maxResults is not
         * used.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.UK);
            address.setCountryName("United Kingdom");
            address.setLocality("Cambridge");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /**
     * The profile is reached from the Me tab's user row.
     */
    private static ProfileActivity openProfile(MainActivity main) {
        click(main, R.id.me);
        click(main, R.id.user_info_container);
        return follow(ProfileActivity.class);
    }

    /** Waits for the editor to save and hands its result to the profile screen. */
    private static void finishInto(ProfileActivity profile, Activity editor) {
        waitFor("the change saved", editor::isFinishing);
        // The request names the editor's class, and the editor's own result code and data are
        // delivered to the profile as its answer.
        Intent request = new Intent(profile, editor.getClass());
        shadowOf(profile).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Presses OK on the confirmation dialog shown last. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the work the positive button posts is done before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chat ▸ + ▸ Scan, the picture picked, and the page the code opens. */
    private static WebActivity scan(MainActivity main, File picture) {
        click(main, R.id.chat);
        click(main, R.id.chat_more);
        // Scan is an item in the chat screen's popup window, clicked through its content view.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.scan).performClick();
        ZBarActivity zbar = follow(ZBarActivity.class);
        click(zbar, R.id.toolbar_more);
        // The scanner's picture path is used instead of the camera, answered with the given file.
        pick(zbar, picture);
        waitFor("the scanned link opened", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(WebActivity.class);
    }

    /** The web client asks the stand-in to sign in (for the user, an auto-login); its answer. */
    private static JsonObject webClient(String userId) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // With no user id the form is sent empty, which makes a plain login request.
        if (userId != null) form.add("user_id", userId);
        Request request = new Request.Builder().url(server.baseUrl() + "/v1/web/login/request").post(form.build()).build();
        try (Response response = BROWSER.newCall(request).execute()) {
            // Only the response's "data" object is returned to the caller.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** Fetches the page the WebView was told to load, with the headers and cookies the app gave it, as the WebView would. */
    private static int load(WebActivity web) throws IOException {
        String url = shadowOf(web.webView).getLastLoadedUrl();
        // Sends the cookies CookieManager holds for the URL, as a WebView would.
        Request.Builder request = new Request.Builder().url(url).header("Cookie", CookieManager.getInstance().getCookie(url));
        // Adds every extra header the app passed with its last loadUrl call.
        for (Map.Entry<String, String> h : shadowOf(web.webView).getLastAdditionalHttpHeaders().entrySet()) request.header(h.getKey(), h.getValue());
        try (Response response = BROWSER.newCall(request.build()).execute()) {
            return response.code();
        }
    }

    /** The picture the stand-in serves at its URL for an upload. */
    private static BufferedImage uploaded(String url) throws IOException {
        // An upload URL must sit under the server's /files/ path before its bytes are looked up.
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));
        State.Upload upload = server.state().uploadAt(url);
        return ImageIO.read(new ByteArrayInputStream(upload.bytes));
    }

    private static int webSessions(String userId) {
        int n = 0;
        for (State.Session s : server.state().sessionsOf(userId)) {
            // Only sessions whose os is "web" are counted.
            if ("web".equals(s.os)) n++;
        }
        return n;
    }

    /** A PNG picture of width x height in two colours, as a gallery or camera would hand it over. */
    private static File picture(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            // The left half of the columns gets the first RGB value and the rest the second; for
            // width 640 that is columns 0 to 319.
            for (int x = 0; x < width; x++) image.setRGB(x, y, x < width / 2 ? 0x3366CC : 0xFFCC00);
        }
        return png(image);
    }

    /** A PNG photo of a QR code of the text, drawn with ZXing. */
    private static File qrPicture(String text) throws IOException, WriterException {
        // Encodes the text as a 360 by 360 matrix; set and clear modules get the two RGB values
        // below.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        return png(image);
    }

    private static File png(BufferedImage image) throws IOException {
        // nanoTime keeps each picture's file name distinct within a run.
        File file = new File(app().getExternalCacheDir(), "picked_" + System.nanoTime() + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Answers the picker the activity started with the file, as the gallery would. */
    private static void pick(Activity activity, File file) {
        // Takes the intent the activity last started off the queue, failing at once if there is
        // none.
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no picker started", request);
        // The file's URI goes in the result data, as a gallery returns its pick.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Takes the photo the activity asked the camera for: the picture written to its output URI. */
    private static void shoot(Activity activity, File picture) throws IOException {
        Intent request = shadowOf(app()).getNextStartedActivity();
        // The activity must have started an image-capture intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The photo is written to the output URI the activity supplied, and the result is then
        // sent as RESULT_OK with no data, as a camera does.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            Files.copy(picture.toPath(), out);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }
}
