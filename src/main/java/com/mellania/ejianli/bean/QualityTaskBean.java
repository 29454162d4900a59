package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of patrol tasks. curPage and totalPage describe the page, and totalRecorder counts
 * records across all pages.
 */
public class QualityTaskBean implements Serializable {

    public int curPage;
    public int totalRecorder;
    public int totalPage;
    public List<TaskBean> taskLists;


    /**
     * Every field is text. Times come as ten-digit numeric strings such as "1498039000", and
     * patrol_date as "20170621", so parse before comparing.
     */
    public class TaskBean implements Serializable {

       /* taskLists": [{
            "be_patrol_user": "56a0e5173b8f41d0b890bd19b3be6792",
                "is_my": "0",
                "insert_user": "",
                "be_patrol_user_name": "",
                "my_backlog": "1",
                "output_time": "1498039000",
                "describe": "阿苏六十多",
                "patrol_date": "20170621",
                "rectification_sign_time": "1498039246",
                "status": "1",
                "sign_time": "1498096642",
                "patrol_id": "SX20170621-001",
                "finish_time": "1498096355",
                "rectification_describe": "阿苏六十多",
                "rectification_time": "1498112426",
                "patrol_type": "1",
                "rectification_titile": "回复回复回复",
                "titile": "没穿反光衣啊"
        }]*/


        public String be_patrol_user;
        /**
         * is_my and my_backlog are "0" or "1" text in the sample, not booleans.
         */
        public String is_my;
        public String insert_user;
        public String be_patrol_user_name;
        public String my_backlog;
        public String output_time;
        public String describe;
        public String patrol_date;
        public String rectification_sign_time;
        public String status;
        public String sign_time;
        public String patrol_id;
        public String finish_time;
        public String rectification_describe;
        public String rectification_time;
        public String patrol_type;
        /**
         * Keep the spelling titile; it matches the key in the sample payload.
         */
        public String rectification_titile;
        public String titile;
    }
}
