/*
 * Holds one leaderboard row: user identity, rank, profit amount and points, direction, position
 * code, quantity, product, and open and close times.
 */
package com.gardaro.mall.bean.home;

public class RankBean {


    public String userPic;
    public String nickName;
    public String name;
    public String phone;


    public String rank;//排名

    public String amount;//盈利金额
    public String closeProfit;//盈利点数

    //0-做多,1-做空
    public int flag;
    public String contractCode;//持仓单号

    public String quantity;
    public String productName;

    public String openTime;//建仓时间
    public String closeTime;//平仓时间
    public String mCr;
}
