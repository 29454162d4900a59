package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 获取的是整改的
 *
 */
public class GetHouseDeliveryTaskById implements Serializable {

	public Task task;

	/**
	 * Every field is text, including status and flag values such as task_status and is_finish, so
	 * compare them as strings.
	 */
	public class Task implements Serializable {

		public String task_name;
		public String executor_finish;
		public String reject_reason;
		public String comments;
		public String project_name;
		public String applied_to;
		public String expected_dt;
		public String project_group_name;

		public String task_status;
		public String need_rectification;
		public String extra_notice_id;
		public String task_comment;
		public String executor_comment;
		public String room_code;
		/**
		 * mimes and reply_mimes are separate lists of the same shape, and either is null when its
		 * key is absent.
		 */
		public List<Mine> mimes;
		public List<ReplyMime> reply_mimes;
		public String unit_name;
		public String house_delivery_room_id;
		public String house_delivery_task_id;
		public List<User> users;

		public class User implements Serializable {

			public String is_finish;
			public String assign_time;
			public String executor_comment;
			public String name;
			public String update_time;
			public String house_delivery_task_id;
			public String finish_time;
			public String is_start;
			public String user_id;
			public String house_delivery_task_member_id;
			public String house_delivery_team_id;

			public String is_keyperson;
		}

		public class ReplyMime implements Serializable {

			public String type;
			public String user_id;
			public String insert_time;
			public String user_name;
			public String is_reply;
			public String mime;
			public String name;
			public String house_delivery_task_mime_id;
			public String house_delivery_task_id;

		}
		/**
		 * Same fields as ReplyMime but a distinct type, so items cannot be moved between the two
		 * lists without copying.
		 */
		public class Mine implements Serializable {

			public String type;
			public String user_id;
			public String insert_time;
			public String user_name;
			public String is_reply;
			public String mime;
			public String name;
			public String house_delivery_task_mime_id;
			public String house_delivery_task_id;

		}
	}

}
