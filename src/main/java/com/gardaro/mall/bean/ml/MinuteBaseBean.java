package com.gardaro.mall.bean.ml;

/**
 * k线类型为分时 MinuteBean
 *       日线 KContentBean
 */
public class MinuteBaseBean<T> {
    /**
     * The key is named list even when T is not a collection.
     */
    public T list;//动态参数
}
