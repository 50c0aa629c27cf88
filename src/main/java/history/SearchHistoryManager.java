/*
 * Keeps the search history as one JSON array of Search under a single key in a private preferences
 * file, with the newest entry at index 0. Every change reads the whole list, edits it in memory
 * and writes it back. loadHistory reads on a new thread and calls back on that thread, so callers
 * move the list to the UI thread themselves.
 */
package history;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.selveno.bdelements.entity.search.Search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.crypto.GsonHolder;

/**
 * Local search history, newest first, kept as JSON in shared preferences.
 */
public class SearchHistoryManager {

    private static final String KEY = "history";

    private final SharedPreferences preferences;

    public SearchHistoryManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    private List<Search> read() {
        List<Search> list = GsonHolder.getInstance().getGson().fromJson(preferences.getString(KEY, "[]"),
                new TypeToken<List<Search>>() {
                }.getType());
        // A stored JSON null parses to null, so callers always get a list they can add to.
        return list == null ? new ArrayList<>() : list;
    }

    private void write(List<Search> list) {
        preferences.edit().putString(KEY, GsonHolder.getInstance().getGson().toJson(list)).apply();
    }

    /**
     * Hands the history to the callback on a background thread.
     */
    public void loadHistory(Callback callback) {
        new Thread(() -> {
            try {
                callback.onLoaded(read());
            } catch (RuntimeException e) {
                // A RuntimeException from read, such as one from malformed JSON, or from onLoaded
                // itself, ends in error instead of escaping the thread.
                callback.error();
            }
        }).start();
    }

    public void saveSearch(Search search) {
        List<Search> list = read();
        // Prepends without looking for an equal entry, so the same search saved twice appears
        // twice.
        list.add(0, search);
        write(list);
    }

    public void deleteKeyword(String text) {
        List<Search> list = read();
        Iterator<Search> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getText().equals(text)) {
                iterator.remove();
            }
        }
        write(list);
    }

    public void clearHistory() {
        // With the key gone, the next read falls back to the default [] and returns an empty list.
        preferences.edit().remove(KEY).apply();
    }

    public interface Callback {
        void onLoaded(List<Search> words);

        void error();
    }
}
