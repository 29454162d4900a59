package com.mellania.ejianli.bean;

import java.io.Serializable;

public class AccessControlDetailBean implements Serializable{
	

	public SettingBean setting;


	/**
	 * Static nested, so it can be built and serialized without an AccessControlDetailBean
	 * instance.
	 */
	public static class SettingBean implements Serializable{

		public String status;
		public String thirdFrom;
		public String taManager;
		public String appid;
		public String projectId;
		public String appsecret;
		public String taManagerName;
		public String projectGroupId;


	}
}
