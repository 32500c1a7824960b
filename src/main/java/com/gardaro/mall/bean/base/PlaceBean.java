/*
 * Mutable holder for one order being placed: its quote, direction, lot count, market state,
 * identifiers, balance and profit/loss limits.
 */
package com.gardaro.mall.bean.base;

public class PlaceBean {

    public String cv;//点差
    public String cr;//保证金率
    public String last;//价格

    public int placeType;//订单类型
    public boolean buyState;//做多做空
    public int lot;//手数

    public String code;
    public String name;
    public int rose;//升
    public int fall;//跌
    public int closeFlag;// 开闭市状态  1：开市  0：闭市

    public String productId;//商品ID
    public String phone;//手机号
    public String orderNo;//订单号

    public String balance;//账户余额

    public int mProfit;//止盈
    public int mLoss;

    /**
     * Resets every field except balance: empty strings, one lot, buying side, market open, an even
     * 50/50 rise and fall split, and zero profit and loss levels.
     */
    public void init() {
        placeType = 0;
        buyState = true;
        lot = 1;
        code = "";
        name = "";
        last = "";
        cv = "";
        cr = "";
        rose = 50;
        fall = 50;
        closeFlag = 1;
        productId = "";
        phone = "";
        orderNo = "";
        mProfit = 0;
        mLoss = 0;
    }
}
