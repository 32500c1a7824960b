/*
 * Holds one user's trade entry for display: avatar, nickname, direction, product, amount, profit,
 * times, and a formatted time and tip.
 */
package com.gardaro.mall.bean.home;

public class AutoBean {

    public String userPic;
    public String nickName;
    //0-做多,1-做空
    public int flag;

    public String productName;
    public String amount;
    public String closeProfit;

    public long createTime;
    public long currentTime;
    public String closeTime;

    public String mTime;
    public String mTip;

}
