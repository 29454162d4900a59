package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of results. The paging ints read 0 when absent, and contentValidations stays null until
 * set.
 */
public class ContentValidationListBean implements Serializable {

    public List<ContentValidationBean> contentValidations;
    public int totalRecorder;
    public int totalPage;
    public int curPage;

    /**
     * Inner class, so each instance keeps a reference to an enclosing list bean and is made with
     * list.new ContentValidationBean().
     */
    public class ContentValidationBean implements Serializable{
        public String type;
        public String status;
        /**
         * Defaults to false.
         */
        public boolean isSelect;
        public String create_time;
        public String plan_design_content_validation_id;
        public String plan_design_quota_cost_id;
        public String title;
        public String quoted_price;
        public String examine_user_name;
        public String examine_user_id;
        public String create_user_id;
        public String project_group_id;
        public String create_user_name;
        public String examine_time;
        public String examine_comments;
        public String insert_time;
        public String unit_id;
    }
}
