package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:任务指派
 */

public class ZongjianAssignTaskResult implements Serializable {
	/*
	未分配的:
	* */
	public List<UnassignTask> notAssignedTasks;

	/*
	已分配的:
	* */
	public List<AssignedTask> assignedTasks;
	/**
	 * UnassignTask and AssignedTask are inner, non-static classes, so each instance needs an
	 * enclosing ZongjianAssignTaskResult. They are separate types even where their fields overlap.
	 */
	public class UnassignTask implements Serializable {

		/*
		"isrepeated": 0,
        "task_kind": "B",
        "important": 0,
        "can_enginner_grab": 0,
        "has_subtask": 0,
        "manager_added": 0,
        "task_code_attr_id": 1,
        "name": "机械挖孔工程量",
        "project_task_id": "2",
        "speciality_code_id": 1
		* */
		public String name;
		/**
		 * project_task_id is text; the flags that follow are ints.
		 */
		public String project_task_id;

        /*
        isrepeated:   是否是分配过的
        * */
		public int isrepeated;

        /*
        task_kind: "A"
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
        task_code_attr_id: "1",
        * */
		public int task_code_attr_id;

        /*
        speciality_code_id: "1",
        * */
		public int speciaty_code_id;

		/**
		 * isSelect starts false on every new UnassignTask.
		 */
		public boolean isSelect = false;//是是否被选中了


	}


    /**
     * acceptance_standards_type is a text code, "1", "2", "3" or "5" per the comment below;
     * compare it as a string.
     */
    public class AssignedTask implements Serializable{

        /*
            任务id:
            * */
        public String project_task_id;

		/*
		验收标准的类型取值
		acceptance_standards_type: "5"
		standardIds: [102,103]
		1是表示自添加，2是表示是交底单,3是任务码模板 5：延用模板上一级标准
		* */
		public String acceptance_standards_type;
		/*
		acceptance_standards: ""
		* */
		public String acceptance_standards;
		/*
		expected_end_time: "2018-11-20 00:00:00"
		* */
		public String expected_end_time;
		/*
		user:
		* */
		public List<UnderUserAs> users;


        /*
        是否完成:
        * */
        public int is_finish;

        /*
        是否开启:
        * */
        public int is_start;

        /*
        has_subtask: 0,
        * */
        public int has_subtask;

        /*
        assign_comment: "888888888",
        * */
        public String assign_comment;

        /*
        manager_added: 0,
        * */
        public int manager_added;

        /*
        项目任务名字:
        * */
        public String name;

        /*
        important: "2",
        * */
        public int important;

        /*
        全工  1疫情 2往来
        * */
        public int link_task_id;

        /*
        task_code_attr_id: "1",
        * */
        public int task_code_attr_id;

        /*
        speciality_code_id: 1,
        * */
        public int speciaty_code_id;


        /*
        isrepeated:   是否是分配过的
        * */
        public int isrepeated;

        /*
        task_kind: "A"
        * */
        public String task_kind;

        /*
        * 验收标准的名字
        * */
        public String acceptance_standards_name;

		/**
		 * User is an inner class of an inner class. Creating one needs an AssignedTask, which
		 * itself needs a ZongjianAssignTaskResult.
		 */
		public class User implements Serializable {
			public String name;

			/*
			user_pic:
			 */
			public String user_pic;
			/*
			user_id: "518",
			* */
			public String user_id;

			/*
			user_task_id:
			* */
			public String user_task_id;
			/*
            type: 1,
            * */
			public int type;


			/*
            is_start: 0,
            * */
			public int is_start;

		}
    }
}
