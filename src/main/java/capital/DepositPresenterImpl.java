/*
 * Runs the deposit requests through HttpManager.getApi() and subscribe, each with an anonymous
 * HttpSubscriber that calls its super callback first and then updates the view from BasePresenter.
 * Deposit, pick-up and confirm share one pattern: loading is shown in _onStart and hidden on
 * success or error, then the result or error message is reported. sendBankSms sets no loading
 * state and reports only success or the error.
 */
package capital;

import com.google.gson.JsonNull;
import com.gardaro.mall.bean.capital.DepositBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;

import capital.DepositContract.DepositPresenter;
import capital.DepositContract.DepositView;

import app.util3.PreferenceUtil;

public class DepositPresenterImpl extends BasePresenter<DepositView> implements DepositPresenter {
    @Override
    public void getDepositConfirm(String tradeType, String orderNo, String channelId) {
        // JsonNull as the response type means success carries no body; reaching _onNext is itself
        // the confirmation passed on as onDepositConfirmed.
        subscribe(HttpManager.getApi().getDepositConfirm(tradeType, orderNo, channelId), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull response) {
                super._onNext(response);
                // hideLoading runs before onDepositConfirmed, so the indicator from _onStart is
                // gone before the view reacts.
                view.hideLoading();
                view.onDepositConfirmed();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showError(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void getDepositPickUp(String totalFee, int rechargeType, String userName, String userAddress, String exteriorId, String exteriorChannelId, String exteriorPhoneNo, String exteriorAccount, final String remark) {
        // Unlike deposit, this call sends no stored device identifiers, yet the response is shown
        // through the same showDepositResult.
        subscribe(HttpManager.getApi().getDepositPickUp(totalFee, rechargeType, userName, userAddress, exteriorId, exteriorChannelId, exteriorPhoneNo, exteriorAccount, remark), new HttpSubscriber<DepositBean>() {
            @Override
            public void _onNext(DepositBean response) {
                super._onNext(response);
                view.hideLoading();

                view.showDepositResult(response);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showError(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void deposit(String totalFee, int rechargeType, String userName, String userAddress, String exteriorId, String exteriorChannelId, String exteriorPhoneNo, String exteriorAccount, final String remark) {
        // The imei is read into a local before the call, while the oaid is read inline; both come
        // from preferences and follow remark in the api arguments.
        String imei = PreferenceUtil.getString("user_key_imei");

        subscribe(HttpManager.getApi().getDeposit(totalFee, rechargeType, userName, userAddress, exteriorId, exteriorChannelId, exteriorPhoneNo, exteriorAccount, remark,
                PreferenceUtil.getString("user_key_oaid"),imei), new HttpSubscriber<DepositBean>() {
            @Override
            public void _onNext(DepositBean response) {
                super._onNext(response);
                view.hideLoading();

                view.showDepositResult(response);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showError(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void sendBankSms(String mobile, String bankCardNo) {
        // Only the mobile number and bank card number are sent. With no loading state here, the
        // view gets either onSmsSent or the error message.
        subscribe(HttpManager.getApi().sendBankSms(mobile, bankCardNo), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull response) {
                super._onNext(response);

                view.onSmsSent();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);

                view.showError(message);
            }
        });
    }

}
