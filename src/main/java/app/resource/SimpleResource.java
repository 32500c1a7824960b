package app.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * Simple resource class which stores a resource and exposes it through {@link #get()}.
 *
 * @param <T> The type of resource to wrap
 */
public class SimpleResource<T> implements Resource<T> {
    public final T value;

    public SimpleResource(@NonNull T value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Class<T> getResourceClass() {
        // Runtime class of the wrapped value, which may be a subclass of T.
        return (Class<T>) value.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return value;
    }

    @Override
    public final int getSize() {
        // Always reports 1, whatever the value's real memory footprint is.
        return 1;
    }

    /**
     * Do nothing by default.
     */
    @Override
    public void recycle() {
        // Do nothing by default.
    }
}
