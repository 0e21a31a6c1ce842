// Stand-in for Crashlytics: the crash-reporting kit; caught exceptions are written to the log instead of a remote service.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal exception", throwable);
    }
}
