/*
 * Shows a user's deposit and withdrawal records in two swipeable tabs, each a RecyclerView backed
 * by its own CapitalDetailAdapter. initView creates and attaches the presenter, and loadRecords
 * asks it for the current tab's page. Results come back through showDepositRecords or
 * showWithdrawRecords, which keep a separate next-page counter for each tab. The single refresh
 * layout serves both tabs, so only the visible tab may change its load-more state.
 */
package com.gardaro.mall.ui.capital.detail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.capital.CapitalRecordBean;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.MyViewPager;
import com.gardaro.mall.widget.tab.SlidingPageLayout;

import user.capital.CapitalContract;
import user.capital.CapitalPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.ui.widget.TitleBar;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.util3.StatusBarUtil;

public class CapitalDetailActivity extends BaseActivity<CapitalPresenter> implements CapitalContract.CapitalView, OnRefreshLoadMoreListener {

    public FixRefreshLayout refreshLayout;

    public SlidingPageLayout tabLayout;

    public CapitalDetailAdapter depositAdapter, withdrawAdapter;

    /**
     * The next page each tab will request on load-more; every reload restarts at 1.
     */
    public int depositPage = 1, withdrawPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capital_detail;
    }

    @Override
    public void initView() {
        // The presenter is created here so that loadRecords, called from onResume and from the
        // listeners, has one to use.
        this.presenter = new CapitalPresenter();
        this.presenter.attachView(this);
    }

    @Override
    public void initData() {

        StatusBarUtil.applyDefaultStatusBar(this);
        TitleBar decorHelper = createDecorHelper();
        decorHelper.setupToolbar();
        decorHelper.setTitleWithBack(true, getString(R.string.capital_details));

        this.refreshLayout = findViewById(R.id.smart_refresh);
        this.tabLayout = findViewById(R.id.tab_commTab);

        MyViewPager viewPager = findViewById(R.id.view_pager);
        LayoutInflater inflater = LayoutInflater.from(this);

        RecyclerView rvDeposit = (RecyclerView) inflater.inflate(R.layout.layout_recyclerview, null);
        rvDeposit.setLayoutManager(new LinearLayoutManager(this));
        depositAdapter = new CapitalDetailAdapter(0);
        rvDeposit.setAdapter(depositAdapter);
        depositAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));

        RecyclerView rvWithdraw = (RecyclerView) inflater.inflate(R.layout.layout_recyclerview, null);
        rvWithdraw.setLayoutManager(new LinearLayoutManager(this));
        withdrawAdapter = new CapitalDetailAdapter(1);
        rvWithdraw.setAdapter(withdrawAdapter);
        withdrawAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));

        ArrayList<View> listView = new ArrayList<>();
        listView.add(rvDeposit);
        listView.add(rvWithdraw);

        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.deposit), getString(R.string.withdraw)}, listView);

        // Switching tabs always reloads the newly shown tab from page 1.
        tabLayout.setOnTabSelectListener((position) -> loadRecords(true));

        this.refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the current tab from page 1 every time the screen comes back to the front.
        loadRecords(true);
    }

    /**
     * reload requests page 1; otherwise the stored counter for the current tab is used.
     */
    private void loadRecords(boolean reload) {
        if (tabLayout.getCurrentTabX() == 0) {
            presenter.loadDepositRecords(reload ? 1 : depositPage);
        } else {
            presenter.loadWithdrawRecords(reload ? 1 : withdrawPage);
        }
    }

    @Override
    public void showDepositRecords(int page, List<CapitalRecordBean> list) {
        depositPage = page;
        // A page of 10 or more items counts as full. For example, page 1 with 10 items sets
        // depositPage to 2 and enables load-more. Page 2 with 4 items keeps depositPage at 2 and
        // disables load-more.
        boolean hasMore = list != null && list.size() >= 10;
        depositAdapter.notifyDataChanged(depositPage == 1, list);
        // The refresh layout is shared, so the load-more flag is changed only when the deposit tab
        // is the one showing.
        if (tabLayout.getCurrentTabX() == 0) {
            refreshLayout.setEnableLoadMore(hasMore);
        }

        if (hasMore) {
            depositPage++;
        }
    }

    @Override
    public void showWithdrawRecords(int page, List<CapitalRecordBean> list) {
        withdrawPage = page;
        boolean hasMore = list != null && list.size() >= 10;
        withdrawAdapter.notifyDataChanged(withdrawPage == 1, list);
        // Same as for deposits: the flag changes only when tab 1 is showing.
        if (tabLayout.getCurrentTabX() == 1) {
            refreshLayout.setEnableLoadMore(hasMore);
        }

        if (hasMore) {
            withdrawPage++;
        }
    }

    // 加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        loadRecords(false);

        // The spinner is closed as soon as the request is issued, not when the data arrives.
        refreshLayout.finishLoadMore();
    }

    // 下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        loadRecords(true);

        refreshLayout.finishRefresh();
    }
}
