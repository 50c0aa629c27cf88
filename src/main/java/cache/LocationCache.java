/*
 * Keeps patrol points as JSON in one private SharedPreferences file. Two separate keys hold the
 * list of points and the single pending point. Every public method is synchronized on the class,
 * so read, change and write happen as one step. The private writeAll is reached only from those
 * methods. Each call parses the stored JSON again, so there is no in-memory copy to go stale.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.selveno.grid.entity.LocationParam2;

import java.util.ArrayList;
import java.util.List;

import app.crypto.GsonHolder;

/**
 * Patrol points kept on the device: the queue of points whose upload failed, and the one pending
 * point that is sent when the next one arrives. Both are stored as JSON in SharedPreferences.
 */
public class LocationCache {
    private static final String PREFS = "grid_location_cache";
    private static final String KEY_LIST = "locations";
    private static final String KEY_PENDING = "pending";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives a new empty list. The result is always a freshly parsed list, so callers
     * may modify it without touching storage.
     */
    public static synchronized List<LocationParam2> readAll(Context context) {
        String json = prefs(context).getString(KEY_LIST, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // An anonymous TypeToken keeps the generic type List<LocationParam2>, so Gson builds the
        // right element type.
        List<LocationParam2> list = GsonHolder.getInstance().getGson().fromJson(json, new TypeToken<List<LocationParam2>>() {
        }.getType());
        // Gson returns null for the JSON text "null", and that case is turned into an empty list.
        return list == null ? new ArrayList<>() : list;
    }

    private static void writeAll(Context context, List<LocationParam2> list) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next read here already sees the change.
        prefs(context).edit().putString(KEY_LIST, GsonHolder.getInstance().getGson().toJson(list)).apply();
    }

    public static synchronized int getCount(Context context) {
        // Counting parses the whole stored list.
        return readAll(context).size();
    }

    public static synchronized void add(Context context, LocationParam2 param) {
        List<LocationParam2> list = readAll(context);
        list.add(param);
        writeAll(context, list);
    }

    /**
     * Removes the given points (matched by timestamp and status), e.g. a batch that was uploaded.
     */
    public static synchronized void removeAll(Context context, List<LocationParam2> removed) {
        // A stored point is dropped if any removed point has the same timestamp and status. Every
        // match goes, duplicates included. For example, stored (100,1), (100,2) and removed
        // [(100,1)] leave only (100,2).
        List<LocationParam2> list = readAll(context);
        List<LocationParam2> kept = new ArrayList<>();
        for (LocationParam2 p : list) {
            boolean gone = false;
            for (LocationParam2 r : removed) {
                if (r.getTimestamps() == p.getTimestamps() && r.getStatus() == p.getStatus()) {
                    gone = true;
                    break;
                }
            }
            if (!gone) {
                kept.add(p);
            }
        }
        // The list is rewritten even when nothing matched.
        writeAll(context, kept);
    }

    public static synchronized LocationParam2 getPending(Context context) {
        String json = prefs(context).getString(KEY_PENDING, null);
        // Returns null when no point is pending.
        return json == null ? null : GsonHolder.getInstance().getGson().fromJson(json, LocationParam2.class);
    }

    public static synchronized void setPending(Context context, LocationParam2 param) {
        // Passing null deletes the key, and a later getPending then returns null.
        if (param == null) {
            prefs(context).edit().remove(KEY_PENDING).apply();
        } else {
            prefs(context).edit().putString(KEY_PENDING, GsonHolder.getInstance().getGson().toJson(param)).apply();
        }
    }
}
