package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddSccQuestionBeanV2 {

	public String location;
	public String project_id;
	public String customName;

	public List<AddSccQuestionBean> questionList = new ArrayList<>();

	public List<String> fileValueList = new ArrayList<>();

	/**
	 * The outer list starts empty and holds one file list per entry.
	 */
	public List<List<File>> files = new ArrayList<List<File>>();


}
