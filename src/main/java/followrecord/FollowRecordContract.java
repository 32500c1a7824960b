package followrecord;

import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.plaza.FollowRecordBean;
import com.gardaro.mall.bean.plaza.FollowStatisticsBean;

import java.util.List;

import app.base.BaseView;

/**
 * 跟单记录: statistics, two paged record tabs and one record's detail.
 */
public class FollowRecordContract {

    public interface View extends BaseView {

        /**
         * The page that was requested comes back with its list.
         */
        void showFirstTabList(int page, List<FollowRecordBean> list);

        void showSecondTabList(int page, List<FollowRecordBean> list);

        /**
         * Called with null when nothing came back.
         */
        void showStatistics(FollowStatisticsBean bean);

        /**
         * Called with null when nothing came back.
         */
        void showRecordDetail(RecordHistoryBean bean);
    }

    public interface Presenter {

        void getFollowStatistics();

        void loadFirstTabRecords(int page);

        void loadSecondTabRecords(int page);

        void getRecordDetail(String orderNo);
    }
}
