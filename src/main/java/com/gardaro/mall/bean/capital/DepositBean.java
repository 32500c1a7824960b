/*
 * Holds the order number and payment URL returned for a deposit.
 */
package com.gardaro.mall.bean.capital;

public class DepositBean {

    public String orderNum;
    public String payUrl;

}
