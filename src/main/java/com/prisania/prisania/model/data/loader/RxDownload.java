/*
 * Downloads a URL to a file on the IO scheduler using the shared client from DownloadOkhttp,
 * keeping one DownloadMission per URL in downloadingMap while the download runs. start registers
 * the mission; the result then arrives on the main thread, where the mission is removed and its
 * current OnDownloadEvent is notified. Callers may replace or clear that event in the meantime.
 * Progress listeners attach to the mission's HubProgressResponseListener, which is also set as the
 * request tag.
 */
package com.prisania.prisania.model.data.loader;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * Downloading Service
 */
public class RxDownload {

    public OkHttpClient okHttpClient;

    /**
     * Keyed by the URL string passed to start. An entry exists from start until the finish or
     * error callback runs on the main thread.
     */
    public HashMap<String, DownloadMission> downloadingMap = new HashMap<>();

    public static class Holder {
        public static RxDownload holder = new RxDownload();
    }

    public static RxDownload getInstance() {
        return RxDownload.Holder.holder;
    }
    private RxDownload() {
        okHttpClient = DownloadOkhttp.getInstance().getOkHttpClient();
    }


    /**
     * This and the next two methods do nothing when the URL is empty or no download for it is
     * tracked.
     */
    public void removeProgressListener(String url, ProgressResponseBody.ProgressListener progressListener) {
        if(TextUtils.isEmpty(url)) return;
        DownloadMission mission = downloadingMap.get(url);
        if(mission != null) mission.listener.removeProgressListener(progressListener);
    }

    public void addProgressListener(String url, ProgressResponseBody.ProgressListener progressListener) {
        if(TextUtils.isEmpty(url)) return;
        DownloadMission mission = downloadingMap.get(url);
        if(mission != null) mission.listener.addProgressListener(progressListener);
    }

    public void removeDownloadEvent(String url) {
        if(TextUtils.isEmpty(url)) return;
        DownloadMission mission = downloadingMap.get(url);
        // The download keeps running; only its finish or error notification is dropped.
        if(mission != null) mission.downloadEvent = null;
    }

    /**
     * Returns 0 when started or already running, -2 if the file exists, -3 for an invalid url.
     */
    public int start(String url, File file, OnDownloadEvent downloadEvent) {
        if(TextUtils.isEmpty(url)) return -3;
        DownloadMission existMission = downloadingMap.get(url);
        // A running download for this URL only gets its event replaced, so the caller receives
        // that download's result without a second request.
        if(null != existMission && downloadEvent != null) {
            existMission.downloadEvent = downloadEvent;
            return 0;
        }

        HttpUrl httpUrl = HttpUrl.parse(url);
        if(httpUrl == null)
            return -3;
        // start never overwrites an existing target file.
        if(file.exists())
            return -2;

        HubProgressResponseListener listener = new HubProgressResponseListener();
        final DownloadMission mission = new DownloadMission(listener, null, downloadEvent);
        // The mission is registered before subscribing, so listeners added right after start
        // returns can find it.
        downloadingMap.put(url, mission);
        Observable<Integer> downloadObservable = Observable.create(emitter -> {
            Request.Builder requestBuild = new Request.Builder();
            requestBuild.url(httpUrl);
            requestBuild.tag(listener);
            download(requestBuild.build(), file);
            // The emitted value is not used; the next callback only needs a signal that the file
            // is complete.
            emitter.onNext(-1);
            emitter.onComplete();
        });
        downloadObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        downloadingMap.remove(url);
                        if(mission.downloadEvent != null)
                            mission.downloadEvent.onDownloadFinished();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed download deletes the partly written file, so a retry does not
                        // hit the exists check and return -2.
                        file.delete();
                        downloadingMap.remove(url);
                        if(mission.downloadEvent != null)
                            mission.downloadEvent.onDownloadError(throwable.getMessage());
                    }
                });

        return 0;
    }

    /**
     * Runs synchronously on the calling thread and blocks until the whole body is written. An
     * IOException propagates to the observable's error path.
     */
    public final void download(Request request, File outputFile) throws IOException {
        final Response response = okHttpClient.newCall(request).execute();
        try {
            // A non-successful HTTP response is reported as an error instead of being written to
            // the file.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response.code());
            }
            BufferedSink sink = Okio.buffer(Okio.sink(outputFile));
            try {
                // Keeps reading until the response source is exhausted. The sink is closed even if
                // an exception is thrown.
                sink.writeAll(response.body().source());
            } finally {
                sink.close();
            }
        } finally {
            response.body().close();
        }
    }

    public interface OnDownloadEvent {
        void onDownloadFinished();
        void onDownloadError(String msg);
    }

    public class DownloadMission {
        public HubProgressResponseListener listener;
        public OnDownloadEvent downloadEvent;

        public DownloadMission(HubProgressResponseListener listener, Disposable downloadDisposable, OnDownloadEvent downloadEvent) {
            this.listener = listener;
            this.downloadEvent = downloadEvent;
        }
    }

}
