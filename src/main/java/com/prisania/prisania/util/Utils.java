/*
 * Gathers app-wide helpers: opening system settings screens, unit and size conversions, the
 * clipboard, hashing and HMAC signing, downloads, saving pictures to the public gallery, and date
 * formatting for conversation lists and chat bubbles. Message text is rendered in two passes.
 * formatMessageText first replaces bracketed Base64 JSON mentions with display names and records
 * clickable ranges. formatEmojiText then lays emoji image spans over that same text, so the
 * recorded offsets stay valid. Most methods keep no state; base64Pattern is the one shared static
 * field.
 */
package com.prisania.prisania.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prisania.prisania.R;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.loader.DownloadOkhttp;
import com.prisania.prisania.model.im.EmojiSheet;
import com.prisania.prisania.view.CenterImageSpan;
import com.prisania.prisania.view.ChatClickableSpan;
import com.prisania.prisania.view.LinkSpan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.spongycastle.util.encoders.Hex;

import static android.text.format.DateUtils.FORMAT_24HOUR;
import static android.text.format.DateUtils.FORMAT_SHOW_DATE;
import static android.text.format.DateUtils.FORMAT_SHOW_TIME;
import static android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY;
import static android.text.format.DateUtils.FORMAT_SHOW_YEAR;

public class Utils {
    /**
     * Matches a '[' followed by one or more Base64 alphabet characters and a closing ']';
     * formatMessageText tries to decode each whole match, brackets included.
     */
    public static Pattern base64Pattern = Pattern.compile("\\[([a-zA-Z0-9+=/]+)]");

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * On MIUI the general Settings screen opens directly. Elsewhere the app notification page is
     * tried, and any exception while starting it falls back to the app details page. When a
     * fragment is given, the result goes to the fragment rather than to the activity.
     */
    public static void gotoNotificationSetting(Activity activity, Fragment fragment, int requestCode) {
        if (PrisaniaApplication.isMiui()) {
            gotoSettings(activity, fragment, requestCode);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                // 旧系统使用的参数名
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                gotoAppSettings(activity, fragment, requestCode);
            }
        }
    }

    /**
     * Opens this app's system details page, which is identified by a package: URI; a failure to
     * start it is swallowed, so the caller gets no signal.
     */
    public static void gotoAppSettings(Activity activity, Fragment fragment, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception ignore) {

        }
    }

    public static void gotoSettings(Activity activity, Fragment fragment, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Scales the paint's current size by the ratio of target width to measured width, which
     * assumes width grows linearly with size. For example, text measuring 100 px at size 20 with a
     * 200 px target gives 200 / 100 * 20 = 40. The paint itself is not changed.
     */
    public static float getFitTextSize(TextPaint textPaint, float targetWidth, String text) {
        float width = targetWidth / textPaint.measureText(text);
        return width * textPaint.getTextSize();
    }

    // Convert dp to pixels
    public static float dp2Pixels(Context context, float dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Multiplies by the display density, so 20 dp at density 3.0 becomes 60 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static float sp2Pixels(Context context, int sp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // SP uses the scaled density, which also applies the user's font size setting, so the
        // result can differ from dp2Pixels for the same number.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * Fills the caller's Point with the default display size in pixels instead of returning a new
     * Point.
     */
    public static void getScreenSize(Activity activity, Point point) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(point);
    }

    public static void copy(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the app name; only the text itself is pasted elsewhere.
        ClipData clipData = ClipData.newPlainText(context.getString(R.string.app_name), text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static String md5sum(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The full encoded byte array is hashed, so non-ASCII input is covered in full.
            byte[] bytes = s.getBytes();
            digest.update(bytes, 0, bytes.length);
            // BigInteger with signum 1 treats the digest as positive, and toString(16) drops
            // leading zeros, so the loop pads the result back to 32 hex digits. For example, a
            // digest whose first byte is 0x0a gives 31 digits, and one '0' is prepended.
            String hash = new BigInteger(1, digest.digest()).toString(16);
            while (hash.length() < 32) {
                hash = "0" + hash;
            }
            return hash;
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Exception while encrypting to md5");
            e.printStackTrace();
        }
        // If MD5 is unavailable, the input itself is returned unhashed.
        return s;
    }

    public static boolean download(Request request, File target) {
        // A non-success HTTP status or any IOException yields false.
        try (Response response = DownloadOkhttp.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(target))) {
                sink.writeAll(response.body().source());
            }
            return true;
        } catch (IOException ignore) {

        }
        return false;
    }

    /**
     * Writes the bitmap as JPEG at quality 75 into a prisania folder under the public Pictures
     * directory, replacing any file of the same name. It then broadcasts a media scan so gallery
     * apps index the picture. An IOException skips the broadcast and is silently dropped.
     */
    public static void saveImageMedia(Context context, String filename, Bitmap bitmap) {
        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File file = new File(path, "prisania");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, filename);

        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.flush();
            } finally {
                out.close();
            }
            //保存图片后发送广播通知更新数据库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (IOException ignore) {

        }
    }

    /**
     * Copies the given file's bytes unchanged into the same public folder, without re-encoding,
     * and then requests the same media scan.
     */
    public static void saveImageMedia(Context context, String filename, File bitmapFile) {
        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File file = new File(path, "prisania");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, filename);

        try {
            try (BufferedSink sink = Okio.buffer(Okio.sink(file));
                 Source source = Okio.source(bitmapFile)) {
                sink.writeAll(source);
            }

            //保存图片后发送广播通知更新数据库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (IOException e) {
        }
    }

    /**
     * With change animations off, notifyItemChanged no longer cross-fades the old and new item
     * views; animators that are not a SimpleItemAnimator are left as they are.
     */
    public static void disableNotifyItemChangedAnimator(RecyclerView list) {
        RecyclerView.ItemAnimator animator = list.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Picks a list-style label by calendar distance from now. Timestamp 0 gives an empty string,
     * and a different calendar year gives the date with the year. Within the same year, today
     * shows the 24-hour time, one day back shows the yesterday string, two to six days back show
     * the weekday, and seven or more show the date. Days are compared as day-of-year numbers, so
     * if today is day 100, a time on day 95 gives 5 and shows its weekday.
     */
    public static String formatTime(Context context, long timestamp)    {
        String result = "";
        if (timestamp == 0)
        {
            return result;
        }
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);

        int diffYear = now.get(Calendar.YEAR) - time.get(Calendar.YEAR);
        if (diffYear != 0) // 不在同一年
        {
            result = DateUtils.formatDateTime(context, timestamp, FORMAT_SHOW_YEAR | FORMAT_SHOW_DATE);
        } else {
            int diffDays = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (diffDays < 7) // 一周内
            {
                // diffDays is negative for a later day in the same year, and such days fall into
                // the time-only branch together with today.
                if (diffDays <= 0) {
                    // 显示时间
                    result = DateUtils.formatDateTime(context, timestamp, FORMAT_SHOW_TIME | FORMAT_24HOUR);
                } else if (diffDays == 1) {
                    result = context.getString(R.string.yesterday);
                } else {
                    result = DateUtils.formatDateTime(context, timestamp, FORMAT_SHOW_WEEKDAY);
                }
            } else // 显示日期
            {
                result = DateUtils.formatDateTime(context, timestamp, FORMAT_SHOW_DATE);
            }
        }

        return result;
    }

    /**
     * Uses the same year and day buckets as formatTime, but every label keeps the time. Today
     * gives the time alone, yesterday prefixes the yesterday string with no space, and two to six
     * days back prefix the weekday and a space. Older or other-year messages get the date and the
     * time. There is no special case for timestamp 0.
     */
    public static String formatChatTime(Context context, long timestamp)    {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);

        String date;
        int diffYear = now.get(Calendar.YEAR) - time.get(Calendar.YEAR);
        if (diffYear != 0) // 不在同一年
        {
            date = DateUtils.formatDateTime(context, timestamp, FORMAT_SHOW_YEAR | FORMAT_SHOW_DATE | FORMAT_SHOW_TIME);
        } else {
            int diffDays = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (diffDays < 7) // 一周内
            {
                date = DateUtils.formatDateTime(context, timestamp, FORMAT_SHOW_TIME | FORMAT_24HOUR);
                if (diffDays == 1) {
                    date = context.getString(R.string.yesterday) + date;
                } else if (diffDays > 1) {
                    date = DateUtils.formatDateTime(context, timestamp, FORMAT_SHOW_WEEKDAY) + " " + date;
                }
            } else {
                date = DateUtils.formatDateTime(context, timestamp, FORMAT_SHOW_DATE | FORMAT_SHOW_TIME);
            }
        }

        return date;
    }

    public static String formatRedpTime(Context context, long timestamp) {
        return DateUtils.formatDateTime(context, timestamp,
                FORMAT_SHOW_YEAR | FORMAT_SHOW_DATE | FORMAT_SHOW_TIME | FORMAT_24HOUR);
    }

    public static String formatDottedDateTime(Context context, long timestamp) {
        // SimpleDateFormat uses the default locale and time zone; creating a new instance per call
        // avoids sharing this class, which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        return sdf.format(time.getTime());
    }

    /**
     * The year appears only when the timestamp's calendar year differs from the current one.
     */
    public static String formatShortDateTime(long timestamp) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        int diffYear = Calendar.getInstance().get(Calendar.YEAR) - time.get(Calendar.YEAR);
        SimpleDateFormat sdf;
        if (diffYear == 0) {
            sdf = new SimpleDateFormat("MM/dd HH:mm");
        } else {
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        }
        return sdf.format(time.getTime());
    }

    public static String formatDashedDateTime(Context context, long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        return sdf.format(time.getTime());
    }

    public static SpannableString formatMessageText(Context context, String content) {
        return formatMessageText(context, content, false);
    }

    /**
     * Null or empty content returns null, not an empty SpannableString.
     */
    public static SpannableString formatMessageText(Context context, String content, boolean needClickableSpan) {
        if (content == null || content.length() < 1) {
            return null;
        }
        List<ChatClickableSpan> chatClickableSpans = new ArrayList<>();

        Matcher m = base64Pattern.matcher(content);

        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // base64 holds the whole match, brackets included. It is appended back unchanged when
            // decoding or parsing throws, or when the decoded text is not wrapped in braces.
            String base64 = content.substring(start, end);
            sb.append(content.substring(index, start));
            try {
                String at = new String(Base64.decode(base64, Base64.NO_WRAP));
                if (!at.startsWith("{") || !at.endsWith("}")) {
                    sb.append(base64);
                } else {
                    Gson gson = new Gson();
                    HashMap<String, String> map = gson.fromJson(at, new TypeToken<HashMap<String, String>>() {}.getType());
                    if (map != null) {
                        String name = map.get("display_name");
                        // Entries whose type is at become an @-prefixed name. The clickable span
                        // records offsets into sb, and these match the final text because sb
                        // replaces content and emoji spans do not change any characters.
                        if (TextUtils.equals(map.get("type"), "at")) {
                            name = "@" + name;
                            if (needClickableSpan) {
                                chatClickableSpans.add(new ChatClickableSpan(context, map, sb.length(), sb.length() + name.length()));
                            }
                        }
                        // Other types still add their display_name, but without the @ prefix or a
                        // span.
                        sb.append(name);
                    }
                }
            } catch (Exception ignore) {
                sb.append(base64);
            }
            // index moves past the match, so the next plain segment starts after its closing
            // bracket.
            index = end;
        }
        // If sb is still empty, content is used as given; otherwise the text after the last match
        // is appended and sb replaces content.
        if (sb.length() > 0) {
            if (index < content.length()) {
                sb.append(content.substring(index));
            }
            content = sb.toString();
        }

        SpannableString spannable = formatEmojiText(context, content);
        for (ChatClickableSpan span : chatClickableSpans) {
            // INCLUSIVE_EXCLUSIVE lets text inserted right at the start of a mention extend the
            // span, but not text added at its end.
            spannable.setSpan(span, span.getStart(), span.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static SpannableString formatEmojiText(Context context, String content) {
        // Each emoji image is bounded to a 20 dp square, so emoji render at that size whatever the
        // text size.
        int dp20 = (int) Utils.dp2Pixels(context, 20);
        SpannableString emotionString = new SpannableString(content);

        char[] cs = content.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // Chars from 0x2600 to 0x2700 are looked up as one-char keys. A resource of -1 means
            // EmojiSheet has no image, and the char stays plain text. continue skips the pair
            // check for this char.
            if (cs[i] >= 0x2600 && cs[i] <= 0x2700) {
                String key = String.valueOf(cs[i]);
                int resource = EmojiSheet.getInstance().getEmojiResourceByTag(key);
                if (resource != -1) {
                    Drawable drawable = ContextCompat.getDrawable(context, resource);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, dp20, dp20);
                    }
                    emotionString.setSpan(new CenterImageSpan(drawable, key,
                            ImageSpan.ALIGN_BASELINE), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                continue;
            }
            // The last char cannot start a two-char pair, so the loop stops here instead of
            // reading past the array.
            if (i + 1 == cs.length) {
                break;
            }
            // 代理对形式的表情
            if (cs[i] == 0xd83d && cs[i + 1] >= 0xdc00 && cs[i + 1] <= 0xdeff
                    || cs[i] == 0xd83e && cs[i + 1] >= 0xdd00 && cs[i + 1] <= 0xddff) {
                // The two chars together form the lookup key and the span covers both; i++ then
                // skips the second char so it is not examined again.
                String key = String.valueOf(cs[i]) + cs[i + 1];
                int resource = EmojiSheet.getInstance().getEmojiResourceByTag(key);
                if (resource != -1) {
                    Drawable drawable = ContextCompat.getDrawable(context, resource);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, dp20, dp20);
                    }
                    emotionString.setSpan(new CenterImageSpan(drawable, key,
                            ImageSpan.ALIGN_BASELINE), i, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                i++;
            }
        }

        return emotionString;
    }

    public static String formatMessageDescription(Context context, int format, String text) {
        // Maps a message format code to preview text. Code 0 returns text itself, codes 2 through
        // 12 return fixed resource strings (some wrapped in brackets), and any other code,
        // including 1, returns null.
        if (format == 0) {
            return text;
        }
        if (format == 3) {
            return context.getString(R.string.des_picture);
        }
        if (format == 2) {
            return context.getString(R.string.des_voice);
        }
        if (format == 5) {
            return context.getString(R.string.des_transfer);
        }
        if (format == 4) {
            return context.getString(R.string.des_redp);
        }
        if (format == 6) {
            return context.getString(R.string.des_file);
        }
        if (format == 7) {
            return context.getString(R.string.des_link);
        }
        if (format == 8) {
            return context.getString(R.string.des_candy);
        }
        if (format == 9) {
            return context.getString(R.string.treehole_friend_request_title1);
        }
        if (format == 10) {
            return "[" + context.getString(R.string.user_namecard) + "]";
        }
        if (format == 11) {
            return "[" + context.getString(R.string.blog_namecard) + "]";
        }
        if (format == 12) {
            return "[" + context.getString(R.string.messages_record) + "]";
        }
        return null;
    }

    /*
     * 给定两个时间，判断两个时间是否在同一天
     */
    public static boolean isSameDay(long timestamp0, long timestamp1)
    {
        Calendar time0 = Calendar.getInstance();
        Calendar time1 = Calendar.getInstance();
        time0.setTimeInMillis(timestamp0);
        time1.setTimeInMillis(timestamp1);
        // Compares calendar year and day-of-year in the default time zone, so 23:59 and 00:01 on
        // consecutive days count as different days.
        return time0.get(Calendar.YEAR) == time1.get(Calendar.YEAR) &&
                time0.get(Calendar.DAY_OF_YEAR) == time1.get(Calendar.DAY_OF_YEAR);

    }

    /**
     * digitGroups is the largest power of 1024 not above size. For 1536, log10(1536)/log10(1024) ≈
     * 1.06 truncates to 1, and 1536/1024 formats as 1.5 KB; for 500 it is 0, giving 500 B. Zero
     * and negative sizes return the bare string 0.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Strips a fragment, then a query, then everything up to the last slash, and returns what
     * follows the last dot; for example, a/b.tar.gz?x=1#top gives gz. A '#' or '?' at index 0 is
     * not stripped, and empty input or a name without a dot returns an empty string.
     */
    public static String getFileExtensionFromUrl(String url) {
        if (!TextUtils.isEmpty(url) ) {
            int fragment = url.lastIndexOf('#');
            if (fragment > 0) {
                url = url.substring(0, fragment);
            }
            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }
            int filenamePos = url.lastIndexOf('/');
            String filename =
                    0 <= filenamePos ? url.substring(filenamePos + 1) : url;
            if (!filename.isEmpty()) {
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    return filename.substring(dotPos + 1);
                }
            }
        }
        return "";
    }

    /**
     * Linkify adds URLSpans for web addresses. Each URLSpan in the text, including any that were
     * already present, is then swapped for a LinkSpan over the same range.
     */
    public static void linkify(SpannableString text) {
        Linkify.addLinks(text, Linkify.WEB_URLS);
        int length = text.length();
        for (URLSpan span : text.getSpans(0, length, URLSpan.class)) {
            LinkSpan linkSpan = new LinkSpan(span.getURL());
            text.setSpan(linkSpan, text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.removeSpan(span);
        }
    }

    /**
     * Derives a two-stage HMAC-SHA256 signature keyed by the current user's id; the result is 64
     * hex characters, or null when any step throws.
     */
    public static String getPasswordSignature(String data, String originalPassword) {
        String signature = null;
        try {
            // signKey.getBytes() uses the platform default charset, while Hmac_sha256 encodes the
            // message as UTF-8.
            String signKey = DataCenter.getInstance().getUser().getUser_id();
            //第一次hmac_sha256，以当前用户的uid为密钥，对原始密码计算摘要，生成新的doubleHashKey
            byte[] doubleHashKey = Hmac_sha256(signKey.getBytes(), originalPassword);

            //第二次hmac_sha256，以刚刚生成的doubleHashKey为密钥，对数据计算摘要，生成signature。
            byte[] doubleHash = Hmac_sha256(doubleHashKey, data);
            signature = Hex.toHexString(doubleHash);
        } catch (Exception e) {

        }
        return signature;
    }

    /**
     * Returns the 32-byte MAC of the UTF-8 bytes of message; exceptions propagate to the caller,
     * and getPasswordSignature catches them.
     */
    public static byte[] Hmac_sha256(byte[] secretKey, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret = new SecretKeySpec(secretKey, "HmacSHA256");
        mac.init(secret);
        return mac.doFinal(message.getBytes("UTF-8"));
    }

    /**
     * 去除BigDecimal末尾的0
     */
    public static String stripTrailingZeros(BigDecimal decimal) {
        // compareTo ignores scale, so 0, 0.0 and 0.000 all return 0 here. Other values lose their
        // trailing zeros, and toPlainString avoids exponent form, so 1.500 gives 1.5 and 100
        // (stripped to 1E+2) gives 100.
        if (decimal.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        return decimal.stripTrailingZeros().toPlainString();
    }
}
