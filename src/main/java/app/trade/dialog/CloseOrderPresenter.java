/*
 * Sends the close-order request through HttpManager's API and reports back to the attached view.
 * Loading is shown when the subscription starts and hidden on either outcome, before the parsed
 * PlaceOrderBean or the error message is handed over. The view field is set by BasePresenter's
 * attachView, so that must run before getCloseOrder is called.
 */
package app.trade.dialog;

import com.gardaro.mall.bean.trade.PlaceOrderBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;

public class CloseOrderPresenter extends BasePresenter<CloseOrderContract.CloseOrderView> implements CloseOrderContract.CloseOrderCallback {
    @Override
    public void getCloseOrder(String orderNum, String nickName) {
        subscribe(HttpManager.getApi().getCloseOrder(orderNum, nickName), new HttpSubscriber<PlaceOrderBean>() {
            @Override
            public void _onNext(PlaceOrderBean data) {
                super._onNext(data);
                view.hideLoading();
                view.showCloseOrderResult(data);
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
}
