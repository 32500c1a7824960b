/*
 * Returns opportunities under retData as a list of groups, each a list.
 */
package com.gardaro.mall.bean.other;

import java.util.List;

public class OpportunityBaseBean {
    public RetDataBean retData;

    public class RetDataBean {
        public List<List<OpportunityBean>> list;
    }
}
