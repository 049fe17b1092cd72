/*
 * Event object carrying one int type, given at construction; it defaults to 0.
 */
package com.tencent.now.app.mainpage.logic;

public class OnRefreshEvent
{
  public int type = 0;

  public OnRefreshEvent(int type)
  {
    this.type = type;
  }
}
