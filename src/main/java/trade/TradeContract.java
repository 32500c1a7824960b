/*
 * Declares the contract between the trade screen's presenter and its view. Each Presenter load
 * method fetches data and answers through the matching View callback, passing null or empty values
 * when the user is logged out.
 */
package trade;

import androidx.collection.ArrayMap;

import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.trade.BalanceBean;
import com.gardaro.mall.bean.trade.PosBean;

import java.util.List;

import app.base.BaseView;

public class TradeContract {
    public interface Presenter {
        void loadBalance();

        void loadPositions(String contract);

        void loadMarkets(List<PosBean> positions, ArrayMap<String, String> coupons);

        void refreshBalance();

        void getCoupons();

        void loadProTimeTypes(List<MarketBean> markets);
    }

    public interface View extends BaseView {
        /**
         * Checked once per positions response; false skips building the list of positions for the
         * current contract.
         */
        boolean isPosListRequired();

        void showCoupons(ArrayMap<String, String> coupons);

        void showPositions(List<PosBean> positions, List<PosBean> contractPositions,
                           String floatAmount, String totalAmount, int contractPosCount,
                           String contractFloatAmount);

        void showBalance(BalanceBean bean, boolean isSwipe);

        void showBalanceResult(BalanceBean balanceBean);

        void showProTimeTypes(List<MarketBean> markets);
    }
}
