package com.mellania.ejianli.ui.contract.entity;

/**
 * Response envelope whose msg is an object rather than a string.
 */
public class SuccessMsgEntity {

	public MsgBean msg;
	public String errorMsg;
	public boolean success;
	public String unixTimestamp;
	public int errcode;

	public static class MsgBean {

		public boolean success;
		public String ageWarning;
		/**
		 * Result flag carried inside msg, separate from the outer success.
		 */
		public boolean whetherOpenInvoice;   //该合同下是否有可以开票的发票
	}
}
