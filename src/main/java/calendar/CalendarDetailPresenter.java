/*
 * Presenter for the calendar detail view; it adds nothing to BasePresenter.
 */
package calendar;

import app.base.BasePresenter;

public class CalendarDetailPresenter extends BasePresenter<CalendarDetailContract.CalendarDetailView> {
}
