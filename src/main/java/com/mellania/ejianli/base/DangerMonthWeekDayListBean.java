/*
 * Serializable data holder: a list of report entries, each holding type, year, month, week, start
 * and end times, project group id and mime, all as strings.
 */
package com.mellania.ejianli.base;

import java.io.Serializable;
import java.util.List;

public class DangerMonthWeekDayListBean implements Serializable{

	public List<ReportBean> data;

	public class ReportBean implements Serializable{
		public String type;
		public String endTime;
		public String week;
		public String projectGroupId;
		public String mime;
		public String year;
		public String startTime;
		public String month;
	}
}
