package transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A class for animating the transition to the loaded resource.
 *
 * @param <R> The type of data that could be animated (ex. {@link android.graphics.Bitmap} or {@link
 *            android.graphics.drawable.Drawable}).
 */
public interface Transition<R> {

  /**
   * A callback interface that can be used to transition an {@link android.graphics.drawable.Drawable}.
   */
  interface TransitionTarget {
    /**
     *  Returns a view to use to determine the container of the associated
     *  animation target.
     */
    View getView();

    /**
     * Returns the current {@link Drawable}, if one exists,
     * for the target view. This method may return {@code null} in
     * case there is no previous drawable set.
     */
    @Nullable
    Drawable getCurrentDrawable();

    /**
     * Sets a new {@link Drawable} to this view type.
     *
     * @param newDrawable the new drawable that this view will contain
     */
    void setDrawable(Drawable newDrawable);
  }

  /**
   * Transition the given animation frame for the associated view.
   *
   * @param current  The data to animate into the given {@link TransitionTarget}.
   * @param adapter  A callback interface that can be used to transition an {@link
   *                 android.graphics.drawable.Drawable}.
   */
  boolean transition(R current, TransitionTarget adapter);
}
