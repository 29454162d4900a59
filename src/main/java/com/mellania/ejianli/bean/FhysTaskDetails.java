package com.mellania.ejianli.bean;

import android.text.TextUtils;

import com.mellania.ejianli.bean.entity.SignInfoEntity;
import com.mellania.ejianli.bean.entity.UserEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分户验收bean 移动端>  概览  房间  包下面的东西
 */
public class FhysTaskDetails implements Serializable {

	/**
	 * Lists have no initializer, so any list missing from the response stays null; check before
	 * iterating.
	 */
	public List<Executor> executorList;
	public int task_status;// 任务状态 1.待建单位施工 2.待建单位验收 3.驳回 4.最终通过
	public List<ReplyFile> replyMimes;// 回复清单
	public int executor_finish;// 整改情况（判断整改是否全部完成）
	public String individual_acceptan_task_id;// 分户验收任务详情id
	public String project_name;
	public int applied_to;
	public String comments;// 验收说明
	public String floor_name;// 楼栋名字
	public String expected_dt;// 截至日期
	public String task_comment;// 任务描述
	public String executor_comment;// 整改描述
	public String assigner;
	public String assigner_pic;// 验收人的照片
	public String reject_reason;// 拒绝原因
	public String assigner_name;// 验收人名称
	public String unit_name;// 单位的名称
	public String house_delivery_room_id;
	public int unit_type;// 单位类型
	public String task_name;//任务名称
	public String extra_notice_id;//技术联系单id
	public String room_code;
	public String applied_buildings;
	public int need_rectification;//1代表房间让重新安排去，0代表出了问题不让他前去安排
	public List<CopyTemplate> copy_template;
	public List<InspectionMime> inspectionMimeList;
	public List<SignFile> signMimes;


	/**
	 * Non-static inner class: serializing an instance also writes the enclosing FhysTaskDetails,
	 * so the outer class has to stay Serializable.
	 */
	public class CopyTemplate implements Serializable {

		public String individual_acceptan_rectification_id;
		public String copy_template;
	}

	/**
	 * File here is the static nested FhysTaskDetails.File, not java.io.File. Inside Template the
	 * same name means Template.File instead.
	 */
	public List<File> mimes;
	public List<User> users;// 执行人员
	public Template template;

	public class User implements Serializable {
		public String individual_acceptan_task_member_id;
		public int is_keyperson;
		public String title;
		public String name;
		public int unit_type;
		public String unitName;//单位名称
		public String individual_acceptan_task_id;
		public String update_time;
		public String executor_comment;
		public String user_pic;// 执行人的头像
		public String user_id;
		public String finish_time;
		public int is_start;
		public int is_finish;
		public boolean isAssigner;// 添加了人之后才会有这个字段
	}

	public static class Executor implements Serializable {
		public String unit_id;
		public String unit_name;
		public String unit_execute_status;
		public String user_name;
		public String executor_status;
		public List<Executor> executorList;
		public String names_show = "";
		public String user_id = "";
		/**
		 * Two executors are equal when both user_id and executor_status match. user_id defaults to
		 * "" but executor_status has no default, so it must be set on this instance before
		 * comparing. Any non-Executor argument falls back to identity.
		 */
		@Override
		public boolean equals (Object o) {
			if(o instanceof Executor){
				Executor other = (Executor) o;
				return user_id.equals(other.user_id) && executor_status.equals(other.executor_status);
			}
			return super.equals(o);
		}
	}

	public class SignFile implements Serializable {

		public String insert_time;
		public String mime;
		public String unit_name;
		public int unit_type;
		public String user_id;
		public String user_name;
		public String user_type_id;
	}

	public class Template implements Serializable {

		public String name;
		public String mime;
		/**
		 * This resolves to Template.File, which shadows the outer FhysTaskDetails.File and has no
		 * user or reply fields.
		 */
		public File file;

		public class File implements Serializable {

			public String individual_acceptan_task_mime_id;
			public String name;
			public String mime;
			public String insert_time;
			public String individual_acceptan_task_id;
			public int type;
			public boolean isSelect = false;// 是否选中
			public int fromType = 1;// 1 代表从模板中新增的附件，2代表新增的
		}
	}

	public static class File implements Serializable {

		public String individual_acceptan_task_mime_id;
		public String name;
		public String user_id;
		public String user_name;
		public int is_reply;
		public String mime;
		public String insert_time;
		public String individual_acceptan_task_id;
		public int type;
		public boolean isSelect = false;// 是否选中 默认是false
		public int fromType = 1;// 1 代表从模板中新增的附件，2代表新增的
	}

	public  class ReplyFile implements Serializable {

		public String individual_acceptan_task_mime_id;
		public String name;
		public String user_id;
		public String user_name;
		public int is_reply;
		public String mime;
		public String insert_time;
		public String individual_acceptan_task_id;
		public int type;
	}


	public class Building implements Serializable {

		public String name;
		public int project_id;
		public int status;// '楼栋状态(-1：未开工，0：施工中，1：已完成)',
		public int type;
	}


	public List<Building> buildings;


	public class InspectionMime implements Serializable {
		public String task_mime_id;
		public String ca_status;//'用户是否签署了此文件状态 -1未签署 0签署中 1 已签署',
		public String  mime;
		public String  tableEditorUrl;//可编辑的用代替mime
		public String ytdocsTableFileId;
		public String insert_time;
		public String user_id;
		public String ytdocs_table_file_id;//是否是excel 文件
		public String inspet_sign_status;//签署状态的文件  0：未提交 1：签署中 2 已签署
		/**
		 * Starts non-null so the insert_user getters below can read it. They still guard against
		 * it being set to null later.
		 */
		public MyTaskUploadResult.UploadUserBean upload_user = new MyTaskUploadResult.UploadUserBean();
		public int unit_type;
		public String name;
		public String template_type_custom_id;
		public boolean canEdit = true;// 默认是可以编辑
		public String template_id;
		public String template_type_name;
        public String branch_subitem_id;
        public String branch_subitem_name;
        public int canSign = 1;//是否可以签完章 1 默认就可以签完章   0 那么就是不能签完章
        public int canClearSign = 1;//是否可以撤销印章 1 默认是可以撤销签章的 0 那么就是不可以撤销签章
        public SignInfoEntity signInfo = new SignInfoEntity();//印章信息
        public List<UserEntity> signs = new ArrayList<>();//签章人员列表
        public boolean isGuidang = false;//是否归档
        public int index;

        public String ins_tmp_type_id;
		public String template_type_id;
		public String upload_type;// 上传类型 （0自定义  1监理抽检  2施工抽检）
		public int type;// 当前记录的文件 是 0：已自定义上传 1：已归档文件 2：已签章文件
		public String insert_user_name;
		public String insert_user_post;
		public String insert_user_unit;
		public String thumbnail;

        /**
         * Each getter rebuilds its field from upload_user on every call and overwrites any value
         * assigned directly. A missing or empty source value gives "" rather than null.
         */
        public String getInsert_user_post() {
            if (upload_user != null && !TextUtils.isEmpty(upload_user.user_type_name)) {
                insert_user_post = upload_user.user_type_name;
            } else {
                insert_user_post = "";
            }
            return insert_user_post;
        }

        public String getInsert_user_unit() {
            if (upload_user != null && !TextUtils.isEmpty(upload_user.unit_name)) {
                insert_user_unit = upload_user.unit_name;
            } else {
                insert_user_unit = "";
            }
            return insert_user_unit;
        }

        public String getInsert_user_name() {
            if (upload_user != null && !TextUtils.isEmpty(upload_user.user_name)) {
                insert_user_name = upload_user.user_name;
            } else {
                insert_user_name = "";
            }
            return insert_user_name;
        }
	}

}
