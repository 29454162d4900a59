package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged list. In the sample, curPage 1 of totalPage 1 holds totalRecorder 2 records.
 */
public class QuotaAchievementListBean implements Serializable {

    /*"curPage": 1,       //当前页
    "totalRecorder": 2,     //总记录数
    "totalPage": 1,     //总页数
    "achievements": [
        {
            "plan_design_achievement_id": "9206c871f0ab428685a9bcf963af442a",
            "project_group_id": "f41c224adf1b4751a1e15ffb4d8bf93c",
            "unit_id": "d98c0764bfb14595959aa5ad6bf35284",
            "status": "0",      //  0 新增  1提报   2 待办理  3驳回  4待发包  5已发包
            "title": "第一次提交",
            "quoted_price": "0",
            "create_user_id": "30cf89b0a01c4a21b41a8e69b2623ff7",
            "create_user_name": "设计人一",
            "create_time": "1544513452",
            "examine_user_id": "baabd599fb8f4ff0be1d65fab97b3b8b",
            "examine_user_name": "设计人二",
            "examine_time": "1544513453",
            "examine_comments": "不同意",
            "insert_time": "1544513453"
        }
    ]*/

    public int curPage;
    public int totalRecorder;
    public int totalPage;
    public List<AchievementBean> achievements;

    /**
     * Same fields as the detail object plus quoted_price, without files. status uses the same 0–5
     * codes.
     */
    public class AchievementBean implements Serializable {
        public String plan_design_achievement_id;
        public String project_group_id;
        public String unit_id;
        public String status;
        public String title;
        /**
         * Price arrives as text such as "0"; parse before arithmetic.
         */
        public String quoted_price;
        public String create_user_id;
        public String create_user_name;
        public String create_time;
        public String examine_user_id;
        public String examine_user_name;
        public String examine_time;
        public String examine_comments;
        public String insert_time;

    }

}
