package transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * A factory class that produces {@link CrossFadeTransition CrossFadeTransitions} from {@link
 * Drawable Drawables}.
 */
public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
  public final int duration;
  public final boolean crossFade;

  public CrossFadeTransition cachedTransition;

  public DrawableCrossFadeFactory(int duration, boolean crossFade) {
    this.duration = duration;
    this.crossFade = crossFade;
  }

  /**
   * Built on first use and then reused for every later build. It holds only the duration and flag,
   * so one instance fits all loads.
   */
  private Transition<Drawable> getOrCreateTransition() {
    if (cachedTransition == null) {
      cachedTransition = new CrossFadeTransition(duration, crossFade);
    }
    return cachedTransition;
  }

  @Override
  public Transition<Drawable> build(DataSource source, boolean isFirstResource) {
    // Memory-cache hits appear at once without a fade. Every other source gets the one shared
    // cross-fade, whatever isFirstResource is.
    return source == DataSource.MEMORY_CACHE
        ? NoTransition.<Drawable>noTransition() : getOrCreateTransition();
  }

  /** Constructs new {@link DrawableCrossFadeFactory}s. */
  public static class Builder {
    /** The default enter animation duration in ms. */
    public static final int defaultDuration = 300;

    public final int duration;
    /**
     * Stays false unless setCrossFade is called, so the default builder gives a fade without
     * cross-fading.
     */
    public boolean crossFade;


    public Builder() {
      this(defaultDuration);
    }

    public Builder(int duration) {
      this.duration = duration;
    }

    /**
     * Sets if enabling the cross fade animation on the transition drawable.
     */
    public Builder setCrossFade(boolean crossFade) {
      this.crossFade = crossFade;
      return this;
    }

    /**
     * Constructs a new DrawableCrossFadeFactory with the given options.
     */
    public DrawableCrossFadeFactory build() {
      return new DrawableCrossFadeFactory(duration, crossFade);
    }
  }
}
