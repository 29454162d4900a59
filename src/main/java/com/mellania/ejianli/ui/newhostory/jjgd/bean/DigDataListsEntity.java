package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.util.List;

/**
 * Response wrapper: errcode comes with a msg payload describing one page of rows.
 */
public class DigDataListsEntity {

   private int errcode;
   private MsgBean msg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * curPage, totalPage and totalRecorder describe paging, and digDataLists holds the rows. Each
     * int is 0 and the list is null when unset.
     */
    public static class MsgBean {

        private String template_add_api;
        private String template_detail_api;
        private List<DigDataListsBean> digDataLists;
        private int curPage;
        private int totalPage;
        private int totalRecorder;

        public int getTotalRecorder() {
            return totalRecorder;
        }

        public void setTotalRecorder(int totalRecorder) {
            this.totalRecorder = totalRecorder;
        }

        public int getCurPage() {
            return curPage;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<DigDataListsBean> getDigDataLists() {
            return digDataLists;
        }

        public void setDigDataLists(List<DigDataListsBean> digDataLists) {
            this.digDataLists = digDataLists;
        }

        public String getTemplate_add_api() {
            return template_add_api;
        }

        public String getTemplate_detail_api() {
            return template_detail_api;
        }

        /**
         * Reporter details for a row. When present, user_name takes the place of archiveName in
         * getArchiveName.
         */
        public static class ReportUserInfo{
            public String user_name ;
            public String user_id ;
            public String user_type_id ;
            public String user_type_name ;
            public String unit_id ;
            public String unit_name ;
            public String archive_time ;
        }

        /**
         * Some fields are public and read directly, others only through getters. Changing a
         * field's visibility changes how every caller must reach it.
         */
        public static class DigDataListsBean {
            private int has_detail_grid;
            public String custom_id;
            public String custom_name;
            private String sort;
            private int detail_grid_row_fixed;
            private String special_add_url;
            private String special_detail_url;
            private String special_modify_url;
            private String standard_id;
            /**
             * Only the creation time is a long. insert_time and the sign counters are int, so they
             * cannot hold values past Integer.MAX_VALUE.
             */
            private long mime_create_time;
            public int project_must;
            private int insert_time;
            private int insert_unit;

            public int kind;

            /**
             * Both sign counters default to 0 when never set.
             */
            public int getHead_data_sign_total() {
                return head_data_sign_total;
            }

            public void setHead_data_sign_total(int head_data_sign_total) {
                this.head_data_sign_total = head_data_sign_total;
            }

            public int getHead_data_signed_count() {
                return head_data_signed_count;
            }

            public void setHead_data_signed_count(int head_data_signed_count) {
                this.head_data_signed_count = head_data_signed_count;
            }

            private int head_data_sign_total;
            private int head_data_signed_count;

            /**
             * Null when the row has no reporter. getArchiveName then falls back to archiveName.
             */
            private ReportUserInfo reportUserInfo ;

            public String archiveName;
            // 有上报人信息时以上报人姓名为准
            public String getArchiveName() {
                // A non-null reportUserInfo wins even when its user_name is null. In that case
                // null is returned and archiveName is not consulted.
                if (reportUserInfo!=null){
                    return reportUserInfo.user_name;
                }
                return archiveName;
            }


            public String getModule_code() {
                return module_code;
            }

            public void setModule_code(String module_code) {
                this.module_code = module_code;
            }

            /*模块编码*/
            private String module_code;

            public String getArchive_time() {
                return report_time;
            }

            public int getModule_fk_id() {
                return module_fk_id;
            }

            public void setModule_fk_id(int module_fk_id) {
                this.module_fk_id = module_fk_id;
            }

            private int module_fk_id;

            /**
             * Null is replaced by "" and stored back, so callers can compare or concatenate
             * without a null check.
             */
            public String getSpecial_add_url() {
                if (special_add_url == null) {
                    special_add_url = "";
                }
                return special_add_url;
            }

            public String getSpecial_detail_url() {
                if (special_detail_url == null) {
                    special_detail_url = "";
                }
                return special_detail_url;
            }

            public String getSpecial_modify_url() {
                if (special_modify_url == null) {
                    special_modify_url = "";
                }
                return special_modify_url;
            }

            public int getReport_status() {
                return report_status;
            }

            private int report_status;

            private int insert_user;

            private String report_time;
            private String mime_name;
            public String online_comment;
            public int is_test;
            public String head_data_id_key;
            public String link_task_id;
            public String getMime_name() {
                return mime_name;
            }

            private String id_value;

            /**
             * Unlike getStandard_id, this has no null guard and can return null.
             */
            public String getId_value() {
                return id_value;
            }

            public void setId_value(String id_value) {
                this.id_value = id_value;
            }
            /**
             * Version-tracking fields are public and read directly. They have no getters.
             */
            public int bj_rule_id;
            public int update_version;
            public String version;
            public String update_user;
            public String parent_ids;
            public String page2_from;
            public String update_time;

            public int getBj_mime_id() {
                return bj_mime_id;
            }

            public void setBj_mime_id(int bj_mime_id) {
                this.bj_mime_id = bj_mime_id;
            }

            private int bj_mime_id;



            public String getTemplate_code() {
                return template_code;
            }

            public void setTemplate_code(String template_code) {
                this.template_code = template_code;
            }

            private String template_code;

            public String getStandard_name() {
                return standard_name;
            }

            public void setStandard_name(String standard_name) {
                this.standard_name = standard_name;
            }

            private String standard_name;

            public int getInsert_user() {
                return insert_user;
            }

            public void setInsert_user(int insert_user) {
                this.insert_user = insert_user;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public int getDetail_grid_row_fixed() {
                return detail_grid_row_fixed;
            }

            public void setDetail_grid_row_fixed(int detail_grid_row_fixed) {
                this.detail_grid_row_fixed = detail_grid_row_fixed;
            }


            /**
             * Null is replaced by "" and kept, so this never returns null.
             */
            public String getStandard_id() {
                if (this.standard_id == null) {
                    standard_id = "";
                }
                return standard_id;
            }

            public void setStandard_id(String standard_id) {
                this.standard_id = standard_id;
            }


            public int getInsert_time() {
                return insert_time;
            }

            public void setInsert_time(int insert_time) {
                this.insert_time = insert_time;
            }

            public int getHas_detail_grid() {
                return has_detail_grid;
            }

            public void setHas_detail_grid(int has_detail_grid) {
                this.has_detail_grid = has_detail_grid;
            }


            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            private int type;

            public String getId_key() {
                return id_key;
            }

            public void setId_key(String id_key) {
                this.id_key = id_key;
            }

            private String id_key;
            private int online;

            public int getOnline() {
                return online;
            }

            public void setOnline(int online) {
                this.online = online;
            }

            private int detail_grid_max_rows;
            private String id_desc;
            private String template_name;

            public int getDetail_grid_max_rows() {
                return detail_grid_max_rows;
            }

            public void setDetail_grid_max_rows(int detail_grid_max_rows) {
                this.detail_grid_max_rows = detail_grid_max_rows;
            }

            public String getId_desc() {

                return id_desc;
            }

            public void setId_desc(String id_desc) {
                this.id_desc = id_desc;
            }

            public String getTemplate_name() {
                return template_name;
            }

            public void setTemplate_name(String template_name) {
                this.template_name = template_name;
            }

            public long getMime_create_time() {
                return mime_create_time;
            }

            public void setMime_create_time(long mime_create_time) {
                this.mime_create_time = mime_create_time;
            }

            private int level;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            private String insert_user_name;

            public String getInsert_user_name() {
                return insert_user_name;
            }

            public void setInsert_user_name(String insert_user_name) {
                this.insert_user_name = insert_user_name;
            }
            private int bj_template_id;

            public int getBj_template_id() {
                return bj_template_id;
            }

            public void setBj_template_id(int bj_template_id) {
                this.bj_template_id = bj_template_id;
            }

            public int getInsert_unit() {
                return insert_unit;
            }

            public void setInsert_unit(int insert_unit) {
                this.insert_unit = insert_unit;
            }

            private int parent_id;

            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

        }
    }

}
