/*
 * Shows the score entries for one order. initData reads orderNo and phone from the launching
 * intent, sets up the list and adds a header holding a single user's avatar and name. The
 * presenter is asked to load data on every onResume and on each pull-to-refresh, and it answers
 * through showData. showData fills the header when singleUser is present and hands luckyUser to
 * the adapter. initView creates and attaches the presenter, so it has to run before onResume or
 * loadIntegral would be called on no presenter.
 */
package com.gardaro.mall.ui.plaza.dio.integral;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.plaza.OrderDioBaseBean;
import com.gardaro.mall.widget.CircleImageView;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.RefreshView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import contract.DioIntegralContract;
import contract.DioIntegralPresenter;

import app.util3.ImageLoader;
import app.util3.StatusBarUtil;

public class DioIntegralActivity extends BaseActivity<DioIntegralPresenter> implements DioIntegralContract.DioIntegralView, OnRefreshListener {
    public DioIntegralAdapter adapter;
    public String orderNo, phone;
    public CircleImageView headView;
    public RefreshView nameView;
    public FixRefreshLayout refreshLayout;

    @Override
    public void initView() {
        presenter = new DioIntegralPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtil.applyDefaultStatusBar(this);
        StatusBarUtil.expandHeightAndPadTop(this, findViewById(R.id.ll_title));
        orderNo = getIntent().getStringExtra("orderNo");
        phone = getIntent().getStringExtra("phone");
        refreshLayout = findViewById(R.id.smart_refresh);
        RecyclerView mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DioIntegralAdapter();
        mRv.setAdapter(adapter);
        // Inflated with no parent, so the header is detached until addHeaderView takes it. This
        // local shadows the headView field, which instead keeps the avatar view found inside it.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_dio_integral_head, null);
        this.headView = headView.findViewById(R.id.civ_head);
        nameView = headView.findViewById(R.id.tv_name);
        adapter.addHeaderView(headView);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dio_integral;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than once in initData means the list and header are fetched again
        // each time the screen comes back to the foreground.
        presenter.loadIntegral(orderNo, phone);
    }

    @Override
    public void showData(OrderDioBaseBean t) {
        // When singleUser is null the header keeps whatever it showed before, while the list below
        // is still replaced.
        if (t.singleUser != null) {
            nameView.setText(t.singleUser.nickName);
            ImageLoader.loadUrlWithPlaceholder(headView, t.singleUser.userPic, R.mipmap.user_head, R.mipmap.user_head);
        }
        adapter.notifyDataChanged(true, t.luckyUser);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadIntegral(orderNo, phone);
        // The spinner is stopped right after the request is issued, without waiting for showData,
        // so it never reflects whether the load succeeded.
        this.refreshLayout.finishRefresh();
    }
}
