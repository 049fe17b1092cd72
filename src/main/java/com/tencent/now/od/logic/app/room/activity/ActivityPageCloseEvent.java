/*
 * Mutable event holding a page id and a close reason that defaults to -1.
 */
package com.tencent.now.od.logic.app.room.activity;

public class ActivityPageCloseEvent
{
  public int closeReason = -1;
  public int pageId;
}
