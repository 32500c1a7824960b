package bank;

import com.gardaro.mall.bean.capital.BankBean;

import java.util.List;

import app.base.BaseView;

/**
 * Pairs the bank picker with the request for the bank list.
 */
public class BanksContract {

    public interface BanksView extends BaseView {
        void showBanks(List<BankBean> list);
    }

    public interface Presenter {
        void getBanks(int payType, String payCode);
    }
}
