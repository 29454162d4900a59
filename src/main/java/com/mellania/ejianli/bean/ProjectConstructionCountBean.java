package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * 施工项目数量
 */

public class ProjectConstructionCountBean implements Serializable {

	public CountBean count;

	public static class CountBean implements Serializable{
		/**
		 * condition_12 : 1
		 * total_count : 2
		 * condition_14 : 0
		 * condition_11 : 0
		 * condition_23 : 1
		 */

		public String condition_12;
		public String total_count;
		public String condition_14;
		public String condition_11;
		public String condition_23;


	}
}
