/*
 * Hands out one started HandlerThread per name and replaces one whose thread has ended; the method
 * is synchronized, so concurrent callers asking for the same name share one thread.
 */
package com.tencent.now.od.logic.common.handler;

import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字共享的 HandlerThread
 */
public class HandlerThreadFactory {

  private static final Map<String, HandlerThread> threads = new HashMap<>();

  public static synchronized HandlerThread getHandlerThread(String name) {
    HandlerThread thread = threads.get(name);
    if (thread == null || !thread.isAlive()) {
      thread = new HandlerThread(name);
      thread.start();
      threads.put(name, thread);
    }
    return thread;
  }
}
