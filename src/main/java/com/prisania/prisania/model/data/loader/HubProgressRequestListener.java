/*
 * Fans one upload's progress out to any number of listeners on the main thread. The upload thread
 * stores the latest byte counts in fields and posts this object to the main looper, where run
 * hands that snapshot to each registered listener.
 */
package com.prisania.prisania.model.data.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HubProgressRequestListener implements ProgressRequestBody.ProgressRequestListener, Runnable {

    public static Handler handler = new Handler(Looper.getMainLooper());

    public List<ProgressRequestBody.ProgressRequestListener> listeners = new ArrayList<>();

    public long bytesWritten;
    public long contentLength;
    public boolean done;

    public void addProgressRequestListener(ProgressRequestBody.ProgressRequestListener listener) {
        if(listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public void removeProgressRequestListener(ProgressRequestBody.ProgressRequestListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
        this.bytesWritten = bytesWritten;
        this.contentLength = contentLength;
        this.done = done;
        // Without listeners the values are still recorded, so a listener added later can have them
        // replayed by calling run.
        if(listeners.isEmpty()) return;
        handler.post(this);
    }


    @Override
    public void run() {
        // Zero means no progress has been recorded yet, so nothing is sent.
        if(contentLength == 0) return;
        for (ProgressRequestBody.ProgressRequestListener listener : listeners) {
            listener.onRequestProgress(bytesWritten, contentLength, done);
        }
    }
}
