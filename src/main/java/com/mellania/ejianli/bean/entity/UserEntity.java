package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {

    /**
     * user_id : 83499
     * sign_type : 4
     * sign_time : 2018-08-15 16:45
     * user_name : 哈哈
     * title : 上级签字
     */

    public int user_id;
    public int sign_type;
    /**
     * Held as text with minute precision, as in the sample above.
     */
    public String sign_time;
    public String user_name;
    public String title;
}
