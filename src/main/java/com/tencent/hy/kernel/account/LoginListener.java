/*
 * Callback for a login outcome carrying a code, sub-code and message.
 */
package com.tencent.hy.kernel.account;

public abstract interface LoginListener
{
  public abstract void onLoginResult(int code, int subCode, String message);
}
