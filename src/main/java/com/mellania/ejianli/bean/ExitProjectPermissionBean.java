package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ExitProjectPermissionBean implements Serializable {
	public List<BlockBean> blocks;

	public static class BlockBean implements Serializable{
		public String moduleId;//模块id
		public String moduleName;//模块名称.
		public boolean canRemove;//旧版本用的字段不用管..(是否可以移除)
		public List<BlockItemBean> blockItems;

		public static class BlockItemBean implements Serializable{
			public String itemId;
			public String post;
			public String postDesc;//岗位描述
			/**
			 * blockType is the string "1" or "0", so compare it by value.
			 */
			public String blockType;// 块的=1 普通的=0
			public String comment;//备注
			/**
			 * Parse this only after a null check.
			 */
			public String backlogCount;//现场管理代办数量,其他模块是null
		}
	}

}
