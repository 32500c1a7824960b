/*
 * Drives the trade tab through its market strip, price header, charts, buy buttons, holdings and
 * lower tabs. Each test checks what the tab shows against the selected market and the API.
 * openTrade(true) starts with a login whose balance reads 1000; openTrade(false) starts with none,
 * and the balance shows "--". selectProduct switches the strip's market, and the header, chart and
 * buttons follow it. Several tests wait with idle for the live quotes to tick. One test adds a
 * market to server.closedCodes and clears it in finally.
 */
package com.gardaro.mall.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.ui.kchart.bean.KLineEntity;
import com.gardaro.mall.ui.kchart.newkl.view.kview.Quotes;
import com.gardaro.mall.ui.trade.module.OrderTabModule;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.user.IntValue;
import app.user.TabChangeEvent;
import bus.EventBusHelper;

/** Trade tab jobs T1-T18 (census trade.md §1). */
public class TradeTabTest extends TradeTestBase {

    @Test
    public void marketStripAndAccountSummary() throws Exception {
        openTrade(true);
        // Four markets in the strip, with the first, GSXAG, selected by default.
        assertEquals(4, trade.getMarketCount());
        assertEquals("GSXAG", trade.getCode());
        View first = trade.topMarketList.getChildAt(0);
        assertEquals("白银", text(first.findViewById(R.id.tv_name)));
        assertEquals(trade.getSelectedMarket().last, text(first.findViewById(R.id.tv_open)));
        assertEquals("1000", text(trade.balanceView));
    }

    @Test
    public void liveQuotesMoveStripHeaderAndChart() throws Exception {
        openTrade(false);
        String last = trade.getSelectedMarket().last;
        idle(4000);
        MarketBean now = trade.getSelectedMarket();
        // Four seconds of ticks must move the last price. The strip's first cell and the header
        // then both show the new price.
        assertNotEquals(last, now.last);
        assertEquals(now.last, text(trade.topMarketList.getChildAt(0).findViewById(R.id.tv_open)));
        assertEquals(now.last, top.getLastPrice());
    }

    @Test
    public void selectingProductReloadsHeaderAndChart() throws Exception {
        openTrade(false);
        selectProduct(1);
        MarketBean pt = trade.getSelectedMarket();
        // Index 1 in the strip is GSXPT.
        assertEquals("GSXPT", pt.code);
        assertEquals(pt.open, text(top.openView));
        assertEquals(pt.high, text(top.highView));
        assertTrue(top.quotesList.size() > 0);
    }

    @Test
    public void headerQuoteShowsTimesChangeAndSentiment() throws Exception {
        openTrade(false);
        MarketBean m = trade.getSelectedMarket();
        assertEquals("时间：00:00-23:59(+1)", text(top.timeView));
        // A plus sign is added only when mCv is positive. For example, cv 1.2 and cr 0.5% with a
        // positive mCv read "+1.2  +0.5%", joined by two spaces.
        String sign = m.mCv > 0 ? "+" : "";
        assertEquals(sign + m.cv + "  " + sign + m.cr, text(top.changeView));
        // The sentiment bar holds mRose as a fraction: progress 0.63 rounds back to 63.
        assertEquals(m.mRose, Math.round(top.seekBar.progress * 100));
        assertTrue(text(top.btnLayout.currentView).contains(String.valueOf(m.mRose)));
    }

    @Test
    public void nineCyclesSwitchBetweenTimelineAndCandles() throws Exception {
        openTrade(false);
        // Nine cycle tabs. Tabs 1 to 8 show candles (chartView) with 120 bars each, and tab 0
        // brings back the timeline (kView).
        assertEquals(9, top.kTabLayout.tabContainer.getChildCount());
        for (int i = 1; i < 9; i++) {
            top.kTabLayout.tabContainer.getChildAt(i).performClick();
            idle(600);
            assertTrue(shown(top.chartView));
            assertFalse(shown(top.kView));
            assertEquals(120, top.chartAdapter.getData().size());
        }
        top.kTabLayout.tabContainer.getChildAt(0).performClick();
        idle(600);
        assertTrue(shown(top.kView));
        assertFalse(shown(top.chartView));
    }

    @Test
    public void timelineFollowsTheLivePrice() throws Exception {
        openTrade(false);
        assertTrue(shown(top.kView));
        assertTrue(top.hintList.size() > 0);
        int points = top.quotesList.size();
        assertTrue(points > 0);
        idle(3000);
        assertEquals(trade.getSelectedMarket().last, top.getLastPrice());
        // The timeline may grow with ticks but must not shrink.
        assertTrue(top.quotesList.size() >= points);
    }

    @Test
    public void candlesWithBollAndKdj() throws Exception {
        openTrade(false);
        // Tab 3 switches to candles. The popup behind top_k_ll then chooses BOLL and then KDJ.
        top.kTabLayout.tabContainer.getChildAt(3).performClick();
        idle(800);
        top.rootView.findViewById(R.id.top_k_ll).performClick();
        top.kPopWindow.getContentView().findViewById(R.id.mod_boll).performClick();
        assertEquals("BOLL", text(top.kSwitchView));
        top.rootView.findViewById(R.id.top_k_ll).performClick();
        top.kPopWindow.getContentView().findViewById(R.id.mod_kdj).performClick();
        List<KLineEntity> bars = top.chartAdapter.getData();
        KLineEntity last = bars.get(bars.size() - 1);
        // Bollinger bands on the last bar: upper above middle, middle above lower.
        assertTrue(last.up > last.mb && last.mb > last.dn);
        assertTrue(last.sma5 > 0 && last.getK() != 0);
        // D smooths this bar's K, and J is taken from this bar's K and D.
        KLineEntity prev = bars.get(bars.size() - 2);
        // With K 70 and previous D 60: D = (70 + 120) / 3 = 63.333, and J = 210 - 126.667 =
        // 83.333.
        assertEquals((last.k + 2 * prev.d) / 3, last.d, 1e-3);
        assertEquals(3 * last.k - 2 * last.d, last.j, 1e-3);
        // K smooths the RSV of the last 9 bars.
        float hi = 0, lo = Float.MAX_VALUE;
        for (KLineEntity bar : bars.subList(bars.size() - 9, bars.size())) {
            hi = Math.max(hi, bar.getHigh());
            lo = Math.min(lo, bar.getLow());
        }
        // For example, close 10, low 8 and high 12 give an RSV of 50. With a previous K of 80, K =
        // (50 + 160) / 3 = 70.
        assertEquals(((last.getClose() - lo) * 100 / (hi - lo) + 2 * prev.k) / 3, last.k, 1e-3);

        // The volume chart draws its 5 and 10 bar averages as lines over the bars.
        List<Quotes> quotes = new ArrayList<>();
        // Twelve bars with volumes 100 to 111, one minute apart, are enough for both the 5-bar and
        // the 10-bar average.
        for (int i = 0; i < 12; i++) {
            Quotes quote = new Quotes(1, 1, 1, 1, "1", i * 60_000L);
            quote.vol = 100 + i;
            quotes.add(quote);
        }
        top.kView.volumeView.setQuotes(quotes);
        top.kView.volumeView.layout(0, 0, 400, 200);
        List<Integer> lineColours = new ArrayList<>();
        // The canvas subclass records each line's paint colour, so no pixels need to be read.
        top.kView.volumeView.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lineColours.add(paint.getColor());
            }
        });
        // Both average colours must have been drawn. The last bar's dif or dea must be non-zero.
        assertTrue(lineColours.contains(Color.parseColor("#FFBE00")) && lineColours.contains(Color.parseColor("#0A50F9")));
        assertTrue(last.dif != 0 || last.dea != 0);
    }

    @Test
    public void buyRiseAndBuyFallOpenTheSheet() throws Exception {
        openTrade(true);
        app.order.PlaceOrderPresenter sheet = openSheet(true);
        assertTrue(sheet.isShowing());
        // A rise opens the sheet with ll_up selected, and a fall with ll_down.
        assertTrue(sheet.findViewById(R.id.ll_up).isSelected());
        assertEquals("白银", text(sheet, R.id.tv_name));
        sheet.dismiss();
        sheet = openSheet(false);
        assertTrue(sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.ll_down).isSelected());
    }

    @Test
    public void buyingNeedsLogin() throws Exception {
        openTrade(false);
        top.btnLayout.currentLayout.performClick();
        idle(500);
        // Without a login, the rise button does not open the sheet.
        assertFalse(trade.getBottomNavigator().isShowing());
    }

    @Test
    public void closedMarketGreysButtonsAndSaysWhen() throws Exception {
        // GSCAD is the market at strip index 2, and the server now reports it closed.
        server.closedCodes.add("GSCAD");
        try {
            openTrade(true);
            selectProduct(2);
            assertTrue(shown(top.btnLayout.closeRootView));
            assertEquals("当前休市，交易时间 00:00-23:59(+1)", text(top.btnLayout.closeTimeView));
            assertFalse(top.btnLayout.currentLayout.isEnabled());
            top.rootView.findViewById(R.id.top_close_iv).performClick();
            assertFalse(shown(top.btnLayout.closeRootView));
        } finally {
            // Cleared even when an assertion fails, so the other tests find every market open.
            server.closedCodes.clear();
        }
    }

    @Test
    public void holdingsOfTheProductAndBatchClose() throws Exception {
        openTrade(true);
        // One rise order and one fall order at lot index 0. ll_back closes each success dialog.
        place(true, 0, false).findViewById(R.id.ll_back).performClick();
        place(false, 0, false).findViewById(R.id.ll_back).performClick();
        idle(1500);
        assertEquals("当前持有2笔", text(top.btnLayout.posView));
        top.btnLayout.posLayout.performClick();
        idle(1500);
        app.pos.PosDialog pos = top.popDialog;
        assertTrue(pos.isShowing());
        assertEquals(2, pos.adapter.getItemCount());
        pos.findViewById(R.id.tv_close_pos).performClick();
        // Closing with nothing ticked toasts tip1. Ticking tv_cb first lets the close go through,
        // which toasts tip2 and empties the holdings.
        assertEquals(main.getString(R.string.single_close_tip1), toastText());
        pos.findViewById(R.id.tv_cb).performClick();
        pos.findViewById(R.id.tv_close_pos).performClick();
        idle(2500);
        assertEquals(main.getString(R.string.single_close_tip2), toastText());
        assertFalse(pos.isShowing());
        assertEquals("当前持有0笔", text(top.btnLayout.posView));
    }

    @Test
    public void accountSummaryExpands() throws Exception {
        openTrade(true);
        assertFalse(shown(trade.bottomContent));
        trade.expandView.performClick();
        assertTrue(shown(trade.bottomContent));
        // With no positions, the position figure reads 0.0.
        assertEquals("0.0", text(trade.positionView));
        trade.expandView.performClick();
        assertFalse(shown(trade.bottomContent));
    }

    @Test
    public void pullToRefreshReloadsBalance() throws Exception {
        openTrade(true);
        // Placed through the API, so the screen changes only through the refresh below; 1000 less
        // 100 leaves 900.
        com.gardaro.mall.http.HttpManager.getApi().getPlaceOrder("", "1001", 2, 1, 100, 80, 0, "", 0, "100", "白银", "6", "1",
                "GSXAG", "2", "").blockingFirst();
        trade.onRefresh(trade.refreshLayout);
        idle(1500);
        assertEquals("900", text(trade.balanceView));
    }

    @Test
    public void lowerTabsCommodityOrderOpportunityAndFollow() throws Exception {
        openTrade(true);
        OrderTabModule tabs = trade.tabModule;
        // The app bar expands, then collapses (TradeFragment's AppBar listener): the lower tab loads.
        tabs.setStopped(true);
        tabs.tabLayout.getChildAt(0).performClick();
        tabs.setStopped(false);
        idle(800);
        // The selected market's code, GSXAG, goes into each web tab's url.
        assertTrue(shadowOf(tabs.webView).getLastLoadedUrl().contains("activity/order?code=GSXAG"));
        tabs.tabLayout.getChildAt(1).performClick();
        idle(800);
        assertTrue(shadowOf(tabs.nestedWebView).getLastLoadedUrl().contains("activity/orderDetail?code=GSXAG"));
        tabs.tabLayout.getChildAt(2).performClick();
        idle(1500);
        assertTrue(tabs.opportunityAdapter.getDataSize() > 0);
        tabs.tabLayout.getChildAt(3).performClick();
        idle(2000);
        assertTrue(tabs.followAdapter.getDataSize() > 0);
        int concern = tabs.followAdapter.getItem(0).isConcern;
        PlaceOrderTest.find(tabs.rootView.getRootView(), R.id.tv_focus).performClick();
        idle(2000);
        // Clicking the first follow row's button flips its isConcern between 0 and 1.
        assertEquals(concern == 0 ? 1 : 0, tabs.followAdapter.getItem(0).isConcern);
    }

    @Test
    public void deepLinkSelectsTheProduct() throws Exception {
        openTrade(false);
        main.findViewById(R.id.rb_home).performClick();
        idle(500);
        // Posted while the home tab shows, this event brings the trade tab back and selects GSNID.
        EventBusHelper.getDefault().post(new TabChangeEvent(1, 0, "GSNID"));
        idle(2500);
        assertFalse(trade.isHidden());
        assertEquals("GSNID", trade.getCode());
    }

    @Test
    public void loginAndOrdersRefreshTheBalance() throws Exception {
        openTrade(false);
        assertEquals("--", text(trade.balanceView));
        // The phone uses the low four digits of nanoTime; for example, 123456789 gives
        // 13711116789.
        String phone = "1371111" + String.format("%04d", (int) (System.nanoTime() % 10000));
        server.addFundedUser(phone, encrypted(PASSWORD));
        com.gardaro.mall.bean.me.LoginUserBean user = com.gardaro.mall.http.HttpManager.getApi()
                .login(phone, encrypted(PASSWORD), "", 2).blockingFirst().data;
        EventBusHelper.getDefault().post(new app.user.UserSession(user, 1));
        idle(1500);
        // The balance fills in only once the session has been posted.
        assertEquals("1000", text(trade.balanceView));
        com.gardaro.mall.http.HttpManager.getApi().getPlaceOrder("", "1001", 2, 1, 100, 80, 0, "", 0, "100", "白银", "6", "1",
                "GSXAG", "2", "").blockingFirst();
        // An order placed through the API leaves the shown balance unchanged until IntValue(0) is
        // posted on the bus.
        assertEquals("1000", text(trade.balanceView));
        EventBusHelper.getDefault().post(new IntValue(0));
        idle(1000);
        assertEquals("900", text(trade.balanceView));
    }
}
