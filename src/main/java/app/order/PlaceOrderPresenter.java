/*
 * Order dialog that holds the order state in placeBean and walks it through the model's request
 * chain. Each set…Place entry method stores what the caller already knows and starts the chain at
 * the first missing piece. Each show… callback stores its result and starts the next request,
 * until showProducts opens the dialog. placeOrder then picks a normal, coupon or follow submission
 * from placeType and whether balanceLayout is selected, and showOrderResult broadcasts the outcome
 * and closes the dialog. initPresenter must have created model before any entry method or callback
 * runs.
 */
package app.order;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.ml.ProTimeTypeBean;
import com.gardaro.mall.bean.ml.ProductBean;
import com.gardaro.mall.bean.trade.BalanceBean;
import com.gardaro.mall.bean.trade.PlaceOrderBean;

import bus.EventBusHelper;

import java.util.List;

import app.user.IntValue;
import app.util3.DecimalUtil;
import app.util3.PreferenceUtil;

public class PlaceOrderPresenter extends PlaceDialog<PlaceOrderModel> implements PlaceContract.View2 {
    public PlaceOrderModel model;

    public PlaceOrderPresenter(@NonNull BaseActivity context) {
        super(context);
    }

    @Override
    public void placeOrder() {
        // Follow orders (placeType 1) are sent only when balanceLayout is selected; otherwise
        // nothing happens, and placeType values other than 0 and 1 are ignored.
        if (placeBean.placeType == 0) { //0-正常下单，1-跟单下单
            if (balanceLayout.isSelected()) {
                placeNormalOrder();
            } else {
                placeCouponOrder();
            }
        } else if (placeBean.placeType == 1) {
            if (balanceLayout.isSelected()) {
                placeFollowOrder();
            }
        }
    }

    /**
     * 正常下单
     */
    private void placeNormalOrder() {
        // Nothing is sent until a product and a non-zero lot count are selected.
        ProductBean product = typeAdapter.getSelectedProduct();
        int lotCount = lotAdapter.getSelectedLot();
        if (product == null || lotCount == 0)
            return;
        // The balance must cover deposit × lots, computed to two places: deposit "10" with 3 lots
        // needs 30, so a balance of "25" stops here with a toast.
        if (DecimalUtil.isLess(placeBean.balance, DecimalUtil.multiplyScaledDown(product.deposit, String.valueOf(lotCount), 2))) {
            showToast("原石余额不足，请购买原石后再下单");
            return;
        }
        int side;
        if (upLayout.isSelected()) {
            side = 2;   //看涨=2
        } else {
            side = 1;   //看跌=1
        }
        // A zero mProfit or mLoss means no value was set, so the ceiling that getMaxRatio derives
        // from the product is used instead; setFollowPlace is the entry method here that sets
        // non-zero values.
        int profit = placeBean.mProfit; //止盈赔率
        if (profit == 0) {
            profit = toPlaceAmount(getMaxRatio(false, true, product));
        }
        int loss = placeBean.mLoss;     //止损赔率
        if (loss == 0) {
            loss = toPlaceAmount(getMaxRatio(false, false, product));
        }
        String couponId = "";           // 原石券id
        // The coupon id is sent only while couponTypeText is visible and a coupon has been chosen;
        // otherwise an empty id goes out.
        if (couponTypeText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(this.couponId)) {
            couponId = this.couponId;
        }
        // With auto-follow ticked, the order goes out as a follow order with autoFollow 1 and an
        // empty phone and order number; otherwise it is a plain order.
        boolean autoFollow = followLayout.getVisibility() == View.VISIBLE && followIcon.isSelected();
        if (autoFollow) {
            model.getPlaceFollow(couponId, product.productId, side, lotCount, profit, loss, 0,
                    "", 0, product.price, product.deliveryProductName, product.fee, product.lateFee,
                    placeBean.code, product.plRatio, PreferenceUtil.getString("user_key_nickname"),
                    1, "", "");
        } else {
            model.getPlaceOrder(couponId, product.productId, side, lotCount, profit, loss, 0,
                    "", 0, product.price, product.deliveryProductName, product.fee, product.lateFee,
                    placeBean.code, product.plRatio, PreferenceUtil.getString("user_key_nickname"));
        }

    }

    /**
     * 原石券下单
     */
    private void placeCouponOrder() {
        ProductBean product = typeAdapter.getSelectedProduct();
        int lotCount = lotAdapter.getSelectedLot();
        if (product == null || lotCount == 0)
            return;
        // The coupon comes from the product itself, set by requestProducts when a coupon's face
        // value and product id matched; without one the order is refused. No balance check is made
        // on this path.
        if (TextUtils.isEmpty(product.mCouponId) || product.mCouponSize == 0) {
            showToast("该规格暂无原石券");
            return;
        }
        int side;
        if (upLayout.isSelected()) {
            side = 2;   //看涨=2
        } else {
            side = 1;   //看跌=1
        }
        int profit = placeBean.mProfit; //止盈赔率
        if (profit == 0) {
            profit = toPlaceAmount(getMaxRatio(true, true, product));
        }
        int loss = placeBean.mLoss;     //止损赔率
        if (loss == 0) {
            loss = toPlaceAmount(getMaxRatio(true, false, product));
        }
        // Sends commission 1 and handling fee "0", while the balance paths send 0 and the product
        // fee.
        model.getCouponOrder(product.productId, side, lotCount, profit, loss, 1, product.mCouponId,
                0, product.price, product.deliveryProductName, "0", product.lateFee,
                placeBean.code, product.plRatio, PreferenceUtil.getString("user_key_nickname"));
    }

    /**
     * 跟单下单
     */
    private void placeFollowOrder() {
        ProductBean product = typeAdapter.getSelectedProduct();
        int lotCount = lotAdapter.getSelectedLot();
        if (product == null || lotCount == 0)
            return;
        if (DecimalUtil.isLess(placeBean.balance, DecimalUtil.multiplyScaledDown(product.deposit, String.valueOf(lotCount), 2))) {
            showToast("原石余额不足，请购买原石后再下单");
            return;
        }
        int side;
        if (upLayout.isSelected()) {
            side = 2;   //看涨=2
        } else {
            side = 1;   //看跌=1
        }
        int profit = placeBean.mProfit; //止盈赔率
        if (profit == 0) {
            profit = toPlaceAmount(getMaxRatio(false, true, product));
        }
        int loss = placeBean.mLoss;     //止损赔率
        if (loss == 0) {
            loss = toPlaceAmount(getMaxRatio(false, false, product));
        }
        String couponId = "";           // 原石券id
        if (couponTypeText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(this.couponId)) {
            couponId = this.couponId;
        }
        // Sends autoFollow 0 plus the phone and order number stored by setFollowPlace, which link
        // this order to the one being followed.
        model.getPlaceFollow(couponId, product.productId, side, lotCount, profit, loss, 0,
                "", 0, product.price, product.deliveryProductName, product.fee, product.lateFee,
                placeBean.code, product.plRatio, PreferenceUtil.getString("user_key_nickname"),
                0, placeBean.phone, placeBean.orderNo);
    }

    @Override
    public void initPresenter() {
        // The model is created and attached once, with the dialog, before any entry uses it.
        model = new PlaceOrderModel();
        model.attachView(this);
    }

    @Override
    public void showProducts(List<ProductBean> products) {
        // The dialog becomes visible only here, at the end of the request chain; the market and
        // follow checks that follow update it after it is shown.
        show();
        typeAdapter.setProducts(products, placeBean.productId);
        bindPlaceData();
        model.requestMarket();
        // Only normal orders (placeType 0) query the follow option.
        if (placeBean.placeType == 0) {
            model.getFollowNr();
        }
    }

    @Override
    public void showBalanceInfo(BalanceBean info) {
        // The balance is stored before the products load, so the checks in placeNormalOrder and
        // placeFollowOrder compare against it.
        placeBean.balance = info.balance;
        model.requestFollowState(false, placeBean.code);
    }

    @Override
    public void showMarket(MarketBean market) {
        placeBean.name = market.name;
        placeBean.last = market.last;
        placeBean.cv = market.cv;
        placeBean.cr = market.cr;
        model.requestOrderState(false, placeBean.code);
    }

    @Override
    public void showTimeType(ProTimeTypeBean proTimeType) {
        // Null, which requestOrderState also sends on error, falls back to 50/50 and closeFlag 1
        // so the chain can go on.
        if (proTimeType == null) {
            placeBean.fall = 50;
            placeBean.rose = 50;
            placeBean.closeFlag = 1;
        } else {
            placeBean.fall = proTimeType.fall;
            placeBean.rose = proTimeType.rose;
            placeBean.closeFlag = proTimeType.flag;
        }
        model.requestLotList(false);
    }

    @Override
    public void showOrderResult(int orderType, PlaceOrderBean order) {
        // The order type (1 for coupon orders, 0 otherwise) is posted even if the dialog has
        // already closed; the result is shown and the dialog dismissed only while it is showing.
        EventBusHelper.getDefault().post(new IntValue(orderType));
        if (isShowing()) {
            getDialog().showOrder(order);
            dismiss();
        }
    }

    @Override
    public void showLoading(boolean show) {
        // This toggles the follow option: true hides newUserTip and shows followLayout, and false
        // does the reverse.
        if (show) {
            newUserTip.setVisibility(View.GONE);
            followLayout.setVisibility(View.VISIBLE);
            setFollowState(balanceLayout.isSelected(), true);
        } else {
            newUserTip.setVisibility(View.VISIBLE);
            followLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLotCount(int lotCount) {
        // Late responses are ignored once the dialog is no longer showing.
        if (isShowing()) {
            setCouponState(lotCount, "", "");
        }
    }

    @Override
    public void showError(String message) {
        // Receives the balance string from requestPlaceInfo, not an error text, then stores and
        // redisplays it.
        if (isShowing()) {
            placeBean.balance = message;
            showBalance();
        }
    }

    /**
     * The caller supplies quote and time-type data, so the chain starts at the balance fetch with
     * the loading indicator shown.
     */
    public void setPlaceState(int placeType, boolean isBalance, int shou, String code, String name,
                              String last, String cv, String cr, int fall, int rose, int closeFlag) {
        placeBean.placeType = placeType;
        placeBean.buyState = isBalance;
        placeBean.lot = shou;
        placeBean.code = code;
        placeBean.name = name;
        placeBean.last = last;
        placeBean.cv = cv;
        placeBean.cr = cr;
        placeBean.fall = fall;
        placeBean.rose = rose;
        placeBean.closeFlag = closeFlag;
        model.requestLotList(true);
    }

    /**
     * Only the code is known, so the chain starts from the market quote fetch.
     */
    public void setSignPlace(boolean isBalance, int lot, String code) {
        placeBean.placeType = 0;
        placeBean.buyState = isBalance;
        placeBean.lot = lot;
        placeBean.code = code;
        model.requestCouponList(true, code);
    }

    /**
     * Quote data is supplied, so the chain starts at the time-type fetch.
     */
    public void setProPlace(boolean isBalance, int shou, String code, String name, String last, String cv, String cr) {
        placeBean.placeType = 0;
        placeBean.buyState = isBalance;
        placeBean.lot = shou;
        placeBean.code = code;
        placeBean.name = name;
        placeBean.last = last;
        placeBean.cv = cv;
        placeBean.cr = cr;
        model.requestOrderState(true, code);
    }

    /**
     * Follow entry: productId preselects the product in showProducts, phone and orderNo go out
     * with placeFollowOrder, and non-zero profit and loss override the product defaults.
     */
    public void setFollowPlace(boolean isBalance, int shou, String code, String name, String last,
                               String cv, String cr, String productId, String phone, String orderNo,
                               int profit, int loss) {
        placeBean.placeType = 1;
        placeBean.buyState = isBalance;
        placeBean.lot = shou;
        placeBean.code = code;
        placeBean.name = name;
        placeBean.last = last;
        placeBean.cv = cv;
        placeBean.cr = cr;
        placeBean.productId = productId;
        placeBean.phone = phone;
        placeBean.orderNo = orderNo;
        placeBean.mProfit = profit;
        placeBean.mLoss = loss;
        model.requestOrderState(true, code);
    }

    public String getCode() {
        return placeBean.code;
    }

    public String getOrderNo() {
        return placeBean.orderNo;
    }
}
