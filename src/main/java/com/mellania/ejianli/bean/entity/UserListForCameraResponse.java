package com.mellania.ejianli.bean.entity;

import java.util.List;

public class UserListForCameraResponse {

    public List<Units> units;

    /**
     * Units and User are non-static inner classes, so building one needs an enclosing instance of
     * the outer class.
     */
    public class Units {
        /**
         * user_type_name :
         * end_time : 2018-08-03 11:17
         * unit_id : 1
         * open : true
         * start_time : 2018-08-03 11:17
         * users : [{"camera_id":"006400af2345667","user_id":"75964","name":"tttt","select":false},{"camera_id":"10000","user_id":"75964","name":"lrrr","select":false}]
         */

        public String type;
        public String status;
        public String project_group_unit_id;    //标段表
        public boolean showRedDot; //是否展示小红点
        public String end_time;
        public String name;
        public String unit_id;
        /**
         * open and showRedDot both default to false until set.
         */
        public boolean open;
        public String start_time;
        public String unit_type_name;
        /**
         * The count is kept as text; parse it before any arithmetic.
         */
        public String cameraUserNumber; //摄像头使用个数
        public List<User> users;

        public class User {
            /**
             * camera_id : 006400af2345667
             * user_id : 75964
             * name : tttt
             * select : false
             */
            public String camera_user_id;
            public String camera_id;
            public String user_id;
            public String title;
            public String name;
            public String user_pic;
            public boolean selected;
        }

    }
}
