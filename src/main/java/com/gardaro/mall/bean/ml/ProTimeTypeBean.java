package com.gardaro.mall.bean.ml;

public class ProTimeTypeBean {
    public String code;//产品代码
    /**
     * Opening and closing times are strings, not parsed time values.
     */
    public String st;//开盘时间 格式 00：00
    public String ot;//收盘时间
    public int flag;//0 24小时交易 1 非24小时交易
    public int rose; //红涨
    public int fall;//绿跌
}
