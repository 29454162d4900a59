package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged task list. In the sample, curPage 1 of totalPage 1 holds 3 records.
 */
public class ReportInspectTaskBean implements Serializable {

    /*"curPage": 1, //当前页
    "totalRecorder": 3, //总记录数
    "totalPage": 1, //总页数
    "tasks": [
    {
        "project_group_id": "31b46a084a9348c49dada8c00364c326", //项目id
            "report_inspect_task_id": "19efb1a541344b78a4924d8e6a8cf388", 任务id
        "insert_unit_id": "0a117cce96514939a0db0e1a6c7ec153", 发起单位id
        "insert_user_id": "8d4fe257eb5444d2bed1ed52c4b99ed5", 发起人id
        "create_time": "1581909313",
            "status": "1", 1.进行中 2.已完成
        "node_name": "脚手架报验候",
            "is_custom": "true",
            "report_inspect_node_id": "1a223c9bc18d46299f00d6a09d89bc22",
            "build_examine_status": "5", 建设状态
        "construction_examine_status": "9", 施工状态
        "supervisor_examine_status": "9", 监理状态
        "government_examine_status": "9", 政府状态
        "examine_times": "1", 抄送治理单位
        "insert_level": "2",
        "user_name": "",
            "unit_name": "",
            "examines": [] 审核数据
    },
    ]*/

    public int curPage;
    public int totalRecorder;
    public int totalPage;
    public List<TaskBean> tasks;

    /**
     * status is "1" in progress and "2" completed. The four *_examine_status fields hold the
     * review state of the build, construction, supervision and government sides.
     */
    public static class TaskBean implements Serializable {
        public String project_group_id;
        public String report_inspect_task_id;
        public String insert_unit_id;
        public String insert_user_id;
        public String create_time;
        public String status;
        public String node_name;
        /**
         * Text "true" or "false", not a boolean; compare as strings.
         */
        public String is_custom;
        public String report_inspect_node_id;
        public String build_examine_status;
        public String construction_examine_status;
        public String supervisor_examine_status;
        public String government_examine_status;
        /**
         * In the sample, examine_times "1" marks a copy to the governing unit.
         */
        public String examine_times;
        public String insert_level;
        public String user_name;
        public String unit_name;
        /**
         * Review records; this can be an empty array, as in the sample.
         */
        public List<ExamineBean> examines;

        public static class ExamineBean implements Serializable{
            public String examine_unit_id;
            public String examine_user_id;
            public String type;
            public String reason;
            public String status;
            public String user_name;
            public String unit_name;
            public String create_time;

        }
    }

}
