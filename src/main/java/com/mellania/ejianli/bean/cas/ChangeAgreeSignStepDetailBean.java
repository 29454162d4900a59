/*
 * Describes one step in full: its identifiers and status, the approval groups under
 * stepApproveList and the form items under stepMsgList. Approval data nests three levels, from
 * StepApproveBean through ApproveBean to ApproveUserBean, and both approving users and form items
 * can carry BaseMimeBean attachments. Flags such as isFirstStep, isCreateTask, isTerminate and
 * isRequired are Strings, so they are tested by their text.
 */
package com.mellania.ejianli.bean.cas;

import com.mellania.ejianli.bean.BaseMimeBean;
import java.io.Serializable;
import java.util.List;

public class ChangeAgreeSignStepDetailBean implements Serializable {
    public List<StepApproveBean> stepApproveList;
    public String stepName;
    public String stepItemName;
    public String approveType;
    public List<StepMsgBean> stepMsgList;
    public String stepId;
    public String tempMsgId;
    public String executorId;
    public String executorType;
    public String status;
    public String isFirstStep;
    public String taskInsertUserId;
    public String bqqaTaskId;
    public String taskStepId;
    public String bqqaItemId;

    /**
     * Groups approvals under a groupName and also lists CreateInfoBean id and name pairs.
     */
    public static class StepApproveBean implements Serializable {
        public String groupName;
        public List<ApproveBean> approveList;
        public String stepItemId;
        public List<CreateInfoBean> createInfoList;

        public static class ApproveBean implements Serializable {
            public List<ApproveUserBean> approveUserList;
            public String type;
            public String postName;
            public String postItemName;
            public String postItemId;
            public String isCreateTask;
            public String isTerminate;
            public String postExecuteCompanyType;
            public String status;
            /**
             * noNetPerson is the only primitive boolean in this structure and defaults to false
             * when unset.
             */
            public boolean noNetPerson;
            public String name;
            public String taskPostId;
            public String postId;

            /**
             * One approving user with their own status, result, update time and attachments, kept
             * separate from the enclosing ApproveBean's status.
             */
            public static class ApproveUserBean implements Serializable {
                public String userPic;
                public String userName;
                public String userId;
                public String approveUserId;
                public String type;
                public String status;
                public String updateTime;
                public String approveResult;
                public List<BaseMimeBean> mimeList;
            }
        }

        public static class CreateInfoBean implements Serializable {
            public String id;
            public String name;
        }
    }

    /**
     * One form item of the step: its fields describe the item's type and rules, while content and
     * mimeList hold its value and attachments.
     */
    public static class StepMsgBean implements Serializable {
        public String name;
        public String stepMsgName;
        public String stepMsgItemId;
        public String stepMsgItemName;
        public String comment;
        public String type;
        public String isRequired;
        public String measurement;
        public String selectType;
        public String content;
        public List<BaseMimeBean> mimeList;
        public String taskStepMsgId;
        public String stepMsgId;
    }
}
