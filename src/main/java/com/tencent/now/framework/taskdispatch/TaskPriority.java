package com.tencent.now.framework.taskdispatch;

/**
 * 任务优先级
 */
public final class TaskPriority
{

}
