package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;

public class NodeChoseEntity implements Serializable {
	public int node_id;

	public int status;
	public String node_name;
	
	/**
	 * item_id is stored as node_id.
	 */
	public NodeChoseEntity(int item_id, int status,
			String node_name) {
		super();
		this.node_id = item_id;
		this.status = status;
		this.node_name = node_name;
	}

	/**
	 * Returns node_id despite the name.
	 */
	public int getCode_id() {
		return node_id;
	}

	public int getStatus() {
		return status;
	}

	public String getNode_name() {
		return node_name;
	}

	@Override
	public String toString() {
		return "{" +
				"node_id:" + node_id +
				", status:" + status +
				", node_name:'" + node_name + '\'' +
				'}';
	}

	/**
	 * With node_id 0, entries match by node_name, and two null names count as equal. Otherwise
	 * only node_id is compared; name and status are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		NodeChoseEntity anotherEntity = (NodeChoseEntity)obj;
		if (node_id == 0){
			return node_name == null ? anotherEntity.node_name == null : node_name.equals(anotherEntity.node_name);
		}
		return node_id == anotherEntity.node_id;
	}
}
