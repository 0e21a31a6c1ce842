/*
 * Sets up the app for the whole process, but only in the main process: onCreate starts image
 * loading, crash reporting, the event bus, push, Facebook and ads, and records first-install
 * state. Static fields hold values the rest of the app reads through static getters: the
 * application instance, the chosen push service, MIUI detection, the notification banner flag, the
 * language and the device id. The push service is picked by whether Google Play services are
 * available. registerPush and unregisterPush share the registered flag, so registration runs once
 * until it is undone. Several values are worked out lazily and cached, both in static fields and
 * in shared preferences.
 */
package com.prisania.prisania.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.prisania.prisania.MyEventBusIndex;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PrisaniaApplication extends Application {

    private static final String MI_PUSH_ID = "YOUR_MI_PUSH_APP_ID";
    private static final String MI_PUSH_KEY = "YOUR_MI_PUSH_APP_KEY";

    /**
     * Assigned only in the main process's onCreate, so in any other process it stays null and the
     * static helpers that use it cannot work there.
     */
    public static PrisaniaApplication application;
    public static String uuid;

    public static boolean isMIPUSH;
    /**
     * Holds "fcm" or "mipush" once registerPush has run, and null before that.
     */
    public static String which_push;

    public static String language;
    public static boolean isMiui;


    /**
     * Guards registerPush against running twice; unregisterPush clears it so a later registerPush
     * registers again.
     */
    public static boolean registered;

        @Override
        public void onCreate() {
            super.onCreate();

            // Any secondary process returns here, so none of the SDKs below are started in it and
            // the static state stays unset.
            if (!isMainProcess()){
                return;
            }

            // Must come before registerPush, which passes this static field to Google Play
            // services and MiPush as the context.
            application = this;

            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this);
            // Has Fresco downsample decoded images toward the size of the view instead of decoding
            // them at full resolution.
            builder.setDownsampleEnabled(true);
            Fresco.initialize(this, builder.build());

            Fabric.with(this, new Crashlytics(), new Answers());

            // Builds a bus that uses the generated subscriber index and installs it as the default
            // instance that EventBus.getDefault() returns.
            EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();

            // Computed before the banner flag below, which depends on it.
            isMiui = isMIUI();

            registerPush();

            // outside MIUI the banner is only needed while notifications are disabled
            showNotifyHelpBanner = SharedPreferencesUtils.getBoolean("showNotifyHelpBanner", true);
            // For example, a stored value of true with notifications enabled gives false; on MIUI
            // the stored value is used as it is.
            if(!isMiui)showNotifyHelpBanner &= !NotificationManagerCompat.from(this).areNotificationsEnabled();

            // No channel stored means this is the first launch with this data, so the install
            // event is logged once and first-run preferences are written.
            if(TextUtils.isEmpty(SharedPreferencesUtils.getString("channel"))){
                Answers.getInstance().logCustom(new CustomEvent("Install from PlayStore").putCustomAttribute("Brand", Build.BRAND).putCustomAttribute("Model", Build.MODEL).putCustomAttribute("Version", Build.VERSION.SDK_INT));
                SharedPreferencesUtils.putString("channel", "PlayStore");
                SharedPreferencesUtils.putBoolean("chat_search_func_tip", false);
                SharedPreferencesUtils.putBoolean("new_install_referrer", true);
            }


            // The SDK is initialized before the access token refresh, which depends on it.
            FacebookSdk.sdkInitialize(getApplicationContext());
            AccessToken.refreshCurrentAccessTokenAsync();

            MobileAds.initialize(this);

            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Replaced on every resume, so it points to the most recently resumed
                    // activity; the weak reference lets that activity be garbage-collected.
                    topActivity=new WeakReference<Activity>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }


    /**
     * Null until the first activity resumes.
     */
    public WeakReference<Activity> topActivity;

    public static void registerPush(){

            if (registered)return;

            registered = true;


            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int googleService = apiAvailability.isGooglePlayServicesAvailable(application);

            Log.d("google service status", "->" + googleService);

            // When Play services report SUCCESS, FCM is chosen and nothing more is registered
            // here; any other status code falls back to MiPush.
            if (googleService == ConnectionResult.SUCCESS) {
                which_push = "fcm";
                isMIPUSH = false;

            }else {

                MiPushClient.registerPush(application, MI_PUSH_ID, MI_PUSH_KEY);

                // Sends MiPush SDK log output to logcat under the "mipush" tag.
                LoggerInterface newLogger = new LoggerInterface() {
                    @Override
                    public void log(String content, Throwable t) {
                        Log.d("mipush", content, t);
                    }

                    @Override
                    public void log(String content) {
                        Log.d("mipush", content);
                    }
                };

                Logger.setLogger(application, newLogger);

                which_push = "mipush";
                isMIPUSH = true;

                Log.d("mipush", "registered mipush service, MI_PUSH_ID is " + MI_PUSH_ID);

            }

    }

    public static void unregisterPush(){
        // The flag is cleared first, so registerPush can run again even if the unregister work
        // below fails.
        registered = false;
        if(isMIPUSH){
            MiPushClient.unregisterPush(application);
            Log.d("mipush", "service unregistered, MI_PUSH_ID is " + MI_PUSH_ID);

        }else {
            // deleteInstanceId blocks, so it runs on the io scheduler; the empty handlers drop
            // both results and errors, and the emitter never signals.
            Observable.create((ObservableOnSubscribe<Object>) emitter -> FirebaseInstanceId.getInstance().deleteInstanceId()).subscribeOn(Schedulers.io()).subscribe(o->{}, e -> {});

        }
    }

    public static boolean isIsMIPUSH() {
        return isMIPUSH;
    }

    /**
     * Matches this process's pid against the running processes and returns true only for the one
     * named after the package; when the list is null it assumes the main process.
     */
    public final boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return true;// 取不到进程信息时，默认运行在主进程
        }
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Returns null before any activity has resumed or after the last resumed activity has been
     * collected.
     */
    public  Activity getTopActivity(){
        if(topActivity!=null)
            return topActivity.get();
        else
            return null;
    }

    public static PrisaniaApplication getContext(){
        return application;
    }


    /**
     * The first call reads the stored device_id; if it is empty, ANDROID_ID is used and saved, so
     * later calls and later launches return the same value from the static cache or from
     * preferences.
     */
    public static String getDeviceUuid() {

            if (uuid == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building and storing an id.
                synchronized (PrisaniaApplication.class) {
                    if (uuid == null) {

                        uuid = SharedPreferencesUtils.getString("device_id");

                        if (TextUtils.isEmpty(uuid)) {
                            uuid = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);

                            // this ANDROID_ID value is shared by many devices, so a random id is used instead
                            if("9774d56d682e549c".equals(uuid)){
                                uuid = UUID.randomUUID().toString();
                            }

                            SharedPreferencesUtils.putString("device_id", uuid);
                        }
                    }
                }
            }

            return uuid;

    }

    public static String getWhich_push() {
        return which_push;
    }

    /**
     * A stored version name answers at once; otherwise the property is read from build.prop in the
     * system root directory and stored if found. A read failure, or a missing or empty property,
     * gives false.
     */
    public static boolean isMIUI() {

        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(KEY_MIUI_VERSION_NAME))) {
            return true;
        } else {
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                final Properties prop = new Properties();
                prop.load(in);
                String miuiVersionName = prop.getProperty(KEY_MIUI_VERSION_NAME);
                if (!TextUtils.isEmpty(miuiVersionName)) {
                    SharedPreferencesUtils.putString(KEY_MIUI_VERSION_NAME, miuiVersionName);
                    return true;
                }
            } catch (final IOException e) {

            }
        }
        return  false;
    }


    /**
     * A stored app_language comes first, then the device locale; only the first two characters are
     * kept. For example "zh_CN" gives "zh", while "fr_FR" gives "fr", which is not in the list and
     * becomes "en". The result stays cached in the static field.
     */
    public static String getLanguage() {

        if(language == null){

            String lan = SharedPreferencesUtils.getString("app_language");

            if(TextUtils.isEmpty(lan)) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    lan = application.getResources().getConfiguration().getLocales().get(0).toString();
                }else {
                    lan = application.getResources().getConfiguration().locale.toString();
                }
            }

            language = lan.substring(0, 2);

            switch (language){
                case "zh":
                case "en":
                case "ja":
                case "ko":
                case "ru":
                case "in":
                    break;
                default:
                    language = "en";
                    break;
            }
        }
        return language;
    }

    /**
     * Overwrites the cached value with the first two characters and skips the list check, so the
     * next getLanguage call returns this value as it is.
     */
    public static void setLanguage(String languageTag) {
        language = languageTag.substring(0,2);
    }

    /**
     * Used both as the build.prop property name and as the shared preferences key that caches what
     * was found.
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    public static  boolean showNotifyHelpBanner;

    public static boolean isMiui() {
        return isMiui;
    }

    public static boolean showNotifyHelpBanner() {
        return showNotifyHelpBanner;
    }

    /**
     * The static field takes the given value, but the stored preference is set to false whatever
     * value is passed.
     */
    public static void setShowNotifyHelpBanner(boolean showNotifyHelpBanner) {
        PrisaniaApplication.showNotifyHelpBanner = showNotifyHelpBanner;

        SharedPreferencesUtils.putBoolean("showNotifyHelpBanner", false);
    }

}
