package com.mellania.ejianli.ui.ebim.bean;

public class Node {
	public String task_name;
	public String bim_component_ids;

	@Override
	public String toString() {
		// Renders both fields single-quoted in a JSON-like form; a null field prints as null.
		return "{" + "task_name:'" + task_name + '\'' + ", bim_component_ids:'" + bim_component_ids + '\'' + '}';
	}
}
