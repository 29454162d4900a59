package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ProjectCipherBean implements Serializable {

	public CipherBean project;


	/**
	 * Ids linking a project to its project group. The timestamps are blank in the sample, and id
	 * is text here.
	 */
	public static class CipherBean implements Serializable {
		/**
		 * projectId : 8a40d0b682b5474a8ba5c240dd31e231
		 * createTime :
		 * projectGroupId : 121819
		 * id : 1
		 * updateTime :
		 * projectSecret :
		 */

		public String projectId;
		public String createTime;
		public String projectGroupId;
		public String id;
		public String updateTime;
		public String projectSecret;


	}
}
