package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 审批管理(预制作)详情模型
 */
public class OaApprovePreDetailBean implements Serializable {

    public OaApprovePreBean oaApprovePreDetails;

    public static class OaApprovePreBean implements Serializable {
        public String oaApprovePreId;
        public String projectGroupId;
        public String insertUserId;
        public String approveType;
        public String insertTime;
        public String unitId;
        public String name;
        public String logo;

        public List<OaApproveGroupBean> oaApproveUserGroupPreList;
        public static class OaApproveGroupBean implements Serializable {
            public String name;
            /**
             * A list of CreateBean (id, name), whereas OAApproveUserGroupBean holds createUser as
             * a single String.
             */
            public List<CreateBean> createUser;
            public static class CreateBean implements Serializable {
                public String id;
                public String name;
            }
            public List<OaApproveUserBean> oaApproveUserPreList;
            /**
             * Separate from OaApproveDetailBean's OaApproveUserBean and from the top-level
             * OAApproveUserBean. Only userId, preUserId and a few name fields overlap.
             */
            public static class OaApproveUserBean implements Serializable {
                /**
                 * The only boolean in this class; every other field, including type, is a String.
                 */
                public boolean addUserId;//true代表已经有此审批人
                public String name;
                public String userId;
                public String preUserId;
                public String type;
                //审核人类型：1：固定好的；2：不固定（用户选择）
                public String userPic;
                public String userName;
                public String userTypeName;
                public String oaApproveUserPreId;
                public String oaApprovePreId;
            }
        }
        public List<OaApproveMsgBean> oaApproveMsgPreList;
        /**
         * Distinct from OaApproveDetailBean's OaApproveMsgBean despite the shared simple name.
         */
        public static class OaApproveMsgBean implements Serializable {
            public String comment;
            public String oaApprovePreId;
            public String type;
            public String isRequired;
            public String name;
            public String  oaApproveMsgPreId;
            public String content;
            /**
             * Attachments are under fileList here, while OaApproveDetailBean's message bean holds
             * the same element type as mimeList.
             */
            public List<BaseMimeBean> fileList;
        }
    }
}
