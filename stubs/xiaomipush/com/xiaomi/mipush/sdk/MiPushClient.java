// Stand-in for Xiaomi push's MiPushClient: records the app id/key and a generated regId locally; no push service is contacted.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Saves the app id, key and a random local regId in preferences, and clearNotification only logs;
 * the real client registers with Xiaomi's push servers.
 */
public class MiPushClient {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", null);
        if (regId == null || !appId.equals(prefs.getString("app_id", null))) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("app_id", appId).putString("app_key", appKey).putString("reg_id", regId).apply();
        Logger.log("registerPush appId=" + appId + " regId=" + regId);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
        Logger.log("unregisterPush");
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    public static void clearNotification(Context context) {
        Logger.log("clearNotification");
    }
}
