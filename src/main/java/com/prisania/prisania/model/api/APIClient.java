/*
 * Holds the app's one shared HTTP stack, an OkHttp client wrapped by Retrofit, and builds it the
 * first time `getInstance` is called. The constructor needs the application context, so
 * `PrisaniaApplication.getContext()` must already work at that moment. `AuthInterceptor` is kept
 * as a field so that `setHost` can redirect later calls. Services made by `createService` all
 * share this client, its cache and its interceptors.
 */
package com.prisania.prisania.model.api;

import android.net.Uri;

import com.prisania.prisania.application.PrisaniaApplication;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class APIClient {
    public OkHttpClient okHttpClient;
    public Retrofit retrofit;
    public AuthInterceptor authInterceptor;



    /**
     * Holder idiom: the JVM runs this static initializer only on the first access, and class
     * initialization is thread-safe.
     */
    public static class Holder {
        public static APIClient holder = new APIClient();
    }

    public static APIClient getInstance() {
        return Holder.holder;
    }

    private APIClient() {
        // 10 * 1024 * 1024 = 10485760 bytes of response cache, stored in the app's cache
        // directory.
        Cache cache = new Cache(PrisaniaApplication.getContext().getCacheDir(), 10 * 1024 * 1024); //10M

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At `Level.NONE` the logging interceptor passes requests through without writing
        // anything.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        authInterceptor = new AuthInterceptor();

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addNetworkInterceptor(logging);
        // This is an application interceptor, so it runs once per call, before caching and
        // redirects. The logging interceptor, being a network interceptor, sees only requests that
        // actually go to the network.
        httpClientBuilder.addInterceptor(authInterceptor);
        httpClientBuilder.cache(cache);
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(600, TimeUnit.SECONDS);
        okHttpClient = httpClientBuilder.build();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept JSON that is not strictly well-formed instead of failing.
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("prisania.server", "https://api.messenger.example"));
        builder.addConverterFactory(ResponseEnvelopeConverterFactory.create(gson));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(okHttpClient);
        retrofit = builder.build();

        // This handler is global for RxJava. Errors that no subscriber can receive are printed and
        // sent to Crashlytics instead of going to RxJava's default handling.
        RxJavaPlugins.setErrorHandler(e -> {
            e.printStackTrace();
            Crashlytics.logException(e);
        });
    }

    public <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Only the host part of `host` is kept. Scheme, port and path are ignored, and a string with
     * no host passes null, which turns rewriting off.
     */
    public void setHost(String host) {
        Uri uri = Uri.parse(host);
        authInterceptor.setHost(uri.getHost());
    }
}
