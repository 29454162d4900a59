package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AlertRecordCountBean implements Serializable {

	public List<RecordBean> recordList;
	public List<MonthBean> month;
	public List<AnnualStatisticBean> annualStatistic;

	public static class MonthBean implements Serializable {
		public String time;
	}

	public static class RecordBean implements Serializable {
		public String date;
		public String day_status;
		public String insert_time;
	}

	/**
	 * count is a String, so totalling the months means parsing each one, and a null entry makes
	 * Integer.parseInt throw.
	 */
	public static class AnnualStatisticBean implements Serializable {
		public String month;
		public String count;
	}
}
