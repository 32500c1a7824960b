/*
 * Pairs the requests a presenter can start (MineActions) with the view callbacks that receive
 * their results (MineView). Each load or get action has one matching show method, and MineView
 * builds on BaseView.
 */
package app.mine;

import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.bean.me.CouponConfigBean;
import com.gardaro.mall.bean.other.TotalInfoBean;
import com.gardaro.mall.bean.other.VipValueBean;

import java.util.List;

import app.base.BaseView;

public class MineContract {
    public interface MineActions {
        void loadSplashBanner();
        void loadBanners();
        void getCouponConfig();
        void getTotalInfo();
        void getVipValue();
    }

    public interface MineView extends BaseView {
        void showSplashBanner(BannerBean banner);
        void showBanners(List<BannerBean> banners);
        void showCouponConfig(CouponConfigBean bean);
        void showTotalInfo(TotalInfoBean bean);
        void showVipValue(VipValueBean bean);
    }
}
