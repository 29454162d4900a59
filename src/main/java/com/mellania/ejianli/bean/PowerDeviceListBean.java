package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PowerDeviceListBean implements Serializable {

	public List<ElectricBean> electricBoxs;

	public static class ElectricBean implements Serializable {
		/**
		 * status : 1
		 * remarks :
		 * mime :
		 * smart_electric_box_id : 07c4620f6dcc4516a8c7e11d0a40aad8
		 * update_time : 2019-05-07 16:50:50
		 * user_name : 测试电工
		 * project_group_id : 123303
		 * phone :
		 * device_name : 设备名称
		 * is_task : 1
		 * user_id : 3
		 * device_num : 358326078709319
		 * byydl :
		 */
		public boolean isSelectedOne ;
		public boolean isSelectedTwo;
		public String status;
		public String remarks;
		public String mime;
		public String smart_electric_box_id;
		public String update_time;
		public String user_name;
		public String project_group_id;
		public String phone;
		public String device_name;
		public String is_task;
		public String user_id;
		public String device_num;
		public String byydl;
		/**
		 * device_from and from_name are absent from the sample and stay null when omitted.
		 */
		public String device_from;
		public String from_name;



	}
}
