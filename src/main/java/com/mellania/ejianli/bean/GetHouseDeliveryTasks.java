package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取房间的整改集合
 *
 */
public class GetHouseDeliveryTasks implements Serializable {

	/**
	 * Paging values are ints here, while each task's fields, including isfinished and task_status,
	 * are strings.
	 */
	public int curPage;
	public List<HouseDeliveryTask> tasks;
	public int totalPage;
	public int totalRecorder;

	public class HouseDeliveryTask implements Serializable {

		public String assigner_name;
		public String isfinished;
		public String name;
		public String project_name;
		public String code_name;
		public String expected_dt;
		public String reject_reason;
		public String reject_time;
		public String confirmed_dt;
		public String house_delivery_task_member_id;
		public String assigner;
		public String task_status;
		public String finished_dt;
		public String unit_name;
		public String house_delivery_task_id;
		public String assign_dt;
		public String room_code;
		public String keyperson_name;
		public String keyperson_id;
		public String house_delivery_room_id;
	}

}
