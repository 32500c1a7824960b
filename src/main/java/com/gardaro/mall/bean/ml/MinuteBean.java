package com.gardaro.mall.bean.ml;

/**
 * base币种 分时
 */
public class MinuteBean {
    public String code;//产品代码
    public String codeType;
    public String last;//最新
    public String time;//时间
    /**
     * This long sits beside the string time; nothing here keeps the two in step.
     */
    public long mTime;//自定义时间
}
