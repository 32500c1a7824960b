/*
 * Plain holder for balance, coupon count, amount and score values, all kept as strings.
 */
package com.gardaro.mall.bean.trade;

public class BalanceBean {
    public String balance;
    public String couponNum;
    public String mBalance;
    public String totalAmount;
    public String totalScore;

}
