/*
 * Callback that hands a single result value back to the caller through backValue.
 */
package com.mellania.ejianli.base.callback;

/**
 * 带一个值得回调
 *
 */
public interface CallBackOneValue<T> {
	void backValue(T value);
}
