package com.gardaro.mall.bean.plaza;

/**
 * 我的订单
 */
public class OrderPicBean {
    public String userPic; //用户头像:
    public String nickName; //用户昵称：
    /**
     * score is a string; parse it before ranking or comparing.
     */
    public String score; //交易积分：
}
