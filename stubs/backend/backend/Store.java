/* Stand-in backend (test scope): the in-memory data of the stand-in server, seeded from
 * stubs/backend/seed.json: named tables of JSON rows, settings, and what the server keeps itself
 * (sent SMS codes, sessions). Areas read and write it through these methods. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    public final JsonObject settings;
    /** phone -> {code, token, time} of the last SMS code sent to that phone */
    public final Map<String, JsonObject> smsCodes = new HashMap<>();
    /** access token -> session {userId, refresh, device, expired}, in the order they were opened */
    public final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private long nextId = 1000;

    /** Reads seed, then every *.json of the folder "seed" beside it (by name): their rows are
     * added to the tables and their settings to the settings. */
    public Store(Path seed) throws IOException {
        settings = new JsonObject();
        List<Path> files = new ArrayList<>(List.of(seed));
        Path more = seed.resolveSibling("seed");
        if (Files.isDirectory(more)) {
            try (java.util.stream.Stream<Path> s = Files.list(more)) {
                s.filter(f -> f.toString().endsWith(".json")).sorted().forEach(files::add);
            }
        }
        for (Path file : files) {
            JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        table(e.getKey()).add(row.getAsJsonObject());
                    }
                } else if (e.getKey().equals("settings")) {
                    e.getValue().getAsJsonObject().entrySet().forEach(x -> settings.add(x.getKey(), x.getValue()));
                }
            }
        }
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (filter.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JsonObject first(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = find(table, filter);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized JsonObject byId(String table, String id) {
        return id == null ? null : first(table, r -> r.has("id") && id.equals(r.get("id").getAsString()));
    }

    public synchronized void insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", String.valueOf(nextId++));
        }
        table(table).add(row);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The SMS code last sent to phone (what the phone's owner would read), or null. */
    public synchronized String lastSmsCode(String phone) {
        JsonObject sms = smsCodes.get(phone);
        return sms == null ? null : sms.get("code").getAsString();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    public static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    public static int num(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsInt() : 0;
    }
}
