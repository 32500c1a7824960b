/*
 * Pairs a view that shows a returned text with a callback that requests it by order number, order
 * name and nickname.
 */
package app.trade.dialog;

import app.base.BaseView;

public class DioContract {
    public interface DioView extends BaseView {
        void showDioMessage(String data);
    }

    public interface DioCallback {
        void getDioShow(String orderNumber, String orderName, String nickname);
    }
}
