package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * setting reuses the nested type from CheckWorkSettingBean, so changes there alter this payload
 * too.
 */
public class PersonAttendanceDetailBean implements Serializable {
	public AttendanceBean attendance;
	public DepartmentBean department;
	public String faceVerifyAuth;
	public CheckWorkSettingBean.SettingBean setting;

	public static class AttendanceBean implements Serializable {
		public String attendance_id;
		public String clock_in;
		public String clock_out;
		public String out_attendance;
		public String status;
		public String total_attendance;
	}

	public static class DepartmentBean implements Serializable {

		public String departmentId;
		public String departmentName;
		public String insertTime;
		public String insertUser;
		public String insertUserInfo;
		public String personnelNumber;
		public String projectGroupId;
		public String unitId;
		public String updateTime;
		public String updateUser;
		/**
		 * updateUserInfo is Object, unlike insertUserInfo which is a String, so its runtime type
		 * depends on how the payload is mapped.
		 */
		public Object updateUserInfo;
		public String version;


	}

}
