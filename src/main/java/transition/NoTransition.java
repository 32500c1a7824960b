package transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * A {@link Transition} that performs no transition.
 *
 * @param <R> The type of data that could be animated (ex. {@link android.graphics.Bitmap} or {@link
 *            android.graphics.drawable.Drawable}).
 */
public class NoTransition<R> implements Transition<R> {
  /**
   * One raw instance serves every type, since transition never looks at its arguments.
   */
  @SuppressWarnings("rawtypes")
  public static final NoTransition<?> NO_ANIMATION = new NoTransition();

  @SuppressWarnings("rawtypes")
  public static final TransitionFactory<?> NO_ANIMATION_FACTORY = new NoTransitionFactory();

  /**
   * Statically typed version of {@link #NO_ANIMATION}.
   *
   * @param <R>  The type of the data that could be animated.
   * @return A generated transition.
   */
  @SuppressWarnings("unchecked")
  public static <R> Transition<R> noTransition() {
    // The unchecked cast cannot fail in use, because the shared instance never touches the data it
    // receives.
    return (Transition<R>) NO_ANIMATION;
  }

  @SuppressWarnings("unchecked")
  public static <R> TransitionFactory<R> noTransitionFactory() {
    return (TransitionFactory<R>) NO_ANIMATION_FACTORY;
  }

  @Override
  public boolean transition(Object current, ViewAdapter adapter) {
    // False reports that nothing was set on the target.
    return false;
  }

  /**
   * A factory class that produces {@link NoTransition} for some type.
   *
   * @param <R> The type of data that could be animated.
   * @see #noTransitionFactory()
   */
  public static class NoTransitionFactory<R> implements TransitionFactory<R> {
    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
      // Hands back the shared instance rather than allocating a new one per build.
      return noTransition();
    }
  }
}
