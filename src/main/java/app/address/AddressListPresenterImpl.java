/*
 * Fetches the user's delivery addresses through BasePresenter.subscribe and hands them to the
 * view. Each entry's receivingMobile is copied into mReceivingMobile before display, and a failed
 * request shows its message as a toast.
 */
package app.address;

import com.gardaro.mall.bean.pickup.AddressListBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;

public class AddressListPresenterImpl extends BasePresenter<AddressListContract.AddressListView> implements AddressListContract.Presenter {

    @Override
    public void getAddress() {
        subscribe(HttpManager.getApi().getAddress(), new HttpSubscriber<List<AddressListBean>>() {
            @Override
            public void _onNext(List<AddressListBean> list) {
                super._onNext(list);
                // A null list skips the copy and still reaches showAddressList as null.
                if (list != null) {
                    for (AddressListBean bean : list) {
                        bean.mReceivingMobile = bean.receivingMobile;
                    }
                }
                view.showAddressList(list);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showToast(message);
            }
        });
    }
}
