package com.mellania.ejianli.ui.jlhl.aqgl.entity;

public class AddSccSignatureEntity {

	public MsgBean msg;
	public String unixTimestamp;
	public int errcode;
	public boolean success;

	/**
	 * Static nested classes, so each can be created without an outer instance.
	 */
	public static class MsgBean {

		public SignatureBean signature;

		public static class SignatureBean {

			public String sign;
			public String sign_time;
			public int sign_type;
			public int task_id;
			public String unit_name;
			public int user_id;
			public String user_name;
		}
	}
}
