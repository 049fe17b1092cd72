/*
 * Event object carrying one id string, given at construction.
 */
package com.tencent.now.app.mainpage.logic;

public class OnDeleteEvent
{
  public String id;

  public OnDeleteEvent(String id)
  {
    this.id = id;
  }
}
