/*
 * Plain holder for a placed order: direction, prices, order number, coupon flag, profit, loss,
 * amounts, time and name.
 */
package com.gardaro.mall.bean.trade;

public class PlaceOrderBean {
    public int direction;
    public String closePrice;
    public String orderNum;
    public int couponFlag;
    public String open;
    public String profit;
    public String loss;
    public String score;
    public String amount;
    public String time;
    public String plAmount;
    public String number;
    public String name;
    public int orderFlag;
}
