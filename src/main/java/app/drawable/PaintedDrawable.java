/*
 * Base for drawables that paint with one anti-aliased Paint. Alpha and color filter go straight
 * into that paint, and invalidateSelf asks the host to redraw, so a subclass's draw() picks them
 * up on the next frame. Opacity is always reported as translucent.
 */
package app.drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;

import androidx.annotation.Nullable;

/**
 * Drawable that paints its shape with one anti-aliased Paint; subclasses supply draw().
 */
public abstract class PaintedDrawable extends android.graphics.drawable.Drawable {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
