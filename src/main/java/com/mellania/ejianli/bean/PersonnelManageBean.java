package com.mellania.ejianli.bean;

import java.io.Serializable;

public class PersonnelManageBean implements Serializable {

	public ManageBean pm;

	/**
	 * attendance_on and kq_on hold the text 是, while kq_auth and yth_auth hold the text true. Each
	 * flag needs its own comparison.
	 */
	public static class ManageBean implements Serializable {
		/**
		 * project_group_id : 122345
		 * attendance_on : 是
		 * manager_title : 总经理
		 * unit_manager_id : 661a4d3ab0d6cb7a4b22243b17696376
		 * manager : 3f475a02a93764d903a3bd2ea2df16a1
		 * manager_unit_name : 临电部（测试组）
		 * unit_manager_name :
		 * kq_auth : true
		 * personal_management_id : fd01a1e2bcdf4a7ab243055522f3707e
		 * yth_auth : true
		 * kq_on : 是
		 * manager_name :
		 */

		public String project_group_id;
		public String attendance_on;
		public String manager_title;
		public String unit_manager_id;
		public String manager;
		public String manager_unit_name;
		public String unit_manager_name;
		public String kq_auth;
		public String personal_management_id;
		public String yth_auth;
		public String kq_on;
		public String manager_name;
	}
}
