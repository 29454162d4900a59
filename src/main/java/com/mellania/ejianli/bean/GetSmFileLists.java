package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 计划 信息
 *
 */
public class GetSmFileLists implements Serializable {

	public List<SmFile> fileLists;

	public class SmFile implements Serializable{
		//该条数据的集合id
		public String file_id;
		//集合名称
		public String file_name;
		//区分批量还是标准1：地铁标准2：公司标准
		public String type;
		//起始时间
		public String start_date;
		//截止时间
		public String end_date;
		//实际起始时间
		public String actual_start;
		//实际截止时间
		public String actual_end;
		//插入时间
		public String insert_time;
		//项目id
		public String project_group_id;
		//是否私有
		public String is_private;
		//集合类型（1为标准集合，0为普通集合）
		public String is_standard;
		//单位id
		public String unit_id;
		//单位名称
		public String unit_name;
		//用户id，集合创建者
		public String user_id;
		//用户名称，集合创建者
		public String user_name;
		//已完成任务数
		public String plan_finish_count_month;
		// 未完成任务数
		public String no_completed;
		//创建来源 0:手机端-计划集合1:手机端-BIM模型
		public String create_from;
		//BIM模型id
		public String bim_model_id;
		/**
		 * A count kept as text like the other counters here, so parse it before arithmetic and
		 * expect non-numeric values.
		 */
		public String task_count;

		//bim信息
		public BimInfoBean bimInfo;
		/**
		 * A separate type from GetSmFileDescription.BimInfoBean despite identical fields, so
		 * instances cannot be assigned across.
		 */
		public class BimInfoBean implements Serializable{
			public String uuid;
			public String bim_model_name;
			public String bim_type;
		}
	}
}
