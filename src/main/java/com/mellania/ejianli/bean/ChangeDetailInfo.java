package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 变更工程联系单详情
 */

public class ChangeDetailInfo implements Serializable {

    public MainTaskEntity mainTask;

    /**
     * Nearly every field is text, including times such as "1519384675" and numeric ids, so parse
     * before comparing; finish_post is the only int.
     */
    public static class MainTaskEntity implements Serializable {

        /**
         * Approver is a non-static inner class, so each one keeps a reference to its
         * MainTaskEntity and needs one to be created.
         */
        public Approver approver;
        public String contract_name;
        public String project_group_id;
        public String sponsor_unit_kind;
        public String project_names;
        public String projects;
        public String sponsor_name;
        public String except_time;
        public String status;
        public String type;
        public String end_time;
        public String all_projects;
        public String bqq_main_task_id;
        public String sponsor_unit;
        public String sponsor_id;
        public String sponsor_time;
        public String editor_id;
        public String edit_finish_time;
        public String desc;
        public String cause;
        public String application;
        public String specialty;
        public String name;
        public String approver_assign;
        public String critical;
        public String num;
        public String unit_name;
        /**
         * An int, unlike the surrounding String fields.
         */
        public int finish_post;
        public String process_order;
        public String approve_time;//审批时间
        public String specialty1_num;//专业1编号
        public String specialty2_num;//专业2编号
        /**
         * This id family sits beside the bqq_ ids; nothing here ties the two together.
         */
        public String monthly_price_main_task_id;
        public String specialty1_name;//专业1名称
        public String specialty2_name;//专业2名称
        public String approver_id;
        /**
         * Each of the four lists may be null when the response leaves it out.
         */
        public List<FilesEntity> files;
        public List<CheckedFilesEntity> checkedFiles;
        public List<Image> imgs;
        public List<TasksEntity> tasks;
        public String finish_time;//结束时间
        public String start_time;//开始时间

        /**
         * Not static, so it is serialized together with its enclosing MainTaskEntity.
         */
        public class Approver implements Serializable {
            public String user_pic;
            public String user_unit;
            public String user_id;
            public String user_title;
            public String user_name;
        }

        /**
         * is_public is text such as "1".
         */
        public static class FilesEntity implements Serializable {
            /**
             * name : gengai/1f9e1126642afeadee629f41bd53b737.pdf
             * insert_time : 1519384675
             * user_id : 1010
             * type : 其它
             * mime : /m/gengai/1f9e1126642afeadee629f41bd53b737.pdf
             * monthly_price_main_task_id : 20
             * monthly_price_main_task_mime_id : 17
             * is_public : 1
             */

            public String name;
            public String insert_time;
            public String user_id;
            public String type;
            public String mime;
            public String monthly_price_main_task_id;
            public String monthly_price_main_task_mime_id;
            public String is_public;
            public String bqq_main_task_mime_id;
            public String bqq_main_task_id;
        }

        /**
         * Unlike FilesEntity, this has no bqq_ id fields.
         */
        public static class CheckedFilesEntity implements Serializable {
            /**
             * name : 2.jpg
             * insert_time : 1519723222
             * user_id : 1010
             * type : 其它
             * mime : /m/gengai/a8f4fc4d98d84f361dede9c8203e8818.jpg
             * monthly_price_main_task_id : 20
             * monthly_price_main_task_mime_id : 18
             */

            public String name;
            public String insert_time;
            public String user_id;
            public String type;
            public String mime;
            public String monthly_price_main_task_id;
            public String monthly_price_main_task_mime_id;
            public String is_public;
        }

        /**
         * Not static, so each image holds a reference to its MainTaskEntity.
         */
        public class Image implements Serializable {
            /**
             * insert_time : 1519384675
             * user_id : 1010
             * type : 其它
             * mime : /m/gengai/02e84c0603720164ae79a1962ca1e135.jpg
             */

            public String name;
            public String insert_time;
            public String user_id;
            public String type;
            public String mime;
            public String monthly_price_main_task_id;
            public String bqq_main_task_id;
            public String bqq_main_task_mime_id;
            public String monthly_price_main_task_mime_id;
        }

        /**
         * Four fixed post slots, each with a unit id, a desc and a task_post entry; unused slots
         * come back as empty strings in the sample.
         */
        public static class TasksEntity implements Serializable {
            /**
             * critical : 0
             * all_view : 0
             * is_executor :
             * apply_finish : 0
             * name : 第一节点
             * is_assign : 1
             * executors : [{"executor_id":"1010"}]
             * post2_unit_id :
             * post3 :
             * viewers : [{"user_id":"1009"}]
             * post3_unit_id :
             * post1 : 1010
             * post4_unit_id :
             * post2 :
             * post4 :
             * post1_unit_id : 1084
             */

            public String critical;
            public String all_view;
            public String is_executor;
            /**
             * apply_finish and finish_post are ints while the other flags are Strings.
             */
            public int apply_finish;
            public int finish_post;
            public String name;
            public String is_assign;
            public String task_assign;
            public String post2_unit_id;
            public String post3;
            public String post3_unit_id;
            public String post1;
            public String post4_unit_id;
            public String post2;
            public String post4;
            public String post1_unit_id;
            public List<ExecutorsEntity> executors;
            public List<ViewersEntity> viewers;
            //step 对应界面的流程
            public int status;
            public String applicant;
            public String applicant_unit_id;
            public String approval_request;
            public String post1_desc;
            public String post2_desc;
            public String post3_desc;
            public String post4_desc;
            public String bqq_item_id;//系统唯一识别吗
            /**
             * An int, so nodes can be sorted numerically without parsing.
             */
            public int item_seq; // 流程节点顺序编号
            public String bqq_main_task_id;
            public String monthly_price_main_task_id;
            public String monthly_price_task_id;
            public String monthly_price_task_user_id;
            public String in_executing;//是否已经开始审批
            public String main_name;//主任务名称
            public String bqq_task_id;//流程节点id
            public String task_post1;//下一节点审批人id
            public String task_post2;// 下一节点审批人id
            public String task_post3;// 下一节点审批人id
            public String task_post4;// 下一节点审批人id
            /**
             * May be null when the response has no next executor.
             */
            public NextExecutorEntity next_executor;

            public static class NextExecutorEntity implements Serializable {
                /**
                 * unit_name : 某某某单位
                 * user_id : 1051
                 * user_name : 某某某
                 */
                public String unit_name;
                public String user_id;
                public String user_name;
            }

            public static class ExecutorsEntity implements Serializable {
                public String executor_id;
            }

            public static class ViewersEntity implements Serializable {
                public String user_id;
            }
        }

    }
}
