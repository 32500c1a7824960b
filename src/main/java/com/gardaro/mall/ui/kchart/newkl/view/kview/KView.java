/*
 * KView is a compound chart view that fans quote data and display settings out to the master,
 * minor and volume panes it inherits from KLayoutView. Full lists arrive through updateQuotes or
 * setQuotes, and single bars arrive through appendQuote. Each of these sends the same data to all
 * three panes and ignores null or empty input. Sizing settings such as digits, label width and
 * right padding reach only the master and minor panes. Clearing, resetting, refreshing and
 * releasing reach only the master pane.
 */
package com.gardaro.mall.ui.kchart.newkl.view.kview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.gardaro.mall.R;

import java.util.List;

import app.chart.indicator.KlineCallbacks;

public final class KView extends KLayoutView {
    public String symbol;
    public float basePrice;
    public long time;
    /**
     * The initial true is only recorded here; the master pane's view type changes only through
     * setShowTimSharing.
     */
    public boolean showTimeSharing = true;
    /**
     * Stays at 4 until layoutWithDigit replaces it and forwards the new value to the master and
     * minor panes.
     */
    public int digit = 4;

    public KView(Context context) {
        this(context, null);
    }

    public KView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCallbacks();
    }

    private void initCallbacks() {
        masterView.setOnLongTouchListener((model, type, position)   -> {
        });
        masterView.setOnTouchMoveListener((model, type, position) -> {
        });
        masterView.setOnTouchEndListener((model, type, position) -> {
        });
    }

    public void updateQuotes(
            List<Quotes> quotes,
            List<String> symbols,
             KlineCallbacks.SelectionListener callback) {
        // A null or empty list returns before any pane is touched, so every pane keeps its
        // previous data.
        if (quotes == null || quotes.isEmpty()) return;
        masterView.setData(quotes, symbols, callback);
        minorView.setData(quotes, symbols, callback);
        volumeView.setData(quotes, symbols, callback);
    }

    public void setStockInfo(String symbol, float basePrice, long time) {
        // These fields are kept on KView itself, and only basePrice is copied into a pane.
        this.symbol = symbol;
        this.basePrice = basePrice;
        this.time = time;
        // The fields are stored even when a is null; only masterView.basePrice depends on it.
        if (masterView != null) masterView.basePrice = basePrice;
    }

    public int getDigit() {
        return digit;
    }


    /**
     * A fresh anti-aliased Paint is built on each call, and getTextBounds gives the tight ink
     * bounds of the text at that size. The text must be non-null because its length is read.
     */
    public int measureTextWidth(float textSize, String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }


    public boolean isShowTimeSharing() {
        return showTimeSharing;
    }

    public void setDef_scale_maxNum(int num) {
        KBaseView.setDef_scale_maxnum(num);
        KBaseView.setDef_scale_maxnum(num);
    }

    public void setInnerRightBlankPadding(int padding) {
        masterView.setRightBlankPadding(padding);
        minorView.setRightBlankPadding(padding);
    }

    public void setOrderText(String orderText) {
        if (masterView != null) {
            masterView.setOrderText(orderText);
        }
    }

    /**
     * 设置主视图显示分时 or k线
     */
    public void setShowTimSharing(boolean showTimSharing1) {
        showTimeSharing = showTimSharing1;
        // True selects the TIMESHARING type and false selects CANDLE, and the change reaches the
        // master pane only.
        masterView.setViewType(showTimSharing1 ? KViewType.MasterViewType.TIMESHARING : KViewType.MasterViewType.CANDLE);
    }

    /**
     * 设置（显示）k线最大数量
     */
    public void setShownMaxCount(int count) {
        // The volume pane is not given this cap.
        masterView.setShownMaxCount(count);
        minorView.setShownMaxCount(count);
    }

    public void setQuotes(List<Quotes> quotes) {
        if (quotes == null || quotes.isEmpty()) return;
        masterView.setQuotes(quotes);
        minorView.setQuotes(quotes);
        volumeView.setQuotes(quotes);
    }

    public void clearQuotes() {
        // Like resetLayout, refreshChart and releaseResources, this acts on the master pane alone.
        masterView.clearQuotes();
    }

    public void resetLayout() {
        masterView.resetLayout();
    }

    public void refreshChart() {
        masterView.refreshChart();
    }

    public void releaseResources() {
        masterView.releaseResources();
    }

    /**
     * 追加k线数据
     * @param quotes 追加的数据
     * @param newTime 携带的时间参数
     */
    public void appendQuote(Quotes quotes, long newTime) {
        // A null bar is skipped, and otherwise the same bar and time go to all three panes.
        if (quotes == null) return;
        masterView.appendQuote(quotes, newTime);
        minorView.appendQuote(quotes, newTime);
        volumeView.appendQuote(quotes, newTime);
    }

    /**
     * Each view's price-label width is num measured at its own text size plus its own text padding, so a wider
     * sample string widens both views.
     */
    public void layoutWithDigit(String num, int digitValue) {
        digit = digitValue;
        masterView.setDigit(digitValue);
        // This reads the field, which the line above has just set to digitValue.
        minorView.setDigit(digit);
        masterView.setPriceLabelWidth(measureTextWidth(masterView.textSize, num) + masterView.textPadding);
        minorView.setPriceLabelWidth(measureTextWidth(minorView.textSize, num) + minorView.textPadding);

        // The top padding is half the text height plus 3dp. For example, a 20px text height with
        // 3dp at density 2 (6px) gives 10 + 6 = 16px.
        float height = masterView.getTextHeight(masterView.textSize, masterView.textPaint);
        // The same 1dp width is used for both the line stroke and the grid stroke.
        float strokeWidth = getResources().getDimension(R.dimen.dimen_1dp);
        masterView.setLineStrokeWidth(strokeWidth);
        masterView.setTopPadding(height / 2 + getResources().getDimension(R.dimen.dimen_3dp));
        masterView.setGridStrokeWidth(strokeWidth);
    }
}
