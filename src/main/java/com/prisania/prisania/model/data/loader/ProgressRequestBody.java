/*
 * Wraps a RequestBody so that the bytes it writes are counted and reported to a
 * ProgressRequestListener, while length and media type come straight from the wrapped body.
 * writeTo routes the wrapped body through the counting ForwardingSink built by sink, but only for
 * sinks that are not a plain Buffer.
 */
package com.prisania.prisania.model.data.loader;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    public final RequestBody requestBody;

    public final ProgressRequestListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // a plain Buffer gets a placeholder instead of the real body
        if(sink instanceof Buffer) {
            sink.writeAll(Okio.source(new ByteArrayInputStream("this is a log".getBytes())));
        } else {
            BufferedSink bufferedSink = Okio.buffer(sink(sink));
            requestBody.writeTo(bufferedSink);
            // Flushing pushes the last buffered bytes through the counting sink before writeTo
            // returns, so the final progress report is not lost.
            bufferedSink.flush();
        }
    }

    public final Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            public long bytesWritten = 0L;
            public long contentLength = 0L;
            // time is the wrapper's creation time and is never updated, so within the first second
            // only the final write is reported, and after that every write is.
            public long time = System.currentTimeMillis();

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is read lazily on the first write. Example: a 10,000-byte body
                // written as 8,192 then 1,808 bytes within one second reports once, with 10,000 of
                // 10,000 and done set to true.
                if(contentLength == 0)
                    contentLength = contentLength();
                bytesWritten += byteCount;
                if ((System.currentTimeMillis() - time) > 1000
                        || bytesWritten == contentLength)
                    progressListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }

    public interface ProgressRequestListener {
        void onRequestProgress(long bytesWrite, long contentLength, boolean done);
    }

}
