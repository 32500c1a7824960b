package app.request;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.util.Util;

/**
 * A class for keeping track of {@link Target}s so that lifecycle events can be propagated
 * to them.
 */
public final class TargetTracker implements LifecycleListener {
    /**
     * Held weakly: a target no longer referenced elsewhere drops out without remove() being
     * called.
     */
    public final Set<Target<?>> targets =
            Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

    /**
     * Removes all the currently tracked {@link Target}s without cancelling any loads.
     */
    public void clear() {
        targets.clear();
    }

    @NonNull
    public List<Target<?>> getAll() {
        // Callers get a List from getSnapshot rather than the weakly held set itself.
        return Util.getSnapshot(targets);
    }

    /**
     * Starts tracking the given {@link Target}.
     *
     * @param target Adds a {@link Target} to start tracking.
     */
    public void add(@NonNull Target<?> target) {
        targets.add(target);
    }

    /**
     * Stops tracking the given {@link Target} without cancelling any loads.
     */
    public void remove(@NonNull Target<?> target) {
        targets.remove(target);
    }

    @Override
    public void onDestroy() {
        // Every lifecycle callback walks getSnapshot(targets), not the live weak set, so a
        // callback is not run against the set while it is iterated.
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onStop();
        }
    }
}
