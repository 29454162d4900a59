package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps one achievement. status codes per the sample: 0 new, 1 submitted, 2 pending handling, 3
 * rejected, 4 awaiting contracting out, 5 contracted out.
 */
public class QuotaAchievementDetailBean implements Serializable {

    /*  "achievement": {
         "plan_design_achievement_id": "9206c871f0ab428685a9bcf963af442a",
         "project_group_id": "f41c224adf1b4751a1e15ffb4d8bf93c",
         "unit_id": "d98c0764bfb14595959aa5ad6bf35284",
         "status": "2",          // 0 新增  1提报   2 待办理  3驳回  4待发包  5已发包
         "title": "第一次提交成果详情",
         "create_user_id": "30cf89b0a01c4a21b41a8e69b2623ff7",
         "create_user_name": "设计人一",
         "create_time": "1544513452",
         "examine_user_id": "baabd599fb8f4ff0be1d65fab97b3b8b",
         "examine_user_name": "设计人二",
         "examine_time": "1544513453",
         "examine_comments": "不同意",
         "insert_time": "1544513453",
         "files": [
             {
                 "plan_design_quota_cost_id": "8ca3e17b02254401af70b5c83ce6218d",
                 "plan_design_quota_cost_mime_id": "1",
                 "mime_type": "1",           //1==excel   2==doc   3==pdf    4==word    5==dwg    6==jpg/png/bmp/jpeg   7 ==video
                 "name": "设计成果1",
                 "mime": "mime",
                 "create_time": "1544513457"
             }
         ]
     }*/

    public AchievementDetailBean achievement;

    public static class AchievementDetailBean implements Serializable {
        public String plan_design_achievement_id;
        public String project_group_id;
        public String unit_id;
        public String status;
        public String title;
        public String create_user_id;
        public String create_user_name;
        public String create_time;
        public String examine_user_id;
        public String examine_user_name;
        public String examine_time;
        public String examine_comments;
        public String insert_time;
        /**
         * Attachments of the achievement, one entry per file.
         */
        public List<FileBean> files;

        /**
         * mime_type codes per the sample: 1 excel, 2 doc, 3 pdf, 4 word, 5 dwg, 6 image, 7 video.
         * It is text, so compare with "1", not 1.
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
