/*
 * Callback that receives the new start and end of a selected range.
 */
package app.market;

/**
 * 范围选择变化监听
 */
public interface RangeChangeListener {
    void onRangeChanged(float start, float end);
}
