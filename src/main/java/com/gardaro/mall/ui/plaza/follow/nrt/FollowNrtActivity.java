/*
 * Lists users as FollowNrBean rows and lets the signed-in user follow or unfollow them.
 * FollowPresenter, attached in initView, is asked for the list on every resume and on
 * pull-to-refresh, and showFollowNrtList puts it in the adapter. A tap on a row's follow button
 * sends the toggled state through getFollowConcern. showFollowConcernResult applies a new state to
 * the matching rows.
 */
package com.gardaro.mall.ui.plaza.follow.nrt;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.ui.plaza.follow.adapter.FollowNrtAdapter;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.follow2.FollowContract;
import app.follow2.FollowPresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import app.util3.AppUtils;
import app.util3.StatusBarUtil;

public class FollowNrtActivity extends BaseActivity<FollowPresenter> implements FollowContract.View2, View.OnClickListener, OnRefreshListener {

    public FixRefreshLayout refreshLayout;
    public FollowNrtAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_nrt;
    }

    @Override
    public void initView() {
        presenter = new FollowPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtil.applyDefaultStatusBar(this);
        StatusBarUtil.expandHeightAndPadTop(this, findViewById(R.id.ll_root));
        refreshLayout = findViewById(R.id.smart_refresh);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter field is assigned inline so it exists before the click listener is set on
        // the next line.
        recyclerView.setAdapter(adapter = new FollowNrtAdapter());
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        findViewById(R.id.iv_back).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    // 关注/取消关注
    @Override
    public void showFollowConcernResult(String phone, int isConcern) {
        List<FollowNrBean> data = adapter.getData();
        // Every row with a matching phone is updated, not just the first; a null or empty list
        // skips the redraw entirely.
        if (data != null && data.size() > 0) {
            for (FollowNrBean bean : data) {
                if (TextUtils.equals(bean.phone, phone)) {
                    bean.isConcern = isConcern;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFollowNrtList(List<FollowNrBean> list) {
        // True is the flag the record screen passes for page 1, so each list arriving here is
        // handled as a first page.
        adapter.notifyDataChanged(true, list);
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FollowNrBean item = this.adapter.getItem(position);
        if (item == null || AppUtils.isFastClick() || !checkLogin()) {
            return;
        }
        if (view.getId() == R.id.tv_focus) {// 关注
            // Tapping follow on your own row shows a toast and sends nothing.
            if (TextUtils.equals(item.phone, App.getInstance().phone)) {
                showToast(getString(R.string.follow_tip16));
            } else {
                // Toggle: 0 sends 1 and any other value sends 0, so a row at 1 requests an
                // unfollow; the row itself only changes in showFollowConcernResult.
                int isConcern = item.isConcern == 0 ? 1 : 0;
                presenter.getFollowConcern(item.phone, isConcern);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.getFollowNrt();
        // The spinner closes as soon as the request is issued, not when the list is shown.
        this.refreshLayout.finishRefresh();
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
        // Reloads the list on every resume, including the first.
        presenter.getFollowNrt();
    }
}
