package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type implements Serializable so the whole response can be serialized. A new field
 * of a non-serializable type, or a list whose runtime class is not Serializable, makes that throw
 * NotSerializableException.
 */
public class DigTemplateListsEntity implements Serializable {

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

    public static class MsgBean implements Serializable {
        private String template_add_api;
        private String template_detail_api;

        private List<TemplateListsBean> templateLists;

        // 统计数量
        public StatsBean stats = new StatsBean();
        // 自定义策划汇总
        public List<TemplateListsBean> customFoldList;

        public String getTemplate_add_api() {
            return template_add_api;
        }

        public void setTemplate_add_api(String template_add_api) {
            this.template_add_api = template_add_api;
        }

        public String getTemplate_detail_api() {
            return template_detail_api;
        }

        public void setTemplate_detail_api(String template_detail_api) {
            this.template_detail_api = template_detail_api;
        }

        public List<TemplateListsBean> getTemplateLists() {
            return templateLists;
        }

        public void setTemplateLists(List<TemplateListsBean> templateLists) {
            this.templateLists = templateLists;
        }

        /**
         * One template or custom-folder entry. The three url getters never return null, but
         * getStandard_id can.
         */
        public static class TemplateListsBean implements Serializable {

            public int bj_template_id;
            public int kind; //任务kind
            public String custom_id;
            public String custom_name;
            public String template_name;
            public int project_must;
            private String standard_id;
            public String special_add_url;
            private String special_detail_url;
            private String special_modify_url;
            private int detail_grid_row_fixed;
            private String id_key;
            private int online;
            private String id_desc;
            private int type;
            private int report;//上报统计值
            private int parent_id;

            public String template_code;
            public String standard_name;
            public String sort;
            /**
             * These three arrive as text, while DigDataListsBean holds has_detail_grid and
             * detail_grid_max_rows as int. Parse them before any numeric use.
             */
            public String detail_grid_max_rows;
            public String has_detail_grid;
            public String has_custom_fold;
            // 汇总下挂的统计
            public CountStatsBean countStats;

            // 自定义分类文件夹保存自动上报人
            public int fold_insert_user_id = 0;

            /**
             * Null is replaced by "" and stored back. The detail and modify url getters follow the
             * same rule for their own fields.
             */
            public String getSpecial_add_url() {
                if (special_add_url==null){
                    special_add_url="";
                }
                return special_add_url;
            }

            public String getSpecial_detail_url() {
                if (special_detail_url==null){
                    special_detail_url="";
                }
                return special_detail_url;
            }

            public String getSpecial_modify_url() {
                if (special_modify_url==null){
                    special_modify_url="";
                }
                return special_modify_url;
            }

            public String getTemplate_code() {
                return template_code;
            }

            public int getProject_must() {
                return project_must;
            }

            public void setTemplate_code(String template_code) {
                this.template_code = template_code;
            }
            public int getDetail_grid_row_fixed() {
                return detail_grid_row_fixed;
            }

            public void setDetail_grid_row_fixed(int detail_grid_row_fixed) {
                this.detail_grid_row_fixed = detail_grid_row_fixed;
            }


            public String getStandard_id() {
                return standard_id;
            }

            public void setStandard_id(String standard_id) {
                this.standard_id = standard_id;
            }


            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getId_key() {
                return id_key;
            }

            public void setId_key(String id_key) {
                this.id_key = id_key;
            }

            public int getOnline() {
                return online;
            }

            public void setOnline(int online) {
                this.online = online;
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

            public int getReport() {
                return report;
            }

            public void setReport(int report) {
                this.report = report;
            }



            public int getBj_template_id() {
                return bj_template_id;
            }

            public void setBj_template_id(int bj_template_id) {
                this.bj_template_id = bj_template_id;
            }

            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            /**
             * All three counts are nullable Strings. Check for null and parse before doing
             * arithmetic.
             */
            public static class CountStatsBean implements Serializable {
                public String unreport_count;
                public String total;
                public String linkCount;
            }
        }

        /**
         * total is an int starting at 0, while unreport_count and linkCount are nullable Strings.
         */
        public static class StatsBean implements Serializable {
            public int total = 0;
            public String unreport_count;
            public String linkCount;
        }
    }


}
