package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import android.content.Context;

import com.mellania.ejianli.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddAlterRecordBean {

	private String safety_common_check_question_id;
	private String rectification_result ;
	private List<AlterChoseBean> itemLists;
	private List<File> files;
	private List<Integer> del_files;


	/**
	 * Check before a request. A null question id shows a toast and returns false. After a true
	 * result del_files is never null, so it can be sent as an empty list.
	 */
	public boolean canNet(Context mContext) {
		if (safety_common_check_question_id == null){
			ToastUtils.shortgmsg(mContext, "记录id不能为空");
			return false;
		}

		if (del_files == null){
			del_files = new ArrayList<>();
		}
		return true;
	}

	public String getSafety_common_check_question_id() {
		return safety_common_check_question_id;
	}

	public void setSafety_common_check_question_id(String safety_common_check_question_id) {
		this.safety_common_check_question_id = safety_common_check_question_id;
	}

	public String getRectification_result() {
		return rectification_result;
	}

	public void setRectification_result(String rectification_result) {
		this.rectification_result = rectification_result;
	}

	public List<AlterChoseBean> getItemLists() {
		return itemLists;
	}

	public void setItemLists(List<AlterChoseBean> itemLists) {
		this.itemLists = itemLists;
	}

	public List<File> getFiles() {
		return files;
	}

	public void setFiles(List<File> files) {
		this.files = files;
	}

	public List<Integer> getDel_files() {
		return del_files;
	}

	public void setDel_files(List<Integer> del_files) {
		this.del_files = del_files;
	}

}
