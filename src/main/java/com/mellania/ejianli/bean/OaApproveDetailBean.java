package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 审核详情
 */
public class OaApproveDetailBean implements Serializable {
    public OaApproveBean oaApproveDetails;
    /**
     * The nested classes here are static, so they can be created without an enclosing instance.
     */
    public static class OaApproveBean implements Serializable {

        public String oaApproveId;//主键id
        public String insertUserName;
        public String insertUserId;
        public String insertTime;
        public String name;
        public String logo;
        public String oaApprovePreId;
        public String userTypeName;
        public String userPic;
        /**
         * status, like every field in this class, is a String.
         */
        public String status;
        public static class OaApproveMsgBean implements Serializable {
            public String oaApproveMsgPreId;
            public String comment;
            public String content;
            public List<BaseMimeBean> mimeList;
            public String oaApproveMsgId;
            public String isRequired;
            public String name;
            public String type;
        }
        /**
         * Distinct from the top-level OAApproveUserBean, which differs in letter case and fields.
         * Within OaApproveBean this simple name resolves to the nested class.
         */
        public static class OaApproveUserBean implements Serializable {
            public String userName;
            public String userTypeName;
            public String oaApproveUserPreId;
            public String preUserId;
            public String userId;
            public String name;
            public String status;
            public String oaApproveUserId;
            public String approveResult;
            public String type;
            public String updateTime;
            public String userPic;
            public String oaApproveId;
            public List<BaseMimeBean> mimeList;

        }

        /**
         * Declared after the nested classes. The element types are the nested OaApproveMsgBean and
         * OaApproveUserBean.
         */
        public List<OaApproveMsgBean> oaApproveMsgList;
        public List<OaApproveUserBean> oaApproveUserList;
    }
}
