/*
 * Holds one checking entry with notes and a list of MineBean files. JointChecking only encloses
 * MineBean, which carries a type, a name, an insert time and a mime.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class JointDetailInfoBean implements Serializable {
    public CheckingBean checking;

    public static class CheckingBean implements Serializable {
        public List<JointChecking.MineBean> mimes;
        public String jh_notes;
    }

    public static class JointChecking implements Serializable {

        public static class MineBean implements Serializable {
            public String type;
            public String mime_name;
            public String insert_time;
            public String mime;
        }
    }
}
