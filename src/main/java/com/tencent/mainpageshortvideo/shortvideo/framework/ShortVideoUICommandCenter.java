/*
 * Routes command objects to the executors registered under the command's exact runtime class.
 * Plugins register executors by class, and sendCommand looks up that class and runs the matching
 * executors in registration order.
 */
package com.tencent.mainpageshortvideo.shortvideo.framework;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 框架的事件分发中心
 */
public class ShortVideoUICommandCenter {
    /**
     * Keyed by exact class, so a command whose class is a subclass of a registered key finds no
     * executors.
     */
    HashMap<Class,ArrayList<ShortVideoIUICmdExecutor>> executorsByClass = new HashMap<>();
    //通过command的类型，区分接收对象

    public void registerExecutor(Class cls,ShortVideoIUICmdExecutor executor){
        ArrayList<ShortVideoIUICmdExecutor> executors = executorsByClass.get(cls);
        if(executors == null){
            executors = new ArrayList<>();
            executorsByClass.put(cls, executors);
        }
        // Duplicates are not filtered: registering the same executor twice runs it twice per
        // command, and one unregister removes only one copy.
        executors.add(executor);
    }

    public void unregisterExecutor(Class cls,ShortVideoIUICmdExecutor executor){
        ArrayList<ShortVideoIUICmdExecutor> executors = executorsByClass.get(cls);
        if(executors!= null){
            executors.remove(executor);
        }

    }

    public void sendCommand(Object command){
        dispatchCommand(command,false);
    }


    private void dispatchCommand(Object command,boolean isStickyCommand){
        if(executorsByClass == null){
            return;
        }

        ArrayList<ShortVideoIUICmdExecutor> executors = executorsByClass.get(command.getClass());
        if(executors == null){
            return;
        }

        ArrayList<ShortVideoIUICmdExecutor> newExecutors;
        if(executors!= null){
            // Iterating a copy lets an executor register or unregister during execute without a
            // ConcurrentModificationException. Such changes take effect from the next command.
            newExecutors = (ArrayList<ShortVideoIUICmdExecutor>) executors.clone();

        }else{
            newExecutors = null;
        }


        if(newExecutors != null) {
            for (ShortVideoIUICmdExecutor shortVideoIUICmdExecutor : newExecutors) {
                // 只有isStickyCommand为true时，执行器返回true才会中断分发
                if(shortVideoIUICmdExecutor.execute(command) && isStickyCommand) {
                    break;
                }
            }
        }
    }



}
