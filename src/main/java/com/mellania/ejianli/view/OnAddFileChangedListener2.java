package com.mellania.ejianli.view;

public interface OnAddFileChangedListener2 {
	/**
	 * Receives only an int count. No reference to the source is passed.
	 */
	void onChange(int addCount);
}
