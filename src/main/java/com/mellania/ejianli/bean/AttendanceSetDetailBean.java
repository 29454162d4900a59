package com.mellania.ejianli.bean;

import java.io.Serializable;

public class AttendanceSetDetailBean implements Serializable{


	public SetDetailBean setting;

	public static class SetDetailBean implements Serializable{
		public String onOff;
		/**
		 * Typed Object, while insertUserInfo is a String, so the two cannot be read the same way;
		 * check the runtime type first.
		 */
		public Object updateUserInfo;
		public String insertUser;
		public String insertTime;
		public String workDay;
		public String insertUserInfo;
		public String startWorkTime;
		public String needFaceVerify;
		public String departmentId;
		public String faceVerifyAuth;
		public String clockLocation;


		public String clockInAlert;
		public String updateTime;
		public String clockAlert;
		public String unitId;
		public String updateUser;
		public String clockLocationName;
		public String attendanceSettingId;
		public String clockLocationAddress;
		public String clockRange;
		public String offWorkTime;
		public String projectGroupId;
		public String version;
		public String level;
	}
}
