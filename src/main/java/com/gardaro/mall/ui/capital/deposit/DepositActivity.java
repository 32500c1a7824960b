/*
 * Drives the deposit screen built on DepositBaseActivity. On every resume and pull-to-refresh it
 * asks the presenter for payment channels, rolling items and coupons for the welfareCouponId
 * extra. Channels arriving in showChannels trigger the price load, and those prices are filtered
 * by the selected channel, so prices always follow channels. Tapping deposit needs a selected
 * channel and price: channel 1 fetches bank account details and opens DepositBankActivity, while
 * other channels call deposit and route the returned payUrl by the channel's openState.
 */
package com.gardaro.mall.ui.capital.deposit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.capital.BankAccountBean;
import com.gardaro.mall.bean.capital.ChannelBean;
import com.gardaro.mall.bean.capital.DepositBean;
import com.gardaro.mall.bean.capital.PriceBean;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.ui.web.WebActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import capital.CapitalContract;
import capital.CapitalPresenterImpl;

import java.util.List;

import dialog.CouponDialog;

import app.util3.DecimalUtil;
import app.util3.CustomerServiceUtil;
import app.util3.AppUtils;
import app.image2.AppConstants;

public class DepositActivity extends DepositBaseActivity<CapitalPresenterImpl> implements
        CapitalContract.CapitalView, View.OnClickListener, OnRefreshListener, CouponDialog.OnCouponSelectListener {

    @Override
    public void initView() {
        presenter = new CapitalPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        super.initData();
        // orderNo holds the coupon id from this extra. It is passed to loadCoupons and deposit,
        // and forwarded to DepositBankActivity.
        orderNo = getIntent().getStringExtra("welfareCouponId");
        refreshLayout.setOnRefreshListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_kf).setOnClickListener(this);
        couponTypeView.setOnClickListener(this);
        findViewById(R.id.tv_deposit).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadChannels();
        presenter.getProfitAuto();
        presenter.loadCoupons(orderNo);
    }

    @Override
    public void onCouponSelected(String no, String amount, String id, String restrictedMoney) {
        // A non-empty coupon number gives state 2 and an empty one gives state 1.
        setCouponState(!TextUtils.isEmpty(no) ? 2 : 1, amount, no, id, restrictedMoney);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        presenter.loadChannels();
        presenter.getProfitAuto();
        presenter.loadCoupons(orderNo);
        // The refresh indicator closes at once rather than when the loads return.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showChannels(List<ChannelBean> channels) {
        payAdapter.notifyDataChanged(true, channels);
        // Prices are requested only after channels arrive, because showPriceList filters them by
        // the selected channel id.
        presenter.loadPriceList();
    }

    @Override
    public void showPriceList(List<PriceBean> prices) {
        priceAdapter.priceList = prices;
        priceAdapter.applyFilter(payAdapter.getChannelId());
        // The displayed amounts are recomputed from whichever price is selected after filtering.
        updatePrices(priceAdapter.getSelectedPrice());
    }

    @Override
    public void showCouponResult(int type, String no, String amount, String id, String restrictedMoney) {
        setCouponState(type, no, amount, id, restrictedMoney);
    }

    @Override
    public void showDepositResult(DepositBean deposit) {
        ChannelBean channel = payAdapter.getSelectedItem();
        // With no selected channel or an empty payUrl, the only step is hiding the loading
        // indicator.
        if (channel != null && !TextUtils.isEmpty(deposit.payUrl)) {
            int openState = channel.openState;
            // openState 0 opens the URL in WebActivity and 1 hands it to openUrl. Any other value
            // loads it in the screen's own webView, and in that case the loading indicator is not
            // hidden here.
            if (openState == 0) {
                hideLoading();
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "购买原石");
                intent.putExtra("url", deposit.payUrl);
                intent.putExtra("builderPar", false);
                startActivity(intent);
            } else if (openState == 1) {
                hideLoading();
                openUrl(deposit.payUrl);
            } else {
                webView.loadUrl(deposit.payUrl);
            }
        } else {
            hideLoading();
        }
    }

    @Override
    public void showDepositBank(BankAccountBean depositBean) {
        ChannelBean channel = payAdapter.getSelectedItem();
        PriceBean price = priceAdapter.getSelectedPrice();
        Intent intent = new Intent(this, DepositBankActivity.class);
        intent.putExtra("payCode", channel.payCode);
        // The raw chargeAmount string is passed on, and DepositBankActivity divides it by
        // AMOUNT_UNIT for display.
        intent.putExtra("chargeAmount", price.chargeAmount);
        if (!TextUtils.isEmpty(price.score)) intent.putExtra("score", price.score);
        if (!TextUtils.isEmpty(orderNo)) intent.putExtra("welfareCouponId", orderNo);
        // The account bean is optional; when it is present, DepositBankActivity prefills name, ID
        // number and card number from it.
        if (depositBean != null) intent.putExtra("bean", depositBean);
        startActivity(intent);
    }

    @Override
    public void showProfitAuto(List<AutoBean> autoBeans) {
        // A null or empty list leaves the switcher as it was.
        if (autoBeans != null && autoBeans.size() > 0) {
            switcherHelper.setItems(autoBeans);
            switcherHelper.startSwitching();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_kf) {
            CustomerServiceUtil.openCustomerService();
        } else if (id == R.id.tv_coupon_type) {
            // The coupon dialog opens only when AppUtils.isFastClick returns false.
            if (!AppUtils.isFastClick()) new CouponDialog(this, this).showCoupons(1);
        } else if (id == R.id.tv_deposit) {
            ChannelBean channel = payAdapter.getSelectedItem();
            PriceBean price = priceAdapter.getSelectedPrice();
            if (channel == null) {
                showToast(getString(R.string.deposit_type));
                return;
            }
            if (price == null) {
                showToast(getString(R.string.deposit_money));
                return;
            }
            // Tracking runs before either request, so the event is recorded even if the request
            // later fails.
            trackDepositConfirm(channel, price);
            // Channel 1 collects card details on a separate screen instead of paying at once.
            if (channel.channel == 1) {
                presenter.getDepositBank(channel.payCode);
            } else {
                // The four empty strings stand in the phone, name, ID and card positions, which
                // only the bank flow in DepositBankActivity fills.
                presenter.deposit(channel.payCode, channel.channel,
                        price.chargeAmount, price.score, "", "", "", "", TextUtils.isEmpty(orderNo) ? "" : orderNo);
            }
        }
    }

    /**
     * 原石充值按钮点击追踪
     */
    private void trackDepositConfirm(ChannelBean channel, PriceBean price) {
        // Any exception from building or sending the event is caught and printed, so tracking
        // cannot stop the deposit request.
        try {
            Event event = new CountEvent("DEPOSIT_CONFIRM");
            String phone = App.getInstance().phone;
            String payCode = channel.payCode;
            event.addKeyValue("phone", phone);
            event.addKeyValue("payType", String.valueOf(channel.channel));
            event.addKeyValue("payCode", payCode);
            // The amount sent is chargeAmount divided by AMOUNT_UNIT at scale 0, with "0" as the
            // fallback.
            event.addKeyValue("amount", DecimalUtil.divideScaledDownOr(price.chargeAmount, AppConstants.AMOUNT_UNIT, 0, "0"));
            JAnalyticsInterface.onEvent(DepositActivity.this, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
