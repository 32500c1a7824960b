/*
 * Declares the coupon screen's two sides: Presenter methods start network loads, and each load
 * ends by calling exactly one View2 method with the list it built.
 */
package coupon;

import com.gardaro.mall.bean.trade.CouponBean;

import java.util.List;

import app.base.BaseView;

/**
 * 优惠券界面所有方法
 */
public class CouponContract {
    //V层方法
    public interface View2 extends BaseView {
        void showNewUserCoupons(List<CouponBean> list);
        void showSpecialCoupons(List<CouponBean> list);
        /**
         * page is passed back unchanged from the matching load call, so the view knows which page
         * the list belongs to.
         */
        void showNewCouponRecords(int page, List<CouponBean> list);
        void showSpecialRecords(int page, List<CouponBean> list);

        /**
         * Receives the list from the loadActivatedCoupons chain, which may end with a locally
         * built new-user coupon.
         */
        void showNewUserActivatedCoupons(List<CouponBean> list);
        void showActivatedRecords(int page, List<CouponBean> list);
        void showUsedRecords(int page, List<CouponBean> list);
        void showUsedSpecialRecords(int page, List<CouponBean> list);
    }

    //P层方法
    public interface Presenter {
        void loadNewCouponRecords(int page);
        /**
         * The attach methods take a list gathered by an earlier step, may add to that same object,
         * then pass it on or show it.
         */
        void attachNewUserCoupon(List<CouponBean> allCouponList);
        void loadCouponList();
        void loadSpecialCoupons(List<CouponBean> allCouponList);
        void loadSpecialRecords(int page);
        void loadAllCoupons();
        void attachSpecialCoupons(List<CouponBean> allCouponList);
        void attachActivatedCoupons(List<CouponBean> allCouponList);
        void loadActivatedCoupons();
        void attachNewUserActivatedCoupon(List<CouponBean> allCouponList);
        void loadActivatedRecords(int page);
        void loadUsedRecords(int page);
        void loadUsedSpecialRecords(int page);
    }
}
