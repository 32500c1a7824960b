package com.gardaro.mall.bean.ml;

/**
 * k线图
 */
public class TradeKLine {
    public String code;//产品代码
    public String open;//开盘
    public String close;//收盘
    public String high;//最高
    public String low;//最低
    public String cr;//涨跌额
    public String time;//时间
    public String cv;//涨跌幅
    /**
     * codeType is a String even though its values are numeric codes.
     */
    public String codeType; //1:基准报价.2:外盘.3:黄金 .4:白银5:原油,6:亚盘,7:欧盘,
    public long mTime;//自定义时间
}
