package contract;

import com.gardaro.mall.bean.plaza.OrderDioBaseBean;

import app.base.BaseView;

/**
 * 晒单积分明细: the order's owner and the users who earned points on it.
 */
public class DioIntegralContract {

    public interface DioIntegralView extends BaseView {

        void showData(OrderDioBaseBean bean);
    }

    public interface Presenter {

        void loadIntegral(String orderNo, String phone);
    }
}
