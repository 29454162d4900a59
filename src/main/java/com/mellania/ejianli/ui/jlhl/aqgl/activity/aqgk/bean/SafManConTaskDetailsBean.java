package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 安全管控任务详情
 * */
public class SafManConTaskDetailsBean implements Serializable{


    /**
     * unixTimestamp : 1579051861813
     * errorMsg :
     * errcode : 0
     * success : true
     */

    public MsgBean msg;
    /**
     * Text, not a number; the sample value is epoch milliseconds.
     */
    public String unixTimestamp;
    public String errorMsg;
    public int errcode;
    public boolean success;

    public static class MsgBean implements Serializable{

        /**
         * Every detail of the task hangs off this one object. It is null if the reply has no
         * taskInfo.
         */
        public TaskInfoBean taskInfo;

        public static class TaskInfoBean implements Serializable{
            /**
             * nodeId : 9df9361f-20e1-42f9-88bc-d34c9389fc1c
             * taskId : 00b5d18b-a16c-4b8a-a3e8-335d4d435f51
             * status : 1
             * desc : 已编制完成请予以审核
             * insertUnitId : 1
             * insertUserId : 5ae40f5f-6f85-4b35-870a-1fe8009a545d
             * insertTime : 1567502905000
             * nodeName : 周例会材料
             * nodeCode : 02.3.3.01
             * optUserId : 7d0dde99-7275-48bb-b68c-494842a75223
             */

            public String nodeId;
            public String taskId;
            /**
             * status is a String, so compare it with equals(), not ==.
             */
            public String status;
            public String desc;
            public String insertUnitId;
            public String insertUserId;
            /**
             * The sample holds epoch milliseconds as text.
             */
            public String insertTime;
            public String insertUnitName;
            public String insertUserName;
            public String nodeName;
            public String nodeCode;
            public String optUserId;
            /**
             * templateMimeList and templates are separate lists with the same element class.
             * Filling one leaves the other untouched.
             */
            public List<TemplateMimeListBean> templateMimeList;
            public List<OptionListBean> optionList;
            public List<HistoryListBean> historyList;
            public List<TemplateMimeListBean> templates;

            public static class TemplateMimeListBean {
                /**
                 * taskMimeId : 313b4f3b-ff5e-4582-94fc-dcb1709daef6
                 */

                public String taskMimeId;
                public String templateId;

                public String mime;
                public String ytdocs_table_file_id;
                public String tableEditorUrl;
                public String task_mime_id;
                public String name;
                public String type;
                public String template_type_id;
                public String template_type_name;
                public String branch_subitem_name;
                public String ytdocsTableFileId;
                public String ca_status;
            }

            /**
             * In the sample, images arrive in multiFiles and video/audio in files. These are two
             * lists with different element classes.
             */
            public static class OptionListBean {
                /**
                 * circulateId : 12c6e3e9-1a65-4392-9d81-934cbd02b80c
                 * status : 1
                 * desc : 已编制完成请予以审核
                 * multiFiles : [{"mime":"image/e2a59bab-32e4-4604-a35e-7d56b44f251e.jpg","mimeId":"e2a59bab-32e4-4604-a35e-7d56b44f251e","mimeName":"a2536a7010bc5d2654b06365861bda6c.jpg","thumbnail":"thumbnail/e2a59bab-32e4-4604-a35e-7d56b44f251e.jpg","mimeType":"image/jpeg"},{"mime":"image/22de3334-e593-4a78-857a-dddbbfad9877.jpg","mimeId":"22de3334-e593-4a78-857a-dddbbfad9877","mimeName":"4bb23e9df585f14463dd3960df1f4ecd.jpg","thumbnail":"thumbnail/22de3334-e593-4a78-857a-dddbbfad9877.jpg","mimeType":"image/jpeg"},{"mime":"image/9b3a7719-e193-4439-84a8-f3f0399abe54.jpg","mimeId":"9b3a7719-e193-4439-84a8-f3f0399abe54","mimeName":"3493defe41b3d5d652a50372b86bb884.jpg","thumbnail":"thumbnail/9b3a7719-e193-4439-84a8-f3f0399abe54.jpg","mimeType":"image/jpeg"}]
                 * optUserId : 5ae40f5f-6f85-4b35-870a-1fe8009a545d
                 * optUserTypeName : 安全经理
                 * optUnitId : 1
                 * optTime : 1578993660505
                 * files : [{"mime":"video/0a9c0783-4582-4043-8ab9-b3406a584cb4.mp4","mimeId":"0a9c0783-4582-4043-8ab9-b3406a584cb4","mimeName":"VID_20200114_161006.mp4","thumbnail":"thumbnail/0a9c0783-4582-4043-8ab9-b3406a584cb4.jpg","mimeType":"video/mp4"},{"mime":"audio/0f9d1385-95c3-4327-be2f-c97bedf30545.aac","mimeId":"0f9d1385-95c3-4327-be2f-c97bedf30545","mimeName":"录音文件.aac","thumbnail":"thumbnail/0f9d1385-95c3-4327-be2f-c97bedf30545.jpg","mimeType":"audio/aac"}]
                 */

                public String circulateId;
                public String status;
                public String desc;
                public String optUserId;
                public String optUserName;
                public String optUserTypeName;
                public String optUnitId;
                public String optUnitName;
                /**
                 * Here the sample gives epoch milliseconds ("1578993660505").
                 * HistoryListBean.optTime's sample is ISO text ("2018-08-08T15:13:29.000+0000"),
                 * so one parser cannot assume a single form.
                 */
                public String optTime;
                public List<MultiFilesBean> multiFiles;
                public List<FilesBean> files;

                /**
                 * MultiFilesBean and FilesBean have identical fields but are distinct types. A
                 * List of one cannot be assigned to a field of the other.
                 */
                public static class MultiFilesBean {
                    /**
                     * mime : image/e2a59bab-32e4-4604-a35e-7d56b44f251e.jpg
                     * mimeId : e2a59bab-32e4-4604-a35e-7d56b44f251e
                     * mimeName : a2536a7010bc5d2654b06365861bda6c.jpg
                     * thumbnail : thumbnail/e2a59bab-32e4-4604-a35e-7d56b44f251e.jpg
                     * mimeType : image/jpeg
                     */

                    public String mime;
                    public String mimeId;
                    public String mimeName;
                    public String thumbnail;
                    public String mimeType;
                }

                public static class FilesBean {
                    /**
                     * mime : video/0a9c0783-4582-4043-8ab9-b3406a584cb4.mp4
                     * mimeId : 0a9c0783-4582-4043-8ab9-b3406a584cb4
                     * mimeName : VID_20200114_161006.mp4
                     * thumbnail : thumbnail/0a9c0783-4582-4043-8ab9-b3406a584cb4.jpg
                     * mimeType : video/mp4
                     */

                    public String mime;
                    public String mimeId;
                    public String mimeName;
                    public String thumbnail;
                    public String mimeType;
                }
            }

            /**
             * Serializable, so history entries go along when TaskInfoBean is serialized.
             */
            public static class HistoryListBean implements Serializable{
                /**
                 * circulateId : 12c6e3e9-1a65-4392-9d81-934cbd02b80c
                 * status : 1
                 * desc : 已编制完成请予以审核
                 * nextOptUserId : 7d0dde99-7275-48bb-b68c-494842a75223
                 * nextOptUserTypeName : 项目经理
                 * nextOptUnitId : 564e6a70-dd5b-4b46-9d5a-265f3cd36ef4
                 * nextOptUnitName : 总包单位
                 * taskStatus : 2
                 * optUserId : 5ae40f5f-6f85-4b35-870a-1fe8009a545d
                 * optUserTypeName : 安全经理
                 * optUnitId : 1
                 * optTime : 2018-08-08T15:13:29.000+0000
                 */

                public String circulateId;
                public String status;
                public String desc;
                /**
                 * The next* fields describe the following handler, while the opt* fields describe
                 * the one who acted.
                 */
                public String nextOptUserId;
                public String nextOptUserName;
                public String nextOptUserTypeName;
                public String nextOptUnitId;
                public String nextOptUnitName;
                /**
                 * taskStatus is separate from status; the sample has status 1 and taskStatus 2, so
                 * one cannot stand in for the other.
                 */
                public String taskStatus;
                public String optUserId;
                public String optUserName;
                public String optUserTypeName;
                public String optUnitId;
                public String optUnitName;
                public String optTime;
            }
        }
    }
}
