/*
 * Inflates each row from layoutIds and passes the bound row, its position and its list item to the
 * subclass's convert. getItemViewType is not overridden here, so unless a subclass overrides it
 * every view type is 0 and layoutIds[0] is the layout used.
 */
package com.gardaro.mall.widget.img.easyadapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list; the view type returned by getItemViewType is the index of the
 * layout in layoutIds.
 */
public abstract class EasyRVAdapter<T> extends RecyclerView.Adapter<EasyRVHolder> {
    public Context context;
    public List<T> list;
    public int[] layoutIds;

    public EasyRVAdapter(Context context, List<T> list, int... layoutIds) {
        this.context = context;
        this.list = list;
        this.layoutIds = layoutIds;
    }

    @NonNull
    @Override
    public EasyRVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is used directly as an index, so a type outside 0 to layoutIds.length - 1
        // throws ArrayIndexOutOfBoundsException.
        View view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
        return new EasyRVHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EasyRVHolder holder, int position) {
        convert(holder, position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks onBindViewHolder to read
        // from it.
        return list == null ? 0 : list.size();
    }

    public abstract void convert(EasyRVHolder holder, int position, T item);
}
