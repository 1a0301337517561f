/*
 * Holds a response with an error code, a message and an extra code, plus a list of records whose
 * created time, amount, payer and id are all kept as strings.
 */
package com.jm.jy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐记录
 */
public class RecommendLogsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String errcode;
    public String errmsg;
    public String extcode;

    public List<RecommendData> data;

    public class RecommendData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String created;
        public String addmoney;
        public String payuser;
        public String id;
    }

}
