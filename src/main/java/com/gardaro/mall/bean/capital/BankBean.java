/*
 * Holds one bank's id, code, display name and logo URL.
 */
package com.gardaro.mall.bean.capital;

public class BankBean {

    public String id;
    public String bankCode;
    public String bankName;
    public String bankLogoUrl;
}
