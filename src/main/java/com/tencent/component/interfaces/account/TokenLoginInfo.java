/*
 * Plain holder for token-login data: a token, an account and an int type.
 */
package com.tencent.component.interfaces.account;

public class TokenLoginInfo
{
  public String token;
  public String account;
  public int type;
}
