package com.mellania.ejianli.bean;

import com.google.gson.annotations.SerializedName;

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
		@SerializedName("auth_level")
		public String authLevel;
		@SerializedName("manager_id")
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
			@SerializedName("unit_id")
			public String unitId;
			@SerializedName("user_id")
			public String userId;
			@SerializedName("user_name")
			public String userName;
			@SerializedName("unit_name")
			public String unitName;
			@SerializedName("user_type_name")
			public String userTypeName;
			@SerializedName("unit_type")
			public String unitType;
			@SerializedName("user_pic")
			public String userPic;
			@SerializedName("user_type_id")
			public String userTypeId;
		}
	}
}
