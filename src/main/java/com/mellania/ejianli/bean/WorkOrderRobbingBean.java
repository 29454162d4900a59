package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工单抢单详情
 */

public class WorkOrderRobbingBean implements Serializable {
	/*
	order:
	* */
	public OrderRobbingBean order;

	/**
	 * Every value is a String, including scores and level ("2.0") and rework_count, so parse
	 * before computing. address holds both coordinates in one string, e.g. "123.432432, 23.4353"
	 * with a space after the comma; split and trim before parsing.
	 */
	public static class OrderRobbingBean implements Serializable {
		/*
		问题描述:
		* */
		public String title;

		/*
		 专业名称:
		 * */
		public String pg_name;

		/*
		专业id:
		* */
		public String project_group_id;

		/*
		订单状态:
		 * */
		public String order_status;

		/*
		时薪
		* */
		public String hourly_rate;

		/*
		订单备注
		* */
		public String comment;
		/*
		评价状态
		* */
		public String appraise_status;

		/*
		创建工单的用户id:
		* */
		public String insert_user;

		/*
		工单创建的时间:
		* */
		public String insert_time;
		/*
		故障类型:  移动终端
		*/
		public String fault_type_name;

		/*
		故障类型id:
		*/
		public String fault_type_id;

		/*
		等级： 2.0
		*/
		public String level;
		/*
		设备型号:
		* */
		public String device_model;

		/*
		设备名称:
		*/
		public String device_name;

		/*
		待确认用户id:
		*/
		public String confirm_user;

		/*
		坐标信息:  123.432432, 23.4353
		*/
		public String address;
		/*
		服务评分: 2.0
		*/
		public String service_score;
		/*
		指派时间:
		*/
		public String assign_time;

		/*
		执行人指派时间:
		*/
		public String executor_assign_time;

		/*
		关闭原因:
		*/
		public String close_cause;
		/*
		打回的原因:
		*/
		public String suspend_cause;

		/*
		完工时间:
		*/
		public String check_time;
		/*
		确认时间:
		*/
		public String confirm_time;
		/*
		评价点:123
		*/
		public String appraise_content;

		/*
		速度评分
		*/
		public String speed_score;

		/*
		专业评分 2.0
		*/
		public String professional_score;

		/*
		requirement: 有手有脚
		*/
		public String matters;

		/*
		返修原因:
		*/
		public String rework_cause;

		/*
		返修次数:
		*/
		public String rework_count;

		/*
		评价时间:
		*/
		public String appraise_time;

		/*
		当前工单id:
		*/
		public String work_order_id;
		/*
		项目名称:
		* */
		public String project_name;
		/*
		finish_time:
		  */
		public String finish_time;


		/*
		User1(执行人),listed:
		*/
		public List<UserBean> users;
		/*
		AppraiseMime:
		*/
		public List<AppraiseMimeBean> appraiseMimes;

		/*
		Mime:
		*/
		public List<MimeBean> mimes;//报修语音

		/*
		repairMimes:
		*/
		public List<RepairMimeBean> repairMimes;

		/**
		 * One entry per user linked to the order; all ids and status codes are text.
		 */
		public static class UserBean implements Serializable {

			/*
			指派备注:
			*/
			public String assign_comment;

			/*
			用户名字:
			 * */
			public String name;

			/*
			user_pic:
			 */
			public String user_pic;

			/*
			当前处理人 loginid:
			*/
			public String loginid;

			/*
			创建时间:
			*/
			public String insert_time;

			/*
			assign_type
			*/
			public String assign_type;

			/*
			申请人的id:
			*/
			public String assign_user;

			/*
			order_user:
			*/
			public String order_user;


			/*
			处理类别:
			*/
			public String ou_type;

			/*
			处理状态:
			*/
			public String ou_status;


			/*
			订单用户id:
			*/
			public String work_order_user_id;

			/*
			工单id:
			*/
			public String work_order_id;

			/*
			用户角色:	user_type_name:
			*/
			public String user_type_name;


		}

		/**
		 * AppraiseMimeBean, MimeBean and RepairMimeBean have the same fields but are separate
		 * types, one per list. An element of one list must be copied field by field to go into
		 * another.
		 */
		public static class AppraiseMimeBean implements Serializable {
			/**
			 * user_id 用户id
			 * name 用户名称
			 * work_order_mime_id 工单id
			 * insert_time 时间
			 * type 类型  a,v  音频
			 *  mime # 评价
			 **/
			public String user_id;
			public String name;
			public String work_order_mime_id;
			public String insert_time;
			public String mime;
			/**
			 * type is a text code for the media kind, per the comments "a" or "v".
			 */
			public String type;//a,v  音频
		}

		public static class MimeBean implements Serializable {
			/**
			 * user_id 用户id
			 * name 用户名称
			 * work_order_mime_id 工单id
			 * insert_time 时间
			 * type 类型  a,v  音频
			 * mime  报修
			 **/

			public String user_id;
			public String name;
			public String work_order_mime_id;
			public String insert_time;
			public String mime;
			public String type;
		}

		public static class RepairMimeBean implements Serializable {


			/**
			 * user_id 用户id
			 * name 用户名称
			 * work_order_mime_id 工单id
			 * insert_time 时间
			 * type 类型  a,v  音频
			 *  mime 新增或是修改的
			 **/

			public String user_id;
			public String name;
			public String mime;
			public String insert_time;
			public String type;
			public String work_order_mime_id;
		}

	}
}
