/*
 * Keeps ResourceEncoder registrations keyed by data class and finds the first one whose class is
 * the requested class or a supertype of it. Entries are checked in insertion order, so an earlier,
 * broader registration hides a later, narrower one, and find returns null when nothing matches.
 */
package app.registry2;

import load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class EntryList {
    @SuppressWarnings("rawtypes") public final List<Entry<?>> entries = new ArrayList<>();

    public synchronized <Data> void add(Class<Data> dataClass, ResourceEncoder<Data, ?> encoder) {
        entries.add(new Entry<>(dataClass, encoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <Data, R> ResourceEncoder<Data, R> find(Class<Data> dataClass) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            Entry<?> entry = entries.get(i);
            if (entry.matches(dataClass)) {
                ResourceEncoder<Data, R> encoder = (ResourceEncoder<Data, R>) entry.encoder;
                return encoder;
            }
        }
        return null;
    }

    public static final class Entry<T> {
        public final Class<T> dataClass;
        public final ResourceEncoder<T, ?> encoder;

        public Entry(Class<T> dataClass, ResourceEncoder<T, ?> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        public boolean matches(Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
