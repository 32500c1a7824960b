/*
 * Home market payload: a hot-quotes list plus per-product rise/fall ratio entries.
 */
package com.gardaro.mall.bean.ml;

import com.gardaro.mall.bean.marke.MarketHotBean;

import java.util.List;

public class HomeMarketBean {
    public List<MarketHotBean> redisList;//热门行情
    public List<KTipBean> radioList;//左右箭头 及 数字百分比
}
