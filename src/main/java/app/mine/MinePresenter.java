/*
 * Drives the mine screen. Each MineActions method either answers the view at once with null, based
 * on the audit-mode and login flags read from the App singleton, or subscribes to one HttpManager
 * request and passes the result to the inherited view field. Money strings and VIP values are
 * rewritten in place on the response bean before the view receives it, so view code sees converted
 * values rather than raw server values. The methods are independent and need no call order.
 */
package app.mine;

import android.text.TextUtils;

import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.bean.me.CouponConfigBean;
import com.gardaro.mall.bean.other.TotalInfoBean;
import com.gardaro.mall.bean.other.VipValueBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

import app.base.BasePresenter;
import app.image2.AppConstants;
import app.util3.DecimalUtil;

/**
 * Relies on BasePresenter for the view field used in every callback and for subscribe(), which
 * pairs each request with its HttpSubscriber.
 */
public class MinePresenter extends BasePresenter<MineContract.MineView> implements MineContract.MineActions {

    /**
     * Fixed entries shown to tourists instead of the server banners.
     */
    private List<BannerBean> createDefaultBanners() {
        // A new list is built on each call, so the view can keep or change it without affecting
        // later calls.
        List<BannerBean> beans = new ArrayList<>();
        BannerBean b1 = new BannerBean();
        b1.activityName = "了解玉石";
        b1.activityImageUrl = "https://static.shop.example/pass/me_tab1.jpg";
        b1.activityHtml5Url = "http://www.shop.example/banner/banner1";

        BannerBean b2 = new BannerBean();
        b2.activityName = "女儿茶";
        b2.activityImageUrl = "https://static.shop.example/pass/me_tab2.jpg";
        b2.activityHtml5Url = "http://www.shop.example/banner/banner2";

        BannerBean b3 = new BannerBean();
        b3.activityName = "我的券包";
        b3.activityImageUrl = "https://static.shop.example/pass/me_tab3.jpg";
        // This entry and the next open routes through the app's own scheme with login=true instead
        // of a web page.
        b3.activityHtml5Url = "mallTrend://mall/mall/couponMain?login=true";

        BannerBean b5 = new BannerBean();
        b5.activityName = "提货单";
        b5.activityImageUrl = "https://static.shop.example/pass/me_tab5.jpg";
        b5.activityHtml5Url = "mallTrend://mall/mall/pickUpOrder?login=true";

        BannerBean b4 = new BannerBean();
        b4.activityName = "隐私政策";
        b4.activityImageUrl = "https://static.shop.example/pass/me_tab4.jpg";
        // The last two entries take their targets from AppConstants and set isNeedHead to 1, which
        // no other entry does.
        b4.activityHtml5Url = AppConstants.PRIVACY_POLICY_URL;
        b4.isNeedHead = 1;

        BannerBean b7 = new BannerBean();
        b7.activityName = "用户协议";
        b7.activityImageUrl = "https://static.shop.example/pass/me_tab7.jpg";
        b7.activityHtml5Url = AppConstants.USER_AGREEMENT_URL;
        b7.isNeedHead = 1;
        // Entries are added in the order b1, b2, b3, b5, b4, b7, and that is the order the view
        // receives, not the numbering in the variable names.
        beans.add(b1);
        beans.add(b2);
        beans.add(b3);
        beans.add(b5);
        beans.add(b4);
        beans.add(b7);
        return beans;
    }

    @Override
    public void loadSplashBanner() {
        // Only the first entry of the returned list is used. Null is passed when the list is null
        // or empty, so the view must handle the no-splash case.
        subscribe(HttpManager.getApi().getBanner(6), new HttpSubscriber<List<BannerBean>>() {
            @Override
            public void _onNext(List<BannerBean> bannerBeans) {
                super._onNext(bannerBeans);
                view.showSplashBanner(bannerBeans != null && bannerBeans.size() > 0? bannerBeans.get(0) : null);
            }
        });
    }

    @Override
    public void loadBanners() {
        // The request is made even in audit mode; only the display of its result is replaced by
        // the fixed list.
        subscribe(HttpManager.getApi().getBanner(5), new HttpSubscriber<List<BannerBean>>() {
            @Override
            public void _onNext(List<BannerBean> bannerBeans) {
                super._onNext(bannerBeans);
                // auditMode is read when the response arrives, not when the request starts.
                if(App.getInstance().auditMode){
                    view.showBanners(createDefaultBanners());
                }else{
                    view.showBanners(bannerBeans);
                }

            }
        });
    }

    @Override
    public void getCouponConfig() {
        // With audit mode on or no user logged in, no request is made and the view gets null at
        // once. The error path below passes the same null, so one null case in the view covers all
        // three.
        if(App.getInstance().auditMode || !App.getInstance().isLogin()) {
            view.showCouponConfig(null);
            return;
        }
        subscribe(HttpManager.getApi().getCouponConfig(), new HttpSubscriber<CouponConfigBean>() {
            @Override
            public void _onNext(CouponConfigBean bean) {
                super._onNext(bean);
                if(bean != null) {
                    // Both amounts are replaced in place: each goes through DecimalUtil with
                    // AppConstants.AMOUNT_DIVISOR and 2 as the last argument, then has its
                    // trailing zeros trimmed.
                    bean.amount = DecimalUtil.trimTrailingZeros(DecimalUtil.divideScaledDown(
                            bean.amount, AppConstants.AMOUNT_DIVISOR, 2
                    ));
                    bean.remainAmount = DecimalUtil.trimTrailingZeros(DecimalUtil.divideScaledDown(
                            bean.remainAmount, AppConstants.AMOUNT_DIVISOR, 2
                    ));
                }
                view.showCouponConfig(bean);
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.showCouponConfig(null);
            }
        });
    }

    @Override
    public void getTotalInfo() {
        // Only login is checked here; unlike getCouponConfig, audit mode does not block this
        // request.
        if(!App.getInstance().isLogin()) {
            view.showTotalInfo(null);
            return;
        }
        subscribe(HttpManager.getApi().getTotalInfo(), new HttpSubscriber<TotalInfoBean>() {
            @Override
            public void _onNext(TotalInfoBean bean) {
                super._onNext(bean);
                if(bean != null) {
                    // A null or empty amount becomes the literal "0" without reaching DecimalUtil.
                    // Otherwise it is divided through divideStripHalfUp with AMOUNT_DIVISOR and 2,
                    // then its trailing zeros are trimmed.
                    bean.chargeAmount = TextUtils.isEmpty(bean.chargeAmount)? "0"
                    : DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(
                            bean.chargeAmount, AppConstants.AMOUNT_DIVISOR, 2
                    ));
                    bean.tradeAmount = TextUtils.isEmpty(bean.tradeAmount)? "0"
                    : DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(
                            bean.tradeAmount, AppConstants.AMOUNT_DIVISOR, 2
                    ));
                }
                view.showTotalInfo(bean);
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.showTotalInfo(null);
            }
        });
    }

    @Override
    public void getVipValue() {
        // When no user is logged in, no request is made and the view gets null.
        if(!App.getInstance().isLogin()) {
            view.showVipValue(null);
            return;
        }
        // No error handler is overridden here, so a failed request is handled only inside
        // HttpSubscriber and this method makes no showVipValue call for it.
        subscribe(HttpManager.getApi().getVipValue(), new HttpSubscriber<VipValueBean>() {
            @Override
            public void _onNext(VipValueBean bean) {
                super._onNext(bean);

                // A null body ends here with null, so the scaling below never sees a null bean.
                if(bean == null) {
                    view.showVipValue(null);
                    return;
                }

                // Scale both values down by the same power of ten, chosen by the size of the difference
                if(bean.difference >= 1000 && bean.difference < 10000){
                    // A difference in [1000, 10000) is divided by 10, and each higher band up to
                    // 100000000 uses the next power of ten, so the scaled difference falls from
                    // 100 to below 1000. Example: difference 25000 and experience 13000 fall in
                    // the second band and become 250 and 130.
                    bean.mDifference = bean.difference / 10;
                    // In every scaled band, zero or negative experience is stored as 0 instead of
                    // being divided.
                    if(bean.experience > 0){
                        bean.mExperience = bean.experience / 10;
                    }else{
                        bean.mExperience = 0;
                    }
                }else if(bean.difference >= 10000 && bean.difference < 100000){
                    bean.mDifference = bean.difference / 100;
                    if(bean.experience > 0){
                        bean.mExperience = bean.experience / 100;
                    }else{
                        bean.mExperience = 0;
                    }
                }else if(bean.difference >= 100000 && bean.difference < 1000000){
                    bean.mDifference = bean.difference / 1000;
                    if(bean.experience > 0){
                        bean.mExperience = bean.experience / 1000;
                    }else{
                        bean.mExperience = 0;
                    }
                }else if(bean.difference >= 1000000 && bean.difference < 10000000){
                    bean.mDifference = bean.difference / 10000;
                    if(bean.experience > 0){
                        bean.mExperience = bean.experience / 10000;
                    }else{
                        bean.mExperience = 0;
                    }
                }else if(bean.difference >= 10000000 && bean.difference < 100000000){
                    bean.mDifference = bean.difference / 100000;
                    if(bean.experience > 0){
                        bean.mExperience = bean.experience / 100000;
                    }else{
                        bean.mExperience = 0;
                    }
                }else{
                    // A difference below 1000, at or above 100000000, or negative is copied
                    // unscaled, and experience is copied as is, negative values included.
                    bean.mDifference = bean.difference;
                    bean.mExperience = bean.experience;
                }

                // Caps the scaled experience at the scaled difference. Example: difference 2000
                // and experience 5000 scale to 200 and 500, and the cap leaves both at 200.
                if(bean.mExperience > bean.mDifference){
                    bean.mExperience = bean.mDifference;
                }


                view.showVipValue(bean);
            }

        });
    }
}
