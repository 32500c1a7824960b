/*
 * Declares the view and presenter for deposits. The presenter starts deposit, confirm, pick-up and
 * bank SMS requests. The view receives a deposit result, or a signal that confirmation or the SMS
 * succeeded.
 */
package capital;

import com.gardaro.mall.bean.capital.DepositBean;

import app.base.BaseView;

public class DepositContract {

    public interface DepositView extends BaseView {
        void onDepositConfirmed();

        void showDepositResult(DepositBean depositBean);

        void onSmsSent();
    }

    public interface DepositPresenter {
        void deposit(String totalFee, int rechargeType, String userName, String userAddress, String exteriorId, String exteriorChannelId, String exteriorPhoneNo, String exteriorAccount, String remark);

        void getDepositConfirm(String tradeType, String orderNo, String channelId);

        /**
         * Takes exactly the same parameter list as deposit, in the same order.
         */
        void getDepositPickUp(String totalFee, int rechargeType, String userName, String userAddress, String exteriorId, String exteriorChannelId, String exteriorPhoneNo, String exteriorAccount, String remark);

        void sendBankSms(String mobile, String cardNo);
    }
}
