package com.mellania.ejianli.bean;

import android.text.TextUtils;

import com.mellania.ejianli.bean.entity.SignInfoEntity;
import com.mellania.ejianli.bean.entity.UserEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable task payload. ChildTask, MyShare, MainTask, User, TemplateSignStatus and
 * JianweiTemplate are inner (non-static) classes, so each instance needs an enclosing
 * MyTaskUploadResult, and serializing one also writes that enclosing object.
 */
public class MyTaskUploadResult implements Serializable {

	/**
	 * Field types differ from MainTask: here project_task_id is a String, user_task_id is an int,
	 * and the three time fields are Strings.
	 */
	public class ChildTask implements Serializable {
		public String project_task_id;
		public String name;
		public String result;
		public int type;
		public int is_task;
		public int user_task_id;
		public String task_name;
		public int is_subtask;
		public int is_start;
		public int is_finish;
		public int user_id;
		public String assign_time;
		public String expected_end_time;
		public String update_time;
	}

	public class MyShare implements Serializable {
		public int share_type;
		public String task_share_id;
		public int share_status;
	}

	/**
	 * Compared with ChildTask, user_task_id and project_task_id have swapped types, and the time
	 * fields are ints, so values cannot be copied between the two without conversion.
	 */
	public class MainTask implements Serializable {
		public String user_task_id;
		public String name;
		public String result;
		public int type;
		public int is_task;
		public int project_task_id;
		public int is_subtask;
		public int is_start;
		public int is_finish;
		public int user_id;
		public int assign_time;
		public int expected_end_time;
		public int update_time;
	}

	public class User implements Serializable {
		public String user_task_id;
		public String name;
		public String user_id;
		public String user_pic;
		public int type;
		public int is_finish;
	}

	public class TemplateSignStatus implements Serializable {
		public int no_sign_count;
		public int total;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Prints only the fields listed. Lists print through their elements' own toString, so
	 * templates show only template_id, file_url, name and mimes.
	 */
	@Override
	public String toString() {
		return "MyTaskUploadResult [id=" + id + ", user_task_id=" + user_task_id + ", user_id=" + user_id
				+ ", type=" + type + ", project_task_id=" + project_task_id + ", is_start=" + is_start
				+ ", is_finish=" + is_finish + ", name=" + name + ", task_name=" + task_name
				+ ", task_finish=" + task_finish + ", expected_end_time=" + expected_end_time + ", result="
				+ result + ", is_task=" + is_task + ", is_subtask=" + is_subtask + ", assign_time="
				+ assign_time + ", update_time=" + update_time + ", has_notice=" + has_notice + ", files="
				+ files + ", templates=" + templates + ", users=" + users + ", mainTask=" + mainTask
				+ ", childTasks=" + childTasks + "]";
	}

	public static class Template implements Serializable {

		public int template_id;
		public String file_url;
		public String template_type_id;
		public String name;
		public List<TemplateFile> mimes;
		public boolean isSelect;
		public String file; //单表形式：我的任务进来的时候 显示的文件
		public String task_mime_id;
		
		@Override
		public String toString() {
			return "Template [template_id=" + template_id + ", file_url=" + file_url + ", name=" + name
					+ ", mimes=" + mimes + "]";
		}

		public static class TemplateFile implements Serializable {


			public String template_id;
			public String project_task_id;
			public int type;
			public String task_mime_id;
			public String mime;
			/**
			 * Both flags start false on every new instance.
			 */
			public boolean isSelect = false;
			public String name;
			public String branch_subitem_id;
			public String branch_subitem_name;

			public String template_type_name;
			public String template_type_id;
			
			public boolean isFromCopy = false;

			@Override
			public String toString() {
				return "TemplateFile [task_mime_id=" + task_mime_id + ", template_id=" + template_id + ", mime="
						+ mime + ", type=" + type + ", project_task_id=" + project_task_id + ", isSelect="
						+ isSelect + "]";
			}

		}

	}
	
	public static class LinkScheduleBean  implements Serializable {
		public String nodeId;
		public String nodeName;
		public String fileId;
		public String fileName;
		public String startDate;
		public String endDate;
	}

	public static class LinkMimesBean  implements Serializable {
		public String task_link_mime_id;
		public String task_or_document;//类型时0 自动 类型时1 手动

		public String project_task_id;
		public String task_mime_id;
		public String insert_time;
		public String mime;
		public String name;
		public String document_mime_id;
		public String type;
		/**
		 * Created eagerly so the getters below return "" instead of failing. A deserializer or
		 * caller may still set it to null, and the getters handle that too.
		 */
		public UploadUserBean upload_user = new UploadUserBean();
		public String insert_user_post;
		public String insert_user_unit;
		public String insert_user_name;

		/**
		 * Rewrites insert_user_post from upload_user on every call and returns it, so any value
		 * stored in the field directly is replaced. The result is never null: a null upload_user
		 * or a null or empty user_type_name gives "".
		 */
		public String getInsert_user_post() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_type_name)) {
					insert_user_post = upload_user.user_type_name;
				} else {
					insert_user_post = "";
				}
			} else {
				insert_user_post = "";
			}
			return insert_user_post;

		}

		/**
		 * Same rule, sourced from unit_name.
		 */
		public String getInsert_user_unit() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.unit_name)) {
					insert_user_unit = upload_user.unit_name;
				} else {
					insert_user_unit = "";
				}
			} else {
				insert_user_unit = "";
			}
			return insert_user_unit;

		}

		/**
		 * Same rule, sourced from user_name.
		 */
		public String getInsert_user_name() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_name)) {
					insert_user_name = upload_user.user_name;
				} else {
					insert_user_name = "";
				}
			} else {
				insert_user_name = "";
			}
			return insert_user_name;

		}

	}

	/**
	 * The insert_user_* getters follow the same rewrite-from-upload_user rule as LinkMimesBean and
	 * never return null.
	 */
	public static class AssignFile implements Serializable {

		public String unit_type;//委派的文件  有类型 用来显示  根据类型switch语句区分
		public String thumbnail;
		public String name;
		public String mime;
		public String type;
		public String insert_time;
		public String insert_user_post;
		public String insert_user_unit;
		public String insert_user_name;
		public String task_mime_id;
		public String template_nam;
		public String sign_jlf;
		public String sign_sgf;
		public String template_type_id;
		public UploadUserBean upload_user = new UploadUserBean();

		public String getInsert_user_post() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_type_name)) {
					insert_user_post = upload_user.user_type_name;
				} else {
					insert_user_post = "";
				}
			} else {
				insert_user_post = "";
			}
			return insert_user_post;

		}

		public String getInsert_user_unit() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.unit_name)) {
					insert_user_unit = upload_user.unit_name;
				} else {
					insert_user_unit = "";
				}
			} else {
				insert_user_unit = "";
			}
			return insert_user_unit;

		}

		public String getInsert_user_name() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_name)) {
					insert_user_name = upload_user.user_name;
				} else {
					insert_user_name = "";
				}
			} else {
				insert_user_name = "";
			}
			return insert_user_name;

		}
	}
	
	
	public static class DrawFile implements Serializable{
		public String insert_user_unit;
		public String insert_user_post;
		public String insert_time;
		public String file_id;
		public String template_type_id;
		public String insert_user_name;
		public int file_type;
		public int page1_width;
		public int is_with;
		public int mime_type;
		public String template_type_name;
		public String mime_name;
		public String mime;
		public int page1_height;
		public String page1_img;
		/**
		 * Starts as "" rather than null.
		 */
		public String branch_subitem_name = "";
		public UploadUserBean upload_user = new UploadUserBean();

		public String getInsert_user_post() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_type_name)) {
					insert_user_post = upload_user.user_type_name;
				} else {
					insert_user_post = "";
				}
			} else {
				insert_user_post = "";
			}
			return insert_user_post;
		}
		
        
        
        /**
         * One combined condition with the same outcome as the nested checks elsewhere: "" when
         * upload_user is null or unit_name is empty.
         */
        public String getInsert_user_unit() {
          if (null == upload_user || TextUtils.isEmpty(upload_user.unit_name)) {
        	  insert_user_unit = "";
          }else {
        	  insert_user_unit  = upload_user.unit_name;
          }
          return insert_user_unit;
      }
        
        
        public String getInsert_user_name() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_name)) {
					insert_user_name = upload_user.user_name;
				} else {
					insert_user_name = "";
				}
			} else {
				insert_user_name = "";
			}
			return insert_user_name;
		}
        
    }

	public static class InspectFile implements Serializable {

		/**
		 * 缩略图略缩omr等
		 */
		public String thumbnail;
		public String name;
		public String mime;
		public String inspet_sign_status;
		public String upload_type;
		public String user_id;
		public String insert_user_post;
		public String insert_user_unit;
		public String insert_user_name;
		public String insert_time;
		public String task_mime_id;
		public String template_id;


		/**
		 * canEdit is a boolean starting true, while canSign and canClearSign are ints starting at
		 * 1.
		 */
		public boolean canEdit = true; //默认是可以编辑的，只有归档后才是false，归档后不能点击查看
		public int canSign = 1; //默认是可以编辑的，只有归档后才是false
		public int canClearSign = 1; //默认是可以编辑的，只有归档后才是false

		/**
		 本地添加的监理模板没有ca认证，默认有
		 ca_status字段只在（单表时）本地和网页端添加的监理模版使用 0:未ca
		 1:已ca--在网页端上传但是还未被ca认证的图片和模板没有该字段
		 */
		public String ca_status;

		public String branch_subitem_id;
		public String branch_subitem_name;
		public String ins_tmp_type_id;

		public String template_type_id;
		public String template_type_custom_id;
		public String template_type_name;

		public int type; //2代表单表带状态的模板，6 大于11 3 修改模板 存在四种
		public String ytdocs_table_file_id;
		public String ytdocsTableFileId;
		public String tableEditorUrl;
		public int unit_type;

		public UploadUserBean upload_user = new UploadUserBean();//归档的监理文件 的信息(签字用) 执行人实体类
		public SignInfoEntity signInfo = new SignInfoEntity(); //签字 用
		/**
		 * upload_user, signInfo and signs are non-null on a new instance; signs can be iterated or
		 * appended to without a check.
		 */
		public List<UserEntity> signs = new ArrayList<UserEntity>();
		public boolean  isGuidang = false; //用来区分用户是否归档了 判定删除和编辑用

		/**
		 * The three getters rewrite their fields from upload_user on each call and fall back to
		 * "".
		 */
		public String getInsert_user_post() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_type_name)) {
					insert_user_post = upload_user.user_type_name;
				} else {
					insert_user_post = "";
				}
			} else {
				insert_user_post = "";
			}
			return insert_user_post;

		}

		public String getInsert_user_unit() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.unit_name)) {
					insert_user_unit = upload_user.unit_name;
				} else {
					insert_user_unit = "";
				}
			} else {
				insert_user_unit = "";
			}
			return insert_user_unit;

		}

		public String getInsert_user_name() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_name)) {
					insert_user_name = upload_user.user_name;
				} else {
					insert_user_name = "";
				}
			} else {
				insert_user_name = "";
			}
			return insert_user_name;

		}

	}

	public static class TemplateMimes implements Serializable {

		public String name;
		public String mime;
		public String type;
		public String inspet_sign_status;
		public String user_id;
		public String task_mime_id;
		public String template_id;
		public String insert_time;
		public String insert_user_post;
		public String insert_user_unit;
		public String insert_user_name;

		/**
		 本地添加的监理模板没有ca认证，默认有
		 0:未ca
		 1:已ca--在网页端上传但是还未被ca认证的图片和模板没有该字段
		 */
		public String ca_status;

		public String branch_subitem_id;
		public String branch_subitem_name;
		public String ins_tmp_type_id;

		public String template_type_id;
		public String template_type_custom_id;
		public String template_type_name;

		public String ytdocs_table_file_id;
		public String ytdocsTableFileId;
		public String tableEditorUrl;
		
		public boolean isFromCopy = false;

		public UploadUserBean upload_user = new UploadUserBean();//归档的监理文件 的信息(签字用) 执行人实体类
		public SignInfoEntity signInfo = new SignInfoEntity(); //签字 用
		public List<UserEntity> signs = new ArrayList<UserEntity>();

		/**
		 * Explicit public no-argument constructor. Adding another constructor would otherwise
		 * remove the implicit one.
		 */
		public TemplateMimes(){}

		/**
		 * Same rewrite-from-upload_user rule as the other file types; never returns null.
		 */
		public String getInsert_user_post() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_type_name)) {
					insert_user_post = upload_user.user_type_name;
				} else {
					insert_user_post = "";
				}
			} else {
				insert_user_post = "";
			}
			return insert_user_post;

		}

		public String getInsert_user_unit() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.unit_name)) {
					insert_user_unit = upload_user.unit_name;
				} else {
					insert_user_unit = "";
				}
			} else {
				insert_user_unit = "";
			}
			return insert_user_unit;

		}

		public String getInsert_user_name() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_name)) {
					insert_user_name = upload_user.user_name;
				} else {
					insert_user_name = "";
				}
			} else {
				insert_user_name = "";
			}
			return insert_user_name;

		}

	}

	public static class UploadUserBean implements Serializable {
		public String user_name;
		public String unit_id;
		public String user_type_id;
		public String user_id;
		public String unit_name;
		public String canceled;
		public String user_type_name;
		public String deleted;
		public String is_consumer;
		public String unit_type;

	}

	/**
	 * Inner class, so it needs an enclosing MyTaskUploadResult instance.
	 */
	public class JianweiTemplate implements Serializable {
		public String mime_name;
		public String bj_mime_id;
		public String report_time;
		public String standard_id;
		public String id_value;
		public int report_status;
		public String module_code;
		public String module_fk_id;
		public String insert_user_name;
		public String insert_user_unit;
		public String insert_user_post;
		public String special_detail_url;
		public String insert_time;
		public String special_modify_url;
		public String insert_user;

		public String bj_template_id;

		//施工申请需要
		public int head_data_signed_count;//已签字数量
		/**
		 * Nothing here keeps head_data_signed_count at or below head_data_sign_total.
		 */
		public int head_data_sign_total;//需要签字的总数


		public SignInfoEntity signInfo = new SignInfoEntity(); //签字 用
		public List<UserEntity> signs = new ArrayList<UserEntity>();


		public UploadUserBean upload_user = new UploadUserBean();

		/**
		 * Same rewrite-from-upload_user rule; returns "" when the source is missing.
		 */
		public String getInsert_user_post() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_type_name)) {
					insert_user_post = upload_user.user_type_name;
				} else {
					insert_user_post = "";
				}
			} else {
				insert_user_post = "";
			}
			return insert_user_post;

		}

		public String getInsert_user_unit() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.unit_name)) {
					insert_user_unit = upload_user.unit_name;
				} else {
					insert_user_unit = "";
				}
			} else {
				insert_user_unit = "";
			}
			return insert_user_unit;

		}

		public String getInsert_user_name() {
			if (null != upload_user) {
				if (!TextUtils.isEmpty(upload_user.user_name)) {
					insert_user_name = upload_user.user_name;
				} else {
					insert_user_name = "";
				}
			} else {
				insert_user_name = "";
			}
			return insert_user_name;

		}

		

	}

	public int id; //team_task 才有的属性

	public int user_task_id;//任务执行人的id
	public int user_id;// 任务执行人的id
	public int type;
	public String project_task_id;
	public int is_start; //1:已开始 0：未开始
	public int is_finish;//1是已完成 0未完成
	public String name; //项目名称
	public String project_name;
	public String task_name;// 任务名称  帅选 待确认 已转发的时候用

	public int task_finish; //0,   子任务完成的百分比
	public String expected_end_time; //预计完成时间
	public String assign_time;
	public String update_time;
	public String real_finish_time; //实际完成时间
	public String confirmed_time; //确认时间
	public String finish_time; //完成时间
	public String code_name; // 清单所有任务code
	public int main_code_type;
	public int required_doc_status;

	public String task_belong;
	public int can_enginner_grab;
	public int constructor_visible;


	// 等分配  子任务分配人的 权限用  1 代表主动权  走分配任务的流程       2 代表被动权  走接受任务的流程
	public int assign_type;
	public String assign_comment;
	/**
	 * Starts as "" rather than null, as does inspection_comment.
	 */
	public String result = "";
	public String manager_added; //（分包）工程有没有被分配
	public int manager_confirmed;  //(分包) 1 代表工程已经分配

	public int is_task; //1是主任务  0是子任务 is_subtask
	public int is_subtask; //1是主任务  0是子任务

	public String inspection_reject_cause;
	
	
	public InspectionStartUserInfoBean inspection_reject_user_info; //联审退回 且去修改
	public String inspection_reject_user_name;


	public InspectionStartUserInfoBean inspection_start_user_info;
	public static class InspectionStartUserInfoBean implements Serializable{
		public String user_name;
		public int unit_id;
		public int user_type_id;
		public int user_id;
		public String unit_name;
		public String user_type_name;
		public int unit_type;

	}

	public String inspection_reject_time; //退回时间
	public int inspection_status; //审验阶段的状态
	public String inspection_comment = ""; //检查状态检查评论
	public String inspection_time ; //审核时间
	public String inspection_user;//开始审核得用户id
	public String inspection_user_name;//审核的姓名


	/**
	 * These lists have no initial value and stay null until assigned, so readers must check for
	 * null.
	 */
	public List<InspectFile> inspectFiles;
	public List<InspectFile> inspectTemplateMimes;

	public TemplateSignStatus inspectTemplateSignStatus;



	public int has_notice;

	/**
	 * Like the other lists below, null until assigned.
	 */
	public List<TaskUploadFile> files;//子任务文件
	public List<TaskUploadFile> replyFiles ; //弹出回复框  用的
	public List<AssignFile> assignMimes; //委派的文件

	public List<TemplateMimes> workTemplateMimes; // 工程实施 任务文件
	public List<TemplateMimes> workPointTemplateMimes; // 工程实施 任务文件

	public List<TemplateMimes> templateMimes; //有状态表格
	public String template_detail_api; //有状态表格
	public List<Template> templates; //无状态表格   多个表格
	public List<User> users; //分享得用户
	public MainTask mainTask;
	public List<ChildTask> childTasks;
	public List<LinkTaskFLoor> linkTasks; //清单专用
	public List<LinkMimesBean> linkMimes;//手动关联文件
	
	
	public List<LinkScheduleBean> linkSchedules;//进度计划

	public List<MyTaskUploadResult.JianweiTemplate> bj_mimes; //检查项

	public List<DrawFile> maps;

	// 验收标准
	public String acceptance_standards;
	// name
	public String acceptance_standards_name;
	// 标准类型
	public String acceptance_standards_type;

	/**
	 * 是否需要语音拍照
	 */
	public int need_audio = 0;
	/**
	 * 是否需要图片拍照
	 */
	public int need_img = 0;
	/**
	 * 是否需要视频拍照
	 */
	public int need_video = 0;


	public boolean isSelectTaskDes = false;//单表里面的详情进入
	//	任务分享人
	public MyShare myShare;

	/**
	 * Created eagerly, so permission checks can read it without a null check. Every flag starts at
	 * 0.
	 */
	public SupervisorTaskAuthBean supervisorTaskAuth = new SupervisorTaskAuthBean();
	/**
	 * Same field set as InspectTaskAuthBean, but a separate type, so one cannot be assigned to the
	 * other.
	 */
	public static class SupervisorTaskAuthBean implements Serializable{

		public int canUpload = 0;//上传权限
		public int canDeleteFile = 0;//删除文件权限
		public int canSetTemplateType = 0;//设置模版类型权限
		public int canFinishInpect = 0;//结束审核
		public int canSign = 0;//签字
		public int canClearSign = 0;//撤销签字
		public int canReject = 0;//拒绝
		public int hasAnyExcuteAuth = 0;//执行操作(上传，绑定文件索引,删除文件，设置验收标准,签字)
	}

	/**
	 * Created eagerly with every flag at 0, like supervisorTaskAuth.
	 */
	public InspectTaskAuthBean inspectTaskAuth = new InspectTaskAuthBean();
	public static class InspectTaskAuthBean implements Serializable{

		public int canUpload = 0;//上传权限
		public int canDeleteFile = 0;//删除文件权限
		public int canSetTemplateType = 0;//设置模版类型权限
		public int canFinishInpect = 0;//结束审核
		public int canSign = 0;//签字
		public int canClearSign = 0;//撤销签字
		public int canReject = 0;//拒绝
		public int hasAnyExcuteAuth = 0;//执行操作(上传，绑定文件索引,删除文件，设置验收标准,签字)
	}

}
