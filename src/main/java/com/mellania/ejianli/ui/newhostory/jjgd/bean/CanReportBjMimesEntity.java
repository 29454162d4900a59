package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.util.List;

/**
 * Response wrapper: errcode comes with a msg payload, which holds one page of bj_mimes plus paging
 * counters.
 */
public class CanReportBjMimesEntity {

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
     * There are no setters, so these fields keep their defaults (0 or null) unless something fills
     * them by direct field access. bj_mimes may be null.
     */
    public static class MsgBean {
        private String template_detail_api;
        private int curPage;
        private int totalPage;
        private int totalRecorder;

        private List<BjMimesBean> bj_mimes;

        public int getTotalRecorder() {
            return totalRecorder;
        }

        public int getCurPage() {
            return curPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<BjMimesBean> getBj_mimes() {
            return bj_mimes;
        }

        public String getTemplate_detail_api() {
            return template_detail_api;
        }

        public static class BjMimesBean {

            /*报建信息id*/
            private String bj_project_id;
            /*模板id*/
            public int bj_template_id;
            private String mime_name;
            private int bj_mime_id;
            private String standard_id;
            private String special_add_url;
            private String special_modify_url;
            private int insert_user;
            /*模块编码*/
            public String module_code;
            public int module_fk_id;
            private int insert_time;
            private String insert_user_name;
            public int report_status;
            private String id_value;
            private int project_must;
            private String project_id;

            /**
             * Null is replaced by "" and stored back, so this never returns null and later calls
             * see the same empty string.
             */
            public String getBj_project_id() {
                if (this.bj_project_id==null){
                    bj_project_id="";
                }
                return bj_project_id;
            }

            /**
             * Same null-to-empty rule as getBj_project_id.
             */
            public String getId_value() {
                if (id_value==null){
                    id_value="";
                }
                return id_value;
            }

            public int getBj_template_id() {
                return bj_template_id;
            }


            public int getBj_mime_id() {
                return bj_mime_id;
            }

            public String getMime_name() {
                return mime_name;
            }


            public int getInsert_time() {
                return insert_time;
            }

            public int getInsert_user() {
                return insert_user;
            }

            public String getInsert_user_name() {
                return insert_user_name;
            }

            public int getProject_must() {
                return project_must;
            }

            /**
             * Same null-to-empty rule as getBj_project_id.
             */
            public String getStandard_id() {
                if (this.standard_id==null){
                    standard_id="";
                }
                return standard_id;
            }

            public String getSpecial_detail_url() {
                return special_add_url;
            }

            public String getSpecial_modify_url() {
                return special_modify_url;
            }

            /**
             * A missing project_id is stored as "-666" and -666 is returned. Any stored text that
             * is not a plain integer, including "", throws NumberFormatException.
             */
            public int getProject_id() {
                if (project_id==null){
                    project_id="-666";
                }
                return Integer.parseInt(project_id);
            }
        }
    }
}
