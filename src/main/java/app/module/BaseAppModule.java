/*
 * Default no-op Glide module: it registers no components, changes no GlideBuilder options and
 * reports itself enabled, so subclasses override only what they need.
 */
package app.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class BaseAppModule extends ComponentModule implements ModuleOptions {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

    }

    public boolean isEnabled() {
        return true;
    }
}
