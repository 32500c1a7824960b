/*
 * Declares the home screen's contract as two nested interfaces: View2, which a screen implements
 * to receive home data and results, and Presenter, whose methods start loads and actions for that
 * screen. The outer class has no members of its own and only groups the pair. View2 extends
 * BaseView, so a home view also provides whatever BaseView declares.
 */
package app.contract;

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

import app.base.BaseView;

public class HomeContract {

    /**
     * Callbacks for the home screen; most take a loaded list or a single bean and hand it over for
     * display.
     */
    public interface View2 extends BaseView {

        void showAutoList(List<AutoBean> autoList);

        void showRankList(List<RankBean> data);

        void showBannerList(List<BannerBean> data);

        void showNewsList(List<NewsListBean> list);

        void showBanner(BannerBean model);

        void showNews(List<NewsBean> models);

        void showNewsUrl(NewsUrlBean model);

        /**
         * Receives an int payload together with the commodity list, matching the int taken by
         * loadCommodityPage.
         */
        void showCommodityPage(int payload, List<CommodityBean> data);

        void showBannerPage(List<BannerBean> data);

        void showBannerPageAt(int payload, List<BannerBean> data);

        void showMarketHotList(List<MarketHotBean> list);

        /**
         * Receives a deposit bean and its coupon list in one call, the same pair of types taken by
         * loadDepositCoupons and loadDepositCouponsPage.
         */
        void showDepositCoupons(CouponDepositBean depositBean, List<CouponBean> couponList);

        void showMinuteData(List<MinuteBaseBean<List<KData>>> data);

        void showCalendarList(List<CalendarBean> data);

        void showCircleDate(CircleDateBean model);

        void showFnConfig(FnConfigBean model);

        void showFnConfigRun(FnConfigBean model);

        void showEmpty();

        /**
         * Success and failure callbacks for the guess action; only the failure side carries a
         * message string.
         */
        void onGuessSuccess();

        void onGuessError(String msg);
    }

    /**
     * Actions the home screen asks for; none of them returns a value.
     */
    public interface Presenter {

        void loadHomeData();

        void setAutoRefresh(boolean autoRefresh);

        void loadRankList();

        void loadBannerList();

        void loadNewsList();

        void loadCommodityPage(int payload);

        /**
         * Every order value, price and percent included, is passed as a String.
         */
        void submitOrderParams(String contract_id, String position, String price, String percent, String type);

        void loadMinuteData();

        /**
         * Takes the same nested list type that showMinuteData receives.
         */
        void requestMinuteChart(List<MinuteBaseBean<List<KData>>> data);

        void getUrlNews();

        void loadMarketHotList(List<MarketHotBean> list);

        void openNewsUrl(NewsUrlBean url);

        void confirmCouponDeposit(CouponDepositBean model);

        void loadCalendarList();

        void loadCircleDates(int payload);

        void getFnConfig();

        void getFnConfigRun();

        void getFnGuess(String code, int type);

        void getProfitAuto();

        void loadDepositCoupons(CouponDepositBean model, List<CouponBean> list);
        /**
         * Same parameter list as loadDepositCoupons.
         */
        void loadDepositCouponsPage(CouponDepositBean model, List<CouponBean> list);

        void getCalendarUrl();
    }
}
