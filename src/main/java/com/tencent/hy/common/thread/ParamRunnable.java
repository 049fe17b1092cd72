/*
 * Batches queued parameters: add may be called from any thread, and each run hands every item
 * queued so far to process, in insertion order.
 */
package com.tencent.hy.common.thread;

import java.util.LinkedList;

public abstract class ParamRunnable<T> implements Runnable {
    private LinkedList<T> pending = new LinkedList<T>();

    public void add(T item) {
        synchronized (pending) {
            pending.add(item);
        }
    }

    @Override
    public void run() {
        LinkedList<T> accumulated;
        synchronized (pending) {
            // Clone the instance variable over which we are iterating
            // and clear the original
            accumulated = (LinkedList<T>) pending.clone();
            pending.clear();
        }

        // Processing happens outside the lock, so items added meanwhile wait for the next run.
        for (T param : accumulated) {
            process(param);
        }
    }

    public abstract void process(T param);
}
