/*
 * Wraps the list of charge options, each one a PriceBean.
 */
package com.gardaro.mall.bean.capital;

import java.util.List;

public class PriceBaseBean {
    public List<PriceBean> scChargeList;
}
