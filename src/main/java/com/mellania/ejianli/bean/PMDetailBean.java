package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one task. Every scalar is a String, so status and numeric values such as userNumber
 * arrive as text and must be parsed before use.
 */
public class PMDetailBean implements Serializable {
	/**
	 * handle : 通过
	 * handle_time : 2019-05-08 12:07:10
	 * handle_user : 管理员
	 * remark : 备注
	 * record_time : 2019-05-07 09:00:00
	 * task_type : 视频监控仪
	 * type :
	 * unit_name :
	 * user_name : 管理员
	 * status : 2
	 */
	public String handle;
	public String handle_time;
	public String handle_user;
	public String remark;
	public String record_time;
	public String task_type;
	public String type;
	public String unit_name;
	public String user_name;
	public String status;
	public String project_group_id ;
	public String smart_environment_task_id ;
	public String user_type_name ;
	public String userNumber;//当前的数值
	public String value ;
	public String speciaty_desc;
	public String remarks;



	/**
	 * There is no initializer, so this is null until a payload fills it; check before iterating.
	 */
	public List<MimeBean> mimes;

	public static class MimeBean implements Serializable {
		/**
		 * mime :
		 * name : b81fde82aba04a80b414f95c7b032a9a.png
		 * smart_environment_task_id : 63eba86fbcf8445faab8a8215739d262
		 * smart_environment_task_mime_id : 102e28f816b7455f852eaded8e82c46f
		 * type : 1
		 * insert_time : 2019-05-07 17:15:10
		 * user_id : 1
		 */
		public String mime;
		public String name;
		public String smart_environment_task_id;
		public String smart_environment_task_mime_id;
		public String type;
		public String insert_time;
		public String user_id;
	}
}
