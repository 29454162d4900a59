package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Current protocol plus the user's agreement record. version and agree_version are text such as
 * 1.0 and 2.0, so compare them only after parsing, not by string order.
 */
public class PrivacyProtocolBean implements Serializable {

	/**
	 * 激活协议
	 */
	public ProtocolBean privacy_protocol;
	public ProtocolUserBean privacy_protocol_user;

	public static class ProtocolBean implements Serializable {
		/**
		 * update_time : 2022-03-07 00:00:00
		 * privacy_protocol_id : 68bf310ec1304c769c7a08eb922b6360
		 * user_agreement_mime :
		 * privacy_policy_mime :
		 * version : 1.0
		 */

		public String update_time;
		public String privacy_protocol_id;
		public String user_agreement_mime;
		public String privacy_policy_mime;
		public String version;

	}


	public static class ProtocolUserBean implements Serializable {
		/**
		 * agree_version : 2.0
		 * agree_time : 2022-06-14 15:56:48
		 * privacy_protocol_user_id : 48a12ab8f666447abdfab0e16559575f
		 * user_id : d7d82381bcf85d7693072b609a51840a
		 */

		public String agree_version;
		public String agree_time;
		public String privacy_protocol_user_id;
		public String user_id;

	}
}
