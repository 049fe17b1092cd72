package com.tencent.now.mainpage.bizplugin.framework;

/**
 * Register an executor under the command's class. With plain send the return value is ignored and
 * every executor runs.
 */
public interface IUICmdExecutor<T> {

    /**
     * @return true if the cmd was handled; when sending until handled, later executors will not get it
     */
    boolean execute(T cmd);
}
