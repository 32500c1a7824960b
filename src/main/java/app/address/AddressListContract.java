/*
 * Pairs a view and presenter for the address list: getAddress fetches it, and the view receives
 * the result through showAddressList.
 */
package app.address;

import com.gardaro.mall.bean.pickup.AddressListBean;

import java.util.List;

import app.base.BaseView;

/**
 * The user's delivery addresses.
 */
public class AddressListContract {

    public interface AddressListView extends BaseView {
        void showAddressList(List<AddressListBean> list);
    }

    public interface Presenter {
        void getAddress();
    }
}
