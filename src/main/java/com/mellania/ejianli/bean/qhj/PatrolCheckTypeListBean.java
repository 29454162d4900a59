/*
 * Holds patrolTypes, each with a type name, a patrol_type_id and a number, all as strings.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class PatrolCheckTypeListBean implements Serializable {
    public List<PatrolTypeBean> patrolTypes;

    public static class PatrolTypeBean implements Serializable {
        public String patrol_type_name;
        public String patrol_type_id;
        public String number;
    }
}
