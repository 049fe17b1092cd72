/*
 * Event type with no fields that exposes only its simple class name.
 */
package com.tencent.now.od.logic.app.event;

public class ODGameSelectStageAnimFinishEvent
{
  public static final String SIMPLE_NAME = ODGameSelectStageAnimFinishEvent.class.getSimpleName();
}
