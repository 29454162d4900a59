package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged list: curPage of totalPage, with totalRecorder records overall.
 */
public class GetjtSafetyEnvironmentInspections implements Serializable{
		public int totalRecorder;
		public int totalPage;
		public int curPage;
		public List<EnvironmentInspection> environmentInspections;

		public class EnvironmentInspection implements  Serializable{

			public String safety_environment_inspection_id;
			public String title;
			public String type_name;
			public String originate_time;
			public String originate_user;
			public String originate_user_name;
			public String originate_unit;
			public String originate_unit_name;
			public String duty_user;
			public String duty_user_name;
			/**
			 * status and is_delete are text flags, so compare them as strings. Each user id field
			 * has a matching _name field.
			 */
			public String status;
			public String is_delete;
			public String safety_environment_inspection_type_id;
			public String change_user;
		}
}
