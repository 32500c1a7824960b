/*
 * Declares the presenter–view contract for the order-placing screen as two nested interfaces and
 * holds no logic of its own. Presenter lists the requests a screen can make: products, place and
 * market info, coupons, lots, follow numbers, order or follow submission, and order or follow
 * state polling. View2 extends BaseView with the callbacks that carry results back: products,
 * balance, order result, market, lot count, time type, errors and a loading flag. An
 * implementation pairs the two, so each request is answered by one or more View2 calls.
 */
package app.order;

import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.ml.ProTimeTypeBean;
import com.gardaro.mall.bean.ml.ProductBean;
import com.gardaro.mall.bean.trade.BalanceBean;
import com.gardaro.mall.bean.trade.PlaceOrderBean;

import java.util.List;

import app.base.BaseView;

public class PlaceContract {

    /**
     * Each request returns void, so results come back only through View2 callbacks.
     */
    public interface Presenter {
        void requestProducts(List<ProductBean> onlyFollowList);

        void requestPlaceInfo();

        void requestMarket();

        void requestCouponList(boolean hasFollow, String code);

        void getCouponOrder(String productId, int buyState, int placeType, int time,
                            int profitLotTopQuantity, int ruinLotTopQuantity, String couponId, int validity,
                            String marginLevel, String lot, String profitLot, String ruinLot, String tradeBegin, String tradeEnd, String token);

        /**
         * Takes the same arguments as getCouponOrder plus a contractCode placed after productId.
         */
        void getPlaceOrder(String productId, String contractCode, int buyState, int placeType, int time,
                           int profitLotTopQuantity, int ruinLotTopQuantity, String couponId, int validity,
                           String marginLevel, String lot, String profitLot, String ruinLot, String tradeBegin, String tradeEnd, String token);

        void getFollowNr();

        void getPlaceFollow(String followId, String masterOrderNr, int state, int orderTypeIndex, int downCount, int upCount,
                            int lotTopQuantity, String couponId, int validity,
                            String brokerage, String ruin, String marginLevel, String prompt, String creditQuota, String lot,
                            String profitLot, int followType, String ruinLot, String token);

        void requestOrderState(boolean isDelay, String followId);

        void requestFollowState(boolean isDelay, String code);

        void requestLotList(boolean isProduct);
    }

    /**
     * showOrderResult passes a numeric code together with the order bean, so one callback serves
     * both outcomes.
     */
    public interface View2 extends BaseView {
        void showProducts(List<ProductBean> list);

        void showBalanceInfo(BalanceBean balanceBean);

        void showOrderResult(int code, PlaceOrderBean orderBean);

        void showMarket(MarketBean market);

        void showLotCount(int lotCount);

        void showError(String errorCode);

        void showLoading(boolean isShow);

        void showTimeType(ProTimeTypeBean bean);
    }
}
