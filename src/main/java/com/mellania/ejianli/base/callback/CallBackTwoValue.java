/*
 * Callback that returns a value together with a boolean state flag in one call.
 */
package com.mellania.ejianli.base.callback;

/**
 * 带两个值得回调
 * 
 *
 */
public interface CallBackTwoValue<T> {
	void backValue(T value, boolean state);
}
