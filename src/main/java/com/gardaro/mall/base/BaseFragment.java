/*
 * Base for fragments hosted by a BaseActivity: onCreateView records the host, inflates the layout
 * and runs bindViews, initView and initData in that order. Loading and login calls are passed to
 * the host while it exists and is not finishing. onHiddenChanged, onPause and onResume are folded
 * into onVisible and onInvisible hooks for subclasses.
 */
package com.gardaro.mall.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.widget.ToastUtil;

import app.base.BasePresenter;
import app.base.BaseView;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {
    public T presenter;
    /**
     * Assigned in onCreateView by casting the host, so the host must be a BaseActivity; it is null
     * before the first onCreateView.
     */
    public BaseActivity activity;

    @Override
    public void hideLoading() {
        // Off the main thread, or with no live host, the call does nothing.
        if (isMainThread()) {
            Activity activity2 = this.activity;
            if (activity2 != null && !activity2.isFinishing()) {
                this.activity.hideLoading();
            }
        }
    }

    @Override
    public void showLoading() {
        if (isMainThread()) {
            Activity activity2 = this.activity;
            if (activity2 != null && !activity2.isFinishing()) {
                this.activity.showLoading();
            }
        }
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public boolean checkLogin() {
        Activity activity2 = this.activity;
        if (activity2 == null || activity2.isFinishing()) {
            return false;
        }
        // Returns false without starting any login flow when there is no host or it is finishing.
        return this.activity.checkLogin();
    }

    public abstract void bindViews(View view);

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
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        View view = inflater.inflate(getLayoutId(), null);
        // bindViews receives the fresh view before initView and initData, so views are bound by
        // the time those run.
        bindViews(view);
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached each time the view is destroyed, not only when the fragment
        // itself is.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding calls onInvisible only once a host is recorded; showing always calls onVisible.
        if (hidden) {
            if (activity != null) {
                onInvisible();
            }
        } else {
            onVisible();
        }
    }

    public void onInvisible() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment already got onInvisible from onHiddenChanged, so pause and resume fire
        // the hooks only while it is visible.
        if (!isHidden()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    public void onVisible() {
    }

    @Override
    public void showToast(String str) {
        if (!TextUtils.isEmpty(str)) {
            ToastUtil.getInstance().showMessage(str);
        }
    }
}
