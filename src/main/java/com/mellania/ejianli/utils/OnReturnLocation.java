package com.mellania.ejianli.utils;

/**
 * Callback that hands back a location as two double values.
 */
public interface OnReturnLocation {
	void  returnLocation(double doubleExtra2, double doubleExtra3);
}
