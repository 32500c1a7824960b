/*
 * Declares a chart that reads items through a DataAdapter and draws them with SeriesRenderer
 * instances registered under string ids. It converts between values and pixel positions on both
 * axes and draws overlay and background bands between given bounds. Selection changes are reported
 * to a single listener.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

public interface ChartView {
    DataAdapter getAdapter();

    void setAdapter(DataAdapter adapter);

    float getItemX(int index);

    int getSelectedIndex();

    boolean isSelecting();

    void setOverScrollRange(float range);

    float toPixelX(float val);

    float toPixelY(float val);

    float toValueX(float x);

    float toValueY(float y);

    void drawOverlay(Canvas canvas, Paint paint, float y1, float y2, float x1, float x2);

    void drawBackground(Canvas canvas, Paint paint, float y1, float y2, float x1, float x2);

    void setSeries(String id, @NonNull SeriesRenderer renderer);

    void addSeries(String id, @NonNull SeriesRenderer renderer);

    void setOnSelectedChangedListener(OnSelectedChangedListener listener);

    Object getItem(int index);

    void refresh();

    public int getChartWidth();

    public String formatValue(float value);

    public float getTopPadding();

    void setAnimationDuration(long duration);

    /**
     * Gets the chart that raised the event along with the item and its index, so one listener can
     * serve several charts.
     */
    interface OnSelectedChangedListener {
        void onSelected(ChartView sender, Object item, int index);
    }
}
