package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.util.List;

/**
 * A flat counterpart of SearchDigDataListsEntity with public fields and no accessors. Its row type
 * carries extra fields such as parent_id, version, level and bj_rule_id.
 */
public class Text {

    public int errcode;

    public MsgBean msg;

    public static class MsgBean {
        public int totalRecorder;
        public int curPage;
        public int totalPage;
        public String template_add_api;
        public String template_detail_api;

        public List<DigDataListsBean> digDataLists;

        public static class DigDataListsBean {
            public int parent_id;
            public String id_key;
            public String id_desc;
            public String id_value;
            /**
             * sort is an int here but a String in SearchDigDataListsEntity, so values need
             * conversion when moved between the two types.
             */
            public int sort;
            public String version;
            public int is_test;
            public String head_data_id_key;
            public String standard_id;
            public String template_code;
            public String template_name;
            public int has_detail_grid;
            public String id_head;
            public int type;
            public int insert_user;
            /**
             * Object-typed fields accept whatever value shape arrives, so cast or check them
             * before use.
             */
            public Object create_user;
            public Object update_user;
            public int insert_unit;
            public int insert_time;
            public Object create_time;
            public Object update_time;
            public String insert_user_name;
            public String parent_ids;
            public int level;
            public int page;
            public int kind;
            public int update_version;
            public String mime_name;
            public String standard_name;
            public int head_data_signed_count;
            public int head_data_sign_total;
            public int detail_grid_row_fixed;
            public int detail_grid_max_rows;
            public String special_detail_url;
            public String special_modify_url;
            /**
             * This is a long, unlike the int insert_time, so it can hold values beyond int range.
             */
            public long mime_create_time;
            public String special_add_url;
            public int online;
            public String online_comment;
            public int report;
            public int report_status;
            public int project_must;
            public int bj_mime_id;
            /**
             * This is an Object here, while module_fk_id is an int in SearchDigDataListsEntity, so
             * it can also hold null or non-numeric values.
             */
            public Object module_fk_id;
            public String module_code;
            public int bj_template_id;
            public int bj_rule_id;
            public Object page2_from;

        }
    }
}
