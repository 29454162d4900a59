/*
 * Holds one recheck under recheckDetails, with place and date fields and two media lists.
 * taskMimes entries also carry content text, while recheckMimes entries hold only a mime string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class RecheckDetailBean implements Serializable {
    public DetailBean recheckDetails;

    public static class DetailBean implements Serializable {
        public String project_name;
        public String address;
        public String alias;
        public String date;
        public List<TaskMimeBean> taskMimes;
        public String recheck_time;
        public List<RecheckMimesBean> recheckMimes;

        public static class TaskMimeBean implements Serializable {
            public String content;
            public String mime;
        }

        public static class RecheckMimesBean implements Serializable {
            public String mime;
        }
    }
}
