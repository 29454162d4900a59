package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SafetyEducationSearchListBean implements Serializable {

    /*"curPage": 1,
    "totalRecorder": 2,
    "totalPage": 1,
    "list": [
    {
        "safety_education_id": "1235403853b445c69ed5dc3009be59d7",//安全教育ID
            "education_name": "安全教育11",//安全教育名称
            "education_time": "1527319770",//安全教育时间
            "status": "1"//申请状态
    }
    ]*/

    public int curPage;
    public int totalRecorder;
    public int totalPage;
    public List<EducationBean> list;


    /**
     * education_time is ten-digit text such as "1527319770". status is the application state, kept
     * as text.
     */
    public static class EducationBean implements Serializable {
        public String safety_education_id;
        public String education_name;
        public String education_time;
        public String status;

    }

}
