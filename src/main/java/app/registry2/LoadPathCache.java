/*
 * Caches LoadPath objects per triple of data, resource and transcode classes. put records a null
 * path as EMPTY_PATH, so a triple already known to have no path (EMPTY_PATH, checked with
 * isEmptyPath) can be told apart from one never looked up (null from get). Lookups borrow a
 * reusable key through getKey and hand it back afterwards.
 */
package app.registry2;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import engine.DecodePath;
import engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import transcode.UnitTranscoder;

import util.MultiClassKey;

public class LoadPathCache {
    /**
     * Placeholder path over Object types, holding one decode path that has no decoders and a
     * pass-through transcoder.
     */
    public static final LoadPath<Object, Object, Object> EMPTY_PATH =
            new LoadPath<>(Object.class, Object.class, Object.class,
                    Collections.singletonList(
                            new DecodePath<>(Object.class, Object.class, Object.class,
                                    Collections.emptyList(),
                                    new UnitTranscoder<>(),
                                    null)),
                    null);

    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    // 复用的查询键
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

    public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> path) {
        return EMPTY_PATH.equals(path);
    }

    public void put(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            @Nullable LoadPath<?, ?, ?> path) {
        synchronized (cache) {
            // Keys stored in the map are always new objects, since the lookup key is reused and
            // changed.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), path == null ? EMPTY_PATH : path);
        }
    }

    @SuppressWarnings("unchecked")
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
            Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        LoadPath<Data, TResource, Transcode> result;
        MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
        synchronized (cache) {
            result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
        }
        // The key goes back to keyRef only after the map read, so no other lookup can change it
        // mid-read.
        keyRef.set(key);
        return result;
    }

    public final MultiClassKey getKey(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // Taking the key with getAndSet(null) gives it to a single caller, while others create
        // their own in the meantime.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }
}
