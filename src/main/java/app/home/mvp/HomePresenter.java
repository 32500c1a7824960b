/*
 * Issues the home screen's network requests through HttpManager and passes results to the attached
 * View2. Each request goes through subscribe with an HttpSubscriber whose _onNext or _onError
 * overrides call the superclass first, then update the view or shared App state.
 * checkCouponDeposit and getCouponProfitLos share App.noviceTaskState: the deposit check sets it
 * to 3 on success and 0 on error, and the profit check runs only while it is 0 and sets 4 when it
 * shows a prompt. isNewerVersion and isVersionLower decide whether an update response names a
 * version above the installed one.
 */
package app.home.mvp;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.base.UpdateAppBean;
import com.gardaro.mall.bean.capital.CouponDepositBean;
import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.bean.trade.CouponTipBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;

import app.image2.AppConstants;
import app.login.LoginKey;
import app.util3.CryptoUtils;
import app.util3.DecimalUtil;
import app.util3.PreferenceUtil;

public class HomePresenter extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {


    /**
     * The dot-separated parts are compared as numbers in turn, and a missing part counts as 0, so
     * "1.10" is higher than "1.9". A version with no dot gives index -1, and substring then throws.
     */
    public static boolean isVersionLower(String installVersion, String newestVersion) {
        int integerIndex1;
        int integerIndex2;
        String main1, below1, main2, below2;
        try {
            //versionName 0.0.1 版本比较
            integerIndex1 = installVersion.indexOf(".");
            integerIndex2 = newestVersion.indexOf(".");
            main1 = installVersion.substring(0, integerIndex1);
            below1 = installVersion.substring(integerIndex1).replace(".", "");
            main2 = newestVersion.substring(0, integerIndex2);
            below2 = newestVersion.substring(integerIndex2).replace(".", "");
            String[] parts1 = installVersion.split("\\.");
            String[] parts2 = newestVersion.split("\\.");
            // Example: "1.2" against "1.2.1" gives parts [1,2] and [1,2,1]; the first two match,
            // the third compares 0 with 1, so the result is true. Equal versions such as "1.2" and
            // "1.2.0" fall through to false.
            for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
                long part1 = i < parts1.length ? Long.parseLong(parts1[i]) : 0;
                long part2 = i < parts2.length ? Long.parseLong(parts2[i]) : 0;
                if (part1 != part2) {
                    return part1 < part2;
                }
            }
            return false;
        } catch (Exception e) {
            // versions that cannot be parsed count as lower
            return true;
        }
    }

    @Override
    public void checkUpdate() {
        // The response goes to showUpdate unfiltered, even when null or not newer; the version
        // checks live in isNewerVersion.
        subscribe(HttpManager.getApi().update(0), new HttpSubscriber<UpdateAppBean>() {
            @Override
            public void _onNext(UpdateAppBean obj) {
                super._onNext(obj);
                view.showUpdate(obj);
            }
        });
    }


    @Override
    public void checkCouponDeposit(String couponNum) {
        subscribe(HttpManager.getApi().getCouponDeposit(), new HttpSubscriber<CouponDepositBean>() {
            @Override
            public void _onNext(CouponDepositBean obj) {
                super._onNext(obj);
                // The state becomes 3 and is persisted on every successful response whatever
                // charge is, so getCouponProfitLos, which needs state 0, no longer fetches.
                App.getInstance().noviceTaskState = 3;
                PreferenceUtil.putInt("novice_kye_reissue", 3);
                // Only a charge of exactly 0 shows the novice coupon, and the amount shown is the
                // couponNum passed in, not a value from the response.
                if (obj != null && obj.charge == 0) {
                    view.showNoviceCoupon(couponNum);
                }
            }

            @Override
            public void _onError(String strErrMsg, int errCode) {
                super._onError(strErrMsg, errCode);
                // Resetting to 0 after a failure lets getCouponProfitLos run again.
                App.getInstance().noviceTaskState = 0;
            }
        });
    }

    @Override
    public void activateUser() {
        String oaid = PreferenceUtil.getString("user_key_oaid");
        String imei = PreferenceUtil.getString("user_key_imei");
        // No request is made only when both identifiers are empty; if just one is present, both
        // are sent as read.
        if (TextUtils.isEmpty(oaid) && TextUtils.isEmpty(imei))
            return;
        subscribe(HttpManager.getApi().getUserActivate(oaid, imei), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull obj) {
                super._onNext(obj);
            }
        });
    }

    @Override
    public void getCouponProfitLos() {
        // All three gates must hold: the tip is not skipped, a user is logged in, and the novice
        // state is still 0; otherwise nothing is requested.
        if (!App.getInstance().skipCouponTip && App.getInstance().isLogin() && App.getInstance().noviceTaskState == 0) {
            subscribe(HttpManager.getApi().getCouponProfitLos(), new HttpSubscriber<CouponTipBean>() {
                @Override
                public void _onNext(CouponTipBean obj) {
                    super._onNext(obj);
                    if (obj == null) {
                        return;
                    }
                    if (obj.couponFlag == 1 && !TextUtils.isEmpty(obj.couponProfit)) {
                        // A positive profit is shown as couponProfit divided by
                        // AppConstants.COUPON_DIVISOR at two decimal places; both prompt branches
                        // set state 4, which stops further fetches while that state stands.
                        if (DecimalUtil.isGreater(obj.couponProfit, "0")) {
                            App.getInstance().noviceTaskState = 4;
                            view.showCouponProfit(true, DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(obj.couponProfit, AppConstants.COUPON_DIVISOR, 2)));
                        } else if (obj.coupon == 1) {
                            App.getInstance().noviceTaskState = 4;
                            view.showCouponProfit(false, "");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getDioRed() {
        // The Boolean result and any error are handled only by the superclass calls; nothing
        // reaches the view.
        subscribe(HttpManager.getApi().getDioRed(), new HttpSubscriber<Boolean>() {
            @Override
            public void _onNext(Boolean list) {
                super._onNext(list);
            }

            @Override
            public void _onError(String code, int ishas) {
                super._onError(code, ishas);

            }
        });
    }

    @Override
    public void oneLogin(String jsonKey, String token) {
        // jsonKey is encrypted with LoginKey.PASSWORD_KEY and trimmed before sending, but the view
        // receives the plain jsonKey back.
        String jsonString = CryptoUtils.encrypt(jsonKey, LoginKey.PASSWORD_KEY);
        subscribe(HttpManager.getApi().oneLogin(jsonString.trim(), token), new HttpSubscriber<LoginUserBean>() {
            @Override
            public void _onNext(LoginUserBean obj) {
                super._onNext(obj);
                view.onLoginSuccess(jsonKey, obj);
            }

            @Override
            public void _onError(String code, int ishas) {
                super._onError(code, ishas);
                // Failure also calls onLoginSuccess, with a null bean, so the view must treat null
                // as a failed login; the error text is then toasted.
                view.onLoginSuccess(jsonKey, null);
                view.showToast(code);

            }
        });
    }

    public boolean isNewerVersion(UpdateAppBean bean) {
        // Checks short-circuit left to right: a null bean, an empty installed or offered version,
        // identical version strings, an isUpdate other than 0 or 1, or an empty url each give
        // false before isVersionLower runs. Example: installed "1.9", offered "1.10", isUpdate 0
        // and a url give true.
        return bean != null && !TextUtils.isEmpty(App.getInstance().versionName) && !TextUtils.isEmpty(bean.versionNum) && !TextUtils.equals(bean.versionNum, App.getInstance().versionName) && bean.isUpdate != null && (bean.isUpdate == 1 || bean.isUpdate == 0) && !TextUtils.isEmpty(bean.url) && isVersionLower(App.getInstance().versionName, bean.versionNum);

    }

    @Override
    public void registerUser() {
        String oaid = PreferenceUtil.getString("user_key_oaid");
        String imei = PreferenceUtil.getString("user_key_imei");
        // Same guard as activateUser, but the identifiers go to the register endpoint.
        if (TextUtils.isEmpty(oaid) && TextUtils.isEmpty(imei))
            return;
        subscribe(HttpManager.getApi().getUserRegister(oaid, imei), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull obj) {
                super._onNext(obj);
            }
        });
    }
}
