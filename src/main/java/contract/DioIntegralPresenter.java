/*
 * Fetches the points list for one order and phone and hands a non-null reply to the view; a failed
 * request becomes the view's error message.
 */
package contract;

import com.gardaro.mall.bean.plaza.OrderDioBaseBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;

public class DioIntegralPresenter extends BasePresenter<DioIntegralContract.DioIntegralView> implements DioIntegralContract.Presenter {

    @Override
    public void loadIntegral(String orderNo, String phone) {
        subscribe(HttpManager.getApi().getDioLuckyList(orderNo, phone), new HttpSubscriber<OrderDioBaseBean>() {
            @Override
            public void _onNext(OrderDioBaseBean bean) {
                super._onNext(bean);
                // The view reads the bean's lists directly, so only a filled reply is handed on.
                if (bean != null) {
                    view.showData(bean);
                }
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                // A null reply is dropped silently, but a failure still reaches the view through
                // showError.
                view.showError(msg);
            }
        });
    }
}
