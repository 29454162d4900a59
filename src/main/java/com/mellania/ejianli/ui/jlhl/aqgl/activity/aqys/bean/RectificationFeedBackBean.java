package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import java.util.List;

public class RectificationFeedBackBean {

	/**
	 * Public and uninitialised, so reportList is null until it is assigned.
	 */
	public List<ReportLitBean> reportList;

	public static class ReportLitBean {

		public String code;
		public int id;
		public int insert_time;
		public String mime;
		public String name;
		public int process;
		public int task_id;
		public String type;
		public int unit_id;
		public String unit_name;

	}

}
