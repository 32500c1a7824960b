/*
 * Keeps an ordered list of transcoders keyed by source and target class, and looks one up for a
 * decoded-to-transcoded pair. When the target is already a supertype of the source, the identity
 * transcoder is returned without a search; otherwise the first registered match wins. Every method
 * synchronizes on the registry.
 */
package app.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    public final List<Entry<?, ?>> entries = new ArrayList<>();

    public synchronized <Z, R> void register(@NonNull Class<Z> decodedClass, @NonNull Class<R> transcodedClass,
                                             @NonNull ResourceTranscoder<Z, R> transcoder) {
        entries.add(new Entry<>(decodedClass, transcodedClass, transcoder));
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(@NonNull Class<Z> decodedClass, @NonNull Class<R> transcodedClass) {
        // For example, asking for BitmapDrawable to Drawable returns the identity transcoder
        // without consulting the entries.
        if (transcodedClass.isAssignableFrom(decodedClass)) {
            return (ResourceTranscoder<Z, R>) IdentityTranscoder.getInstance();
        }
        for (Entry<?, ?> entry : entries) {
            if (entry.matches(decodedClass, transcodedClass)) {
                ResourceTranscoder<Z, R> transcoder = (ResourceTranscoder<Z, R>) entry.transcoder;
                return transcoder;
            }
        }
        // A missing match throws rather than returning null, so callers must register a transcoder
        // first or use getTranscodeClasses to check.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + decodedClass + " to " + transcodedClass);
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(@NonNull Class<Z> decodedClass, @NonNull Class<R> transcodedClass) {
        List<Class<R>> classes = new ArrayList<>();
        // The identity case yields a single-element list.
        if (transcodedClass.isAssignableFrom(decodedClass)) {
            classes.add(transcodedClass);
            return classes;
        }
        for (Entry<?, ?> entry : entries) {
            if (entry.matches(decodedClass, transcodedClass)) {
                // transcodedClass is added once per matching entry, so the list can repeat the
                // same class; an empty list means no transcoder applies.
                classes.add(transcodedClass);
            }
        }
        return classes;
    }

    public static final class Entry<Z, R> {
        public final Class<Z> sourceClass;
        public final Class<R> resourceClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public Entry(@NonNull Class<Z> sourceClass, @NonNull Class<R> resourceClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        /**
         * An entry matches when its source accepts the requested source, subclasses included, and
         * the requested target accepts its output; an entry from Drawable to byte[] matches a
         * BitmapDrawable source.
         */
        public boolean matches(@NonNull Class<?> sourceClass, @NonNull Class<?> resourceClass) {
            return this.sourceClass.isAssignableFrom(sourceClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
