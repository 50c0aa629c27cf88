/*
 * Wraps one non-null object as a Glide Resource. The constructor rejects null through
 * Preconditions, and get returns the object. The resource class is the object's runtime class, the
 * size is fixed at 1 and recycle does nothing.
 */
package resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class SimpleResource implements Resource {
    public final Object data;

    public SimpleResource(@NonNull Object data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @NonNull
    @Override
    public final Object get() {
        return data;
    }

    @NonNull
    @Override
    public Class<Object> getResourceClass() {
        return (Class<Object>) data.getClass();
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
