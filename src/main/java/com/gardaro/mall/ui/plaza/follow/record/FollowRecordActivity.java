/*
 * Shows two paged tabs of FollowRecordBean rows under a header with an order count and a total
 * score, all requested through FollowRecordPresenter. loadRecords is the single place requests
 * start: a first load refetches the statistics and page 1 of the selected tab, a continued load
 * asks for that tab's stored next page. showFirstTabList and showSecondTabList apply a page to
 * their own tab's adapter and counter, and only the visible tab decides whether the shared refresh
 * layout allows load-more. Tapping an item's check-order area requests its detail by order number,
 * and showRecordDetail opens it in a dialog.
 */
package com.gardaro.mall.ui.plaza.follow.record;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.plaza.FollowRecordBean;
import com.gardaro.mall.bean.plaza.FollowStatisticsBean;
import com.gardaro.mall.dialog.details.RecordDetailsDialog;
import com.gardaro.mall.ui.plaza.follow.adapter.FollowRecordAdapter;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.MyViewPager;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.tab.SlidingPageLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import followrecord.FollowRecordContract;
import followrecord.FollowRecordPresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.util3.AppUtils;
import app.util3.StatusBarUtil;

public class FollowRecordActivity extends BaseActivity<FollowRecordPresenter> implements FollowRecordContract.View, View.OnClickListener , OnRefreshLoadMoreListener {

    /**
     * Next page to request for tab 0; after a full page is shown it points one past that page.
     */
    public int firstPage = 1;
    /**
     * Same counter for tab 1, kept apart so switching tabs does not mix their positions.
     */
    public int secondPage = 1;
    public FollowRecordAdapter firstTabAdapter;
    public FollowRecordAdapter secondTabAdapter;
    /**
     * One refresh layout serves both tabs, so its load-more switch has to follow the selected tab.
     */
    public FixRefreshLayout refreshLayout;
    public RefreshView numText;
    public RefreshView integralText;
    public SlidingPageLayout tabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_record;
    }

    @Override
    public void initView() {
        presenter = new FollowRecordPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtil.applyDefaultStatusBar(this);
        StatusBarUtil.expandHeightAndPadTop(this, findViewById(R.id.cl_bar));
        refreshLayout = findViewById(R.id.smart_refresh);
        numText = findViewById(R.id.tv_num);
        integralText = findViewById(R.id.tv_integral);
        tabLayout = findViewById(R.id.commTab);
        MyViewPager viewPager = findViewById(R.id.view_pager);
        LayoutInflater inflater = LayoutInflater.from(this);
        RecyclerView rv1 = (RecyclerView) inflater.inflate(R.layout.layout_recyclerview, null);
        rv1.setLayoutManager(new LinearLayoutManager(this));
        rv1.setAdapter(firstTabAdapter = new FollowRecordAdapter(0));
        firstTabAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        firstTabAdapter.setOnItemChildClickListener(this::onFirstTabChildClick);
        RecyclerView rv2 = (RecyclerView) inflater.inflate(R.layout.layout_recyclerview, null);
        rv2.setLayoutManager(new LinearLayoutManager(this));
        rv2.setAdapter(secondTabAdapter = new FollowRecordAdapter(1));
        secondTabAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        secondTabAdapter.setOnItemChildClickListener(this::onSecondTabChildClick);
        // List order sets the tab indexes: rv1 with firstTabAdapter is tab 0 and rv2 is tab 1,
        // matching the title order and the 0 and 1 checks elsewhere.
        ArrayList<View> views = new ArrayList<>();
        views.add(rv1);
        views.add(rv2);
        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.follow_tip13), getString(R.string.follow_tip14)}, views);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Switching tabs restarts the newly selected tab from page 1 and refetches the statistics.
        tabLayout.setOnTabSelectListener(currentTab -> loadRecords(true));
    }

    @Override
    public void showFirstTabList(int page, List<FollowRecordBean> list) {
        firstPage = page;
        boolean isLoadMore = false;
        // A page of 10 or more rows counts as full. Example: page 1 returns 10 rows, load-more
        // turns on and firstPage becomes 2; if page 2 then returns 4 rows, load-more turns off and
        // firstPage stays 2, so a later continued load asks for page 2 again. A null list counts
        // as short.
        if (list != null && list.size() >= 10) {
            isLoadMore = true;
        }
        // Only page 1 is passed with the first-page flag set; later pages go in with false.
        firstTabAdapter.notifyDataChanged(firstPage == 1, list);
        // A reply for the hidden tab updates its adapter and counter but leaves the shared
        // load-more switch alone.
        if (tabLayout.getCurrentTabX() == 0) {
            refreshLayout.setEnableLoadMore(isLoadMore);
        }
        if (isLoadMore) {
            firstPage++;
        }
    }

    @Override
    public void showSecondTabList(int page, List<FollowRecordBean> list) {
        secondPage = page;
        boolean isLoadMore = false;
        // Same rule as the first tab: 10 or more rows enable load-more and advance secondPage.
        if (list != null && list.size() >= 10) {
            isLoadMore = true;
        }
        secondTabAdapter.notifyDataChanged(secondPage == 1, list);
        if (tabLayout.getCurrentTabX() == 1) {
            refreshLayout.setEnableLoadMore(isLoadMore);
        }
        if (isLoadMore) {
            secondPage++;
        }
    }

    @Override
    public void showStatistics(FollowStatisticsBean bean) {
        // A null bean shows 0 for both figures instead of keeping the old values.
        if (bean != null) {
            numText.setText(bean.orderCount);
            integralText.setText(bean.totalScore);
        } else {
            numText.setText("0");
            integralText.setText("0");
        }
    }

    @Override
    public void showRecordDetail(RecordHistoryBean bean) {
        if (bean != null) {
            RecordDetailsDialog dialog = new RecordDetailsDialog(this);
            // Passes 0 as the first argument; the plaza screen passes 1 to the same dialog.
            dialog.bindRecord(0, bean);
        }
    }

    private void loadRecords(boolean isFirst) {
        if (isFirst) {
            // Statistics are refetched only on first loads, never while paging.
            presenter.getFollowStatistics();
        }
        // A continued load reads the counter of whichever tab is selected now, so tab 1 with
        // secondPage at 3 requests page 3.
        if (tabLayout.getCurrentTabX() == 0) {
            int page = isFirst ? 1 : firstPage;
            presenter.loadFirstTabRecords(page);
        } else {
            int page = isFirst ? 1 : secondPage;
            presenter.loadSecondTabRecords(page);
        }
    }

    public void onFirstTabChildClick(BaseQuickAdapter adapter, View view, int position) {
        FollowRecordBean item = firstTabAdapter.getItem(position);
        // Unlike the follow screens, opening a detail here does not check login.
        if (item == null || AppUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.ll_check_order) {
            presenter.getRecordDetail(item.orderNo);
        }
    }

    public void onSecondTabChildClick(BaseQuickAdapter adapter, View view, int position) {
        FollowRecordBean item = secondTabAdapter.getItem(position);
        if (item == null || AppUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.ll_check_order) {
            presenter.getRecordDetail(item.orderNo);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts the selected tab from page 1 and refetches the statistics,
        // dropping pages loaded earlier.
        loadRecords(true);
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadRecords(false);
        // The footer closes right after the request is issued, not when the rows are shown.
        this.refreshLayout.finishLoadMore();
    }

    // 下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadRecords(true);
        this.refreshLayout.finishRefresh();
    }
}
