package app.registry;

import java.util.concurrent.CopyOnWriteArrayList;

import app.dispatch.Dispatcher;

/**
 * Shared static list; CopyOnWriteArrayList lets readers iterate a snapshot while other threads add
 * or remove entries.
 */
public abstract class ItemRegistry {

    public final static CopyOnWriteArrayList items = new CopyOnWriteArrayList();

    // Hands the entry to the dispatcher; no entry is returned.
    public static RegistryEntry getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getSize() minus one.
        Object obj = items.get(index);
        Dispatcher.dispatch(obj);
        return null;
    }

    public static int getSize() {
        return items.size();
    }

}
