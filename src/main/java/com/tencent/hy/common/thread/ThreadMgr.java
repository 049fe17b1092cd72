/*
 * Lazy singleton that forwards runnables to ThreadCenter, either onto the UI thread or onto the
 * task queue named by the file-logic id.
 */
package com.tencent.hy.common.thread;

import com.tencent.component.core.thread.ThreadCenter;

@Deprecated
public class ThreadMgr {

    private static ThreadMgr instance = null;

    private ThreadMgr() {

    }

    public void post(Runnable runnable) {
        ThreadCenter.postUITask(runnable);
    }

    public void postFileLogic(Runnable runnable) {
        ThreadCenter.postTask(runnable, "FILE_LOGIC_ID");
    }

    public static ThreadMgr getInstance() {

        if (instance == null) {
            instance = new ThreadMgr();
        }

        return instance;
    }
}
