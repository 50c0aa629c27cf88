/*
 * Caches class lists keyed by a triple of data, resource and transcode classes. get reuses one
 * MultiClassKey held in keyRef so that no key is allocated per lookup.
 */
package app.registry2;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import util.MultiClassKey;

public class ListCache {
    // 复用的查询键
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
    // 缓存读取结果
    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    public List<Class<?>> get(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // getAndSet(null) hands the shared key to one caller at a time; a concurrent caller finds
        // null and builds its own key.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }
        List<Class<?>> result;
        synchronized (cache) {
            result = cache.get(key);
        }
        keyRef.set(key);
        return result;
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, List<Class<?>> result) {
        synchronized (cache) {
            // A fresh key is stored because the reused lookup key is changed on the next get,
            // which would alter a key already inside the map.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), result);
        }
    }
}
