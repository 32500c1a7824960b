/*
 * Trade total and fee totals, both kept as strings.
 */
package com.gardaro.mall.bean.other;

public class TotalInfoBean {
    public String tradeAmount; //交易总金额
    public String chargeAmount; //手续费
}
