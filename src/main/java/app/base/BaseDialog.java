/*
 * Gives dialogs an activity-backed BaseView: loading and toasts are forwarded to the owning
 * BaseActivity, and resources are read through its context. The constructor runs initPresenter and
 * then initData; subclasses create and attach their presenter in initPresenter. dismissDialog
 * dismisses and then detaches that presenter, while a plain dismiss leaves it attached.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.base.BaseActivity;


/**
 * Dialog shown over a BaseActivity; the presenter is created with the dialog and released by
 * releaseResources/dismissDialog.
 */
public abstract class BaseDialog<P extends BasePresenter> extends Dialog implements BaseView {
    public BaseActivity activity;
    public Context context;
    public P presenter;

    public BaseDialog(BaseActivity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.context = activity;
        // Both hooks run inside this constructor, before subclass field initializers, so a
        // subclass field that has an initializer is reset after these hooks; presenter is declared
        // here and keeps what initPresenter assigns.
        initPresenter();
        initData();
    }

    public abstract void initData();

    public void initPresenter() {
    }

    public void onDialogStop() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hook for subclasses, empty by default.
        onDialogStop();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public int getColor(int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public int dimenToPixels(int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    @Override
    public void showLoading() {
        activity.showLoading();
    }

    @Override
    public void hideLoading() {
        activity.hideLoading();
    }

    @Override
    public void showToast(String msg) {
        activity.showToast(msg);
    }

    @Override
    public void showToast(int resId) {
        activity.showToast(resId);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to close the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void launchActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void dismissDialog() {
        dismiss();
        releaseResources();
    }
}
