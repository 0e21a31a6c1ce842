/*
 * Builds one shared OkHttpClient, created on the first getInstance call through the nested holder
 * class. The client tags each request with session and language headers, runs a
 * ProgressInterceptor at the network level, skips the response cache and allows long reads and
 * writes. RxDownload takes its client from here.
 */
package com.prisania.prisania.model.data.loader;

import android.text.TextUtils;

import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.data.DataCenter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Okhttp Util
 */

public class DownloadOkhttp {

    public OkHttpClient okHttpClient;
    public static class Holder {
        public static DownloadOkhttp holder = new DownloadOkhttp();
    }

    public static DownloadOkhttp getInstance() {
        return DownloadOkhttp.Holder.holder;
    }
    private DownloadOkhttp() {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(loggingInterceptor);
        // Reads the sid and language on every call, so a changed session applies to the next
        // request without rebuilding the client. The sid header is left out when the sid is empty,
        // while Accept-Language is always set.
        builder.addInterceptor(chain -> {
            String sid = DataCenter.getInstance().getSid();
            String language = PrisaniaApplication.getLanguage();
            Request request = chain.request();
            Request.Builder newBuilder = request.newBuilder();
            if (!TextUtils.isEmpty(sid))
                newBuilder.header("X-CLIENT-SID", sid);
            newBuilder.header("Accept-Language", language);
            return chain.proceed(newBuilder.build());
        });
        builder.addNetworkInterceptor(new ProgressInterceptor());
        builder.cache(null);

        // These timeouts apply to each individual read or write on the connection, not to the
        // whole transfer.
        builder.readTimeout(300L, TimeUnit.SECONDS);
        builder.writeTimeout(600L, TimeUnit.SECONDS);
        okHttpClient = builder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
