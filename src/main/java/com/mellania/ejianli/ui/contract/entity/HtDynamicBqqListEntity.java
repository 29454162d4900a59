/*
 * Read-only data holder for a paged list of bqq items: all fields are private with getters and no
 * setters, so code outside the class can only read them.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtDynamicBqqListEntity implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private int totalRecorder;
        /**
         * Page numbers are strings while totalRecorder is an int, so comparing pages needs parsing
         * first.
         */
        private String curPage;
        private String totalPage;
        private List<BqqListBean> bqqList;

        public int getTotalRecorder() {
            return totalRecorder;
        }

        public String getCurPage() {
            return curPage;
        }

        public String getTotalPage() {
            return totalPage;
        }

        /**
         * Returns null when the list was never set.
         */
        public List<BqqListBean> getBqqList() {
            return bqqList;
        }

        public static class BqqListBean implements Serializable {
            /**
             * Ids are strings here, so compare them with equals rather than ==.
             */
            private String dynamic_bqq_id;
            private String bqq_name;
            private String bqq_type_name;
            private String bqq_specialty_name;

            public String getDynamic_bqq_id() {
                return dynamic_bqq_id;
            }

            public String getBqq_name() {
                return bqq_name;
            }

            public String getBqq_type_name() {
                return bqq_type_name;
            }

            public String getBqq_specialty_name() {
                return bqq_specialty_name;
            }
        }
    }
}
