package com.mellania.ejianli.ui.jlhl.aqgl.entity;

/**
 * Plain holder for a node outside the main checklist; its toString output is embedded in the
 * otherItemLists text of AddSccQuestionBean.
 */
public class ACCOtherNodeBean {

	private int status;
	/**
	 * node_id : 1
	 * node_name : xxxxx
	 * question_item_id : 1
	 */

	public int node_id;
	private String node_name;
	private int question_item_id;

	/**
	 * node_id is not set here, so it stays 0 unless assigned directly, and toString leaves it out.
	 */
	public ACCOtherNodeBean(int status, String node_name, int question_item_id) {
		this.status = status;
		this.node_name = node_name;
		this.question_item_id = question_item_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNode_name() {
		return node_name;
	}

	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}

	@Override
	public String toString() {
		return "{" +
				"status:" + status +
				", node_name:'" + node_name + '\'' +
				", question_item_id:" + question_item_id +
				'}';
	}
}
