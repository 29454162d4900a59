package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUsersOfProjectGroupByUnit implements Serializable{

	public static class Unit implements Serializable{
		public String unit_id;
		public String name;
		public String type;
		public String unit_name;
		/**
		 * The unit flag and each user's ischecked are separate, and nothing here keeps them in
		 * step.
		 */
		public boolean ischecked;
		public int state = 0;


		/**
		 * Non-static, so a User needs an enclosing Unit instance, while Unit itself is static.
		 */
		public class User implements Serializable{
			public String user_id;
			public String name;
			public String user_name;
			public String user_pic;
			public String title;
			public String level;
			public String unit_id;
			public String user_type_id;
			public int state = 0;
			public String user_type_name;
			public String unit_name;
			public boolean ischecked;
			public boolean del = false;
			public boolean isSelect = false;
		}

		public List<User> users;
	}

	public List<Unit> units;

}
