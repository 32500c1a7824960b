/*
 * A generic list adapter that keeps a caller-supplied List as its backing data and draws each row
 * through ViewHolder. getView picks a layout resource for the position and asks ViewHolder.obtain
 * to reuse or inflate the row. It then hands the holder and the item to the subclass's bindView.
 * Every mutating DataHelper method edits the shared list and then calls notifyDataSetChanged, so
 * changes made through these methods refresh the view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import helper.DataHelper;
import image.ImageLoaderHolder;

public abstract class LayoutAdapter<T> extends BaseAdapter implements DataHelper<T> {
    public Context context;
    /**
     * Null when the two-argument constructor is used; resolveLayoutId then falls back to
     * getViewType.
     */
    public int[] layoutIds;
    public LayoutInflater inflater;
    /**
     * Held by reference: changes the caller makes to this list show on the next redraw, but only
     * after notifyDataSetChanged is called.
     */
    public List<T> items;

    public LayoutAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public LayoutAdapter(Context context, List<T> items, int... layoutIds) {
        this.context = context;
        this.items = items;
        this.layoutIds = layoutIds;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * With layoutIds set, getLayoutIndex chooses an index into the array, e.g. ids {a, b} and
     * index 1 give b; without them, getViewType's return value is used directly as the layout
     * resource id.
     */
    private int resolveLayoutId(int position) {
        return layoutIds == null || layoutIds.length == 0 ? getViewType(position, items.get(position)) : layoutIds[getLayoutIndex(position, items.get(position))];
    }

    /**
     * This loader is passed to each ViewHolder; returning null makes setImageUrl fall back to
     * ImageLoaderHolder.loader.
     */
    public ImageLoaderHolder.ImageLoader getImageLoader() {
        return null;
    }

    public int getLayoutIndex(int position, T item) {
        return 0;
    }

    public int getViewType(int position, T item) {
        return 0;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId = resolveLayoutId(position);
        ViewHolder viewHolder = ViewHolder.obtain(context, position, convertView, parent, layoutId, getImageLoader());
        bindView(viewHolder, position, items.get(position));
        return viewHolder.getView(layoutId);
    }

    @Override
    public boolean addAll(int index, List<T> newItems) {
        boolean result = items.addAll(index, newItems);
        notifyDataSetChanged();
        return result;
    }

    @Override
    public void set(int index, T item) {
        items.set(index, item);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean contains(T item) {
        return items.contains(item);
    }

    @Override
    public T get(int position) {
        return items.get(position);
    }

    /**
     * oldItem must be in the list, otherwise indexOf gives -1 and the list's set throws
     * IndexOutOfBoundsException; only the first equal element is replaced.
     */
    @Override
    public void replace(T oldItem, T newItem) {
        set(items.indexOf(oldItem), newItem);
    }

    @Override
    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public boolean addAll(List<T> newItems) {
        boolean result = items.addAll(newItems);
        notifyDataSetChanged();
        return result;
    }

    @Override
    public boolean remove(T item) {
        boolean result = items.remove(item);
        notifyDataSetChanged();
        return result;
    }

    @Override
    public void add(int index, T item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    @Override
    public void remove(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    public abstract void bindView(ViewHolder holder, int position, T item);
}
