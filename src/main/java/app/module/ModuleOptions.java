/*
 * Callback that receives the context and a GlideBuilder, so an implementation can adjust Glide's
 * settings.
 */
package app.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * <p>主要是用作配置
 */
@Deprecated
public interface ModuleOptions {
  void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);
}
