/*
 * Defines the contract between the trade screen and its presenter. TradeActions lists the requests
 * the presenter serves. TradeView receives the prepared assets, balances, positions, history, tips
 * and coupon states, each delivered later through its matching show method.
 */
package app.trade;

import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.trade.BalanceBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.bean.trade.PosTipBean;

import java.util.List;

import app.base.BaseView;
import app.order2.OrderDetailDialog;
import app.trade.dialog.PlaceCloseDialog;

public class TradeContract {

    public interface TradeView extends BaseView {

        // 显示资产
        void showAssets(BalanceBean bean);

        // 显示余额
        void showBalance(BalanceBean bean, boolean isCoupon);


        /**
         * The presenter passes -1 when logged out or when no qualifying coupon is found, 1 when
         * the deposit charge is 0, and 2 when a special coupon of card type 5, 6 or 7 exists.
         */
        void showCouponDeposit(int couponState);

        // 显示持仓
        void showPositions(List<PosBean> beans, String money, String floatPoint);

        // 显示持仓提示
        void showPosTips(int flag, List<PosTipBean> beans);

        // 显示交易记录
        void showPositionHistory(int page, List<RecordHistoryBean> list);

        // 显示提现状态
        void showWithdrawStatus(int status);

        /**
         * addressId is the id of the first address returned, or an empty string when the list is
         * empty.
         */
        void showOrderSubmitted(String symbol, String units, int number, String price, String addressId);

        /**
         * The symbol given to getDioShow comes back with the raw response string, so the view can
         * match the reply to its request.
         */
        void showDioResult(String symbol, String result);

        OrderDetailDialog getProgressDialog();

        /**
         * The presenter reads this on every position refresh and refills it when it is showing the
         * same order.
         */
        PlaceCloseDialog getPosDetailDialog();
    }

    public interface TradeActions {

        // 查询资产
        void loadAssets(boolean isCoupon);

        // 查询余额
        void loadBalance(boolean isCoupon);

        // 持仓
        void loadPositions(List<PosTipBean> beans);

        // 持仓提示
        void getPosTip(String orderNo);

        // 交易记录
        void loadPositionHistory(int page, String orderType);

        // 查询提现银行账号
        void loadWithdrawCard();

        /**
         * Only fetches addresses; the other arguments are handed back unchanged through
         * showOrderSubmitted.
         */
        void submitOrderWithAddress(String symbol, String units, int number, String price);

        /**
         * The view gets showLoading before the request and hideLoading on both success and error.
         */
        void getDioShow(String symbol, String type, String openTime);

        // 代金券存款
        void getCouponDeposit();

        // 代金券特惠
        void getCouponSpecial();
    }

}
