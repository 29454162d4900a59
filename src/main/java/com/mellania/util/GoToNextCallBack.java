/*
 * Callback with a single no-argument next method.
 */
package com.mellania.util;

public interface GoToNextCallBack {
    void next();
}
