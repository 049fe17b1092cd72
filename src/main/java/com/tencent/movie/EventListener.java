/*
 * Event callback contract: a numeric event with parameters, or a named data event.
 */
package com.tencent.movie;

public abstract interface EventListener {
  public abstract boolean onEvent(int type, int param, int arg, String msg);

  public abstract boolean onEventData(int type, String name, String msg);
}
