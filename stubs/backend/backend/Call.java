/* Stand-in backend (test scope): one request as the handlers see it: method, path under
 * /cloud/apis/, query, JSON body and the user the access token belongs to. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

public class Call {
    public final String method;
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    public final JsonElement body;
    /** The request body as sent (a multipart upload is kept only here; body is then JSON null). */
    public final byte[] raw;
    public final String token;

    Call(RecordedRequest request, String path) {
        this.method = request.getMethod();
        this.path = path;
        String raw = request.getRequestUrl().encodedQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(key, value);
            }
        }
        this.raw = request.getBody().readByteArray();
        String type = request.getHeader("Content-Type");
        String text = new String(this.raw, StandardCharsets.UTF_8);
        this.body = text.isEmpty() || (type != null && type.startsWith("multipart/")) ? JsonNull.INSTANCE : JsonParser.parseString(text);
        String auth = request.getHeader("Authorization");
        String header = request.getHeader("token");
        this.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : header;
    }

    public String q(String name) {
        return query.get(name);
    }

    public int qInt(String name, int fallback) {
        String v = query.get(name);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    public String bodyString(String name) {
        return body.isJsonObject() && body.getAsJsonObject().has(name) && !body.getAsJsonObject().get(name).isJsonNull()
                ? body.getAsJsonObject().get(name).getAsString() : null;
    }
}
