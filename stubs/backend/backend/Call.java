/* Stand-in backend (test scope): one request as the handlers see it: method, path under
 * /cloud/apis/, query, JSON body and the user the access token belongs to. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Call {
    public final String method;
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    public final JsonElement body;
    /** The request body as sent (a multipart upload is kept only here; body is then JSON null). */
    public final byte[] raw;
    public final String token;

    Call(HttpExchange exchange, String path) throws IOException {
        this.method = exchange.getRequestMethod();
        this.path = path;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(key, value);
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            this.raw = in.readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = new String(this.raw, StandardCharsets.UTF_8);
            this.body = text.isEmpty() || (type != null && type.startsWith("multipart/")) ? JsonNull.INSTANCE : JsonParser.parseString(text);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String header = exchange.getRequestHeaders().getFirst("token");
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
