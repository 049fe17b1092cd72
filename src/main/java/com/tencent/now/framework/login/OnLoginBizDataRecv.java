/*
 * Callback receiving the raw business data bytes delivered during login.
 */
package com.tencent.now.framework.login;

public interface OnLoginBizDataRecv {
  void onBizDataReceived(byte[] bizData);
}
