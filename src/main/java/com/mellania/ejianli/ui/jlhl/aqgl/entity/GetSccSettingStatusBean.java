package com.mellania.ejianli.ui.jlhl.aqgl.entity;

/**
 * "errcode": 0,
 * "msg": {
 * "open_and_off": "1",
 * "id": "4",
 * "project_group_id": "8121"
 * },
 * "success": true,
 * "unixTimestamp": 1570759815591
 * 错误：
 * "success": false,
 * "errcode": 1,
 * "errorMsg": "获取失败"
 */
public class GetSccSettingStatusBean {


	/**
	 * open_and_off : 1
	 * id : 4
	 * project_group_id : 8121
	 */

	public Msg msg;
	/**
	 * The error sample above has no msg, so msg can be null when success is false.
	 */
	public boolean success;

	public String errorMsg;

	/**
	 * unixTimestamp and errcode are doubles, so errcode compares numerically, for example 0.0 ==
	 * 0.
	 */
	public double unixTimestamp;
	public double errcode;

	public static class Msg {
		public String open_and_off;
		public String id;
		public String project_group_id;
	}
}
