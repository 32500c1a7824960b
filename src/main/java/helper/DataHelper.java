/*
 * Index-based and item-based edits of an adapter's backing list; only the addAll and item-remove
 * forms report success.
 */
package helper;

import java.util.List;

/**
 * List operations of an adapter's data.
 */
public interface DataHelper<T> {
    boolean addAll(int index, List<T> newItems);

    boolean addAll(List<T> newItems);

    void add(T item);

    void add(int index, T item);

    void set(int index, T item);

    T get(int position);

    void replace(T oldItem, T newItem);

    boolean contains(T item);

    boolean remove(T item);

    void remove(int index);

    void clear();
}
