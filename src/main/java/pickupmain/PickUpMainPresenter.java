/*
 * Loads the pick-up page's data through four independent requests, each reporting to its own view
 * method. Address and position are picked locally from full lists: the address by id, then by
 * default flag, then the first entry; the position by matching order number. Enquiry replies pass
 * through as they are, while the product request keeps only the first entry and overrides no error
 * handler.
 */
package pickupmain;

import android.text.TextUtils;

import com.gardaro.mall.bean.ml.ProductBaseBean;
import com.gardaro.mall.bean.pickup.AddressListBean;
import com.gardaro.mall.bean.pickup.EnquiryBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;

public class PickUpMainPresenter extends BasePresenter<PickUpMainContract.PickUpMainView> implements PickUpMainContract.Presenter {

    /**
     * An empty addressId picks the default address, else the first one. Nothing is shown when the
     * user has no address yet.
     */
    @Override
    public void requestAddress(String addressId) {
        // The whole address list is fetched; the choice is made below.
        subscribe(HttpManager.getApi().getAddress(), new HttpSubscriber<List<AddressListBean>>() {
            @Override
            public void _onNext(List<AddressListBean> list) {
                super._onNext(list);
                if (list == null || list.size() == 0) {
                    return;
                }
                AddressListBean address = null;
                for (AddressListBean bean : list) {
                    // An id match wins at once and ends the loop, even if a default was already
                    // noted.
                    if (!TextUtils.isEmpty(addressId) && TextUtils.equals(addressId, bean.id)) {
                        address = bean;
                        break;
                    }
                    // Only the first default seen is kept; isDefault counts when it is non-empty
                    // and not "0". E.g. with addresses a, b, c, b marked default and addressId c:
                    // b is noted first, then c matches and replaces it.
                    if (address == null && !TextUtils.isEmpty(bean.isDefault) && !TextUtils.equals("0", bean.isDefault)) {
                        address = bean;
                    }
                }
                if (address == null) {
                    // No id match and no default falls back to the first address, e.g. for an
                    // unknown addressId.
                    address = list.get(0);
                }
                // The view's mobile field is filled from the raw one, on the chosen bean only.
                address.mReceivingMobile = address.receivingMobile;
                view.showAddress(address);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showToast(message);
            }
        });
    }

    @Override
    public void requestPosByOrder(String orderNum) {
        subscribe(HttpManager.getApi().getPos(), new HttpSubscriber<List<PosBean>>() {
            @Override
            public void _onNext(List<PosBean> list) {
                super._onNext(list);
                PosBean pos = null;
                if (list != null) {
                    for (PosBean bean : list) {
                        // TextUtils.equals handles null, so a null orderNum matches only a
                        // position whose orderNum is also null.
                        if (TextUtils.equals(orderNum, bean.orderNum)) {
                            pos = bean;
                            break;
                        }
                    }
                }
                // Called even when nothing matched, including on a null list.
                view.showPos(pos);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showToast(message);
            }
        });
    }

    @Override
    public void getPickUpEnquiry(String orderNum, String addressId, String deliveryNumber, String couponFlag, String couponId) {
        subscribe(HttpManager.getApi().getPickUpEnquiry(orderNum, addressId, deliveryNumber, couponFlag, couponId), new HttpSubscriber<EnquiryBean>() {
            @Override
            public void _onNext(EnquiryBean bean) {
                super._onNext(bean);
                view.showEnquiry(bean);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showToast(message);
            }
        });
    }

    @Override
    public void getPicture(String contract, String productId) {
        subscribe(HttpManager.getApi().getPicture(contract, productId), new HttpSubscriber<List<ProductBaseBean>>() {
            @Override
            public void _onNext(List<ProductBaseBean> list) {
                super._onNext(list);
                // An empty list or a null first entry shows nothing; later entries are ignored.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    view.showProduct(list.get(0));
                }
            }
        });
    }
}
