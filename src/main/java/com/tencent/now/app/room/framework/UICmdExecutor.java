package com.tencent.now.app.room.framework;

/**
 * Function: A executor when a command is dispatched
 */
public interface UICmdExecutor<T>
{
    /**
     * Runs synchronously on the thread that calls UICommandCenter.dispatch.
     */
    public void execute(T cmd);
}
