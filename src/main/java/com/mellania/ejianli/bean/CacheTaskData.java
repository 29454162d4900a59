package com.mellania.ejianli.bean;

import com.mellania.ejianli.utils.DataBaseFindKey;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the derived one.
 */
public class CacheTaskData implements Serializable{
	@DataBaseFindKey()
	public String findKey;
	/**
	 * Every path and text field starts as "" rather than null; only picturePath has accessors, and
	 * the rest are read directly.
	 */
	public String picturePath="";
	public String yinpinPath="";
	public String shipinPath="";
	public String fujianPath="";
	public String guidangFilePath="";
	public String taskDes="";
	public String templatePath="";
	public String taskNote="";
	public String copyPicturePath="";
	public String copyYinpinPath="";
	public String copyShipinPath="";
	public String copyTemplatePath="";
	public String selectLinkList="";

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}
	
	
}
