// Stand-in for the app's backend (used by tests and the start command): the security centre's factors and identity verification.
package stub.server;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.imageio.ImageIO;

/**
 * The factors a user sets up in the security centre, kept on State.User where the payment areas
 * check them (State.payPasswordMatches, fingerprintMatches, tfaMatches): e-mail, a fingerprint
 * public key per device, the pay password's hash, the Google Authenticator (TOTP) secret, and the
 * identity verification, which stays under review until the reviewer (State.reviewIdentity)
 * decides. Every change needs the code last sent to the user's phone (sms_token) or e-mail
 * (email_token) for its use_for; binding a new e-mail also needs the authenticator's code once one
 * is bound.
 */
final class Security {

    private final State state;
    private final SecureRandom random = new SecureRandom();

    Security(ServerDispatcher d, State state) {
        this.state = state;
        d.authed("GET /v1/user/auth/status", this::factors);
        d.authed("GET /v1/user/auth/load", this::identity);
        d.authed("POST /v1/user/auth/identity", this::submitIdentity);
        d.authed("POST /v1/user/email/set", this::setEmail);
        d.authed("POST /v1/user/fingerprint/set", this::setFingerprint);
        d.authed("POST /v1/user/fingerprint/unset", this::unsetFingerprint);
        d.authed("POST /v1/user/pay_password/set", this::setPayPassword);
        d.authed("GET /v1/user/tfa/init", this::initTfa);
        d.authed("POST /v1/user/tfa/set", this::bindTfa);
        d.authed("POST /v1/user/tfa/unset", this::unbindTfa);
        d.authed("POST /v1/user/tfa/lose/add", this::loseTfa);
    }

    /** Uses up the code sent for useFor to the user's phone (sms_token) or e-mail (email_token); refused when it is not that code. */
    private void takeCode(ServerDispatcher.Call call, State.User user, String useFor) throws ServerDispatcher.Fail {
        String sms = call.param("sms_token");
        String email = call.param("email_token");
        boolean ok = sms != null ? user.cellphone != null && state.takeCode(user.cellphone, useFor, sms)
                : email != null && user.email != null && state.takeCode(user.email, useFor, email);
        if (!ok) throw new ServerDispatcher.Fail(ServerDispatcher.WRONG_CODE, "wrong verification code");
    }

    private static void checkTotp(byte[] key, String code) throws ServerDispatcher.Fail {
        if (!State.totpMatches(key, code)) throw new ServerDispatcher.Fail(ServerDispatcher.WRONG_CODE, "wrong Google Authenticator code");
    }

    /** Which factors are set; fingerprint for the device dev_id. */
    private Object factors(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String devId = call.required("dev_id");
        synchronized (state) {
            State.User user = state.user(call.session.userId);
            JsonObject o = new JsonObject();
            o.addProperty("tfa", user.tfa_key != null);
            o.addProperty("email", user.email != null);
            o.addProperty("pay_password", user.pay_password_hash != null);
            o.addProperty("fingerprint", user.fingerprint_keys.containsKey(devId));
            return o;
        }
    }

    /** The identity verification sent last; an empty one (no state) before the first. */
    private Object identity(ServerDispatcher.Call call) {
        synchronized (state) {
            State.Identity identity = state.user(call.session.userId).identity;
            return identity == null ? new JsonObject() : Json.tree(identity);
        }
    }

    /**
     * Takes an identity verification for review. The three images are URLs of the user's own
     * uploads ({base}/files/{hash}{.ext}). A verification under review or passed can't be sent again.
     */
    private Object submitIdentity(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        State.Identity identity = new State.Identity();
        identity.type = call.required("type");
        if (!identity.type.equals("id_card") && !identity.type.equals("passport")) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "type must be id_card or passport");
        }
        identity.country = call.param("country");
        identity.name = call.required("name");
        identity.code = call.required("code");
        identity.img_front = ownUpload(call, "img_front");
        identity.img_back = ownUpload(call, "img_back");
        identity.img_handheld = ownUpload(call, "img_handheld");
        synchronized (state) {
            State.User user = state.user(call.session.userId);
            if (user.identity != null && !"2".equals(user.identity.state)) {
                throw new ServerDispatcher.Fail(ServerDispatcher.TAKEN, "your identity verification is under review or passed");
            }
            user.identity = identity;
            return identity;
        }
    }

    private String ownUpload(ServerDispatcher.Call call, String name) throws ServerDispatcher.Fail {
        String url = call.required(name);
        State.Upload upload = state.uploadAt(url);
        if (upload == null || !upload.ownerId.equals(call.session.userId)) {
            throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no such image: " + name);
        }
        return url;
    }

    /** Binds or changes the e-mail address: the code sent for set_email, and the authenticator's code when one is bound. */
    private Object setEmail(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String email = call.required("email");
        if (!email.contains("@")) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "invalid e-mail address");
        synchronized (state) {
            State.User user = state.user(call.session.userId);
            State.User holder = state.userByEmail(email);
            if (holder != null && holder != user) throw new ServerDispatcher.Fail(ServerDispatcher.TAKEN, "this e-mail address is in use");
            if (user.tfa_key != null) checkTotp(user.tfa_key, call.param("tfa_token"));
            takeCode(call, user, "set_email");
            user.email = email;
        }
        return null;
    }

    /**
     * Turns fingerprint verification on for the device dev_id: fingerprint_signture must be the
     * signature of fingerprint_nonce by the key public_key, and the code the one sent for
     * set_fingerprint. The key then checks the device's payment signatures.
     */
    private Object setFingerprint(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String key = call.required("public_key");
        String devId = call.required("dev_id");
        if (!State.signatureMatches(key, call.required("fingerprint_nonce"), call.required("fingerprint_signture"))) {
            throw new ServerDispatcher.Fail(ServerDispatcher.WRONG_CODE, "the fingerprint signature does not match the key");
        }
        synchronized (state) {
            State.User user = state.user(call.session.userId);
            takeCode(call, user, "set_fingerprint");
            user.fingerprint_keys.put(devId, key);
        }
        return null;
    }

    /** Turns fingerprint verification off for the device dev_id. */
    private Object unsetFingerprint(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String devId = call.required("dev_id");
        synchronized (state) {
            state.user(call.session.userId).fingerprint_keys.remove(devId);
        }
        return null;
    }

    /** Sets or changes the 6-digit pay password with the code sent for set_pay_password; only its hash is kept. */
    private Object setPayPassword(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String password = call.required("pay_password");
        if (!password.matches("\\d{6}")) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "the pay password must be 6 digits");
        synchronized (state) {
            State.User user = state.user(call.session.userId);
            takeCode(call, user, "set_pay_password");
            user.pay_password_hash = State.hmac("HmacSHA256", user.user_id.getBytes(StandardCharsets.UTF_8), password.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    /**
     * Makes a new authenticator secret (160 bits) for the user to bind: its Base32 key, and a QR
     * code of its otpauth URI, served as the user's upload.
     */
    private Object initTfa(ServerDispatcher.Call call) {
        byte[] key = new byte[20];
        random.nextBytes(key);
        String secret = base32(key);
        State.User user;
        synchronized (state) {
            user = state.user(call.session.userId);
            user.tfa_pending = key;
        }
        String uri = "otpauth://totp/Prisania:" + user.user_id + "?secret=" + secret + "&issuer=Prisania";
        State.Upload qr = state.storeUpload(user.user_id, "tfa.png", "image/png", qrPng(uri));
        JsonObject o = new JsonObject();
        o.addProperty("key", secret);
        o.addProperty("qrcode", state.fileUrl(call.request, qr.hash));
        o.addProperty("require_old_tfa_token", user.tfa_key != null);
        o.addProperty("require_sms_token", user.cellphone != null);
        return o;
    }

    /**
     * Binds the secret tfa/init made last: tfa_token is its current code, the code the one sent for
     * set_tfa_token, and old_tfa_token the code of an authenticator already bound.
     */
    private Object bindTfa(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            State.User user = state.user(call.session.userId);
            if (user.tfa_pending == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no authenticator key was made");
            if (user.tfa_key != null) checkTotp(user.tfa_key, call.param("old_tfa_token"));
            checkTotp(user.tfa_pending, call.param("tfa_token"));
            takeCode(call, user, "set_tfa_token");
            user.tfa_key = user.tfa_pending;
            user.tfa_pending = null;
            user.tfa_lost = false;
        }
        return null;
    }

    /** Unbinds the authenticator: its current code and the code sent for unset_tfa_token. */
    private Object unbindTfa(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            State.User user = state.user(call.session.userId);
            if (user.tfa_key == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no authenticator is bound");
            checkTotp(user.tfa_key, call.param("tfa_token"));
            takeCode(call, user, "unset_tfa_token");
            user.tfa_key = null;
            user.tfa_lost = false;
        }
        return null;
    }

    /** Asks support to remove a lost authenticator, with the code sent for lose_tfa_token; support answers by e-mail. */
    private Object loseTfa(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        synchronized (state) {
            State.User user = state.user(call.session.userId);
            if (user.tfa_key == null) throw new ServerDispatcher.Fail(ServerDispatcher.NOT_FOUND, "no authenticator is bound");
            if (user.email == null) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "set an e-mail address first");
            takeCode(call, user, "lose_tfa_token");
            user.tfa_lost = true;
        }
        return null;
    }

    /** RFC 4648 Base32 without padding, as authenticator apps take a key. */
    private static String base32(byte[] bytes) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder sb = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte b : bytes) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                sb.append(alphabet.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) sb.append(alphabet.charAt((buffer << (5 - bits)) & 31));
        return sb.toString();
    }

    /** A PNG of the text's QR code, 4 pixels a module. */
    private static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
            int scale = 4;
            BufferedImage image = new BufferedImage(matrix.getWidth() * scale, matrix.getHeight() * scale, BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x / scale, y / scale) ? 0xff000000 : 0xffffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
