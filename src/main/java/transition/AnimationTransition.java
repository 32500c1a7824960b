package transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.request.transition.Transition;

/**
 * A transition that runs a given {@link Animation} against a {@link View}.
 *
 * @param <R> The type of resource that will be transcoded from the loaded data.
 */
public class AnimationTransition<R> implements Transition<R> {

    /**
     * Generates new animations.
     */
    public interface AnimationFactory {
        /**
         * Generate a new animation.
         *
         * @param context the context of the current View
         */
        Animation createAnimation(Context context);
    }

    public final AnimationFactory animationFactory;

    public AnimationTransition(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        View view = adapter.getView();
        if (view != null) {
            // Cancels any animation still running on the view before the new one starts.
            view.clearAnimation();
            // Asked for an animation on every transition, using the view's context.
            Animation animation = animationFactory.createAnimation(view.getContext());
            view.startAnimation(animation);
        }
        // False: the animation runs on the view itself, and no drawable is set.
        return false;
    }
}
