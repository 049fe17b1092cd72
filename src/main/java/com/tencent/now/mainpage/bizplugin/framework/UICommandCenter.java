/*
 * Routes command objects to the executors registered for the command's exact runtime class, so
 * plugins can exchange commands without holding references to each other. Executors run in
 * registration order: send calls every one, and sendUntilHandled stops at the first that returns
 * true.
 */
package com.tencent.now.mainpage.bizplugin.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UICommandCenter {

    /**
     * Keys are looked up with cmd.getClass(), so an executor registered under a superclass does
     * not receive commands of a subclass.
     */
    HashMap<Class, ArrayList<IUICmdExecutor>> executorsByClass = new HashMap<>();

    public void register(Class cmd, IUICmdExecutor executor) {

        ArrayList<IUICmdExecutor> executorsAlt = executorsByClass.get(cmd);
        if (executorsAlt == null) {
            executorsAlt = new ArrayList<>();
            executorsByClass.put(cmd, executorsAlt);
        }
        // There is no duplicate check: registering the same executor twice makes it run twice, and
        // each unregister call removes one occurrence.
        executorsAlt.add(executor);
    }


    public void unregister(Class cmd, IUICmdExecutor executor) {

        ArrayList<IUICmdExecutor> executorsAlt = executorsByClass.get(cmd);
        if (executorsAlt != null) {
            executorsAlt.remove(executor);
        }
    }


    public void send(Object cmd) {
        dispatch(cmd, false);
    }

    /**
     * sendUntilHandled until one executor process the cmd
     */
    public void sendUntilHandled(Object cmd) {
        dispatch(cmd, true);
    }

    private void dispatch(Object cmd, boolean untilHandled) {
        if (executorsByClass != null) {

            // A null cmd throws NullPointerException here; a command whose class has no
            // registrations is ignored.
            ArrayList<IUICmdExecutor> executorsAlt = executorsByClass.get(cmd.getClass());
            if (executorsAlt != null) {
                if (executorsAlt != null) {
                    // iterate over a copy so executors may unregister while handling
                    ArrayList<IUICmdExecutor> executors = (ArrayList<IUICmdExecutor>) executorsAlt.clone();

                    if (executors != null) {
                        for (Iterator<IUICmdExecutor> iter = executors.iterator(); iter.hasNext(); ) {
                            IUICmdExecutor beh = iter.next();
                            boolean handled = beh.execute(cmd);
                            // Example: with A, B and C registered in that order and B returning
                            // true, sendUntilHandled skips C, while send still calls C.
                            if (untilHandled && handled) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
