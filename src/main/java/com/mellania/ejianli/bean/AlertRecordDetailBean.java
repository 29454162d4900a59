package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AlertRecordDetailBean implements Serializable {

	public RecordDetailBean recordDetails;

	public static class RecordDetailBean implements Serializable {
		public String project_group_id;
		public String record_id;
		public String platform_is_warning;
		public String process_time;
		public String status;
		public String machine_number;
		public String process_result;
		public String location;
		public String charge_user_name;
		public String insert_time;
		public String platform_pic;
		public String charge_user_id;
		public String unloading_platform_id;
		public List<MimeBean> mimes;

		/**
		 * Each mime repeats record_id, and being static it has no reference to its parent, so that
		 * id is the only link back.
		 */
		public static class MimeBean implements Serializable {
			public String type;
			public String name;
			public String mime;
			public String mime_id;
			public String record_id;
		}
	}
}
