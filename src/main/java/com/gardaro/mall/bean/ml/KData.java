package com.gardaro.mall.bean.ml;

import com.google.gson.annotations.SerializedName;

/**
 * k线自定义
 */
public class KData {
    public String code;//产品代码
    /**
     * Gson reads this from the JSON key "last", so the field name can change freely.
     */
    @SerializedName("last")
    public float closePrice;//收盘价，取自 ‘last’
    public float centerX;//中心点
    public float closeY;//收盘y值
}
