package com.mellania.ejianli.ui.bim;

import com.mellania.ejianli.bean.GetMarks;

import java.io.Serializable;
import java.util.List;

public class BimAboutBean implements Serializable {

	public String bim_component_names;
	public String bim_component_ids;
	public String pdf_name;
	public String type;
	/**
	 * Serializing this bean also serializes marks, so GetMarks.Mark must stay serializable for
	 * that to succeed.
	 */
	public String url_path;
	public String file_id;
	public String bim_model_id;
	public String bim_model_name;
	public String bim_type;
	public String version;
	public String file_type;
	public String bimMimeId;
	public List<GetMarks.Mark> marks;

}
