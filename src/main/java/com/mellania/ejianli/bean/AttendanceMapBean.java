package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AttendanceMapBean implements Serializable {
	public StatisticBean statistics;
	public List<AttendanceBean> attendances;
	public List<Location> locations;

	public static class AttendanceBean implements Serializable {
		public String name;
		public String user_type_name;
		public String speciaty_desc;
		public String user_pic;
		public String attendance_id;
		public String user_id;
	}

	/**
	 * The statistics are Strings, so parse them before doing arithmetic.
	 */
	public static class StatisticBean implements Serializable {
		public String signin_count;
		public String total;
		public String clock_count;
	}
	/**
	 * Repeats user_id, name and user_pic from AttendanceBean, so a location can be shown without
	 * looking up the matching attendance.
	 */
	public static class Location implements Serializable {
		public String clock_location;
		public String department_id;
		public String unit_id;
		public String user_type_name;
		public String name;
		public String user_id;
		public String user_pic;
	}
}
