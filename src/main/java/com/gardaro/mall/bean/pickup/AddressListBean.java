/*
 * Serializable shipping-address record, so it can be passed between screens; every field,
 * including the flags and ids, is a string.
 */
package com.gardaro.mall.bean.pickup;

import java.io.Serializable;

/**
 * 地址列表
 */
public class AddressListBean implements Serializable {
    public String createDate;
    public String receivingEmail;
    public String flag;
    public String region; //区域 北京-朝阳区
    public String postCode;
    public String mReceivingMobile;
    public String wid;
    public String id;
    /**
     * isDefault is text, so "0" must be compared as a string; any other value is not covered by
     * the field's note.
     */
    public String isDefault; // 0 不是默认地址
    public String receivingName;//收件人
    public String receivingMobile; //收件人电话
    public String userId; //用户id
    public String receivingAddress; //收件人地址
    public String updateDate;
}
