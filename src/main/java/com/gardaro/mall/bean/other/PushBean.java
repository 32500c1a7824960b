/*
 * Push message holding a URL, text and two separate integer type fields.
 */
package com.gardaro.mall.bean.other;

/**
 * 推送
 */
public class PushBean {
    public String url; //详情
    public String msg; //描述
    public int mType;
    public int type;
}
