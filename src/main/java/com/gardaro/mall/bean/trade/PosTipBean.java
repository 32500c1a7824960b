/*
 * Pairs an order number with a coupon description string.
 */
package com.gardaro.mall.bean.trade;

public class PosTipBean {
    public String orderNo;
    public String couponDesc;
}
