// Stand-in for the app's backend (used by tests and the start command): reads multipart/form-data bodies (the app's uploads).
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.mockwebserver.RecordedRequest;

/** Finds one named part of a multipart/form-data request body. */
final class Multipart {

    /** One part: its file name and content type as the client sent them, and its bytes. */
    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private Multipart() {
    }

    static Part part(RecordedRequest request, String name) {
        String type = request.getHeader("Content-Type");
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) return null;
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.getBody().clone().readByteArray();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) return null;
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (name.equals(attribute(headers, "name"))) {
                byte[] bytes = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, bytes, 0, bytes.length);
                String contentType = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) contentType = line.substring(13).trim();
                }
                return new Part(attribute(headers, "filename"), contentType, bytes);
            }
            start = next;
        }
        return null;
    }

    /** The value of name="…" in the part's Content-Disposition header. */
    private static String attribute(String headers, String attribute) {
        String key = " " + attribute + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) key = ";" + attribute + "=\"";
        i = headers.indexOf(key);
        if (i < 0) return null;
        int end = headers.indexOf('"', i + key.length());
        return end < 0 ? null : headers.substring(i + key.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
