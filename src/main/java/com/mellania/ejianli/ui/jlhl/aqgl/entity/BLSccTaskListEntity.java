package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.util.List;

public class BLSccTaskListEntity {

	public MsgBean msg;
	public int errcode;

	public static class MsgBean {

		public int curPage;
		public int totalPage;
		public int totalRecorder;
		public List<TasksBean> tasks;

		public static class TasksBean {

			public String insert_time;
			public int insert_user;
			public String insert_user_name;
			public String output_time;
			public String rectification_deadline;
			public String rectification_finish_time;
			public String rectification_idea;
			public String rectification_units;
			/**
			 * Unlike the String time fields above, rectification_time and send_time are ints and
			 * must not be parsed as date text.
			 */
			public int rectification_time;
			public int safety_common_check_id;
			public int send_time;
			public int status;
		}
	}
}
