/*
 * Order count and total score, both kept as strings.
 */
package com.gardaro.mall.bean.plaza;

/**
 * 跟单信息
 */
public class FollowStatisticsBean {
    public String orderCount;
    public String totalScore;
}
