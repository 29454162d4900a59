package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class OAApproveUserGroupBean implements Serializable {
    /**
     * All lists start null because none are created here.
     */
    public List<OAApproveUserBean> oaApproveUserPreList;
    public List<ReturnUser> returnUserList;
    public List<OaEnumListBean.EnumBean> enumBeanList;
    public String groupName;
    /**
     * createUser is a single String here, while OaApprovePreDetailBean's group holds createUser as
     * a list of CreateBean.
     */
    public String createUser;
}
