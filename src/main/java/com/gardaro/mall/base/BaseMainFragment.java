/*
 * Base for fragments inside MainActivity: onCreateView records the host and runs bindViews,
 * initData and then initEvents. Loading, login, pause state, sizes and the popup helper are all
 * read through that host. Changes from hiding and from the lifecycle are folded into onVisible and
 * onInvisible, as in the other fragment base. Several helpers return false, 0 or null while no
 * host is recorded.
 */
package com.gardaro.mall.base;

import app.order.PlaceOrderPresenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gardaro.mall.ui.main.MainActivity;

import app.ui.widget.ToastUtil;

import app.base.BasePresenter;
import app.base.BaseView;

public abstract class BaseMainFragment<T extends BasePresenter> extends Fragment implements BaseView {
    public T presenter;
    /**
     * Set in onCreateView by casting the host, so the host must be a MainActivity; null before
     * that.
     */
    public MainActivity mainActivity;

    @Override
    public void hideLoading() {
        if (isMainThread()) {
            Activity activity = this.mainActivity;
            if (activity != null && !activity.isFinishing()) {
                this.mainActivity.hideLoading();
            }
        }
    }

    @Override
    public void showLoading() {
        if (isMainThread()) {
            Activity activity = this.mainActivity;
            if (activity != null && !activity.isFinishing()) {
                this.mainActivity.showLoading();
            }
        }
    }

    public int getColorValue(int colorId) {
        // Reads the host directly, so call it only after onCreateView.
        return ContextCompat.getColor(mainActivity, colorId);
    }

    public int getDimenPx(int dimenId) {
        // Returns 0 instead of a size before a host is recorded.
        return mainActivity != null ? mainActivity.dimenToPixels(dimenId) : 0;
    }

    public Handler createHandler(Looper looper) {
        return looper == null ? new Handler() : new Handler(looper);
    }

    public boolean isActivityPaused() {
        // True only while the host exists and its AppManager-derived paused flag is set.
        return mainActivity != null && mainActivity.isPaused();
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public boolean isMainActivityReady() {
        // Ready means the host exists and reports having its popup helper, the object
        // getBottomNavigator returns.
        return mainActivity != null && mainActivity.hasPopupHelper();
    }

    public boolean checkLogin() {
        Activity activity = mainActivity;
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return mainActivity.checkLogin();
    }

    /**
     * Returns the host's popup helper, or null without a host, so callers must check for null.
     */
    public PlaceOrderPresenter getBottomNavigator() {
        if (mainActivity != null) {
            return mainActivity.getPopupHelper();
        }
        return null;
    }

    public abstract void bindViews(View view);

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initEvents();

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
        mainActivity = (MainActivity) getActivity();
        // Unlike BaseFragment there is no initView step: data is set up before events are wired.
        View view = inflater.inflate(getLayoutId(), null);
        bindViews(view);
        initData();
        initEvents();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding reports onInvisible only with a host; showing always reports onVisible.
            if (mainActivity != null) {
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
        // Hidden fragments already got onInvisible, so lifecycle pauses and resumes report only
        // while visible.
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
