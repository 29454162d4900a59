package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class FileAboutFileBean implements Serializable {

	/**
	 * Paging values arrive as strings; parse them before doing page arithmetic.
	 */
	public String curPage;
	public String project_task_id;
	public String totalPage;
	public String totalRecorder;
	public File file;
	public List<File> mimes;
	public List<MapFile> maps;


	public static class File implements Serializable {

		public String mime;
		public String task_mime_id;
		public String file_type;
		public String code_name;
		public String type;
		public String name;
		public String insert_time;
		public String thumbnail;
		public String user_name;
		public String num;
		public String mime_type;// 图片格式
	}

	/**
	 * Non-static, so a serialized MapFile carries its enclosing FileAboutFileBean with it.
	 */
	public class MapFile implements Serializable {

		public String mime;
		public String is_with;
		public String mime_type;
		public String mime_name;
		public String file_id;
		public String page1_img;
		public String file_type;
		public String page1_width;
		public String page1_height;
	}

}
