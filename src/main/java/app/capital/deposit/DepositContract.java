/*
 * Declares the contracts between the pick-up payment dialog and its presenter. The presenter loads
 * payment channels and sends payment requests. It reports each outcome through a View2 callback,
 * and the dialog may answer with another presenter call.
 */
package app.capital.deposit;

import com.gardaro.mall.bean.capital.BankAccountBean;
import com.gardaro.mall.bean.capital.ChannelBean;
import com.gardaro.mall.bean.capital.DepositBean;

import java.util.List;

import app.base.BaseView;

public class DepositContract {
    public interface View2 extends BaseView {
        /**
         * hasWeb2 is true only when the bank-account request failed, and then bean is null.
         */
        void onDepositBankResult(boolean hasWeb2, BankAccountBean bean, String pickUpOrderNum, String businessType);

        void showChannels(List<ChannelBean> list);

        void showPayWebPage(DepositBean bean);

        void onDeliveryPayResult(boolean failed, String orderNum);

        void onRetailPayResult(boolean failed, String orderNum);
    }

    public interface Presenter {
        void loadChannels();

        void getDepositBank2(boolean showLoading, String pickUpOrderNum, String payCode, String businessType);

        void getPickUpOrder(String orderCode, String shopCode, String storeCode, String businessType, String orderNum);

        void getPickUpRetail(String retailCode, String shopCode, String storeCode, String businessType, String orderNum);

        /**
         * cardCode, authCode, shopCode and storeCode are sent as given; the dialog passes them
         * empty and puts its order number in orderCode.
         */
        void getDepositPickUp2(boolean showLoading, String payCode, int channel, String chargeMoney, String businessType, String cardCode, String authCode, String shopCode, String storeCode, String orderCode);
    }
}
