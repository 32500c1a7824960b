/*
 * Callback receiving a picked hour, minute and second as ints.
 */
package app.wheelpicker.listener;

public interface OnTimePickedListener {
    void onTimePicked(int hour, int minute, int second);
}
