/*
 * Drives the security-settings screens in Robolectric through the helpers inherited from
 * AppDriver. Each test signs up a user with its own number. Many tests then write that user's
 * record in the stub server's State directly, setting an e-mail, an authenticator key or an
 * identity. The test then walks a screen flow and checks both the screen and what the server state
 * holds afterwards. Authenticator codes are computed from the same key the server holds, so a flow
 * passes only when the app and the server agree on that key. Screens are read only after
 * openSecurity has waited for the loaded state.
 */
package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.widget.Switch;
import android.widget.TextView;

import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.securitysettings.SecuritySettingsActivity;
import com.prisania.prisania.user.securitysettings.email.EmailSetActivity;
import com.prisania.prisania.user.securitysettings.email.EmailSuccessActivity;
import com.prisania.prisania.user.securitysettings.email.EmailVerifyActivity;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintVerifyActivity;
import com.prisania.prisania.user.securitysettings.kyc.KYCActivity;
import com.prisania.prisania.user.securitysettings.kyc.KYCSuccessActivity;
import com.prisania.prisania.user.securitysettings.kyc.KYCingActivity;
import com.prisania.prisania.user.securitysettings.password.PayPasswordActivity;
import com.prisania.prisania.user.securitysettings.twostepauth.TwoStepActivity;
import com.prisania.prisania.user.securitysettings.twostepauth.TwoStepBindedActivity;
import com.prisania.prisania.user.securitysettings.twostepauth.TwoStepLost1Activity;
import com.prisania.prisania.user.securitysettings.twostepauth.TwoStepLostActivity;
import com.prisania.prisania.user.securitysettings.twostepauth.TwoStepUnbind0Activity;
import com.prisania.prisania.user.securitysettings.twostepauth.TwoStepVerifyActivity;
import com.prisania.prisania.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import java.util.Locale;


import stub.server.State;

/** The security centre (Me ▸ my transaction row) and the factors it sets up, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest extends AppDriver {

    @Test
    public void securityCentreShowsWhatIsSet() {
        // Each test signs up with a number no other test uses, so the users it creates and
        // inspects through me() stay apart.
        MainActivity main = signUp("+44", "7700913001", "Ada");
        State.User user = me();
        // The record is changed in the server state before the security screen is opened, so the
        // screen must show these values without any app flow having set them.
        user.email = "ada@example.org";
        user.tfa_key = newKey();
        // An Identity with its default fields must read as under review on the KYC row, as the
        // last assertion checks.
        user.identity = new State.Identity();
        SecuritySettingsActivity security = openSecurity(main);
        // The e-mail row is waited on rather than read at once, so the check does not race the
        // screen's update of its rows.
        waitFor("the e-mail address", () -> text(security, R.id.email_auth_state).equals("ada@example.org"));
        assertEquals(security.getString(R.string.google_auth_state_binded), text(security, R.id.google_auth_state));
        // No pay password was stored for this user, so its row shows the unset text, which is the
        // string shared with the e-mail row.
        assertEquals(security.getString(R.string.email_unset_text), text(security, R.id.password_auth_state));
        assertEquals(security.getString(R.string.kyc_state_processing), text(security, R.id.kyc_auth_state));
    }

    @Test
    public void bindEmailWithTheSmsAndAuthenticatorCodes() {
        MainActivity main = signUp("+44", "7700913002", "Grace");
        // The key is seeded before the flow so the verify screen needs a code from it and the
        // server can check that code against the same bytes.
        byte[] key = newKey();
        me().tfa_key = key;
        click(openSecurity(main), R.id.email_auth);
        EmailSetActivity set = follow(EmailSetActivity.class);
        type(set, R.id.email_set_input, "grace@example.org");
        click(set, R.id.email_set_next);
        EmailVerifyActivity verify = follow(EmailVerifyActivity.class);
        // The SMS code is looked up by the full number, country code plus local number, and typed
        // with a time-based code from the seeded key.
        type(verify, R.id.verify_code, sentCode("+447700913002"));
        type(verify, R.id.google_auth_code, totp(key));
        click(verify, R.id.verify_done);
        EmailSuccessActivity success = next(EmailSuccessActivity.class);
        assertEquals("grace@example.org", text(success, R.id.email_address));
        // The address must be both shown on the success screen and stored on the server.
        assertEquals("grace@example.org", me().email);
    }

    @Test
    public void enableThenDisableFingerprintVerification() throws Exception {
        // Fingerprint support, a detected sensor and one enrolled print are set up before sign-up,
        // so the app sees a usable sensor when it builds the security screen.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        MainActivity main = signUp("+44", "7700913003", "Alan");
        click(openSecurity(main), R.id.fingerprint_auth_state);
        FingerprintVerifyActivity verify = follow(FingerprintVerifyActivity.class);
        type(verify, R.id.verify_code, sentCode("+447700913003"));
        click(verify, R.id.verify_done);
        // The simulated sensor reports a successful scan, which is what lets the verify screen
        // finish and the enable flow complete.
        sensor.authenticationSucceeds();
        waitFor("fingerprint verification on", verify::isFinishing);
        // a payment's nonce signed with the device's key, as FingerprintAuthDialog signs it, passes the stand-in's check
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store must be loaded, here with no parameters, before any key can be
        // read from it.
        keyStore.load(null);
        Signature signature = Signature.getInstance("SHA256withECDSA");
        // The key is looked up under the user's id, so this works only if enabling stored the
        // signing key under that alias.
        signature.initSign((PrivateKey) keyStore.getKey(me().user_id, null));
        signature.update("7".getBytes());
        // The device id comes from the server's record of the app's current session, because the
        // server keeps fingerprint keys per device id.
        String devId = server.state().session(DataCenter.getInstance().getSid()).devId;
        assertTrue(server.state().fingerprintMatches(me().user_id, devId, "7", Base64.getEncoder().encodeToString(signature.sign())));

        // The screen is opened again so the switch reflects the state after enabling.
        SecuritySettingsActivity security = openSecurity(main);
        Switch fingerprint = security.findViewById(R.id.fingerprint_auth_state);
        assertTrue(fingerprint.isChecked());
        click(security, R.id.fingerprint_auth_state);
        // Turning off is checked on both sides: the server drops this device's key, then the
        // switch goes unchecked.
        waitFor("fingerprint verification off", () -> !me().fingerprint_keys.containsKey(devId));
        waitFor("the switch off", () -> !fingerprint.isChecked());
    }

    @Test
    public void setThePayPasswordThatPaymentsAreCheckedWith() {
        MainActivity main = signUp("+44", "7700913004", "Edsger");
        click(openSecurity(main), R.id.password_auth);
        PayPasswordActivity pay = follow(PayPasswordActivity.class);
        // The six digits are pressed twice, first as the new password and then as its
        // confirmation; only matching entries lead on to the SMS code.
        pressDigits(pay.findViewById(R.id.password_input), "246810");
        pressDigits(pay.findViewById(R.id.password_input), "246810");
        type(pay, R.id.verify_code, sentCode("+447700913004"));
        click(pay, R.id.verify_done);
        waitFor("the pay password saved", pay::isFinishing);
        // The server checks a signature built from the value "42" and the password. The right
        // digits must match, and a password differing only in its last digit must not, so the
        // stored value depends on every digit.
        assertTrue(server.state().payPasswordMatches(me().user_id, "42", Utils.getPasswordSignature("42", "246810")));
        assertFalse(server.state().payPasswordMatches(me().user_id, "42", Utils.getPasswordSignature("42", "246811")));
    }

    @Test
    public void identityVerificationUnderReviewThenPassed() throws IOException {
        MainActivity main = signUp("+44", "7700913005", "Ada");
        click(openSecurity(main), R.id.kyc_auth);
        KYCActivity kyc = follow(KYCActivity.class);
        type(kyc, R.id.kyc_input_name, "Ada Lovelace");
        type(kyc, R.id.kyc_id_number, "X1234567");
        // Each of the three image slots opens a picker, and the test answers every pick with a
        // small file it writes into the cache.
        int[] slots = {R.id.kyc_input_image0, R.id.kyc_input_image1, R.id.kyc_input_image2};
        for (int i = 0; i < slots.length; i++) {
            click(kyc, slots[i]);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the pick its own click started.
            Intent pick = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            File photo = new File(app().getCacheDir(), "id" + i + ".jpg");
            // The bytes are not a real image; the test later checks only that an upload was
            // stored.
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(("ID photo " + i).getBytes());
            }
            // The result is delivered with the same intent that was started, so the activity
            // matches it to the slot that asked.
            shadowOf(kyc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        click(kyc, R.id.kyc_submit);
        next(KYCingActivity.class);
        State.Identity identity = me().identity;
        // After submission the server holds state "0" and the typed name, and the hand-held
        // photo's handle must resolve to a stored upload.
        assertEquals("0", identity.state);
        assertEquals("Ada Lovelace", identity.name);
        assertNotNull(server.state().uploadAt(identity.img_handheld));

        // The server marks the identity as passed. Reopening the screen must then show the success
        // text and lead to the success screen with the name filled in.
        server.state().reviewIdentity(me().user_id, true);
        SecuritySettingsActivity security = openSecurity(main);
        assertEquals(security.getString(R.string.kyc_state_success), text(security, R.id.kyc_auth_state));
        click(security, R.id.kyc_auth);
        KYCSuccessActivity success = follow(KYCSuccessActivity.class);
        assertEquals(success.getString(R.string.kyc_success_name, "Ada Lovelace"), text(success, R.id.kyc_name));
    }

    @Test
    public void bindGoogleAuthenticatorWithTheKeyShown() {
        MainActivity main = signUp("+44", "7700913006", "Claude");
        click(openSecurity(main), R.id.google_auth);
        TwoStepActivity twoStep = follow(TwoStepActivity.class);
        // The key text arrives after the screen opens, so it is waited on before being decoded the
        // way an authenticator app reads it.
        waitFor("the key", () -> text(twoStep, R.id.two_step_key).length() > 0);
        byte[] key = base32(text(twoStep, R.id.two_step_key));
        click(twoStep, R.id.two_step_next);
        TwoStepVerifyActivity verify = follow(TwoStepVerifyActivity.class);
        type(verify, R.id.verify_code, sentCode("+447700913006"));
        type(verify, R.id.google_auth_code, totp(key));
        click(verify, R.id.verify_done);
        waitFor("the authenticator bound", verify::isFinishing);
        // A code computed again from the decoded key must be accepted by the server, which ties
        // the key shown on screen to the key that was bound.
        assertTrue(server.state().tfaMatches(me().user_id, totp(key)));
    }

    @Test
    public void unbindGoogleAuthenticator() {
        MainActivity main = signUp("+44", "7700913007", "John");
        byte[] key = newKey();
        // With a key already set, the authenticator row leads to the bound screen, where the
        // unbind flow starts.
        me().tfa_key = key;
        click(openSecurity(main), R.id.google_auth);
        click(follow(TwoStepBindedActivity.class), R.id.google_auth_unbind);
        click(follow(TwoStepUnbind0Activity.class), R.id.google_auth_unbind_next);
        TwoStepVerifyActivity verify = follow(TwoStepVerifyActivity.class);
        type(verify, R.id.verify_code, sentCode("+447700913007"));
        type(verify, R.id.google_auth_code, totp(key));
        click(verify, R.id.verify_done);
        waitFor("the authenticator unbound", verify::isFinishing);
        // A completed unbind leaves the user with no key on the server.
        assertNull(me().tfa_key);
    }

    @Test
    public void reportALostAuthenticator() {
        MainActivity main = signUp("+44", "7700913008", "Barbara");
        // Reporting a lost authenticator needs an e-mail on file, so both are seeded. Without the
        // e-mail the loss button only shows a toast, as the last test checks.
        me().tfa_key = newKey();
        me().email = "barbara@example.org";
        click(openSecurity(main), R.id.google_auth);
        click(follow(TwoStepBindedActivity.class), R.id.google_auth_loss);
        TwoStepLostActivity lost = follow(TwoStepLostActivity.class);
        type(lost, R.id.verify_code, sentCode("+447700913008"));
        click(lost, R.id.verify_done);
        next(TwoStepLost1Activity.class);
        // Only the lost flag is checked here; the stored key itself is not.
        assertTrue(me().tfa_lost);
    }

    @Test
    public void wrongEmailAndAuthenticatorCodesAreRefused() {
        MainActivity main = signUp("+44", "7700913009", "Kathleen");
        click(openSecurity(main), R.id.email_auth);
        EmailSetActivity set = follow(EmailSetActivity.class);
        type(set, R.id.email_set_input, "kathleen@example.org");
        click(set, R.id.email_set_next);
        EmailVerifyActivity email = follow(EmailVerifyActivity.class);
        // wrong keeps the six-digit format but changes the value, so the refusal comes from the
        // code check.
        type(email, R.id.verify_code, wrong(sentCode("+447700913009")));
        click(email, R.id.verify_done);
        // The refusal shows as a toast, and the user must still have no e-mail on the server.
        waitFor("the refusal", () -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(me().email);

        click(openSecurity(main), R.id.google_auth);
        TwoStepActivity twoStep = follow(TwoStepActivity.class);
        waitFor("the key", () -> text(twoStep, R.id.two_step_key).length() > 0);
        // The right code is derived from the shown key first, so the wrong code typed below is
        // guaranteed to differ from it.
        String right = totp(base32(text(twoStep, R.id.two_step_key)));
        click(twoStep, R.id.two_step_next);
        TwoStepVerifyActivity verify = follow(TwoStepVerifyActivity.class);
        type(verify, R.id.verify_code, sentCode("+447700913009"));
        type(verify, R.id.google_auth_code, wrong(right));
        click(verify, R.id.verify_done);
        waitFor("the refusal", () -> "wrong Google Authenticator code".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused code no key is bound, and the verify screen stays open for another try.
        assertNull(me().tfa_key);
        assertFalse(verify.isFinishing());
    }

    @Test
    public void formsRefuseBadInputBeforeAnyRequest() {
        MainActivity main = signUp("+44", "7700913010", "Tony");
        // The request counts are taken before any form is used, so the checks below show that no
        // SMS code was requested and no image uploaded.
        int codes = server.calls("POST /v1/user/sms/token");
        int uploads = server.calls("POST /v2/upload/image");
        SecuritySettingsActivity security = openSecurity(main);
        click(security, R.id.email_auth);
        EmailSetActivity set = follow(EmailSetActivity.class);
        // An invalid address puts the hint text as the field's error, and no next screen is
        // started.
        type(set, R.id.email_set_input, "not an address");
        click(set, R.id.email_set_next);
        assertEquals(set.getString(R.string.email_set_hint), ((TextView) set.findViewById(R.id.email_set_input)).getError().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());

        click(security, R.id.password_auth);
        PayPasswordActivity pay = follow(PayPasswordActivity.class);
        pressDigits(pay.findViewById(R.id.password_input), "111111");
        // Two different entries show the mismatch tip and make no SMS code request.
        pressDigits(pay.findViewById(R.id.password_input), "222222");
        assertEquals(pay.getString(R.string.pay_password_mismatch), text(pay, R.id.password_tip));
        assertEquals(codes, server.calls("POST /v1/user/sms/token"));

        click(security, R.id.kyc_auth);
        KYCActivity kyc = follow(KYCActivity.class);
        // With no name typed, submit sets the name field's error and uploads none of the images.
        type(kyc, R.id.kyc_id_number, "X1234567");
        click(kyc, R.id.kyc_submit);
        assertEquals(kyc.getString(R.string.kyc_input_name_hint), ((TextView) kyc.findViewById(R.id.kyc_input_name)).getError().toString());
        assertEquals(uploads, server.calls("POST /v2/upload/image"));

        // A bound key with no e-mail makes the loss button show a toast asking for an e-mail
        // first, and nothing else opens.
        me().tfa_key = newKey();
        click(openSecurity(main), R.id.google_auth);
        click(follow(TwoStepBindedActivity.class), R.id.google_auth_loss);
        assertEquals(app().getString(R.string.setup_email_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // ---- helpers of this area ----

    /** Me ▸ my transaction row, once the screen has what is set. */
    private static SecuritySettingsActivity openSecurity(MainActivity main) {
        click(main, R.id.me);
        click(main, R.id.my_transaction);
        SecuritySettingsActivity security = follow(SecuritySettingsActivity.class);
        // The screen is returned only once it has loaded and its identity state is set, so callers
        // can read its rows right away.
        waitFor("the security state", () -> security.loaded && security.identityState != null);
        return security;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Another 6-digit code than the given one. */
    private static String wrong(String code) {
        // Adds one and wraps at a million, padded to six digits: "123456" gives "123457" and
        // "999999" gives "000000".
        return String.format(Locale.ROOT, "%06d", (Integer.parseInt(code) + 1) % 1_000_000);
    }

    /**
     * Twenty random bytes make up each authenticator key the tests seed.
     */
    private static byte[] newKey() {
        byte[] key = new byte[20];
        new SecureRandom().nextBytes(key);
        return key;
    }

    /** The key an authenticator app reads from Base32 text. */
    private static byte[] base32(String text) {
        // Each Base32 character carries five bits, so n characters give n*5/8 whole bytes: 32
        // characters give 20 bytes. Leftover bits short of a byte are dropped.
        ByteBuffer out = ByteBuffer.allocate(text.length() * 5 / 8);
        int buffer = 0;
        int bits = 0;
        for (char c : text.toCharArray()) {
            // The character's index in the alphabet is its 5-bit value. The text must hold only
            // these upper-case characters, with no padding or spaces.
            buffer = (buffer << 5) | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
            bits += 5;
            // Once eight bits are waiting, the top eight form the next byte. Older bits higher up
            // in buffer are cut off by the byte cast, and the ones shifted out of the int are
            // never read again.
            if (bits >= 8) {
                out.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        return out.array();
    }
}
