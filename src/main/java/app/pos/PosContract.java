/*
 * Defines the view and action interfaces that a positions dialog and its presenter share: actions
 * load or close positions, and the view shows results or hides.
 */
package app.pos;

import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.trade.PosBean;

import java.util.List;

import app.base.BaseView;

public class PosContract {
    public interface PosView extends BaseView {
        void showPos(MarketBean marketBean, List<PosBean> data, String money);

        void hideDialog();
    }

    public interface PosActions {
        void loadPos(String contract, MarketBean marketBean);

        void closePos(String orderNums);
    }
}
