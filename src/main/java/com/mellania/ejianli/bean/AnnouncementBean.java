package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AnnouncementBean implements Serializable {
	public AnnounceBean announcement;

	public static class AnnounceBean implements Serializable {
		public String valid_period_start;
		public String unit_id;
		public String title;
		public String content;
		public List<MimeBean> mimes;
		public String unit_name;
		public String insert_time;
		public String jt_announcement_id;
		public String user_name;
		/**
		 * These units use UnitBean.name for the unit's name.
		 */
		public List<UnitBean> units;
		public String status;
		public String valid_period_end;
		public String user_id;
		public String valid_period_type;

		public static class UnitBean implements Serializable {
			public String name;
			public String unit_id;
		}

		public static class MimeBean implements Serializable {
			public String type;
			public String jt_announcement_mime_id;
			public String mime;
			public String name;
			public String insert_time;
		}

		/**
		 * Each project has its own units list of ProjectUnitBean, where the unit's name is in
		 * unit_name, not name as in UnitBean.
		 */
		public List<ProjectBean> pgs;

		public static class ProjectBean implements Serializable {
			public String project_group_id;
			public String pg_name;
			public List<ProjectUnitBean> units;

			public static class ProjectUnitBean implements Serializable {
				public String unit_id;
				public String unit_name;
			}
		}
	}
}
