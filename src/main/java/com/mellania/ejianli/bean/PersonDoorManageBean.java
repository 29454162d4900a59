package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Wrapper around a single info object that describes a manager and its flags.
 */
public class PersonDoorManageBean implements Serializable {

	public InfoBean info;

	public static class InfoBean implements Serializable {
		/**
		 * manager : {"level":"0","unit_id":"121541","user_id":"99FCD73F24393A93","user_name":"","unit_name":"个人","user_type_name":"建设单位","unit_type":"8","user_pic":"","user_type_id":"235930"}
		 * auth_level : 0
		 * manager_id : 1
		 * on : 1
		 */

		public ManagerBean manager;
		public String authLevel;
		public String managerId;
		/**
		 * on and authLevel are Strings (1 and 0 in the sample), not booleans; compare them as text
		 * or parse them.
		 */
		public String on;

		public static class ManagerBean implements Serializable {
			/**
			 * level : 0
			 * unit_id : 121541
			 * user_id : 99FCD73F24393A93
			 * user_name :
			 * unit_name : 个人
			 * user_type_name : 建设单位
			 * unit_type : 8
			 * user_pic :
			 * user_type_id : 235930
			 */

			public String level;
			public String unitId;
			public String userId;
			public String userName;
			public String unitName;
			public String userTypeName;
			public String unitType;
			public String userPic;
			public String userTypeId;
		}
	}
}
