package com.mellania.ejianli.bean;

import com.mellania.ejianli.bean.qhj.StatsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 楼栋返回结果
 */
public class FloorResult implements Serializable {

	public List<Floor> floors;
	public int is_floor;// 0 非楼栋工程 1 楼栋工程
	public StatsBean stats;

	public static class Floor implements Serializable {

		public String name;// 名称
		public String floor_id;// 楼栋的id
		public int floor_num;// 楼号
		public String code_tree_id;// 楼层
		public String default_section_id;// 当前的楼层
		public List<SectionResult.Section> sections;
		public String end_time;
		public String start_time;
		public int status;

		/**
		 * These three fields start at false and 0 when the response omits them. selectState
		 * follows the 0/1/2 codes noted beside it.
		 */
		public boolean isSelect = false;// 是否选中
		public int selectState = 0;// 选中状态 0 表示未选中 1 表示选中某一楼层的部分数据 2 表示选中某一楼栋的所有数据
		public int confirmedTaskCount = 0;// 选中的楼栋跟楼层上数据 筛选一条 确认生成的任务数量
	}

}
