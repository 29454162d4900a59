package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmAnalyzeParticular implements Serializable {

    public String analyze_name;
    public String insert_time;
    public String file_id;
    public String notes;
    public String user_id;
    public String sm_analyze_id;
    public List<Node> nodes;

    /**
     * Task node of a progress analysis. Its children sit in file, a list of the same type, so the
     * nodes form a tree.
     */
    public class Node implements Serializable {
        /**
         * sm_analyze_id : 进度分析Id
         * task_name : 名称
         * start_date : 开始时间
         * analyze_particular : 进度分析明细Id
         * actual_start : 实际开始时间
         * update_time : 更新时间
         * update_user : 更新用户Id
         * end_date : 结束时间
         * befor_day : 提前（滞后）天鼠
         * file_id : 进度计划任务Id
         * actual_end : 实际结束时间
         * notes : 备注
         * user_id : 计划制定人
         */

        public String sm_analyze_id;
        public String task_name;
        public String start_date;
        public String analyze_particular;
        public String actual_start;
        public String update_time;
        public String update_user;
        public String end_date;
        /**
         * Days ahead or behind are held as text, so parse them before any arithmetic.
         */
        public String befor_day;
        public String file_id;
        public String actual_end;
        public String notes;
        public String user_id;
        public String parent_seq;
        public String number;
        public String ahead_or_lag;
        public String percentage_work_complete;
        public String outline_level;
        public String seq;
        public String before_task;
        public String top_sm_id;
        public String project_group_id;
        public String sm_id;
        public String except_end_time;

        public List<Node> file;


        // 记录列表详情上的子任务列表
        public boolean isExpand;
        /**
         * -1 means the node is not yet placed in a list. Set it before using it as an index.
         */
        public int position = -1; // 记录所在的列表的位置
        /**
         * Typed GetSmFile.File, not Node, so it cannot hold the Node whose file list contains this
         * one.
         */
        public GetSmFile.File parentFile;
        /**
         * Expanding sets only this node. Collapsing recurses through file and closes every
         * descendant, so the recursion depth equals the depth of the tree.
         */
        public void setExpand(boolean expand) {
            isExpand = expand;
            if (!expand) {
                if (file != null && file.size() > 0) {
                    for (Node childTree : file) {
                        childTree.setExpand(expand);
                    }
                }
            }
        }

    }


}
