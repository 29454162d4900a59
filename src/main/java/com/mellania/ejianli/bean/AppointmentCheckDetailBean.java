package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentCheckDetailBean implements Serializable {


	public AppointmentBean appointment;

	public static class AppointmentBean implements Serializable{
		public String user_name;
		public String resource_id;
		public String insert_user_id;
		public String status;
		public String node_name;
		public String appointment_time;
		public String inser_time;
		public String report_inspect_task_id;
		public String module;
		public String user_pic;
		/**
		 * Both lists share AppointmentUserBean, so a user keeps the same shape whichever list they
		 * appear in.
		 */
		public List<AppointmentUserBean>confirmUsers;
		public List<AppointmentUserBean>unconfirmedUsers;
		public static class AppointmentUserBean implements Serializable{

			public String user_pic;
			public String user_name;
			public String status;
			public String appointment_time;
			public String confirm_time;
			public String inser_time;
			public String user_id;
		}
	}
}
