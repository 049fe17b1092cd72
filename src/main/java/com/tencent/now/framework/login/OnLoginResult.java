/*
 * Login attempt callback; LoginObservable turns it into stream events.
 */
package com.tencent.now.framework.login;

public interface OnLoginResult {
  void onSucceed();

  void onFail(int code, String msg);
}
