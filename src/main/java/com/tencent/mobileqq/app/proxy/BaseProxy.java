package com.tencent.mobileqq.app.proxy;

/**
 * A module's part of the database write thread, initialised by ProxyManager before the thread
 * starts.
 */
public abstract class BaseProxy {
    public abstract void init();
}
