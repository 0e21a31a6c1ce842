// Stand-in for the app's backend (used by tests and the start command): the JSON helper for replies and WebSocket frames.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Builds the two shapes the app reads: the REST envelope {code, message, msg, data} and the IM
 * frame {code, type, data}. Field names of the records in State are the JSON names, so Gson writes
 * them as they are; null fields are left out, which the app reads as null.
 */
final class Json {

    static final Gson GSON = new Gson();

    private Json() {
    }

    static JsonElement tree(Object value) {
        return value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value);
    }

    /**
     * The app reads code, message and data; msg carries the same text for readers of that name.
     */
    static String envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        o.add("data", tree(data));
        return GSON.toJson(o);
    }

    static String frame(String type, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("type", type);
        o.add("data", data == null ? new JsonObject() : tree(data));
        return GSON.toJson(o);
    }

    /**
     * The frame that makes the app end its session (CCWebSocket checks code 19000 before type).
     */
    static String sessionInvalidFrame() {
        JsonObject o = new JsonObject();
        o.addProperty("code", State.SESSION_INVALID);
        o.addProperty("message", "session invalid");
        return GSON.toJson(o);
    }

    static JsonObject object(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        }
        return o;
    }
}
