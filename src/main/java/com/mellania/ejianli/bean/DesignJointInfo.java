/*
 * Holds a list of check entries with creator, specialty, name and id text.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DesignJointInfo implements Serializable {
    public List<JointInfo> checkings;

    public static class JointInfo implements Serializable {
        public String create_user_name;
        public String speciaty_desc;
        public String jh_name;
        /**
         * The only non-String field, a long, which reads as 0 when unset.
         */
        public long finish_time;
        public String jh_id;
    }
}
