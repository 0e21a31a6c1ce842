/*
 * Sits between one ProgressResponseBody and any number of listeners. update stores the latest
 * counts in fields and posts this object to a main-thread Handler, and run then passes those
 * stored counts to each listener. Because run reads the fields only when it executes, several
 * updates posted before it runs all deliver the newest values.
 */
package com.prisania.prisania.model.data.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans one body's download progress out to many listeners, delivering each update on the main
 * thread.
 */
public class HubProgressResponseListener implements ProgressResponseBody.ProgressListener, Runnable {

    public static Handler handler = new Handler(Looper.getMainLooper());

    public List<ProgressResponseBody.ProgressListener> listeners = new ArrayList<>();

    public long bytesRead;
    public long contentLength;
    public boolean done;

    public void addProgressListener(ProgressResponseBody.ProgressListener listener) {
        // The contains check keeps a listener that is added twice from receiving each update
        // twice.
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public void removeProgressListener(ProgressResponseBody.ProgressListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void update(long bytesRead, long contentLength, boolean done) {
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.done = done;
        if (listeners.isEmpty()) return;
        handler.post(this);
    }

    @Override
    public void run() {
        // A listener computing a percentage needs a known length.
        if (contentLength <= 0) return;
        for (ProgressResponseBody.ProgressListener listener : listeners) {
            listener.update(bytesRead, contentLength, done);
        }
    }
}
