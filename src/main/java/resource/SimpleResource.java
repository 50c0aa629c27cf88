package resource;

import androidx.annotation.NonNull;

import fa.x_2;

/**
 * Wraps one fixed object and reports a size of 1.
 */
public abstract class SimpleResource implements x_2 {
    public final Object data;

    public SimpleResource(@NonNull Object data) {
        this.data = ya.j_2.e(data);
    }

    @NonNull
    @Override
    public final Object get() {
        return data;
    }

    @NonNull
    @Override
    public Class<Object> getResourceClass() {
        // Runtime class of data, cast unchecked.
        return (Class<Object>) data.getClass();
    }

    @Override
    public final int getSize() {
        return 1;
    }

    /**
     * Nothing to free.
     */
    @Override
    public void recycle() {
    }
}
