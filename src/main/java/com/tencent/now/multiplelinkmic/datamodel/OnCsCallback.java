/*
 * Delivers a parsed response of type T, or an error code and message.
 */
package com.tencent.now.multiplelinkmic.datamodel;

public interface OnCsCallback<T> {

  void onSuccess(T rsp);
  void onError(int errorCode, String errorMsg);

}
