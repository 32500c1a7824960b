/*
 * Declares the view callbacks and presenter calls for the novice voucher offer. The load calls
 * pass results forward by parameter: loadProducts takes the deposit, and loadProTimeType takes the
 * deposit and the product, matching the three arguments of showDeposit. The remaining calls place
 * a voucher order and fetch one contract's quote and minute K-line, which come back through
 * showOrderResult, showMarket and showKline.
 */
package app.novice;

import com.gardaro.mall.bean.capital.CouponDepositBean;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.ml.KLineBean;
import com.gardaro.mall.bean.ml.ProTimeTypeBean;
import com.gardaro.mall.bean.ml.ProductBean;
import com.gardaro.mall.bean.trade.PlaceOrderBean;

import app.base.BaseView;

/**
 * Contract of the novice voucher offer (CouponPresenter).
 */
public class NoviceContract {

    public interface LoginView extends BaseView {
        /**
         * Any argument may be null; a null deposit means there is no offer.
         */
        void showDeposit(CouponDepositBean depositBean, ProductBean productBean, ProTimeTypeBean timeTypeBean);

        void showOrderResult(PlaceOrderBean orderBean);

        void showMarket(MarketBean marketBean);

        void showKline(KLineBean kLineBean);
    }

    public interface LoginContract {
        void loadCouponDeposit(boolean loading, String couponProductIds);

        void loadProducts(CouponDepositBean depositBean, String type, String couponProductIds);

        void loadProTimeType(CouponDepositBean depositBean, ProductBean productBean, String code);

        void getCouponList();

        /**
         * Arguments in the order of HttpApi.getCouponOrder.
         */
        void getCouponOrder(String productId, int direction, int number, int topPoint, int bottomPoint, int couponFlag, String couponId, int overnightFlag, String amount, String productName, String fee, String holeFee, String code, String plRatio, String nickName);

        void getSignMarket(String code);

        void getMinuteKline(String code);
    }
}
