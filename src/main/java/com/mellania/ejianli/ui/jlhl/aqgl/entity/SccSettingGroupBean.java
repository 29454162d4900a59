package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable down to the nested types, so the whole response can be serialized; the list's
 * concrete class must be serializable too.
 */
public class SccSettingGroupBean implements Serializable {

	public boolean success;
	public int unixTimestamp;
	public int errcode;
	public Msg msg;
	public String errorMsg;

	public static class Msg implements Serializable {
		public List<SettingGroupList> settingGroupList;
		public SettingGroupManager settingGroupManager;
		public static class SettingGroupList implements Serializable {
			public String user_type_name;
			public String authorization;
			public String rectification_time;
			public String safety_common_check_node_id;
			public String safety_common_check_node_name;
			public String user_name;
			public String unit_name;
			public String user_id;
		}

		/**
		 * Same fields as SettingGroupList but a separate type; values don't assign across.
		 */
		public static class SettingGroupManager implements Serializable {
			public String user_type_name;
			public String authorization;
			public String rectification_time;
			public String safety_common_check_node_id;
			public String safety_common_check_node_name;
			public String user_name;
			public String unit_name;
			public String user_id;
		}
	}
}
