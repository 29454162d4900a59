package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a single monthly pricing task. The sample below shows the full set of keys.
 */
public class GetMonthlyExecuteBean implements Serializable {


    /**
     * task : {"has_history":"是否有历史记录","status":"任务状态:1：已指定，2：已验收，3：已提交，4：已租赁，5：已退租，6;添加子任务","monthly_price_task_id":"id","task_assign":"","name":"任务名称","insert_time":"","main_name":"主任务名称","parent_task_user_id":"","is_hide":"是否隐藏此任务，false不隐藏，true隐藏","finish_post":"","false":"地点描述","is_upload_finish":"任务是否已经提交完成了","type":"种类：100：provider，200：租赁","web_finish":"","monthlyPriceTaskUser":[{"reject_reason":"退租原因","assign_time":"指定时间","parent_task_user_id":"上一个指定人id","executor_type":"0，质量工单：停电或者停水     1，进度工单：进度评分延误超过30%     2，安全工单：严重等级（是否严重安全问题）    3，实名制工单：长时间未录入人员（超过限定时间）    4，对讲机工单：长时间无信号","insert_time":"","executor_id":"执行人id","executor_unit":"执行人单位名称","task_name":"任务名称","except_time":"预期完成时间","executor_name":"执行人名字","executor_level":"","content":"执行人对任务的工作描述","monthly_price_task_user_id":"用户任务id","item_seq":"序号","finish_time":"","reject_time":"退租时间","executor_title":"执行人职位","monthly_price_task_id":"任务id","is_finish":"任务完成情况,,false：未完成，true：已完成","main_name":"","mime":[{"monthly_price_task_mime_id":"图片id","user_id":"上传图片的用户id","insert_time":"图片上传时间","kind":"原附近","checked":"审核未通过 原因","monthly_price_task_id":"关联任务ID","name":"图片名称","type":"图片类型: 100:图片 200:音频 300:视频 400:文档","mime":"附件remote"}],"parent_task_user_id":"","has_child":"用于app判断此任务是否可进入子任务列表。0代表否，1代表是","executor_title":"该执行人在工作单位中的职位","desc":"执行人对任务事先的描述"}],"item_seq":"序号","title_name":"","parent_item_seq":"序号","declare_amount":"申报金额","remarks":"任务备注说明","brief_remarks":"","main_name":"主任务名称","seq":"序号","post1":"1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见","post1_desc":"1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见","post1_unit_id":"1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见","post2_desc":"1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见","result":"结果","post2":"1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见","unit_name":"单位名称","time_name":"","post1_time":"更新1时间","post2_name":"更新二的名字1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见","post2_time":"第二次更新的时间","parent_id":"上一级主任务id","post1_name":"更新一的名字","files":[{"checked":"审核未通过 原因","monthly_price_task_id":"关联任务ID","user_id":"上传附件的用户id","type":"附件分类: 100: word 200: excel 300: ppt 400: 其他","insert_time":"附件上传时间","monthly_price_task_mime_id":"附件id","kind":"原附近","mime":"附件remote","name":"附件名称"}],"account":{"estimated_amount":"估算金额","insert_time":"","summary":"总结果","unit_id":"单位ID","end_time":"估算截至时间","monthlyPriceaccpPrice":[{"price":"材料金额","major":"材料名称"}],"number":"编号","unit_name":"单位名称","monthly_price_task_id":"任务ID","insert_user":"","monthly_price_account_id":"主键","main_name":"主任务名称","settlement_amount":"结算金额","time":"","start_time":"结算开始时间"},"monthly_price_main_task_id":"","imgs":[{"checked":"审核未通过 原因","monthly_price_task_id":"关联任务ID","user_id":"上传图片的用户id","type":"图片类型: 100:图片 200:音频 300:视频 400:文档","insert_time":"图片上传时间","monthly_price_task_mime_id":"图片id","kind":"原附近","mime":"附件remote","name":"图片名称"}],"post2_unit_id":"","task_post1_name":"","task_post2_name":"","task_post1":"终止人","task_post2":"修改人","monthly_price_task_id":"id"}
     */

    public Task task;

    /**
     * Task with its assignee, attachments and account. Flags and codes are Strings, e.g.
     * is_upload_finish holds "true" or "false" and status holds "1" to "6".
     */
    public class Task implements Serializable {
        /**
         * has_history : 是否有历史记录
         * status : 任务状态:1：已指定，2：已验收，3：已提交，4：已租赁，5：已退租，6;添加子任务
         * monthly_price_task_id : id
         * task_assign :
         * name : 任务名称
         * main_name : 主任务名称
         * parent_task_user_id :
         * is_hide : 是否隐藏此任务，false不隐藏，true隐藏
         * finish_post :
         * is_upload_finish : 任务是否已经提交完成了
         * web_finish :
         * monthlyPriceTaskUser : [{"reject_reason":"退租原因","assign_time":"指定时间","parent_task_user_id":"上一个指定人id","executor_type":"0，质量工单：停电或者停水     1，进度工单：进度评分延误超过30%     2，安全工单：严重等级（是否严重安全问题）    3，实名制工单：长时间未录入人员（超过限定时间）    4，对讲机工单：长时间无信号","insert_time":"","executor_id":"执行人id","executor_unit":"执行人单位名称","task_name":"任务名称","except_time":"预期完成时间","executor_name":"执行人名字","executor_level":"","content":"执行人对任务的工作描述","monthly_price_task_user_id":"用户任务id","item_seq":"序号","finish_time":"","reject_time":"退租时间","executor_title":"执行人职位","monthly_price_task_id":"任务id","is_finish":"任务完成情况,,false：未完成，true：已完成","main_name":"","mime":[{"monthly_price_task_mime_id":"图片id","user_id":"上传图片的用户id","insert_time":"图片上传时间","kind":"原附近","checked":"审核未通过 原因","monthly_price_task_id":"关联任务ID","name":"图片名称","type":"图片类型: 100:图片 200:音频 300:视频 400:文档","mime":"附件remote"}],"parent_task_user_id":"","has_child":"用于app判断此任务是否可进入子任务列表。0代表否，1代表是","executor_title":"该执行人在工作单位中的职位","desc":"执行人对任务事先的描述"}]
         * item_seq : 序号
         * declare_amount : 申报金额
         * main_name : 主任务名称
         * post1 : 1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见
         * post1_desc : 1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见
         * post1_unit_id : 1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见
         * post2_desc : 1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见
         * result : 结果
         * post2 : 1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见
         * post1_time : 更新1时间
         * post2_name : 更新二的名字1:所有人可见，2：市场管理平台可见，3：本人自己可见，4：施工单位可见
         * post2_time : 第二次更新的时间
         * post1_name : 更新一的名字
         * files : [{"checked":"审核未通过 原因","monthly_price_task_id":"关联任务ID","user_id":"上传附件的用户id","type":"附件分类: 100: word 200: excel 300: ppt 400: 其他","insert_time":"附件上传时间","monthly_price_task_mime_id":"附件id","kind":"原附近","mime":"附件remote","name":"附件名称"}]
         * account : {"estimated_amount":"估算金额","insert_time":"","summary":"总结果","unit_id":"单位ID","end_time":"估算截至时间","monthlyPriceaccpPrice":[{"price":"材料金额","major":"材料名称"}],"number":"编号","unit_name":"单位名称","monthly_price_task_id":"任务ID","insert_user":"","monthly_price_account_id":"主键","main_name":"主任务名称","settlement_amount":"结算金额","time":"","start_time":"结算开始时间"}
         * monthly_price_main_task_id :
         * imgs : [{"checked":"审核未通过 原因","monthly_price_task_id":"关联任务ID","user_id":"上传图片的用户id","type":"图片类型: 100:图片 200:音频 300:视频 400:文档","insert_time":"图片上传时间","monthly_price_task_mime_id":"图片id","kind":"原附近","mime":"附件remote","name":"图片名称"}]
         * post2_unit_id :
         * task_post1_name :
         * task_post2_name :
         * task_post1 : 终止人
         * task_post2 : 修改人
         * monthly_price_task_id : id
         */

        public String has_history;
        public String status;
        public String monthly_price_task_id;
        public String task_assign;
        public String name;
        public String main_name;
        public String parent_task_user_id;
        /**
         * Text, not a boolean. The string "false" is non-null, so a null check alone does not tell
         * whether the task is hidden.
         */
        public String is_hide;
        public String finish_post;
        public String is_upload_finish;
        public String web_finish;
        public String item_seq;
        /**
         * The amount is text, so parse it before any arithmetic, e.g. "1200.50" to a decimal.
         */
        public String declare_amount;
        /**
         * post1 and post2 hold the codes "1" to "4" as text, so compare them as strings.
         */
        public String post1;
        public String post1_desc;
        public String post1_unit_id;
        public String post2_desc;
        public String result;
        public String post2;
        public String post1_time;
        public String post2_name;
        public String post2_time;
        public String post1_name;
        /**
         * Null until assigned.
         */
        public AccountBean account;
        public String monthly_price_main_task_id;
        public String post2_unit_id;
        public String task_post1_name;
        public String task_post2_name;
        public String task_post1;
        public String task_post2;
        /**
         * files holds documents (Task.FileBean) and imgs holds media (Task.ImageBean). Both are
         * null until assigned.
         */
        public List<FileBean> files;
        public List<ImageBean> imgs;
        /**
         * Single assignee record for this task. It is null until assigned.
         */
        public TaskUser taskUser;

        /**
         * The assignee's view of the task. is_finish holds "true" or "false" and has_child holds
         * "0" or "1", all as text.
         */
        public class TaskUser implements Serializable {
            public String reject_reason;
            public String assign_time;
            public String parent_task_user_id;
            public String executor_id;
            public String executor_unit;
            public String task_name;
            public String except_time;
            public String executor_name;
            public String executor_level;
            public String content;
            public String monthly_price_task_user_id;
            public String item_seq;
            public String finish_time;
            public String reject_time;
            public String executor_title;
            public String monthly_price_task_id;
            public String is_finish;
            /**
             * Holds the ticket kinds "0" to "4" as text.
             */
            public String executor_type;
            public String main_name;
            public String has_child;
            public String desc;
            public Assigner assigner; // 任务指定人
            /**
             * Inside TaskUser the simple name ImageBean resolves to TaskUser.ImageBean, which
             * shadows Task.ImageBean. The two types are not interchangeable.
             */
            public List<ImageBean> files;

            public class Assigner implements Serializable {
                public String user_id;
                public String user_name;
                public String user_title;
                public String user_unit;
            }

            /**
             * Same fields as Task.ImageBean plus monthly_price_task_user_id, which ties the file
             * to this assignee record.
             */
            public class ImageBean implements Serializable {

                /**
                 * monthly_price_task_mime_id : 图片id
                 * user_id : 上传图片的用户id
                 * insert_time : 图片上传时间
                 * kind : 原附近
                 * checked : 审核未通过 原因
                 * monthly_price_task_id : 关联任务ID
                 * name : 图片名称
                 * type : 图片类型: 100:图片 200:音频 300:视频 400:文档
                 * mime : 附件remote
                 */

                public String monthly_price_task_mime_id;
                public String user_id;
                public String insert_time;
                public String kind;
                public String checked;
                public String monthly_price_task_id;
                public String monthly_price_task_user_id;
                public String name;
                public String type;
                public String mime;

            }
        }

        /**
         * Estimate and settlement for the task. Every amount and date here is a String.
         */
        public class AccountBean implements Serializable {
            /**
             * estimated_amount : 估算金额
             * insert_time :
             * summary : 总结果
             * unit_id : 单位ID
             * end_time : 估算截至时间
             * monthlyPriceaccpPrice : [{"price":"材料金额","major":"材料名称"}]
             * number : 编号
             * unit_name : 单位名称
             * monthly_price_task_id : 任务ID
             * insert_user :
             * monthly_price_account_id : 主键
             * main_name : 主任务名称
             * settlement_amount : 结算金额
             * time :
             * start_time : 结算开始时间
             */

            public String estimated_amount;
            public String insert_time;
            public String summary;
            public String unit_id;
            public String end_time;
            public String number;
            public String unit_name;
            public String monthly_price_task_id;
            public String insert_user;
            public String monthly_price_account_id;
            public String main_name;
            /**
             * Parse both amounts before comparing them with estimated_amount. As text, "900" sorts
             * after "1200".
             */
            public String settlement_amount;
            public String time;
            public String start_time;
            /**
             * Material price lines. The list is null until assigned.
             */
            public List<AccPriceBean> accPrice;

            public class AccPriceBean implements Serializable {
                /**
                 * price : 材料金额
                 * major : 材料名称
                 */

                public String price;
                /**
                 * The material name. The matching amount sits in price as text.
                 */
                public String major;
            }
        }

        /**
         * Task-level media entry. Its type codes "100" to "400" are held as text.
         */
        public class ImageBean implements Serializable {

            /**
             * monthly_price_task_mime_id : 图片id
             * user_id : 上传图片的用户id
             * insert_time : 图片上传时间
             * kind : 原附近
             * checked : 审核未通过 原因
             * monthly_price_task_id : 关联任务ID
             * name : 图片名称
             * type : 图片类型: 100:图片 200:音频 300:视频 400:文档
             * mime : 附件remote
             */

            public String monthly_price_task_mime_id;
            public String user_id;
            public String insert_time;
            public String kind;
            public String checked;
            public String monthly_price_task_id;
            public String name;
            public String type;
            public String mime;
        }

        /**
         * Task-level attachment. Its type uses document categories, a different code set from
         * ImageBean.type even though both run "100" to "400".
         */
        public class FileBean implements Serializable {
            /**
             * checked : 审核未通过 原因
             * monthly_price_task_id : 关联任务ID
             * user_id : 上传附件的用户id
             * type : 附件分类: 100: word 200: excel 300: ppt 400: 其他
             * insert_time : 附件上传时间
             * monthly_price_task_mime_id : 附件id
             * kind : 原附近
             * mime : 附件remote
             * name : 附件名称
             */

            public String checked;
            public String monthly_price_task_id;
            public String user_id;
            public String type;
            public String insert_time;
            public String monthly_price_task_mime_id;
            public String kind;
            public String mime;
            public String name;
        }

    }
}
