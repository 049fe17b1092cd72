/*
 * Base for named units of room start-up work: subclasses put the work in execute(), and run()
 * wraps it to log its duration in milliseconds.
 */
package com.tencent.roomframework;

import android.os.Handler;

import com.tencent.component.core.log.LogUtil;

public abstract class BaseRoomTask implements Runnable {

    public static final String TAG = BaseRoomTask.class.getName();

    private String name = "";

    private Handler handler;

    public BaseRoomTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * If execute() throws, the timing line is never logged.
     */
    @Override
    public void run() {
        long time = System.currentTimeMillis();

        execute();

        LogUtil.e(TAG, "task: " + name + " cost " + (System.currentTimeMillis() - time));
    }

    public abstract void execute();
}
