package transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * A factory class that produces {@link ListenerTransition ListenerTransitions} from a {@link
 * ListenerTransition.AnimationListener}.
 *
 * @param <R> The type of the resource that will be transcoded from the loaded data.
 */
public class ViewAnimationTransitionFactory<R> implements TransitionFactory<R> {
  public final ListenerTransition.AnimationListener listenerFactory;

  public ListenerTransition<R> transition;

  public ViewAnimationTransitionFactory(ListenerTransition.AnimationListener listenerFactory) {
    this.listenerFactory = listenerFactory;
  }

  @Override
  public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
    // Memory-cache hits and resources after the first skip the listener entirely.
    if (dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
      return NoTransition.noTransition();
    }
    // One ListenerTransition is created lazily and reused for every later build.
    if (transition == null) {
      transition = new ListenerTransition<>(listenerFactory);
    }
    return transition;
  }
}
