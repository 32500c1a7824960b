/*
 * Holds both sides of the mall screen's contract. Presenter declares the fetches, paging and tab
 * switching, and View declares the display callbacks that the results land in. No Presenter method
 * returns a value, so results reach the screen only through View calls such as showConcernList,
 * showAutoList or showMessage.
 */
package app.mall.contract;

import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.bean.plaza.FollowBean;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.bean.plaza.OrderBean;
import com.gardaro.mall.bean.plaza.OrderShowBean;

import java.util.List;

import app.base.BaseView;

/**
 * The screen calls Presenter. View, a BaseView, receives the results.
 */
public class MallContract {
    public interface Presenter {


        void getFollowFeatured(String planType);

        void getFollowAuto();

        /**
         * Takes an account id and a page number, so concern results can be asked for one page at a
         * time.
         */
        void getFollowConcern(String accontId, int pageNum);

        void getDioState();

        void getDioShow(String orderId, String time, String type);

        void getDioLucky(String orderId, String type);

         void requestDio(String autoId, String newSiftStatus);

        void loadMore();

        void reload();

        void selectTab(int index);

        void loadFollowList(List<FollowBean> followList, String tag);
    }

    /**
     * Because View extends BaseView, an implementation must also provide everything BaseView
     * declares.
     */
    public interface View extends BaseView {

        void showConcernList(List<FollowBean> followBeans);

        /**
         * Gets the page number along with the rows, so the view knows which page the list belongs
         * to.
         */
        void showOrderList(int page, List<OrderBean> list);

        void showFeaturedList(List<FollowBean> followBeans);

        void showAutoList(List<AutoBean> autoBeans);

        /**
         * Reports a state as a plain int along with an address string; callers must agree on the
         * meaning of each value.
         */
        void showFollowState(String address, int state);

        void showMessage(String message);

        void showNrList(List<FollowNrBean> FollowNrBeans);

        void showDioShow(String time, String id, String type);

        void showBanner(BannerBean bean);

        void showRecordHistory(RecordHistoryBean body);

        void showOrderShow(OrderShowBean body);
    }
}
