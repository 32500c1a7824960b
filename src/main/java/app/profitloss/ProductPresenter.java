/*
 * Loads the product list for an order, normalises and ranks it, and hands one matching product to
 * the profit-loss view; it also submits a profit-loss setting. submitOrder fetches products by
 * code and fills empty numeric fields with "0". It then sets loss and profit multipliers, sorts
 * regular products before coupon products, and derives per-product limits and a maximum price.
 * Finally it picks the product whose price and id match the caller's. getProfitLoss posts the
 * chosen values and closes the view on success. Both calls show loading on start, hide it on every
 * outcome and report errors through a toast.
 */
package app.profitloss;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.gardaro.mall.bean.ml.ProductBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util3.DecimalUtil;
import app.base.BasePresenter;

public class ProductPresenter extends BasePresenter<ProfitLossContract.ProfitLossView> implements ProfitLossContract.ProfitLossApi {

    /**
     * The view always receives a showProduct call carrying the caller's direction and type, with
     * null when the list is empty, the request fails, or no product matches.
     */
    @Override
    public void submitOrder(final String code, final String price, final String tradeDirection,
                            final String tradeType, final String productId) {
        subscribe(HttpManager.getApi().getProducts(code), new HttpSubscriber<List<ProductBean>>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(List<ProductBean> products) {
                super._onNext(products);

                if (products == null || products.size() <= 0) {
                    view.hideLoading();
                    view.showProduct(null, tradeDirection, tradeType);
                } else {

                    // Empty fields become "0" so the later parsing and arithmetic always get a
                    // number string; mPlRatio copies the already normalised ratio.
                    for (ProductBean product : products) {
                        product.deposit = TextUtils.isEmpty(product.deposit) ? "0" : DecimalUtil.trimTrailingZeros(product.deposit);
                        product.lateFee = TextUtils.isEmpty(product.lateFee) ? "0" : DecimalUtil.trimTrailingZeros(product.lateFee);
                        product.price = TextUtils.isEmpty(product.price) ? "0" : DecimalUtil.trimTrailingZeros(product.price);
                        product.fee = TextUtils.isEmpty(product.fee) ? "0" : DecimalUtil.trimTrailingZeros(product.fee);
                        product.plRatio = TextUtils.isEmpty(product.plRatio) ? "0" : DecimalUtil.trimTrailingZeros(product.plRatio);
                        product.mPlRatio = product.plRatio;

                        // Loss multiplier is fixed at 0.8; profit is 1 for regular products and
                        // 1.5 otherwise, which the last-product rule below may raise to 2.
                        product.mLoss = "0.8";
                        if (product.couponFlag == 0) {
                            product.mProfit = "1";
                        } else {
                            product.mProfit = "1.5";
                        }
                    }

                    // 优惠券商品的价格加 10000，排在普通商品之后，同类按价格升序
                    Collections.sort(products, new Comparator<ProductBean>() {
                        @Override
                        public int compare(ProductBean o1, ProductBean o2) {
                            int o1Price;
                            int o2Price;
                            // Example of the 10000 offset: a regular product at 50 against a
                            // coupon product at 20 compares 50 with 10020, so the regular one
                            // sorts first; two coupon products at 20 and 80 compare as 10020 and
                            // 10080 and keep price order.
                            if (o1.couponFlag == 1 && o2.couponFlag == 0) {
                                o1Price = DecimalUtil.parseIntOr(o1.price, 0) + 10000;
                                o2Price = DecimalUtil.parseIntOr(o2.price, 0);
                            } else if (o1.couponFlag == 0 && o2.couponFlag == 1) {
                                o1Price = DecimalUtil.parseIntOr(o1.price, 0);
                                o2Price = DecimalUtil.parseIntOr(o2.price, 0) + 10000;
                            } else if (o1.couponFlag == 1 && o2.couponFlag == 1) {
                                o1Price = DecimalUtil.parseIntOr(o1.price, 0) + 10000;
                                o2Price = DecimalUtil.parseIntOr(o2.price, 0) + 10000;
                            } else {
                                o1Price = DecimalUtil.parseIntOr(o1.price, 0);
                                o2Price = DecimalUtil.parseIntOr(o2.price, 0);
                            }
                            return o1Price - o2Price;
                        }
                    });

                    // 排序后最后一个若为优惠券商品，mProfit 设为 2
                    ProductBean lastProduct = products.get(products.size() - 1);
                    // Runs after sorting and before the limit loop, so the raised value of 2 feeds
                    // into that product's mProfitMaxInt and mMaxPrice; the list is non-empty in
                    // this branch, so index size-1 exists.
                    if (lastProduct.couponFlag == 1) {
                        lastProduct.mProfit = "2";
                    }

                    // mMaxPrice is price × 10 × mProfit, rounded half-up to two places and then
                    // trimmed, e.g. price 50 with mProfit 1.5 gives 750.
                    for (ProductBean _product : products) {
                        // Limits are the multiplier as a percentage divided by 5: mProfit 1.5
                        // gives 150/5 = 30, 2 gives 40, and mLoss 0.8 gives 80/5 = 16.
                        _product.mProfitMaxInt = DecimalUtil.divideToInt(DecimalUtil.multiplyScaled(_product.mProfit, "100", 2), "5");
                        _product.mLossMaxInt = DecimalUtil.divideToInt(DecimalUtil.multiplyScaled(_product.mLoss, "100", 2), "5");
                        {
                            //最大盈利价格
                            _product.mMaxPrice = DecimalUtil.trimTrailingZeros(DecimalUtil.multiplyThreeScaledHalfUp(_product.price, "10", _product.mProfit, 2));
                        }
                    }
                    view.hideLoading();
                    view.showProduct(findProductByPriceAndId(products, price, productId), tradeDirection, tradeType);
                }
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
                view.showProduct(null, tradeDirection, tradeType);
            }
        });
    }

    /**
     * Returns null for an empty price without scanning; otherwise returns the first product whose
     * price and productId both equal the arguments as text, so the caller's price must be written
     * like the trimmed prices set above.
     */
    private ProductBean findProductByPriceAndId(List<ProductBean> products, String price, String productId) {
        if (TextUtils.isEmpty(price)) {
            return null;
        }
        for (ProductBean product : products) {
            if (TextUtils.equals(product.price, price) && TextUtils.equals(product.productId, productId)) {
                return product;
            }
        }
        return null;
    }

    /**
     * On success the view shows a confirmation toast and is dismissed; on failure it only shows
     * the error message and stays open.
     */
    @Override
    public void getProfitLoss(String entrustId, final int zhyk, int ts, int direction) {

        subscribe(HttpManager.getApi()
                .getProfitLoss(entrustId, zhyk, ts, direction), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonObject) {
                super._onNext(jsonObject);
                view.hideLoading();
                view.showToast("设置成功");
                view.dismissView();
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
