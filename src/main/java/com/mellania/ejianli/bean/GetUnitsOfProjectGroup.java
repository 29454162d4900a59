package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUnitsOfProjectGroup implements Serializable {

	/**
	 * The field shares its name with the nested type AuthUnits. In expression position the name
	 * means the field, and that is what the setter assigns.
	 */
	public List<AuthUnits> AuthUnits;

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public java.util.List<AuthUnits> getAuthUnits() {
		return AuthUnits;
	}

	public void setAuthUnits(java.util.List<AuthUnits> authUnits) {
		AuthUnits = authUnits;
	}

	public class AuthUnits implements Serializable{
		public String unit_id;
		public String unit_type_seq;
		public String name;
		public String state;
	}
	
	public List<Unit> units;
	public class Unit implements Serializable{
		public String unit_id;
		public String name;
		public String type;
		public String status;
		public String project_group_unit_id;
		public String unit_type_name;
		public String start_time;
		public String end_time;
		public String state;
	}
	
}
