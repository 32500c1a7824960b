/*
 * Shows a four-column grid of avatar image URLs, loaded page by page through a list presenter, and
 * hands the tapped URL back to the screen that opened it. Pull-to-refresh always asks for page 1,
 * and load-more asks for the stored `page`. `showPage` receives each batch and decides whether
 * more pages exist. `onResume` reloads page 1 every time the screen becomes visible. A tap on a
 * non-empty item ends the screen with result code 10010 and the extra "headUrl", which
 * `SettingActivity` reads.
 */
package com.gardaro.mall.ui.me.setting.head;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;

import app.list.ListContract;
import app.list.ListPresenterImpl;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.util3.StatusBarUtil;

import java.util.List;

import app.ui.widget.TitleBar;

public class HeadActivity extends BaseActivity<ListPresenterImpl> implements ListContract.ListView, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    public FixRefreshLayout refreshLayout;
    public HeadAdapter adapter;
    /**
     * Next page number for load-more. It starts at 1 and is only changed by `showPage`, which
     * leaves it one past the last full page.
     */
    public int page = 1;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadPage(1);
        // The refresh indicator is closed right after the request is issued, not when `showPage`
        // later receives the data.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses the page number that `showPage` already advanced, so no increment happens here.
        presenter.loadPage(page);
        this.refreshLayout.finishLoadMore();
    }

    @Override
    public void showPage(int page, List<String> list) {
        this.page = page;
        // A full page is 30 items. For example, page 2 with 30 items enables load-more and sets
        // `page` to 3. Page 2 with 12 items, or a null list, disables it and leaves `page` at 2.
        boolean canLoadMore = list != null && list.size() >= 30;
        // Runs before the increment below, so the page-1 check sees the page just received and not
        // the next one.
        adapter.notifyDataChanged(this.page == 1, list);
        refreshLayout.setEnableLoadMore(canLoadMore);
        if (canLoadMore) this.page++;
    }

    @Override
    public void initView() {
        presenter = new ListPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtil.applyDefaultStatusBar(this);
        TitleBar titleBar = createDecorHelper();
        titleBar.setupToolbar();
        titleBar.setTitleWithBack(true, "选择头像");
        refreshLayout = findViewById(R.id.smart_refresh);
        RecyclerView rv = findViewById(R.id.rv);
        // Four columns, matching the quarter-width cell size computed in `HeadAdapter`.
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        rv.setAdapter(adapter = new HeadAdapter(this));
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty, null));
        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_head;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Reads from the `adapter` field rather than the listener parameter. An empty URL makes
        // the tap do nothing.
        String imgUrl = this.adapter.getItem(i);
        if (!TextUtils.isEmpty(imgUrl)) {
            Intent intent = new Intent();
            intent.putExtra("headUrl", imgUrl);
            // 10010 is the result code that `SettingActivity.onActivityResult` treats as an avatar
            // choice.
            setResult(10010, intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers the first display after `initData`, since no other call loads page 1 at
        // startup.
        presenter.loadPage(1);
    }
}
