/*
 * Checks start-up, sign-up and sign-in through the app's screens. It reads the app's DataCenter
 * and the stub server's state and call counts to confirm that each step reached the server or
 * stopped before it. Some start-up requests go out after the main screen appears, so those are
 * waited for instead of asserted at once.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.splash.SplashActivity;
import com.prisania.prisania.user.register.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

/** Start, sign-in and sign-up through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppDriver {

    @Test
    public void newUserSignsUpAndReachesMainWithItsTabs() {
        MainActivity main = signUp("+44", "7700900001", "Ada");
        // The main pager holds five pages, and the chat tab is the one selected first.
        assertEquals(5, main.viewPager.getAdapter().getCount());
        assertTrue(main.chat.isSelected());
        DataCenter data = DataCenter.getInstance();
        assertTrue(data.isLogin());
        assertEquals("Ada", server.state().user(data.getUser().getUser_id()).name);
        // start-up work: config, version and the push token
        State.Session session = server.state().session(data.getSid());
        // Config, version and push token are fetched after the main screen is shown, so the test
        // waits for all three to reach the server.
        waitFor("config, version and push token", () -> server.calls("GET /v2/config/main") > 0
                && server.calls("GET /v1/config/version") > 0 && session.pushToken != null);
        // The domain list taken from the config must include the test server's own base URL.
        assertTrue(data.getDomains().contains(server.baseUrl()));
    }

    @Test
    public void knownUserSignsInByEmailStraightToMainAndLaterStartsThere() {
        String userId = server.addUser(null, "grace@example.org", "Grace");
        MainActivity main = signIn(null, "grace@example.org");
        assertEquals(userId, DataCenter.getInstance().getUser().getUser_id());
        assertEquals("Grace", DataCenter.getInstance().getUser().getName());
        assertEquals(5, main.viewPager.getAdapter().getCount());
        // the next start of the app goes straight to the main screen
        Robolectric.buildActivity(SplashActivity.class).setup();
        follow(MainActivity.class);
    }

    @Test
    public void emptyCodeIsRefused() {
        LoginActivity login = openSignIn();
        requestCode(login, "+44", "7700900005");
        // The login count is taken after the code is requested, so the check below counts only
        // what the submit did.
        int logins = server.calls("POST /v1/user/login");
        click(login, R.id.code_submit);
        assertEquals(login.getString(R.string.toast_input_code), ShadowToast.getTextOfLatestToast());
        assertEquals(logins, server.calls("POST /v1/user/login"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
