package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PlanAnalysisBean implements Serializable {

	/**
	 * contract reuses QuotaContractLimitationDetailBean.ContractBean, so changes there alter this
	 * payload.
	 */
	public QuotaContractLimitationDetailBean.ContractBean contract;
	/**
	 * costs : [{"create_time":"2020-07-08","create_user_id":"3633b1e4d994f104f399254376669de2","title":"还款","insert_time":"2020-07-08","plan_design_quota_cost_id":"1ba40df58dcc4700a0795bd8add777d0","project_group_id":"121456","create_user_name":"","quoted_price":"123","views":[],"contentValidations":[],"unit_id":"121477","status":"0"}]
	 * total : 4
	 */
	public List<CostBean> costs;
	/**
	 * total is a String (sample 4) and must be parsed before arithmetic.
	 */
	public String total;


	public static class CostBean implements Serializable {
		/**
		 * create_time : 2020-07-08
		 * create_user_id : 3633b1e4d994f104f399254376669de2
		 * title : 还款
		 * insert_time : 2020-07-08
		 * plan_design_quota_cost_id : 1ba40df58dcc4700a0795bd8add777d0
		 * project_group_id : 121456
		 * create_user_name :
		 * quoted_price : 123
		 * views : []
		 * contentValidations : []
		 * unit_id : 121477
		 * status : 0
		 */

		public String create_time;
		public String create_user_id;
		public String title;
		public String insert_time;
		public String plan_design_quota_cost_id;
		public String project_group_id;
		public String create_user_name;
		public String quoted_price;
		public String unit_id;
		public String status;

		/**
		 * This reuses ContentValidationListBean's element type. The views array in the sample has
		 * no field here.
		 */
		public List<ContentValidationListBean.ContentValidationBean> contentValidations;
		/**
		 * The examine_* fields are absent from the sample and stay null unless the payload sends
		 * them.
		 */
		public String examine_comments;
		public String examine_time;
		public String examine_user_id;
		public String examine_user_name;
	}
}
