/*
 * Wraps the news list under data, so the list is read as data.list.
 */
package com.gardaro.mall.bean.other;

import java.util.List;

public class NewsBaseListBean {
    public NewsDataList data;

    public class NewsDataList {
       public List<NewsListBean> list;
    }
}
