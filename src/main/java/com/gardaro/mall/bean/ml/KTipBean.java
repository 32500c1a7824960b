package com.gardaro.mall.bean.ml;

public class KTipBean {
    public String code;//产品代码
    public String orderHint;//标题名称
    /**
     * rose and fall are plain ints; no range or sum is enforced here.
     */
    public int rose; //红涨
    public int fall;//绿跌
}
