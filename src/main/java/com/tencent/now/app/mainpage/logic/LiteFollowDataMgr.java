/*
 * Deprecated ThreadCenter key holding paging state: a page size of 12, error and load counters, a
 * loading flag and an offset, with no methods.
 */
package com.tencent.now.app.mainpage.logic;

import com.tencent.component.core.thread.ThreadCenter;

@Deprecated
public class LiteFollowDataMgr
  implements ThreadCenter.HandlerKeyable
{
  public static final String TAG = LiteFollowDataMgr.class.getSimpleName();
  private final int PAGE_SIZE = 12;
  private int errorCount = 0;
  private boolean isLoading = false;
  private int loadCount = 0;
  private int offset = 0;
}
