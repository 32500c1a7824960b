/*
 * Performs the deposit and pick-up requests for the dialog through HttpManager and turns each
 * outcome into a view callback. Each request goes through subscribe with an HttpSubscriber whose
 * _onStart, _onNext and _onError show or hide loading, report errors and call the view. The two
 * submit requests leave the loading view up on success. They pass the returned order number to the
 * view, which starts a channel request whose result hides it.
 */
package app.capital.deposit;

import com.gardaro.mall.bean.capital.BankAccountBean;
import com.gardaro.mall.bean.capital.ChannelBean;
import com.gardaro.mall.bean.capital.DepositBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;

public class DepositPickUpPresenter extends BasePresenter<DepositContract.View2> implements DepositContract.Presenter {

    @Override
    public void loadChannels() {
        // On error the message is shown and null is passed to showChannels, so the view also shows
        // its empty-list toast and stays hidden.
        subscribe(HttpManager.getApi().getChannel(1), new HttpSubscriber<List<ChannelBean>>() {
            @Override
            public void _onNext(List<ChannelBean> list) {
                super._onNext(list);
                view.hideLoading();
                view.showChannels(list);
            }

            @Override
            public void _onError(String message, int errorCode) {
                super._onError(message, errorCode);
                view.hideLoading();
                view.showToast(message);
                view.showChannels(null);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void getDepositBank2(boolean showLoading, String pickUpOrderNum, String payCode, String businessType) {
        subscribe(HttpManager.getApi().getDepositBank(payCode), new HttpSubscriber<BankAccountBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                // showLoading only decides whether loading appears at start; hideLoading runs on
                // both success and error.
                if (showLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(BankAccountBean bankAccountBean) {
                super._onNext(bankAccountBean);
                view.hideLoading();
                // false with the bean on success. The error path sends true with a null bean, so
                // the view dismisses without opening the bank screen.
                view.onDepositBankResult(false, bankAccountBean, pickUpOrderNum, businessType);
            }

            @Override
            public void _onError(String message, int errorCode) {
                super._onError(message, errorCode);
                view.hideLoading();
                view.showToast(message);
                view.onDepositBankResult(true, null, pickUpOrderNum, businessType);
            }
        });
    }

    @Override
    public void getPickUpOrder(String orderCode, String shopCode, String storeCode, String status, String remark) {
        // The dialog passes its cardCode and phoneNo as status and remark.
        subscribe(HttpManager.getApi().getPickUpOrder(orderCode, shopCode, storeCode, status, remark), new HttpSubscriber<String>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(String s) {
                super._onNext(s);
                // Loading stays visible here. The view sends false as showLoading to the follow-up
                // channel request, and that request's result hides it. The returned string serves
                // as the order number.
                view.onDeliveryPayResult(false, s);
            }

            @Override
            public void _onError(String message, int errorCode) {
                super._onError(message, errorCode);
                view.hideLoading();
                // On error no view callback runs, so the dialog stays open and the user can
                // confirm again.
                view.showToast(message);
            }
        });
    }

    @Override
    public void getPickUpRetail(String retailCode, String shopCode, String storeCode, String status, String remark) {
        subscribe(HttpManager.getApi().getPickUpRetail(retailCode, shopCode, storeCode, status, remark), new HttpSubscriber<String>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(String s) {
                super._onNext(s);
                // Same chain as getPickUpOrder, continuing through onRetailPayResult with the
                // RETAIL business type.
                view.onRetailPayResult(false, s);
            }

            @Override
            public void _onError(String message, int errorCode) {
                super._onError(message, errorCode);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void getDepositPickUp2(boolean showLoading, String payCode, int channel, String chargeMoney, String businessType, String cardCode, String authCode, String shopCode, String storeCode, String orderCode) {
        subscribe(HttpManager.getApi().getDepositPickUp(payCode, channel, chargeMoney, businessType, cardCode, authCode, shopCode, storeCode, orderCode), new HttpSubscriber<DepositBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                if (showLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(DepositBean depositBean) {
                super._onNext(depositBean);
                view.hideLoading();
                // Success passes the bean, whose payUrl the view opens in a web page.
                view.showPayWebPage(depositBean);
            }

            @Override
            public void _onError(String message, int errorCode) {
                super._onError(message, errorCode);
                view.hideLoading();
                view.showToast(message);
                // null tells the view the payment request failed, so it dismisses without opening
                // a page.
                view.showPayWebPage(null);
            }
        });
    }
}
