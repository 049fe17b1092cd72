/*
 * Contract for page content backed by a Fragment, letting a host show, refresh and query load
 * state, with progress reported through IPageContentProxyListener.
 */
package com.tencent.now.framework.page;

import android.support.v4.app.Fragment;

public interface IPageContentProxy {
  public void onCreate2();
  public void setVisible(boolean visible);
  public boolean isLoaded();
  public boolean isEmpty();
  public void refresh();
  public Fragment getFragment();
  public int getPageType();
  public void setListener(IPageContentProxyListener listener);
}
