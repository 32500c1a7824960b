/*
 * Builds animation transitions for image loads but skips memory-cache hits and any resource that
 * is not the first, so only fresh first loads animate. One AnimationTransition is created lazily
 * and reused for every later animated build. It asks the stored AnimationFactory for an Animation,
 * which is inflated from a resource id or is a single given instance.
 */
package transition;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * A factory class that produces {@link AnimationTransition AnimationTransitions} from {@link Animation
 * Animations} or animation resource ids.
 *
 * @param <R> The type of the resource that will be transcoded from the loaded data.
 */
public class AnimationTransitionFactory<R> implements TransitionFactory<R> {
  public final AnimationTransition.AnimationFactory animationFactory;

  /**
   * Public and mutable, it stays null until the first animated build, and every later animated
   * build returns this same instance.
   */
  public Transition<R> transition;

  public AnimationTransitionFactory(int animationId) {
    // An id is wrapped so that a fresh Animation is inflated on each call to createAnimation.
    this(new ResourceAnimationFactory(animationId));
  }

  public AnimationTransitionFactory(Animation animation) {
    this(new StaticAnimationFactory(animation));
  }

  public AnimationTransitionFactory(AnimationTransition.AnimationFactory animationFactory) {
    this.animationFactory = animationFactory;
  }

  @Override
  public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
    // For example, a memory-cache hit with isFirstResource true still gets the no-op transition,
    // because either condition alone is enough.
    if (dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
      return NoTransition.noTransition();
    }
    if (transition == null) {
      transition = new AnimationTransition<>(animationFactory);
    }
    return transition;
  }

  public static class ResourceAnimationFactory implements AnimationTransition.AnimationFactory {
    public final int animationId;

    public ResourceAnimationFactory(int animationId) {
      this.animationId = animationId;
    }

    @Override
    public Animation createAnimation(Context context) {
      return AnimationUtils.loadAnimation(context, animationId);
    }
  }

  public static class StaticAnimationFactory implements AnimationTransition.AnimationFactory {
    public final Animation animation;

    public StaticAnimationFactory(Animation animation) {
      this.animation = animation;
    }

    @Override
    public Animation createAnimation(Context context) {
      // The same Animation object is returned on every call, so all views animated through this
      // factory share one instance.
      return animation;
    }
  }
}
