package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserAchievements implements Serializable {

	public List<User> users;

	/**
	 * Paging counters that read 0 until assigned. integral and browseRecordNumber below are text.
	 */
	public int totalPage;
	public int curPage;

	public int totalRecorder;
	public class User implements Serializable {
		public String user_id;
		public String name;
		public String unit_name;
		public String user_type_name;
		public String integral;
		public String browseRecordNumber;
		public String user_pic;
	}

}
