/*
 * Callback that receives whether a feed load succeeded.
 */
package com.tencent.now.app.mainpage.logic;

public abstract interface IFeedResultListener
{
  public abstract void onFeedResult(boolean success);
}
