package com.mellania.ejianli.ui.contract.entity;

/**
 * Response envelope whose msg is a plain string.
 */
public class SuccessEntity {

	public String msg;
	public String errorMsg;
	public boolean success;
	public String unixTimestamp;
	/**
	 * Numeric error code, kept apart from the text in errorMsg.
	 */
	public int errcode;
}
