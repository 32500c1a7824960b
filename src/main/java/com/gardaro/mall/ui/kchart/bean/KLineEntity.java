/*
 * One candle of the chart, stored both as the server's text and as floats for drawing. The setters
 * keep the two forms in step. The String-returning *Val getters give the text for labels, and the
 * float getters give the plotted values. The indicator fields stay 0 until something computes
 * them.
 */
package com.gardaro.mall.ui.kchart.bean;

import app.chart.StockDataSource;
import app.util3.DecimalUtil;

/**
 * One candle of the trade K-line chart: prices as text (as the server sends them) and as floats,
 * plus the indicator values written by app.market.KLineIndicators.
 */
public class KLineEntity implements StockDataSource {
    /**
     * Passed through unchanged as the candle's x-axis label (getLabel in TradeChartAdapter).
     */
    public String dateStr;
    //涨跌额
    public String priceNum;
    //涨跌幅
    public String percentage;

    /**
     * Assign these only through the setters. Writing the fields directly leaves the matching float
     * stale.
     */
    public String open, close, high, low;
    /**
     * Parsed copies used by the float getters. A text that parseFloatOr cannot read gives its
     * default of 0.
     */
    public float openF, closeF, highF, lowF;

    /**
     * Moving averages over 5, 10 and 20 bars. The getters return them as stored, with no
     * computation here.
     */
    public float sma5, sma10, sma20;
    public float ema5, ema10, ema20;
    /**
     * Bollinger middle, upper and lower bands, returned by getMb, getUp and getDn.
     */
    public float mb, up, dn;
    public float dif, dea, macd;
    public float rsi6, rsi12, rsi24;
    public float k, d, j;

    /**
     * Example: setOpen("12.50") stores "12.50" and openF 12.5. A later getOpen() returns 12.5, and
     * getOpenVal() returns "12.50".
     */
    public void setOpen(String open) {
        this.open = open;
        openF = DecimalUtil.parseFloatOr(open, 0);
    }

    public void setClose(String close) {
        this.close = close;
        closeF = DecimalUtil.parseFloatOr(close, 0);
    }

    public void setHigh(String high) {
        this.high = high;
        highF = DecimalUtil.parseFloatOr(high, 0);
    }

    public void setLow(String low) {
        this.low = low;
        lowF = DecimalUtil.parseFloatOr(low, 0);
    }

    @Override
    public String getDateStr() {
        return dateStr;
    }

    @Override
    public float getHigh() {
        return highF;
    }

    @Override
    public String getHighVal() {
        return high;
    }

    @Override
    public float getOpen() {
        return openF;
    }

    @Override
    public String getOpenVal() {
        return open;
    }

    @Override
    public float getClose() {
        return closeF;
    }

    @Override
    public String getCloseVal() {
        return close;
    }

    @Override
    public float getLow() {
        return lowF;
    }

    @Override
    public String getLowVal() {
        return low;
    }

    @Override
    public String getPriceNum() {
        return priceNum;
    }

    @Override
    public String getPercentage() {
        return percentage;
    }

    @Override
    public float getSMA5() {
        return sma5;
    }

    @Override
    public float getSMA10() {
        return sma10;
    }

    @Override
    public float getSMA20() {
        return sma20;
    }

    @Override
    public float getEMA5() {
        return ema5;
    }

    @Override
    public float getEMA10() {
        return ema10;
    }

    @Override
    public float getEMA20() {
        return ema20;
    }

    @Override
    public float getUp() {
        return up;
    }

    @Override
    public float getMb() {
        return mb;
    }

    @Override
    public float getDn() {
        return dn;
    }

    @Override
    public float getDif() {
        return dif;
    }

    @Override
    public float getDea() {
        return dea;
    }

    @Override
    public float getMacd() {
        return macd;
    }

    @Override
    public float getK() {
        return k;
    }

    @Override
    public float getD() {
        return d;
    }

    @Override
    public float getJ() {
        return j;
    }

    @Override
    public float getRsi6() {
        return rsi6;
    }

    @Override
    public float getRsi12() {
        return rsi12;
    }

    @Override
    public float getRsi24() {
        return rsi24;
    }
}
