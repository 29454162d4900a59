package com.mellania.ejianli.bean;

import java.io.Serializable;

public class NineInfo implements Serializable {
	public int id;
	public int image;
	public String name;// 文案
	public String count;// 占位红色圈
	/**
	 * Nothing in this class keeps num and count in step; update both together.
	 */
	public int num;// 占位红色圈int类型，用于当前个数+1
	public CommissionCountBean.CountBean countBean;

	public boolean isExsitProject = false; // 清单的成员变量 是否 有清单带出
											// 用于九宫格列表页面占位红色圈显示
	public boolean hasLine = false; // 判断九宫格是否所在的最后一行 是的话  其不要显示划线需求
}
