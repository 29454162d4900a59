package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.util.List;

/**
 * Field names match the JSON keys of the response, so renaming one breaks parsing.
 */
public class entity {

	public boolean success;
	public int errcode;
	public int unixTimestamp;
	public MsgBean msg;

	public static class MsgBean {

		public String check_report;
		public String create_form;
		/**
		 * Times are int here, while SccUnsignedTaskListEntity keeps them as String.
		 */
		public int insert_time;
		public int insert_unit;
		public String insert_unit_name;
		public int insert_user;
		public String insert_user_name;
		public String loginid;
		public String output_form;
		/**
		 * Object fields accept any JSON value, including null; check the runtime type before
		 * casting.
		 */
		public Object output_time;
		public Object output_user;
		public int project_group_id;
		public String project_group_name;
		public String recheck_result;
		public Object rectification_deadline;
		public Object rectification_finish_time;
		public String rectification_form;
		public String rectification_idea;
		public Object rectification_time;
		public String rectification_units;
		public String rectification_units_name;
		public Object rectification_user;
		public int safety_common_check_id;
		public Object send_time;
		public int sign_finish;
		public int status;
		public Object update_time;
		public Object update_user;
		public List<QuestionListsBean> questionLists;
		/**
		 * Element type is unknown; items come back as whatever the parser produces for untyped
		 * values.
		 */
		public List<?> rectification_responsible_user;
		public List<SignatureListBean> signatureList;

		/**
		 * Each question holds its items; safety_common_check_id links it back to MsgBean.
		 */
		public static class QuestionListsBean {

			public String custom_project_name;
			public int insert_time;
			public int insert_user;
			public String location;
			public int node_id;
			public String node_name;
			public String project_ids;
			public String project_ids_name;
			public String question_desc;
			public int safety_common_check_id;
			public int safety_common_check_question_id;
			public Object update_time;
			public Object update_user_id;
			public List<ItemListsBean> itemLists;
			public List<?> otherItemLists;
			public List<?> questionMimes;
			public List<?> rectificationLists;

			public static class ItemListsBean {

				public int node_id;
				public String node_name;
				public int question_item_id;
				public Object rectification_time;
				public Object rectification_unit;
				public String rectification_unit_name;
				public Object rectification_user;
				public int safety_common_check_question_id;
				public int status;
			}
		}

		public static class SignatureListBean {

			public int id;
			public String sign;
			public int sign_time;
			public int sign_type;
			public int task_id;
			public String unit_name;
			public int user_id;
			public String user_name;
		}
	}
}
