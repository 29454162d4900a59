/*
 * Lists notices, each a flat record of Strings, so num and level compare as text unless parsed.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetMarkSupervisorNotices implements Serializable {
    public List<NoticeInfo> notices;

    public static class NoticeInfo implements Serializable {
        public String title;
        public String num;
        public String level;
        public String notice_dt;
        public String status;
        public String notice_id;
    }
}
