package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 安全管控任务列表
 * */
public class SafManConTaskListBean implements Serializable {


    /**
     * unixTimestamp : 1578888956876
     * errorMsg :
     * errcode : 0
     * success : true
     */

    public MsgBean msg;
    public String unixTimestamp;
    public String errorMsg;
    public int errcode;
    public boolean success;

    public static class MsgBean implements Serializable{
        /**
         * curPage : 1
         * totalPage : 3
         * totalRecorder : 28
         */

        public int curPage;
        public int totalPage;
        public int totalRecorder;
        public List<TaskListBean> taskList;

        /**
         * These rows are what AqgkTaskShowAdapter draws. Its optUserId is compared with the
         * current user to show the marker. Serializable so a list can travel in a Bundle.
         */
        public static class TaskListBean implements Serializable{
            /**
             * nodeId : 9df9361f-20e1-42f9-88bc-d34c9389fc1c
             * taskId : a5be6568-fc2c-49ac-a5c6-9c6145d171cd
             * status : 1
             * insertUnitId : 1
             * insertUserId : 32aec9e0-def7-4c65-a3eb-839f4bab3aa2
             * insertTime : 1577336774000
             * nodeName : 周例会材料
             * optUserId : 7d0dde99-7275-48bb-b68c-494842a75223
             */

            public String nodeId;
            public String taskId;
            public String status;
            public String desc;
            public String insertUnitId;
            public String insertUserId;
            public String insertTime;
            public String insertUnitName;
            public String insertUserName;
            public String nodeName;
            public String optUserId;
            public String deletePermission;
        }
    }
}
