/*
 * Lists the user's pickup orders, reloading them from the presenter in onResume, on
 * pull-to-refresh and whenever the payment dialog closes; the presenter returns them through
 * showPickUpOrders. A tap on an item's pay button opens the payment dialog for orders with status
 * 0 or 5, and customer service for any other status.
 */
package com.gardaro.mall.ui.pickup.order;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.pickup.PickUpOrdersBean;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import pickup.PickUpContract;
import pickup.PickUpPresenter;

import app.util3.StatusBarUtil;
import app.util3.CustomerServiceUtil;
import app.util3.AppUtils;

import app.ui.widget.TitleBar;

import app.capital.deposit.DepositPickUpDialog;

/**
 * 提货单订单列表
 */
public class PickUpOrderActivity extends BaseActivity<PickUpPresenter> implements PickUpContract.PickUpView, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    public FixRefreshLayout refreshLayout;
    public PickUpOrderAdapter orderAdapter;
    public DepositPickUpDialog payDialog;

    @Override
    public void initView() {
        presenter = new PickUpPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        //设置状态栏颜色
        StatusBarUtil.applyDefaultStatusBar(this);

        TitleBar decorHelper = createDecorHelper();
        decorHelper.setupToolbar();
        decorHelper.setTitleWithBack(true, "提货单");

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows layout_empty when it has no orders.
        orderAdapter = new PickUpOrderAdapter();
        rv.setAdapter(orderAdapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        orderAdapter.setEmptyView(emptyView);
        orderAdapter.setOnItemChildClickListener(this);

        refreshLayout = findViewById(R.id.smart_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_order;
    }

    @Override
    public void showPickUpOrders(List<PickUpOrdersBean> list) {
        orderAdapter.notifyDataChanged(true, list);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // No further page is requested; load-more just closes its indicator.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        presenter.getPickUpOrderList();
        // The indicator is closed at once, before the list result arrives.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payDialog != null)payDialog.releaseResources();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Repeated fast taps are ignored, and a position past the adapter's data is dropped before
        // getItem is called.
        if (AppUtils.isFastClick())return;
        PickUpOrdersBean item = null;
        if (orderAdapter.getDataSize() > position) {
            item = orderAdapter.getItem(position);
        }
        if (item == null)return;

        int id = view.getId();
        if (id == R.id.tv_pay){
            //状态为0或5时弹出支付对话框
            if (item.status == 0 || item.status == 5){
                if (payDialog == null){
                    payDialog = new DepositPickUpDialog(this);
                    payDialog.setOnDismissListener(dialogInterface -> presenter.getPickUpOrderList());
                }
                payDialog.setPickUpInfo(item.actualAmount, item.orderNum, item.orderType);
            }else {
                //打开客服
                CustomerServiceUtil.openCustomerService();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData sends no request, so this call both loads the first list and refreshes it when
        // the user returns from another screen.
        presenter.getPickUpOrderList();
    }
}
