/*
 * Declares paged loading of deposit and withdrawal records, and the view callbacks that receive
 * each page's list together with its page number.
 */
package user.capital;

import com.gardaro.mall.bean.capital.CapitalRecordBean;

import java.util.List;

import app.base.BaseView;

public class CapitalContract {

    public interface CapitalView extends BaseView {
        void showDepositRecords(int page, List<CapitalRecordBean> list);

        void showWithdrawRecords(int page, List<CapitalRecordBean> list);
    }

    public interface CapitalActions {
        void loadWithdrawRecords(int page);

        void loadDepositRecords(int page);
    }

}
