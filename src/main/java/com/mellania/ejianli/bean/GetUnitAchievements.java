package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUnitAchievements implements Serializable {

	public List<Unit> groups;

	public class Unit implements Serializable{
		public String project_group_id;
		public String status;
		public String img1;
		public String name;
		/**
		 * integral is text, so parse it before ranking or summing.
		 */
		public String integral;
		public String group_status;
	}

}
