/*
 * Routes UI command objects to the executors registered for their class. dispatch looks executors
 * up by the message's exact runtime class, so an executor registered for a superclass or interface
 * is not called. It runs the matching executors in registration order over a copy of the list.
 */
package com.tencent.now.app.room.framework;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Function: Room UI命令管理类
 */
public class UICommandCenter
{
    /**
     * An executor added twice for the same class is called twice per dispatch, and a class's list
     * stays in the map after its last executor is removed.
     */
    HashMap<Class, ArrayList<UICmdExecutor>> executorsByType = new HashMap<Class, ArrayList<UICmdExecutor>>();
    
    public void init()
    {
        
    }
    
    /**
     * 注册监听器
     *
     * @param clazz 感兴趣的消息的类
     * @param obj   监听器
     */
    public void register(Class clazz, UICmdExecutor obj)
    {
        ArrayList<UICmdExecutor> list = executorsByType.get(clazz);
        if (list == null)
        {
            list = new ArrayList<UICmdExecutor>();
            executorsByType.put(clazz, list);
        }
        list.add(obj);
    }
    
    /**
     * 去除监听器
     *
     * @param clazz 消息的类
     * @param obj   监听器
     */
    public void unregister(Class clazz, UICmdExecutor obj)
    {
        ArrayList<UICmdExecutor> list = executorsByType.get(clazz);
        if (list != null)
        {
            list.remove(obj);
        }
    }
    
    /**
     * 分发消息
     *
     * @param msg 消息
     */
    public void dispatch(final Object msg)
    {
        if (executorsByType == null)
        {
            return;
        }
        // A null msg throws NullPointerException here.
        ArrayList<UICmdExecutor> executors = executorsByType.get(msg.getClass());
        if (executors == null)
        { // 没有人关注此消息
            return;
        }
        
        if (executors == null)
        {
            return;
        }
        
        // 如果在分发消息过程中, 有人反注册了此消息, 此为有可能是意外行为
        // 因此, 为了消息接收的一致性, clone了一份当前的监听器列表进行发送
        final ArrayList<UICmdExecutor> clone = (ArrayList<UICmdExecutor>) executors.clone();
        if (clone == null)
        {
            return;
        }
        
        // Executors registered or unregistered by an executor during this loop take effect only
        // from the next dispatch.
        for (UICmdExecutor exec : clone)
        {
            exec.execute(msg);
        }
    }
    
    /**
     * 清除全部监听器
     */
    public void clear()
    {
        executorsByType.clear();
    }
    
    
}
