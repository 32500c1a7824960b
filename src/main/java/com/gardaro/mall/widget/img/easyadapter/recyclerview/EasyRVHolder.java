/*
 * Row holder for EasyRVAdapter that finds each child view by id once, keeps it in views, and
 * offers setters that return the holder so calls can be chained.
 */
package com.gardaro.mall.widget.img.easyadapter.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that caches its child views by id.
 */
public class EasyRVHolder extends RecyclerView.ViewHolder {
    /**
     * Public cache keyed by view id; entries are added on first lookup and are never removed.
     */
    public SparseArray<View> views = new SparseArray<>();

    public EasyRVHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a target type that does not match the real view throws
        // ClassCastException in the caller.
        return (V) view;
    }

    public EasyRVHolder setImageResource(int viewId, int imgResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imgResId);
        return this;
    }

    /**
     * false gives GONE.
     */
    public EasyRVHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public EasyRVHolder setOnItemClickListener(View.OnClickListener listener) {
        // The listener covers the whole row and replaces any listener set on it before.
        itemView.setOnClickListener(listener);
        return this;
    }
}
