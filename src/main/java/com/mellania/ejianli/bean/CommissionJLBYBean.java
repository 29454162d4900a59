package com.mellania.ejianli.bean;

import com.mellania.ejianli.bean.entity.DesignModelCount;
import com.mellania.ejianli.bean.entity.OperatorEntity;
import com.mellania.ejianli.bean.entity.SignInfoEntity;

import java.io.Serializable;
import java.util.List;

public class CommissionJLBYBean implements Serializable {

    public int curPage;
    public int totalPage;
    public int totalRecorder;

    public List<TaskBean> tasks;

    /**
     * Non-static inner class: each instance keeps a hidden reference to its CommissionJLBYBean.
     */
    public class TaskBean implements Serializable {
        public String name, project_task_id, user_task_id, is_finish, is_start, code_name, expected_end_time, real_finish_time, confirmed_time, assign_status, assign_type, assign_user, manager_confirmed;
        public String project_name, project_id, unit_name, inspection_status, speciaty_code_id, inspection_time, inspection_start_time, inspection_reject_time, required_doc_status;
        public boolean canCancelInspect = false;//是否可以撤销巡查
        public boolean canCancelAssign = false;
        public int condition;
        public List<OperatorEntity> curOperators;

        public DesignModelCount designModelCount;
        /**
         * Created eagerly so a new TaskBean has an empty SignInfoEntity rather than null. An
         * explicit assignment can still make it null.
         */
        public SignInfoEntity signInfo = new SignInfoEntity();
    }

}
