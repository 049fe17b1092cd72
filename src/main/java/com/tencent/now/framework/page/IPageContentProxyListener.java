/*
 * Callbacks around a page load: start, result with error code and emptiness, end.
 */
package com.tencent.now.framework.page;

public interface IPageContentProxyListener {
  public void onPageStart();
  public void onPageResult(int errCode, boolean isEmpty);
  public void onPageEnd();
}
