/*
 * Plain holder for one app version record: title, details, download URL, update flags, package
 * checksum and creation times.
 */
package com.gardaro.mall.bean.base;

public class UpdateAppBean {


    public String title;
    public String versionDetail;
    /**
     * These are Integer rather than int, so type and isUpdate can be null.
     */
    public Integer type;
    public String url;
    public Integer isUpdate;
    public String versionId;
    public String versionNum;
    public int googlePay;
    public String packageMd5;
    public String createMan;
    public String createTime1;
    public long createTime;
    public long modifyTime;
}
