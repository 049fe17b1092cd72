package com.tencent.now.app.common_gift.queue;

/**
 * 重新定义比较大小的规则
 */
public interface IPriorityStrategy {
    /**
     * 获取任务的优先级
     */
    int getPriority(ITask t);
}
