package home;

import app.base.BaseView;

/**
 * Contract of the home tab itself. The tab's content comes from its modules (app.contract), so
 * the fragment's own view and presenter carry no calls.
 */
public class HomeContract {

    public interface View extends BaseView {
    }
}
