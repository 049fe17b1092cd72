/*
 * Queues arguments added from any thread and hands the whole pending batch to processArguments
 * each time run executes. Adding and taking are synchronized on the instance. onArgumentsAdded
 * fires only when a new batch starts, so a subclass can schedule one run per batch. A run with
 * nothing pending passes null.
 */
package com.tencent.now.app.common.widget.apng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ArgumentsRunnable<T> implements Runnable {
    private ArrayList<T> arguments = null;

    @Override
    public final void run() {
        processArguments(takeArguments());
    }

    public final synchronized void addArguments(T... arguments) {
        // Remembered before allocation because a null list means no batch is pending and nobody
        // has been told yet.
        boolean hasData = this.arguments != null;

        if (this.arguments == null) {
            this.arguments = new ArrayList<>();
        }

        Collections.addAll(this.arguments, arguments);

        if (!hasData) {
            onArgumentsAdded();
        }
    }

    /**
     * Swaps the list out under the lock, so later adds start a fresh batch and trigger
     * onArgumentsAdded again.
     */
    private final synchronized List<T> takeArguments() {
        ArrayList<T> temp = arguments;
        arguments = null;
        return temp;
    }

    protected abstract void processArguments(List<T> arguments);

    protected abstract void onArgumentsAdded();
}
