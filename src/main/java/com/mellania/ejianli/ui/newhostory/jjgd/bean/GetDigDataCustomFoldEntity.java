package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response for custom folders. errcode and msg are public fields with no getters, unlike the other
 * wrappers.
 */
public class GetDigDataCustomFoldEntity implements Serializable {

    public int errcode;
    public MsgBean msg;

    /**
     * MsgBean implements Serializable, so Java serialization of the outer object succeeds
     * whether or not msg is set. CustomFoldListBean items serialize on their own.
     */
    public static class MsgBean implements Serializable {
        public List<CustomFoldListBean> customFoldList;

        public static class CustomFoldListBean implements Serializable {

            public String id_head;
            public String id_key;
            public int type;
            public String standard_id;
            public int is_test;
            public int online;
            public String template_name;
            public String page2_from;
            public String id_desc;
            public String standard_name;
            public String parent_ids;
            public int page;
            public int kind;
            public String head_data_id_key;
            public String template_code;

            public String  version;
            public String  update_time;
            public String  update_user;
            public int     update_version;

            public int     create_user;
            public int     create_time;
            public int     custom_level;
            public int     detail_grid_max_rows;
            public int     sort;
            public int     bj_template_id;
            /**
             * custom_id is an int here but a String in TemplateListsBean and CustomFloderBean.
             * Convert it when copying between them.
             */
            public int     custom_id;
            public int     has_detail_grid;
            public int     has_custom_fold;
            public int     report;
            public int     level;
            public String  special_add_url;
            public String  special_detail_url;
            public String  special_modify_url;
            public int     parent_id;
            public String  online_comment;
            public int     detail_grid_row_fixed;

            public int     project_must;
            public int     bj_rule_id;
            public String  custom_name;
            public int     fold_insert_user_id;
            public String  fold_kind;
            public String  mime_count;
            public CountStatsBean countStats;

            public static class CountStatsBean implements Serializable {
                public String unreport_count;
                public String total;
                public String linkCount;
            }
        }
    }
}
