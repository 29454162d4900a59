package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The sample shows the shape: one order holding content items, each item with its own file lists,
 * plus a list of check records.
 */
public class WorkAmountDetailBean implements Serializable {

    /**
     * workeAmountDetails : {"workeAmountId":"631","description":"哇哈哈哈哈哈哈哈哈哈哈哈哈哈哈呵呵呵呵呵呵呵呵呵","nextCheckUserId":"762","startTime":"2018-04-16","endTime":"2018-04-16","type":"1","status":"1","applyUserId":"21","applyUserName":"","insertTime":"2018-04-16 16:34:07","insertUserId":"21","insertUserName":"","contentList":[{"workeAmountContentId":"721","workeContent":"我们的异型管啊","workeCount":"1","workeCworkeMeasuring":"2","workePosition":"2","startTime":"2018-04-16","endTime":"2018-04-16","diffTime":"0","comment":"这是 备注里面的内容","fileList":[],"mediaFileList":[{"name":"20180506171405_4124.jpg","mime":"20180506171355_7216.jpg","mimeId":"04666e09e85f40a1bf14e8c0f1b0c82f","thumbnail":"20180506171405_4124.jpg","type":"jpg"},{"name":"IMG_2474.MOV","mime":"IMG_2474.MOV","mimeId":"6d9b7cab3e6f430a8db06859227009b6","thumbnail":"IMG_2474.jpg","type":"mov"}]},{"workeAmountContentId":"722","workeContent":"我们的又来了","workeCount":"1","workeCworkeMeasuring":"2","workePosition":"2","startTime":"2018-04-15","endTime":"2018-04-15","diffTime":"0","comment":"备注自己确认","fileList":[],"mediaFileList":[]}],"mediaFileList":[],"fileList":[],"checkUserList":[{"workeAmountCheckId":"291","status":"1","checkResult":"1","checkUserId":"762","checkUserName":"","checkUserPic":"90b9e5f21d7d4edda7a7982add27a902","checkUserTypeName":"监理内业"}]}
     */

    public AmountDetailBean workeAmountDetails;

    /**
     * Every value is a String, ids and counts included. Empty values arrive as "", as
     * applyUserName and insertUserName do in the sample, so test for empty as well as null.
     */
    public static class AmountDetailBean implements Serializable{
        /**
         * workeAmountId : 631
         * description : 哇哈哈哈哈哈哈哈哈哈哈哈哈哈哈呵呵呵呵呵呵呵呵呵
         * nextCheckUserId : 762
         * startTime : 2018-04-16
         * endTime : 2018-04-16
         * type : 1
         * status : 1
         * applyUserId : 21
         * applyUserName :
         * insertTime : 2018-04-16 16:34:07
         * insertUserId : 21
         * insertUserName :
         * contentList : [{"workeAmountContentId":"721","workeContent":"我们的异型管啊","workeCount":"1","workeCworkeMeasuring":"2","workePosition":"2","startTime":"2018-04-16","endTime":"2018-04-16","diffTime":"0","comment":"这是 备注里面的内容","fileList":[],"mediaFileList":[{"name":"20180506171405_4124.jpg","mime":"20180506171355_7216.jpg","mimeId":"04666e09e85f40a1bf14e8c0f1b0c82f","thumbnail":"20180506171405_4124.jpg","type":"jpg"},{"name":"IMG_2474.MOV","mime":"IMG_2474.MOV","mimeId":"6d9b7cab3e6f430a8db06859227009b6","thumbnail":"IMG_2474.jpg","type":"mov"}]},{"workeAmountContentId":"722","workeContent":"我们的又来了","workeCount":"1","workeCworkeMeasuring":"2","workePosition":"2","startTime":"2018-04-15","endTime":"2018-04-15","diffTime":"0","comment":"备注自己确认","fileList":[],"mediaFileList":[]}]
         * mediaFileList : []
         * fileList : []
         * checkUserList : [{"workeAmountCheckId":"291","status":"1","checkResult":"1","checkUserId":"762","checkUserName":"","checkUserPic":"90b9e5f21d7d4edda7a7982add27a902","checkUserTypeName":"监理内业"}]
         */

        public String workeAmountId;
        public String description;
        /**
         * Compare with the text "0". In the sample it is "762", the same as the checkUserId of the
         * only check record.
         */
        public String nextCheckUserId;// 下一节点的人员id，为0就是结束了
        public String startTime;
        public String endTime;
        public String type;
        public String status;// 状态：0: 办理中(已打回状态) 1:审批中 2: 完成
        public String applyUserId;
        public String applyUserName;
        public String insertTime;
        public String insertUserId;// 创建人id
        public String insertUserName;
        /**
         * workeTime is absent from the sample; it stays null whenever a response omits it.
         */
        public String workeTime;// 工程量时间

        /**
         * Files sit at two levels: the order's own mediaFileList/fileList and each ContentBean's
         * lists. In the sample the order-level lists are empty while content 721 holds two media
         * files.
         */
        public List<ContentBean> contentList;// 内容，其中包含图片和语音
        public List<AmountFileBean> mediaFileList;
        public List<AmountFileBean> fileList;
        public List<CheckUserBean> checkUserList;

        /**
         * Each item carries its own startTime/endTime. These can differ from the order's dates, as
         * item 722's do in the sample.
         */
        public static class ContentBean implements Serializable{
            /**
             * workeAmountContentId : 721
             * workeContent : 我们的异型管啊
             * workeCount : 1
             * workeCworkeMeasuring : 2
             * workePosition : 2
             * startTime : 2018-04-16
             * endTime : 2018-04-16
             * diffTime : 0
             * comment : 这是 备注里面的内容
             * fileList : []
             * mediaFileList : [{"name":"20180506171405_4124.jpg","mime":"20180506171355_7216.jpg","mimeId":"04666e09e85f40a1bf14e8c0f1b0c82f","thumbnail":"20180506171405_4124.jpg","type":"jpg"},{"name":"IMG_2474.MOV","mime":"IMG_2474.MOV","mimeId":"6d9b7cab3e6f430a8db06859227009b6","thumbnail":"IMG_2474.jpg","type":"mov"}]
             */

            public String workeAmountContentId;// 工程量工单内容id
            public String workeContent;
            public String workeCount;// 工程量数量
            public String workeCworkeMeasuring;// 工程量计量单位
            public String workePosition;// 工程量部位
            public String startTime;
            public String endTime;
            /**
             * In the sample, start and end fall on the same day and diffTime is "0"; the value is
             * text.
             */
            public String diffTime;// 验收期限
            public String comment;// 备注
            public List<AmountFileBean> fileList;
            public List<AmountFileBean> mediaFileList;


        }

        /**
         * One type serves all four file lists. name, mime and thumbnail are not derivable from
         * each other. In the sample the jpg's mime holds a different file name than name, and the
         * .MOV has a .jpg thumbnail.
         */
        public static class AmountFileBean implements Serializable{
            /**
             * name : 20180506171405_4124.jpg
             * mime : 20180506171355_7216.jpg
             * mimeId : 04666e09e85f40a1bf14e8c0f1b0c82f
             * thumbnail : 20180506171405_4124.jpg
             * type : jpg
             */

            public String name;
            public String mime;
            public String mimeId;
            public String thumbnail;
            /**
             * type is a lower-case extension, "mov" even where name ends in ".MOV".
             */
            public String type;


        }

        /**
         * One record per checker. In the sample status "1" comes with checkResult "1".
         */
        public static class CheckUserBean implements Serializable{
            /**
             * workeAmountCheckId : 291
             * status : 1
             * checkResult : 1
             * checkUserId : 762
             * checkUserName :
             * checkUserPic : 90b9e5f21d7d4edda7a7982add27a902
             * checkUserTypeName : 监理内业
             */

            public String workeAmountCheckId;
            public String status;// 0代表待审批，1是已审批回复内容
            /**
             * checkResult is a text code; compare it as a string.
             */
            public String checkResult;
            public String checkUserId;// 处理人id
            public String checkUserName;// 处理人姓名
            public String checkUserPic;// 处理人头像
            public String checkUserTypeName;// 处理人职位
        }
    }
}
