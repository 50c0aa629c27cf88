/*
 * Holds lists, keyed by string, in a lazily created process-wide instance; putList replaces any
 * earlier list for a key, and getList returns null for an unknown key.
 */
package webbridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListCache {

    public static ListCache instance;

    public final Map<String, List> cache = new HashMap<>();

    public static ListCache getInstance() {
        if (instance == null) {
            instance = new ListCache();
        }
        return instance;
    }

    public List getList(String key) {
        return cache.get(key);
    }

    public void putList(String key, List list) {
        cache.put(key, list);
    }

}
