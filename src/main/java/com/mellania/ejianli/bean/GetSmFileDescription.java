package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 计划信息描述
 */
public class GetSmFileDescription implements Serializable {

	/**
	 * 该条数据的集合id
	 */

	public String file_id;

	/**
	 * 集合名称
	 */
	public String file_name;

	/**
	 * 区分批量还是标准1：地铁标准2：公司标准
	 */
	public String type;

	/**
	 * 起始时间
	 */
	public String start_date;

	/**
	 * 截止时间
	 */
	public String end_date;

	/**
	 * 实际起始时间
	 */
	public String actual_start;

	/**
	 * 实际截止时间
	 */
	public String actual_end;

	/**
	 * 插入时间
	 */
	public String insert_time;

	/**
	 * 项目id
	 */
	public String project_group_id项目id;

	/**
	 * 是否私有
	 */
	public String is_private;

	/**
	 * 集合类型（1为标准集合，0为普通集合）
	 */
	public String is_standard;

	/**
	 * 单位id
	 */
	public String unit_id;

	/**
	 * 单位名称
	 */
	public String unit_name;

	/**
	 * 集合说明
	 */
	public String notes;

	/**
	 * 用户id，集合创建者
	 */
	public String user_id;
	/**
	 * 用户姓名，集合创建者
	 */
	public String user_name;

	public String year;
	public String quarter;
	public String month;
	public String bim_model_id;
	public String bim_model_name;
	public String bim_type;
	public String bim_component_id;
	public String bim_pic;
	/**
	 * Model name and type also sit in the flat bim_ fields above, and nothing here keeps the two
	 * copies in step.
	 */
	public BimInfoBean bimInfo;
	public class BimInfoBean implements Serializable{
		public String uuid;
		public String bim_model_name;
		public String bim_type;
	}
	/**
	 * An int, so it reads 0 until assigned.
	 */
	public int warningStatus;
	public String week;

	public ArrayList<SharedUnitInfo> sharedUnitList;
	/**
	 * Non-static inner class, so each instance refers to an enclosing GetSmFileDescription.
	 */
	public class SharedUnitInfo implements Serializable{
		public String unit_id;
		public String unit_name;
	}
}
