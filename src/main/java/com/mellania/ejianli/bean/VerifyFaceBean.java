package com.mellania.ejianli.bean;

import java.io.Serializable;

public class VerifyFaceBean implements Serializable {
	/*
		   "user_img": "35dc5a75ee2e439ca308ea3f0f45de1b",
			 "result": "true",
			 "score": "76.429855"
	  */
	public boolean result;
	/**
	 * score is text such as "76.429855" and must be parsed before a numeric comparison.
	 */
	public String score;
	public String user_img;
}
