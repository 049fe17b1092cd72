package com.tencent.now.app.common_gift.effect;

import com.tencent.now.app.common_gift.queue.ITask;

/**
 * A gift effect the scheduler plays one at a time: it tells the listener when it is done
 * (onConfirm) or could not play (onCancel). A high-priority effect goes before every other kind.
 */
public interface IEffect extends ITask {

    boolean isHighPriority();

    void execute(ITask.IListener listener);
}
