/*
 * Lets home page modules implement HomeContract.View2 while overriding only the callbacks they
 * need. Each show or guess callback written here does nothing. The presenter type P is passed
 * straight through to BaseModule, so a subclass such as HomeCenterModule fixes the presenter it
 * attaches. A callback left alone in a subclass silently ignores the data it receives.
 */
package com.gardaro.mall.ui.home.module;

import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.base.BaseModule;
import com.gardaro.mall.bean.capital.CouponDepositBean;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.bean.home.CalendarBean;
import com.gardaro.mall.bean.home.CircleDateBean;
import com.gardaro.mall.bean.home.RankBean;
import com.gardaro.mall.bean.marke.MarketHotBean;
import com.gardaro.mall.bean.ml.KData;
import com.gardaro.mall.bean.ml.MinuteBaseBean;
import com.gardaro.mall.bean.other.CommodityBean;
import com.gardaro.mall.bean.other.FnConfigBean;
import com.gardaro.mall.bean.other.NewsBean;
import com.gardaro.mall.bean.other.NewsListBean;
import com.gardaro.mall.bean.other.NewsUrlBean;
import com.gardaro.mall.bean.trade.CouponBean;

import java.util.List;

import app.base.BasePresenter;
import app.contract.HomeContract;

// 首页模块基类，回调默认空实现

public abstract class HomeBaseModule<P extends BasePresenter> extends BaseModule<P> implements HomeContract.View2 {

    /**
     * Hands the owning activity to BaseModule, which subclasses use for views, resources and
     * navigation.
     */
    public HomeBaseModule(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void showMinuteData(List<MinuteBaseBean<List<KData>>> datas) {

    }

    @Override
    public void showCommodityPage(int page, List<CommodityBean> datas) {

    }

    @Override
    public void showNews(List<NewsBean> datas) {

    }

    @Override
    public void showNewsList(List<NewsListBean> datas) {

    }

    @Override
    public void showNewsUrl(NewsUrlBean newsUrl) {

    }

    @Override
    public void showCircleDate(CircleDateBean circleDate) {

    }

    @Override
    public void showCalendarList(List<CalendarBean> calendars) {

    }

    @Override
    public void showFnConfig(FnConfigBean fnConfig) {

    }

    @Override
    public void showFnConfigRun(FnConfigBean fnConfig) {

    }

    @Override
    public void showAutoList(List<AutoBean> datas) {

    }

    @Override
    public void showRankList(List<RankBean> datas) {

    }

    @Override
    public void showMarketHotList(List<MarketHotBean> datas) {

    }

    @Override
    public void showBannerList(List<BannerBean> banners) {

    }

    /**
     * Subclasses can override this to react to an empty result, as HomeCenterModule does by
     * fetching its config again.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void onGuessSuccess() {

    }

    @Override
    public void onGuessError(String msg) {

    }

    @Override
    public void showBannerPage(List<BannerBean> datas) {

    }

    @Override
    public void showBanner(BannerBean adBanner) {

    }

    @Override
    public void showBannerPageAt(int position, List<BannerBean> datas) {

    }

    /**
     * Both arguments may be null. HomeCenterModule calls this with nulls itself to close its
     * coupon card.
     */
    @Override
    public void showDepositCoupons(CouponDepositBean couponDeposit, List<CouponBean> coupons) {

    }
}
