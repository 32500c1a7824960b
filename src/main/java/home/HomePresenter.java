package home;

import app.base.BasePresenter;

/**
 * Presenter of the home tab; HomeCenterModule and HomeTabModule hold the presenters that load data.
 */
public class HomePresenter extends BasePresenter<HomeContract.View> {
}
