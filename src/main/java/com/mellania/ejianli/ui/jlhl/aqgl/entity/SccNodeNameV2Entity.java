package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import com.mellania.ejianli.bean.DefineFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SccNodeNameV2Entity implements Serializable {

	public MsgBean msg;

	public String errorMsg;
	public int errcode;

    public int unixTimestamp;
    public boolean success;

	public static class MsgBean implements Serializable {
		public List<NodeListsBean> nodeLists;

		public static class NodeListsBean implements Serializable {
			public int safety_common_check_node_id;// ID.
			/**
			 * Keeps -1 when no value is assigned, unlike the other int fields, which start at 0.
			 */
			public int node_parent_id = -1;// 父节点
			public int in_use;// 0表示停用，1表示启用
			public int is_end;// 用于判断是否为末级节点，1为末级，0为非末级
			public String node_name;// 名称
			/** 判断这是不是多选题 */
			public int muilti_choice;
			/** 多选是否选中 */
			public boolean checked = false;
			/** 是否展开 */
			public boolean open = false;
			/** 左侧锁定状态 */
			public int viewType = 1;
			public List<NodeListsBean> nodeLists;
			/** 题目id */
			public int node_id;
			/** 题目理由 */
			public String question_desc;
			/** 题目分类 */
			public String sequence;
			public int node_level;
			/** 判断是否已在巡检单中已选 */
			public int chose;
			/** 题目图片列表 */
			public List<DefineFile> questionMimes = new ArrayList<DefineFile>();
			/** 分组位置 */
			public int groupPosition = -1;

			/**
			 * Like groupPosition, this stays -1 until assigned.
			 */
			public int childPosition = -1;

			
			public int listPosition;
			public int numMY = 0;

			public NodeListsBean() {
			}

			/**
			 * Only groupPosition and childPosition count for equality. Two nodes with different
			 * ids at (2, 0) are equal, and so are any two nodes still at (-1, -1). This affects
			 * List.contains, indexOf and remove.
			 */
			@Override
			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (!(obj instanceof NodeListsBean))
					return false;

				NodeListsBean o = (NodeListsBean) obj;

				return !(groupPosition != o.groupPosition || childPosition != o.childPosition);
			}

		}
	}
}
