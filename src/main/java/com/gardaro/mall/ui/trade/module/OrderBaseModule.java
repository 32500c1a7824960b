/*
 * Supplies order-screen modules with a BaseModule that already answers the K-line view contract
 * with blank results. Strings come back empty, the two lists come back null, server time is 0, and
 * the display callbacks do nothing. Subclasses override onReload to refetch their content and
 * override whichever callbacks they actually receive.
 */
package com.gardaro.mall.ui.trade.module;

import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.base.BaseModule;
import com.gardaro.mall.bean.ml.KLineBean;
import com.gardaro.mall.bean.other.OpportunityBean;
import com.gardaro.mall.bean.plaza.FollowBean;
import com.gardaro.mall.ui.kchart.newkl.view.kview.Quotes;

import java.util.List;

import app.kline.KlineContract;
import app.base.BasePresenter;

/**
 * Empty defaults for the view callbacks, so a module only overrides the ones it uses.
 */
public abstract class OrderBaseModule<P extends BasePresenter> extends BaseModule<P> implements KlineContract.View2 {
    public OrderBaseModule(BaseActivity activity) {
        super(activity);
    }

    /**
     * Loads the content for the module's current state (tab, product).
     */
    public void onReload() {
    }

    @Override
    public String getLastPrice() {
        return "";
    }

    @Override
    public String getClose() {
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public List<Quotes> getQuotes() {
        // Null rather than an empty list, so callers must null-check before iterating.
        return null;
    }

    @Override
    public long getServerTime() {
        // Zero stands for no known server time, since no clock is consulted here.
        return 0;
    }

    @Override
    public List<String> getDateList() {
        return null;
    }

    @Override
    public void setProductType(String data) {
    }

    @Override
    public void showKline(int klineModel, String code, KLineBean bean) {
    }

    @Override
    public void showOpportunityUrl(String url) {
    }

    @Override
    public void openBannerPage(String url) {
    }

    @Override
    public void openOrderPage(String url) {
    }

    @Override
    public void showFollows(String contractCode, List<FollowBean> beans) {
    }

    @Override
    public void showOpportunities(List<OpportunityBean> beans) {
    }

    @Override
    public void onFollowSuccess(String orderNo, int orderSource) {
    }
}
