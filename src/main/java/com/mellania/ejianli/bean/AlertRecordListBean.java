package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AlertRecordListBean implements Serializable {
	public int curPage;
	public int totalPage;
	public List<RecordBean> recordList;
	public List<RecordBean> unprocessedList;
	public List<RecordBean> processedList;
	public int totalRecorder;

	/**
	 * Non-static inner class: every RecordBean holds a reference to its AlertRecordListBean, which
	 * Java serialization writes as well. All three lists share this type.
	 */
	public class RecordBean implements Serializable {
		public String status;
		public String platform_pic;
		public String insert_time;
		public String record_id;
		public String unloading_platform_id;
		public String process_time;
		public String charge_user_id;
		public String platform_is_warning;
		public String machine_number;
		public String location;
		public String actual_weight;
	}
}
