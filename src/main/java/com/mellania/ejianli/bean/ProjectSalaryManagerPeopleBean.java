package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectSalaryManagerPeopleBean implements Serializable {

	public List<UserBean> userList;

	public static class UserBean implements Serializable {
		/**
		 * user_id : 4618d589b607e9f15ce53dde0f53a5ee
		 * unit_id : 122315
		 * user_pic :
		 * user_type_id : 221108
		 * user_name : 人事经理
		 * user_type_name : 人事经理
		 */

		public String user_id;
		public String unit_id;
		public String user_pic;
		public String user_type_id;
		public String user_name;
		public String user_type_name;
		/**
		 * isSelect is a boxed Boolean with no default, so it starts null. Unboxing it in a
		 * condition throws NullPointerException until it is set.
		 */
		public Boolean isSelect;
	}


}
