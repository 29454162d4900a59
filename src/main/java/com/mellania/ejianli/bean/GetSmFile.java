package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * file holds the top level of a task tree, and each File nests its children in its own file list.
 */
public class GetSmFile implements Serializable{
	public List<File> file;
	public Schedule fileDes;
	public class Schedule implements Serializable{
		public String type;
		public String start_date;
		public String end_date;
		public String user_id;
		public String file_id;
		public String file_name;
		public String actual_start;
		public String actual_end;
		public String insert_time;
		public String project_group_id;
		/**
		 * is_private and is_standard are ints here but Strings in GetSmFileDescription, so values
		 * moved between the two need converting.
		 */
		public int is_private;
		public int is_standard;
		public String unit_id;
		public String notes;
		public String year;
		public String quarter;
		public String month;
		public String week;
	}

	public class File implements Serializable{
		/**
		 * Writing isExpand directly skips the cascade that setExpand applies to children.
		 */
		public boolean isExpand;
		public String start_date;
		public boolean ischecked;
		public String user_name;
		public String end_date;
		public List<File> file;
		public String actual_end;
		public String all_task;//																												所有任务
		public String befor_day;
		public String is_warning;
		public String percentage_work_complete;
		public String update_time;
		public String before_task;//                        																		   前置任务
		public String update_user;
		public String file_id;
		public String no_completed;//                  																				   未完成
		public String seq;
		public String sm_id;
		public String notes;
		public String task_name;
		public String before_number;//                                            										   前出现次数
		public String user_id;
		public String completed;//																								   已完成
		public String outline_level;
		public String project_group_id;
		public String charge_user_id;
		public String parent_seq;
		/**
		 * Starts at -1, a value no list index takes, until a position is assigned.
		 */
		public int position = -1;
		public String actual_start;
		public String top_sm_id;
		public String ahead_or_lag;
		public String file_name;
		public String number;
        public String update_per_time;
        public String update_per_user;
		public String task_number;
		public String except_end_time;
		public String foreign_task_id;

		/**
		 * Back link to the parent. Together with the file list it forms a two-way link, so code
		 * walking both directions must stop itself from looping.
		 */
		public File parentFile;

        public ArrayList<ForeignTaskList> foreignTaskList;
		public LocalBeforeNode local_before_node;

		public class ForeignTaskList implements Serializable{
			public String foreign_task_id;
			public String node_id;
			public String foreign_task_classify;
			public String foreign_task_module_id;
			public String relation_id;
			public String task_name;
			public String insert_user_id;
			public String insert_time;
		}

		public class LocalBeforeNode implements Serializable{
			public String seq;
			public String depend_sm_id;
			public String depend_number;
			public String name;
			public String task_type;
			public String day;
		}

		// collapsing a node also collapses all of its children
		public void setExpand(boolean expand) {
			isExpand = expand;
			// Only collapsing cascades, and expanding sets this node alone. If A is collapsed
			// while child B is open and A is then expanded, B stays closed. The recursion goes as
			// deep as the tree, so a node reachable from itself would overflow the stack.
			if(!expand){
				if(file!=null&&file.size()>0){
					for (File mSmf : file) {
						mSmf.setExpand(expand);
					}
				}
			}
		}

		public List<Tasktype> task_type;
		public class Tasktype implements Serializable{
			public String seq;
			public String task_type;
			public String day;
			public String name;
			public String depend_number;
			public String depend_sm_id;
		}

	}
}
