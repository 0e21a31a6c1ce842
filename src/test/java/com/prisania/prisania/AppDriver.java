package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.chat.ChatMainFragment;
import com.prisania.prisania.main.wallet.WalletTabFragment;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.CCService;
import com.prisania.prisania.model.im.CCWebSocket;
import com.prisania.prisania.splash.SplashActivity;
import com.prisania.prisania.user.profile.NameActivity;
import com.prisania.prisania.user.register.CircleRecommendActivity;
import com.prisania.prisania.user.register.LoginActivity;
import com.prisania.prisania.user.securitysettings.password.PayPasswordActivity;
import com.prisania.prisania.user.securitysettings.SecuritySettingsActivity;
import com.prisania.prisania.wallet.WalletHomeActivity;
import com.prisania.prisania.wallet.coin.CoinDetailsActivity;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import stub.server.StubServer;
import stub.server.State;

/**
 * Drives the app's own screens against the backend stand-in, as a user would: types into the
 * views, clicks them, and follows each started activity. Robolectric creates the Application for
 * each test after the class's stand-in has started, so the app talks to it (prisania.server).
 * Every test class runs in the one sandbox of real (native) graphics, which decodes and draws real
 * pictures: ObjectBox's native library loads in one sandbox's class loader only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppDriver {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        System.setProperty("prisania.server", server.start());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
        System.clearProperty("prisania.server");
    }

    /** A sign-in opens the user's ObjectBox store, whose JVM library exists for x86-64 Linux only. */
    protected static void assumeObjectBox() {
        Assume.assumeTrue("ObjectBox's JVM library (io.objectbox:objectbox-linux) exists for x86-64 Linux only, not "
                + System.getProperty("os.arch"), "amd64".equals(System.getProperty("os.arch")));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds; the app's Rx work runs on io threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the app started last, created and resumed; it must be of the given type. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (type != MainActivity.class) return Robolectric.buildActivity(type, intent).setup().get();
        CCService service = bindIMService();
        T main = Robolectric.buildActivity(type, intent).setup().get();
        service.onBind(new Intent(app(), CCService.class));
        // as a user sees the app online before others write to them
        waitFor("the IM socket", () -> !DataCenter.getInstance().isLogin() || CCWebSocket.getInstance().isConnected());
        return main;
    }

    /**
     * Robolectric runs no bound service; as the system would, the IM service is created and its
     * binder handed to whoever binds it. The system calls onBind (which connects the socket) once
     * the main screen has bound it, so the chat tab hears the socket open.
     */
    private static CCService bindIMService() {
        CCService service = Robolectric.buildService(CCService.class, new Intent(app(), CCService.class)).create().get();
        service.ccWebSocket = CCWebSocket.getInstance();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), CCService.class), service.binder);
        return service;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Presses the digit keys on the code input, as the soft keyboard would. */
    protected static void typeCode(Activity activity, String code) {
        View input = activity.findViewById(R.id.code_input);
        for (char c : code.toCharArray()) {
            int key = KeyEvent.KEYCODE_0 + (c - '0');
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
    }

    /** Launches the app and follows it to the sign-in screen (a signed-out start). */
    protected static LoginActivity openSignIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(LoginActivity.class);
    }

    /** Enters the phone number (zone + number) or, with a null zone, the e-mail address, and waits for the code step. */
    protected static void requestCode(LoginActivity login, String zone, String contact) {
        if (zone == null) {
            click(login, R.id.login_switch);
            type(login, R.id.login_email, contact);
        } else {
            type(login, R.id.login_zone, zone);
            type(login, R.id.login_phone, contact);
        }
        click(login, R.id.login_submit);
        waitFor("the code step", () -> login.findViewById(R.id.code_submit) != null);
    }

    /** Signs in with the code the stand-in sent. */
    protected static void submitCode(LoginActivity login, String zone, String contact) {
        String to = zone == null ? contact : zone + contact;
        String code = server.lastCode(to);
        assertNotNull("no code sent to " + to, code);
        typeCode(login, code);
        click(login, R.id.code_submit);
    }

    /** A new user: sign-in, name, circle recommendation, then the main screen. */
    protected static MainActivity signUp(String zone, String phone, String name) {
        assumeObjectBox();
        LoginActivity login = openSignIn();
        requestCode(login, zone, phone);
        submitCode(login, zone, phone);
        waitFor("the name step", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent nameIntent = shadowOf(app()).getNextStartedActivity();
        assertEquals(NameActivity.class.getName(), nameIntent.getComponent().getClassName());
        NameActivity nameActivity = Robolectric.buildActivity(NameActivity.class, nameIntent).setup().get();
        type(nameActivity, R.id.edit_input, name);
        click(nameActivity, R.id.toolbar_text);
        waitFor("the name saved", nameActivity::isFinishing);
        shadowOf(login).receiveResult(nameIntent, shadowOf(nameActivity).getResultCode(), null);
        CircleRecommendActivity recommend = follow(CircleRecommendActivity.class);
        waitFor("the recommended circles", () -> server.calls("GET /v1/circle/circle/recommand/list") > 0);
        shadowOf(Looper.getMainLooper()).idle();
        click(recommend, R.id.next);
        return follow(MainActivity.class);
    }

    /** A known user: sign-in goes straight to the main screen. */
    protected static MainActivity signIn(String zone, String contact) {
        assumeObjectBox();
        LoginActivity login = openSignIn();
        requestCode(login, zone, contact);
        submitCode(login, zone, contact);
        waitFor("the main screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(MainActivity.class);
    }

    /** The dialog fragment of the given type the activity shows, or null. */
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        return null;
    }

    /** Signs a second user in over HTTP, as that user's own device would, and names them; returns the sid. */
    protected static String signInElsewhere(String cellphone, String name) {
        String sid = sidOf(cellphone);
        callAs(sid, "POST /v1/user/update", "name", name);
        return sid;
    }

    /** Calls the stand-in as the user of sid (null: signed out) with the given fields (a GET's query); returns the reply's envelope. */
    protected static JsonObject call(String sid, String method, String path, String... fields) {
        HttpUrl.Builder url = HttpUrl.get(server.baseUrl() + path).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            if (method.equals("GET")) url.addQueryParameter(fields[i], fields[i + 1]);
            else form.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url.build()).method(method, method.equals("GET") ? null : form.build());
        if (sid != null) request.header("X-CLIENT-SID", sid);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs a user of the stand-in in as the app does (a code, then login) and returns the new
     * session's sid, so that a test can act as that user through the stand-in's handlers.
     */
    protected static String sidOf(String cellphone) {
        callAs(null, "POST /v1/user/sms/token", "cellphone", cellphone, "use_for", "login");
        return callAs(null, "POST /v1/user/login", "cellphone", cellphone, "token", server.lastCode(cellphone))
                .getAsJsonObject().get("sid").getAsString();
    }

    /**
     * Calls the stand-in as the user of the sid (none with null): the names and values go as form
     * fields of a POST or query parameters of a GET. Returns the answer's data; a non-zero code fails.
     */
    protected static JsonElement callAs(String sid, String route, String... namesAndValues) {
        String[] methodAndPath = route.split(" ", 2);
        JsonObject answer = call(sid, methodAndPath[0], methodAndPath[1], namesAndValues);
        assertEquals(route + ": " + answer.get("message"), 0, answer.get("code").getAsInt());
        return answer.has("data") ? answer.get("data") : JsonNull.INSTANCE;
    }

    /** The first view under root showing the text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the view and lets the main looper run what the click posted (ButterKnife takes one click per turn). */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row (the first view under root that handles clicks and shows the text), or root itself with no text. */
    protected static void tap(View root, String text) {
        View view = text == null ? root : rowWithText(root, text);
        assertNotNull("no row shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The innermost view under root that handles clicks and shows the text, the first in order; null if none. */
    private static View rowWithText(View root, String text) {
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = rowWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return root.hasOnClickListeners() && withText(root, text) != null ? root : null;
    }

    /** The screens this test created, whose windows are closed after it. */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void recordScreens() {
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {
                screens.add(a);
            }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }

    /**
     * Closes the windows of this test's screens, so that no layout pass of a list of this test
     * runs in the next one, when no user is signed in yet.
     */
    @After
    public void closeScreens() {
        for (Activity a : screens) {
            try {
                a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
            } catch (RuntimeException notShown) {
                // the screen's window was never added
            }
        }
    }

    /**
     * androidx's FileProvider keeps each authority's folders in a static cache, but every test has
     * a data folder of its own; the cache is emptied so that each test's files are found.
     */
    @Before
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the IM socket of the sid's user; the frames it gets are added to the returned list. */
    protected static List<String> framesOf(String sid) {
        List<String> frames = new CopyOnWriteArrayList<>();
        Request request = new Request.Builder().url(server.webSocketUrl()).header("X-CLIENT-SID", sid).build();
        new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                frames.add(text);
            }
        });
        String userId = server.state().session(sid).userId;
        int open = server.openSockets(userId);
        waitFor("the IM socket", () -> server.openSockets(userId) > open);
        return frames;
    }

    /** The activity the app starts next, once it has started one. */
    protected static <T extends Activity> T next(Class<T> type) {
        waitFor(type.getSimpleName(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(type);
    }

    /** The code the stand-in sent to the phone, once it has sent one. */
    protected static String sentCode(String phone) {
        waitFor("the code sent to " + phone, () -> server.lastCode(phone) != null);
        return server.lastCode(phone);
    }

    /** The texts of the visible text views under the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    protected static String sid() {
        return DataCenter.getInstance().getSid();
    }

    protected static State.User me() {
        return server.state().user(DataCenter.getInstance().getUser().getUser_id());
    }

    /** Me ▸ security ▸ pay password: the PIN twice and the SMS code. */
    protected static void setPayPassword(MainActivity main, String phone, String pin) {
        click(main, R.id.me);
        click(main, R.id.my_transaction);
        SecuritySettingsActivity security = follow(SecuritySettingsActivity.class);
        waitFor("the security state", () -> security.loaded);
        click(security, R.id.password_auth);
        PayPasswordActivity pay = follow(PayPasswordActivity.class);
        pressDigits(pay.findViewById(R.id.password_input), pin);
        pressDigits(pay.findViewById(R.id.password_input), pin);
        type(pay, R.id.verify_code, sentCode(phone));
        click(pay, R.id.verify_done);
        waitFor("the pay password saved", pay::isFinishing);
    }

    protected static <T extends DialogFragment> T waitForDialog(FragmentActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> shown(activity, type) != null && shown(activity, type).getView() != null);
        return shown(activity, type);
    }

    /** The authenticator app's code for now (RFC 6238: HMAC-SHA1 of the 30 s step, 6 digits). */
    protected static String totp(byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30_000).array());
            int offset = h[h.length - 1] & 0xf;
            return String.format(Locale.ROOT, "%06d", (ByteBuffer.wrap(h, offset, 4).getInt() & 0x7fffffff) % 1_000_000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a PIN row and presses the digit keys, as the soft keyboard would. */
    protected static void pressDigits(View input, String digits) {
        input.requestFocus();
        for (char c : digits.toCharArray()) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Re-creates the screen as a rotation does; returns the new instance. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T rotate(T activity) {
        activity.recreate();
        idle();
        Activity rotated = ((PrisaniaApplication) app()).getTopActivity();
        assertNotNull(rotated);
        assertEquals(activity.getClass(), rotated.getClass());
        assertTrue(rotated != activity);
        return (T) rotated;
    }

    /** Hands a singleTop screen a new intent as Android does: pauses it, delivers the intent and resumes it. */
    protected static void newIntent(Activity activity, Intent intent) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnNewIntent(activity, intent);
        instrumentation.callActivityOnResume(activity);
    }

    protected static RecyclerView chatList(MainActivity main) {
        return ((ChatMainFragment) main.getSupportFragmentManager().getFragments().get(0)).recyclerView;
    }

    /** The app's user, and the friend's session on the stand-in (the other side of the chats) and user id, once signUpWithFriend has run. */
    protected String myId;
    protected String friendSid;
    protected String friendId;

    /** Signs the app's user up and a friend in elsewhere; the two are friends on the stand-in. */
    protected MainActivity signUpWithFriend(String phone, String name, String friendPhone, String friendName) {
        MainActivity main = signUp("+44", phone, name);
        myId = DataCenter.getInstance().getUser().getUser_id();
        friendSid = signInElsewhere(friendPhone, friendName);
        friendId = server.state().session(friendSid).userId;
        server.state().makeFriends(myId, friendId);
        waitFor("the IM socket", () -> server.openSockets(myId) > 0);
        return main;
    }

    /** Follows the crop screen the activity started, crops, and hands its result back. */
    protected static void crop(Activity activity) {
        Intent request = shadowOf(app()).peekNextStartedActivity();
        UCropActivity ucrop = follow(UCropActivity.class);
        waitFor("the picture in the crop view", () -> ((UCropView) ucrop.findViewById(R.id.ucrop)).getCropImageView().getDrawable() != null);
        shadowOf(ucrop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor("the crop", ucrop::isFinishing);
        shadowOf(activity).receiveResult(request, shadowOf(ucrop).getResultCode(), shadowOf(ucrop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static WalletTabFragment openWalletTab(MainActivity main) {
        click(main, R.id.wallet);
        WalletTabFragment tab = shown(main, WalletTabFragment.class);
        waitFor("the wallet totals", () -> tab.balanceResponse != null);
        return tab;
    }

    /** Wallet tab ▸ Online wallet, once the coins and balances are in. */
    protected static WalletHomeActivity openOnlineWallet(MainActivity main) {
        openWalletTab(main);
        click(main, R.id.online_wallet);
        WalletHomeActivity home = follow(WalletHomeActivity.class);
        waitFor("the balances", () -> home.assetsLoaded && home.gasLoaded);
        return home;
    }

    protected static CoinDetailsActivity openCoin(MainActivity main, String coin) {
        WalletHomeActivity home = openOnlineWallet(main);
        tap(home.recyclerView, coin);
        return follow(CoinDetailsActivity.class);
    }
}
