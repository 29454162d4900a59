package com.mellania.ejianli.ui.jlhl.aqgl.entity;

public class SafetyReportFileBean {

	public String time;
	public String name;
	public String fileId;
	public String code;
	public String mime;
	public String prompt;
	public String number;
	public String person;

	public String project_names;//安全报告对应的检查记录的工程标签？
	public String unit_name;//安全报告对应的检查记录的单位标签？
	public String node_names;//安全报告对应的检查记录的检查项标签
	public String custom_project_names;//安全报告对应组成记录的工程名称String



	public int leftBottomResId;

	/**
	 * All String fields stay null until set.
	 */
	public String check_report;

	public String safety_common_check_id;

	/**
	 * Entries start selectable and unselected.
	 */
	public boolean isCanSelect = true;
	public boolean isSelect = false;

	/**
     * 记录类型,0普通检查内容,1安全报告
     */
    public int type = 0;

	/**
	 * 0自动生成
	 * 1扫码生成
	 * 3开会下发的安全报告
	 */
	public int form_type = 0;

	/**
	 * 整改状态
	 * 0未整改
	 * 1已整改
	 */
	public int is_rectification = 0;

	/**
	 * 是否有整改单
	 * 0.无
	 * 1.有
	 */
	public int has_rectification_form = 0;

}
