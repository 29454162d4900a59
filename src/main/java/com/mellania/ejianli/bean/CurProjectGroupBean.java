package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * 当前选中的项目信息
 *
 */
public class CurProjectGroupBean implements Serializable {
	/**
	 * Both field types must themselves be Serializable for this bean to serialize.
	 */
	public InProjectGroups group;
	public UserInfo.MsgEntity.UpcEntity upc;
}
