/* Stand-in backend (test scope): what a handler answers: the server envelope {code,msg,data} with
 * HTTP 200, or a bare HTTP status (202 = access token expired, which makes the app refresh). */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Reply {
    public final int httpStatus;
    public final JsonObject envelope;

    private Reply(int httpStatus, JsonObject envelope) {
        this.httpStatus = httpStatus;
        this.envelope = envelope;
    }

    public static Reply ok(Object data) {
        return result(200, "success", data);
    }

    public static Reply fail(int code, String msg) {
        return result(code, msg, null);
    }

    /** A body of another service's own shape (no envelope). */
    public static Reply raw(JsonObject body) {
        return new Reply(200, body);
    }

    public static Reply status(int httpStatus) {
        return new Reply(httpStatus, null);
    }

    public static Reply result(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        }
        return new Reply(200, o);
    }
}
