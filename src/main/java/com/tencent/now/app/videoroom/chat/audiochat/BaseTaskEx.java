/*
 * Runs a FIFO queue of items on the UI thread, one at a time. Adding an item starts polling if
 * idle. Each poll removes the front item and hands it to process, and the next poll happens only
 * when the subclass calls postPoll. Lifecycle hooks default to no-ops, and destroy stops polling
 * for good.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import android.support.annotation.CallSuper;

import com.tencent.component.core.thread.ThreadCenter;

import java.util.ArrayList;

public abstract class BaseTaskEx<T> {

    final ArrayList<T> queue = new ArrayList<T>();

    private boolean destroyed = false;

    protected VoiceQueueController.AudioChatStateListener stateListener;

    /**
     * True from scheduling until a poll finds the queue empty; while true, new items wait for the
     * running chain.
     */
    private volatile boolean running = false;

    BaseTaskEx() {

    }

    public abstract void process(T t);

    public void enqueue2(T t) {
        if (destroyed) {
            destroy();
            return;
        }
        if (t == null) {
            return;
        }
        queue.add(t);
        scheduleIfIdle();
    }

    void addFirst(T t) {
        if (t != null) {
            // Puts the item at the head so it is processed before all queued ones.
            queue.add(0, t);
            scheduleIfIdle();
        }
    }

    private void scheduleIfIdle() {
        if (!running) {
            running = true;
            postPoll();
        }
    }

    final void postPoll() {
        // Removing first keeps at most one poll pending.
        ThreadCenter.removeUITask(pollTask);
        ThreadCenter.postUITask(pollTask);
    }

    // Handles one queued item per run; subclasses call postPoll() when they are done with it
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (queue.size() < 1) {
                ThreadCenter.removeUITask(this);
                running = false;
                return;
            }
            T t = queue.remove(0);
            process(t);
        }
    };

    protected void setStateListener(VoiceQueueController.AudioChatStateListener stateListener) {
        this.stateListener = stateListener;
    }

    protected void onNameSet(String name) {

    }

    protected void onStop() {

    }

    protected void onStart() {

    }

    @CallSuper
    public void destroy() {
        destroyed = true;
        ThreadCenter.removeUITask(pollTask);
        queue.clear();
        stateListener = null;
    }
}
