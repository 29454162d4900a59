package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Status of each project up to end_time. Each project lists its branchs with finish and total
 * counts as text.
 */
public class ProjectStatusListBean implements Serializable {


	/**
	 * end_time : 2018-11-29
	 * projects : [{"branchs":[{"code":"01","finish":"0","total":"17","name":"地基工程","branch_subitem_id":"9f1e31d0dc6e42d8ae3f9cd525874a37","status":"0"},{"code":"02","finish":"0","total":"18","name":"主体工程","branch_subitem_id":"11207b1f60e942b89acd2ef9ec834372","status":"0"},{"code":"03","finish":"0","total":"12","name":"机电工程","branch_subitem_id":"54732d419e8f4f8384eb2ebd7e4da590","status":"0"},{"code":"04","finish":"0","total":"11","name":"检验测试","branch_subitem_id":"730cb5ef977f4987996b4345913156ea","status":"0"},{"code":"05","finish":"0","total":"8","name":"安全文明","branch_subitem_id":"c7a860afd72145569498fd8d5800312b","status":"0"}],"project_id":"8a40d0b682b5474a8ba5c240dd31e231","name":"商业1#","status":"1"},{"branchs":[{"code":"01","finish":"0","total":"47","name":"地基工程","branch_subitem_id":"63a9dd8b292640b189c136dc75ca683b","status":"0"},{"code":"02","finish":"0","total":"21","name":"主体工程","branch_subitem_id":"2e6b15a943054fdb9f735250ab1ef00d","status":"0"},{"code":"03","finish":"0","total":"34","name":"机电工程","branch_subitem_id":"cdae7d5e2af845a8af12f19ca6674031","status":"0"},{"code":"04","finish":"0","total":"28","name":"检验测试","branch_subitem_id":"d9eb9cdc9fd241bda1358a8ddc6259c4","status":"0"},{"code":"05","finish":"0","total":"16","name":"安全文明","branch_subitem_id":"23b9465ce81249eea3ec7cafdc84b12d","status":"0"}],"project_id":"f12f17d7268249cba5720a7fd0d34885","name":"商业2层","status":"1"}]
	 */

	public String end_time;
	public List<ProjectFloorBean> projects;

	/**
	 * One project entry. The sample has project status 1 while its branches have status 0, so the
	 * two status levels are independent.
	 */
	public class ProjectFloorBean implements Serializable {
		/**
		 * branchs : [{"code":"01","finish":"0","total":"17","name":"地基工程","branch_subitem_id":"9f1e31d0dc6e42d8ae3f9cd525874a37","status":"0"},{"code":"02","finish":"0","total":"18","name":"主体工程","branch_subitem_id":"11207b1f60e942b89acd2ef9ec834372","status":"0"},{"code":"03","finish":"0","total":"12","name":"机电工程","branch_subitem_id":"54732d419e8f4f8384eb2ebd7e4da590","status":"0"},{"code":"04","finish":"0","total":"11","name":"检验测试","branch_subitem_id":"730cb5ef977f4987996b4345913156ea","status":"0"},{"code":"05","finish":"0","total":"8","name":"安全文明","branch_subitem_id":"c7a860afd72145569498fd8d5800312b","status":"0"}]
		 * project_id : 8a40d0b682b5474a8ba5c240dd31e231
		 * name : 商业1#
		 * status : 1
		 */

		public String project_id;
		public String name;
		public String status;
		public List<BranchBean> branchs;

		public class BranchBean implements Serializable {
			/**
			 * code : 01
			 * finish : 0
			 * total : 17
			 * name : 地基工程
			 * branch_subitem_id : 9f1e31d0dc6e42d8ae3f9cd525874a37
			 * status : 0
			 */

			public String code;
			public String name;
			/**
			 * Parse total and finish before use; the first sample branch gives finish 0 of total
			 * 17, or 0%. Guard against a zero total.
			 */
			public String total;
			public String finish;
			public String branch_subitem_id;
			public String status;
		}
	}
}
