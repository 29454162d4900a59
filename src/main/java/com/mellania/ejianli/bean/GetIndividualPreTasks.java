package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 获取分户验收节点的参数
 */

public class GetIndividualPreTasks implements Serializable {

    public double ending;// 百分比
    public List<PreTasksEntity> preTasks;

    public static class PreTasksEntity implements Serializable {
        public String level;
        /**
         * Flags such as is_extra, is_last_node, is_task, is_parallel and is_room arrive as
         * strings.
         */
        public String is_extra;
        public String name;
        public String task_status;
        public String is_last_node;// 是否是完工节点
        public String is_task;// 是否是任务
        public String house_delivery_task_id;// 跟交楼的房间一样，节点对应的房间上的某项任务，其中一个任务
        public String individual_acceptan_task_id;
        public String individual_acceptan_pred_task_id;// 分户验收的节点id
        public String individual_acceptan_extra_task_id;// 跟house_delivery_extra_task_id一样
        public String pid;// 父节点id
        public String is_parallel;// 是否是并行节点
        public String is_room;//是否是房间节点
        public TaskCountBean task_count;
        /**
         * Defaults to false when the response omits it.
         */
        public boolean ischecked;


        /**
         * Counts default to 0 when a key is missing.
         */
        public static class TaskCountBean implements Serializable {
            public int finished = 0;//已完成数量
            public int executing = 0;//已执行数量
            public int not_started = 0;//为执行的数量
        }
    }



}
