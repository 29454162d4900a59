package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PowerStatisticBean implements Serializable {
	/**
	 * statistics : {"taskStatistics":[{"qb":"2","wcl":"1","smart_electric_box_id":"07c4620f6dcc4516a8c7e11d0a40aad8","remarks":"","device_num":"358326078709319","ycl":"1"}],"ydlStatistics":[{"qb":"2","wcl":"1","remarks":"","device_num":"358326078709319","ycl":"1","ydl":"3.96"}]}
	 */

	public StatisticBean statistics;

	public static class StatisticBean implements Serializable {
		/**
		 * taskStatistics : [{"qb":"2","wcl":"1","smart_electric_box_id":"07c4620f6dcc4516a8c7e11d0a40aad8","remarks":"","device_num":"358326078709319","ycl":"1"}]
		 * ydlStatistics : [{"qb":"2","wcl":"1","remarks":"","device_num":"358326078709319","ycl":"1","ydl":"3.96"}]
		 */

		public List<TaskStatisticBean> taskStatistics;
		/**
		 * ydlStatistics reuses TaskStatisticBean. Its sample entries lack smart_electric_box_id
		 * and taskStatistics entries lack ydl, so each list leaves one field null.
		 */
		public List<TaskStatisticBean> ydlStatistics;

		public static class TaskStatisticBean implements Serializable {
			/**
			 * qb : 2
			 * wcl : 1
			 * smart_electric_box_id : 07c4620f6dcc4516a8c7e11d0a40aad8
			 * remarks :
			 * device_num : 358326078709319
			 * ycl : 1
			 * ydl : 3.96
			 */

			public String qb;
			public String wcl;
			public String smart_electric_box_id;
			public String remarks;
			public String device_num;
			public String ycl;
			public String ydl;
			public String device_from;

		}
	}
}
