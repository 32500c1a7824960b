/*
 * View module that lives inside a BaseActivity without being a fragment: the constructor registers
 * it as a lifecycle observer, inflates its layout into rootView and runs initViews, initListeners
 * and initData. The host places rootView, toggles it with setRootVisibility and tracks visibility
 * through the shown flag and the onShow and onHide hooks. Loading, toasts, login checks and
 * resource lookups go through the host, and ON_DESTROY unregisters the module and detaches its
 * presenter.
 */
package com.gardaro.mall.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.base.BasePresenter;
import app.base.BaseView;

public abstract class BaseModule<P extends BasePresenter> implements LifecycleObserver, BaseView {
    public BaseActivity activity;
    public P presenter;
    public View rootView;
    /**
     * Only setShown changes it; nothing here calls onShow or onHide when it changes.
     */
    public boolean shown;

    public BaseModule(BaseActivity activity) {
        this.activity = activity;
        // Registering before the hooks run means lifecycle events reach the module from
        // construction onward.
        activity.getLifecycle().addObserver(this);
        int layoutId = getLayoutId();
        // Inflated without a parent, so the host must add rootView to its own view hierarchy.
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        rootView = view;
        // These hooks run inside the superclass constructor, before the subclass's own field
        // initializers, so they must not rely on those fields, and values they store in fields
        // that have initializers are overwritten afterwards.
        initViews();
        initListeners();
        initData();
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Returns false without any login flow when the host is missing or finishing, otherwise the
     * host's checkLogin result.
     */
    public boolean checkLoginIfAlive() {
        Activity activity2 = this.activity;
        if (activity2 == null || activity2.isFinishing()) {
            return false;
        }
        return this.activity.checkLogin();
    }

    @Override
    public void hideLoading() {
        BaseActivity activity2 = this.activity;
        if (activity2 != null) {
            activity2.hideLoading();
        }
    }

    @Override
    public void showLoading() {
        BaseActivity activity2 = this.activity;
        if (activity2 != null) {
            activity2.showLoading();
        }
    }

    public Drawable getDrawableById(int drawableId) {
        return ContextCompat.getDrawable(this.activity, drawableId);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public final <T extends View> T findView(@IdRes int id) {
        // rootView is set before initViews, so this works from initViews on.
        return rootView.findViewById(id);
    }

    public void setRootVisibility(int visibility) {
        View view = this.rootView;
        // Skips the call when the visibility already matches.
        if (view != null && view.getVisibility() != visibility) {
            this.rootView.setVisibility(visibility);
        }
    }

    public void startActivitySafely(Intent intent) {
        Activity activity2 = this.activity;
        if (activity2 != null && !activity2.isFinishing()) {
            this.activity.startActivity(intent);
        }
    }

    public String getStringById(int resId) {
        Activity activity2 = this.activity;
        if (activity2 != null) {
            return activity2.getString(resId);
        }
        // Gives an empty string rather than null when there is no host.
        return "";
    }

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initViews();

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Refresh hooks the host calls: onReload reloads from the first page, onLoadMore loads the next.
     */
    public void onLoadMore() {
    }

    public void onReload() {
    }

    @Override
    public void showToast(int resId) {
        BaseActivity activity2 = this.activity;
        if (activity2 != null) {
            activity2.showToast(resId);
        }
    }

    public int getColorValue(int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    public int getDimenPx(int dimenId) {
        // Goes through the host's cached resources, so sizes use its default configuration.
        return this.activity.getResources().getDimensionPixelSize(dimenId);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ComponentActivity componentActivity = activity;
        if (componentActivity != null) {
            // Removing the observer here means the host's lifecycle no longer holds the module
            // after destruction.
            componentActivity.getLifecycle().removeObserver(this);
        }
        P p = presenter;
        if (p != null) {
            p.detachView();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @Override
    public void showToast(String str) {
        BaseActivity activity2 = this.activity;
        if (activity2 != null) {
            activity2.showToast(str);
        }
    }

    public Handler createHandler(Looper looper) {
        return looper == null ? new Handler() : new Handler(looper);
    }
}
