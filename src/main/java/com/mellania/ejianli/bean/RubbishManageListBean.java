package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged list of waste records.
 */
public class RubbishManageListBean implements Serializable {

    public int curPage;
    public int totalRecorder;
    public int totalPage;
    public List<GarbageBean> garbages;

    public class GarbageBean implements Serializable {
        /*"garbage_type_id": "3",
        "type_name": "有毒垃圾",
        "garbage_id": "a8b1c9eb08cd499c90fa808daf572f58",
        "insert_time": "1555582073",
        "weight": "1",
        "project_id": "2785adc5144d4f7bbbf7c0e2ee2b94c8",
        "title": "",                   //给一个默认的标题
        "project_group_id": "14f56cd3dfa4416ea2dc983ab2b91751",
        "user_id": "d3a83c4796ec4b3ab77b72fc6ae6a521",
        "name": "abc",
        "remark": ""*/


        public String type_name;
        public String weight;
        public String garbage_type_id;
        public String user_id;
        public String name;
        /**
         * May arrive as an empty string, per the sample, which expects a default title to be shown
         * instead.
         */
        public String title;
        public String project_id;
        public String project_group_id;
        public String garbage_id;
        public String insert_time;
        public String remark;
    }

}
