package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Paged list of reviews. Not Serializable, so it cannot travel as a Serializable extra.
 */
public class ReviewResponseEntity {

    /**
     * curPage : 1
     * totalRecorder : 2
     * totalPage : 1
     * costs : [{"plan_design_design_review_id":"1bb5b840cf3d4568920e62267947142c","project_group_id":22222222,"unit_id":"d98c0764bfb14595959aa5ad6bf35284","status":1,"declare_user_id":"872e57c85dfb4d31a1b58d6430898400","declare_user_name":"不敢起名字","declare_time":1544431723,"title":"不敢起课","remarks":"设计为","create_user_id":30,"create_user_name":"设计人一","create_time":1544431723,"examine_user_id":"baabd599fb8f4ff0be1d65fab97b3b8b","examine_user_name":"设计人二","examine_time":1544431723,"examine_comments":"同意","insert_time":1544431723},{"plan_design_design_review_id":"f01dc75196b74fd88db3dabe881f348a","project_group_id":22222222,"unit_id":"d98c0764bfb14595959aa5ad6bf35284","status":1,"declare_user_id":"13123123","declare_user_name":"测试22222","declare_time":1544431723,"title":"测试22","remarks":"测试2","create_user_id":30,"create_user_name":"设计人一","create_time":1544431723,"examine_user_id":"baabd599fb8f4ff0be1d65fab97b3b8b","examine_user_name":"设计人二","examine_time":1544431723,"examine_comments":"同意","insert_time":1544431723,"files":[{"plan_design_design_review_id":"dcd4d3b5af7e4f6a952ee6611052007c","plan_design_design_review_mime_id":"1","mime_type":1,"name":"限额文件1","mime":"/attachments/plan_design/design_review/04419d10-100afb.jpg","create_time":1544431723}]}]
     */

    public int curPage;
    public int totalRecorder;
    public int totalPage;
    public List<CostsBean> costs;

    /**
     * Same fields as ReviewDetailResponseEntity.CostBean without files, but a separate type; one
     * cannot be assigned to the other.
     */
    public static class CostsBean {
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
         */

        public String plan_design_design_review_id;
        public int project_group_id;
        public String unit_id;
        /**
         * An int, 1 in the sample.
         */
        public int status;
        public int declare_user_id;
        public String declare_user_name;
        /**
         * Ten-digit time values such as 1544431723 fit an int only while they stay at or below
         * 2147483647.
         */
        public int declare_time;
        public String title;
        public String remarks;
        public int create_user_id;
        public String create_user_name;
        public int examine_time;
        public String examine_comments;
        public int insert_time;

    }
}
