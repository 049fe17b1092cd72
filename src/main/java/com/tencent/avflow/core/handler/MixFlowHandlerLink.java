/*
 * Abstract interceptor base that only creates a concurrent map from integer keys to handlers for
 * subclasses.
 */
package com.tencent.avflow.core.handler;

import java.util.concurrent.ConcurrentHashMap;

public abstract class MixFlowHandlerLink implements Interceptor {

    protected ConcurrentHashMap<Integer, IHandler> handlerMap;

    public MixFlowHandlerLink() {
        this.handlerMap = new ConcurrentHashMap<>();
    }
}
