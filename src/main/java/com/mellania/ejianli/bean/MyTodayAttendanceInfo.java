package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Response wrapper with private fields and accessor pairs. None of these classes implement
 * Serializable, so they cannot be passed where Serializable is required. msg stays null until it
 * is assigned.
 */
public class MyTodayAttendanceInfo {
	
	
	private int errcode;

	private MsgBean msg;

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public MsgBean getMsg() {
		return msg;
	}

	public void setMsg(MsgBean msg) {
		this.msg = msg;
	}

	/**
	 * time is held as an int here, while MyTodaySignBean keeps it as a String. departments is null
	 * until set.
	 */
	public static class MsgBean {

		private SettingBean setting;
		private int time;
		private AttendanceBean attendance;

		private List<DepartmentsBean> departments;

		public SettingBean getSetting() {
			return setting;
		}

		public void setSetting(SettingBean setting) {
			this.setting = setting;
		}

		public int getTime() {
			return time;
		}

		public void setTime(int time) {
			this.time = time;
		}

		public AttendanceBean getAttendance() {
			return attendance;
		}

		public void setAttendance(AttendanceBean attendance) {
			this.attendance = attendance;
		}

		public List<DepartmentsBean> getDepartments() {
			return departments;
		}

		public void setDepartments(List<DepartmentsBean> departments) {
			this.departments = departments;
		}

		/**
		 * Same fields as MyTodaySignBean.SetBean, but private and behind accessors.
		 */
		public static class SettingBean {
			private int attendance_setting_id;
			private int project_group_id;
			private String clock_location;
			private int clock_range;
			private int clock_in_alert;
			private int clock_alert;
			private String update_time;
			private String clock_location_name;
			private String clock_location_address;
			private String start_work_time;
			private String off_work_time;
			private String work_day;
			//need_face_verify是否人脸识别
			//face_verify_auth管理员是否可以分配人脸识别权限 0不可以 1可以
			private String need_face_verify;
			/**
			 * Both face-verify flags are Strings, so values such as "0" and "1" must be compared
			 * as text, not as ints.
			 */
			private String face_verify_auth;
 


			public String getFace_verify_auth() {
				return face_verify_auth;
			}

			public void setFace_verify_auth(String face_verify_auth) {
				this.face_verify_auth = face_verify_auth;
			}

			public String getNeed_face_verify() {
				return need_face_verify;
			}

			public void setNeed_face_verify(String need_face_verify) {
				this.need_face_verify = need_face_verify;
			}

		 

			public String getClock_location_address() {
				return clock_location_address;
			}

			public void setClock_location_address(String clock_location_address) {
				this.clock_location_address = clock_location_address;
			}

			public String getStart_work_time() {
				return start_work_time;
			}

			public void setStart_work_time(String start_work_time) {
				this.start_work_time = start_work_time;
			}

			public String getUpdate_time() {
				return update_time;
			}

			public void setUpdate_time(String update_time) {
				this.update_time = update_time;
			}

			public String getOff_work_time() {
				return off_work_time;
			}

			public void setOff_work_time(String off_work_time) {
				this.off_work_time = off_work_time;
			}

			public int getClock_alert() {
				return clock_alert;
			}

			public void setClock_alert(int clock_alert) {
				this.clock_alert = clock_alert;
			}

			public int getAttendance_setting_id() {
				return attendance_setting_id;
			}

			public void setAttendance_setting_id(int attendance_setting_id) {
				this.attendance_setting_id = attendance_setting_id;
			}

			public String getClock_location_name() {
				return clock_location_name;
			}

			public void setClock_location_name(String clock_location_name) {
				this.clock_location_name = clock_location_name;
			}

			public String getWork_day() {
				return work_day;
			}

			public void setWork_day(String work_day) {
				this.work_day = work_day;
			}

			public int getProject_group_id() {
				return project_group_id;
			}

			public void setProject_group_id(int project_group_id) {
				this.project_group_id = project_group_id;
			}

			public String getClock_location() {
				return clock_location;
			}

			public void setClock_location(String clock_location) {
				this.clock_location = clock_location;
			}

			public int getClock_range() {
				return clock_range;
			}

			public void setClock_range(int clock_range) {
				this.clock_range = clock_range;
			}

			public int getClock_in_alert() {
				return clock_in_alert;
			}

			public void setClock_in_alert(int clock_in_alert) {
				this.clock_in_alert = clock_in_alert;
			}
		}

		/**
		 * clock_in and attendance_id are declared after the accessors below. Declaration order has
		 * no effect on behaviour.
		 */
		public static class AttendanceBean {  
			private String clock_out;//下班打卡时间
			private int out_attendance;//0 上下班 1 下班

			public String getClock_out() {
				return clock_out;
			}

			public void setClock_out(String clock_out) {
				this.clock_out = clock_out;
			}


			public int getOut_attendance() {
				return out_attendance;
			}

			public void setOut_attendance(int out_attendance) {
				this.out_attendance = out_attendance;
			}

			private String clock_in;
			private int attendance_id;

			public String getClock_in() {
				return clock_in;
			}

			public void setClock_in(String clock_in) {
				this.clock_in = clock_in;
			}

			public int getAttendance_id() {
				return attendance_id;
			}

			public void setAttendance_id(int attendance_id) {
				this.attendance_id = attendance_id;
			}
		}

		public static class DepartmentsBean {
			private int department_id;
			private String department_name;

			public int getDepartment_id() {
				return department_id;
			}

			public void setDepartment_id(int department_id) {
				this.department_id = department_id;
			}

			public String getDepartment_name() {
				return department_name;
			}

			public void setDepartment_name(String department_name) {
				this.department_name = department_name;
			}
		}
	}
}
