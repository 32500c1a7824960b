/*
 * Sends the card-binding request through the shared API and maps its lifecycle onto the view. A
 * loading indicator shows when the request starts, then comes either a success callback or a toast
 * with the server message. The response body is typed JsonNull, so only success or failure carries
 * meaning.
 */
package app.bindcard;

import com.google.gson.JsonNull;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;

public class BindCardPresenterImpl extends BasePresenter<BindCardContract.BindCardView> implements
        BindCardContract.BindCardPresenter{
    @Override
    public void getBindCard(String organCode, String envCode, String cardName, String cardNo, String bankCode, String dictCode) {
        // The six arguments reach the API in the order received, and each callback calls super
        // before touching the view.
        subscribe(HttpManager.getApi().getBindCard(organCode, envCode, cardName, cardNo, bankCode, dictCode), new HttpSubscriber<JsonNull>() {

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonObject) {
                super._onNext(jsonObject);
                // Loading is hidden on both the success and the error path, so the indicator shown
                // at start is dismissed either way.
                view.hideLoading();
                view.onBindSuccess();
            }

            @Override
            public void _onError(String msg, int errCode) {
                super._onError(msg, errCode);
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }
}
