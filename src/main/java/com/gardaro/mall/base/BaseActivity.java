/*
 * Base for screens that own a presenter and a shared loading dialog: onCreate sets the subclass
 * layout, registers the screen with AppManager, then calls initView before initData, and onDestroy
 * detaches the presenter, closes the dialog and unregisters. Fragments and modules in this package
 * send their loading, toast and login calls to the hosting instance, so the dialog and the paused
 * flag serve all of them. Resources are fetched once and kept with a default configuration.
 */
package com.gardaro.mall.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.app.App;
import com.gardaro.mall.dialog.other.NetLoadingDialog;
import com.gardaro.mall.ui.login.LoginNewActivity;

import app.login.LoginDialog;
import app.ui.widget.TitleBar;
import app.ui.widget.ToastUtil;
import app.util3.PreferenceUtil;

import app.base.BasePresenter;
import app.base.BaseView;

import manager.AppManager;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {
    public T presenter;
    /**
     * Created lazily by showLoading and cleared in onDestroy; showLoading and hideLoading only
     * touch it on the main thread.
     */
    public NetLoadingDialog loadingDialog;
    /**
     * Set from AppManager in onPause and cleared in onResume; fragments read it through isPaused.
     */
    public boolean paused;
    public Resources cachedResources;

    public int dimenToPixels(int dimenId) {
        return this.getResources().getDimensionPixelSize(dimenId);
    }

    public Handler createHandler(Looper looper) {
        // A null looper gives a Handler bound to the calling thread's looper, so it must then be
        // called on a thread that has one.
        return looper == null ? new Handler() : new Handler(looper);
    }

    public int getColorValue(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    @Override
    public void hideLoading() {
        // Calls from a background thread are ignored rather than posted, so a dialog hidden from
        // another thread stays up.
        if (isMainThread() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideLoading();
        }
    }

    public Drawable getDrawableById(int drawableId) {
        return ContextCompat.getDrawable(this, drawableId);
    }

    @Override
    public void showLoading() {
        if (isMainThread()) {
            if (loadingDialog == null) {
                loadingDialog = new NetLoadingDialog(this);
            }
            // An already visible dialog is dismissed first, so repeated calls restart it rather
            // than stacking.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.showLoading();
        }
    }

    public TitleBar createDecorHelper() {
        return new TitleBar(this, getWindow().getDecorView());
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Returns true only for a logged-in user; otherwise it starts a login flow and returns false,
     * so callers can abort their action. A saved phone number opens the login dialog prefilled
     * with it, and with none the full login screen opens.
     */
    public boolean checkLogin() {
        if (!App.getInstance().isLogin()) {
            String phone = PreferenceUtil.getString("user_key_phone");
            if (!TextUtils.isEmpty(phone)) {
                LoginDialog loginDialog = new LoginDialog(this);
                loginDialog.showWithPhone(phone);
            } else {
                startActivity(new Intent(this, LoginNewActivity.class));
            }
            return false;
        }
        return true;
    }

    @Override
    public Resources getResources() {
        // Cached once and reset to the default configuration
        if (cachedResources == null) {
            // Built once; dimenToPixels and the modules' getDimenPx read sizes through this cached
            // instance.
            cachedResources = super.getResources();
            Configuration configuration = new Configuration();
            // setToDefaults puts every field at its default, e.g. font scale 1, so the system font
            // scale doesn't change sizes read from here.
            configuration.setToDefaults();
            cachedResources.updateConfiguration(configuration, cachedResources.getDisplayMetrics());
        }
        return cachedResources;
    }

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();

    @Override
    public void showToast(int resId) {
        if (resId != 0) {
            String msg = getString(resId);
            ToastUtil.getInstance().showMessage(msg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so subclasses can look up views there.
        setContentView(getLayoutId());
        AppManager.getInstance().addActivity(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (loadingDialog != null) {
            // hideLoading only dismisses when the dialog is showing and on the main thread; the
            // field is cleared anyway, so a later showLoading builds a fresh dialog.
            hideLoading();
            loadingDialog = null;
        }
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag takes AppManager's answer for this class name, so it is not simply set to true.
        paused = AppManager.getInstance().isActivityPaused(this, getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void showToast(String str) {
        if (!TextUtils.isEmpty(str)) {
            ToastUtil.getInstance().showMessage(str);
        }
    }
}
