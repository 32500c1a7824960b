/*
 * Holds two integer coupon fields and a coupon profit string.
 */
package com.gardaro.mall.bean.trade;

public class CouponTipBean {
    public int couponFlag;
    public int coupon;
    public String couponProfit;
}
