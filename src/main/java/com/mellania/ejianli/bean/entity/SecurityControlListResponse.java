package com.mellania.ejianli.bean.entity;

import java.util.List;

public class SecurityControlListResponse {

    public int curPage;
    public int totalPage;
    public int totalRecorder;
    public List<DataListBean> list;

    public static class DataListBean {

        /**
         * selected starts false and is independent of uploadStatus; nothing here ties failCause to
         * any status value.
         */
        public boolean selected;
        public int uploadStatus;
        public String insertTime;
        public int insertUnitId;
        public String failCause;
        public String taskId;
        public String nodeId;
        public int insertUserId;
        public String nodeName;
        public String insertUnitName;
        public String insertUserName;
        public String uploadTime;
        public String desc;
    }
}
