/*
 * Lists MemberBean entries; counts such as executing_order_count are Strings, and isSelect is the
 * only boolean and defaults to false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class WorkOrderManageBean implements Serializable {
    public List<MemberBean> members;

    public static class MemberBean implements Serializable {
        public String member_user;
        public String name;
        public String user_pic;
        public String user_type_name;
        public String member_type;
        public String executing_order_count;
        public boolean isSelect;
        public String work_order_member_id;
        /**
         * fault_types and fault_type_name are held as single strings, not lists.
         */
        public String fault_types;
        public String fault_type_name;
    }
}
