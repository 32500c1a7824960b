/*
 * Runs the coupon-deposit flow for a view and feeds it market and minute-chart data. getCouponList
 * finds the first coupon whose couponNum is 1. Its product ids start a chain of requests: deposit,
 * then matching product, then period type. Each success callback starts the next request, and the
 * chain ends in one showDeposit call. Failures inside that chain hide loading and end it early,
 * usually with showDeposit(null, null, null). Separate calls place a coupon order, load a market
 * quote and the "TIME" K-line, which fillMinuteHourData turns into labelled points with percent
 * change and running average.
 */
package app.novice;

import android.text.TextUtils;

import com.gardaro.mall.bean.capital.CouponDepositBean;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.ml.KLineBean;
import com.gardaro.mall.bean.ml.ProTimeTypeBean;
import com.gardaro.mall.bean.ml.ProductBean;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.bean.trade.PlaceOrderBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;
import com.gardaro.mall.ui.kchart.bean.MinuteHourBean;

import java.util.ArrayList;
import java.util.List;

import app.image2.AppConstants;
import app.base.BasePresenter;
import app.util3.DateUtils;
import app.util3.DecimalUtil;

public class CouponPresenter extends BasePresenter<NoviceContract.LoginView> implements NoviceContract.LoginContract {

    /**
     * The loading flag only decides whether showLoading runs at start; getCouponList passes false
     * because it has already shown loading, so the spinner stays up through the whole chain.
     */
    @Override
    public void loadCouponDeposit(boolean loading, String couponProductIds) {
        subscribe(HttpManager.getApi().getCouponDeposit(), new HttpSubscriber<CouponDepositBean>() {
            @Override
            public void _onNext(CouponDepositBean data) {
                super._onNext(data);
                // The raw amount is divided by AMOUNT_RATIO to two decimals, rounding half up, and
                // then has its trailing zeros trimmed. This puts it in the same text form as
                // product prices, because loadProducts compares the two as strings.
                data.amount = DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(data.amount, AppConstants.AMOUNT_RATIO, 2));
                // The deposit's code is passed as the product type for the product query and is
                // reused later as the period-type code.
                loadProducts(data, data.code, couponProductIds);
            }

            @Override
            public void _onError(String errorMsg, int code) {
                super._onError(errorMsg, code);
                view.hideLoading();
                view.showError(errorMsg);
                view.showDeposit(null, null, null);
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (loading) {
                    view.showLoading();
                }
            }
        });
    }

    /**
     * A product is picked only when its normalized price string equals the deposit amount and its
     * productId equals the whole couponProductIds string. The first such product wins.
     */
    @Override
    public void loadProducts(CouponDepositBean depositBean, String type, String couponProductIds) {
        subscribe(HttpManager.getApi().getProductsNew(type), new HttpSubscriber<List<ProductBean>>() {
            @Override
            public void _onNext(List<ProductBean> data) {
                super._onNext(data);
                ProductBean coupon = null;
                if (data != null && data.size() > 0) {
                    for (ProductBean productBean : data) {
                        // Prices are normalized in place on the returned beans. An empty price
                        // becomes "0", so it can only match an amount of "0".
                        productBean.price = TextUtils.isEmpty(productBean.price) ? "0" : DecimalUtil.trimTrailingZeros(productBean.price);
                        if (TextUtils.equals(productBean.price, depositBean.amount)
                                && TextUtils.equals(productBean.productId, couponProductIds)) {
                            coupon = productBean;
                            break;
                        }
                    }
                }
                // The chain continues even when nothing matched, in which case the product passed
                // on is null.
                loadProTimeType(depositBean, coupon, depositBean.code);
            }

            @Override
            public void _onError(String errorMsg, int code) {
                super._onError(errorMsg, code);
                view.hideLoading();
                view.showError(errorMsg);
                view.showDeposit(null, null, null);
            }
        });
    }

    /**
     * This is the last step of the deposit chain. On failure the deposit and product found so far
     * are still shown, only without a time type, and no error text is displayed.
     */
    @Override
    public void loadProTimeType(CouponDepositBean depositBean, ProductBean productBean, String code) {
        subscribe(HttpManager.getApi().getSingProTimeType(code), new HttpSubscriber<ProTimeTypeBean>() {
            @Override
            public void _onNext(ProTimeTypeBean timeTypeBean) {
                super._onNext(timeTypeBean);
                view.hideLoading();
                view.showDeposit(depositBean, productBean, timeTypeBean);
            }

            @Override
            public void _onError(String errorMsg, int code) {
                super._onError(errorMsg, code);
                view.hideLoading();
                view.showDeposit(depositBean, productBean, null);
            }
        });
    }

    /**
     * This is the entry point of the deposit chain.
     */
    @Override
    public void getCouponList() {
        subscribe(HttpManager.getApi().getCouponList(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> data) {
                super._onNext(data);
                String couponProductIds = "";
                if (data != null && data.size() > 0) {
                    for (CouponBean datum : data) {
                        // Only the first coupon with couponNum equal to 1 is used; later ones are
                        // ignored.
                        if (datum.couponNum == 1) {
                            couponProductIds = datum.productIds;
                            break;
                        }
                    }
                }

                // No qualifying coupon, or one with empty productIds, ends the flow here with an
                // empty deposit display.
                if (TextUtils.isEmpty(couponProductIds)) {
                    view.hideLoading();
                    view.showDeposit(null, null, null);
                } else {
                    loadCouponDeposit(false, couponProductIds);
                }
            }

            @Override
            public void _onError(String errorMsg, int code) {
                super._onError(errorMsg, code);
                view.hideLoading();
                view.showError(errorMsg);
                view.showDeposit(null, null, null);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    /**
     * All arguments are forwarded unchanged to the order request. The view gets either the order
     * result or the error text, with loading hidden in both cases.
     */
    @Override
    public void getCouponOrder(String code, int type, int number, int channel, int periodType, int periodDayVal, String lastPrice, int couponNum, String productId, String targetprice, String stoplossprice, String money, String coupontype, String itemcode, String itemname) {
        subscribe(HttpManager.getApi().getCouponOrder(code,
                type,
                number,
                channel,
                periodType,
                periodDayVal,
                lastPrice,
                couponNum,
                productId,
                targetprice,
                stoplossprice,
                money,
                coupontype,
                itemcode,
                itemname),
                new HttpSubscriber<PlaceOrderBean>() {
                    @Override
                    public void _onStart() {
                        super._onStart();
                        view.showLoading();
                    }

                    @Override
                    public void _onNext(PlaceOrderBean placeOrderBean) {
                        super._onNext(placeOrderBean);
                        view.hideLoading();
                        view.showOrderResult(placeOrderBean);
                    }

                    @Override
                    public void _onError(String errorMsg, int code) {
                        super._onError(errorMsg, code);
                        view.hideLoading();
                        view.showError(errorMsg);
                    }

                });
    }

    /**
     * Only success is handled here, and no loading indicator is shown for this request.
     */
    @Override
    public void getSignMarket(String code) {
        subscribe(HttpManager.getApi().getSignMarket(code), new HttpSubscriber<MarketBean>() {
            @Override
            public void _onNext(MarketBean marketBean) {
                super._onNext(marketBean);
                view.showMarket(marketBean);
            }

        });
    }

    /**
     * "TIME" selects the minute series for the given code. The result goes straight to the view,
     * which is expected to pass it to fillMinuteHourData.
     */
    @Override
    public void getMinuteKline(String code) {
        subscribe(HttpManager.getApi().getTypeKline("TIME", code), new HttpSubscriber<KLineBean>() {
            @Override
            public void _onNext(KLineBean kLineBean) {
                super._onNext(kLineBean);
                view.showKline(kLineBean);
            }
        });
    }

    /**
     * Rebuilds the caller's two lists in place. If either the data list or the date list is
     * missing or empty, it returns early and both lists keep their old contents.
     */
    public void fillMinuteHourData(KLineBean kLineBean, float zsPrice, ArrayList<MinuteHourBean> datas, ArrayList<String> mMinuteTimes) {
        if (kLineBean == null || kLineBean.dataList == null || kLineBean.dataList.size() == 0
                || kLineBean.dateList == null || kLineBean.dateList.size() == 0) return;

        datas.clear();
        mMinuteTimes.clear();

        // Each point's time is parsed once and stored in mTime, which is reused below. A point's
        // HH:mm label is kept only if dateList contains it, so mMinuteTimes can end up shorter
        // than dataList.
        for (int i = 0; i < kLineBean.dataList.size(); i++) {
            KLineBean.kContentBean contentBean = kLineBean.dataList.get(i);
            contentBean.mTime = DateUtils.parseDateToMillis(contentBean.time, "yyyy-MM-dd HH:mm:ss");
            String timeDate = DateUtils.formatMillis(contentBean.mTime, "HH:mm");
            if (kLineBean.dateList.contains(timeDate)) {
                mMinuteTimes.add(timeDate);
            }
        }

        // Fill the remaining minutes of the session after the last received point
        if (!mMinuteTimes.isEmpty() && mMinuteTimes.size() < kLineBean.dateList.size() && kLineBean.dateList.size() > kLineBean.dataList.size()) {
            // Example: dateList is 09:30 to 09:34 and the data covers 09:30 and 09:31. The search
            // starts at index 1 and finds 09:31 there, so 09:32, 09:33 and 09:34 are appended. If
            // the label is not found, the position stays 0 and everything from index 1 on is
            // appended.
            String endDate = mMinuteTimes.get(mMinuteTimes.size() - 1);
            int startSosition = 0;
            for (int i = mMinuteTimes.size() - 1; i < kLineBean.dateList.size(); i++) {
                String dateValue = kLineBean.dateList.get(i);
                if (TextUtils.equals(endDate, dateValue)) {
                    startSosition = i;
                    break;
                }
            }
            List<String> stringList;
            if (startSosition < kLineBean.dateList.size()) {
                stringList = kLineBean.dateList.subList(startSosition + 1, kLineBean.dateList.size());
                mMinuteTimes.addAll(stringList);
            }
        }

        // The i-th point is paired with the i-th label; a point without a label uses its own
        // HH:mm.
        for (int i = 0; i < kLineBean.dataList.size(); i++) {
            MinuteHourBean minuteHourBean = new MinuteHourBean();
            minuteHourBean.time = i < mMinuteTimes.size() ? mMinuteTimes.get(i)
                    : DateUtils.formatMillis(kLineBean.dataList.get(i).mTime, "HH:mm");
            minuteHourBean.setPrice(kLineBean.dataList.get(i).last);
            // The percent is a fraction of zsPrice, not a value times 100. For example, a price of
            // 10.5 against zsPrice 10 gives 0.05. Because this is float division, a zsPrice of 0
            // gives Infinity or NaN.
            minuteHourBean.percent = (minuteHourBean.getNewPrice() - zsPrice) / zsPrice;
            datas.add(minuteHourBean);

        }

        // Running total and running mean. For prices 10, 11 and 13 the totals are 10, 21 and 34,
        // and the averages are 10, 10.5 and 11.33.
        for (int i = 0; i < datas.size(); i++) {
            MinuteHourBean minuteHourBean = datas.get(i);
            // Each total builds on the previous point's total, so this loop must run after every
            // point has been added.
            if (i != 0) {
                minuteHourBean.total = minuteHourBean.getNewPrice() + datas.get(i - 1).total;
                minuteHourBean.average = minuteHourBean.total / (i + 1);
            } else {
                minuteHourBean.total = minuteHourBean.getNewPrice();
                minuteHourBean.average = minuteHourBean.total / (i + 1);
            }
        }

    }

}
