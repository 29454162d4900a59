package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Branch status up to end_time. Each branch lists its subitems with finish and total counts for
 * both jyp and item.
 */
public class ProjectBranchStatusListBean implements Serializable {

	public String end_time;
	public List<SubBranchBean> subBranchs;

	public class SubBranchBean implements Serializable {


		public String code;
		public String name;
		public String branch_subitem_id;
		public String level;
		public List<SubItemBean> subitems;

		public class SubItemBean implements Serializable {

			public String code;
			public String name;
			public String branch_subitem_id;
			public String jypStatus;
			public String itemStatus;
			public String level;
			public String jypFinish;
			/**
			 * Finish and total counts are Strings. Parse both and guard against a zero total
			 * before forming a ratio.
			 */
			public String itemFinish;
			public String jypTotal;
			public String itemTotal;
		}
	}
}
