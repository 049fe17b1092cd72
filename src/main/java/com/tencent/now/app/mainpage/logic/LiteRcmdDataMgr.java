/*
 * ThreadCenter key holding an end flag, a loading flag and an offset, all starting at false or
 * zero.
 */
package com.tencent.now.app.mainpage.logic;

import com.tencent.component.core.thread.ThreadCenter;

public class LiteRcmdDataMgr
  implements ThreadCenter.HandlerKeyable
{
  private boolean isEnd = false;
  private boolean isLoading = false;
  private int offset = 0;
}
