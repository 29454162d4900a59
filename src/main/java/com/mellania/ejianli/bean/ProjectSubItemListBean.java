package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Sections up to end_time. Each section holds jyps check items, and each check item holds tasks.
 */
public class ProjectSubItemListBean implements Serializable {

	/**
	 * end_time : 2018-11-29
	 * sections : [{"code_name":"地板砖","section_name":"测试2","count":"2","floor_name":"商业2层样板间","section_id":"15af2385c7474f55820ccaf1d6b9c2dc","status":"2"},{"code_name":"地板砖","section_name":"测试1","count":"1","floor_name":"商业2层样板间","section_id":"ae65a677478c4e0c94ff965eeb051f5b","status":"2"}]
	 */

	public String end_time;
	public List<SectionBean> sections;

	public class SectionBean implements Serializable {
		/**
		 * code_name : 地板砖
		 * section_name : 测试2
		 * count : 2
		 * floor_name : 商业2层样板间
		 * section_id : 15af2385c7474f55820ccaf1d6b9c2dc
		 * status : 2
		 */

		public String code_name;
		public String section_name;
		/**
		 * count is text (2 and 1 in the sample) and must be parsed before arithmetic.
		 */
		public String count;
		public String floor_name;
		public String section_id;
		public String status;
		/**
		 * jyps is absent from the sample and is null when the payload omits it.
		 */
		public List<CheckBean> jyps;

		public class CheckBean implements Serializable {

			public String code_name;
			public String section_name;
			public String name;
			public String finish;
			/**
			 * finish and confirmedCount are text; parse them before comparing.
			 */
			public String confirmedCount;
			public String floor_name;
			public String parent_id;
			public String code_tree_id;
			public List<TaskBean> tasks;

			public class TaskBean implements Serializable {

				public String code_name;
				public String name;
				public String confirmed_time;
				public String real_finish_time;
				public String project_task_id;
			}
		}
	}
}
