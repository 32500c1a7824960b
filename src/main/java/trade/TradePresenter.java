/*
 * Fetches trade-screen data over HTTP and turns raw string fields into display-ready values before
 * handing them to the view. Balance, position and coupon loads answer straight away with null or
 * empty results when the user is not logged in, while loadMarkets and loadProTimeTypes request
 * regardless of login. Positions are normalised one by one and summed into total profit/loss,
 * profit/loss plus margin, and figures for one chosen contract. Market loading flags each market
 * for coupons and open positions, then chains into loadProTimeTypes, which copies trading-period
 * state onto the same MarketBean objects before the view sees them. mergeMarketQuotes later
 * overlays live quotes and rise/fall tips onto that list in place.
 */
package trade;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.ml.KTipBean;
import com.gardaro.mall.bean.ml.ProTimeTypeBean;
import com.gardaro.mall.bean.trade.BalanceBean;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;
import com.gardaro.mall.http.OkWebSocket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.base.BasePresenter;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DecimalUtil;

public class TradePresenter extends BasePresenter<TradeContract.View> implements TradeContract.Presenter {

    @Override
    public void loadBalance() {
        // A logged-out user gets a null balance with isSwipe false; the logged-in success path
        // always passes true.
        if (!App.getInstance().isLogin()) {
            view.showBalance(null, false);
            return;
        }
        subscribe(HttpManager.getApi().getAssets(""), new HttpSubscriber<BalanceBean>() {
            @Override
            public void _onNext(BalanceBean bean) {
                super._onNext(bean);
                if (bean != null) {
                    // Empty fields become "0" and the rest go through trimTrailingZeros. A null
                    // bean skips this and is still forwarded, so the view must handle a null
                    // balance on this path too.
                    bean.balance = TextUtils.isEmpty(bean.balance) ? "0" : DecimalUtil.trimTrailingZeros(bean.balance);
                    bean.couponNum = TextUtils.isEmpty(bean.couponNum) ? "0" : DecimalUtil.trimTrailingZeros(bean.couponNum);
                    bean.totalScore = TextUtils.isEmpty(bean.totalScore) ? "0" : DecimalUtil.trimTrailingZeros(bean.totalScore);
                }
                view.showBalance(bean, true);
            }
        });
    }

    @Override
    public void loadPositions(String contract) {
        if (!App.getInstance().isLogin()) {
            view.showPositions(null, null, "", "", 0, "");
            return;
        }
        subscribe(HttpManager.getApi().getPos(), new HttpSubscriber<List<PosBean>>() {
            @Override
            public void _onNext(List<PosBean> bean) {
                super._onNext(bean);
                // Sums are kept as decimal strings and added with two-place half-up rounding,
                // which is why they start at "0" rather than as numbers.
                List<PosBean> contractPosList;
                String totalAmount = "0";//总持仓盈亏
                String totalPl = "0";//持仓盈亏加保证金
                String contractAmount = "0";//当前合约总盈利
                int contract_hold_count = 0;//当前合约持仓数
                if (bean != null && bean.size() > 0) {
                    // The list is only allocated when the view asks for it. Otherwise it stays
                    // null and no per-contract list is collected, though the counts and sums below
                    // are still computed.
                    contractPosList = view.isPosListRequired() ? new ArrayList<PosBean>() : null;
                    for (PosBean posBean : bean) {
                        posBean.fee = DecimalUtil.trimTrailingZeros(posBean.fee);
                        // amount goes from a position total to a per-item figure, divided to two
                        // places. For example, amount "30" with number "3" becomes "10", and the
                        // tip then reads 10克/件 x 3件.
                        posBean.amount = DecimalUtil.trimTrailingZeros(
                                DecimalUtil.divideStripHalfUp(posBean.amount, posBean.number, 2));
                        posBean.mLotTip = posBean.amount + "克/件 x " + posBean.number + "件";
                        posBean.mCreateTime = DateUtils.formatMillis(posBean.createTime, "MM/dd HH:mm:ss");
                        // The entry price is scaled down to the decimal places of the latest
                        // price, so both show with the same precision.
                        int numDecimals = DecimalUtil.decimalPlaces(posBean.last);
                        posBean.createPrice = DecimalUtil.scaleDown(posBean.createPrice, numDecimals);

                        posBean.mPlAmount = DecimalUtil.parseFloatOr(posBean.plAmount, 0);
                        // Take-profit and stop-loss points are amount times topRatio/100 (or
                        // bottomRatio/100), divided by plRatio, to three places. For example,
                        // amount 10, topRatio 50 and plRatio 2 give 10 x 0.5 / 2 = 2.5.
                        posBean.mProfitPoint = DecimalUtil.trimTrailingZeros(
                                DecimalUtil.divideStripHalfUp(
                                        DecimalUtil.multiplyScaled(posBean.amount,
                                                DecimalUtil.divideStripHalfUp(posBean.topRatio, "100", 3), 3), posBean.plRatio, 3));
                        posBean.mLossPoint = DecimalUtil.trimTrailingZeros(
                                DecimalUtil.divideStripHalfUp(
                                        DecimalUtil.multiplyScaled(posBean.amount,
                                                DecimalUtil.divideStripHalfUp(posBean.bottomRatio, "100", 3), 3), posBean.plRatio, 3));

                        // Direction 2 measures the float as last minus entry price, and any other
                        // direction reverses the subtraction. For example, entry 100 and last 103
                        // give 3 for direction 2 and -3 otherwise.
                        if (posBean.direction == 2) {
                            posBean.mFloatPoint = DecimalUtil.trimTrailingZeros(
                                    DecimalUtil.subtractScaled(posBean.last, posBean.createPrice, 3));
                        } else {
                            posBean.mFloatPoint = DecimalUtil.trimTrailingZeros(
                                    DecimalUtil.subtractScaled(posBean.createPrice, posBean.last, 3));
                        }
                        // Coupon positions (couponFlag 1) add to the sums only when in profit and
                        // never add margin to totalPl. Losing ones still count toward the
                        // contract's hold count.
                        if (posBean.couponFlag == 1) {//体验券
                            if (posBean.mPlAmount > 0) {
                                totalAmount = DecimalUtil.addScaledHalfUp(totalAmount, posBean.plAmount, 2);
                                totalPl = DecimalUtil.addScaledHalfUp(totalPl, posBean.plAmount, 2);
                                if (TextUtils.equals(posBean.contract, contract)) {
                                    contractAmount = DecimalUtil.addScaledHalfUp(contractAmount, posBean.plAmount, 2);
                                    contract_hold_count += 1;
                                }
                            } else {
                                if (TextUtils.equals(posBean.contract, contract)) {
                                    contract_hold_count += 1;
                                }
                            }
                        } else {
                            // Regular positions always add their profit or loss, whether positive
                            // or negative.
                            totalAmount = DecimalUtil.addScaledHalfUp(totalAmount, posBean.plAmount, 2);
                            // amount is already per item here, so multiplying by number rebuilds
                            // the margin. For example, plAmount 5, amount 10 and number 3 add 35
                            // to totalPl.
                            totalPl = DecimalUtil.addThreeScaledHalfUp(totalPl, posBean.plAmount,
                                    DecimalUtil.multiplyScaledHalfUp(posBean.amount, posBean.number, 2), 2);
                            if (TextUtils.equals(posBean.contract, contract)) {
                                contractAmount = DecimalUtil.addScaledHalfUp(contractAmount, posBean.plAmount, 2);
                                contract_hold_count += 1;
                            }
                        }

                        // This uses the same contract test as the count above, so when the list is
                        // built, contract_hold_count equals its size.
                        if (contractPosList != null && TextUtils.equals(posBean.contract, contract)) {
                            contractPosList.add(posBean);
                        }
                    }
                } else{
                    // A null or empty response leaves every sum at "0" and the count at 0, and the
                    // view gets a null contract list.
                    contractPosList = null;
                }
                view.showPositions(bean, contractPosList,
                        DecimalUtil.trimTrailingZeros(totalAmount),
                        DecimalUtil.trimTrailingZeros(totalPl),
                        contract_hold_count, DecimalUtil.trimTrailingZeros(contractAmount));
            }
        });
    }

    @Override
    public void loadMarkets(final List<PosBean> positions, final ArrayMap<String, String> coupons) {
        subscribe(HttpManager.getApi().getMarketAll(), new HttpSubscriber<List<MarketBean>>() {
            @Override
            public void onNext(List<MarketBean> bean) {
                super.onNext(bean);
                if (bean != null && bean.size() > 0) {
                    // In audit mode, products flagged hidden are removed through the iterator,
                    // since removing inside a for-each would throw
                    // ConcurrentModificationException. Each remaining item is renamed: GSXAG gets
                    // one fixed name and every other code gets another.
                    if (App.getInstance().auditMode) {
                        Iterator<MarketBean> it = bean.iterator();
                        while (it.hasNext()) {
                            MarketBean item = it.next();
                            if (App.getInstance().isHiddenProduct(item.code)) {
                                it.remove();
                            } else {
                                if (TextUtils.equals("GSXAG", item.code)) {
                                    item.name = "泰山玉";
                                } else {
                                    item.name = "泰山女儿茶";
                                }
                            }
                        }
                    }
                    for (MarketBean item : bean) {
                        // Each market gets derived fields: time parsed to millis, cv parsed to a
                        // float defaulting to 0, and an icon resource looked up from the
                        // lowercased code, or 0 in audit mode.
                        item.mTime = DateUtils.parseDateToMillis(item.time, "yyyy-MM-dd HH:mm:ss");
                        item.mCv = DecimalUtil.parseFloatOr(item.cv, 0);
                        item.mIcon = App.getInstance().auditMode ?
                                0 : AppUtils.getIconResId(App.getContext(), item.code.toLowerCase());
                        item.mCoupon = coupons != null && coupons.containsKey(item.code);
                        // mPos is reset before the scan so a market whose position has closed
                        // loses its flag; the scan stops at the first matching contract.
                        item.mPos = false;
                        if (positions != null && positions.size() > 0) {
                            for (PosBean pb : positions) {
                                if (TextUtils.equals(item.code, pb.contract)) {
                                    item.mPos = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // This runs even for a null or empty list, so every successful markets response
                // ends in showProTimeTypes.
                loadProTimeTypes(bean);
            }
        });
    }

    @Override
    public void refreshBalance() {
        // Same normalisation as loadBalance, but reported through showBalanceResult, which also
        // receives null when logged out and when the request fails, so a failure still produces a
        // callback.
        if (!App.getInstance().isLogin()) {
            view.showBalanceResult(null);
            return;
        }
        subscribe(HttpManager.getApi().getAssets(""), new HttpSubscriber<BalanceBean>() {

            @Override
            public void _onNext(BalanceBean bean) {
                super._onNext(bean);
                if (bean != null) {
                    bean.balance = TextUtils.isEmpty(bean.balance) ? "0" : DecimalUtil.trimTrailingZeros(bean.balance);
                    bean.couponNum = TextUtils.isEmpty(bean.couponNum) ? "0" : DecimalUtil.trimTrailingZeros(bean.couponNum);
                    bean.totalScore = TextUtils.isEmpty(bean.totalScore) ? "0" : DecimalUtil.trimTrailingZeros(bean.totalScore);
                }
                view.showBalanceResult(bean);
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.showBalanceResult(null);
            }
        });
    }

    @Override
    public void getCoupons() {
        if (!App.getInstance().isLogin()) {
            view.showCoupons(null);
            return;
        }
        subscribe(HttpManager.getApi().getCoupons(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> bean) {
                super._onNext(bean);
                if (bean != null && bean.size() > 0) {
                    // The map works as a set: each non-empty code maps to itself and duplicate
                    // codes collapse to one entry. Callers here only use containsKey.
                    ArrayMap<String, String> coupons = new ArrayMap<>();
                    for (CouponBean item : bean) {
                        if (!TextUtils.isEmpty(item.code)) {
                            coupons.put(item.code, item.code);
                        }
                    }
                    // If every code is empty, the view gets an empty map rather than null.
                    view.showCoupons(coupons);
                } else {
                    view.showCoupons(null);
                }
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.showCoupons(null);
            }
        });
    }

    /**
     * 获取时段状态
     */
    @Override
    public void loadProTimeTypes(final List<MarketBean> markets) {
        subscribe(HttpManager.getApi().getProTimeType(), new HttpSubscriber<List<ProTimeTypeBean>>() {
            @Override
            public void _onNext(List<ProTimeTypeBean> beans) {
                super._onNext(beans);
                // MarketBean objects are updated in place. A market with no matching code keeps
                // its previous period fields, and only matched markets have their rise/fall
                // counters zeroed.
                if (beans != null && beans.size() > 0 && markets != null) {
                    for (MarketBean item : markets) {
                        for (ProTimeTypeBean type : beans) {
                            if (TextUtils.equals(item.code, type.code)) {
                                item.mClose = type.flag;
                                item.mFall = type.fall;
                                item.mRose = type.rose;
                                item.mSt = type.st;
                                item.mOt = type.ot;
                                item.mRoseNum = 0;
                                item.mFallNum = 0;
                                break;
                            }
                        }
                    }
                }
                view.showProTimeTypes(markets);
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                // On error the unchanged list is still shown, so the markets render without fresh
                // period states.
                view.showProTimeTypes(markets);
            }
        });
    }

    /**
     * Mutates and returns marketList itself; marketList and data must be non-null, while coupons,
     * positions and ktipBean may be null. For each market it refreshes the coupon flag, copies
     * quote fields from the first data entry with the same code, recomputes mPos and sets the
     * rise/fall counters. A market with no matching quote keeps its old prices.
     */
    public List<MarketBean> mergeMarketQuotes(final List<MarketBean> marketList,
                                              final List<MarketBean> data,
                                              final ArrayMap<String, String> coupons,
                                              final List<PosBean> positions,
                                              final KTipBean ktipBean) {
        for (MarketBean item : marketList) {
            item.mCoupon = coupons != null && coupons.containsKey(item.code);
            for (MarketBean marketBean : data) {
                if (TextUtils.equals(item.code, marketBean.code)) {
                    item.open = marketBean.open;
                    item.close = marketBean.close;
                    item.low = marketBean.low;
                    item.high = marketBean.high;
                    item.last = marketBean.last;
                    item.cv = marketBean.cv;
                    item.cr = marketBean.cr;
                    item.time = marketBean.time;
                    item.mTime = DateUtils.parseDateToMillis(marketBean.time, "yyyy-MM-dd HH:mm:ss");
                    item.mCv = DecimalUtil.parseFloatOr(marketBean.cv, 0);
                    break;
                }
            }
            item.mPos = false;
            if (positions != null && positions.size() > 0) {
                for (PosBean pb : positions) {
                    if (TextUtils.equals(item.code, pb.contract)) {
                        item.mPos = true;
                        break;
                    }
                }
            }
            // Only the market named by ktipBean can get a nonzero counter. If its rose count
            // exceeds the stored mRose, mRoseNum gets a random int from the socket; otherwise, if
            // fall exceeds mFall, mFallNum does. For example, stored mRose 4 and tip rose 5 set
            // mRoseNum. Rose is checked first, so when both grow only the rise counter is set.
            if (ktipBean != null && TextUtils.equals(item.code, ktipBean.code)) {
                if (ktipBean.rose > item.mRose) {
                    item.mRoseNum = OkWebSocket.get().getRandomInt();
                    item.mFallNum = 0;
                } else if (ktipBean.fall > item.mFall) {
                    item.mRoseNum = 0;
                    item.mFallNum = OkWebSocket.get().getRandomInt();
                } else {
                    item.mRoseNum = 0;
                    item.mFallNum = 0;
                }
                // The stored counts are updated after the comparison, so the next tip is compared
                // against this one.
                item.mRose = ktipBean.rose;
                item.mFall = ktipBean.fall;
            } else {
                // Every other market has both counters cleared on each merge.
                item.mRoseNum = 0;
                item.mFallNum = 0;
            }
        }
        return marketList;
    }
}
