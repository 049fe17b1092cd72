package com.tencent.now.framework.taskdispatch;

import com.tencent.component.core.thread.ThreadCenter;

/**
 * Abstract task that describes its priority and two override flags, all of which toString prints,
 * for example priority=3, isOverRideForSelf=true, isOverRideForOther=false. Subclasses must
 * implement all three.
 */
public abstract class BaseTask implements ThreadCenter.HandlerKeyable
{
    /**
     * 任务是否初始化
     */
    private boolean initialized = false;

    public abstract int getPriority();

    public abstract boolean isOverRideForSelf();

    public abstract boolean isOverRideForOther();

    public interface Listener
    {

    }

    @Override
    public String toString() {
        return "priority=" + getPriority()
                + ", isOverRideForSelf=" + isOverRideForSelf()
                + ", isOverRideForOther=" + isOverRideForOther();
    }
}
