package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PowerAlertRecordDetailBean implements Serializable {


	public RecordDetailBean task;


	/**
	 * One recorded task of an electric box. inser_time is spelled as the payload key, and the
	 * field name is the key it reads.
	 */
	public static class RecordDetailBean implements Serializable {
		/**
		 * status : 2
		 * remark : 备注
		 * inser_time : 2019-05-07 09:00:00
		 * update_time : 2019-05-07 09:00:00
		 * record_time : 2019-04-25 09:00:00
		 * smart_electric_box_id : 0fa0add2b13a4466baf8f6da3f751717
		 * wgdn :
		 * smart_electric_box_task_id : 821037c2c2a24cd5a2fbf25bda6ea05b
		 * user_id : 1
		 * remarks : 备注
		 * ygdn :
		 * ydl : 3.96
		 * dbds :
		 * type : 1
		 * user_name : 管理员
		 * device_num : 500
		 */

		public String status;
		public String remark;
		public String inser_time;
		public String update_time;
		public String record_time;
		public String smart_electric_box_id;
		public String wgdn;
		public String smart_electric_box_task_id;
		public String user_id;
		public String remarks;
		public String ygdn;
		/**
		 * ydl is text (sample 3.96), and fields such as wgdn and ygdn arrive blank in the sample,
		 * so parse them with a fallback.
		 */
		public String ydl;
		public String dbds;
		public String type;
		public String user_name;
		public String device_num;
		public List<MimeBean> mimes;

		/**
		 * Attachment of the task. Its fields are Strings, with mime blank in the sample.
		 */
		public static class MimeBean implements Serializable {

			/**
		 * type : 1
		 * mime :
		 * name : b81fde82aba04a80b414f95c7b032a9a.png
		 * smart_electric_box_task_mime_id : 102e28f816b7455f852eaded8e82c46f
		 */
		public String type;
		public String mime;
		public String name;
		public String smart_electric_box_task_mime_id;

		}
	}
}
