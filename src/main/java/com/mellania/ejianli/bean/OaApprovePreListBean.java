package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 审批管理(预制作)列表模型
 */
public class OaApprovePreListBean implements Serializable {

    public List<OaApprovePreBean> oaApprovePreList;
    /**
     * Summary entry with only id, logo and name. The detail form with the same simple name is in
     * OaApprovePreDetailBean.
     */
    public static class OaApprovePreBean implements Serializable{

        public String oaApprovePreId;
        public String logo;
        public String name;

    }
}
