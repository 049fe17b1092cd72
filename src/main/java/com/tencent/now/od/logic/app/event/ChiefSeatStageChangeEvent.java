/*
 * Immutable event carrying a uid and whether it is on stage, named by its fully qualified class
 * name.
 */
package com.tencent.now.od.logic.app.event;

public class ChiefSeatStageChangeEvent
{
  public static final String EVENT_NAME = ChiefSeatStageChangeEvent.class.getName();
  public final boolean onStage;
  public final long uid;
  
  public ChiefSeatStageChangeEvent(boolean onStage, long uid)
  {
    this.onStage = onStage;
    this.uid = uid;
  }
  
  @Override
  public String toString()
  {
    return "ChiefSeatStageChangeEvent{isOnStage=" + this.onStage + ", uid=" + this.uid + '}';
  }
}
