package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 计划 节点
 *
 */
public class GetSmFileNode implements Serializable {

	public String file_id;
	public String sm_id;
	public String type;
	public String start_date;
	public String end_date;
	public String user_id;
	public String actual_start;
	public String actual_end;
	public String project_group_id;
	public String update_user;
	public String update_time;
	public String task_name;
	public String notes;
	public String parent_seq;
	/**
	 * A different type from GetSmDelayTask.Task, even though both are named Task.
	 */
	public List<Task> tasks;
	public String outline_level;
	public String percentage_work_complete;
	/**
	 * before_task is a single string and beforeTasks the expanded list. Nothing here derives one
	 * from the other.
	 */
	public String before_task;
	public List<BeforeTask> beforeTasks;
	public String charge_user_id;
	public String charge_user_name;
	public String update_per_time;
	public String except_end_time;
	public String create_user_name;

	public String parent_name;

	public class Task implements Serializable{
		public String sm_task_id;
		public String task_name;
		public String user_name;
	}

	/**
	 * Spellings like befor_day beside before_number are kept as they stand. Renaming one changes
	 * which key fills it under name-based mapping.
	 */
	public class BeforeTask implements Serializable{
		public String seq;
		public String sm_id;
		public String start_date;
		public String end_date;
		public String file_id;
		public String user_id;
		public String actual_start;
		public String actual_end;
		public String percentage_work_complete;
		public String project_group_id;
		public String update_user;
		public String day;
		public String update_time;
		public String task_name;
		public String notes;
		public String befor_day;
		public String parent_seq;
		public String outline_level;
		public String before_task;
		public String before_number;
		public String ahead_or_lag;
		public String number;
		public String task_type;
	}

}
