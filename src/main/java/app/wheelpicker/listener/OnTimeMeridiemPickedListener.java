/*
 * Callback receiving a picked 12-hour time with its AM/PM flag.
 */
package app.wheelpicker.listener;

public interface OnTimeMeridiemPickedListener {
    void onTimePicked(int hour, int minute, int second, boolean isAnteMeridiem);
}
