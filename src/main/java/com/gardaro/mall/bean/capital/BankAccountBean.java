/*
 * Serializable holder for a bank card's owner, card number, bank code, ID number, reserved phone
 * and branch location.
 */
package com.gardaro.mall.bean.capital;

import java.io.Serializable;

public class BankAccountBean implements Serializable {

    public String name;//银行卡持有人
    public String bankAccount;//银行卡号
    public String bankCode;//银行编号
    public String certNo;//身份证号
    public String phone;//银行预留手机
    public String province;
    public String city;
    public String state;
}
