package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PersonPutOnRecordBean implements Serializable {

	public List<AssessZjwProvinceBean> accessZjwProvinces;

	public class AssessZjwProvinceBean implements Serializable {
		/**
		 * access_zjw : 2
		 * province_id : 24
		 * userReady : true
		 * unitReady : false
		 * ca_seal_type : 1
		 */

		public String access_zjw;
		public String province_id;
		/**
		 * userReady and unitReady hold true or false as text, not booleans.
		 */
		public String userReady;
		public String unitReady;
		public String ca_seal_type;

	}
}
