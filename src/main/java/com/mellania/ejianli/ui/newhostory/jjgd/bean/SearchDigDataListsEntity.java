package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for the dig-data list search: an errcode plus a paged msg payload. It
 * implements Serializable, so whole-object serialization only succeeds if every object it holds is
 * serializable too.
 */
public class SearchDigDataListsEntity implements Serializable {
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
     * One page of search results. digDataLists holds only the rows of curPage, so its size can be
     * smaller than totalRecorder, which counts every matching record.
     */
    public static class MsgBean implements Serializable {
        private int totalRecorder;//数据总条数
        private int curPage;
        private int totalPage;
        /**
         * Stays null until it is set or filled, so check it before iterating.
         */
        private List<DigDataListsBean> digDataLists;
        private String template_detail_api;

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

        /**
         * There is no setter, so this value cannot be changed through the bean's methods. It stays
         * null unless the field is populated directly.
         */
        public String getTemplate_detail_api() {
            return template_detail_api;
        }

        /**
         * One row of the search result list. It exposes getters for only some fields, and
         * report_status and archiveName are also public.
         */
        public static class DigDataListsBean implements Serializable {
            private int bj_mime_id;
            private int bj_template_id;
            private int detail_grid_max_rows;
            private int has_detail_grid;
            private int head_data_sign_total;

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

            private int head_data_signed_count;
            private String id_desc;
            private int insert_time;
            private int insert_unit;
            private int insert_user;
            private String mime_name;
            private String sort;
            private String standard_id;
            private String tempalte_name;

            public String getTemplate_code() {
                return template_code;
            }

            public void setTemplate_code(String template_code) {
                this.template_code = template_code;
            }

            private String template_code;
            private String insert_user_name;
            private String id_key;
            private String id_value;
            /**
             * This field is public as well as having accessors, so it can be changed without going
             * through setReport_status.
             */
            public int report_status;

            private String special_add_url;
            private String special_detail_url;
            private String special_modify_url;
            /**
             * This is typed as DigDataListsEntity's ReportUserInfo, not the nested ReportUserInfo
             * declared below. getArchiveName reads user_name from this object.
             */
            private DigDataListsEntity.MsgBean.ReportUserInfo reportUserInfo;
            private String module_code;
            private int module_fk_id;
            private String report_time;
            private String archive_time;

            /**
             * A plain holder with public fields and no accessors. It does not implement
             * Serializable.
             */
            public static class ReportUserInfo {
                public String user_type_id;
                public String user_name;
                public String unit_name;
                public String archive_time;
                public String unit_id;
                public String user_id;
                public String user_type_name;
            }

            /**
             * The fallback that getArchiveName returns when reportUserInfo is null.
             */
            public String archiveName;

            /**
             * Whenever reportUserInfo is non-null, its user_name is returned, even if that name is
             * null. archiveName is returned only when reportUserInfo itself is null.
             */
            public String getArchiveName() {
                if (reportUserInfo != null) {
                    return reportUserInfo.user_name;
                }
                return archiveName;
            }

            public String getArchive_time() {
                return report_time;
            }

            public int getReport_status() {
                return report_status;
            }

            public void setReport_status(int report_status) {
                this.report_status = report_status;
            }

            public String getSpecial_add_url() {
                return special_add_url;
            }

            public void setSpecial_add_url(String special_add_url) {
                this.special_add_url = special_add_url;
            }

            public String getSpecial_detail_url() {
                return special_detail_url;
            }

            public void setSpecial_detail_url(String special_detail_url) {
                this.special_detail_url = special_detail_url;
            }

            public String getSpecial_modify_url() {
                return special_modify_url;
            }

            public void setSpecial_modify_url(String special_modify_url) {
                this.special_modify_url = special_modify_url;
            }

            public String getModule_code() {
                return module_code;
            }

            public void setModule_code(String module_code) {
                this.module_code = module_code;
            }

            public int getModule_fk_id() {
                return module_fk_id;
            }

            public void setModule_fk_id(int module_fk_id) {
                this.module_fk_id = module_fk_id;
            }

            public String getMime_name() {
                return mime_name;
            }

            /**
             * Never returns null. A null field is replaced by "" and stored, so later reads and
             * serialization also see "" rather than null.
             */
            public String getStandard_id() {
                if (standard_id == null) {
                    standard_id = "";
                }
                return standard_id;
            }

            public String getId_value() {
                return id_value;
            }

            public void setId_value(String id_value) {
                this.id_value = id_value;
            }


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

            public String getId_key() {
                return id_key;
            }

            public void setId_key(String id_key) {
                this.id_key = id_key;
            }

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

            public String getTempalte_name() {
                return tempalte_name;
            }

            public void setTempalte_name(String tempalte_name) {
                this.tempalte_name = tempalte_name;
            }

            public String getInsert_user_name() {
                return insert_user_name;
            }

            public void setInsert_user_name(String insert_user_name) {
                this.insert_user_name = insert_user_name;
            }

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

            public int getBj_mime_id() {
                return bj_mime_id;
            }

            public void setBj_mime_id(int bj_mime_id) {
                this.bj_mime_id = bj_mime_id;
            }
        }
    }


}
