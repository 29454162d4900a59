package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUnitTypes implements Serializable {

	public List<UnitType> unitTypes;

	public class UnitType implements Serializable{
		public String unit_type_id;
		public String unit_type_name;
		public String comment;
		public String is_personal;
		/**
		 * UI selection state, false until set and separate from the fetched fields.
		 */
		public boolean selected;
	}

}
