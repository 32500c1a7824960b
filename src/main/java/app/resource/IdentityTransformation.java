/*
 * Glide transformation that leaves every resource unchanged. It is shared as one instance that
 * getInstance casts to any resource type, which works because it holds no state.
 */
package app.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements Transformation<T> {

  public static final Transformation<?> INSTANCE = new IdentityTransformation<>();

  @NonNull
  @SuppressWarnings("unchecked")
  public static <T> IdentityTransformation<T> getInstance() {
    return (IdentityTransformation<T>) INSTANCE;
  }

  // Do nothing.
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) { }

  /**
   * Returns the input object itself and ignores the target size.
   */
  @NonNull
  @Override
  public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
    return resource;
  }
}
