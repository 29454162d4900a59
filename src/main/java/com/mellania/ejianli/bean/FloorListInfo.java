package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Not Serializable, unlike GetIndividualPreTasks, which has a similar shape.
 */
public class FloorListInfo {



    /**
     * ending : 99.43
     * preTasks : [{"house_delivery_pred_task_id":"2f939e37a6e0427db","level":"1","is_extra":"F","name":"评审验收会已完成","task_status":"3","is_last_node":"F","is_task":"F","house_delivery_task_id":""}]
     */

    private double ending;
    private List<PreTasksEntity> preTasks;

    public void setEnding(double ending) {
        this.ending = ending;
    }

    public void setPreTasks(List<PreTasksEntity> preTasks) {
        this.preTasks = preTasks;
    }

    /**
     * Returns 0.0 when the response omits ending. The sample shows values like 99.43.
     */
    public double getEnding() {
        return ending;
    }

    public List<PreTasksEntity> getPreTasks() {
        return preTasks;
    }


    public static class PreTasksEntity {
        /**
         * house_delivery_pred_task_id : 2f939e37a6e0427db
         * level : 1
         * is_extra : F
         * name : 评审验收会已完成
         * task_status : 3
         * is_last_node : F
         * is_task : F
         * house_delivery_task_id :
         */

        private String house_delivery_pred_task_id;
        /**
         * Flags and codes all arrive as strings, for example is_extra "F" and task_status "3" in
         * the sample, so compare them as text.
         */
        private String level;
        private String is_extra;
        private String name;
        private String task_status;
        private String is_last_node;
        private String is_task;
        /**
         * Can come back as an empty string rather than null, as in the sample, so test for both.
         */
        private String house_delivery_task_id;
        private String house_delivery_extra_task_id;
        private String pid;
        private String is_room;//是否是房间节点
        /**
         * The only public field here. It has no initializer and is null when the node carries no
         * counts.
         */
        public TaskCountBean task_count;


        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getIs_room() {
            return is_room;
        }

        public void setIs_room(String is_room) {
            this.is_room = is_room;
        }

        public void setHouse_delivery_pred_task_id(String house_delivery_pred_task_id) {
            this.house_delivery_pred_task_id = house_delivery_pred_task_id;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setIs_extra(String is_extra) {
            this.is_extra = is_extra;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTask_status(String task_status) {
            this.task_status = task_status;
        }

        public void setIs_last_node(String is_last_node) {
            this.is_last_node = is_last_node;
        }

        public void setHouse_delivery_extra_task_id(String house_delivery_extra_task_id) {
            this.house_delivery_extra_task_id = house_delivery_extra_task_id;
        }

        public void setIs_task(String is_task) {
            this.is_task = is_task;
        }

        public void setHouse_delivery_task_id(String house_delivery_task_id) {
            this.house_delivery_task_id = house_delivery_task_id;
        }

        public String getHouse_delivery_pred_task_id() {
            return house_delivery_pred_task_id;
        }

        public String getLevel() {
            return level;
        }

        public String getIs_extra() {
            return is_extra;
        }

        public String getName() {
            return name;
        }

        public String getTask_status() {
            return task_status;
        }

        public String getIs_last_node() {
            return is_last_node;
        }

        public String getHouse_delivery_extra_task_id() {
            return house_delivery_extra_task_id;
        }

        public String getIs_task() {
            return is_task;
        }

        public String getHouse_delivery_task_id() {
            return house_delivery_task_id;
        }


        /**
         * Counts default to 0, so keys missing from task_count read as zero.
         */
        public static class TaskCountBean {
            public int finished = 0;//已完成数量
            public int executing = 0;//已执行数量
            public int not_started = 0;//为执行的数量
        }
    }
}
