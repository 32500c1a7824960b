package com.gardaro.mall.bean.home;

public class CalendarBean {

    public String time_period;
    public String indicator_id;//ID
    public String name;//名字
    public String star;//星
    public String previous;//前值
    public String consensus;//预测值
    public String actual;//实际值
    public String revised;//修正值
    public String id;//指标ID
    public String country;//国家

    public String pub_time;
    public String unit;
    public int affect;

    /**
     * star is a String and mStar an int; nothing here keeps them in step.
     */
    public int mState;//1 开休盘，2 已公布，3 还没公佈
    public int mStar;
    public String mImg;
    public String mStateText;//公布 待公布
}
