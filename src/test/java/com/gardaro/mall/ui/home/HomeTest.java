/*
 * Checks the home tab under Robolectric against the test server: the centre module's icons,
 * hot-market pager, ticker, banners, ranking, ad, the guessing event, novice coupons, and the
 * lower tabs for mall, news and calendar. The class also holds the small static helpers the coupon
 * tests import, for reading the texts of a view tree, fetching a bound list row, clicking and
 * idling, and turning the next started intent into a class. center and tabs read modules of the
 * HomeFragment singleton, which lives for the whole process, so each test sets the tab it needs
 * instead of trusting the one a previous test left. The @After resets the sign-in phone and the
 * guessing event's time for the next test.
 */
package com.gardaro.mall.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.AppTestBase;
import com.gardaro.mall.R;
import com.gardaro.mall.bean.marke.MarketHotBean;
import com.gardaro.mall.ui.home.main.HomeFragment;
import com.gardaro.mall.ui.home.module.HomeCenterModule;
import com.gardaro.mall.ui.home.module.HomeTabModule;
import com.gardaro.mall.ui.main.MainActivity;

import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.dialog.other.AppHintDialog;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.pickup.main.PickUpActivity;
import com.gardaro.mall.ui.home.coupon.CouponActivity;
import com.gardaro.mall.ui.home.mall.MallDetailActivity;
import com.gardaro.mall.ui.login.LoginNewActivity;
import com.gardaro.mall.ui.news.list.NewsListDetailActivity;
import com.gardaro.mall.ui.trade.main.TradeFragment;
import com.gardaro.mall.widget.downtimer.RushBuyCountDownTimerView;

import android.app.Dialog;
import android.webkit.WebView;

import java.util.Random;

import app.user.IntValue;
import app.user.UserSession;
import bus.EventBusHelper;
import dialog.NewUserDialog;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;

public class HomeTest extends AppTestBase {

    /**
     * Resets both server fields after every test: a leftover carrier phone would sign in at the
     * next launch, a leftover guess time would set the next event.
     */
    @After
    public void carrierBack() {
        server.carrierPhone = null;
        server.guessTime = null;
    }

    /** All the texts under a view, joined. */
    static String texts(View v) {
        // Walks the tree depth first: each TextView's text is followed by '|', then children in
        // order. A layout holding texts "a" and "b" gives "a|b|"; views without text add nothing.
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Returns null when the position has no bound holder (not laid out or scrolled away); it does
     * not measure the list itself, so callers idle first and click asserts the result is not null.
     */
    static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Both helpers need the fragment created, so they only work after launchToMain.
     */
    static HomeCenterModule center() {
        return HomeFragment.getInstance().centerModule;
    }

    static HomeTabModule tabs() {
        return HomeFragment.getInstance().tabModule;
    }

    @Test
    public void homeShowsIconsMarketTickerBannerRankAndAd() throws Exception {
        launchToMain();
        idle(1500);
        HomeCenterModule c = center();
        String icons = texts(c.tabRecycler);
        assertTrue(icons, icons.contains("充值") && icons.contains("优惠券"));
        // the hot-market pager: three cells a page, each with its mini chart, prices moving by the socket
        assertTrue(c.marketAdapter.getItemCount() > 0);
        MarketHotBean first = c.marketAdapter.items.get(0);
        assertNotNull(first.mTotalDataList);
        View cells = row((RecyclerView) c.marketPager.getChildAt(0), 0);
        assertEquals(first.name, ((TextView) cells.findViewById(R.id.ih1_name)).getText().toString());
        // the dots follow the page
        assertEquals(c.marketAdapter.getItemCount(), c.indicator.getChildCount());
        c.marketPager.setCurrentItem(1, false);
        idle(300);
        assertEquals(c.indicator.selectedResId,
                shadowOf(((android.widget.ImageView) c.indicator.getChildAt(1)).getDrawable()).getCreatedFromResId());
        c.marketPager.setCurrentItem(0, false);
        idle(300);
        // Prices are read, then read again after 3 s; the texts must differ because the socket
        // pushes new prices in between.
        String prices = texts(c.marketPager);
        idle(3000);
        assertNotEquals(prices, texts(c.marketPager));
        // profit ticker, banners, ranking, ad
        String ticker = texts(c.switcher);
        assertTrue(ticker, ticker.contains("看") && ticker.contains("+"));
        assertTrue(shown(c.banner));
        // Two banners normally; audit mode shows one.
        assertEquals(2, c.bannerAdapter.getBannerCount());
        assertTrue(shown(c.rankLayout));
        assertTrue(texts(c.rankRecycler), texts(c.rankRecycler).contains("用时:"));
        assertTrue(shown(c.adLayout));
    }

    static String freshPhone() {
        // Zero-pads a random number below 100000000 to eight digits, so the phone always has
        // eleven characters: 42 gives "13700000042".
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Registers a new user on the stand-in and logs in as it (the app's login call, then its session event). */
    static String loginFresh() {
        String phone = freshPhone();
        server.addUser(phone, encrypted(PASSWORD));
        // The login call blocks until the server answers; the session event is posted only then,
        // and the idle lets its subscribers refresh the home.
        LoginUserBean user = HttpManager.getApi().login(phone, encrypted(PASSWORD), "", 2).blockingFirst().data;
        EventBusHelper.getDefault().post(new UserSession(user, 0));
        idle(1000);
        return phone;
    }

    static void click(View v) {
        // Asserting first makes a missing row fail here with a clear error instead of a
        // NullPointerException; the 1500 ms idle lets network answers and activity starts land.
        assertNotNull(v);
        v.performClick();
        idle(1500);
    }

    static Class<?> next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row see two
        // different starts; null when nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : classOf(intent);
    }

    static Class<?> classOf(Intent intent) {
        // A missing class becomes an AssertionError, so callers need no throws clause.
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void iconMarketCellAndBannerTapsOpenTheirScreens() throws Exception {
        MainActivity main = launchToMain();
        idle(1500);
        HomeCenterModule c = center();
        // icon "优惠券" (third) opens the coupon centre
        click(row(c.tabRecycler, 2));
        assertEquals(CouponActivity.class, next(main));
        // banner "新人福利" opens the coupon centre too
        c.onShowPicBanner("", "", 0, 0, 0);
        assertEquals(CouponActivity.class, next(main));
        // customer service
        com.qiyukf.unicorn.api.Unicorn.openedTitle = null;
        click(HomeFragment.getInstance().getView().findViewById(R.id.iv_kf));
        assertEquals(main.getString(R.string.ysf_app_name), com.qiyukf.unicorn.api.Unicorn.openedTitle);
        // a market cell opens the Trade tab
        click(row((RecyclerView) c.marketPager.getChildAt(0), 0).findViewById(R.id.ih1_root));
        assertFalse(TradeFragment.getInstance().isHidden());
    }

    @Test
    public void guessNeedsLoginThenShowsTheChoiceThenTheResult() throws Exception {
        // An empty carrier phone launches logged out, and the event is set one hour ahead.
        server.carrierPhone = "";
        server.guessTime = System.currentTimeMillis() + 3600_000L;
        MainActivity main = launchToMain();
        idle(1500);
        HomeCenterModule c = center();
        assertTrue(shown(c.importantDateLayout));
        assertEquals("美国非农就业人数", c.importantDateLayout.tv_title.getText().toString());
        assertEquals("17.5", c.importantDateLayout.it_previous.getText().toString());
        // the countdown runs to the event's time
        assertEquals((server.guessTime - System.currentTimeMillis()) / 1000, secondsShown(c.importantDateLayout.it_downTime), 3);
        // logged out: a guess asks for login first
        click(c.importantDateLayout.findViewById(R.id.it_up));
        assertEquals(LoginNewActivity.class, next(main));
        loginFresh();
        // The next event is 4 s away, so its result is published while the test is still running.
        server.guessTime = System.currentTimeMillis() + 4000;
        // a pull to refresh brings the new event (its id is the event's day in GMT+8, which may differ)
        HomeFragment.getInstance().onRefresh(HomeFragment.getInstance().refreshLayout);
        idle(1000);
        click(c.importantDateLayout.findViewById(R.id.it_up));
        assertTrue(shown(c.importantDateLayout.it_xz_layout));
        assertEquals("利多金银", c.importantDateLayout.it_xz.getText().toString());
        assertFalse(shown(c.importantDateLayout.it_btn));
        // the countdown runs out: the figure is published, with the points for a right guess
        for (int i = 0; i < 40 && !shown(c.importantDateLayout.it_point_layout); i++) {
            idle(250);
        }
        assertTrue(shown(c.importantDateLayout.it_point_layout));
        assertFalse(shown(c.importantDateLayout.it_xz_layout));
        assertTrue(c.importantDateLayout.it_actual.getText().toString().matches("-?\\d+\\.\\d"));
        // The guess shown is compared with the published outcome: a right guess shows the points,
        // a wrong one shows the close view instead.
        boolean right = "利多金银".equals(c.importantDateLayout.it_public.getText().toString());
        assertEquals(right, shown(c.importantDateLayout.it_point));
        assertEquals(!right, shown(c.importantDateLayout.it_close));
        if (right) {
            assertEquals("+10积分", c.importantDateLayout.it_point.getText().toString());
        }
    }

    @Test
    public void guessMadeElsewhereShowsTheServersMessage() throws Exception {
        server.guessTime = System.currentTimeMillis() + 3600_000L;
        launchToMain();
        loginFresh();
        HomeCenterModule c = center();
        // The guess is placed through the API with the event's id before the tap, so the tap gets
        // the server's refusal as a toast.
        HttpManager.getApi().getFnGuess(c.importantDateLayout.id, 2).blockingFirst();
        click(c.importantDateLayout.findViewById(R.id.it_up));
        assertEquals("已参与竞猜", toastText());
    }

    static long secondsShown(RushBuyCountDownTimerView v) {
        // Joins the six digit views as hhmmss; the countdown is assumed to show hours below 100.
        String digits = "" + v.hourTensView.getText() + v.hourUnitView.getText() + v.minuteTensView.getText()
                + v.minuteUnitView.getText() + v.secondTensView.getText() + v.secondUnitView.getText();
        int n = Integer.parseInt(digits);
        // "012345" parses to 12345, giving 1 × 3600 + 23 × 60 + 45 = 5025 seconds.
        return n / 10000 * 3600 + n / 100 % 100 * 60 + n % 100;
    }

    @Test
    public void adClosesAndStaysClosedOnRefresh() throws Exception {
        launchToMain();
        HomeCenterModule c = center();
        assertTrue(shown(c.adLayout));
        click(c.adLayout.findViewById(R.id.top_ad_close));
        assertFalse(shown(c.adLayout));
        // The refresh reloads the home, and the ad must stay hidden after it was closed.
        HomeFragment.getInstance().onRefresh(HomeFragment.getInstance().refreshLayout);
        idle(1500);
        assertFalse(shown(c.adLayout));
    }

    @Test
    public void noviceGiftThenCouponStripAfterLoginAndClose() throws Exception {
        // Logged out, the novice gift image shows and opens the login screen.
        server.carrierPhone = "";
        MainActivity main = launchToMain();
        HomeCenterModule c = center();
        assertTrue(shown(c.couponNew1Image));
        click(c.couponNew1Image);
        assertEquals(LoginNewActivity.class, next(main));
        loginAsUser();
        idle(1000);
        // the seeded user: no deposit yet (deposit-gift header) and three coupons with live countdowns (one waiting for activation)
        assertFalse(shown(c.couponNew1Image));
        assertTrue(shown(c.couponNew2Root));
        assertEquals(3, c.noviceAdapter.getItemCount());
        String strip = texts(c.couponRecycler);
        assertTrue(strip, strip.contains("剩余"));
        click(c.couponNew2);
        assertEquals(DepositActivity.class, next(main));
        // an order event reloads the coupons
        c.noviceAdapter.setCoupons(null);
        EventBusHelper.getDefault().post(new IntValue(1));
        idle(1500);
        assertEquals(3, c.noviceAdapter.getItemCount());
        // closed: the area stays away, orders or not
        click(c.rootView.findViewById(R.id.top_coupon_close));
        assertFalse(shown(c.couponNewView));
        EventBusHelper.getDefault().post(new IntValue(1));
        idle(1500);
        assertFalse(shown(c.couponNewView));
        assertEquals(0, c.noviceAdapter.getItemCount());
    }

    @Test
    public void couponStripRowActions() throws Exception {
        MainActivity main = launchToMain();
        idle(1000);
        HomeCenterModule c = center();
        // Row 0 is a voucher bound to products; its tip dialog must name an activated voucher.
        View bound = row(c.couponRecycler, 0);
        click(bound.findViewById(R.id.tv_tip));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof AppHintDialog && hint.isShowing());
        assertTrue(texts(hint.getWindow().getDecorView()), texts(hint.getWindow().getDecorView()).contains("已激活原石券"));
        hint.dismiss();
        // a voucher bound to products opens the novice offer for them
        click(bound.findViewById(R.id.tv_use));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewUserDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // a purchase card opens deposit with its id
        click(row(c.couponRecycler, 1).findViewById(R.id.tv_use));
        Intent deposit = shadowOf(main).getNextStartedActivity();
        assertEquals(DepositActivity.class, classOf(deposit));
        assertFalse(deposit.getStringExtra("welfareCouponId").isEmpty());
    }

    @Test
    public void subTabsShowMallNewsFlashNewsAndCalendar() throws Exception {
        boolean flash = true;
        try {
            // If the news server cannot start, flash stays false and only the news-flash checks
            // are skipped.
            server.startNews(443);
        } catch (Exception e) {
            flash = false;
        }
        MainActivity main = launchToMain();
        idle(4500);
        HomeTabModule t = tabs();
        // (the fragment is one instance per process: another test may have left it on another tab)
        t.mTabView.setCurrentTab(0);
        idle(1500);
        // The first page holds 10 mall items; loading more brings the total to 12.
        assertEquals(10, t.mHomeMallAdapter.getDataSize());
        HomeFragment.getInstance().onLoadMore(HomeFragment.getInstance().refreshLayout);
        idle(1500);
        assertEquals(12, t.mHomeMallAdapter.getDataSize());
        t.mTabView.setCurrentTab(1);
        idle(1500);
        if (flash) {
            assertTrue(t.mNewsAdapter.getDataSize() > 0);
            assertTrue(t.mNewsAdapter.getItem(0).mTitle);
        }
        t.mTabView.setCurrentTab(2);
        idle(1500);
        assertTrue(t.mNewsMsgAdapter.getDataSize() > 0);
        t.mTabView.setCurrentTab(3);
        idle(1500);
        assertTrue(t.mCalendarAdapter.getDataSize() > 0);
        assertTrue(t.mCalendarAdapter.getItem(0).mStateText.length() > 0);
        // picking another day in the strip loads that day's calendar
        ViewGroup week = (ViewGroup) t.mCalendarVp.getChildAt(0);
        View day = week.getChildAt(0);
        if (((TextView) day.findViewById(R.id.tv_day)).getText().toString().equals(t.date.replaceFirst("^0", ""))) {
            day = week.getChildAt(1);
        }
        String picked = ((TextView) day.findViewById(R.id.tv_day)).getText().toString();
        // Resets the adapter's data before the click, so the count checked afterwards comes from
        // the day just picked.
        t.mCalendarAdapter.notifyDataChanged(true, null);
        click(day);
        assertEquals(picked, t.date.replaceFirst("^0", ""));
        assertTrue(t.mCalendarAdapter.getDataSize() > 0);
    }

    @Test
    public void auditModeUsesFixedEntriesAndDropsTheMall() throws Exception {
        // In audit mode the home uses four fixed icons in four columns, one banner, no guessing
        // event or coupon area, market names with one fixed prefix, and no mall tab.
        server.audit = true;
        launchToMain();
        idle(2500);
        HomeCenterModule c = center();
        assertEquals(4, ((androidx.recyclerview.widget.GridLayoutManager) c.tabRecycler.getLayoutManager()).getSpanCount());
        assertEquals(4, c.tabAdapter.getDataSize());
        assertEquals(1, c.bannerAdapter.getBannerCount());
        assertFalse(shown(c.importantDateLayout));
        assertFalse(shown(c.couponNewView));
        for (MarketHotBean bean : c.marketAdapter.items) {
            assertTrue(bean.name, bean.name.startsWith("泰山"));
        }
        // three sub-tabs: news flash, news, calendar
        assertEquals(3, tabs().mTabViewPager.getAdapter().getCount());
    }

    @Test
    public void mallItemDetailOrdersThroughPickUp() throws Exception {
        MainActivity main = launchToMain();
        idle(4500);
        tabs().mTabView.setCurrentTab(0);
        idle(1500);
        // Called with a null view and position 0, as a tap on the first mall item would; the
        // detail's order button starts pick-up and finishes the detail.
        tabs().onMallItemClick(tabs().mHomeMallAdapter, null, 0);
        MallDetailActivity detail = (MallDetailActivity) follow(main);
        assertEquals("商城好物1", detail.commodity.productName);
        click(detail.findViewById(R.id.tv_order));
        assertEquals(PickUpActivity.class, next(detail));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void newsListItemOpensItsDetail() throws Exception {
        MainActivity main = launchToMain();
        idle(4500);
        tabs().mTabView.setCurrentTab(2);
        idle(1500);
        // a news row with a redirect opens that page; the others load their content
        tabs().onNewsMsgItemClick(tabs().mNewsMsgAdapter, null, 1);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").contains("raw/chance/detail"));
        tabs().onNewsMsgItemClick(tabs().mNewsMsgAdapter, null, 0);
        NewsListDetailActivity detail = (NewsListDetailActivity) follow(main);
        idle(1500);
        WebView web = detail.findViewById(R.id.webView);
        // The content is read from whichever load the WebView got: loadDataWithBaseURL data, else
        // the last loaded url.
        String html = shadowOf(web).getLastLoadDataWithBaseURL() == null ? shadowOf(web).getLastLoadedUrl()
                : shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertNotNull(html);
        assertTrue(html, html.contains("资讯") && html.contains("width"));
    }
}
