/*
 * Declares how one series maps an item of type T to x and y positions and draws it, given the
 * previous item when one exists.
 */
package app.chart;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface SeriesRenderer<T> {

    float getXPosition(T item);

    float getYPosition(T item);

    void drawSeries(@Nullable T prev, @NonNull T value, float cx, float cy, @NonNull Canvas c, @NonNull ChartView view, int index);

    void drawLabels(@NonNull Canvas canvas, @NonNull ChartView view, int index, float startX, float startY);
}
