package com.gardaro.mall.bean.other;

/**
 * 标题
 */
public class NewsBean {
    public String time;
    /**
     * important runs from 0 to 2; other values have no listed meaning.
     */
    public int important;//重要度 0灰色（一般） 1重要 2非常重要
    public NewsDataBean data;
    public boolean mTitle; //判断是否是title数据
    public String mTime;//小时
    public String mDate;//日期 eg：8月10号

    public class NewsDataBean {
        public String pic;
        public String content;
    }
}
