package transition;

import android.view.View;

import com.bumptech.glide.request.transition.Transition;

/**
 * A {@link Transition} that notifies a listener with the target {@link View}.
 */
public class ListenerTransition<R> implements Transition<R> {

    /**
     * Notifies when the used transition has started.
     */
    public interface AnimationListener {

        /**
         * Called when a transition has started.
         *
         * @param target  The backing {@link View} for the animation target.
         */
        void onTransitionStarted(View target);
    }

    public final AnimationListener listener;

    public ListenerTransition(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        // With no view there is nothing to report, so the listener is not called.
        if (adapter.getView() != null) {
            listener.onTransitionStarted(adapter.getView());
        }
        // False: the listener only reacts, and no drawable is set on the target.
        return false;
    }
}
