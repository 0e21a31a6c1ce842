/*
 * Covers the three ways a session ends: the settings logout, a forced logout sent over the user's
 * open socket, and a session ended on the server that the app finds on its next reply. The two
 * server-driven cases must show the alert with the other-device message and clear the login. When
 * the alert is dismissed, the splash starts as a new task that leads to sign-in.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.main.me.SettingsActivity;
import com.prisania.prisania.main.me.UserStatusDialog;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.splash.SplashActivity;
import com.prisania.prisania.user.register.LoginActivity;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.view.CommonAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging out, and being logged out by the server, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest extends AppDriver {

    @Test
    public void logoutFromSettingsClearsTheSessionAndReturnsToSignIn() {
        MainActivity main = signUp("+44", "7700900003", "Linus");
        click(main, R.id.me);
        click(main, R.id.settings);
        SettingsActivity settings = follow(SettingsActivity.class);
        click(settings, R.id.logout);
        // Logout must clear the in-memory login, the saved session id and the stored user record.
        assertFalse(DataCenter.getInstance().isLogin());
        assertTrue(TextUtils.isEmpty(SharedPreferencesUtils.getString("ssid")));
        assertNull(StorageUtils.read("user", User.class));
        assertSplashThenSignIn();
    }

    @Test
    public void signInOnAnotherDeviceShowsTheDialogThenSplash() {
        MainActivity main = signUp("+44", "7700900004", "Margaret");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        // The forced logout is sent only once the IM socket is open; forceLogout is expected to
        // return 1.
        waitFor("the IM socket", () -> server.openSockets(userId) > 0);
        assertEquals(1, server.forceLogout(userId));
        assertLogoutDialogThenSplash(main);
    }

    @Test
    public void sessionEndedOnTheServerLogsOutOnTheNextReply() {
        MainActivity main = signUp("+44", "7700900006", "Barbara");
        // The session is ended on the server alone. Setting the status offline from the avatar
        // dialog makes the next request, whose reply logs the app out.
        server.endSession(DataCenter.getInstance().getSid());
        click(main, R.id.me);
        click(main, R.id.user_avatar);
        UserStatusDialog status = shown(main, UserStatusDialog.class);
        assertNotNull(status);
        status.getView().findViewById(R.id.set_offline).performClick();
        assertLogoutDialogThenSplash(main);
    }

    private static void assertLogoutDialogThenSplash(MainActivity main) {
        waitFor("the logout dialog", () -> shown(main, CommonAlertDialog.class) != null);
        assertFalse(DataCenter.getInstance().isLogin());
        CommonAlertDialog dialog = shown(main, CommonAlertDialog.class);
        // Only the end of the message is checked against the other-device text.
        assertTrue(dialog.getArguments().getString("message").endsWith(main.getString(R.string.login_on_other_device)));
        dialog.dismiss();
        // The splash starts after the dismissal, so the test waits for its intent to be pending.
        waitFor("the splash", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertSplashThenSignIn();
    }

    private static void assertSplashThenSignIn() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The splash must clear the task, so no screen of the old session stays behind it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        follow(LoginActivity.class);
    }
}
