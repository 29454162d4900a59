package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Not Serializable, unlike most beans here, so it cannot be passed as a Serializable extra or
 * Bundle value.
 */
public class ReviewDetailResponseEntity {


    /**
     * cost : {"plan_design_design_review_id":"1bb5b840cf3d4568920e62267947142c","project_group_id":22222222,"unit_id":"d98c0764bfb14595959aa5ad6bf35284","status":1,"declare_user_id":"872e57c85dfb4d31a1b58d6430898400","declare_user_name":"不敢起名字","declare_time":1544431723,"title":"不敢起课","remarks":"设计为","create_user_id":30,"create_user_name":"设计人一","create_time":1544431723,"examine_user_id":"baabd599fb8f4ff0be1d65fab97b3b8b","examine_user_name":"设计人二","examine_time":1544431723,"examine_comments":"同意","insert_time":1544431723,"files":[{"plan_design_design_review_id":"dcd4d3b5af7e4f6a952ee6611052007c","plan_design_design_review_mime_id":"1","mime_type":1,"name":"限额文件1","mime":"/attachments/plan_design/design_review/04419d10-100afb.jpg","create_time":1544431723}]}
     */

    public CostBean cost;

    /**
     * declare_time, examine_time and insert_time are int. Ten-digit values such as 1544431723 fit,
     * but an int tops out at 2147483647, so larger values overflow.
     */
    public static class CostBean {
        /**
         * plan_design_design_review_id : 1bb5b840cf3d4568920e62267947142c
         * project_group_id : 22222222
         * unit_id : d98c0764bfb14595959aa5ad6bf35284
         * status : 1
         * declare_user_id : 872e57c85dfb4d31a1b58d6430898400
         * declare_user_name : 不敢起名字
         * declare_time : 1544431723
         * title : 不敢起课
         * remarks : 设计为
         * create_user_id : 30
         * create_user_name : 设计人一
         * create_time : 1544431723
         * examine_user_id : baabd599fb8f4ff0be1d65fab97b3b8b
         * examine_user_name : 设计人二
         * examine_time : 1544431723
         * examine_comments : 同意
         * insert_time : 1544431723
         * files : [{"plan_design_design_review_id":"dcd4d3b5af7e4f6a952ee6611052007c","plan_design_design_review_mime_id":"1","mime_type":1,"name":"限额文件1","mime":"/attachments/plan_design/design_review/04419d10-100afb.jpg","create_time":1544431723}]
         */

        public String plan_design_design_review_id;
        public int project_group_id;
        public String unit_id;
        /**
         * status is an int here, 1 in the sample, not text as in the quota beans.
         */
        public int status;
        public int declare_user_id;
        public String declare_user_name;
        public int declare_time;
        public String title;
        public String remarks;
        public int create_user_id;
        public String create_user_name;
        public int examine_time;
        public String examine_comments;
        public int insert_time;
        /**
         * Attachments of the review; this may be absent or empty.
         */
        public List<FilesBean> files;

        /**
         * mime_type and create_time are ints. mime is a relative attachment path.
         */
        public static class FilesBean {
            /**
             * plan_design_design_review_id : dcd4d3b5af7e4f6a952ee6611052007c
             * plan_design_design_review_mime_id : 1
             * mime_type : 1
             * name : 限额文件1
             * mime : /attachments/plan_design/design_review/04419d10-100afb.jpg
             * create_time : 1544431723
             */

            public String plan_design_design_review_id;
            public String plan_design_design_review_mime_id;
            public int mime_type;
            public String name;
            public String mime;
            public int create_time;
        }
    }
}
