package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ReportInspectTaskDetailBean implements Serializable {

    /* "task": {
        "project_group_id": "31b46a084a9348c49dada8c00364c326",
            "report_inspect_task_id": "19efb1a541344b78a4924d8e6a8cf388",
            "insert_unit_id": "0a117cce96514939a0db0e1a6c7ec153",
            "insert_user_id": "8d4fe257eb5444d2bed1ed52c4b99ed5",
            "create_time": "1581909313",
            "module": "1", 类型
        "resource_id": "203f1854999d4aafaf6aff21871782d2",
            "status": "1",
            "node_name": "脚手架报验候",
            "is_custom": "true",
            "report_inspect_node_id": "1a223c9bc18d46299f00d6a09d89bc22",
            "build_examine_status": "5",
            "construction_examine_status": "9",
            "supervisor_examine_status": "9",
            "government_examine_status": "9",
            "examine_times": "1",
            "insert_level": "2",
            "user_name": "",
            "unit_name": "",
            "examines": [
        {
            "examine_unit_id": "0a117cce96514939a0db0e1a6c7ec153",
                "examine_user_id": "8d4fe257eb5444d2bed1ed52c4b99ed5",
                "type": "1",
                "reason": "",  审核状态
            "status": "1",
                "user_name": "",
                "unit_name": "",
                "create_time": "1581930146"
        }
      ],
        "appointmentUsers": [
        {
            "user_id": "8d4fe257eb5444d2bed1ed52c4b99ed5",
                "user_name": "",
                "user_pic": "/attachments/userheaderpic/8d4fe257eb5444d2bed1ed52c4b99ed5.金丝猴.png",
                "appointment_time": "",
                "confirm_time": ""
        }
      ],
        "taskSons": [
        {
            "report_inspect_task_son_id": "1",  任务节点id
            "report_inspect_node_id": "4d29d4d4f67c432198c9209c4ae8414d",
                "is_custom": "false",
                "node_name": "附件报验",
                "files": []
        }
      ],
        "files": [
        {
            "report_inspect_task_mime_id": "ae4562fb58174e56823dff8c3bf32594",
                "type": "1",
                "task_type": "1",
                "mime": "/attachments/mobile/relatedFile/20202131807/af39d441-266d-4541-849b-14c2e7a2f4ad.jpg",
                "mime_type": "1",
                "name": "1581931638540.jpg",
                "task_mime_id": "19efb1a541344b78a4924d8e6a8cf388"
        }
      ]
    }*/

    public TaskBean task;

    /**
     * Detail of one task: the list fields plus module and resource_id, and four nested lists.
     */
    public static class TaskBean implements Serializable{
        public String project_group_id;
        public String report_inspect_task_id;
        public String insert_unit_id;
        public String insert_user_id;
        public String create_time;
        /**
         * module is the task type, "1" in the sample.
         */
        public String module;
        public String resource_id;
        public String status;
        public String node_name;
        public String is_custom;
        public String report_inspect_node_id;
        public String build_examine_status;
        public String construction_examine_status;
        public String supervisor_examine_status;
        public String government_examine_status;
        public String examine_times;
        public String insert_level;
        public String user_name;
        public String unit_name;
        /**
         * Review records, each with type, status and reason as text.
         */
        public List<ExamineBean> examines;
        /**
         * Users with appointments for this task.
         */
        public List<AppointmentUserBean> appointmentUsers;
        public List<TaskSonBean> taskSons;
        public List<FileBean> files;

        public static class ExamineBean implements Serializable{
            public String examine_unit_id;
            public String examine_user_id;
            public String type;
            /**
             * The sample comment on reason describes review state; it is empty there.
             */
            public String reason;
            public String status;
            public String user_name;
            public String unit_name;
            public String create_time;

        }

        /**
         * appointment_time and confirm_time can be empty strings, as in the sample; treat "" as
         * not set. inser_time and status are absent from the sample and stay null when not sent.
         */
        public static class AppointmentUserBean implements Serializable{
            public String user_id;
            public String user_name;
            public String user_pic;
            public String appointment_time;
            public String confirm_time;
            public String inser_time;
            public String status;
        }

        /**
         * Attachment of the task itself. mime is a relative path, and name is a file name such as
         * "1581931638540.jpg".
         */
        public static class FileBean implements Serializable{
            public String report_inspect_task_mime_id;
            public String type;
            public String task_type;
            public String mime;
            public String mime_type;
            public String name;
            public String task_mime_id;
        }

        /**
         * One sub-node of the task, with its own file list. That list is empty in the sample.
         */
        public static class TaskSonBean implements Serializable{
            /**
             * Text such as "1" in the sample, not a long hex id.
             */
            public String report_inspect_task_son_id;
            public String report_inspect_node_id;
            public String is_custom;
            public String node_name;
            public List<FileBean> files;

            /**
             * Same fields as the outer FileBean, but a separate type; the two are not
             * interchangeable.
             */
            public static class FileBean implements Serializable{
                public String report_inspect_task_mime_id;
                public String type;
                public String task_type;
                public String mime;
                public String mime_type;
                public String name;
                public String task_mime_id;
            }
        }
    }

}
