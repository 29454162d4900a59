/*
 * Holds one page of entries plus totalRecorder, the overall count; each entry carries a status, a
 * failure cause, a type name and title, two report ids and the inserting user's unit and name.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class JianLiJibaoSyncListResponse implements Serializable {
    public int totalRecorder;
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public String finishTime;
        public String failCause;
        public String typeName;
        public String title;
        public UserBean insertUserInfo;
        public String supervisionUrgentReportId;
        public String supervisionQuarterReportId;
        public int status;
        /**
         * Starts false in every new entry, so any selection has to be set after the entries are
         * created.
         */
        public boolean selected;
    }

    public static class UserBean implements Serializable {
        public String unitName;
        public String userName;
    }
}
