/*
 * Wraps a summary of total, success and fail counts held as text, plus a details list. Each detail
 * has public fields: an int success, a msg, a mime_name and an id_value.
 */
package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.io.Serializable;
import java.util.List;

public class ReportTemplateMimesEntity implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private String total;
        private String success;
        private String fail;
        private List<DetailsBean> details;

        public String getTotal() {
            return total;
        }

        public String getSuccess() {
            return success;
        }

        public String getFail() {
            return fail;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public static class DetailsBean implements Serializable {
            /**
             * An int here, while MsgBean's success above is text, so the two are read differently.
             */
            public int success;
            public String msg;
            public String mime_name;
            public String id_value;
        }
    }
}
