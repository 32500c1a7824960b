/*
 * Pairs a view interface with a presenter interface for the deposit flow. Each presenter method
 * starts one request, and its result comes back through the matching show method on the view:
 * price list, channels, bank account, recent purchase entries, deposit result or coupon result.
 */
package capital;

import com.gardaro.mall.bean.capital.BankAccountBean;
import com.gardaro.mall.bean.capital.ChannelBean;
import com.gardaro.mall.bean.capital.DepositBean;
import com.gardaro.mall.bean.capital.PriceBean;
import com.gardaro.mall.bean.home.AutoBean;

import java.util.List;

import app.base.BaseView;

public class CapitalContract {

    public interface CapitalView extends BaseView {
        void showDepositResult(DepositBean depositBean);

        void showDepositBank(BankAccountBean bankAccountBean);

        void showPriceList(List<PriceBean> priceList);

        void showChannels(List<ChannelBean> channels);

        void showProfitAuto(List<AutoBean> profitAuto);

        /**
         * hasCoupon receives 0, 1 or 2 as worked out in CapitalPresenterImpl.loadCoupons;
         * couponFee and couponCondFee receive the rate and amount strings built there.
         */
        void showCouponResult(int hasCoupon, String ruleName, String cardId, String couponFee, String couponCondFee);
    }

    public interface CapitalPresenter {
        void loadPriceList();

        void loadChannels();

        void getDepositBank(String rechargeId);

        void getProfitAuto();

        void deposit(String totalFee, int rechargeType, String userName, String userAddress,
                     String exteriorId, String exteriorChannelId, String exteriorPhoneNo,
                     String exteriorAccount, String remark);

        void loadCoupons(String cardId);
    }
}
