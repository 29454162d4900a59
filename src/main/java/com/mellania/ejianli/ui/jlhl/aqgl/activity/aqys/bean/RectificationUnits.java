package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

public class RectificationUnits {

	public String unit_id;
	public String user_id;

	/**
	 * Produces text such as {unit_id:'3',user_id:'9'}. Null fields print as 'null'.
	 */
	public String toString() {
		return "{unit_id:'" + unit_id + "',user_id:'" + user_id + "'}";
	}

}
