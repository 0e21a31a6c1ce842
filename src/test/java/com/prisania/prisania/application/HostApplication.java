package com.prisania.prisania.application;

import com.facebook.soloader.SoLoader;

/**
 * PrisaniaApplication as Robolectric hosts it: the JVM has no APK native-library folder, so SoLoader
 * loads Fresco's libraries the plain Java way; then the app's own onCreate runs whole.
 */
public class HostApplication extends PrisaniaApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
