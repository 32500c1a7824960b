/*
 * Callback receiving a full date and time picked in wheels.
 */
package app.wheelpicker.listener;

public interface OnDatimePickedListener {
    void onDatimePicked(int year, int month, int day, int hour, int minute, int second);
}
