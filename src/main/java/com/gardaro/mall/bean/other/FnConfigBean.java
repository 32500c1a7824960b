package com.gardaro.mall.bean.other;

/**
 * 基本面
 */
public class FnConfigBean {
    public String id;
    public String title;
    public String score;
    public String influenceValue; //影响指数
    public String forecastValue; //预测值
    public String beforeValue;  //前值
    public String resultValue; //公布值
    /**
     * guessType is a String, so compare it with "0" and "1", while status is an int.
     */
    public String guessType; //预测类型 0:猜涨 1:猜跌
    public String putawayTime; //发布时间
    public String imageUrl;  //详情图
    public String detailUrl; //详情页url
    public int status; //开奖状态 1表示已开奖 0未开奖
    public long currentTime;
    public long endTime;
}
