/*
 * Declares the home screen contract: View2 receives login results, coupon-profit and novice-coupon
 * prompts and update info, while Presenter exposes the requests whose responses feed those
 * callbacks.
 */
package app.home.mvp;

import com.gardaro.mall.bean.base.UpdateAppBean;
import com.gardaro.mall.bean.me.LoginUserBean;

import app.base.BaseView;

public class HomeContract {

    public interface View2 extends BaseView {

        void onLoginSuccess(String str, LoginUserBean loginUserBean);

        void showCouponProfit(boolean open, String number);

        void showNoviceCoupon(String amount);

        void showUpdate(UpdateAppBean info);
    }

    public interface Presenter {
        void activateUser();

        void checkCouponDeposit(String amount);

        void checkUpdate();

        void getCouponProfitLos();

        void getDioRed();

        void oneLogin(String jsonKey, String token);

        void registerUser();
    }

}
