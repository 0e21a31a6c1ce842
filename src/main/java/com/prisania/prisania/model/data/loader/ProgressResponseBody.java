/*
 * Decorates an OkHttp ResponseBody: type and length come from the wrapped body, and source wraps
 * the wrapped source in a ForwardingSource whose read adds up the bytes and calls the listener
 * after each read. The listener runs on whatever thread reads the body.
 */
package com.prisania.prisania.model.data.loader;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a download's body and reports the bytes read so far to a listener as the body is read.
 */
public class ProgressResponseBody extends ResponseBody {

    public final ResponseBody responseBody;

    public final ProgressListener progressListener;

    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is built once and cached, so every caller reads the same counting stream;
        // building a new one per call would restart the count at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    public final Source source(Source source) {
        return new ForwardingSource(source) {
            public long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read returns -1 at the end of the body, which is reported as done.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // The length is passed as the wrapped body gives it, which is -1 when unknown. For
                // example, reads of 8192, then 100, then -1 bytes report 8192, 8292, and then 8292
                // with done true.
                progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
}
