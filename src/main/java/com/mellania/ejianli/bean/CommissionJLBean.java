package com.mellania.ejianli.bean;

import com.mellania.ejianli.bean.entity.OperatorEntity;
import com.mellania.ejianli.bean.entity.SignInfoEntity;

import java.io.Serializable;
import java.util.List;

public class CommissionJLBean implements Serializable {

    public int curPage;
    public int totalPage;
    public int totalRecorder;

    public List<TaskBean> tasks;

    /**
     * The -2 default for inspection_status means an absent value reads as "not checked". A plain
     * int default of 0 would instead read as "all failed".
     */
    public class TaskBean implements Serializable {
        public String name, project_task_id, user_task_id, is_finish, finish_time, is_recheck, is_start, code_name, expected_end_time, real_finish_time, assign_status, manager_confirmed;
        public String project_name, project_id, user_name, parent_code_id, task_code_attr_id, section_id, required_doc_status;
        public boolean canCancelAssign = false;
        public String important;
        public List<OperatorEntity> curOperators;
        //检查状态 -2未检查 0全部未通过  1部分未通过  2全部通过
        public int inspection_status = -2;
        //assign_type：0未发布 | 1已发布
        public int assign_type;

        /**
         * Preset to an empty SignInfoEntity so it is not null on a new TaskBean.
         */
        public SignInfoEntity signInfo = new SignInfoEntity();
    }

}
