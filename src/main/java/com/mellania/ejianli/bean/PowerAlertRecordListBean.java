package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The paging fields are ints, unlike the String fields in nested beans. In the sample curPage 1 is
 * the first of totalPage 2, with totalRecorder 10.
 */
public class PowerAlertRecordListBean implements Serializable {

	/**
	 * totalPage : 2
	 * tasks : [{"status":"2","inser_time":"2019-05-07 09:00:00","update_time":"2019-05-07 09:00:00","record_time":"2019-04-25 09:00:00","remarks":"备注","device_num":"500","smart_electric_box_task_id":"821037c2c2a24cd5a2fbf25bda6ea05b","user_id":"1","ydl":"3.96","type":"1"},{"status":"2","inser_time":"2019-03-25 09:00:00","update_time":"2019-03-25 09:00:00","record_time":"2019-03-25 08:00:00","remarks":"今日无电","device_num":"500","smart_electric_box_task_id":"53f1fda5af8342ec8e017f21d99969f1","user_id":"1","type":"1"}]
	 * curPage : 1
	 * totalRecorder : 10
	 */

	public int totalPage;
	public int curPage;
	public int totalRecorder;
	public List<RecordBean> tasks;

	/**
	 * Summary row of a task. The sample's second task has no ydl, so ydl can be null on any row.
	 */
	public class RecordBean implements Serializable {
		/**
		 * status : 2
		 * inser_time : 2019-05-07 09:00:00
		 * update_time : 2019-05-07 09:00:00
		 * record_time : 2019-04-25 09:00:00
		 * remarks : 备注
		 * device_num : 500
		 * smart_electric_box_task_id : 821037c2c2a24cd5a2fbf25bda6ea05b
		 * user_id : 1
		 * ydl : 3.96
		 * type : 1
		 */

		public String status;
		public String inser_time;
		public String update_time;
		public String record_time;
		public String remarks;
		public String device_num;
		public String smart_electric_box_task_id;
		public String user_id;
		public String ydl;
		public String type;


	}
}
