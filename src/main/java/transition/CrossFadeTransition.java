/*
 * Cross-fades from the drawable the target shows now to the new one by stacking both in a
 * TransitionDrawable, which it starts and installs on the target itself.
 */
package transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.request.transition.Transition;

/**
 * A {@link Transition} that produces an animation to transition between an existing {@link
 * android.graphics.drawable.Drawable} and a new {@link android.graphics.drawable.Drawable}.
 */
public class CrossFadeTransition implements Transition<Drawable> {

  public final int duration;
  public final boolean crossFade;

  public CrossFadeTransition(int duration, boolean crossFade) {
    this.duration = duration;
    this.crossFade = crossFade;
  }

  @Override
  public boolean transition(Drawable current, ViewAdapter adapter) {
    Drawable previous = adapter.getCurrentDrawable();

    // With no previous drawable, a transparent ColorDrawable fills the first layer, so the
    // TransitionDrawable always has two layers.
    if (previous == null) {
      previous = new ColorDrawable(Color.TRANSPARENT);
    }

    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { previous, current });
    // With crossFade false the first layer stays visible while the new one fades in over it.
    transitionDrawable.setCrossFadeEnabled(crossFade);
    transitionDrawable.startTransition(duration);
    adapter.setDrawable(transitionDrawable);
    // Returning true tells Glide that this transition already set the drawable on the target.
    return true;
  }
}
