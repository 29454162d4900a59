package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PowerDetailBean implements Serializable {


	public ElectricBean electricBox;


	/**
	 * Detail of one electric box. Nearly all readings are Strings, blank when unset, and yjdl is
	 * JSON null in the sample.
	 */
	public static class ElectricBean implements Serializable {
		/**
		 * glys :
		 * user_name : 管理员
		 * ady :
		 * aglys :
		 * yjdl : null
		 * remarks : 备注
		 * status : 1
		 * cglys :
		 * device_from : 3
		 * frequency : 时564654654迈
		 * cdy :
		 * mime :
		 * smart_electric_box_id : 0245ea4fe7a4436492e0620dca7c5d07
		 * update_time : 2019-04-30 15:03:15
		 * dbds :
		 * phone :
		 * project_group_id : 122084
		 * wgdn :
		 * wggl :
		 * is_task : 1
		 * cdl :
		 * zglys : 0
		 * device_num : 0245-ea4f-e4a4-3649-2dca-7c5d-07
		 * byydl : 0
		 * yggl : 0
		 * agl :
		 * insert_time : 2019-04-19 11:52:06
		 * empty_status : 1
		 * adl :
		 * today : [{"dbds":"3.1","smart_electric_box_record_id":"453eab90ab99463bbc37af376f18d522","record_time":"2021-01-18 00:00:00"}]
		 */

		public String glys;
		public String user_name;
		public String ady;
		public String aglys;
		public String remarks;
		public String status;
		public String cglys;
		public String device_from;
		public String frequency;
		public String cdy;
		public String mime;
		public String smart_electric_box_id;
		public String update_time;
		public String dbds;
		public String phone;
		public String project_group_id;
		public String wgdn;
		public String wggl;
		public String is_task;
		public String cdl;
		public String zglys;
		/**
		 * device_num is hyphen-grouped in this sample but a plain digit run in
		 * PowerDeviceListBean, so no single format can be assumed.
		 */
		public String device_num;
		public String byydl;
		public String yggl;
		public String agl;
		public String insert_time;
		/**
		 * today and front share FrontBean. The sample's today list holds one entry with dbds 3.1.
		 */
		public List<FrontBean> today;
		public String empty_status;
		public List<FrontBean> front;
		public String adl;
		public String from_name;
		public String bdl;
		public String bdy;
		public String bgl;
		public String bglys;
		public String cgl;
		public String device_name;
		public String record_time;
		public String syydl;
		public String szgl;
		public String task_num;
		public String user_id;
		public String ygdn;
		public String yjdl;


		/**
		 * A record entry. ydl, wgdn, is_ydl_task and ygdn are absent from the sample and may be
		 * null.
		 */
		public static class FrontBean implements Serializable {
			/**
			 * dbds : 3.1
			 * smart_electric_box_record_id : 453eab90ab99463bbc37af376f18d522
			 * record_time : 2021-01-18 00:00:00
			 */

			public String dbds;
			public String ydl;
			public String wgdn;
			public String smart_electric_box_record_id;
			public String is_ydl_task;
			public String ygdn;
			public String record_time;


		}
	}
}
