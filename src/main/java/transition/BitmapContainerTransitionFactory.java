package transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * A {@link TransitionFactory} that transitions between a newly loaded {@link Bitmap}, provided as a
 * {@link BitmapDrawable}, and a previous {@link android.graphics.drawable.Drawable}.
 *
 * @param <R> The type of resource that is converted to a {@link Bitmap} (ex. {@link Bitmap}).
 */
public abstract class BitmapContainerTransitionFactory<R> implements TransitionFactory<R> {

  public final TransitionFactory<Drawable> transitionFactory;

  public BitmapContainerTransitionFactory(TransitionFactory<Drawable> transitionFactory) {
    this.transitionFactory = transitionFactory;
  }

  @Override
  public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
    // The drawable factory decides whether and how to animate; this class only turns the resource
    // into a Drawable before handing it on.
    Transition<Drawable> drawableTransition =
        transitionFactory.build(dataSource, isFirstResource);
    return new BitmapContainerTransition(drawableTransition);
  }

  public abstract Bitmap toBitmap(R data);

  /**
   * Kept as an inner class so it can call the outer toBitmap for each resource.
   */
  public final class BitmapContainerTransition implements Transition<R> {

    public final Transition<Drawable> transition;

    public BitmapContainerTransition(Transition<Drawable> transition) {
      this.transition = transition;
    }

    @Override
    public boolean transition(R current, ViewAdapter adapter) {
      // The view's Resources give the BitmapDrawable the screen density, so the bitmap is scaled
      // like other drawables rather than drawn at its raw pixel size.
      Resources resources = adapter.getView().getResources();
      return transition.transition(new BitmapDrawable(resources, toBitmap(current)), adapter);
    }
  }
}
