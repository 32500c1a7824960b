/*
 * Loads the pick-up order list and fills display fields on each order before handing the list to
 * the view. Each order gets an order-number label and a count label. Its numeric status becomes a
 * state text and an action-button text.
 */
package pickup;

import com.gardaro.mall.bean.pickup.PickUpOrdersBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;

public class PickUpPresenter extends BasePresenter<PickUpContract.PickUpView>
        implements PickUpContract.Presenter {

    @Override
    public void getPickUpOrderList() {
        subscribe(HttpManager.getApi().getPickUpOrderList(), new HttpSubscriber<List<PickUpOrdersBean> >() {
            @Override
            public void _onNext(List<PickUpOrdersBean> orders) {
                super._onNext(orders);
                if (orders != null && orders.size() > 0) {
                    for (PickUpOrdersBean order : orders) {
                        // The label goes into a separate field, mOrderNum, so orderNum keeps its
                        // raw value.
                        order.mOrderNum = "订单号：" + order.orderNum;
                        // number itself is overwritten. For example, "3" becomes "共3件", so
                        // afterwards it holds display text, not a count.
                        order.number = "共" + order.number + "件";
                        //待付款 付款成功 付款失败 待审核 审核拒绝 审核通过
                        //已发货 已确认收货 自动确认收货
                        switch (order.status) {
                            case 0:
                                order.mState = "待付款";
                                order.mPayText = "立即支付";
                                break;
                            case 1:
                                order.mState = "待审核";
                                order.mPayText = "联系客服";
                                break;
                            case 2:
                                order.mState = "审核拒绝";
                                order.mPayText = "联系客服";
                                break;
                            case 3:
                                order.mState = "审核通过";
                                order.mPayText = "联系客服";
                                break;
                            case 4:
                                order.mState = "付款成功";
                                order.mPayText = "联系客服";
                                break;
                            case 5:
                                order.mState = "付款失败";
                                order.mPayText = "立即支付";
                                break;
                            case 11:
                                order.mState = "已发货";
                                order.mPayText = "联系客服";
                                break;
                            case 12:
                                order.mState = "已确认收货";
                                order.mPayText = "联系客服";
                                break;
                            case 13:
                                order.mState = "自动确认收货";
                                order.mPayText = "联系客服";
                                break;
                            // An unlisted status leaves mState as an empty string, not null.
                            default:
                                order.mState = "";
                                order.mPayText = "联系客服";
                        }

                    }
                }
                // A null or empty response skips the mapping and reaches the view unchanged.
                view.showPickUpOrders(orders);
            }
        });
    }
}
