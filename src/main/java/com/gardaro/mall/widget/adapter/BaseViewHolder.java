/*
 * Wraps one RecyclerView row so that each child view is looked up by id once and then changed
 * through chained setters that return the holder. Every setter goes through getView, which fills
 * the views cache on first use. addOnClickListener sends child taps, with the holder's position at
 * tap time, to the adapter stored in the adapter field, and a tap is dropped while that field is
 * null.
 */
package com.gardaro.mall.widget.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of {@link BaseQuickAdapter}: caches child views and sets their state by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views keyed by view id, filled on demand by getView so findViewById runs once per id
     * for this holder.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Package-private and read when a tap happens, so setting it after addOnClickListener still
     * takes effect.
     */
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // On a cache miss the row's view tree is searched and whatever findViewById returns is
        // stored under that id.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view class, or a
        // ClassCastException is thrown at the assignment in the caller.
        return (T) view;
    }

    /**
     * Sets the text of a TextView, "" for null.
     */
    public BaseViewHolder addTextNull(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text == null ? "" : text);
        return this;
    }

    /**
     * Clicks on these children go to the adapter's OnItemChildClickListener.
     */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (adapter != null) {
                        // getAdapterPosition is read when the tap happens, not when the listener
                        // is set, so a row reused for another item reports its new position.
                        adapter.onChildClick(v, getAdapterPosition());
                    }
                });
            }
        }
        return this;
    }

    /**
     * VISIBLE or INVISIBLE.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // INVISIBLE keeps the view's space in the layout, unlike setVisibility below, which uses
        // GONE and gives the space up.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * VISIBLE or GONE.
     */
    public BaseViewHolder setVisibility(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }
}
