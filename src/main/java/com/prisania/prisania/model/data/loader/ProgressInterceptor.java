package com.prisania.prisania.model.data.loader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of the download client: a request tagged with a progress listener (RxDownload
 * tags each download with its HubProgressResponseListener) gets its response body wrapped so that
 * reading it reports progress to that listener.
 */
public class ProgressInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Object tag = chain.request().tag();
        if (tag instanceof ProgressResponseBody.ProgressListener && response.body() != null) {
            return response.newBuilder()
                    .body(new ProgressResponseBody(response.body(), (ProgressResponseBody.ProgressListener) tag))
                    .build();
        }
        return response;
    }
}
