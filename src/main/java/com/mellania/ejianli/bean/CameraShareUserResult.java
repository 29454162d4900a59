package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 共享监控用户实体
 * <p>
 */

public class CameraShareUserResult implements Serializable {

    /**
     * users : [{"unit_name":"某某集团","name":"某某某","user_pic":"","user_id":100,"unit_id":251,"title":"代理总监理工程师"}]
     * errcode : 0
     */

    public List<User> users;

    /**
     * isSelect is local selection state that defaults to false.
     */
    public static class User implements Serializable {
        /**
         * unit_name : 某某集团
         * name : 某某某
         * user_pic :
         * user_id : 100
         * unit_id : 251
         * title : 代理总监理工程师
         */

        public String unit_name;
        public String name;
        public String user_pic;
        /**
         * Ids are Strings here even though the sample sends 100 and 251 as numbers.
         */
        public String user_id;
        public String unit_id;
        public String title;
        //是否被选中
        public boolean isSelect;
    }
}
