/*
 * Combines the market list, the rise/fall ratio, the K-line candle and minute data in one
 * response.
 */
package com.gardaro.mall.bean.ml;

import com.gardaro.mall.bean.marke.MarketBean;

import java.util.List;

/**
 * 做空
 */
public class TradeKLinesMarket {
    public List<MarketBean> dataList; //行情
    public KTipBean radio; //涨跌数据
    public TradeKLine kLine; //k线数据
    public MinuteBean timeLine; //分时数据
}
