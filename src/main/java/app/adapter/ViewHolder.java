/*
 * Wraps one inflated row view and caches child lookups by id, so binding a row again skips
 * findViewById. obtain either reuses the holder stored in a recycled view's tag, updating only its
 * position, or builds a new holder that inflates the layout and tags the root with itself. Every
 * setter finds its target through findView, casts it to the needed widget type, applies one change
 * and returns this. Calls can therefore be chained inside bindView.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import helper.ViewHelper;
import image.ImageLoaderHolder;

public class ViewHolder implements ViewHelper.Setter<ViewHolder> {
    public View itemView;
    /**
     * Root views keyed by layout resource id; the constructor stores the inflated root here under
     * layoutId.
     */
    public SparseArray<View> rootViews = new SparseArray<>();
    /**
     * Child views keyed by view id, filled lazily by findView.
     */
    public SparseArray<View> viewCache = new SparseArray<>();
    public int layoutId;
    public int position;
    public ImageLoaderHolder.ImageLoader imageLoader;
    public Context context;


    /**
     * The root is inflated with attachToRoot false so the ListView can attach it itself;
     * setTag(this) is what lets obtain recover this holder from a recycled view.
     */
    public ViewHolder(Context context, int position, ViewGroup parent, int layoutId, ImageLoaderHolder.ImageLoader imageLoader) {
        this.itemView = rootViews.get(layoutId);
        this.position = position;
        this.context = context;
        this.layoutId = layoutId;
        this.imageLoader = imageLoader;
        if (null == this.itemView) {
            this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            this.rootViews.put(layoutId, itemView);
            this.itemView.setTag(this);
        }
    }

    public ViewHolder() {
    }

    /**
     * Reuses the holder tagged on the recycled view when its layout matches, otherwise inflates a new one.
     */
    public static ViewHolder obtain(Context context, int position, View itemView, ViewGroup parent, int layoutId, ImageLoaderHolder.ImageLoader loader) {
        if (null == itemView)
            return new ViewHolder(context, position, parent, layoutId, loader);
        // The recycled view must carry a ViewHolder tag, which the constructor sets on each view
        // it inflates.
        ViewHolder holder = (ViewHolder) itemView.getTag();
        // A layout mismatch means the recycled view has the wrong structure for this row, so a
        // fresh view is inflated instead of reusing it.
        if (holder.layoutId != layoutId)
            return new ViewHolder(context, position, parent, layoutId, loader);
        holder.setPosition(position);
        return holder;
    }

    /**
     * For a holder built by the main constructor, the first stored root is its single inflated
     * view.
     */
    public View getFirstView() {
        return rootViews.valueAt(0);
    }

    public View getView(int layoutId) {
        return rootViews.get(layoutId);
    }

    public int getLayoutId() {
        return layoutId;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int key) {
        // An id missing from the layout is cached as null, which SparseArray reads back as absent,
        // so the lookup runs again on each call.
        View rootView = viewCache.get(key);
        if (rootView == null) {
            rootView = itemView.findViewById(key);
            viewCache.put(key, rootView);
        }
        // Unchecked cast: the caller's target type must match the real widget, or a
        // ClassCastException is raised at the assignment.
        return (V) rootView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public ViewHolder setBackgroundRes(int viewId, int bgResId) {
        View v = findView(viewId);
        v.setBackgroundResource(bgResId);
        return this;
    }

    @Override
    public ViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = findView(viewId);
        view.setTypeface(typeface);
        // OR-ing keeps the existing paint flags and adds subpixel text positioning.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    @Override
    public ViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    @Override
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView v = findView(viewId);
        v.setImageBitmap(bitmap);
        return this;
    }

    @Override
    public ViewHolder setTag(int viewId, Object data) {
        View v = findView(viewId);
        v.setTag(data);
        return this;
    }

    @Override
    public ViewHolder setOnClickListener(int viewId, final View.OnClickListener listener) {
        View v = findView(viewId);
        v.setOnClickListener(listener);
        return this;
    }

    @Override
    public ViewHolder setVisible(int viewId, int visible) {
        View v = findView(viewId);
        v.setVisibility(visible);
        return this;
    }

    @Override
    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    @Override
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // false maps to GONE, not INVISIBLE, so the view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    @Override
    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }


    @Override
    public ViewHolder setTag(int viewId, int tagKey, Object tagObj) {
        View view = findView(viewId);
        view.setTag(tagKey, tagObj);
        return this;
    }

    @Override
    public ViewHolder setImageDrawableRes(int viewId, int resId) {
        // A null theme resolves the drawable without theme attributes; this getDrawable overload
        // needs API 21.
        Drawable drawable = context.getResources().getDrawable(resId, null);
        return setImageDrawable(viewId, drawable);
    }

    @Override
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    @Override
    public ViewHolder setImageUrl(int viewId, String url) {
        ImageView view = findView(viewId);
        // The holder's own loader wins; otherwise the global ImageLoaderHolder.loader is used, and
        // if both are null the call does nothing.
        if (imageLoader != null) {
            imageLoader.loadImage(context, url, view);
        } else {
            if (ImageLoaderHolder.loader != null) {
                ImageLoaderHolder.loader.loadImage(context, url, view);
            }
        }
        return this;
    }

    @Override
    public ViewHolder setAlpha(int viewId, float value) {
        // 低于11，采用透明度动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(value);
        } else {
            // A zero-length animation from value to value with fillAfter keeps the view at that
            // alpha, standing in for setAlpha on platforms that lack it.
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    @Override
    public ViewHolder setBackgroundColor(int viewId, int color) {
        findView(viewId).setBackgroundColor(color);
        return this;
    }

    @Override
    public ViewHolder setTextColorRes(int textViewId, int colorId) {
        ((TextView) findView(textViewId)).setTextColor(context.getResources().getColor(colorId, null));
        return this;
    }

    @Override
    public ViewHolder setChecked(int viewId, boolean value) {
        // The view must implement Checkable, such as a CheckBox, or the assignment throws
        // ClassCastException.
        Checkable view = findView(viewId);
        view.setChecked(value);
        return this;
    }
}
