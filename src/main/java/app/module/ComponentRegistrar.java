/*
 * Callback that receives the context, the Glide instance and its Registry, so an implementation
 * can add components.
 */
package app.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Registers components with a {@link Registry}.
 */
@Deprecated
public interface ComponentRegistrar {
  void registerComponents(
          @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
