/*
 * Drives the order dialog's network work: each request method subscribes to one API call and hands
 * the result to the attached PlaceContract.View2. The view's callbacks then start the next
 * request, so the calls form a chain that ends in requestProducts and view.showProducts.
 * requestFollowState normalizes product number strings, sorts the products and derives their
 * profit and loss limits, and requestProducts then attaches matching coupons. The three order
 * methods submit an order and report it through showOrderResult. The loading indicator shown at
 * the start of a chain is hidden by whichever later step finishes the chain or fails.
 */
package app.order;

import android.text.TextUtils;

import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.ml.ProTimeTypeBean;
import com.gardaro.mall.bean.ml.ProductBean;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.bean.trade.BalanceBean;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.bean.trade.PlaceOrderBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.base.BasePresenter;

import app.util3.DecimalUtil;

public class PlaceOrderModel extends BasePresenter<PlaceContract.View2> implements PlaceContract.Presenter {

    @Override
    public void requestPlaceInfo() {
        // Fetches the balance and passes it to view.showError, trimmed of trailing zeros or
        // replaced by "0" when empty; the dialog uses that callback to store and redisplay the
        // balance, and a null response produces no view call.
        subscribe(HttpManager.getApi().getBalance(), new HttpSubscriber<BalanceBean>() {
            @Override
            public void _onNext(BalanceBean response) {
                super._onNext(response);
                if (response != null) {
                    view.showError(TextUtils.isEmpty(response.balance) ? "0" : DecimalUtil.trimTrailingZeros(response.balance));
                }
            }
        });
    }

    @Override
    public void requestLotList(final boolean showLoading) {
        // Balance fetch that starts the product part of the chain: showBalanceInfo stores the
        // normalized balance and calls requestFollowState. showLoading is false when an earlier
        // step of the chain has already shown the indicator.
        subscribe(HttpManager.getApi().getBalance(), new HttpSubscriber<BalanceBean>() {
            @Override
            public void _onNext(BalanceBean response) {
                super._onNext(response);
                // A null body ends the chain here, so the indicator is hidden because showProducts
                // will never be reached.
                if (response == null) {
                    view.hideLoading();
                } else {
                    response.balance = TextUtils.isEmpty(response.balance) ? "0" : DecimalUtil.trimTrailingZeros(response.balance);
                    view.showBalanceInfo(response);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (showLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                // An error stops the chain, so the indicator is hidden and the server message is
                // shown.
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void requestProducts(List<ProductBean> products) {

        // Fetches the user's coupons and tags each product with a matching one. products is the
        // list already prepared by requestFollowState, and it is shown whether or not coupons
        // arrive.
        subscribe(HttpManager.getApi().getCoupons(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> coupons) {
                super._onNext(coupons);
                view.hideLoading();
                if (coupons != null && coupons.size() > 0) {
                    // Face values are trimmed the same way product prices were, so equal amounts
                    // written differently, such as "10.00" and "10", compare equal as strings
                    // below. A failure part-way leaves the remaining values untrimmed.
                    try {
                        for (CouponBean coupon : coupons) {
                            coupon.faceValue = TextUtils.isEmpty(coupon.faceValue) ? "0" : DecimalUtil.trimTrailingZeros(coupon.faceValue);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (ProductBean product : products) {
                        for (CouponBean coupon : coupons) {
                            // A coupon matches when its face value equals the product price and
                            // its productIds string equals the product id exactly. Each match adds
                            // one to mCouponSize and the last match's couponId is the one kept,
                            // which placeCouponOrder later requires.
                            if (TextUtils.equals(product.price, coupon.faceValue) && TextUtils.equals(product.productId, coupon.productIds)) {
                                product.mCouponId = coupon.couponId;
                                product.mCouponSize++;
                            }
                        }
                    }
                }
                view.showProducts(products);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                // On failure the products are still shown, just without coupon data.
                view.showProducts(products);
            }
        });
    }

    @Override
    public void requestOrderState(boolean showLoading, String code) {
        // Fetches the time-type data for the code and passes it to showTimeType, which continues
        // the chain to requestLotList.
        subscribe(HttpManager.getApi().getSingProTimeType(code), new HttpSubscriber<ProTimeTypeBean>() {
            @Override
            public void _onNext(ProTimeTypeBean response) {
                super._onNext(response);
                view.showTimeType(response);
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (showLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                // An error sends null instead, so the view falls back to its defaults and the
                // chain still continues; the indicator is left for a later step to hide.
                view.showTimeType(null);
            }
        });
    }

    @Override
    public void requestMarket() {
        // Reduces the special coupon list to a flag: 1 if any coupon has cardType 1 to 4, else 0.
        // For example, cardTypes [5, 3] give 1, and an empty or null list gives 0. This subscriber
        // adds nothing on failure, so showLotCount is not reached then.
        subscribe(HttpManager.getApi().getCouponSpecial(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> coupons) {
                super._onNext(coupons);
                int lotCount = 0;
                if (coupons != null && coupons.size() > 0) {
                    for (CouponBean coupon : coupons) {
                        if (coupon.cardType == 1 || coupon.cardType == 2
                                || coupon.cardType == 3 || coupon.cardType == 4) {
                            lotCount = 1;
                            break;
                        }
                    }
                }
                view.showLotCount(lotCount);
            }
        });
    }

    @Override
    public void requestCouponList(final boolean showLoading, String code) {
        // Fetches the quote for the code; showMarket copies it into the dialog state and calls
        // requestOrderState, continuing the chain.
        subscribe(HttpManager.getApi().getSignMarket(code), new HttpSubscriber<MarketBean>() {
            @Override
            public void _onNext(MarketBean response) {
                super._onNext(response);
                if (response == null) {
                    view.hideLoading();
                } else {
                    view.showMarket(response);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (showLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void requestFollowState(final boolean showLoading, String code) {
        // Fetches the products for the code and prepares each one before coupons are matched. An
        // empty or null list hides the indicator and ends the chain, so the dialog is not shown.
        subscribe(HttpManager.getApi().getProducts(code), new HttpSubscriber<List<ProductBean>>() {
            @Override
            public void _onNext(List<ProductBean> products) {
                super._onNext(products);
                if (products != null && products.size() > 0) {
                    for (ProductBean productBean : products) {
                        // Empty amounts become "0" and other amounts lose their trailing zeros, so
                        // the later string comparison with coupon face values and the numeric
                        // helpers get uniform input.
                        productBean.deposit = TextUtils.isEmpty(productBean.deposit) ? "0" : DecimalUtil.trimTrailingZeros(productBean.deposit);
                        productBean.lateFee = TextUtils.isEmpty(productBean.lateFee) ? "0" : DecimalUtil.trimTrailingZeros(productBean.lateFee);
                        productBean.price = TextUtils.isEmpty(productBean.price) ? "0" : DecimalUtil.trimTrailingZeros(productBean.price);
                        productBean.fee = TextUtils.isEmpty(productBean.fee) ? "0" : DecimalUtil.trimTrailingZeros(productBean.fee);
                        productBean.plRatio = TextUtils.isEmpty(productBean.plRatio) ? "0" : DecimalUtil.trimTrailingZeros(productBean.plRatio);
                        productBean.mPlRatio = productBean.plRatio;
                        // Each product starts with a loss ceiling of 0.8 and a profit ceiling of
                        // 1, or 1.5 when couponFlag is not 0.
                        productBean.mLoss = "0.8";
                        if (productBean.couponFlag == 0) {
                            productBean.mProfit = "1";
                        } else {
                            productBean.mProfit = "1.5";
                        }
                    }
                    // Sorts products with couponFlag 1 after those with flag 0 by adding 10000 to
                    // their integer price, and by ascending price within each group. Prices 50
                    // (flag 0) and 10 (flag 1) compare as 50 against 10010, so the flag-0 product
                    // comes first. Prices are read with parseIntOr and a default of 0, and the
                    // offset separates the groups only while prices stay below 10000.
                    Collections.sort(products, new Comparator<ProductBean>() {
                        @Override
                        public int compare(ProductBean o1, ProductBean o2) {
                            int i1, i2;
                            if (o1.couponFlag == 1 && o2.couponFlag == 0) {
                                i1 = DecimalUtil.parseIntOr(o1.price, 0) + 10000;
                                i2 = DecimalUtil.parseIntOr(o2.price, 0);
                            } else if (o1.couponFlag == 0 && o2.couponFlag == 1) {
                                i1 = DecimalUtil.parseIntOr(o1.price, 0);
                                i2 = DecimalUtil.parseIntOr(o2.price, 0) + 10000;
                            } else if (o1.couponFlag == 1 && o2.couponFlag == 1) {
                                i1 = DecimalUtil.parseIntOr(o1.price, 0) + 10000;
                                i2 = DecimalUtil.parseIntOr(o2.price, 0) + 10000;
                            } else {
                                i1 = DecimalUtil.parseIntOr(o1.price, 0);
                                i2 = DecimalUtil.parseIntOr(o2.price, 0);
                            }
                            return i1 - i2;
                        }
                    });
                    // If the last product after sorting has couponFlag 1, it alone gets its profit
                    // ceiling raised to 2.
                    ProductBean last = products.get(products.size() - 1);
                    if (last.couponFlag == 1) {
                        last.mProfit = "2";
                    }
                    for (ProductBean product : products) {
                        // Derives the integer limits as ceiling×100÷5: mProfit "1.5" gives 150÷5 =
                        // 30, and mLoss "0.8" gives 80÷5 = 16. mMaxPrice is price×10×mProfit
                        // rounded half up to two places, so price "20" with mProfit "2" gives 400.
                        product.mProfitMaxInt = DecimalUtil.divideToInt(DecimalUtil.multiplyScaled(product.mProfit, "100", 2), "5");
                        product.mLossMaxInt = DecimalUtil.divideToInt(DecimalUtil.multiplyScaled(product.mLoss, "100", 2), "5");
                        product.mMaxPrice = DecimalUtil.trimTrailingZeros(DecimalUtil.multiplyThreeScaledHalfUp(product.price, "10", product.mProfit, 2));
                    }
                    // Coupon matching runs last, on the sorted and prepared list.
                    requestProducts(products);
                } else {
                    view.hideLoading();
                }
            }

            @Override
            public void _onStart() {
                super._onStart();
                if (showLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void getFollowNr() {
        // Asks whether the follow option applies. view.showLoading(boolean) toggles the follow
        // layout rather than a progress indicator, and a null response or an error hides the
        // layout.
        subscribe(HttpManager.getApi().getFollowNr(), new HttpSubscriber<FollowNrBean>() {
            @Override
            public void _onNext(FollowNrBean followNrBean) {
                super._onNext(followNrBean);
                view.showLoading(followNrBean != null && followNrBean.flag);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.showLoading(false);
            }
        });
    }

    @Override
    public void getCouponOrder(String productId, int orderType, int number, int profitRatio, int lossRatio,
                               int commission, String couponId, int couponAmount, String position,
                               String contract, String handlingFee, String stockFee, String stockCode,
                               String scale, String nickname) {
        // Submits a coupon order, showing progress for the call, and reports the result with order
        // type 1, which the view posts on the event bus.
        subscribe(HttpManager.getApi().getCouponOrder(productId, orderType, number, profitRatio, lossRatio,
                commission, couponId, couponAmount, position, contract, handlingFee, stockFee,
                stockCode, scale, nickname), new HttpSubscriber<PlaceOrderBean>() {
            @Override
            public void _onNext(PlaceOrderBean order) {
                super._onNext(order);
                view.hideLoading();
                view.showOrderResult(1, order);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void getPlaceOrder(String couponId, String productId, int orderType, int number, int profitRatio,
                              int lossRatio, int commission, String parameter, int couponAmount, String position, String contract,
                              String handlingFee, String stockFee, String stockCode, String scale, String nickname) {
        // Submits a regular order and reports it with order type 0.
        subscribe(HttpManager.getApi().getPlaceOrder(couponId, productId, orderType, number, profitRatio,
                lossRatio, commission, parameter, couponAmount, position, contract, handlingFee,
                stockFee, stockCode, scale, nickname), new HttpSubscriber<PlaceOrderBean>() {
            @Override
            public void _onNext(PlaceOrderBean order) {
                super._onNext(order);
                view.hideLoading();
                view.showOrderResult(0, order);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void getPlaceFollow(String couponId, String productId, int orderType, int number, int profitRatio, int lossRatio, int commission, String parameter, int couponAmount, String position, String contract, String handlingFee, String stockFee, String stockCode, String scale, String nickname, int autoFollow, String phone, String orderNo) {
        // Submits a follow order and reports it with order type 0, as getPlaceOrder does.
        subscribe(HttpManager.getApi().getPlaceFollow(couponId, productId, orderType, number, profitRatio,
                lossRatio, commission, parameter, couponAmount, position, contract, handlingFee, stockFee,
                stockCode, scale, nickname, autoFollow, phone, orderNo), new HttpSubscriber<PlaceOrderBean>() {
            @Override
            public void _onNext(PlaceOrderBean order) {
                super._onNext(order);
                view.hideLoading();
                view.showOrderResult(0, order);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }
}
