/*
 * Declares a single query that reports whether a page is currently visible.
 */
package com.tencent.now.noble.noblecenter.widget;

public interface IPageVisibility {

  /**
   * page是否可见
   */
  boolean isPageVisible();
}
