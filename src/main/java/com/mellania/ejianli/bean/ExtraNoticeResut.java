package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName:com.mellania.ejianli.bean
 * Description:签证通知单的返回信息实体类
 */
public class ExtraNoticeResut implements Serializable {

    public List<ExtraNoticesBean> extraNotices;
    /**
     * Paging counters are int and read 0 when absent.
     */
    public int curPage;
    public int totalPage;
    public int totalRecorder;

    public static class ExtraNoticesBean implements Serializable {
        /**
         * level, type and status are int and read 0 when absent, so a real 0 cannot be told apart
         * from a missing value.
         */
        public int level;
        public String end_time;//限制签证时间
        public String bim_component_ids;
        public String bim_model_pic;
        public String uuid;
        public int type;
        public String insert_time;
        public int status;
        public BimInfoBean bimInfo;
        public String bim_model_name;
        public String reply_num;
        public String bim_component_names;
        public String reply_time;
        public String num;
        public String bim_model_id;
        public String title;
        public int extra_notice_id;
        public LinkDetailBean linkDetails;
        public String marksStr;
        public String recive_unit_name;//多个单位的名字拼接

        public static class LinkDetailBean implements Serializable{
            /**
             * linkTotalCount and the per-kind counts are strings. Parse them before adding.
             */
            public String linkTotalCount;//关联单据总数
            /**
             * Null when no link counts are returned, so check it before reading drawing, bim or
             * total.
             */
            public DesignModelCountBean designModelCount;//下面表示关联了多少单
            public static class DesignModelCountBean implements Serializable{
                public String drawing;//图纸关联个数
                public String total;//总数
                public String bim;//模型关联个数
            }

        }

        public static class BimInfoBean implements Serializable {
            public String uuid;
            public String bim_type;
            public String bim_model_name;
        }
    }
}
