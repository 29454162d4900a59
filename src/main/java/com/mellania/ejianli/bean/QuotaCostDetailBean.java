package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class QuotaCostDetailBean implements Serializable {

    /*"cost": {
        "plan_design_quota_cost_id": "8ca3e17b02254401af70b5c83ce6218d",
        "project_group_id": "f41c224adf1b4751a1e15ffb4d8bf93c",
        "unit_id": "d98c0764bfb14595959aa5ad6bf35284",
        "status": "1",
        "title": "限额设计x元",
        "quoted_price": "1000",
        "create_user_id": "30cf89b0a01c4a21b41a8e69b2623ff7",
        "create_user_name": "设计人一",
        "create_time": "1544431723",
        "examine_user_id": "baabd599fb8f4ff0be1d65fab97b3b8b",
        "examine_user_name": "设计人二",
        "examine_time": "1544431723",
        "examine_comments": "同意",
        "insert_time": "1544431723",
        "targets": [
            {
                "plan_design_quota_target_id": "01a7dc62585948628d4c9ac2561ec349",
                "parent_plan_design_quota_target_id": "0",
                "name": "定位角点",
                "create_user_id": "30cf89b0a01c4a21b41a8e69b2623ff7",
                "create_user_name": "设计人一",
                "create_time": "1544431723",
                "is_parent": 1,
                "amount": 10,
                "cost": 100
            },
        ],  //targets可能为空
        "files": [
            {
                "plan_design_quota_cost_id": "8ca3e17b02254401af70b5c83ce6218d",
                "plan_design_quota_cost_mime_id": "1",
                "mime_type": "1",           //1==excel   2==doc   3==pdf    4==word    5==dwg    6==jpg/png/bmp/jpeg   7 ==video
                "name": "限额文件1",
                "mime": "mime",
                "create_time": "1544431723"
            }
        ]   //files可能为空
    }*/

    public CostDetailBean cost;

    /**
     * targets and files may both come back empty, per the sample. Check size before indexing.
     */
    public static class CostDetailBean implements Serializable {
        public String plan_design_quota_cost_id;
        public String project_group_id;
        public String unit_id;
        /**
         * Uses the same 0–5 status codes as the achievement objects.
         */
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
         * TargetBean is the package-level type that QuotaDesignTargetBean also uses. In the
         * sample, amount 10 and cost 100 arrive as numbers.
         */
        public List<TargetBean> targets;
        public List<FileBean> files;

        /**
         * Same fields as QuotaAchievementDetailBean's FileBean, but a separate type; one cannot be
         * assigned to the other. mime_type uses the codes 1–7.
         */
        public static class FileBean implements Serializable{
            public String plan_design_quota_cost_id;
            public String plan_design_quota_cost_mime_id;
            public String mime_type;
            public String name;
            public String mime;
            public String create_time;

        }
    }
}
