package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps one waste record.
 */
public class RubbishDetailBean implements Serializable {

    /*"garbage": {
            "group_name": "测试20190403分组1.1",
            "user_id": "61f89c817fa34dceaa331eb44adc7c11",
            "user_name": "",
            "unit_name": "",
            "project_id": "2f2763924c30455593651a5427b927f2",
            "project_name": "测试20190403",
            "project_group_id": "11bd86de183a401d9cff51e4f1b96859",
            "type_name": "厨余垃圾",
            "garbage_type_id": "2",
            "weight": "1.82",
            "remark": "扔掉了厨余垃圾",
            "insert_time": "1554300731",
            "garbage_id": "b7ad306bc5ab4d44ba763113fe976de5",
            "status": "1",
            "mimes": [
                {
                    "garbage_mime_id": "8be281a6293a40d093b687bd61f91c90",
                    "garbage_id": "b7ad306bc5ab4d44ba763113fe976de5",
                    "mime": "/prevovs/garbage/b7ad306bc5ab4d44ba763113fe976de5.jpg",
                    "name": "1554300717398.jpg",
                    "type": "1"
                },
                {
                    "garbage_mime_id": "9365ca367bc94f93bcc1a43377ee0f3b",
                    "garbage_id": "b7ad306bc5ab4d44ba763113fe976de5",
                    "mime": "/prevovs/garbage/b7ad306bc5ab4d44ba763113fe976de5.jpg",
                    "name": "1554300724320.jpg",
                    "type": "1"
                }
            ]
        }*/
    public GarbageBean garbage;

    /**
     * weight is text such as "1.82", so parse it as a decimal. insert_time is ten-digit text such
     * as "1554300731".
     */
    public static class GarbageBean implements Serializable{
        public String group_name;
        public String user_id;
        public String user_name;
        public String unit_name;
        public String project_id;
        public String project_name;
        public String project_group_id;
        public String type_name;
        public String garbage_type_id;
        public String weight;
        public String remark;
        public String insert_time;
        public String garbage_id;
        /**
         * "1" in the sample; kept as text.
         */
        public String status;
        /**
         * Photos of the record; the sample carries two entries.
         */
        public List<MimeBean> mimes;

        /**
         * mime is a relative path. type is "1" for both jpg entries in the sample.
         */
        public static class MimeBean implements Serializable {
            public String garbage_mime_id;
            public String mime;
            public String name;
            public String type;

        }


    }
}
