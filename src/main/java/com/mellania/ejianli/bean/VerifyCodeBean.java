package com.mellania.ejianli.bean;

/**
 * This bean, unlike the others here, is not Serializable, so it cannot be put where a Serializable
 * is required. Its field names match the keys in the sample.
 */
public class VerifyCodeBean {


	/**
	 * msg : {"codeId":"6941f158fede4da99ebeb81ba2ac7ec0","needVerify":"true","cutImg":"data:image/jpeg;base64,iVB1","srcImg":"data:image/jpeg;base64,iVBORw0","type":"picturewide","yPencent":"30.9","verifycodeImage":"data:image/jpeg;base64,iVBO","checkcode":"0.8928240578416735"}
	 * errcode : 1
	 */

	public MsgBean msg;
	public int errcode;

	public static class MsgBean {
		/**
		 * codeId : 6941f158fede4da99ebeb81ba2ac7ec0
		 * needVerify : true
		 * cutImg : data:image/jpeg;base64,iVB1
		 * srcImg : data:image/jpeg;base64,iVBORw0
		 * type : picturewide
		 * yPencent : 30.9
		 * verifycodeImage : data:image/jpeg;base64,iVBO
		 * checkcode : 0.8928240578416735
		 */

		public String codeId;
		/**
		 * needVerify holds the text "true", not a boolean; compare it as a string.
		 */
		public String needVerify;
		public String cutImg;
		public String srcImg;
		public String type;
		/**
		 * yPencent is decimal text such as "30.9"; parse it before any arithmetic.
		 */
		public String yPencent;
		public String verifycodeImage;
		public String checkcode;
	}
}
