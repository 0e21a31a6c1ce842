/*
 * OkHttp interceptor that adds session, language, version and platform headers to every request.
 * It can also move requests to another host set at runtime. After each response it stores the
 * `Set-Cookie` value in `DataCenter`, and it replaces socket and DNS failures with shorter
 * exceptions.
 */
package com.prisania.prisania.model.api;

import android.text.TextUtils;

import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.data.DataCenter;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {
    /**
     * Written by `setHost` from any thread and read on OkHttp's threads, so it is `volatile`.
     */
    public volatile String host;

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String sid = DataCenter.getInstance().getSid();
        String language = PrisaniaApplication.getLanguage();
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // A null or empty session id leaves the header out entirely.
        if (!TextUtils.isEmpty(sid)) {
            builder.header("X-CLIENT-SID", sid);
        }
        builder.header("Accept-Language", language);
        // `addHeader` adds a value and does not replace one, so a `User-Agent` already on the
        // request stays alongside this one.
        builder.addHeader("User-Agent", "prisania/2.0.2");
        builder.header("HTTP_X_PRISANIA_VERSION", "2.0.2");
        builder.header("HTTP_X_PRISANIA_PLATFORM", "android");

        if (host != null && !TextUtils.equals(request.url().host(), "www.messenger.example")) {
            HttpUrl.Builder urlBuilder =
                    request.url().newBuilder();
            urlBuilder.host(host);
            builder.url(urlBuilder.build());
        }
        // The stand-in server, where set, answers the third-party hosts (market, trade) too.
        String server = System.getProperty("prisania.server");
        if (server != null) {
            HttpUrl stand = HttpUrl.get(server);
            builder.url(request.url().newBuilder().scheme(stand.scheme()).host(stand.host()).port(stand.port()).build());
        }

        Request newRequest = builder.build();
        // Timeouts are thrown again as a new `SocketTimeoutException`, and socket or unknown-host
        // errors as a plain `IOException`. The original exception is not attached in either case.
        try {
            Response response = chain.proceed(newRequest);

            // `response.header` returns one value, or null when the header is absent, and that
            // value is stored as is.
            String setCookies = response.header("Set-Cookie");
            DataCenter.getInstance().setSetCookies(setCookies);
            return response;
        } catch (java.net.SocketTimeoutException e) {
            //超时异常单独处理
            throw new SocketTimeoutException("Network timeout");
        } catch (SocketException | UnknownHostException e) {
            throw new IOException("Network error");
        }
    }
}
