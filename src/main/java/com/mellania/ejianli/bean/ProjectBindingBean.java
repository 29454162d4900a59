package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Binding of a project group and a unit. pgInfo and unitInfo each nest a zjw object.
 */
public class ProjectBindingBean implements Serializable {

	/**
	 * pgInfo : {"zjwPg":{"access_code":"200000254232","gcmc":"","status":"01","gcbm":"222122261308048","sgxkzh":"测试SGXK01"},"project_group_id":"121454","construction_permit_number":"测试SGXK01","access_zjw":"2"}
	 * unitInfo : {"organization_code":"899a0df646514c81adfd940e1356478d","zjwPgUnit":{"status":"01","username":"测试施工1","zzjgdm":"899a0df646514c81adfd940e1356478d"},"unit_id":"214810"}
	 */

	public PgInfoBean pgInfo;
	public UnitInfoBean unitInfo;

	public static class PgInfoBean implements Serializable {
		/**
		 * zjwPg : {"access_code":"200000254232","gcmc":"","status":"01","gcbm":"222122261308048","sgxkzh":"测试SGXK01"}
		 * project_group_id : 121454
		 * construction_permit_number : 测试SGXK01
		 * access_zjw : 2
		 */

		public ZjwPgBean zjwPg;
		public String project_group_id;
		public String construction_permit_number;
		/**
		 * access_zjw is text (sample 2).
		 */
		public String access_zjw;

		public static class ZjwPgBean implements Serializable {
			/**
			 * access_code : 200000254232
			 * gcmc :
			 * status : 01
			 * gcbm : 222122261308048
			 * sgxkzh : 测试SGXK01
			 */

			public String access_code;
			public String gcmc;
			/**
			 * status is a zero-padded code (01). Parsing it to a number would lose the padding, so
			 * compare it as text.
			 */
			public String status;
			public String gcbm;
			public String sgxkzh;
		}
	}

	public static class UnitInfoBean implements Serializable {
		/**
		 * organization_code : 899a0df646514c81adfd940e1356478d
		 * zjwPgUnit : {"status":"01","username":"测试施工1","zzjgdm":"899a0df646514c81adfd940e1356478d"}
		 * unit_id : 214810
		 */

		public String organization_code;
		public ZjwPgUnitBean zjwPgUnit;
		public String unit_id;

		/**
		 * status here is also zero-padded text (01) and must be compared as a string.
		 */
		public static class ZjwPgUnitBean implements Serializable {
			/**
			 * status : 01
			 * username : 测试施工1
			 * zzjgdm : 899a0df646514c81adfd940e1356478d
			 */

			public String status;
			public String username;
			public String zzjgdm;
		}
	}
}
