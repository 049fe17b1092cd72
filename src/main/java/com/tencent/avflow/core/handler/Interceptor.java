/*
 * Hooks that handlers call with a buffer; the returned RET_ code decides whether it moves on or is
 * recycled.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.core.dataitem.AVBuffer;

/**
 * 拦截器
 */
public interface Interceptor {
    public abstract int onStart(IHandler mgr);
    public abstract int onFeed(IHandler mgr, AVBuffer aAVBuffer);
    public abstract int onProduct(IHandler mgr, AVBuffer aAVBuffer);
    public abstract int onOut(IHandler mgr, AVBuffer aAVBuffer);
}
