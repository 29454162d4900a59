package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取得个人的待验收任务
 */
public class FhysTaskResult implements Serializable {

	public List<Task> tasks;
	public int totalPage;
	public int totalRecorder;
	public int curPage;

	public class Task implements Serializable {

		public String project_name;
		public String room_code;
		public String keyperson_name;
		public String code_name;
		public String expected_dt;
		public String individual_acceptan_task_member_id;
		public int applied_to;
		public String assigner_name;
		public String finished_dt;
		/**
		 * These status codes are numbered differently from FhysTaskDetails.task_status, so the two
		 * cannot be compared directly.
		 */
		public int task_status;// 当前任务（1 未提交 2已提交 3已通过 4已驳回）
		public String assign_dt;
		public int isfinished;// 是否完成的任务
		public String individual_acceptan_task_id;
		public String house_delivery_task_id;
		/**
		 * Held as text here, unlike the int in FhysTaskDetails; compare against "1".
		 */
		public String need_rectification;// 1代表需要整改 其他代表不需要
		public String reject_reason;// 任务驳回原因
		public String assigner;
		public String name;
		public String unit_name;
		public String keyperson_id;
		public String house_delivery_room_id;// 当不为null的时候提前验收提到的房间的
		public String reject_time;
		public String confirmed_dt;
	}


}
