/*
 * Generic single-method callback that hands one value of type T back to its caller.
 */
package com.mellania.ejianli.utils;

public interface CallBackSignValue<T> {
  void SendMessageValue(T strValue);


}
