/*
 * Holds a coupon amount and the remaining coupon count, both as strings.
 */
package com.gardaro.mall.bean.me;

public class CouponConfigBean {
    public String amount; //优惠券金额
    public String remainAmount; //剩余优惠券张数
}
