package transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * A {@link TransitionFactory} that transitions between a newly loaded {@link Bitmap}, provided as a
 * {@link android.graphics.drawable.BitmapDrawable}, and a previous {@link
 * android.graphics.drawable.Drawable}.
 */
public class BitmapTransitionFactory extends BitmapContainerTransitionFactory<Bitmap> {

  public BitmapTransitionFactory(@NonNull TransitionFactory<Drawable> drawableTransitionFactory) {
    super(drawableTransitionFactory);
  }

  @NonNull
  @Override
  public Bitmap toBitmap(@NonNull Bitmap current) {
    // The resource already is a Bitmap, so it is passed through unchanged for the container to
    // wrap in a BitmapDrawable.
    return current;
  }
}
