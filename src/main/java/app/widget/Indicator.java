/*
 * Holds the drawing state of an indicator: a position, radius and color, plus a required start
 * handle and an optional end handle. Each Handle carries its drawable, size and bounds, and can
 * hit-test a touch point against those bounds widened by a small margin.
 */
package app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Indicator {

  public static class Handle {

    public boolean enabled = true;
    public boolean selected;
    public Drawable drawable;
    @ColorInt
    public int color;
    /**
     * Ordered left, top, right, bottom, as read by contains.
     */
    public float[] bounds = new float[4];
    public int height;
    public int width;
    public boolean pressed = false;
    public double scale;
    public Drawable secondaryDrawable;

    public Handle(boolean enabled, Drawable secondaryDrawable) {
      this.enabled = enabled;
      this.secondaryDrawable = secondaryDrawable;
    }

    public Handle(int color) {
      this.color = color;
    }

    /**
     * Two density-independent pixels truncated to whole pixels; for example, density 3 gives 6.5,
     * truncated to 6.
     */
    public float getOffset(Context context) {
      return (int) ((2.0f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public Drawable getDrawable() {
      return drawable;
    }

    /**
     * An unset size (zero or below) falls back to the drawable's intrinsic size, and getWidth does
     * the same; without a drawable the stored value is returned as is.
     */
    public int getHeight() {
      if (height <= 0 && drawable != null) {
        return drawable.getIntrinsicHeight();
      }
      return height;
    }

    public int getWidth() {
      if (width <= 0 && drawable != null) {
        return drawable.getIntrinsicWidth();
      }
      return width;
    }

    public float[] getBounds() {
      return bounds;
    }

    public boolean contains(Context context, float x, float y) {
      float offset = getOffset(context);
      // Widens a copy, so the stored bounds are not changed, and points on the edges count as
      // inside. For bounds 10,10,20,20 and offset 6, the point 25,5 is inside.
      float[] bounds = getBounds().clone();
      bounds[0] = bounds[0] - offset;
      bounds[1] = bounds[1] - offset;
      bounds[2] = bounds[2] + offset;
      bounds[3] = bounds[3] + offset;
      return x >= bounds[0]
          && x <= bounds[2]
          && y >= bounds[1]
          && y <= bounds[3];
    }

    public Handle setDrawable(Drawable drawable) {
      this.drawable = drawable;
      return this;
    }

    public Handle setHeight(int height) {
      this.height = height;
      return this;
    }

    public Handle setWidth(int width) {
      this.width = width;
      return this;
    }

  }

  @ColorInt
  public int color;

  @NonNull
  public Handle start;

  @Nullable
  public Handle end;

  public int paddingTop;
  public int paddingLeft;
  public int paddingRight;
  public int paddingBottom;

  public int size = 4;
  public float x;
  public float y;

  public float radius;

  public boolean visible = true;

  public Indicator(float x, float y, float radius, @ColorInt int color, @NonNull Handle start, @Nullable Handle end) {
    this.x = x;
    this.y = y;
    this.radius = radius;
    this.color = color;
    this.start = start;
    this.end = end;
  }

}
