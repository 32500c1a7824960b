/*
 * Declares the Setter contract that view holders implement to change child views by id in chained
 * calls.
 */
package helper;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Setters of a view holder's child views; each returns the holder for chaining.
 */
public interface ViewHelper {

    /**
     * VH is the implementing holder type, so every setter returns it and calls can be chained.
     */
    interface Setter<VH> {
        VH setText(int viewId, String text);

        VH setTextColor(int viewId, int color);

        VH setTextColorRes(int textViewId, int colorId);

        VH setTypeface(int viewId, Typeface typeface);

        /**
         * Applies one typeface to every view id listed after it.
         */
        VH setTypeface(Typeface typeface, int... viewIds);

        VH setImageBitmap(int viewId, Bitmap bitmap);

        VH setImageDrawable(int viewId, Drawable drawable);

        VH setImageDrawableRes(int viewId, int resId);

        VH setImageResource(int viewId, int resId);

        VH setImageUrl(int viewId, String url);

        VH setBackgroundColor(int viewId, int color);

        VH setBackgroundRes(int viewId, int bgResId);

        VH setAlpha(int viewId, float value);

        VH setVisible(int viewId, boolean visible);

        /**
         * Overload taking a raw visibility value instead of a flag.
         */
        VH setVisible(int viewId, int visible);

        VH setTag(int viewId, Object data);

        /**
         * Keyed variant of setTag, storing tagObj under tagKey.
         */
        VH setTag(int viewId, int tagKey, Object tagObj);

        VH setChecked(int viewId, boolean value);

        VH setOnClickListener(int viewId, View.OnClickListener listener);
    }
}
