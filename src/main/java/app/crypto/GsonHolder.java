/*
 * Lazily creates a single holder on the first getInstance call and gives every caller the same
 * Gson through it.
 */
package app.crypto;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole app.
 */
public class GsonHolder {
    public static GsonHolder instance;
    public final Gson gson = new Gson();

    public static GsonHolder getInstance() {
        if (instance == null) {
            instance = new GsonHolder();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
