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
    public boolean showTimeSharing = true;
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
        a.n2((model, type, position)   -> {
        });
        a.o2((model, type, position) -> {
        });
        a.a2((model, type, position) -> {
        });
    }

    public void updateQuotes(
            List<Quotes> quotes,
            List<String> symbols,
             KlineCallbacks.SelectionListener callback) {
        // A null or empty list returns before any view is touched, so the current data stays.
        if (quotes == null || quotes.isEmpty()) return;
        a.Q0(quotes, symbols, callback);
        b.Q0(quotes, symbols, callback);
        c.Q0(quotes, symbols, callback);
    }

    public void setStockInfo(String symbol, float basePrice, long time) {
        this.symbol = symbol;
        this.basePrice = basePrice;
        this.time = time;
        // The fields are stored even when a is null; only a.S0 depends on it.
        if (a != null) a.S0 = basePrice;
    }

    public int getDigit() {
        return digit;
    }


    /**
     * Measures the tight bounds of the drawn glyphs at textSize, not the advance width, and builds
     * a new Paint on each call. A null text throws.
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
        a.f0(padding);
        b.f0(padding);
    }

    public void setOrderText(String orderText) {
        if (a != null) {
            a.setOrderText(orderText);
        }
    }

    /**
     * 设置主视图显示分时 or k线
     */
    public void setShowTimSharing(boolean showTimSharing1) {
        showTimeSharing = showTimSharing1;
        a.setViewType(showTimSharing1 ? KViewType.MasterViewType.TIMESHARING : KViewType.MasterViewType.CANDLE);
    }

    /**
     * 设置（显示）k线最大数量
     */
    public void setShownMaxCount(int count) {
        a.O0(count);
        b.O0(count);
    }

    public void setQuotes(List<Quotes> quotes) {
        if (quotes == null || quotes.isEmpty()) return;
        a.L(quotes);
        b.L(quotes);
        c.L(quotes);
    }

    public void clearQuotes() {
        a.H();
    }

    public void resetLayout() {
        a.I();
    }

    public void refreshChart() {
        a.J();
    }

    public void releaseResources() {
        a.K();
    }

    /**
     * 追加k线数据
     * @param quotes 追加的数据
     * @param newTime 携带的时间参数
     */
    public void appendQuote(Quotes quotes, long newTime) {
        // The same quote and time go to all three views.
        if (quotes == null) return;
        a.M(quotes, newTime);
        b.M(quotes, newTime);
        c.M(quotes, newTime);
    }

    /**
     * Each view's R gets the width of num measured at its own a0 size plus its own c0, so a wider
     * sample string widens both views.
     */
    public void layoutWithDigit(String num, int digitValue) {
        digit = digitValue;
        a.Y(digitValue);
        b.Y(digit);
        a.R(measureTextWidth(a.a0, num) + a.c0);
        b.R(measureTextWidth(b.a0, num) + b.c0);

        float height = a.d(a.a0, a.W);
        float strokeWidth = getResources().getDimension(R.dimen.dimen_1dp);
        a.S(strokeWidth);
        // Half the text height plus 3dp; for example, a height of 20 px at density 2 gives 10 + 6
        // = 16 px.
        a.P(height / 2 + getResources().getDimension(R.dimen.dimen_3dp));
        a.V(strokeWidth);
    }
}
