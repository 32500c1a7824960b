/*
 * Defines both sides of the kline screen. The presenter issues data requests and page actions, and
 * the view receives their results through show and open callbacks. Data also flows the other way:
 * the view hands back the product code, close, last price and the lists the presenter refills.
 */
package app.kline;

import com.gardaro.mall.bean.ml.KLineBean;
import com.gardaro.mall.bean.other.OpportunityBean;
import com.gardaro.mall.bean.plaza.FollowBean;
import com.gardaro.mall.ui.kchart.newkl.view.kview.Quotes;

import java.util.List;

import app.base.BaseView;

public class KlineContract {

    public interface View2 extends BaseView {

        long getServerTime();

        /**
         * The index is the chart period the data was requested for, matching the index passed to
         * loadKlineByPeriod, so results can be routed to the right chart.
         */
        void showKline(int index, String code, KLineBean kLineBean);

        void showOpportunityUrl(String url);

        void showOpportunities(List<OpportunityBean> data2);

        void setProductType(String productType);

        void onFollowSuccess(String productCode, int flag);

        void openBannerPage(String url);

        void showFollows(String productCode, List<FollowBean> value);

        void openOrderPage(String url);

        /**
         * This list and the one from getQuotes are cleared and refilled in place by the presenter,
         * so they must be mutable lists the view keeps.
         */
        List<String> getDateList();

        List<Quotes> getQuotes();

        String getClose();

        String getCode();

        String getLastPrice();
    }

    public interface Presenter {

        void loadKlineByPeriod(String code, int index);

        void loadTimeline(String code);

        void loadOneMinKline(String klineType, String code);

        void loadFiveMinKline(String klineType, String code);

        void loadFifteenMinKline(String klineType, String code);

        void loadThirtyMinKline(String klineType, String code);

        void loadHourKline(String klineType, String code);

        void loadFourHourKline(String klineType, String code);

        void loadDayKline(String klineType, String code);

        void loadWeekKline(String klineType, String code);

        void loadOpportunityUrl();

        void loadOpportunities(String url, String productCode);

        void getFollowConcern(String productCode, int flag);

        void refreshFollows(List<FollowBean> data2, String productCode);

        void openBanner(String productCode);

        void openOrderDetail(String productCode);
    }

}
