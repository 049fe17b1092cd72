/*
 * Declares an empty interface with no methods for pull-refresh headers.
 */
package com.tencent.biz.ui;

public interface IPullRefreshHeader {
}
