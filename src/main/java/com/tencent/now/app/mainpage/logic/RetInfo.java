/*
 * Outcome of one list request. In the discovery manager, code 0 means success, -1 a timeout and -2
 * a channel error.
 */
package com.tencent.now.app.mainpage.logic;

public class RetInfo
{
  public int code;
  public int flag;
  public boolean isEnd = false;
  public String message;
  public int pageIndex = 0;
  public int totalCount = 0;
}
