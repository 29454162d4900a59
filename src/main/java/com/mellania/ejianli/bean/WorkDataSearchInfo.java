package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:搜索编码
 */

public class WorkDataSearchInfo implements Serializable {


	/*
	总页数:
	"totalPage": "1",
	 "curPage": "1",
	总记录数:
	 "totalRecorder": "1",
	*/
	public String totalPage;
	/**
	 * Paging values are Strings here, while WorkLoadListBean uses ints, so parse them before
	 * computing the next page.
	 */
	public String curPage;
	public String totalRecorder;
	/**
	 * files stays null until assigned.
	 */
	public List<File> files;


	/**
	 * File is an inner, non-static class. Each instance holds a reference to its enclosing
	 * WorkDataSearchInfo, can only be created through one, and serializes that object along with
	 * itself. The sample shows mime as null and custom_id as 0.
	 */
	public class File implements Serializable{
		/*
		  "type": "质量类",   大分类
           "name": "措施材料类",
           "num": "H",
           "prefix_format": "S5 ",
           "code_name": "桥梁工程 #4500",
           "user_name": "",
           "insert_time": "2019-08-29 14:12:17",
           "template_type_id": "1",
           "mime": null,
           "custom_id": 0,
           "user_id": 260,
           "custom_name":"自编码前缀",
           "task_mime_id":"七牛的mime"
		* */

		/*
		任务码创建人名字:
		* */
		public String user_name;

		/*
		 任务码类型：
		 * */
		public String type;

		/*
		分类名：
		* */
		public String name;

		/*
		编码：
		* */
		public String num;

		/*
		前缀：
		* */
		public String prefix_format;

		/*
		模板名：
		* */
		public String code_name;

		/*
		创建员工id:
		* */
		public int user_id;

		/*
		 创建时间:
		 * */
		public String insert_time;

		/*
		模板id:
		* */
		public String template_type_id;

		/*
		 七牛的mime:
		* */
		public String mime;

		/*
		自编码id:
		* */
		public int custom_id;

		/*
		自编码前缀:
		* */
		public String custom_name;

		/**
		 * 项目编码id
		 */
		public String module_foreign_id;

		/**
		 * 项目编码模块id
		 */
		public String module_id;

		/**
		 * document_mime_id//资料操作关系表id
		 */
		public String document_mime_id;

		/**
		 * project_task_id//绑定任务id
		 */
		public String project_task_id;

		/**
		 * 视频记录对应模板中的任务
		 */
		public String task_mime_id;

		/**
		 * 关联项目记录绑定的任务，也就是从视频记录哪里跳过来的任务标记
		 */
		public String link_task_id;


		/**
		 * 判断:是否选中
		 */
		public boolean checked = false;


	}
}
