/*
 * Observer that receives each event with its name and a payload of type T.
 */
package com.tencent.now.od.logic.common.eventcenter;

/**
 * 按事件名接收事件
 */
public interface ODEventObserver<T> extends IODObservable.Observer {

  void onEvent(String eventName, T event);
}
