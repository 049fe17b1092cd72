/*
 * Signals that a logout has completed; LoginObservable opens its error page here.
 */
package com.tencent.now.framework.login;

public interface OnLogoutResult {
  void onLogout();
}
