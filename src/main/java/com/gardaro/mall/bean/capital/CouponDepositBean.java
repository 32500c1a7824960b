/*
 * Holds a coupon deposit's amount, code, times, charge and coupon id.
 */
package com.gardaro.mall.bean.capital;

public class CouponDepositBean {

    public String amount;
    public String code;
    public long time;
    public int charge;
    public String couponId;


    public long mSystemTime;
}
