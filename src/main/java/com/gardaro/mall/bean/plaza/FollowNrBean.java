/*
 * Follow-trade card data; flag tells whether following is allowed.
 */
package com.gardaro.mall.bean.plaza;

/**
 * 普通跟单
 */
public class FollowNrBean {
    public String userPic; //用户头像
    public String nickName;
    public String phone;
    public String profitRate;
    public boolean flag; //能否跟单true能 0不能
    public int isConcern;
}
