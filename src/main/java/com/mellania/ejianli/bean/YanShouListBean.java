/*
 * Nests AcceptancesBean entries under msg.acceptances; each has an int status, which reads 0 when
 * absent, and project, user, time and id strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class YanShouListBean implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<AcceptancesBean> acceptances;

        public static class AcceptancesBean implements Serializable {
            public int status;
            public String project_name;
            public String user_name;
            public String insert_time;
            public String acceptance_id;
        }
    }
}
