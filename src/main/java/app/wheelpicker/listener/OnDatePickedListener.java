package app.wheelpicker.listener;

/**
 * A picked date as text: four-digit year, two-digit month, day (empty in month mode).
 */
public interface OnDatePickedListener {
    void onDatePicked(String year, String month, String day);
}
