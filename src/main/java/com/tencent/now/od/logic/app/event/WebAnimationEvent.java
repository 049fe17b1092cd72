/*
 * Immutable event describing a web animation by URL, animation name, an opaque tag and a
 * needFinishEvent flag, named by its fully qualified class name.
 */
package com.tencent.now.od.logic.app.event;

public class WebAnimationEvent
{
  public static final String EVENT_NAME = WebAnimationEvent.class.getName();
  public final String animName;
  public final boolean needFinishEvent;
  public final Object tag;
  public final String url;
  
  public WebAnimationEvent(String url, boolean needFinishEvent, String animName, Object tag)
  {
    this.url = url;
    this.needFinishEvent = needFinishEvent;
    this.animName = animName;
    this.tag = tag;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    // StringBuilder.append accepts null, so unset fields print as "null" rather than throwing.
    builder.append("[WebAnimationEvent : ").append("url = ").append(this.url).append(", needFinishEvent = " + this.needFinishEvent).append(", animName = ").append(this.animName).append(", tag = ").append(this.tag).append("]");
    return builder.toString();
  }
}
