package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc移动端巡检记录bean
 */
public class GetHouseDeliveryNotices implements Serializable {

	public int curPage;
	public List<Notice> notices;
	public int totalPage;
	public int totalRecorder;

	/**
	 * Non-static inner class; a serialized Notice also writes its enclosing
	 * GetHouseDeliveryNotices.
	 */
	public class Notice implements Serializable {

		public String num;
		public String title;
		public String insert_time;
		public String extra_notice_id;
		public String house_delivery_task_id;
		public String status;

		public String level;

		public String recive_unit_name;
	}

}
