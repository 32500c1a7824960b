/*
 * Pairs a view that shows update details with a presenter that checks for updates and fetches a
 * coupon deposit.
 */
package app.web;

import com.gardaro.mall.bean.base.UpdateAppBean;

import app.base.BaseView;

public class UpdateContract {
    public interface View2 extends BaseView {
        void showUpdate(UpdateAppBean resp);
    }
    public interface Presenter {
        void checkUpdate();
        void getCouponDeposit();
    }
}
