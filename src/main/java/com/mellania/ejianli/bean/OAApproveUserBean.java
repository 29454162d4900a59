package com.mellania.ejianli.bean;

import java.io.Serializable;

public class OAApproveUserBean implements Serializable {
    /**
     *  userId: 必须,用户ID
     *  userName: 必须,用户姓名
     *  userPic:必须=user_pic, 用户头像
     *  type: 必须,用户类型:1:审核, 2:事前知会,3:事后知会
     *  name: 必须=userTypeName,用户角色名称
     */

    public String userId;
    public String userName;
    /**
     * Spelled user_pic, while the fields around it are camelCase. Code referring to it must use
     * this exact name.
     */
    public String user_pic;
    public String type;
    public String name;
}
