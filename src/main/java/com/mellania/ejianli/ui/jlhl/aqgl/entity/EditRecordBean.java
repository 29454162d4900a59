package com.mellania.ejianli.ui.jlhl.aqgl.entity;

public class EditRecordBean {

	/**
	 * All int fields read 0 until assigned, and name reads null.
	 */
	public int chose;
	public int node_id;
	public String name;
	public int safety_common_check_node_id;

	public int input_content_type;//输入框内容类型的标志

}
