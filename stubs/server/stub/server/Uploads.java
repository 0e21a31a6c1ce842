// Stand-in for the app's backend (used by tests and the start command): uploads, kept in memory and served back.
package stub.server;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The app's uploads (multipart part "file"): images (template image or avatar) and files. Each is
 * kept under the SHA-1 of its bytes and served back at {base}/files/{hash}{.ext}, the URL the app then
 * shows or downloads. Other areas name an upload by its hash (State.upload).
 */
final class Uploads {

    private final State state;

    Uploads(ServerDispatcher d, State state) {
        this.state = state;
        d.authed("POST /v2/upload/image", this::image);
        d.authed("POST /v2/upload/file", this::file);
        d.authed("POST /v2/upload/voice", this::voice);
        d.prefix("GET /files/", this::serve);
    }

    private State.Upload take(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        Multipart.Part part = call.part("file");
        if (part == null || part.bytes.length == 0) throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "missing file");
        return state.storeUpload(call.session.userId, part.fileName, part.contentType, part.bytes);
    }

    private Object image(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        String template = call.required("template");
        if (!template.equals("image") && !template.equals("avatar")) {
            throw new ServerDispatcher.Fail(ServerDispatcher.BAD_PARAM, "template must be image or avatar");
        }
        State.Upload upload = take(call);
        JsonObject o = new JsonObject();
        o.addProperty("hash", upload.hash);
        o.addProperty("img_id", upload.hash);
        o.addProperty("url", state.fileUrl(call.request, upload.hash));
        o.addProperty("original_img_url", state.fileUrl(call.request, upload.hash));
        o.addProperty("size", String.valueOf(upload.bytes.length));
        return o;
    }

    private Object file(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        State.Upload upload = take(call);
        JsonObject o = new JsonObject();
        o.addProperty("hash", upload.hash);
        o.addProperty("file_id", upload.hash);
        o.addProperty("url", state.fileUrl(call.request, upload.hash));
        o.addProperty("size", String.valueOf(upload.bytes.length));
        return o;
    }

    /** A voice recording, named in a message by its hash. */
    private Object voice(ServerDispatcher.Call call) throws ServerDispatcher.Fail {
        State.Upload upload = take(call);
        JsonObject o = new JsonObject();
        o.addProperty("hash", upload.hash);
        o.addProperty("voice_id", upload.hash);
        o.addProperty("url", state.fileUrl(call.request, upload.hash));
        o.addProperty("size", String.valueOf(upload.bytes.length));
        return o;
    }

    /** The bytes of an upload, with the content type it came with. */
    private MockResponse serve(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        State.Upload upload = state.uploadAt(path);
        if (upload == null) return new MockResponse().setResponseCode(404);
        return new MockResponse()
                .setHeader("Content-Type", upload.contentType == null ? "application/octet-stream" : upload.contentType)
                .setBody(new Buffer().write(upload.bytes));
    }
}
