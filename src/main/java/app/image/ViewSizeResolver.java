package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g0.o_2;

import java.util.Arrays;

/**
 * 图片尺寸解析器，用于在加载图片时获取目标 View 的宽高
 * 此类实现了图片加载库的回调接口，并使用内部 Target 类来异步获取 View 的尺寸
 * @param <T> 模型类型
 */
public class ViewSizeResolver<T> implements f.f_2.b<T>, o_2 {
    // view 尺寸
    public int[] size;

    public ViewSizeTarget target;

    /**
     * Leaves size and target null until bindView is called.
     */
    public ViewSizeResolver() {

    }

    public ViewSizeResolver(@NonNull View view) {
        target = new ViewSizeTarget(view);
        target.p(this);
    }

    /**
     * Returns a copy so callers cannot alter size, or null until f has stored a size.
     */
    @Nullable
    @Override
    public int[] a(@NonNull T model, int width, int height) {
        return size == null ? null : Arrays.copyOf(size, size.length);
    }

    // 绑定view
    public void bindView(@NonNull View view) {
        // Binds at most once, skipped while a target is pending or once a size is known.
        if (size == null && target == null) {
            target = new ViewSizeTarget(view);
            target.p(this);
        }
    }

    @Override
    public void f(int width, int height) {
        // Clearing target here still leaves bindView a no-op, because size is now set.
        size = new int[]{width, height};
        target = null;
    }

    public static final class ViewSizeTarget extends g0.f_2<View, Object> {

        public ViewSizeTarget(@NonNull View view) {
            super(view);
        }

        @Override
        public void b(@NonNull Object resource, @Nullable h0.f_2<? super Object> transition) {

        }

        @Override
        public void h(@Nullable Drawable errorDrawable) {

        }

        @Override
        public void j(@Nullable Drawable placeholder) {

        }
    }
}
