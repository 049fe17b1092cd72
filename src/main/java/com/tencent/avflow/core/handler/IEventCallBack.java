/*
 * Callback for an event raised by a handler, carrying its type, code and message.
 */
package com.tencent.avflow.core.handler;

public interface IEventCallBack {
     int onEvent(IHandler mHandler, int nType, int nCode, String msg);
}
