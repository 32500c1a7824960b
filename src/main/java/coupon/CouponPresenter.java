/*
 * Turns coupon API responses into lists for the coupon view. loadAllCoupons runs a chain of
 * requests, one per callback: coupon list, then special coupons, then activated coupons, then a
 * deposit check that may append a fixed new-user coupon, ending in showNewUserCoupons.
 * loadCouponList stops after special coupons, and loadActivatedCoupons runs activated coupons plus
 * the deposit check. Each stage appends to one shared list object. On error, a stage passes that
 * list on unchanged. The record loaders fetch one page of 10 and give it to the view with its page
 * number.
 */
package coupon;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.capital.CouponDepositBean;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

import app.image2.AppConstants;
import app.util3.DateUtils;
import app.util3.DecimalUtil;
import app.base.BasePresenter;

/**
 * 优惠券界面的P层方法
 */
public class CouponPresenter extends BasePresenter<CouponContract.View2>
        implements CouponContract.Presenter {

    @Override
    public void loadNewCouponRecords(final int page) {
        // The first argument, 1, is the only difference from loadUsedRecords, which passes 2. Both
        // ask for 10 items of the given page.
        subscribe(HttpManager.getApi().getRecordCoupon(1, page, 10), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> list) {
                super._onNext(list);
                // A null or empty list skips the loop and still reaches showNewCouponRecords as it
                // came, null included.
                if (list != null && list.size() > 0) {
                    for (CouponBean bean : list) {
                        // faceValue is recomputed from amount through DecimalUtil with
                        // AppConstants.A and scale 0. This replaces any faceValue already on the
                        // bean.
                        String str1 = DecimalUtil.divideScaledDown(bean.amount, AppConstants.A, 0);
                        bean.faceValue = str1;
                        bean.setNewCoupon(true);
                    }
                }
                view.showNewCouponRecords(page, list);
            }
        });
    }

    @Override
    public void attachNewUserCoupon(final List<CouponBean> allCouponList) {
        // Last stage of the loadAllCoupons chain. When the deposit response has charge 0, a
        // new-user coupon built here is appended after every server coupon.
        subscribe(HttpManager.getApi().getCouponDeposit(), new HttpSubscriber<CouponDepositBean>() {
            @Override
            public void _onNext(CouponDepositBean NewUser) {
                super._onNext(NewUser);
                //新人优惠券
                if (NewUser != null && NewUser.charge == 0) {
                    // Every field of this coupon is set locally, not read from the server: type 2,
                    // face value "90", and a validity text in expireTime. That text is not a date
                    // and is not passed through parseDateToMillis like server coupons are.
                    CouponBean bean = new CouponBean();
                    bean.mType = 2;
                    bean.mMaxName = App.getContext().getString(R.string.coupon_tip7);
                    bean.mCouponTitle = "新人券";
                    bean.mCouponTip = App.getContext().getString(R.string.coupon_tip12);
                    bean.name = String.format(App.getContext().getString(R.string.coupon_tip5),"玉铂");
                    bean.faceValue = "90";
                    bean.expireTime = "有效期：7天";
                    bean.mUse = 1;
                    allCouponList.add(bean);
                }
                // The view receives the same list object the chain has been appending to since
                // loadAllCoupons.
                view.showNewUserCoupons(allCouponList);
            }

            @Override
            public void _onError(String msg, int ret) {
                super._onError(msg, ret);
                // On failure the collected coupons are still shown, just without the new-user
                // coupon.
                view.showNewUserCoupons(allCouponList);
            }
        });
    }

    @Override
    public void loadCouponList() {
            // Reads the same endpoint as loadAllCoupons, but only special coupons are appended
            // before the view is called.
            subscribe(HttpManager.getApi().getCouponList(), new HttpSubscriber<List<CouponBean>>() {
                @Override
                public void _onNext(List<CouponBean> list) {
                    super._onNext(list);
                    if (list != null && list.size() > 0) {
                        for (CouponBean bean : list) {
                            //到期时间
                            long l = DateUtils.parseDateToMillis(bean.expireTime, "yyyy-MM-dd HH:mm:ss");
                            bean.mEndTime = l;
                            bean.setNewCoupon();
                        }
                    }
                    // A null response is replaced by an empty ArrayList because
                    // attachSpecialCoupons calls addAll on the list it receives.
                    attachSpecialCoupons(list == null ? new ArrayList<CouponBean>() : list);
                }

                @Override
                public void _onError(String msg, int ret) {
                    super._onError(msg, ret);
                    // On failure the chain still continues with an empty list, so the view ends up
                    // with special coupons only.
                    attachSpecialCoupons(new ArrayList<CouponBean>());
                }
            });
    }

    @Override
    public void loadActivatedCoupons() {
            // Activated coupons are marked by setCouponActivation and then handed to
            // attachNewUserActivatedCoupon, which shows them.
            subscribe(HttpManager.getApi().getCouponActivation(), new HttpSubscriber<List<CouponBean>>() {
                @Override
                public void _onNext(List<CouponBean> list) {
                    super._onNext(list);
                    if (list != null && list.size() > 0) {
                        for (CouponBean bean : list) {
                            bean.setCouponActivation();
                        }
                    }
                    // A null response becomes an empty ArrayList because the next stage may call
                    // add on it.
                    attachNewUserActivatedCoupon(list == null ? new ArrayList<CouponBean>() : list);
                }
            });
    }

    @Override
    public void loadSpecialCoupons(final List<CouponBean> allCouponList) {
            // Second stage of loadAllCoupons. Special coupons land after the server coupons
            // gathered in the first stage.
            subscribe(HttpManager.getApi().getCouponSpecial(), new HttpSubscriber<List<CouponBean>>() {
                @Override
                public void _onNext(List<CouponBean> list) {
                    super._onNext(list);
                    if (list != null && list.size() > 0) {
                        for (CouponBean bean : list) {
                            // Current special coupons get true here, while the special record
                            // loaders pass false to the same setter.
                            bean.setCouponSpecial(true);
                        }
                        // addAll appends at the end, so entries from earlier stages keep their
                        // places at the front.
                        allCouponList.addAll(list);
                    }
                    // Both success and failure move on to the activated stage, so a failed special
                    // request drops only the special coupons.
                    attachActivatedCoupons(allCouponList);
                }

                @Override
                public void _onError(String msg, int ret) {
                    super._onError(msg, ret);
                    attachActivatedCoupons(allCouponList);
                }
            });
    }

    @Override
    public void loadUsedSpecialRecords(int page) {
        // Differs from loadSpecialRecords only in the first argument, 3 instead of 2. Pages are 10
        // items.
        subscribe(HttpManager.getApi().getRecordSpecial(3, page, 10), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (CouponBean bean : list) {
                        bean.setCouponSpecial(false);
                    }
                }
                view.showUsedSpecialRecords(page, list);
            }
        });
    }

    @Override
    public void attachSpecialCoupons(final List<CouponBean> allCouponList) {
        // Final stage of loadCouponList. The view gets the server coupons followed by any special
        // coupons.
        subscribe(HttpManager.getApi().getCouponSpecial(), new HttpSubscriber<List<CouponBean> >() {
            @Override
            public void _onNext(List<CouponBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (CouponBean bean : list) {
                        // Marks these as special before they are mixed into the list, since the
                        // list holds several kinds of coupon.
                        bean.setCouponSpecial(true);
                    }
                    allCouponList.addAll(list);
                }
                view.showSpecialCoupons(allCouponList);
            }

            @Override
            public void _onError(String msg, int ret) {
                super._onError(msg, ret);
                view.showSpecialCoupons(allCouponList);
            }
        });
    }

    @Override
    public void attachActivatedCoupons(final List<CouponBean> allCouponList) {
        // Third stage of loadAllCoupons. Activated coupons are appended after the server and
        // special coupons.
        subscribe(HttpManager.getApi().getCouponActivation(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (CouponBean bean : list) {
                        bean.setCouponActivation();
                    }
                    allCouponList.addAll(list);
                }
                // Success and failure both continue to the deposit check, which is where this
                // chain reaches the view.
                attachNewUserCoupon(allCouponList);
            }

            @Override
            public void _onError(String msg, int ret) {
                super._onError(msg, ret);
                attachNewUserCoupon(allCouponList);
            }
        });
    }

    @Override
    public void loadUsedRecords(final int page) {
        // Same handling as loadNewCouponRecords: faceValue is rebuilt from amount with scale 0,
        // and setNewCoupon(true) is applied. Only the first request argument, 2, differs.
        subscribe(HttpManager.getApi().getRecordCoupon(2, page, 10), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (CouponBean bean : list) {
                        String str1 = DecimalUtil.divideScaledDown(bean.amount, AppConstants.A, 0);
                        bean.faceValue = str1;
                        bean.setNewCoupon(true);
                    }
                }
                view.showUsedRecords(page, list);
            }
        });
    }



    @Override
    public void attachNewUserActivatedCoupon(final List<CouponBean> allCouponList) {
        // Same deposit check and same fixed coupon as attachNewUserCoupon, but it reports through
        // showNewUserActivatedCoupons. It ends the loadActivatedCoupons chain.
        subscribe(HttpManager.getApi().getCouponDeposit(), new HttpSubscriber<CouponDepositBean>() {
            @Override
            public void _onNext(CouponDepositBean NewUser) {
                super._onNext(NewUser);
                //新人优惠券
                if (NewUser != null && NewUser.charge == 0) {
                    CouponBean bean = new CouponBean();
                    bean.mType = 2;
                    bean.mMaxName = App.getContext().getString(R.string.coupon_tip7);
                    bean.mCouponTitle = "新人券";
                    bean.mCouponTip = App.getContext().getString(R.string.coupon_tip12);
                    bean.name = String.format(App.getContext().getString(R.string.coupon_tip5),"玉铂");
                    bean.faceValue = "90";
                    bean.expireTime = "有效期：7天";
                    bean.mUse = 1;
                    allCouponList.add(bean);
                }
                view.showNewUserActivatedCoupons(allCouponList);
            }

            @Override
            public void _onError(String msg, int ret) {
                super._onError(msg, ret);
                view.showNewUserActivatedCoupons(allCouponList);
            }
        });
    }

    @Override
    public void loadAllCoupons() {
        // Entry point of the longest chain: server coupons, then special, then activated, then the
        // deposit check, then showNewUserCoupons.
        subscribe(HttpManager.getApi()
                .getCouponList(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (CouponBean bean : list) {
                        //到期时间
                        long l = DateUtils.parseDateToMillis(bean.expireTime, "yyyy-MM-dd HH:mm:ss");
                        bean.mEndTime = l;
                        bean.setNewCoupon();
                    }
                }
                // A null response becomes an empty ArrayList because later stages call addAll and
                // add on this list.
                loadSpecialCoupons(list == null ? new ArrayList<CouponBean>() : list);
            }

            @Override
            public void _onError(String msg, int ret) {
                super._onError(msg, ret);
                // On failure the chain still runs with an empty list, so special, activated and
                // new-user coupons can still appear.
                loadSpecialCoupons(new ArrayList<CouponBean>());
            }
        });
    }

    @Override
    public void loadSpecialRecords(int page) {
        // The first argument is 2 here and 3 in loadUsedSpecialRecords. Pages are 10 items.
        subscribe(HttpManager.getApi().getRecordSpecial(2, page, 10), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (CouponBean bean : list) {
                        bean.setCouponSpecial(false);
                    }
                }
                view.showSpecialRecords(page, list);
            }
        });
    }

    @Override
    public void loadActivatedRecords(final int page) {
        // Unlike the other record requests, this one takes no type argument, only the page and a
        // size of 10.
        subscribe(HttpManager.getApi().getRecordActivated(page, 10), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (CouponBean bean : list) {
                        bean.setCouponActivation();
                    }
                }
                view.showActivatedRecords(page, list);
            }
        });
    }

}
