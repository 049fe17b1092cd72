/*
 * Callbacks a data manager calls to drive a list: start or stop the loading state, set the no-more
 * flag, and redraw.
 */
package com.tencent.now.app.mainpage.logic;

public abstract interface RefreshListener
{
  public abstract void notifyDataChanged();

  public abstract void stopLoading();

  public abstract void startLoading();

  public abstract void setNoMore(boolean noMore);
}
