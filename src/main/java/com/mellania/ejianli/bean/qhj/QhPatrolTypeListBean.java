/*
 * Holds types, each with a type_name, a number and a patrol_third_type_id, all as strings.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhPatrolTypeListBean implements Serializable {
    public List<PatrolTypeBean> types;

    public static class PatrolTypeBean implements Serializable {
        public String number;
        public String type_name;
        public String patrol_third_type_id;
    }
}
