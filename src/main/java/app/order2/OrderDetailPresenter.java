/*
 * Empty presenter for the order detail dialog that relies on BasePresenter for attaching the view.
 */
package app.order2;

import app.base.BasePresenter;

public class OrderDetailPresenter extends BasePresenter<OrderContract.ViewContract> implements OrderContract.PresenterContract {

}
