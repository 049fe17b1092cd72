// Stand-in for the maker's outsource library: keeps the implementation registered for each
// outsource interface, and falls back to the registry for the ones not registered directly.
package com.torbenex;

import com.registry.BaseOutsourceRegistry;

import java.util.HashMap;
import java.util.Map;

public class OutsourceMgr {
  public interface LogListener {
    void log(String msg, String tag);
  }

  public interface ThreadCheckerListener {
    boolean isMainThread();
  }

  private static final Map<Class<?>, Object> impls = new HashMap<>();
  private static BaseOutsourceRegistry registry;
  private static boolean debug;
  private static LogListener logListener;
  private static ThreadCheckerListener threadChecker;

  public static synchronized <T> void register(Class<T> def, T impl) {
    impls.put(def, impl);
    log("register " + def.getName());
  }

  public static synchronized <T> void unregister(Class<T> def, T impl) {
    if (impls.get(def) == impl) {
      impls.remove(def);
      log("unregister " + def.getName());
    }
  }

  @SuppressWarnings("unchecked")
  public static <T> T get(Class<T> def) {
    Object impl;
    BaseOutsourceRegistry reg;
    synchronized (OutsourceMgr.class) {
      impl = impls.get(def);
      reg = registry;
    }
    if (impl == null && reg != null && Outsourceable.class.isAssignableFrom(def)) {
      impl = reg.getOutsourceableInstance((Class<? extends Outsourceable>) def);
    }
    if (impl == null) {
      log("no implementation of " + def.getName());
    }
    return (T) impl;
  }

  public static synchronized void setRegistry(BaseOutsourceRegistry r) {
    registry = r;
  }

  public static void setDebug(boolean d) {
    debug = d;
  }

  public static void setLogListener(LogListener l) {
    logListener = l;
  }

  public static void setThreadChecker(ThreadCheckerListener c) {
    threadChecker = c;
  }

  private static void log(String msg) {
    LogListener l = logListener;
    if (debug && l != null) {
      l.log("OutsourceMgr", msg);
    }
  }
}
