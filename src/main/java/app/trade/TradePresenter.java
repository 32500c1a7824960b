/*
 * Loads trade-screen data over HTTP and reshapes it for TradeView. Most actions first check login
 * and, when logged out, answer at once with null or a sentinel value instead of sending a request.
 * Otherwise they subscribe to an API call through the inherited subscribe helper. The
 * HttpSubscriber callbacks rewrite the beans' numeric strings with DecimalUtil and their
 * timestamps with DateUtils, then call the matching view method. The coupon chain runs
 * getCouponDeposit first and may fall back to getCouponSpecial, so exactly one showCouponDeposit
 * call ends each path.
 */
package app.trade;

import android.text.TextUtils;

import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.capital.BankAccountBean;
import com.gardaro.mall.bean.capital.CouponDepositBean;
import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.pickup.AddressListBean;
import com.gardaro.mall.bean.trade.BalanceBean;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.bean.trade.PosTipBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;
import app.util3.DateUtils;
import app.util3.DecimalUtil;

public class TradePresenter extends BasePresenter<TradeContract.TradeView> implements TradeContract.TradeActions {
    @Override
    public void loadAssets(boolean isCoupon) {
        if (!App.getInstance().isLogin()) {
            view.showAssets(null);
            return;
        }

        // The same getAssets("1") request and normalization are repeated verbatim in loadBalance,
        // so both methods must be changed together.
        subscribe(HttpManager.getApi().getAssets("1"), new HttpSubscriber<BalanceBean>() {
            @Override
            public void _onNext(BalanceBean o) {
                super._onNext(o);

                if (o != null) {
                    // Empty strings become "0" first, so the mBalance check and the additions
                    // below never see an empty value.
                    o.totalAmount = TextUtils.isEmpty(o.totalAmount) ? "0" : DecimalUtil.trimTrailingZeros(o.totalAmount);
                    o.balance = TextUtils.isEmpty(o.balance) ? "0" : DecimalUtil.trimTrailingZeros(o.balance);
                    // mBalance stays empty when the normalized balance is exactly "0", which
                    // includes an empty server value. Otherwise it is the balance divided by "2"
                    // at scale 2, prefixed with "=  " and followed by 元.
                    o.mBalance = TextUtils.equals("0", o.balance) ? "" :
                            "=  " + DecimalUtil.trimTrailingZeros(DecimalUtil.divideScaledDown(o.balance, "2", 2)) + " 元";

                    o.couponNum = TextUtils.isEmpty(o.couponNum) ? "0" : DecimalUtil.trimTrailingZeros(o.couponNum);
                    o.totalScore = TextUtils.isEmpty(o.totalScore) ? "0" : DecimalUtil.trimTrailingZeros(o.totalScore);
                    // With isCoupon, "90" is added to totalAmount at scale 2 and "1" to couponNum
                    // at scale 0, on top of the server figures.
                    if (isCoupon) {
                        o.totalAmount = DecimalUtil.trimTrailingZeros(DecimalUtil.addScaledDown(o.totalAmount, "90", 2));
                        o.couponNum = DecimalUtil.trimTrailingZeros(DecimalUtil.addScaledDown(o.couponNum, "1", 0));
                    }
                }

                // A null body reaches the view as null, the same as the logged-out and error
                // paths.
                view.showAssets(o);
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.showAssets(null);
            }
        });
    }

    // 查询余额
    @Override
    public void loadBalance(boolean isCoupon) {
        if (!App.getInstance().isLogin()) {
            // The second argument is false only here; every successful reply passes true whatever
            // isCoupon is.
            view.showBalance(null, false);
            return;
        }

        // Unlike loadAssets, there is no _onError override, so a failed request produces no
        // showBalance call.
        subscribe(HttpManager.getApi().getAssets("1"), new HttpSubscriber<BalanceBean>() {
            @Override
            public void _onNext(BalanceBean o) {
                super._onNext(o);

                if (o != null) {
                    o.totalAmount = TextUtils.isEmpty(o.totalAmount) ? "0" : DecimalUtil.trimTrailingZeros(o.totalAmount);
                    o.balance = TextUtils.isEmpty(o.balance) ? "0" : DecimalUtil.trimTrailingZeros(o.balance);
                    o.mBalance = TextUtils.equals("0", o.balance) ? "" :
                            "=  " + DecimalUtil.trimTrailingZeros(DecimalUtil.divideScaledDown(o.balance, "2", 2)) + " 元";

                    o.couponNum = TextUtils.isEmpty(o.couponNum) ? "0" : DecimalUtil.trimTrailingZeros(o.couponNum);
                    o.totalScore = TextUtils.isEmpty(o.totalScore) ? "0" : DecimalUtil.trimTrailingZeros(o.totalScore);
                    if (isCoupon) {
                        o.totalAmount = DecimalUtil.trimTrailingZeros(DecimalUtil.addScaledDown(o.totalAmount, "90", 2));
                        o.couponNum = DecimalUtil.trimTrailingZeros(DecimalUtil.addScaledDown(o.couponNum, "1", 0));
                    }
                }

                view.showBalance(o, true);
            }
        });
    }

    // 持仓
    @Override
    public void loadPositions(List<PosTipBean> beans) {
        if (!App.getInstance().isLogin()) {
            view.showPositions(null, "", "");
            return;
        }
        // No _onError override: a failed request sends nothing to showPositions.
        subscribe(HttpManager.getApi().getPos(), new HttpSubscriber<List<PosBean>>() {
            @Override
            public void _onNext(List<PosBean> posBeans) {
                super._onNext(posBeans);

                // Both totals start at "0", so a null or empty list still reports "0" for each.
                String allPl = "0";
                String floatPl = "0";

                if (posBeans != null && posBeans.size() > 0) {
                    for (PosBean posBean : posBeans) {
                        // The ratios are divided by 100 at scale 3 and used as multipliers of
                        // amount.
                        String top = DecimalUtil.divideStripHalfUp(posBean.topRatio, "100", 3);
                        String bottom = DecimalUtil.divideStripHalfUp(posBean.bottomRatio, "100", 3);

                        // mFloatPrice, mProfitPrice and mLossPrice read amount before it is
                        // replaced below. mFloatPrice is plAmount divided by amount at scale 4,
                        // multiplied by 100 at scale 2, with a percent sign appended.
                        posBean.mFloatPrice = DecimalUtil.multiplyScaledDown(DecimalUtil.divideScaledDown(posBean.plAmount, posBean.amount, 4), "100", 2) + "%";
                        posBean.mProfitPrice = DecimalUtil.trimTrailingZeros(DecimalUtil.multiplyScaledDown(posBean.amount, top, 1));
                        posBean.mLossPrice = DecimalUtil.trimTrailingZeros(DecimalUtil.multiplyScaledDown(posBean.amount, bottom, 1));
                        posBean.fee = DecimalUtil.trimTrailingZeros(posBean.fee);
                        // amount is overwritten with amount divided by number at scale 2.
                        // mProfitPoint, mLossPoint and the floatPl term below all read this new
                        // value, so moving this line changes them.
                        posBean.amount = DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(posBean.amount, posBean.number, 2));
                        posBean.mCreateTime = DateUtils.formatMillis(posBean.createTime, "yyyy/MM/dd HH:mm");
                        // createPrice is scaled down using the value decimalPlaces returns for
                        // last, before the float-point subtraction uses it.
                        posBean.createPrice = DecimalUtil.scaleDown(posBean.createPrice, DecimalUtil.decimalPlaces(posBean.last));
                        // mPlAmount is the numeric form of plAmount, with 0 as the fallback
                        // argument; the coupon branch tests its sign.
                        posBean.mPlAmount = DecimalUtil.parseFloatOr(posBean.plAmount, 0);

                        // Each point value is the new amount times the ratio at scale 3, divided
                        // by plRatio at scale 3.
                        posBean.mProfitPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(DecimalUtil.multiplyScaled(posBean.amount, top, 3), posBean.plRatio, 3));
                        posBean.mLossPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(DecimalUtil.multiplyScaled(posBean.amount, bottom, 3), posBean.plRatio, 3));

                        // direction 2 computes last minus createPrice; any other direction
                        // reverses the operands.
                        if (posBean.direction == 2) {
                            posBean.mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(posBean.last, posBean.createPrice, 3));
                        } else {
                            posBean.mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(posBean.createPrice, posBean.last, 3));
                        }

                        // An open close-position dialog showing this order is refilled with the
                        // freshly formatted bean. This happens before mCouponDesc is assigned in
                        // this pass.
                        if (view.getPosDetailDialog() != null && view.getPosDetailDialog().isShowing()) {
                            if (TextUtils.equals(posBean.orderNum, view.getPosDetailDialog().getOrderNum())) {
                                // 更新平仓详情弹窗数据
                                view.getPosDetailDialog().fillPosition(posBean);
                            }
                        }

                        // Coupon positions (couponFlag 1) add plAmount to both totals only when
                        // mPlAmount is above zero. All other positions add plAmount to allPl, and
                        // to floatPl they add plAmount plus amount times number at scale 2.
                        if (posBean.couponFlag == 1) {
                            posBean.mCouponDesc = "券";
                            if (posBean.mPlAmount > 0) {
                                allPl = DecimalUtil.addScaledHalfUp(allPl, posBean.plAmount, 2);
                                floatPl = DecimalUtil.addScaledHalfUp(floatPl, posBean.plAmount, 2);
                            }
                        } else {
                            allPl = DecimalUtil.addScaledHalfUp(allPl, posBean.plAmount, 2);
                            floatPl = DecimalUtil.addThreeScaledHalfUp(floatPl, posBean.plAmount,
                                    DecimalUtil.multiplyScaledHalfUp(posBean.amount, posBean.number, 2), 2);

                        }

                        // A matching tip replaces mCouponDesc only when its couponDesc is
                        // non-empty. The first such tip wins, and a match with an empty
                        // description lets the search continue.
                        if (beans != null && beans.size() > 0) {
                            for (PosTipBean tip: beans) {
                                if (TextUtils.equals(posBean.orderNum, tip.orderNo)) {
                                    if (!TextUtils.isEmpty(tip.couponDesc)) {
                                        posBean.mCouponDesc = tip.couponDesc;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // The running totals keep scale 2 while accumulating and pass through
                // trimTrailingZeros only here.
                view.showPositions(posBeans, DecimalUtil.trimTrailingZeros(allPl), DecimalUtil.trimTrailingZeros(floatPl));
            }
        });
    }

    // 持仓提示
    @Override
    public void getPosTip(String orderNo) {
        if (!App.getInstance().isLogin()) {
            // Flag 0 means no request was sent. Both outcomes below report 2, with a null list on
            // error.
            view.showPosTips(0, null);
            return;
        }
        subscribe(HttpManager.getApi().getPosTip(orderNo), new HttpSubscriber<List<PosTipBean>>() {
            @Override
            public void _onNext(List<PosTipBean> posTipBeans) {
                super._onNext(posTipBeans);

                view.showPosTips(2, posTipBeans);
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);

                view.showPosTips(2, null);
            }
        });
    }

    // 交易记录
    @Override
    public void loadPositionHistory(int page, String orderType) {
        if (!App.getInstance().isLogin()) {
            // A logged-out call reports page 1 with a null list, whatever page was requested.
            view.showPositionHistory(1, null);
            return;
        }
        // Each request asks for 10 records of the given page and orderType.
        subscribe(HttpManager.getApi().getPosHistory(page, 10, orderType), new HttpSubscriber<List<RecordHistoryBean>>() {
            @Override
            public void _onNext(List<RecordHistoryBean> recordHistoryBeans) {
                super._onNext(recordHistoryBeans);

                if (recordHistoryBeans != null && recordHistoryBeans.size() > 0) {

                    for (RecordHistoryBean bean: recordHistoryBeans) {
                        bean.fee = DecimalUtil.trimTrailingZeros(bean.fee);
                        bean.createPrice = DecimalUtil.trimTrailingZeros(bean.createPrice);
                        bean.closePrice = DecimalUtil.trimTrailingZeros(bean.closePrice);
                        bean.plAmount = DecimalUtil.trimTrailingZeros(bean.plAmount);
                        // amount becomes amount divided by number at scale 0.
                        bean.amount = DecimalUtil.divideStripHalfUp(bean.amount, bean.number, 0);
                        bean.mCreateTime = DateUtils.formatMillis(bean.createTime, "yyyy/MM/dd HH:mm");
                        bean.mCloseTime = DateUtils.formatMillis(bean.closeTime, "yyyy/MM/dd HH:mm");

                        // The close time is also split into a month/day string and a time-of-day
                        // string.
                        bean.mCloseTimeMD = DateUtils.formatMillis(bean.closeTime, "MM/dd");
                        bean.mCloseTimeHM = DateUtils.formatMillis(bean.closeTime, "HH:mm:ss");

                        bean.mOrderType = bean.getOrderType(bean.orderType);

                        // This follows the same direction rule as positions but uses closePrice,
                        // which has already been passed through trimTrailingZeros above.
                        if (bean.direction == 2) {
                            bean.mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(bean.closePrice, bean.createPrice, 3));
                        } else {
                            bean.mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(bean.createPrice, bean.closePrice, 3));
                        }
                    }
                }

                // The requested page is echoed back with the list as received, which may be null
                // or empty.
                view.showPositionHistory(page, recordHistoryBeans);
            }
        });
    }

    // 标记指定订单
    public boolean markOrderFlag(String orderNo, List<RecordHistoryBean> list) {
        if (list != null && list.size() > 0) {
            for (RecordHistoryBean bean: list) {
                if (TextUtils.equals(bean.orderNum, orderNo)) {
                    bean.orderFlag = 1;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void loadWithdrawCard() {
        // There is no login check, and getWithdrawCard is called with an empty string. _onStart
        // shows loading and both outcomes hide it.
        subscribe(HttpManager.getApi().getWithdrawCard(""), new HttpSubscriber<BankAccountBean>() {
            @Override
            public void _onNext(BankAccountBean o) {
                super._onNext(o);

                view.hideLoading();

                // Status is 1 when the reply body is null and -1 otherwise.
                view.showWithdrawStatus(o == null ? 1 : -1);
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);

                view.hideLoading();
                // Errors surface only as a toast; showWithdrawStatus is not called.
                view.showToast(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();

                view.showLoading();
            }
        });
    }

    // 获取代金券存款
    @Override
    public void getCouponDeposit() {
        if (!App.getInstance().isLogin()) {
            view.showCouponDeposit(-1);
            return;
        }
        subscribe(HttpManager.getApi().getCouponDeposit(), new HttpSubscriber<CouponDepositBean>() {
            @Override
            public void _onNext(CouponDepositBean o) {
                super._onNext(o);

                // A charge of 0 answers 1 directly. A null body, any other charge, or an error
                // falls through to getCouponSpecial, which makes the final showCouponDeposit call.
                if (o != null && o.charge == 0) {
                    view.showCouponDeposit(1);
                } else {
                    getCouponSpecial();
                }
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);

                getCouponSpecial();
            }
        });
    }

    // 获取代金券特惠，含卡类型 5、6、7 的券时状态为 2
    @Override
    public void getCouponSpecial() {
        // It does no login check of its own; getCouponDeposit reaches it only after passing its
        // check.
        subscribe(HttpManager.getApi().getCouponSpecial(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> couponBeans) {
                super._onNext(couponBeans);

                if (couponBeans != null && couponBeans.size() > 0) {
                    int state = -1;
                    for (CouponBean bean: couponBeans) {
                        if (bean.cardType == 5 || bean.cardType == 6 || bean.cardType == 7) {
                            state = 2;
                            break;
                        }
                    }
                    view.showCouponDeposit(state);
                } else {
                    view.showCouponDeposit(-1);
                }
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                // A failed request reports -1, the same as an empty list.
                view.showCouponDeposit(-1);
            }
        });
    }

    @Override
    public void getDioShow(String symbol, String type, String openTime) {
        // symbol is captured from the arguments and returned alongside the response string.
        subscribe(HttpManager.getApi().getDioShow(symbol, type, openTime), new HttpSubscriber<String>() {
            @Override
            public void _onNext(String s) {
                super._onNext(s);

                view.hideLoading();

                view.showDioResult(symbol, s);
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);

                view.hideLoading();
                // On error only a toast is shown, and showDioResult is not called.
                view.showToast(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();

                view.showLoading();
            }
        });
    }


    // 查询地址，回传第一个地址的 id
    @Override
    public void submitOrderWithAddress(String symbol, String units, int number, String price) {
        // Only the address list is requested here; the order arguments pass unchanged to
        // showOrderSubmitted.
        subscribe(HttpManager.getApi().getAddress(), new HttpSubscriber<List<AddressListBean>>() {
            @Override
            public void _onNext(List<AddressListBean> bean) {
                super._onNext(bean);

                view.hideLoading();

                if (bean != null && bean.size() > 0) {
                    view.showOrderSubmitted(symbol, units, number, price, bean.get(0).id);
                } else {
                    // With no addresses, the order still goes to the view, with an empty address
                    // id.
                    view.showOrderSubmitted(symbol, units, number, price, "");
                }
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                // A failed address query shows a toast, and showOrderSubmitted is not called.
                view.showToast(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }
}
