/*
 * Observable contract with a reusable ObManager that keeps observers in a CopyOnWriteArrayList, so
 * iterating getObservers while observers are added or removed does not throw.
 */
package com.tencent.now.od.logic.common.eventcenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可被观察的对象，观察者由 ObManager 管理
 */
public interface IODObservable<T extends IODObservable.Observer> {

  ObManager<T> getObManager();

  interface Observer {
  }

  class ObManager<T> {

    private final List<T> observers = new CopyOnWriteArrayList<>();

    public void addObserver(T observer) {
      // Null observers and ones already present are ignored, so each observer is held at most
      // once.
      if (observer != null && !observers.contains(observer)) {
        observers.add(observer);
      }
    }

    public void removeObserver(T observer) {
      observers.remove(observer);
    }

    public List<T> getObservers() {
      return observers;
    }

    public void clear() {
      observers.clear();
    }

    /** 取出属于 clazz 类型的观察者 */
    public <C> List<C> getObservers(Class<C> clazz) {
      // Builds a new list filtered by runtime type, so changing the result does not affect the
      // manager.
      List<C> ret = new ArrayList<>();
      for (T observer : observers) {
        if (clazz.isInstance(observer)) {
          ret.add(clazz.cast(observer));
        }
      }
      return ret;
    }
  }
}
