package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddSccQuestionBean {

	private String project_group_id;

	private String project_ids;

	private String location;

	private String node_id;

	private String question_desc;

	private String safety_common_check_id; //问题对应的safety_common_check的id

	private List<File> files;

	private List<NodeChoseEntity> itemLists;

	/**
	 * Starts as an empty list, so toString prints [] rather than null for it.
	 */
	public List<ACCOtherNodeBean> otherItemLists = new ArrayList<>();

	public String node_name;

	public String safety_common_check_question_id;


	private List<Integer> delete_file_ids;

	public String fileParamName;//文件列表对应key的名字

	/**
	 * Checks run in order and stop at the first failure, which shows a toast and returns false.
	 * The project group, node_id and a non-empty itemLists are required. A null or empty location
	 * or question_desc becomes "", so neither is null after a true result.
	 */
	public boolean canNet(Context mContext) {
		if(project_group_id ==null){
			ToastUtils.shortgmsg(mContext, "请选择具体的工程");
			return false;
		}
		if (project_ids == null) {
			project_ids = "";
		}
		if (location == null || location.isEmpty()) {
			location = "";
		}
		if (node_id == null) {
			ToastUtils.shortgmsg(mContext, "请选择检查内容");
			return false;
		}
		if (question_desc == null || question_desc.isEmpty()) {
			question_desc = "";
		}
		if (itemLists == null || itemLists.size() == 0) {
			ToastUtils.shortgmsg(mContext, "检查内容不能为空");
			return false;
		}
		return true;
	}

	/**
	 * Lighter per-node check: project_group_id and node_id are not tested. node_name goes into the
	 * toast so the user sees which node has no content.
	 */
	public boolean canNetV2(Context mContext) {
		if (question_desc == null || question_desc.isEmpty()) {
			question_desc = "";
		}
		if (itemLists == null || itemLists.size() == 0) {
			ToastUtils.shortgmsg(mContext, node_name + "下：检查内容不能为空");
			return false;
		}
		return true;
	}

	public String getProject_group_id() {
		return project_group_id;
	}

	public void setProject_group_id(String project_group_id) {
		this.project_group_id = project_group_id;
	}

	public String getProject_ids() {
		return project_ids;
	}

	public void setProject_ids(String project_ids) {
		this.project_ids = project_ids;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNode_id() {
		return node_id;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public String getQuestion_desc() {
		return question_desc;
	}

	public void setQuestion_desc(String question_desc) {
		this.question_desc = question_desc;
	}

	public String getSafety_common_check_id() {
		return safety_common_check_id;
	}

	public void setSafety_common_check_id(String safety_common_check_id) {
		this.safety_common_check_id = safety_common_check_id;
	}

	public List<File> getFiles() {
		return files;
	}

	public void setFiles(List<File> files) {
		this.files = files;
	}

	public List<NodeChoseEntity> getItemLists() {
		return itemLists;
	}

	public void setItemLists(List<NodeChoseEntity> itemLists) {
		this.itemLists = itemLists;
	}

	public List<Integer> getDelete_file_ids() {
		return delete_file_ids;
	}

	public void setDelete_file_ids(List<Integer> delete_file_ids) {
		this.delete_file_ids = delete_file_ids;
	}

	/**
	 * Builds JSON-like text. safety_common_check_question_id is added only when it is non-empty,
	 * so new and existing questions give different key sets. The lists render through their
	 * elements' toString.
	 */
	@Override
	public String toString() {
		if (TextUtils.isEmpty(safety_common_check_question_id)) {
			return "{" +
					"'node_id':'" + node_id + '\'' +
					", 'question_desc':'" + question_desc + '\'' +
					", safety_common_check_id:'" + safety_common_check_id + '\'' +
					", 'itemLists':" + itemLists +
					", 'otherItemLists':" + otherItemLists +
					", 'fileParamName':'" + fileParamName + '\'' +
					'}';
		} else {
			return "{" +
					"'node_id':'" + node_id + '\'' +
					", 'safety_common_check_question_id':'" + safety_common_check_question_id + '\'' +
					", 'question_desc':'" + question_desc + '\'' +
					", safety_common_check_id:'" + safety_common_check_id + '\'' +
					", 'itemLists':" + itemLists +
					", 'otherItemLists':" + otherItemLists +
					", 'fileParamName':'" + fileParamName + '\'' +
					'}';
		}
	}
}
