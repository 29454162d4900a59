package com.mellania.ejianli.bean;

import java.io.Serializable;

public class AttendanceDayCountBean implements Serializable {

	public CountBean counts;

	/**
	 * Counts are Strings, so parse them before comparing; compared as text, "10" sorts before "9".
	 */
	public static class CountBean implements Serializable {
		public String total;
		public String normal;
		public String out;
		public String abnormal;
	}
}
