/*
 * Fires in-app links from the H5 page, home banners, push messages and the trade tab's embedded
 * web view, and checks which screen each one starts and with what extras. Each test launches the
 * app through the WebTestBase helpers and triggers a link. It then reads the next started activity
 * that Robolectric's activity shadow recorded. Because next both removes that recorded intent and
 * checks its target class, each check depends on every earlier start having been read in order.
 */
package com.gardaro.mall.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardaro.mall.R;
import com.gardaro.mall.ui.capital.add.AddAccountActivity;
import com.gardaro.mall.ui.capital.detail.CapitalDetailActivity;
import com.gardaro.mall.ui.capital.main.CapitalFragment;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.capital.withdraw.WithdrawActivity;
import com.gardaro.mall.ui.home.coupon.CouponActivity;
import com.gardaro.mall.ui.login.LoginNewActivity;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.ui.me.setting.capital.CapitalPwdActivity;
import com.gardaro.mall.ui.me.setting.main.SettingActivity;
import com.gardaro.mall.ui.pickup.order.PickUpOrderActivity;
import com.gardaro.mall.ui.trade.main.TradeFragment;
import com.gardaro.mall.widget.PushMsgView;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

/** LinkRouter's routes from H5 links, banners and pushes; the embedded pages' scheme client. */
public class LinkRouteTest extends WebTestBase {

    /**
     * Reading the intent removes it from the shadow's queue, so the next call sees the following
     * start. When nothing was started the intent is null and the call fails with a
     * NullPointerException rather than an assertion.
     */
    private static Intent next(android.app.Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pageLinksOpenTheirScreensAndCloseThePage() throws Exception {
        MainActivity main = launchToMain();
        WebActivity page = openActivityPage(main);
        String app = "mallTrend://mall/mall/";
        // Each row pairs a route name, appended to the scheme prefix, with the activity it must
        // open. The loop also requires link to report the URL as handled.
        Object[][] routes = {{"couponMain", CouponActivity.class}, {"deposit", DepositActivity.class},
                {"withdraw", WithdrawActivity.class}, {"capitalDetail", CapitalDetailActivity.class},
                {"settingMain", SettingActivity.class}, {"pickUpOrder", PickUpOrderActivity.class}};
        for (Object[] route : routes) {
            assertTrue(link(page, app + route[0]));
            next(page, (Class<?>) route[1]);
        }
        // Once a route has been followed, the H5 page is finishing, so a routed link closes the
        // page that fired it.
        assertTrue(page.isFinishing());
        link(page, app + "addAccount");
        // The -1 default makes a missing extra fail. A bare addAccount passes type 1, type=2
        // carries through as 2, and capitalPwd passes 0.
        assertEquals(1, next(page, AddAccountActivity.class).getIntExtra("type", -1));
        link(page, app + "addAccount?type=2");
        assertEquals(2, next(page, AddAccountActivity.class).getIntExtra("type", -1));
        link(page, app + "capitalPwd");
        assertEquals(0, next(page, CapitalPwdActivity.class).getIntExtra("type", -1));
        // openUrl is URI-encoded so its colon and slashes stay inside one query value. The route
        // decodes it into the url extra, passes title through unchanged, and sets showTitle to
        // false; the true default means an absent extra would fail.
        link(page, app + "openWeb?openUrl=" + android.net.Uri.encode("http://127.0.0.1/h5/a.html") + "&title=A");
        Intent web = next(page, WebActivity.class);
        assertEquals("http://127.0.0.1/h5/a.html", web.getStringExtra("url"));
        assertEquals("A", web.getStringExtra("title"));
        assertFalse(web.getBooleanExtra("showTitle", true));
        // openWeb with no openUrl starts nothing at all.
        link(page, app + "openWeb");
        assertNull(shadowOf(page).getNextStartedActivity());

        // main from a page starts the (single-task) main screen, which switches to the tab.
        link(page, app + "main?page=1&code=GSXAG");
        // The started intent is handed to the running MainActivity's onNewIntent by hand. page=1
        // must then show the trade tab, and code must select that product in its market list.
        main.onNewIntent(next(page, MainActivity.class));
        idle(300);
        assertFalse(TradeFragment.getInstance().isHidden());
        assertEquals("GSXAG", TradeFragment.getInstance().marketAdapter.selectedCode);
    }

    @Test
    public void homeBannersRouteOrOpenTheirPage() throws Exception {
        MainActivity main = launchLoggedOut();
        // While logged out, this banner leads to login. After loginAsUser the same banner opens
        // coupons, and unlike the H5 page the main screen does not finish.
        tapBanner("新人福利");
        next(main, LoginNewActivity.class);
        loginAsUser();
        tapBanner("新人福利");
        next(main, CouponActivity.class);
        assertFalse(main.isFinishing());
        tapBanner("活动中心");
        // The false default means only an explicit showTitle=true passes, and the banner's name
        // becomes the page title.
        Intent web = next(main, WebActivity.class);
        assertTrue(web.getBooleanExtra("showTitle", false));
        assertEquals("活动中心", web.getStringExtra("title"));
    }

    @Test
    public void pushShowsBannerAndItsButtonRoutes() throws Exception {
        MainActivity main = launchToMain();
        PushMsgView push = main.findViewById(R.id.push_view);
        assertFalse(shown(push));
        // The payload's url routes to main?page=2&smPage=1. Tapping the banner's check button
        // hides the banner, shows CapitalFragment and selects its tab at index 1.
        JPushInterface.deliverMessage(main, "通知", "白银大涨", "{\"url\":\"mallTrend://mall/mall/main?page=2&smPage=1\",\"mType\":0}");
        idle(300);
        assertTrue(shown(push));
        assertEquals("白银大涨", ((TextView) push.findViewById(R.id.push_msg)).getText().toString());
        push.findViewById(R.id.push_check).performClick();
        idle(500);
        assertFalse(shown(push));
        assertFalse(CapitalFragment.getInstance().isHidden());
        assertEquals(1, CapitalFragment.getInstance().tabLayout.getCurrentTabX());

        // A message of mType 1 that has no url never shows the banner.
        JPushInterface.deliverMessage(main, "通知", "系统消息", "{\"mType\":1}");
        idle(300);
        assertFalse(shown(push));
    }

    @Test
    public void embeddedPageSchemeOpensPages() throws Exception {
        MainActivity main = launchLoggedOut();
        main.findViewById(R.id.rb_order).performClick();
        idle(500);
        // The trade tab's nested web view handles the openWeb link itself: it returns true and
        // starts WebActivity with both builderPar and showTitle false. Adding login=true starts
        // login instead, and ixScheme=1 starts nothing.
        WebView embedded = TradeFragment.getInstance().tabModule.nestedWebView;
        String link = "mallTrend://mall/mall/openWeb?openUrl=" + android.net.Uri.encode("http://127.0.0.1/h5/goods.html");
        assertTrue(shadowOf(embedded).getWebViewClient().shouldOverrideUrlLoading(embedded, link));
        Intent web = next(main, WebActivity.class);
        assertEquals("http://127.0.0.1/h5/goods.html", web.getStringExtra("url"));
        assertFalse(web.getBooleanExtra("builderPar", true));
        assertFalse(web.getBooleanExtra("showTitle", true));

        shadowOf(embedded).getWebViewClient().shouldOverrideUrlLoading(embedded, link + "&login=true");
        next(main, LoginNewActivity.class);
        shadowOf(embedded).getWebViewClient().shouldOverrideUrlLoading(embedded, link + "&ixScheme=1");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
