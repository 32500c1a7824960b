/*
 * Runs the withdraw screen's requests and turns each reply into one view callback or a toast.
 * Balance and card requests only fill the screen; the SMS request only confirms sending, and
 * getWithdraw sends the entered fields, with the password encrypted. Only the withdrawal itself
 * shows a loader and passes success to the view. getPhone reads the stored phone from App and
 * makes no request.
 */
package mvp;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.capital.BankAccountBean;
import com.gardaro.mall.bean.capital.CardConfigBean;
import com.gardaro.mall.bean.trade.BalanceBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

import app.base.BasePresenter;
import app.util3.CryptoUtils;
import password.PasswordPresenterImpl;

/**
 * Withdraw screen: balance, the bound bank card as the one withdraw target, SMS code and the
 * withdraw request. The capital password is sent encrypted as when it was set.
 */
public class WithdrawPresenter extends BasePresenter<WithdrawContract.View> implements WithdrawContract.Presenter {

    /**
     * Masked phone for the SMS hint, e.g. 138***5678; empty when logged out.
     */
    public String getPhone() {
        String phone = App.getInstance().phone;
        if (!App.getInstance().isLogin() || TextUtils.isEmpty(phone) || phone.length() < 7) {
            return "";
        }
        // Keeps the first three and the last four characters; the length check of 7 keeps both
        // substrings in range.
        return phone.substring(0, 3) + "***" + phone.substring(phone.length() - 4);
    }

    @Override
    public void getBalance() {
        subscribe(HttpManager.getApi().getBalance(), new HttpSubscriber<BalanceBean>() {
            @Override
            public void _onNext(BalanceBean bean) {
                super._onNext(bean);
                // A null reply gives the view an empty string rather than null.
                view.onBalanceLoaded(bean != null ? bean.balance : "");
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showToast(message);
            }
        });
    }

    /**
     * One bank-card row; without a bound card its tail stays empty, so the row offers "add".
     */
    @Override
    public void getCardConfig() {
        // The empty argument is sent as is; the reply is one bound account or null.
        subscribe(HttpManager.getApi().getWithdrawCard(""), new HttpSubscriber<BankAccountBean>() {
            @Override
            public void _onNext(BankAccountBean bean) {
                super._onNext(bean);
                CardConfigBean card = new CardConfigBean();
                // Channel, name label and limit tip are fixed for the single bank row, whatever
                // the reply holds.
                card.mChannel = 1;
                card.mNameTip = "银行卡";
                card.mTip = "单笔出售100-10000克";
                card.mTail = "";
                if (bean != null) {
                    card.bankAccount = bean.bankAccount;
                    card.bankCode = bean.bankCode;
                    card.phone = bean.phone;
                    card.certNo = bean.certNo;
                    card.name = bean.name;
                    card.province = bean.province;
                    card.city = bean.city;
                    card.state = bean.state;
                    if (!TextUtils.isEmpty(bean.bankAccount)) {
                        // E.g. account 6222000012345678 gives 尾号5678; Math.max keeps an account
                        // shorter than four digits whole.
                        card.mTail = "尾号" + bean.bankAccount.substring(Math.max(0, bean.bankAccount.length() - 4));
                    }
                }
                // The list always holds exactly one row, so the view always gets a bank entry,
                // even when no card is bound.
                List<CardConfigBean> list = new ArrayList<>();
                list.add(card);
                view.onCardsLoaded(list);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showToast(message);
            }
        });
    }

    @Override
    public void sendSmsCode() {
        subscribe(HttpManager.getApi().sendMallSms("WITHDRAW"), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.showToast("发送成功");
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showToast(message);
            }
        });
    }

    @Override
    public void getWithdraw(String bankMobile, String smsCode, String password, String amount, String bankAccount, String name, String certNo, String bankCode) {
        // The password is 3DES-encrypted with the same key PasswordPresenterImpl uses, turned into
        // hex and trimmed; every other field is sent unchanged.
        subscribe(HttpManager.getApi().getWithdraw(bankMobile, smsCode, CryptoUtils.getDES3EncryptHexStr(password, PasswordPresenterImpl.pwdKey).trim(), amount, bankAccount, name, certNo, bankCode), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                // The reply carries no body; success is only signalled to the view.
                view.onWithdrawSuccess();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }
}
