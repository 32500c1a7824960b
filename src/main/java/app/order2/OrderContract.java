/*
 * Empty presenter and view interfaces that link the order detail dialog to its presenter.
 */
package app.order2;

import app.base.BaseView;

/**
 * 订单详情View协议
 */

public class OrderContract {

    public interface PresenterContract {

    }

    public interface ViewContract extends BaseView {

    }

}
