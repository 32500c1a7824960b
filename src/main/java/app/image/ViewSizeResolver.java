/*
 * Measures a View once through Glide's view-target sizing and serves the result to ListPreloader
 * as the preload size. A ViewSizeTarget is created in the View constructor or in bindView and
 * asked for its size with this object as the callback. onSizeReady then stores width and height
 * and drops the target. Until that happens getPreloadSize returns null.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;

/**
 * 图片尺寸解析器，用于在加载图片时获取目标 View 的宽高
 * 此类实现了图片加载库的回调接口，并使用内部 Target 类来异步获取 View 的尺寸
 * @param <T> 模型类型
 */
public class ViewSizeResolver<T> implements ListPreloader.PreloadSizeProvider<T>, SizeReadyCallback {
    // view 尺寸
    public int[] size;

    /**
     * Non-null only while a measurement is pending; onSizeReady clears it.
     */
    public ViewSizeTarget target;

    /**
     * Leaves size and target null, so no size exists until bindView starts a measurement.
     */
    public ViewSizeResolver() {

    }

    public ViewSizeResolver(@NonNull View view) {
        target = new ViewSizeTarget(view);
        target.getSize(this);
    }

    /**
     * Returns a copy so callers cannot alter size, or null until onSizeReady has stored a size.
     */
    @Nullable
    @Override
    public int[] getPreloadSize(@NonNull T model, int width, int height) {
        return size == null ? null : Arrays.copyOf(size, size.length);
    }

    // 绑定view
    public void bindView(@NonNull View view) {
        // A second call while measuring, or after a size is stored, does nothing, so at most one
        // measurement runs per resolver.
        if (size == null && target == null) {
            target = new ViewSizeTarget(view);
            target.getSize(this);
        }
    }

    @Override
    public void onSizeReady(int width, int height) {
        size = new int[]{width, height};
        target = null;
    }

    /**
     * Serves only to obtain the view's size through getSize, so its resource and clear callbacks
     * are empty.
     */
    public static final class ViewSizeTarget extends CustomViewTarget<View, Object> {

        public ViewSizeTarget(@NonNull View view) {
            super(view);
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {

        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {

        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {

        }
    }
}
