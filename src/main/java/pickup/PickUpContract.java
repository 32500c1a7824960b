/*
 * Declares the presenter call and view callback for the pick-up order list.
 */
package pickup;

import com.gardaro.mall.bean.pickup.PickUpOrdersBean;

import java.util.List;

import app.base.BaseView;

//自提预约界面所有方法
public class PickUpContract {
    //P层方法
    public interface Presenter
    {
        // 数据相关方法
        void getPickUpOrderList();
    }

    //V层方法
    public interface PickUpView extends BaseView {
        /**
         * Receives the orders after their display fields are filled.
         */
        void showPickUpOrders(List<PickUpOrdersBean> mOrders);
    }

}
