/*
 * Gives ComponentRegistrar an empty registerComponents, so subclasses that only configure options
 * need not implement registration.
 */
package app.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Provides support for using a {@link app.module.ComponentRegistrar}.
 */
public abstract class ComponentModule implements ComponentRegistrar {
  @Override
  public void registerComponents(
          @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {}
}
