/*
 * Sends each request through HttpManager.getApi() and subscribe, with an anonymous HttpSubscriber
 * that forwards the reply to the view held by BasePresenter. Each callback calls its super method
 * first, then shapes the data before it reaches the view. Price replies are unwrapped to their
 * list, and purchase entries gain a trimmed amount, relative time and tip text. Coupon lists are
 * reduced to one result with a status code. Only getDepositBank and deposit touch the loading
 * indicator, showing it in _onStart.
 */
package capital;

import android.text.TextUtils;

import com.gardaro.mall.bean.capital.BankAccountBean;
import com.gardaro.mall.bean.capital.ChannelBean;
import com.gardaro.mall.bean.capital.DepositBean;
import com.gardaro.mall.bean.capital.PriceBaseBean;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;

import capital.CapitalContract.CapitalPresenter;
import capital.CapitalContract.CapitalView;

import app.util3.DateUtils;
import app.util3.DecimalUtil;
import app.util3.PreferenceUtil;

public class CapitalPresenterImpl extends BasePresenter<CapitalView> implements CapitalPresenter {
    @Override
    public void loadPriceList() {
        subscribe(HttpManager.getApi().getDepositChannel(), new HttpSubscriber<PriceBaseBean>() {
            @Override
            public void _onNext(PriceBaseBean response) {
                super._onNext(response);
                // A null response reaches the view as a null list rather than being dropped, so
                // showPriceList has to accept null.
                view.showPriceList(response != null ? response.scChargeList : null);
            }
        });
    }

    @Override
    public void loadChannels() {
        subscribe(HttpManager.getApi().getChannel(1), new HttpSubscriber<List<ChannelBean>>() {
            @Override
            public void _onNext(final List<ChannelBean> list) {
                super._onNext(list);
                // The list is handed over unchanged, so the view also receives null or empty
                // lists.
                view.showChannels(list);
            }
        });
    }

    @Override
    public void getDepositBank(String rechargeId) {
        subscribe(HttpManager.getApi().getDepositBank(rechargeId), new HttpSubscriber<BankAccountBean>() {
            @Override
            public void _onNext(BankAccountBean response) {
                super._onNext(response);
                // Loading is hidden on both success and error, so the indicator shown in _onStart
                // is cleared on either outcome.
                view.hideLoading();
                view.showDepositBank(response);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showError(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void getProfitAuto() {
        subscribe(HttpManager.getApi().getGoodDeposit(), new HttpSubscriber<List<AutoBean>>() {
            @Override
            public void _onNext(List<AutoBean> list) {
                super._onNext(list);
                // A null or empty list skips the loop, but the view still receives it as is.
                if (list != null && list.size() > 0) {
                    for (AutoBean autoBean : list) {
                        // The amount is trimmed first because mTip below embeds it, so the tip
                        // shows the same trimmed figure.
                        autoBean.amount = DecimalUtil.trimTrailingZeros(autoBean.amount);
                        // The gap between the bean's own currentTime and createTime is turned into
                        // relative-time text.
                        autoBean.mTime = DateUtils.formatTimeAgo(autoBean.currentTime - autoBean.createTime);
                        autoBean.mTip = "成功购买了" + autoBean.amount + "克原石";
                    }
                }
                view.showProfitAuto(list);
            }
        });
    }

    @Override
    public void deposit(String totalFee, int rechargeType, String userName, String userAddress, String exteriorId, String exteriorChannelId, String exteriorPhoneNo, String exteriorAccount, final String remark) {
        // Both stored device identifiers, read from preferences under user_key_oaid and
        // user_key_imei, follow remark, so the argument order must match getDeposit's parameters.
        subscribe(HttpManager.getApi().getDeposit(totalFee, rechargeType, userName, userAddress, exteriorId, exteriorChannelId, exteriorPhoneNo, exteriorAccount, remark, PreferenceUtil.getString("user_key_oaid"), PreferenceUtil.getString("user_key_imei")), new HttpSubscriber<DepositBean>() {
            @Override
            public void _onNext(DepositBean response) {
                super._onNext(response);

                view.showDepositResult(response);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showError(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    /**
     * 加载券
     */
    @Override
    public void loadCoupons(final String cardId) {
        subscribe(HttpManager.getApi().getCouponSpecial(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> list) {
                super._onNext(list);
                // code ends as 0 when no coupon qualifies. It ends as 1 when a card type 5, 6 or 7
                // coupon is picked without an id match. It ends as 2 when the coupon whose id
                // equals cardId is found.
                int code = 0;
                // id is a local copy so the fallback below can clear it without touching cardId;
                // an empty id later marks the pick as a type match.
                String id = cardId;
                String rate = "";
                String amount = "";
                if (list != null && list.size() > 0) {
                    CouponBean couponSpecial = null;
//寻找相应的优惠券
                    for (CouponBean bean : list) {
                        // With a cardId only an exact id match counts; without one, the first
                        // coupon of card type 5, 6 or 7 is taken and the loop breaks.
                        if (!TextUtils.isEmpty(id)) {
                            if (!TextUtils.equals(id, bean.id)) {
                                continue;
                            }
                        } else {
                            if (bean.cardType != 5 && bean.cardType != 6 && bean.cardType != 7) {
                                continue;
                            }
                        }

                        couponSpecial = bean;
                        break;

                    }
//寻找失败，则按类型查找
                    if (TextUtils.isEmpty(id) == false && couponSpecial == null) {
                        for (CouponBean bean : list) {
                            if (bean.cardType == 5 || bean.cardType == 6 || bean.cardType == 7) {
                                couponSpecial = bean;
                                id = "";
                                break;
                            }
                        }
                    }
//寻找成功，则显示
                    if (couponSpecial != null) {
                        couponSpecial.setCouponSpecial(false);

                        if (TextUtils.isEmpty(id) == false) {
                            code = 2;
                            if (TextUtils.isEmpty(couponSpecial.rate) == false) {
                                // A non-empty rate is passed to DecimalUtil.divideScaledDown with
                                // "100" and scale 2 and reaches the view as couponFee; an empty
                                // rate stays blank.
                                rate = DecimalUtil.divideScaledDown(couponSpecial.rate, "100", 2);
                            }
                            if (TextUtils.isEmpty(couponSpecial.remark)) {
                                // A blank remark falls back to "200", which the view receives as
                                // couponCondFee.
                                amount = "200";
                            } else {
                                amount = couponSpecial.remark;
                            }

                            // The rule name puts a fixed label before mMaxName, and the matched
                            // coupon's own id is returned as the card id.
                            view.showCouponResult(code, "使用" + couponSpecial.mMaxName,
                                    couponSpecial.id, rate, amount);
                            return;
                        }
                        // A type match reports code 1 with every string blank, so no rate or
                        // amount goes with it.
                        code = 1;
                        view.showCouponResult(code, "", "", "", "");
                        return;
                    }
                } else {
                    code = 0;
                    view.showCouponResult(code, "", "", "", "");
                    return;
                }

                // This is reached only when the list is non-empty but nothing matched. Code, rate
                // and amount still hold their initial 0 and blanks here.
                view.showCouponResult(code, "", "", rate, amount);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                // A failed request reports the same no-coupon result as an empty list.
                view.showCouponResult(0, "", "", "", "");
            }
        });
    }
}
