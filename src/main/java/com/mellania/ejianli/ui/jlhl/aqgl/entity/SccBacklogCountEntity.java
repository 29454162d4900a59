package com.mellania.ejianli.ui.jlhl.aqgl.entity;

public class SccBacklogCountEntity {

	/**
	 * msg : {"all_output_count":"5","all_reply_count":"2","all_sign_count":"2","all_signing_count":"1","all_unrectification_count":"4","check_output_count":"0","check_reply_count":"0","check_sign_count":"0","check_signing_count":"0","check_unrectification_count":"0","rectification_reply_count":"6","rectification_signing_count":"3","rectification_unrectification_count":"12","total_count":"44"}
	 * errcode : 0
	 */

	public MsgBean msg;
	/**
	 * The sample sends counts as quoted strings, but these fields are int, so each value must be
	 * numeric text.
	 */
	public int errcode;

	public static class MsgBean {
		/**
		 * all_output_count : 5
		 * all_reply_count : 2
		 * all_sign_count : 2
		 * all_signing_count : 1
		 * all_unrectification_count : 4
		 * check_output_count : 0
		 * check_reply_count : 0
		 * check_sign_count : 0
		 * check_signing_count : 0
		 * check_unrectification_count : 0
		 * rectification_reply_count : 6
		 * rectification_signing_count : 3
		 * rectification_unrectification_count : 12
		 * total_count : 44
		 */

		public int all_output_count;
		public int all_reply_count;//问题整改回复
		public int all_sign_count;//检查记录签字
		public int all_signing_count;
		public int all_unrectification_count;
		public int check_output_count;//扫码检查记录
		public int check_reply_count;//问题清理整改回复
		public int check_sign_count;//问题清理签字
		public int check_signing_count;
		public int check_unrectification_count;//扫码检查记录--扫码检查未整改的问题数
		public int rectification_reply_count;
		public int rectification_signing_count;//整改复查签字
		public int rectification_unrectification_count;
		/**
		 * This is a separate count, not a sum. In the sample the listed counts add to
		 * 5+2+2+1+4+6+3+12 = 35, while total_count is 44.
		 */
		public int total_count;
	}
}
