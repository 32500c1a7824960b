/*
 * Lists the withdraw screen's callbacks for balance, cards and success, and its requests for
 * balance, card, SMS code and withdrawal.
 */
package mvp;

import com.gardaro.mall.bean.capital.CardConfigBean;

import java.util.List;

import app.base.BaseView;

/**
 * Pairs the withdraw screen's callbacks with the requests that feed it.
 */
public class WithdrawContract {

    public interface View extends BaseView {
        void onBalanceLoaded(String balance);

        void onWithdrawSuccess();

        void onCardsLoaded(List<CardConfigBean> list);
    }

    public interface Presenter {
        void getBalance();

        void getCardConfig();

        void sendSmsCode();

        /**
         * The password is passed in plain text; the presenter encrypts it before it is sent.
         */
        void getWithdraw(String bankMobile, String smsCode, String password, String amount, String bankAccount, String name, String certNo, String bankCode);
    }
}
