package pickupmain;

import com.gardaro.mall.bean.ml.ProductBaseBean;
import com.gardaro.mall.bean.pickup.AddressListBean;
import com.gardaro.mall.bean.pickup.EnquiryBean;
import com.gardaro.mall.bean.trade.PosBean;

import app.base.BaseView;

/**
 * Pick-up page: delivery address, the held position, its product and the price enquiry.
 */
public class PickUpMainContract {

    public interface PickUpMainView extends BaseView {
        void showEnquiry(EnquiryBean bean);

        /**
         * null when the order is no longer among the open positions.
         */
        void showPos(PosBean bean);

        /**
         * Called only with an address, never with null.
         */
        void showAddress(AddressListBean bean);

        void showProduct(ProductBaseBean bean);
    }

    public interface Presenter {
        void requestAddress(String addressId);

        void requestPosByOrder(String orderNum);

        void getPickUpEnquiry(String orderNum, String addressId, String deliveryNumber, String couponFlag, String couponId);

        void getPicture(String contract, String productId);
    }
}
