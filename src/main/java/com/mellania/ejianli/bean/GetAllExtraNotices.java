package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取所有的技术联系单
 */
public class GetAllExtraNotices implements Serializable {

	public int curPage;
	public List<ExtraNotice> extraNotices;
	public int totalPage;
	public int totalRecorder;

	/**
	 * Non-static inner class; serializing a notice also writes the enclosing page object.
	 */
	public class ExtraNotice implements Serializable {

		public String num;
		public String title;
		public String insert_time;
		public String extra_notice_id;
		public String status;

		public String level;
		public String end_time;
	}

}
