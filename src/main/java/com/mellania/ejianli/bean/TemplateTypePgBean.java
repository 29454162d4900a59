package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateTypePgBean implements Serializable {

	/**
	 * Null until filled, while customList and stats start empty or zeroed.
	 */
	public List<TemplateTypeBean> templateTypes;
	public List<TemplateTypePgBean.TemplateTypeBean> customList = new ArrayList<TemplateTypePgBean.TemplateTypeBean>(); // 自定义的模板
	public StatsBean stats = new StatsBean();

	public static class StatsBean implements Serializable {
		public int documentMimeCount = 0;//--文档数
		public int taskMimeCount = 0; //任务数
		public int total = 0; //任务数 + 文档数
		public int linkCount = 0; //测量记录数

	}

	public static class TemplateTypeBean implements Serializable {
		public String template_type_id, name, parent_id, project_group_id, code, custom_name, all, model;
		public int custom_level;
		public String system, need_code, originated, seq_num, is_last, is_root;
		public String start_time, end_time, branch_subitem, save_units, isSaveUnit, has_custom_fold, level;
		public int insert_user_id;

		/**
		 * These "-1", "-1" and "3" defaults stay whenever the value is not filled.
		 */
		public String custom_id = "-1";
		public String template_unit_kind = "-1";
		public String fold_kind = "3";
		/**
		 * A String count, unlike the int counts in DocFileCount.
		 */
		public String mime_count;

		public static class DocFileCount implements Serializable{
			/**
			 * A String here but an int in StatsBean.
			 */
			public String linkCount;
			public int documentMimeCount = 0;
			public int taskMimeCount = 0;
			public int total = 0;

		}

		/**
		 * Null until filled.
		 */
		public DocFileCount docFileCount;






	}
}
