package com.mellania.ejianli.bean.internal;

import java.io.Serializable;
import java.util.List;

/**
 * feedback holds a single entry and feedbacks holds a list; they are separate fields.
 */
public class FeedBackDataBean implements Serializable {
    public FeedBackBean feedback;
    public List<FeedBackBean> feedbacks;

    public static class FeedBackBean implements Serializable {

        /**
         * feedbackReplyss keeps its spelling as declared. Each reply carries its own attachment
         * list.
         */
        public List<FeedBackReplyBean> feedbackReplyss;
        public ReplyMimeBean feedbackReplyMime;
        /**
         * ReplyMimeBean serves the single feedbackReplyMime, this list, and each reply's
         * attachment list.
         */
        public List<ReplyMimeBean> feedbackReplysMimes;
        public String launchTime;
        public String modelName;
        public String equipmentBrand;
        public String equipmentModelId;
        public String osVersion;
        public String versionId;
        public String appId;
        public String remark;
        public String ip;
        public String id;
        public String code;
        public String name;
        public String dhUserId;
        public String dhLoginId;
        public String dhName;
        public String model;
        public String content;
        public String mime;
        public String createTime;
        public String status;
        public String feedbackType;
        public String feedbackReplyId;

        public static class FeedBackReplyBean implements Serializable {
            public String id;
            public String createTime;
            public String updateTime;
            public String updateUser;
            public String createUser;
            public String content;
            /**
             * This is a string, not a boolean. Test it with "true".equals(...) so that null reads
             * as false.
             */
            public String isFeedbackUser; //true 是当前登陆人的
            public String feedbackId;
            public List<ReplyMimeBean> feedbackReplysMimes;
        }

        public static class ReplyMimeBean implements Serializable {
            public String id;
            public String createTime;
            public String updateTime;
            public String updateUser;
            public String createUser;
            public String name;
            public String mime;
            public String code;
            public String feedbackReplyId;
        }
    }
}
