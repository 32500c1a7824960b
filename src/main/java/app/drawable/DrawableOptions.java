/*
 * Glide transition options for Drawable loads, whose builder methods all end in a cross-fade
 * transition. Each static factory creates a new instance and delegates to the matching instance
 * method. defaults and duration build a DrawableCrossFadeFactory.Builder, crossFade builds it into
 * a factory, and options hands that factory to transition.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.TransitionFactory;

import transition.DrawableCrossFadeFactory;

public final class DrawableOptions extends TransitionOptions<DrawableOptions, Drawable> {
    public DrawableOptions() {
    }

    @NonNull
    public static DrawableOptions withTransition(@NonNull TransitionFactory<Drawable> transitionFactory) {
        return (new DrawableOptions()).transition(transitionFactory);
    }

    @NonNull
    public static DrawableOptions withDefaults() {
        return (new DrawableOptions()).defaults();
    }

    @NonNull
    public static DrawableOptions withDuration(int duration) {
        return (new DrawableOptions()).duration(duration);
    }

    @NonNull
    public static DrawableOptions withCrossFade(@NonNull DrawableCrossFadeFactory.Builder builder) {
        return (new DrawableOptions()).crossFade(builder);
    }

    @NonNull
    public static DrawableOptions withOptions(@NonNull DrawableCrossFadeFactory options) {
        return (new DrawableOptions()).options(options);
    }

    /**
     * Uses the Builder's no-argument constructor, so the fade settings come from that Builder's
     * own defaults.
     */
    @NonNull
    public DrawableOptions defaults() {
        return this.crossFade(new DrawableCrossFadeFactory.Builder());
    }

    @NonNull
    public DrawableOptions duration(int duration) {
        // Takes the same path as defaults, but the Builder is constructed from the given duration.
        return this.crossFade(new DrawableCrossFadeFactory.Builder(duration));
    }

    @NonNull
    public DrawableOptions crossFade(@NonNull DrawableCrossFadeFactory.Builder builder) {
        return this.options(builder.build());
    }

    @NonNull
    public DrawableOptions options(@NonNull DrawableCrossFadeFactory options) {
        return this.transition(options);
    }
}
