/*
 * Keeps the application context derived from what init receives, or null, and posts events to
 * EventCenter; postEvent passes on only the event object and does not use eventName.
 */
package com.tencent.now.od.logic.common;

import android.content.Context;

import com.tencent.component.core.event.EventCenter;

/**
 * 交友逻辑的公共入口：保存应用上下文，事件经 EventCenter 发出
 */
public class ODCommon {

  private static Context context;

  public static void init(Context ctx) {
    context = ctx == null ? null : ctx.getApplicationContext();
  }

  /** eventName 只用于区分日志，订阅者按事件对象的类型接收 */
  public static void postEvent(String eventName, Object event) {
    EventCenter.post(event);
  }
}
