/*
 * Carries the user and page parameters passed to a web view, plus audit-only name and phone.
 */
package com.gardaro.mall.bean.other;

import android.text.TextUtils;

import app.util3.CryptoUtils;

/**
 * 免流量用到的
 */
public class WebViewParamsBean {
    public String token; //token
    public String name; //用户名字 只用于审核
    public String phone; //手机号 只用于审核
    public String userId; //用户ID
    public int page; //页面
    public boolean audit; //审核

    /**
     * Empty or null input gives ""; otherwise the string's bytes, in the platform default charset,
     * go to CryptoUtils.encode with flag 0.
     */
    public String encodeToString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return CryptoUtils.encode(str.getBytes(), 0);
        }
    }
}
