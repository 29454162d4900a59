package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed one.
 */
public class BaseMimeBean implements Serializable {
	public String type;
	public String name;
	public String mime;
	public String mimeId;
	public String oaApproveMsgId;
	public String thumbnail;

}
