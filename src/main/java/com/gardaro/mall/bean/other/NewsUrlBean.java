/*
 * Serializable set of app/version key-value parameters plus the 24-hour news and detail URLs.
 */
package com.gardaro.mall.bean.other;

import java.io.Serializable;

public class NewsUrlBean implements Serializable {
    public String appKeyParam;
    public String appValueParam;
    public String versionKeyParam;
    public String versionValueParam;
    public String hoursUrl; //二十四小时地址
    public String detailUrl; //详情地址
}
