package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @类描述：子任务-自执行,零星自添加,零星邀请任务列表
 *
 */
public class ZizhixingTaskResult implements Serializable {
	/*
	tasks:
	* */
	public List<Task> tasks;
	/**
	 * Task is an inner, non-static class. Each instance holds a reference to its enclosing
	 * ZizhixingTaskResult and can only be created through one.
	 */
	public class Task implements Serializable{
		/*
		"isrepeated": 0,
           "task_kind": "C",
           "important": 0,
           "can_enginner_grab": 0,
           "has_subtask": 0,
           "manager_added": 0,
           "task_code_attr_id": 1,
           "name": "机械开挖工程量",
          "project_task_id": "6",
           "speciality_code_id": 1
		* */
		public String name;//任务名称
		/**
		 * project_task_id is a String while the flags below are ints; compare ids as text.
		 */
		public String project_task_id;//任务id

		/*
		isrepeated:   是否是分配过的
		* */
		public int isrepeated;

		/*
		"task_kind": "C",
		* */
		public String task_kind;

		/*
		important: 0,
		* */
		public int important;

		/*
		could be graded: 能否分配
		* */
		public int can_enginner_grab;

		/*
		has_subtask: 0, 是否有子任务
		* */
		public int has_subtask;
		/*
		可以对应任务码的id
		* manager_added
		* */
		public int manager_added;

		/*
		* 区分是否是自任务码 的子部分
		* */
		public String code_tree_id;

		/*
		speciaty_code_id: 1
		* 区分是否是专业code id
		* */
		public int speciaty_code_id;

		/**
		 * code_tree_id: "156"
		 * task_code_attr_id: "18"	//类型id(材料to take)  换成资料的id
		 * 问题
		 * codetree 表中没有 任务属性重复的 问题
		 * 已处理
		 */
		public int task_code_attr_id;

		/**
		 * isSelect starts false on every new Task.
		 */
		public boolean isSelect = false;//是否是本地所选中的分配的成员

	}
}
