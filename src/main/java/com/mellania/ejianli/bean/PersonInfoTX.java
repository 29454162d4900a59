package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PersonInfoTX implements Serializable {

	public UserBean user;

	/**
	 * One person's record with approval history and certificates. The collection_*_status flags
	 * arrive as the text true, so compare them as strings or parse them.
	 */
	public static class UserBean implements Serializable {
		/**
		 * certificate_picture_front :
		 * chongqing_zysd_unit_id : 236018
		 * certificate_picture_back :
		 * identity_code :
		 * gender : 男
		 * mobile_phone :
		 * email :
		 * status : 3
		 * submit_status : 1
		 * chongqing_zysd_user_id : 471da7d3b05a48fdbbf8402a714d2372
		 * signature :
		 * person_id :
		 * user_id : 4c184648d4174e4a8f7a2b5fd2fa8782
		 * collection_face_status : true
		 * collection_signature_status : true
		 * person_name : 财务管理员
		 * collection_seal_status : true
		 * insert_time : 2019-12-25 11:51:59
		 */

		public String certificate_picture_front;
		public String chongqing_zysd_unit_id;
		public String certificate_picture_back;
		public String identity_code;
		public String gender;
		public String mobile_phone;
		public String email;
		public String status;
		public String submit_status;
		public String chongqing_zysd_user_id;
		public String signature;
		public String person_id;
		public String user_id;
		public String collection_face_status;
		public String collection_signature_status;
		public String person_name;
		public String collection_seal_status;
		public String insert_time;
		/**
		 * approvals and certificats have no initializer and are null until the payload sets them.
		 */
		public List<ApprovalsBean> approvals;
		public List<CertificatsBean> certificats;

		/**
		 * One review step. status is the review result code as text (sample 3).
		 */
		public static class ApprovalsBean implements Serializable {
			/**
			 * approved_date_time : 2020-06-04 14:22:36 审核时间
			 * chongqing_user_approval_id : 9c07d6ea33c04322a41956808c766844 ID
			 * comments : 333333  说明
			 * status : 3 （审核结果）
			 * chongqing_zysd_user_id : 471da7d3b05a48fdbbf8402a714d2372 祝永省大数据人员id
			 * insert_time : 2020-06-04 14:22:36 插入事件
			 */

			public String approved_date_time;
			public String chongqing_user_approval_id;
			public String comments;
			public String status;
			public String chongqing_zysd_user_id;
			public String insert_time;

		}

		/**
		 * One certificate. certificat_validity_period is a String and the sample holds a bare
		 * digit run, so no date format can be assumed.
		 */
		public static class CertificatsBean implements Serializable {
			/**
			 * certificat_picture :  证书图片
			 * certificat_validity_period : 21312312  证书有效期
			 * chongqing_zysd_user_id : 471da7d3b05a48fdbbf8402a714d2372  祝永省大数据人员id
			 * certificat_no : 233333333333  证书编号
			 * chongqing_user_certificat_id : d4555d6d37074ed8824d8d1cee5a786c  ID
			 * certificat_name : 313333333333333  证书名称
			 * insert_time : 2020-06-04 14:19:40  插入时间
			 * certificat_type : 1  证书类型
			 */

			public String certificat_picture;
			public String certificat_validity_period;
			public String chongqing_zysd_user_id;
			public String certificat_no;
			public String chongqing_user_certificat_id;
			public String certificat_name;
			public String insert_time;
			public String certificat_type;

		}
	}
}
