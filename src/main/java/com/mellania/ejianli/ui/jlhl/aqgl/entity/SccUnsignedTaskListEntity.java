package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.util.List;

/**
 * Not Serializable, unlike SccSettingGroupBean; unixTimestamp is a String here, not an int.
 */
public class SccUnsignedTaskListEntity {

	public boolean success;
	public int errcode;
	public MsgBean msg;
	public String unixTimestamp;

	public static class MsgBean {

		public int curPage;
		public int totalPage;
		public int totalRecorder;
		public List<UnsignedListBean> unsignedList;

		public static class UnsignedListBean {

			/**
			 * Times are Strings here, ints in entity.
			 */
			public String insert_time;
			public String insert_unit;
			public String insert_user;
			public String insert_user_name;
			public String safety_common_check_id;
		}
	}
}
