package com.mellania.ejianli.bean;

import com.mellania.ejianli.bean.entity.DesignModelCount;
import com.mellania.ejianli.bean.entity.OperatorEntity;
import com.mellania.ejianli.bean.entity.SignInfoEntity;

import java.io.Serializable;
import java.util.List;

public class MyTaskResult implements Serializable {

    /**
     * Paging values are ints here, unlike the string paging in other list beans.
     */
    public int curPage;
    public List<Task> tasks;
    public int totalPage;
    public int totalRecorder;

    /**
     * Non-static inner class: each Task keeps a reference to its MyTaskResult, and serialization
     * writes that as well.
     */
    public class Task implements Serializable {
        public int is_finish;

        public int is_subtask;
        public int assign_type;
        public List<OperatorEntity> curOperators;
        public String code_name; //0.体系，1.流程
        public boolean canCancelInspect;//是否可以取消巡检
        public boolean canCancelAssign;//是否可以取消指派
        public String finish_time;
        public String real_finish_time;
        public String manager_confirmed;
        public String confirmed_time;
        public String name;
        public int type; //任务节点类型 0.专业 1.成员 2.阶段 3.节点 4.交底 5.物联 6子任务
        public String parent_name;//上级节点名称
        public String important;//重要节点
        public String user_task_id;
        public String expected_end_time;
        public int sgf_signed_count = 0;//已签字工法份数
        public int inspection_status = 0;//项目巡检任务是否生成
        public boolean isSelect = false;

        /**
         * Starts as an empty SignInfoEntity rather than null. designModelCount, by contrast, stays
         * null until it is set.
         */
        public SignInfoEntity signInfo = new SignInfoEntity();//验收签字信息

        public DesignModelCount designModelCount;//设计文件模型统计

        public int required_doc_status;

        public int project_task_id;

    }
}
