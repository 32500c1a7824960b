/*
 * Generic response wrapper holding a status code, a payload of type T and a message.
 */
package com.gardaro.mall.bean.base;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    public String code;
    public T data;
    public String msg;

    public boolean isCodeEmpty() {
        return TextUtils.isEmpty(code);
    }

    /**
     * The codes "200", "1" and "2" count as success; a null code or any other value does not.
     */
    public boolean success() {
        return TextUtils.equals("200", code) || TextUtils.equals("1", code) || TextUtils.equals("2", code);
    }
}
