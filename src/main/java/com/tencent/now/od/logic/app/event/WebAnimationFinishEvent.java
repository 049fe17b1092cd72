/*
 * Event that wraps the WebAnimationEvent it refers to, named by its fully qualified class name.
 */
package com.tencent.now.od.logic.app.event;

public class WebAnimationFinishEvent
{
  public static final String EVENT_NAME = WebAnimationFinishEvent.class.getName();
  public final WebAnimationEvent event;
  
  public WebAnimationFinishEvent(WebAnimationEvent event)
  {
    this.event = event;
  }
}
