/*
 * Keeps channel pages as one JSON array in the "channels" preferences under "pages", read and
 * written whole through the shared Gson; ChannelLoader reads the same store through the static
 * read.
 */
package channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.selveno.bdelements.entity.Page;

import java.util.ArrayList;
import java.util.List;

import app.crypto.GsonHolder;

/**
 * Local store of the channel pages with their list (commended: 2 recommended, 1 mine, 0 more) and
 * position; saving a page replaces the stored page with the same id.
 */
public class ChannelSaver {

    static final String PREFS = "channels";
    static final String KEY = "pages";

    private final SharedPreferences preferences;

    public ChannelSaver(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static List<Page> read(SharedPreferences preferences) {
        List<Page> list = GsonHolder.getInstance().getGson().fromJson(preferences.getString(KEY, "[]"),
                new TypeToken<List<Page>>() {
                }.getType());
        // An empty list is returned in place of a null parse result, so callers never get null.
        return list == null ? new ArrayList<>() : list;
    }

    public void save(Page... pages) {
        List<Page> list = read(preferences);
        for (Page page : pages) {
            // Walks backwards so each removal leaves the unvisited indices in place; every stored
            // entry with this id goes and the page is appended, so a re-saved page moves to the
            // end.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getId() == page.getId()) {
                    list.remove(i);
                }
            }
            list.add(page);
        }
        preferences.edit().putString(KEY, GsonHolder.getInstance().getGson().toJson(list)).apply();
    }
}
