/*
 * Holds K-line candles for one product, with a parallel list of date labels. The first candle's
 * code identifies the product, and pushes are matched against it.
 */
package com.gardaro.mall.bean.ml;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情.k线图  bean
 */
public class KLineBean {
    public ArrayList<String> dateList;
    public List<kContentBean> dataList;

    public class kContentBean {
        public String code;//产品代码
        public String open;//开盘
        public String close;//收盘
        public String high;//最高
        public String low;//最低
        public String cr;//涨跌额
        public String time;//时间
        public String cv;//涨跌幅
        public String last;//最新
        public long mTime;//自定义时间
    }

    /**
     * 是否是k线推送的code .1推送与当前顶部状态不同，则不用切换；2为切换后，第一次进入k线也需要区分，
     */
    public boolean isKline(String code) {
        // Rejecting an empty code first matters: with an empty or null dataList, getProductType
        // returns "", which an empty code would otherwise match.
        if (TextUtils.isEmpty(code)) {
            return false;
        } else if (!TextUtils.isEmpty(code) && TextUtils.equals(code, getProductType())) {
            return true;
        }
        return false;
    }

    /**
     * Reads the code from the first candle only. For example, if dataList[0].code is "XAU", this
     * returns "XAU"; with no data it returns "".
     */
    public String getProductType() {
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(0).code;
        }
        return "";
    }
}
