package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AuthorizationUserListBean implements Serializable {

	public List<UserBean> userList;

	/**
	 * Non-static inner class, so each UserBean keeps a reference to its enclosing list bean.
	 */
	public class UserBean implements Serializable {
		public String user_id;
		public String user_pic;
		public String archive_authorization_id;
		public String user_name;
		public String user_type_name;

	}
}
