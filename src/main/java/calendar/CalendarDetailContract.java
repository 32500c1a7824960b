package calendar;

import app.base.BaseView;

/**
 * Contract of the economic-calendar detail screen, which shows no data yet.
 */
public class CalendarDetailContract {

    public interface CalendarDetailView extends BaseView {
    }
}
