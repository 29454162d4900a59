package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName 门禁 配合施工单位实体类
 */
public class DoorUnitDataListBean implements Serializable{

    public List<WorkBean> workers;

    /**
     * Paging counters are int and read 0 when absent.
     */
    public int curPage;
    public int totalPage;
    public int totalRecorder;

    /**
     * Inner classes nested twice: an AttendanceBean needs a WorkBean, which in turn needs the
     * outer list bean.
     */
    public class WorkBean implements Serializable{
        public String name;
        public String gender;
        public String nation;
        public String workerTypeName;
        public String genderName;
        public String workerId;
        public String teamName;
        public String postName;
        /**
         * Null when the attendances key is absent, so check it before iterating.
         */
        public List<AttendanceBean> attendances;

        public class AttendanceBean implements Serializable{
            public String typeName;
            public String sn;
            public String comment;
            public String type;
            public String time;
            public String attendanceId;
            public String cardNumber;
        }
    }
}
