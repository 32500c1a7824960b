package app.base;

/**
 * What every screen, dialog and module shows for its presenter.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void showToast(int resId);

    default void showError(String msg) {
        showToast(msg);
    }
}
