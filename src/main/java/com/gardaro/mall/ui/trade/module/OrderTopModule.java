/*
 * Drives the trade screen's top panel: it fills the quote header and the order buttons from market
 * data, shows a time-sharing KView on tab 0 or a candle TradeKChartView on other tabs, loads
 * history through KlinePresenterImpl, and merges live socket pushes. Views come from initViews,
 * and the presenter is created in initListeners, which must run before any data request.
 * updateMarket and updatePosition dereference btnLayout without a check, so bindBtnLayout must be
 * called first. The current code, close price and selected market are read from the TradeFragment
 * singleton, so every method sees its latest values.
 */
package com.gardaro.mall.ui.trade.module;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.kline.KlinePresenterImpl;
import app.market.KLineDataHelper;
import app.pos.PosDialog;
import app.util3.AppUtils;
import app.util3.DecimalUtil;
import app.util3.StatusBarUtil;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.ml.KLineBean;
import com.gardaro.mall.bean.ml.TradeKLinesMarket;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.dialog.other.KModPopWind;
import com.gardaro.mall.http.OkWebSocket;
import com.gardaro.mall.ui.kchart.newkl.view.kview.KView;
import com.gardaro.mall.ui.kchart.newkl.view.kview.Quotes;
import com.gardaro.mall.ui.kchart.views.TradeKChartView;
import com.gardaro.mall.ui.trade.main.TradeFragment;
import com.gardaro.mall.widget.MySeekBar;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.tab.kline.HomeTabLayout;

import java.util.ArrayList;
import java.util.List;

import listener.OnTabSelectListener;

import chart.TradeChartAdapter;

/**
 * Acts as its own click listener, tab listener and KModPopWind selection listener; each callback
 * is routed to the matching method below.
 */
public class OrderTopModule extends OrderBaseModule<KlinePresenterImpl> implements View.OnClickListener, OnTabSelectListener, KModPopWind.OnModSelectListener {
    public RefreshView changeView;
    public RefreshView timeView;
    public RefreshView openView;
    public RefreshView closeView;
    public RefreshView highView;
    public RefreshView lowView;
    public HomeTabLayout kTabLayout;
    public KView kView;
    public TradeKChartView chartView;
    public TradeChartAdapter chartAdapter;
    public RefreshView kSwitchView;
    public View kContentView;
    public MySeekBar seekBar;
    public KModPopWind kPopWindow;
    /**
     * Handed out through getQuotes and getDateList and redrawn in setProductType; this class only
     * reads them, so their contents come from whoever fills them through those getters.
     */
    public List<Quotes> quotesList = new ArrayList<>();
    public List<String> hintList = new ArrayList<>();
    public OrderBtnLinearLayout btnLayout;
    /**
     * Created lazily on the first position-button click, so every other use checks it for null
     * first.
     */
    public PosDialog popDialog;

    /**
     * Tab index 0 is the time-sharing view and loads a timeline; any other index is passed to the
     * presenter as the period.
     */
    private void requestKLine(int index) {
        if (index == 0) {
            presenter.loadTimeline(getCode());
        } else {
            presenter.loadKlineByPeriod(getCode(), index);
        }
    }

    public OrderTopModule(BaseActivity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_order_top;
    }

    /**
     * Built on first use with this as the listener, so indicator choices come back through
     * onModSelected.
     */
    private KModPopWind getKPopWindow() {
        if (kPopWindow == null) {
            kPopWindow = new KModPopWind(activity, this);
        }
        return kPopWindow;
    }

    @Override
    public List<Quotes> getQuotes() {
        return quotesList;
    }

    @Override
    public void initViews() {
        changeView = findView(R.id.top_cvr);
        timeView = findView(R.id.top_time);

        openView = findView(R.id.top_open);
        closeView = findView(R.id.top_close);
        highView = findView(R.id.top_high);
        lowView = findView(R.id.top_low);

        kTabLayout = findView(R.id.top_k_tab);

        findView(R.id.top_ivFull).setVisibility(View.GONE);
        kView = findView(R.id.top_kView);
        kView.setInnerRightBlankPadding(210);
        kView.showTimeSharing(false);
        kView.setDrawNoLongPress(false);
        kView.setDrawDotPaint(false);

        chartView = findView(R.id.top_chartView);
        chartAdapter = new TradeChartAdapter();
        chartView.setIsNewPrice(true);
        chartView.setAdapter(chartAdapter);
        // The 100dp overscroll is converted to pixels for the current screen density.
        chartView.setOverScrollRange(AppUtils.dp2px(activity, 100f));

        kSwitchView = findView(R.id.top_k_qh);
        kContentView = findView(R.id.top_k_content);

        seekBar = findView(R.id.top_msb);

        // Both clicks arrive in onClick: top_k_ll toggles the indicator popup and top_close_iv
        // hides the close bar.
        findView(R.id.top_k_ll).setOnClickListener(this);
        findView(R.id.top_close_iv).setOnClickListener(this);
        kTabLayout.setOnMyTabSelectListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        // requestKLine dereferences presenter, so tab selection or reload before this call would
        // fail.
        presenter = new KlinePresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void onTabSelected(int position, String tabText) {
        // Only one chart is visible at a time; the data request then uses the same index to choose
        // timeline or period.
        if (position == 0) {
            kView.setVisibility(View.VISIBLE);
            chartView.setVisibility(View.GONE);
        } else {
            kView.setVisibility(View.GONE);
            chartView.setVisibility(View.VISIBLE);
        }
        requestKLine(position);
    }

    @Override
    public String getLastPrice() {
        // The symbol text doubles as the last price; updateKLines prefers it over the pushed price
        // when it is not empty.
        return kView.symbol;
    }

    @Override
    public void onReload() {
        // Skipped while TradeFragment holds no markets; otherwise it re-requests whatever the
        // current tab shows.
        if (TradeFragment.getInstance().getMarketCount() > 0) {
            requestKLine(kTabLayout.getCurrentTab());
        }
    }

    @Override
    public void setShown(boolean shown) {
        super.setShown(shown);
        // The two branches are not symmetric: shown set to true re-requests data, and false stops
        // the socket connection.
        if (shown) {
            onReload();
        } else {
            OkWebSocket.get().stopConn();
        }
    }

    @Override
    public List<String> getDateList() {
        return hintList;
    }

    public boolean isPopDialogShowing() {
        return popDialog != null && popDialog.isShowing();
    }

    public void bindBtnLayout(OrderBtnLinearLayout btnLayout) {
        this.btnLayout = btnLayout;
        // Registers this module for the three button layouts, whose clicks onClick dispatches by
        // view id, then puts the buttons in their initial state.
        this.btnLayout.setFinishInCLose(rootView);
        this.btnLayout.currentLayout.setOnClickListener(this);
        this.btnLayout.settlementLayout.setOnClickListener(this);
        this.btnLayout.posLayout.setOnClickListener(this);
        this.btnLayout.resetState();
    }

    public void setContentHeight(int height) {
        if (kContentView != null) {
            ViewGroup.LayoutParams params = kContentView.getLayoutParams();
            // Subtracts a fixed 268dp block and the status bar from the given height; for example,
            // a height of 2000 with the dimension at 804px and a 72px status bar leaves 1124px.
            params.height = height - getDimenPx(R.dimen.dimen_268dp) - StatusBarUtil.getStatusBarHeight(activity);
            kContentView.setLayoutParams(params);
        }
    }

    public void setOrderText(String text) {
        if (kView != null) {
            kView.setOrderText(text);
        }
    }

    public void updatePosition(List<PosBean> posBeans, int size, String earnMoney) {
        // A zero count or an empty amount falls through to the "holding 0" texts. Otherwise the
        // amount is parsed with 0 as fallback: "12.5" shows as "+12.5" in color_FC4E50, "-3" keeps
        // its sign in color_27A69A, and zero or unparsable text shows "0.0".
        if (size != 0 && !TextUtils.isEmpty(earnMoney)) {
            btnLayout.posView.setText("当前持有" + size + "笔");
            float earnFloat = DecimalUtil.parseFloatOr(earnMoney, 0);

            if (earnFloat > 0) {
                btnLayout.posAwView.setTextColor(getColorValue(R.color.color_FC4E50));
                btnLayout.posAwView.setText("+" + earnMoney);
            } else if (earnFloat < 0) {
                btnLayout.posAwView.setTextColor(getColorValue(R.color.color_27A69A));
                btnLayout.posAwView.setText(earnMoney);
            } else {
                btnLayout.posAwView.setTextColor(getColorValue(R.color.color_1B1B1B));
                btnLayout.posAwView.setText("0.0");
            }
        } else {
            btnLayout.posView.setText("当前持有0笔");
            btnLayout.posAwView.setText("订单");
            btnLayout.posAwView.setTextColor(getColorValue(R.color.color_1B1B1B));
        }

        // The dialog is refreshed only while visible and receives earnMoney even when the
        // empty-state texts were used.
        if (popDialog != null && popDialog.isShowing()) {
            popDialog.updateMoneyAndList(earnMoney, posBeans);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (popDialog != null) {
            popDialog.releaseResources();
        }
    }

    @Override
    public void setProductType(String type) {
        // Events for any code other than the current one are ignored.
        if (!TextUtils.equals(type, getCode())) return;

        // Up to 420 quotes are shown, and the default scale spans the whole hint list.
        kView.setShownMaxCount(420);
        kView.setDef_scale_maxNum(hintList.size());
        kView.updateQuotes(quotesList, hintList, null);

        if (isShown()) {
            // The socket subscription uses the period-0 timeframe because this path redraws only
            // the time-sharing view, and it is sent only while the module is shown.
            OkWebSocket.get().send(3, getCode(), KLineDataHelper.periodToTimeframe(0));
        }
    }

    @Override
    public String getCode() {
        return TradeFragment.getInstance().getCode();
    }

    @Override
    public String getClose() {
        return TradeFragment.getInstance().getClose();
    }

    /**
     * Server time is whatever time the KView last recorded.
     */
    @Override
    public long getServerTime() {
        return kView.time;
    }

    @Override
    public void showKline(int type, String code, KLineBean resp) {
        // Responses with no body or no data list are dropped.
        if (resp == null || resp.dataList == null) {
            return;
        }

        // Data is applied only if it matches both the current tab and the current code, so a late
        // response after a tab or market switch is discarded. The parsed candles use the chart's
        // newest price, and the socket is then subscribed to the current tab's timeframe.
        if (type == kTabLayout.getCurrentTab() && resp.isKline(getCode())) {
            chartAdapter.setData(KLineDataHelper.parseKLineData(type, resp, chartView.getNewLinePrice()));

            if (isShown()) {
                OkWebSocket.get().send(3, getCode(), KLineDataHelper.periodToTimeframe(kTabLayout.getCurrentTab()));
            }
        }
    }

    public void updateMarket(boolean isAfterLogin, MarketBean marketBean) {
        openView.setText(marketBean.open);
        closeView.setText(marketBean.close);
        highView.setText(marketBean.high);
        lowView.setText(marketBean.low);

        // The trading window is shown only when both start and end times are present; otherwise
        // the label is cleared.
        if (!TextUtils.isEmpty(marketBean.mSt) && !TextUtils.isEmpty(marketBean.mOt)) {
            //时间：12:20-23:59（+1）
            timeView.setText("时间：" + marketBean.mSt + "-" + marketBean.mOt + "(+1)");
        } else {
            timeView.setText("");
        }

        // A positive mCv prefixes "+" to both the change value and the rate and uses color_FC4E50;
        // a negative mCv shows both as given in color_27A69A; zero uses color_727272.
        if (marketBean.mCv > 0) {
            changeView.setText("+" + marketBean.cv + "  " + "+" + marketBean.cr);
            changeView.setTextColor(getColorValue(R.color.color_FC4E50));
        } else if (marketBean.mCv < 0) {
            changeView.setText(marketBean.cv + "  " + marketBean.cr);
            changeView.setTextColor(getColorValue(R.color.color_27A69A));
        } else {
            changeView.setText(marketBean.cv + "  " + marketBean.cr);
            changeView.setTextColor(getColorValue(R.color.color_727272));
        }

        kView.setStockInfo(marketBean.last, marketBean.mCv, marketBean.mTime);
        chartView.updateNewPrice(marketBean.last, marketBean.mCv);

        // The bottom navigator's price is updated only when this module is shown, the main
        // activity is ready, and the navigator is open on this same market code.
        if (isShown() && TradeFragment.getInstance().isMainActivityReady() &&
                TradeFragment.getInstance().getBottomNavigator().isShowing() &&
                TextUtils.equals(marketBean.code, TradeFragment.getInstance().getBottomNavigator().getCode())) {
            TradeFragment.getInstance().getBottomNavigator().bindPriceChange(marketBean.last,
                    marketBean.cv, marketBean.cr);
        }

        if (popDialog != null && popDialog.isShowing()) {
            popDialog.updateQuote(marketBean);
        }

        // The rose and fall counts are formatted into the two button labels through string
        // resources.
        btnLayout.currentView.setText(String.format(getStringById(R.string.users_rose), marketBean.mRose));
        btnLayout.settlementView.setText(String.format(getStringById(R.string.users_fall), marketBean.mFall));

        // After login the buy and sell flags are cleared, the seek bar animates to mRose, and the
        // holding text resets. The price precision is re-derived from the number of decimal places
        // in close before history is requested again.
        if (isAfterLogin) {
            btnLayout.toBuy = false;
            btnLayout.toSell = false;
            seekBar.setProgress(marketBean.mRose);
            seekBar.beginAnimation();
            btnLayout.posView.setText("当前持有0笔");

            // A closed flag of 1 resets the buttons and shows the rose and fall counts; any other
            // value shows the trading window, with the second flag true only on this login path.
            if (marketBean.mClose == 1) {
                btnLayout.resetState();
                btnLayout.updateRoseFall(marketBean.mRoseNum, marketBean.mFallNum);
            } else {
                btnLayout.updateState(false, true, marketBean.mSt, marketBean.mOt);
            }

            int digit = DecimalUtil.decimalPlaces(marketBean.close);
            chartView.setMaxLength(digit);
            kView.layoutWithDigit(marketBean.close, digit);

            if (isShown()) {
                requestKLine(kTabLayout.getCurrentTab());
            }
        } else {
            if (marketBean.mClose == 1) {
                btnLayout.resetState();
                btnLayout.updateRoseFall(marketBean.mRoseNum, marketBean.mFallNum);
            } else {
                btnLayout.updateState(false, false, marketBean.mSt, marketBean.mOt);
            }
        }
    }

    public void updateKLines(TradeKLinesMarket data) {
        // Pushes are routed by tab: tab 0 uses only timeLine, and other tabs use only kLine.
        if (kTabLayout.getCurrentTab() == 0) {
            if (data.timeLine != null && TextUtils.equals(data.timeLine.code, getCode())) {
                // A missing radio block clears the order hint.
                setOrderText(data.radio == null ? "" : data.radio.orderHint);
                // The close string must parse as a float; each push becomes one point whose open,
                // high, low and close all equal that price.
                String close = TextUtils.isEmpty(getLastPrice()) ? data.timeLine.last : getLastPrice();
                float cc = Float.parseFloat(close);
                Quotes point = new Quotes(cc, cc, cc, cc, close, data.timeLine.mTime);
                kView.appendQuote(point, data.timeLine.mTime);
            }
        } else {
            // A kLine push is accepted only when both its code and its timeframe match the current
            // tab. updateKLineData works on the adapter's own list, and when it returns true the
            // same list is set again to trigger a redraw.
            if (data.kLine != null && TextUtils.equals(data.kLine.code, getCode()) &&
                    TextUtils.equals(data.kLine.codeType, KLineDataHelper.periodToTimeframe(kTabLayout.getCurrentTab()))) {
                if (KLineDataHelper.updateKLineData(kTabLayout.getCurrentTab(),
                        chartAdapter.getData(), data.kLine, chartView.getNewLinePrice())) {
                    chartAdapter.setData(chartAdapter.getData());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Marks the button layout as closed and hides its close bar.
        if (id == R.id.top_close_iv) {
            btnLayout.close = true;
            btnLayout.closeRootView.setVisibility(View.GONE);
        } else if (id == R.id.top_k_ll) {
            // Rapid repeat taps are ignored; otherwise the popup toggles between shown and
            // dismissed.
            if (AppUtils.isFastClick()) return;
            if (getKPopWindow().isShowing()) {
                getKPopWindow().dismiss();
            } else {
                getKPopWindow().showBelow(v);
            }
        } else if (id == R.id.top_ll_current) {
            MarketBean data = TradeFragment.getInstance().getSelectedMarket();
            if (!AppUtils.isFastClick() && checkLoginIfAlive() && data != null) {
                TradeFragment.getInstance().getBottomNavigator().setPlaceState(0, true, 1, data.code, data.name,
                        data.last, data.cv, data.cr, data.mFall, data.mRose, data.mClose);
            }
        } else if (id == R.id.top_ll_settlement) {
            MarketBean data = TradeFragment.getInstance().getSelectedMarket();
            if (!AppUtils.isFastClick() && checkLoginIfAlive() && data != null) {
                TradeFragment.getInstance().getBottomNavigator().setPlaceState(0, false, 1, data.code, data.name,
                        data.last, data.cv, data.cr, data.mFall, data.mRose, data.mClose);
            }
        } else if (id == R.id.top_ll_pos) {
            MarketBean data = TradeFragment.getInstance().getSelectedMarket();
            if (!AppUtils.isFastClick() && checkLoginIfAlive() && data != null) {
                // The dialog is reused across clicks and asked to load positions for the selected
                // market.
                if (popDialog == null) {
                    popDialog = new PosDialog(activity);
                }
                popDialog.requestPos(data);
            }
        }
    }

    @Override
    public void onModSelected(boolean isMainMod, int index, String name) {
        // Ignored until initViews has created the chart.
        if (chartView == null) return;

        // An empty name keeps the current label; isMainMod chooses between the main and the child
        // indicator drawing.
        if (!TextUtils.isEmpty(name)) {
            kSwitchView.setText(name);
        }

        if (isMainMod) {
            chartView.setMainDraw(index);
        } else {
            chartView.setChildDraw(index);
        }
    }
}
