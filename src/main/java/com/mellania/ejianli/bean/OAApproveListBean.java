package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class OAApproveListBean implements Serializable {
    /**
     * The paging values are ints here, unlike the String counts in NoticeMimeBean.
     */
    public int totalRecorder;
    public int curPage;
    public int totalPage;
    public List<OAApproveBean> oaApproveList;

    public class OAApproveBean implements Serializable{
        public String oaApproveId;
        public String name;
        public String logo;
        public String oaApprovePreId;
        /**
         * status is a String, so codes compare as text, e.g. "1".equals(status), not numerically.
         */
        public String status;
        public String insertUserId;
        public String insertUserName;
        public String insertTime;
        public String item;
        public String userPic;
        public String userTypeName;
        /**
         * Null until assigned, since no empty list is created here.
         */
        public List<OAApproveMsgBean> oaApproveMsgList;

        public class OAApproveMsgBean implements Serializable{
            public String name;
            /**
             * type is a String, so the codes noted on content and mimeList below ("2", "3")
             * compare as text.
             */
            public String type;

            /**
             * type=2 正文
             */
            public String content;

            /**
             * type=3  审批意见
             */
            public List<MimeBean> mimeList;

            public class MimeBean implements Serializable{
                public String oaApproveMsgId;
                public String mimeId;
                public String mime;
                public String name;

                /**
                 * 1:剪辑
                 * 2:截屏
                 * 3:录像
                 * 4:拍照
                 * 5:录音
                 * 6:本地上传
                 * 7:其他定义
                 */
                public String type;
                public String thumbnail;
            }
        }
    }
}
