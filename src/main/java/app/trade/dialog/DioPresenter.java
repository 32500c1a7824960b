/*
 * Requests a text message for an order through HttpManager's API. Loading is shown on start and
 * hidden on success or error, and attachView must run first because every callback uses view.
 */
package app.trade.dialog;

import android.text.TextUtils;

import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;

public class DioPresenter extends BasePresenter<DioContract.DioView> implements DioContract.DioCallback {
    @Override
    public void getDioShow(String orderNumber, String orderName, String nickname) {
        subscribe(HttpManager.getApi().getDioShow(orderNumber, orderName, nickname), new HttpSubscriber<String>() {
            @Override
            public void _onNext(String data) {
                super._onNext(data);
                view.hideLoading();
                // A null or empty response only clears the loading state and skips showDioMessage,
                // so the dialog waiting on that call stays open.
                if (!TextUtils.isEmpty(data)) {
                    view.showDioMessage(data);
                }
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
