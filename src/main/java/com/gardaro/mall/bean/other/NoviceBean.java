/*
 * Holds only a file path, in mFileUrl.
 */
package com.gardaro.mall.bean.other;

/**
 * 免流量用到的
 */
public class NoviceBean {
    public String mFileUrl; //文件路径

}
