package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PgCountListBean implements Serializable {

	public List<PgCountBean> pgCounts;

	public static class PgCountBean implements Serializable{

		/**
		 * system_sub_id : 1
		 * count :
		 * system_sub_name :
		 */

		public String system_sub_id;
		/**
		 * count is text and blank in the sample, so parse it with a fallback.
		 */
		public String count;
		public String system_sub_name;

	}
}
