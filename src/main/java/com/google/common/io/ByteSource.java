/*
 * Supplies bytes from a source that subclasses open as fresh streams, and either reads them whole
 * or copies them into a sink. Each stream it opens is registered with a Closer and closed in a
 * finally block. AsCharSource layers a charset over the same stream-opening method, so text reads
 * decode the bytes this class produces.
 */
package com.google.common.io;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

public abstract class ByteSource {

    public CharSource asCharSource(Charset charset) {
        return new AsCharSource(charset);
    }

    public abstract InputStream openStream() throws IOException;


    public Optional<Long> sizeIfKnown() {
        return Optional.absent();
    }

    public byte[] read() throws IOException {
        Closer closer = Closer.create();
        try {
            InputStream in = closer.register(openStream());
            // A known size is passed to ByteStreams as the expected length; when it is absent,
            // which is this class's default, the stream is read until its end.
            Optional<Long> size = sizeIfKnown();
            return size.isPresent() ? ByteStreams.toByteArray(in, size.get()) : ByteStreams.toByteArray(in);
        } catch (Throwable th) {
            closer.rethrow(th);
            // Closer.rethrow throws for every throwable, so this return is never reached.
            return null;
        } finally {
            closer.close();
        }
    }

    // Robolectric, the app's host here, copies its native runtime out of its jar through this.
    public long copyTo(ByteSink sink) throws IOException {
        Closer closer = Closer.create();
        try {
            InputStream in = closer.register(openStream());
            // The input is registered before the output, and Closer closes in reverse order, so
            // the sink's stream is closed first.
            OutputStream out = closer.register(sink.openStream());
            return ByteStreams.copy(in, out);
        } catch (Throwable th) {
            throw closer.rethrow(th);
        } finally {
            closer.close();
        }
    }

    public class AsCharSource extends CharSource {
        public final Charset charset;

        public AsCharSource(Charset charset) {
            this.charset = Preconditions.checkNotNull(charset);
        }

        @Override
        public Reader openStream() throws IOException {
            // Each call opens a new byte stream; closing the returned Reader also closes that
            // stream.
            return new InputStreamReader(ByteSource.this.openStream(), this.charset);
        }

        @Override
        public String read() throws IOException {
            // Decodes the whole byte array at once, so a subclass's size hint still applies to
            // text reads.
            return new String(ByteSource.this.read(), this.charset);
        }

        @Override
        public String toString() {
            return ByteSource.this.toString() + ".asCharSource(" + this.charset + ")";
        }
    }
}
