package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Full detail of one patrol record: signers, a drawing mark, the design, problems, reject history
 * and reply attachments. All scalars are Strings. Values shown as null in the sample, such as
 * floor_name, may arrive as JSON null rather than empty text.
 */
public class PatrolDetailBean implements Serializable {
	/**
	 * day : 17
	 * output_time : 2019-01-22 17:19:58
	 * week : 4
	 * patrol_third_id : b81fde82aba04a80b414f95c7b032a9a
	 * manager_names :
	 * deadline : 2016-01-25 17:19:58
	 * output_user_name :
	 * floor_name : null
	 * reply_user : 27e9e0f65f0757ac6d3a0ce86e20fe5c
	 * type : 1
	 * create_user_name :
	 * reply_time : 2019-01-22 17:19:58
	 * project_group_id : 2cd68deebb132a74b53b65db1029a8b1
	 * status : 1
	 * reply_user_name : 信息工程部
	 * title : 专业第三人
	 * reply_status : 1
	 * unfinished : 2
	 * output_user : 27e9e0f65f0757ac6d3a0ce86e20fe5c
	 * year : 2019
	 * month : 1
	 * reject_time : 2019-01-22 17:19:58
	 * project_name :
	 * reply_content : 就管
	 * reject_user : 27e9e0f65f0757ac6d3a0ce86e20fe5c
	 * create_user : 27e9e0f65f0757ac6d3a0ce86e20fe5c
	 * third_signs : [{"unit_name":"信息工程部","users":[{"user_name":"","user_id":"27e9e0f65f0757ac6d3a0ce86e20fe5c"}],"unit_id":"121523"}]
	 * insert_time : 2019-01-22 17:19:58
	 */
	public String day;
	public String output_time;
	public String week;
	public String patrol_third_id;
	public String manager_names;
	public String deadline;
	public String output_user_name;
	public String floor_name;
	public String reply_user;
	public String type;
	public String create_user_name;
	public String reply_time;
	public String project_group_id;
	public String status;
	public String reply_user_name;
	public String title;
	public String reply_status;
	public String unfinished;
	public String output_user;
	public String year;
	public String month;
	public String reject_time;
	public String project_name;
	public String reply_content;
	public String reject_user;
	public String reject_content;
	public String create_user;
	public String insert_time;
	/**
	 * participant_signs, third_signs and manager_signs share one shape (a unit with its users) but
	 * use separate nested classes. A change to one UserBean must be repeated in the other two to
	 * keep them in step.
	 */
	public List<MemberBean> participant_signs;
	public List<ThirdPersonBean> third_signs;
	/**
	 * marks holds a single object, not a list, despite the plural name.
	 */
	public MarkBean marks;
	public List<ManagerBean> manager_signs;
	public DesignBean design;
	/**
	 * No naming annotations are used, so each field name is the key it reads. problemLists is
	 * camelCase while most keys are snake_case.
	 */
	public List<ProblemBean> problemLists;
	public List<RejectBean> reject_history;
	public List<ReplyMimeBean> reply_mimes;
	/**
	 * create_unit and reject_user_name are not in the sample and stay null when the payload omits
	 * them.
	 */
	public String create_unit ;
	public String reject_user_name ;

	/**
	 * One unit and the users from it who sign.
	 */
	public static class MemberBean implements Serializable {
		/**
		 * unit_name : 信息工程部
		 * users : [{"user_name":"","user_id":"27e9e0f65f0757ac6d3a0ce86e20fe5c"}]
		 * unit_id : 121523
		 */
		public String unit_name;
		public String unit_id;
		public List<UserBean> users;

		public static class UserBean implements Serializable {
			/**
			 * user_name :
			 * user_id : 27e9e0f65f0757ac6d3a0ce86e20fe5c
			 */
			public String user_name;
			public String user_id;
			/**
			 * user_sign is not in the sample; it stays null unless the payload sends it.
			 */
			public String user_sign ;

		}
	}

	/**
	 * This has the same shape as MemberBean but is kept as its own class.
	 */
	public static class ThirdPersonBean implements Serializable {
		/**
		 * unit_name : 信息工程部
		 * users : [{"user_name":"","user_id":"27e9e0f65f0757ac6d3a0ce86e20fe5c"}]
		 * unit_id : 121523
		 */
		public String unit_name;
		public String unit_id;
		public List<UserBean> users;

		public static class UserBean implements Serializable {
			/**
			 * user_name :
			 * user_id : 27e9e0f65f0757ac6d3a0ce86e20fe5c
			 */
			public String user_name;
			public String user_id;
			public String user_sign ;
		}
	}

	/**
	 * This has the same shape as MemberBean and ThirdPersonBean; edit all three together.
	 */
	public static class ManagerBean implements Serializable {
		/**
		 * unit_name : 信息工程部
		 * users : [{"user_name":"","user_id":"27e9e0f65f0757ac6d3a0ce86e20fe5c"}]
		 * unit_id : 121523
		 */
		public String unit_name;
		public String unit_id;
		public List<UserBean> users;

		public static class UserBean implements Serializable {
			/**
			 * user_name :
			 * user_id : 27e9e0f65f0757ac6d3a0ce86e20fe5c
			 */
			public String user_name;
			public String user_id;
			public String user_sign ;
		}
	}

	/**
	 * Position and paging values (loc_x 49, loc_y 86, page 3 in the sample) are Strings and must
	 * be parsed before numeric use.
	 */
	public static class MarkBean implements Serializable {
		/**
		 * page : 3
		 * patrol_drawing_mark_id : 48fe4ab691f5498ba00cd979bfc55ddf
		 * project_id : 121221
		 * color :
		 * floor_name : 屋顶
		 * room_code : 047321
		 * house_delivery_floor_id : 5cb671a9b2b84b209ff207c7aa5290d5
		 * loc_y : 86
		 * house_delivery_room_id : 0bf7ccdcd52f4394936c7b2b5a8091fa
		 * type :
		 * comment :
		 * sorting : 1
		 * project_name :
		 * loc_x : 49
		 */
		public String page;
		public String patrol_drawing_mark_id;
		public String project_id;
		public String color;
		public String floor_name;
		public String room_code;
		public String house_delivery_floor_id;
		public String loc_y;
		public String house_delivery_room_id;
		public String type;
		public String comment;
		public String sorting;
		public String project_name;
		public String loc_x;
	}

	/**
	 * page1_height and page1_width keep a px suffix (sample 542px by 371px), so strip it before
	 * parsing them to numbers.
	 */
	public static class DesignBean implements Serializable {
		/**
		 * actual_measure_drawing_id : 1310ec4cdf6c49b8af2e48bc47b82352
		 * design_mime :
		 * design_name : 点哦哦声
		 * design_type : 2
		 * page1_img :
		 * page1_height : 542px
		 * page1_width : 371px
		 */
		public String actual_measure_drawing_id;
		public String design_mime;
		public String design_name;
		public String design_type;
		public String page1_img;
		public String page1_height;
		public String page1_width;
	}

	/**
	 * One problem found in the patrol. The two attachment lists both use MineBean, and the sample
	 * shows both may be empty arrays.
	 */
	public static class ProblemBean implements Serializable {
		/**
		 * itemMimes : []
		 * grade : 1
		 * type_name :
		 * speciaty :
		 * patrol_third_theme_id : ba5727e6d0614d5aa700d7df6ad0f7d1
		 * insert_time : 2019-01-22 17:19:58
		 * theme_name : 自主验收a
		 * score :
		 * mimes : []
		 * item_grade : 2
		 * problem_content : 后看v
		 * patrol_third_problem_id : 1df4359510bc447c917a286444e0ad65
		 * item_comment : 11
		 * item_name : 是是士大夫似的.
		 * theme_grade : 2
		 * patrol_third_id : a04ae1029c884f7aaabbcebe11fc4ab5
		 * patrol_third_item_id : fcde2fa2c97d4d9788ada94bb0a1e7a3
		 * all_score :
		 * create_user : 481f70078cfe8be6f8ee4143fed15fe9
		 */
		public String grade;
		public String type_name;
		public String speciaty;
		public String patrol_third_theme_id;
		public String insert_time;
		public String theme_name;
		public String score;
		public String item_grade;
		public String problem_content;
		public String patrol_third_problem_id;
		public String item_comment;
		public String item_name;
		public String theme_grade;
		public String patrol_third_id;
		public String patrol_third_item_id;
		public String all_score;
		public String create_user;
		/**
		 * itemMimes and mimes share one element type. Code reading them must not assume which list
		 * a file came from by its class.
		 */
		public List<MineBean> itemMimes;
		public List<MineBean> mimes;

		public static class MineBean implements Serializable {
			/**
			 * patrol_third_problem_id : 1df4359510bc447c917a286444e0ad65
			 * patrol_third_problem_mime_id : 718b7507ccaa44ba9e0fbf351bdb80fb
			 * type : 1
			 * mime :
			 * name : 9e848833500d4aedb0a3b6a6a77e10a8.png
			 */
			public String patrol_third_problem_id;
			public String patrol_third_problem_mime_id;
			public String type;
			public String mime;
			public String name;
		}
	}

	/**
	 * One entry of reject_history. The sample has an empty reply_time and a null reply_user, so
	 * reply fields may be unset on any entry.
	 */
	public static class RejectBean implements Serializable {
		/**
		 * patrol_third_reject_id : f44bf2d77d494b7e997c0024b99714af
		 * reject_time : 2019-03-27 17:26:51
		 * reject_content : 房产哪家好 住保利
		 * reply_time :
		 * reject_mimes : [{"patrol_third_reply_mime_id":"6a590bedb5484b86972a34177e2ea494","mime":"","type":"1","insert_time":"2019-04-29 10:13:15","name":"146d441e70bc466facdfe0c0f289bed2.jpeg","patrol_third_reject_id":"f44bf2d77d494b7e997c0024b99714af","patrol_third_id":"3b3b63dd8ef946ddafb4bca24df2f80d","insert_user":"27e9e0f65f0757ac6d3a0ce86e20fe5c"}]
		 * reject_user : 27e9e0f65f0757ac6d3a0ce86e20fe5c
		 * reply_user : null
		 * patrol_third_id : 3b3b63dd8ef946ddafb4bca24df2f80d
		 */
		public String patrol_third_reject_id;
		public String reject_time;
		public String reject_content;
		public String reply_time;
		/**
		 * reply_content is absent from the sample and stays null when omitted.
		 */
		public String reply_content;
		public String reject_user;
		public String reply_user;
		public String patrol_third_id;
		public String reject_user_name ;
		public String reply_user_name ;
		public List<MimeBean> reject_mimes;
		/**
		 * The id field is named patrol_third_reply_mime_id even under a reject entry. It keeps
		 * that name because the field name is the payload key.
		 */
		public static class MimeBean implements Serializable {
			/**
			 * patrol_third_reply_mime_id : 6a590bedb5484b86972a34177e2ea494
			 * mime :
			 * type : 1
			 * insert_time : 2019-04-29 10:13:15
			 * name : 146d441e70bc466facdfe0c0f289bed2.jpeg
			 * patrol_third_reject_id : f44bf2d77d494b7e997c0024b99714af
			 * patrol_third_id : 3b3b63dd8ef946ddafb4bca24df2f80d
			 * insert_user : 27e9e0f65f0757ac6d3a0ce86e20fe5c
			 */

			public String patrol_third_reply_mime_id;
			public String mime;
			public String type;
			public String insert_time;
			public String name;
			public String patrol_third_reject_id;
			public String patrol_third_id;
			public String insert_user;
		}
	}
	/**
	 * This has the same keys as RejectBean.MimeBean but is a separate class. The sample also
	 * carries a patrol_third_reject_id.
	 */
	public static class ReplyMimeBean implements Serializable {
		/**
		 * insert_user : 27e9e0f65f0757ac6d3a0ce86e20fe5c
		 * patrol_third_reject_id : f3a0b1a52f904c0789fbded89c25dfdf
		 * patrol_third_reply_mime_id : 7b7760d9bf9d469686d953868d7e8113
		 * mime :
		 * insert_time : 2020-05-26 17:36:21
		 * name : 707b2cd4151e4c30bd7eb2a65be44962.png
		 * patrol_third_id : 4ac098d1665048b79538e8ac272015a6
		 * type : 1
		 */

		public String insert_user;
		public String patrol_third_reject_id;
		public String patrol_third_reply_mime_id;
		public String mime;
		public String insert_time;
		public String name;
		public String patrol_third_id;
		public String type;

	}
}
