package com.tencent.avflow.core.handler;

/**
 * The parameters a handler is initialised with (IHandler.init); each element declares its own.
 */
public interface IParams {
}
