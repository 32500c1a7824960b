/*
 * Sends create and edit address requests through BasePresenter.subscribe, giving each call a fresh
 * AddressSubscriber, so both share one flow. Loading shows when the request starts and hides on
 * either outcome, before the view hears onAddressSaved or shows the error toast.
 */
package app.address;

import com.gardaro.mall.bean.pickup.AddressBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;

public class AddressPresenterImpl extends BasePresenter<AddressContract.AddressView> implements AddressContract.Presenter {

    @Override
    public void createAddress(String receivingName, String region, String receivingAddress, String postCode) {
        subscribe(HttpManager.getApi().createAddress(receivingName, region, receivingAddress, postCode), new AddressSubscriber());
    }

    @Override
    public void editAddress(String receivingName, String region, String receivingAddress, String postCode, String addressId) {
        // Same request shape as createAddress, plus the addressId of the entry to update.
        subscribe(HttpManager.getApi().editAddress(receivingName, region, receivingAddress, postCode, addressId), new AddressSubscriber());
    }

    /**
     * Both requests show loading and report success the same way.
     */
    public class AddressSubscriber extends HttpSubscriber<AddressBean> {
        @Override
        public void _onStart() {
            super._onStart();
            view.showLoading();
        }

        @Override
        public void _onNext(AddressBean bean) {
            super._onNext(bean);
            // Both outcomes hide loading, pairing with the showLoading call in _onStart.
            view.hideLoading();
            view.onAddressSaved();
        }

        @Override
        public void _onError(String message, int code) {
            super._onError(message, code);
            view.hideLoading();
            view.showToast(message);
        }
    }
}
