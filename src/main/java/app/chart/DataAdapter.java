/*
 * Declares the item count, per-position labels and items a chart reads, plus DataSetObserver
 * registration for signalling changes.
 */
package app.chart;

import android.database.DataSetObserver;

public interface DataAdapter {
    int getCount();

    String getLabel(int position);

    Object getItem(int index);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    void notifyDataSetChanged();

}
