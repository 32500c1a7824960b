/*
 * View and presenter contracts for the profit/loss dialog. The view shows product levels and
 * closes on request; the API side takes order and position parameters.
 */
package app.profitloss;

import com.gardaro.mall.bean.ml.ProductBean;

import app.base.BaseView;

public class ProfitLossContract {
    public interface ProfitLossView extends BaseView {
        void showProduct(ProductBean product, String upPoint, String downPoint);

        void dismissView();
    }

    public interface ProfitLossApi {
        void submitOrder(String contract, String amount, String topRatio, String bottomRatio, String productId);

        void getProfitLoss(String orderNum, int couponFlag, int profitPoint, int lossPoint);
    }
}
