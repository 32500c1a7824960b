/*
 * Pairs a view that shows a close-order result with a callback that asks to close an order by
 * number and nickname.
 */
package app.trade.dialog;

import com.gardaro.mall.bean.trade.PlaceOrderBean;

import app.base.BaseView;

public class CloseOrderContract {
    public interface CloseOrderView extends BaseView {
        void showCloseOrderResult(PlaceOrderBean data);
    }

    public interface CloseOrderCallback {
        void getCloseOrder(String orderNum, String nickName);
    }
}
