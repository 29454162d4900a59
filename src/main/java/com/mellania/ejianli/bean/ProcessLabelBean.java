package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 流程中标签的Bean
 */

public class ProcessLabelBean implements Serializable {
	/**
	 * item_comment = "11",
	 * theme_name = "自主验收a",
	 * item_name = "是是士大夫似的.嘎嘎嘎",
	 * is_custom = '0', 是不是 自定义标签
	 */
	public String is_custom;
	public String item_name;
	public String theme_name;
	public String item_comment;
	public String id;
	/**
	 * photoPaths and moviePaths start as empty lists, so paths can be added without a null check.
	 */
	public List<String> photoPaths = new ArrayList<>();
	public List<String> moviePaths = new ArrayList<>();

	public LabelItemListBean.LabelItemBean labelItemBean;
	public String label_type_name;
	public String content;
}
