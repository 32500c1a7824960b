/*
 * Loads the bank list for the bank picker and hands it to the view. Errors go to the view as a
 * toast.
 */
package bank;

import com.gardaro.mall.bean.capital.BankBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;

public class BanksPresenter extends BasePresenter<BanksContract.BanksView> implements BanksContract.Presenter {

    /**
     * payType 1 lists the banks for a deposit channel (payCode), 2 the banks a card can be bound to.
     */
    @Override
    public void getBanks(int payType, String payCode) {
        // The BasePresenter subscribe helper runs the request, and this subscriber gets the
        // unwrapped list.
        subscribe(HttpManager.getApi().getBanks(payType, payCode), new HttpSubscriber<List<BankBean>>() {
            @Override
            public void _onNext(List<BankBean> list) {
                super._onNext(list);
                view.showBanks(list);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                // Only the message reaches the user; the numeric code is not passed on.
                view.showToast(message);
            }
        });
    }
}
