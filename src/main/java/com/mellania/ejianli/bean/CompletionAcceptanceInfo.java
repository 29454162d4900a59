package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Response holder. The public fields and the accessors read and write the same values, so either
 * way of access sees the same data.
 */
public class CompletionAcceptanceInfo {

	/**
	 * errcode is a primitive int, so if it is never set it reads as 0, not null.
	 */
	public int errcode;
	public MsgEntity msg;

	public void setMsg(MsgEntity msg) {
		this.msg = msg;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public MsgEntity getMsg() {
		return this.msg;
	}

	public int getErrcode() {
		return this.errcode;
	}

	/**
	 * Holds both taskLists and taskList with the same element type. The accessors reach only
	 * taskLists, so taskList, is_develop, group and projectGroupInfo are read straight from the
	 * fields.
	 */
	public static class MsgEntity {
		public int is_develop;
		public int group;
		public List<TaskEntity> taskLists;
		/**
		 * ComAccsEntity is nested in CompletionAcceptanceInfo, not in MsgEntity. The simple name
		 * still resolves because both sit inside the same outer class.
		 */
		public List<ComAccsEntity> comAccLists;
		public List<ProjectListsEntity> projectLists;
		public int plan_task_id;
		public Manager manager;
		public List<PlanListEntity> planList;
		public List<TaskUserLists> taskUserLists;
		public int task_id;
		public List<TaskEntity> taskList;
		public ProjectGroupInfoBean projectGroupInfo;

		public void setTaskUserLists(List<TaskUserLists> taskUserLists) {
			this.taskUserLists = taskUserLists;
		}

		public List<TaskUserLists> getTaskUserLists() {
			return taskUserLists;
		}

		public void setManager(Manager manager) {
			this.manager = manager;
		}

		public Manager getManager() {
			return manager;
		}

		public void setPlanList(List<PlanListEntity> planList) {
			this.planList = planList;
		}

		public List<PlanListEntity> getPlanList() {
			return planList;
		}

		public int getPlan_task_id() {
			return plan_task_id;
		}

		public void setPlan_task_id(int plan_task_id) {
			this.plan_task_id = plan_task_id;
		}

		public List<ProjectListsEntity> getProjectLists() {
			return projectLists;
		}

		public void setProjectLists(List<ProjectListsEntity> projectLists) {
			this.projectLists = projectLists;
		}

		public List<ComAccsEntity> getComAccLists() {
			return comAccLists;
		}

		public void setComAccLists(List<ComAccsEntity> comAccLists) {
			this.comAccLists = comAccLists;
		}

		public List<TaskEntity> getTaskLists() {
			return taskLists;
		}

		public void setTaskLists(List<TaskEntity> taskLists) {
			this.taskLists = taskLists;
		}

		public int getTask_id() {
			return task_id;
		}

		public void setTask_id(int task_id) {
			this.task_id = task_id;
		}

		/**
		 * Static nested, so it can be created without a MsgEntity instance. is_finish has no
		 * accessor and is read from the field.
		 */
		public static class TaskUserLists {

			/**
			 * 任务执行人的id
			 */
			public int com_acceptance_task_user_id;
			public int status;
			/**
			 * plan_end_time is an int here, while every other plan and actual time in this file is
			 * a String.
			 */
			public int plan_end_time;
			public String unit_name;
			public String user_name;
			/**
			 * 1已经确认过  0 未确认
			 */
			public int is_finish;

			public void setUser_name(String user_name) {
				this.user_name = user_name;
			}

			public String getUser_name() {
				return user_name;
			}

			public void setUnit_name(String unit_name) {
				this.unit_name = unit_name;
			}

			public String getUnit_name() {
				return unit_name;
			}

			public void setPlan_end_time(int plan_end_time) {
				this.plan_end_time = plan_end_time;
			}

			public int getPlan_end_time() {
				return plan_end_time;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getStatus() {
				return status;
			}

			public void setCom_acceptance_task_user_id(int com_acceptance_task_user_id) {
				this.com_acceptance_task_user_id = com_acceptance_task_user_id;
			}

			public int getCom_acceptance_task_user_id() {
				return com_acceptance_task_user_id;
			}

		}

		/**
		 * Inner (non-static) class, so creating one with new needs an enclosing MsgEntity
		 * instance. ProjectListsEntity, StatusNumberEntity and ProjectGroupInfoBean follow the
		 * same rule.
		 */
		public class PlanListEntity {
			public int task_count;
			public String actual_start_time;
			public int create_user;
			public String except_end_time;
			public int com_acceptance_plan_id;
			public String projects;
			public int status;
			public String actual_end_time;
			public int assign_task;
			public String except_start_time;
			public String name;
			public int com_acceptance_id;
			public int confirm_task;
			public String projectIds;

			public void setProjectIds(String projectIds) {
				this.projectIds = projectIds;
			}

			public String getProjectIds() {
				return projectIds;
			}

			public void setAssign_task(int assign_task) {
				this.assign_task = assign_task;
			}

			public int getAssign_task() {
				return assign_task;
			}

			public void setConfirm_task(int confirm_task) {
				this.confirm_task = confirm_task;
			}

			public int getConfirm_task() {
				return confirm_task;
			}

			public void setTask_count(int task_count) {
				this.task_count = task_count;
			}

			public int getTask_count() {
				return task_count;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getStatus() {
				return status;
			}

			public void setActual_end_time(String actual_end_time) {
				this.actual_end_time = actual_end_time;
			}

			public String getActual_end_time() {
				return actual_end_time;
			}

			public void setCom_acceptance_plan_id(int com_acceptance_plan_id) {
				this.com_acceptance_plan_id = com_acceptance_plan_id;
			}

			public int getCom_acceptance_plan_id() {
				return com_acceptance_plan_id;
			}

			public void setProjects(String projects) {
				this.projects = projects;
			}

			public String getProjects() {
				return projects;
			}

			public void setActual_start_time(String actual_start_time) {
				this.actual_start_time = actual_start_time;
			}

			public String getActual_start_time() {
				return actual_start_time;
			}

			public void setExcept_start_time(String except_start_time) {
				this.except_start_time = except_start_time;
			}

			public String getExcept_start_time() {
				return except_start_time;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getName() {
				return name;
			}

			public void setCreate_user(int create_user) {
				this.create_user = create_user;
			}

			public int getCreate_user() {
				return create_user;
			}

			public void setExcept_end_time(String except_end_time) {
				this.except_end_time = except_end_time;
			}

			public String getExcept_end_time() {
				return except_end_time;
			}

			public void setCom_acceptance_id(int com_acceptance_id) {
				this.com_acceptance_id = com_acceptance_id;
			}

			public int getCom_acceptance_id() {
				return com_acceptance_id;
			}
		}

		public static class TaskEntity {
			public int repeat;
			public String name;
			public int status;
			public int is_custome;
			public int is_repeate;
			public int com_acceptance_task_id;
			/**
			 * 验收条目的id
			 */
			public int com_acceptance_task_item_id;
			
			/**
			 * task_count here is a TaskCountBean object, while PlanListEntity.task_count is a
			 * plain int.
			 */
			public TaskCountBean task_count;
			public String is_node;
			/**
			 * ischeck starts as false. It is read through ischeck() and written through
			 * setIscheck().
			 */
			public boolean ischeck;

			public int getcom_acceptance_task_item_id() {
				return com_acceptance_task_item_id;
			}

			public void setcom_acceptance_task_item_id(int com_acceptance_task_item_id) {
				this.com_acceptance_task_item_id = com_acceptance_task_item_id;
			}

			public static class TaskCountBean {

				/**
				 * All three counters start at 0, so a count that is never set reads as zero.
				 */
				public int finished = 0;// 完成数
				public int executing = 0;// 执行中
				public int not_started = 0;// 未领取
			}

			public String getIs_node() {
				return is_node;
			}

			public void setIs_node(String is_node) {
				this.is_node = is_node;
			}

			public boolean ischeck() {
				return ischeck;
			}

			public void setIscheck(boolean ischeck) {
				this.ischeck = ischeck;
			}

			public int getRepeat() {
				return repeat;
			}

			public void setRepeat(int repeat) {
				this.repeat = repeat;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getIs_custome() {
				return is_custome;
			}

			public void setIs_custome(int is_custome) {
				this.is_custome = is_custome;
			}

			public int getIs_repeate() {
				return is_repeate;
			}

			public void setIs_repeate(int is_repeate) {
				this.is_repeate = is_repeate;
			}

			public int getCom_acceptance_task_id() {
				return com_acceptance_task_id;
			}

			public void setCom_acceptance_task_id(int com_acceptance_task_id) {
				this.com_acceptance_task_id = com_acceptance_task_id;
			}
		}

		public class ProjectListsEntity {
			public int project_id;
			/**
			 * isChecked starts as false and is reached through getChecked() and setChecked().
			 */
			public boolean isChecked;
			public int type;

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public boolean getChecked() {
				return isChecked;
			}

			public void setChecked(boolean isChecked) {
				this.isChecked = isChecked;
			}

			/**
			 * name is declared after the methods but is an ordinary field like the others.
			 */
			public String name;

			public void setProject_id(int project_id) {
				this.project_id = project_id;
			}

			public int getProject_id() {
				return project_id;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getName() {
				return name;
			}
		}

		/**
		 * Only status has accessors; number is read from the field.
		 */
		public class StatusNumberEntity {
			public int status;
			public int number;

			public void setStatus(int status) {
				this.status = status;
			}

			public int getStatus() {
				return status;
			}
		}

		public class ProjectGroupInfoBean {

			/**
			 * Group id and name are both Strings, while project ids in ProjectListsEntity are
			 * ints.
			 */
			public String project_group_id;

			public String project_group_name;

		}
	
	}

	/**
	 * The flag fields here are Strings: is_custome, is_closed and status hold '0' or '1' as their
	 * notes say. Compare them with the String "1", not the int 1. None of the three has an
	 * accessor.
	 */
	public static class ComAccsEntity {

		/**
		 * 图片
		 */
		public String image;
		/**
		 * 验收计划id
		 */
		public String com_acceptance_id;
		/**
		 * 验收子项id（验收任务）
		 */
		public String project_group_id;
		/**
		 * 验收条目id
		 */
		public int com_acceptance_item_id;
		/**
		 * 是否自定义 '0':'常规', '1':'自定义'
		 */
		public String is_custome;
		/**
		 * 条目名
		 */
		public String name;

		/**
		 * All four times are kept as Strings, and nothing in this class parses or checks them.
		 */
		public String actual_start_time;
		public String plan_start_time;
		public String plan_end_time;
		public String actual_end_time;
		/** 是否关闭（0否1是）*/
		public String is_closed;
		/**0未完成状态、1已完成状态*/
		public String status;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getCom_acceptance_id() {
			return com_acceptance_id;
		}

		public void setCom_acceptance_id(String com_acceptance_id) {
			this.com_acceptance_id = com_acceptance_id;
		}

		public String getProject_group_id() {
			return project_group_id;
		}

		public void setProject_group_id(String project_group_id) {
			this.project_group_id = project_group_id;
		}

		public int getCom_acceptance_item_id() {
			return com_acceptance_item_id;
		}

		public void setCom_acceptance_item_id(int com_acceptance_item_id) {
			this.com_acceptance_item_id = com_acceptance_item_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getActual_start_time() {
			return actual_start_time;
		}

		public void setActual_start_time(String actual_start_time) {
			this.actual_start_time = actual_start_time;
		}

		public String getPlan_start_time() {
			return plan_start_time;
		}

		public void setPlan_start_time(String plan_start_time) {
			this.plan_start_time = plan_start_time;
		}

		public String getPlan_end_time() {
			return plan_end_time;
		}

		public void setPlan_end_time(String plan_end_time) {
			this.plan_end_time = plan_end_time;
		}

		public String getActual_end_time() {
			return actual_end_time;
		}

		public void setActual_end_time(String actual_end_time) {
			this.actual_end_time = actual_end_time;
		}

	}
}
