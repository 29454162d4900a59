package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SignCompanyRecordBean implements Serializable {
    public int totalRecorder;
    public int curPage;
    public int totalPage;

    public List<SignRecordBean> signins;

    /**
     * Non-static inner class: each record keeps a reference to its enclosing
     * SignCompanyRecordBean, which is serialized with it.
     */
    public class SignRecordBean implements Serializable {

        public String signin_id;
        public String name;
        public String user_pic;
        public String unit_id;
        public String last_time;
        public String last_location_status;// 最新一次位置状态
        public String last_location;
        public String unit_name;
        public String user_id;
        public String user_type_name;
    }
}
