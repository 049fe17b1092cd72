/*
 * Holds dispatcher state: the running task, queued tasks grouped into lists keyed by integer
 * priority, and the registered state listeners.
 */
package com.tencent.now.framework.taskdispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 任务调度器
 */
public class TaskDispatcher
{

    protected BaseTask currentTask = null;
    protected Map<Integer, LinkedList<BaseTask>> tasksByPriority = new HashMap<>();
    protected List<StateListener> stateListeners = new ArrayList<>();

    public interface StateListener
    {

    }
}
