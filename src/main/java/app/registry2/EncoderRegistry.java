/*
 * Maps data classes to Encoder instances. get returns the first registered encoder whose type is
 * the requested class or a supertype of it, or null when none fits, so registration order decides
 * between an encoder for a class and one for its superclass.
 */
package app.registry2;

import java.util.ArrayList;
import java.util.List;

import load.Encoder;

public class EncoderRegistry {
    public final List<Entry<?>> entries = new ArrayList<>();

    public synchronized <T> void register(Class<T> dataClass, Encoder<T> encoder) {
        entries.add(new Entry<>(dataClass, encoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Encoder<T> get(Class<T> dataClass) {
        for (Entry<?> entry : entries) {
            // Example: with Object registered before String, a lookup for String returns the
            // Object encoder.
            if (entry.handles(dataClass)) {
                return (Encoder<T>) entry.encoder;
            }
        }
        return null;
    }

    public static final class Entry<T> {
        public final Class<T> type;
        public final Encoder<T> encoder;

        public Entry(Class<T> type, Encoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }

        public boolean handles(Class<?> dataClass) {
            return type.isAssignableFrom(dataClass);
        }
    }
}
