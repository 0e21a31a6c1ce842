// Stand-in for Crashlytics Answers: the analytics kit; custom events are written to the log instead of a remote service.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Answers {
    public static Answers getInstance() {
        Answers answers = Fabric.getKit(Answers.class);
        if (answers == null) throw new IllegalStateException("Fabric.with(...) must start Answers first");
        return answers;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
