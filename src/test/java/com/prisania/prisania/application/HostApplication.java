package com.prisania.prisania.application;

import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.UserClient;
import com.prisania.prisania.model.data.loader.RxUpload;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.im.CCWebSocket;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.EmojiSheet;
import com.prisania.prisania.model.im.ProcessIMClient;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.SecureRandom;

/**
 * PrisaniaApplication as Robolectric hosts it: the JVM has no APK native-library folder, so SoLoader
 * loads Fresco's libraries the plain Java way; then the app's own onCreate runs whole.
 * <p>
 * On a device every Application lives in a new process. Robolectric creates one per test in the
 * same JVM and keeps static fields, so the app's process-wide singletons (session, HTTP and IM
 * clients, per-user stores, the default EventBus) are made afresh here, as a new process has them;
 * the device gets its ANDROID_ID and the JVM the device's AndroidKeyStore (HostKeyStore).
 */
public class HostApplication extends PrisaniaApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        HostKeyStore.install();
        // Threads left from the previous test may reach EventBus.getDefault() until the app
        // installs its own default bus; they wait for it here, as they could not exist on a device.
        synchronized (EventBus.class) {
            newProcess();
            super.onCreate();
        }
        // Fresco's native memory can't be had on the JVM: its image pipeline keeps the bytes in Java buffers.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).experiment().setNativeCodeDisabled(true).build());
    }

    private void newProcess() {
        try {
            application = this;
            // Every device has an ANDROID_ID (64 random bits in hex); Robolectric's starts empty.
            if (Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
                Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", new SecureRandom().nextLong()));
            }
            registered = false;
            uuid = null;
            which_push = null;
            CCWebSocket.getInstance().disconnect();
            // The last process's closing socket then tells this process's screens nothing.
            CCWebSocket.getInstance().webSocket = null;
            // The last test's store stays open: its leftover threads may still query it, and a
            // closed store's native handle crashes the JVM; this test opens its own in a new dir.
            DBClient.dbClient = null;
            ChatClient.chatClient = null;
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            DataCenter.Holder.holder = create(DataCenter.class);
            APIClient.Holder.holder = create(APIClient.class);
            CCWebSocket.Holder.holder = create(CCWebSocket.class);
            RxUpload.Holder.holder = create(RxUpload.class);
            ProcessIMClient.Holder.holder = create(ProcessIMClient.class);
            EmojiSheet.Holder.holder = create(EmojiSheet.class);
            UserClient.Holder.holder = create(UserClient.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T create(Class<T> type) throws ReflectiveOperationException {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
