package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectGroupMsg implements Serializable {

	public ProjectGroup projectGroup;

	/**
	 * Detail of one project group. Almost every value is text, and several are blank or null in
	 * the sample.
	 */
	public static class ProjectGroup implements Serializable{
		/**
		 * end_time :
		 * insert_time :
		 * name : 服务机构经理测试项目3
		 * img1 :
		 * img2 :
		 * img3 :
		 * pro_name :
		 * start_time :
		 * loc_lon :
		 * project_group_id : 122272
		 * pgu : {"access_code_status":"02","unit_id":"214846","access_code":"200000277970"}
		 * construction_permit_number :
		 * projectUnitId : 0
		 * short_name : 测试0428-01
		 * show_calculate : 1
		 * projectUnitName : 无
		 * access_code : 200000277970
		 * province_id : 8
		 * loc_lat :
		 * area : 300
		 * budget_number : null
		 * district_name :
		 * budget :
		 * status : 1
		 * city_name :
		 * basicinfo : {"add_user":"28d879ffd793ea574121a4578c7cdafa","add_time":"2020-09-11 09:53:20","add_unit":"214957"}
		 * district_id :
		 * street : 5555
		 * project_invitation_id :
		 * period : 2
		 * charges : [{"user_type":"项目经理","unit_type":"7","user_name":"","user_id":27}]
		 */

		public String end_time;
		public String insert_time;
		public String name;
		public String img1;
		public String img2;
		public String img3;
		public String pro_name;
		public String start_time;
		/**
		 * loc_lon and loc_lat are text and blank in the sample, so parse them with a fallback.
		 */
		public String loc_lon;
		public String project_group_id;
		public PguBean pgu;
		public String construction_permit_number;
		/**
		 * The sample pairs projectUnitId 0 with projectUnitName 无.
		 */
		public String projectUnitId;
		public String short_name;
		public String show_calculate;
		public String projectUnitName;
		/**
		 * access_code also appears inside pgu, and the sample values match.
		 */
		public String access_code;
		public String province_id;
		public String loc_lat;
		/**
		 * area and budget are text. budget_number arrives as null in the sample.
		 */
		public String area;
		public String budget_number;
		public String district_name;
		public String budget;
		public String status;
		public String city_name;
		public String basicinfo;
		public String district_id;
		public String street;
		public String project_invitation_id;
		public String period;
		/**
		 * The fields from cq_project_status onward are not in the sample and stay null when
		 * omitted.
		 */
		public String cq_project_status;
		public String groupUnitId;
		public String cityUnitId;
		public String groupUnitName;
		public String cityUnitName;
		public String yt_project_key;
		public List<ChargesBean> charges;

		public static class PguBean implements Serializable{
			/**
			 * access_code_status : 02
			 * unit_id : 214846
			 * access_code : 200000277970
			 */

			public String access_code_status;
			public String unit_id;
			public String access_code;
		}

		public static class ChargesBean implements Serializable {
			/**
			 * user_type : 项目经理
			 * unit_type : 7
			 * user_name :
			 * user_id : 27
			 */

			public String type;
			public String unit_type;
			public String user_name;
			/**
			 * user_id is an int (sample 27), unlike the String ids used elsewhere.
			 */
			public int user_id;

		}
	}

}
