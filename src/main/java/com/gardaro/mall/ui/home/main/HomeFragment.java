/*
 * Home screen fragment, reached through one lazily created static instance. It fills two container
 * layouts with a center module and a tab module that uses the view pager. Pull-to-refresh,
 * load-more, and changes in the fragment's visibility are passed on to the modules. Public setters
 * let other code turn refresh and load-more on the shared refresh layout on or off.
 */
package com.gardaro.mall.ui.home.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseMainFragment;
import com.gardaro.mall.ui.home.module.HomeCenterModule;
import com.gardaro.mall.ui.home.module.HomeTabModule;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.MyViewPager;

import app.util3.CustomerServiceUtil;
import app.util3.StatusBarUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import home.HomeContract;
import home.HomePresenter;

/**
* 描述:首页
*/
public class HomeFragment extends BaseMainFragment<HomePresenter> implements HomeContract.View, View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * Holds the fragment statically once getInstance has created it, so every later call returns
     * the same object.
     */
    public static HomeFragment instance = null;
    public FixRefreshLayout refreshLayout;
    public LinearLayout centerContent;
    public LinearLayout tabContent;
    //TAB
    public MyViewPager viewPager;
    public HomeCenterModule centerModule;
    public HomeTabModule tabModule;

    /**
     * Checks for an instance both before and after taking the class lock, so callers that race on
     * the first call see one object rather than two.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            synchronized (HomeFragment.class) {
                if (instance == null) {
                    instance = new HomeFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        // The presenter is created and attached here, before the views are bound.
        presenter = new HomePresenter();
        presenter.attachView(this);
    }

    @Override
    public void bindViews(View view) {
        // Pads the top of the root layout for the status bar, using the hosting activity.
        StatusBarUtil.expandHeightAndPadTop(mainActivity, view.findViewById(R.id.cl_layout));
        refreshLayout = view.findViewById(R.id.smart_refresh);
        centerContent = view.findViewById(R.id.center_content);
        tabContent = view.findViewById(R.id.tab_content);
        viewPager = view.findViewById(R.id.view_pager);
        // The customer service icon is the only view wired to onClick.
        view.findViewById(R.id.iv_kf).setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        // Both containers are emptied before new modules are built, so running initEvents again
        // replaces the module views instead of stacking duplicates.
        centerContent.removeAllViews();
        tabContent.removeAllViews();
        centerModule = new HomeCenterModule(mainActivity);
        // The tab module is given the view pager; the center module needs only the activity.
        tabModule = new HomeTabModule(mainActivity, viewPager);
        //添加视图
        centerContent.addView(centerModule.rootView);
        tabContent.addView(tabModule.rootView);
        //刷新
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Null checks cover a refresh arriving before initEvents has created the modules. Refresh
        // reloads both modules, while load-more only calls onLoadMore on the tab module.
        if (centerModule != null) {
            centerModule.onReload();
        }
        if (tabModule != null) {
            tabModule.onReload();
        }
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (tabModule != null) {
            tabModule.onLoadMore();
        }
        this.refreshLayout.finishLoadMore();
    }

    /**
     * The modules are told they are shown only once initEvents has created them; before that the
     * null checks skip the call.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (centerModule != null) {
            centerModule.setShown(true);
        }
        if (tabModule != null) {
            tabModule.setShown(true);
        }
    }

    @Override
    public void onInvisible() {
        // Mirrors onVisible, marking both modules as hidden when they exist.
        super.onInvisible();
        if (centerModule != null) {
            centerModule.setShown(false);
        }
        if (tabModule != null) {
            tabModule.setShown(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // setEnableLoadMore is called only when isEnableLoadMore differs from the requested value, so repeating the same value
        // does nothing.
        if (refreshLayout.isEnableLoadMore() == enabled) return;
        refreshLayout.setEnableLoadMore(enabled);
    }

    public void setRefreshEnabled(boolean enabled) {
        // setEnableRefresh is called only when isEnableRefresh differs from the requested value.
        if (refreshLayout.isEnableRefresh() == enabled) return;
        refreshLayout.setEnableRefresh(enabled);
    }

    @Override
    public void onClick(View v) {
        // Opens customer service when the icon bound in bindViews is tapped.
        if (v.getId() == R.id.iv_kf) {
            CustomerServiceUtil.openCustomerService();
        }
    }
}
