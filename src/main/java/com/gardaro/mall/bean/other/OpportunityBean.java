package com.gardaro.mall.bean.other;

public class OpportunityBean {
    public String type; //类型
    public String url; //图片
    public String title; //标题
    /**
     * label, direction and extLabel are all marked as direction, but they are separate fields.
     */
    public String label; //方向
    public String proposal; //建议
    public String direction; //方向
    public String extLabel; //方向
    public String varieties; //品种
    public String goodsType; //类型
    public String timeType; //24小时或者
    public String createdAt; //创建时间
    public String mTime;//小时
    public String mDate;//日期 eg：8月10号
    public boolean mTitle; //判断是否是title数据
    public String mName;
}
