package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class QuotaDesignListBean implements Serializable {

    /* "curPage": 1,       //当前页
     "totalRecorder": 2,     //总记录数
     "totalPage": 1,     //总页数
     "costs": [
         {
             "plan_design_quota_cost_id": "8ca3e17b02254401af70b5c83ce6218d",
             "project_group_id": "f41c224adf1b4751a1e15ffb4d8bf93c",
             "unit_id": "d98c0764bfb14595959aa5ad6bf35284",
             "status": "1",      //  0 新增  1提报   2 待办理  3驳回  4待发包  5已发包
             "title": "限额设计成本文件",
             "quoted_price": "1000",
             "create_user_id": "30cf89b0a01c4a21b41a8e69b2623ff7",
             "create_user_name": "设计人一",
             "create_time": "1544431723",
             "examine_user_id": "baabd599fb8f4ff0be1d65fab97b3b8b",
             "examine_user_name": "设计人二",
             "examine_time": "1544431723",
             "examine_comments": "同意",
             "insert_time": "1544431723",
             "task_count": 100,
             “isChecked”: flase //是否选中(增加一个字段)
         }
     ]*/

    public int curPage;
    public int totalRecorder;
    public int totalPage;
    public List<CostBean> costs;

    /**
     * Not static, so every instance is bound to an enclosing QuotaDesignListBean.
     */
    public class CostBean implements Serializable {
        public String plan_design_quota_cost_id;
        public String project_group_id;
        public String unit_id;
        public String status;
        public String title;
        public String quoted_price;
        public String create_user_id;
        public String create_user_name;
        public String create_time;
        public String examine_user_id;
        public String examine_user_name;
        public String examine_time;
        public String examine_comments;
        public String insert_time;
        /**
         * A number in the sample (100) but held as text.
         */
        public String task_count;

        /**
         * Added on the client, not read from the response. It holds list selection and starts
         * false.
         */
        public boolean isSelect;

    }
}
