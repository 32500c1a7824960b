/*
 * Records who followed whom, with a numeric creation time.
 */
package com.gardaro.mall.bean.plaza;

public class FollowAutoBean {
    public String fellowerNickName; //关注人
    public String fellowNickName; //被关注人
    public long createTime;
}
