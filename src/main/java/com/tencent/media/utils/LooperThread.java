/*
 * Thread that owns a Looper and hands each message to a Callback. startThread blocks until run has
 * prepared the Looper, created the handler and called onStart, so getHandler is non-null when it
 * returns. A message with what -1 calls onShutdown and quits the looper; then run calls
 * onLooperExit. A thread started directly with start() gives no such guarantee, and getHandler may
 * return null until run reaches that point.
 */
package com.tencent.media.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class LooperThread extends Thread {
    private LooperThread.Callback callback = null;
    private LooperThread.ThreadHandler handler;

    private Object lock = new Object();
    private boolean ready = false;

    /**
     * The while loop re-checks ready after every wakeup, and interrupts are swallowed so the
     * caller keeps waiting.
     */
    private void waitUntilReady() {
        synchronized (lock) {
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) { /* ignored, keep waiting */ }
            }
        }
    }

    public LooperThread(String name, LooperThread.Callback callback) {
        super(name);
        this.callback = callback;
    }

    public static LooperThread startThread(String name, LooperThread.Callback callback) {
        LooperThread thread = new LooperThread(name, callback);
        thread.setName(name);
        thread.start();
        thread.waitUntilReady();
        return thread;
    }


    private void quitLooper() {
        TraceLog.logDebug("CommHandlerThread", "shutdown");

        if(callback != null) {
            callback.onShutdown();
        }
        // This runs from handleMessage on this thread, so myLooper is this thread's looper; quit
        // drops any messages still queued.
        Looper.myLooper().quit();
    }

    /**
     * Inner class, so it reads the enclosing thread's callback directly.
     */
    public class ThreadHandler extends Handler {
        private WeakReference<LooperThread> threadRef;

        public ThreadHandler(LooperThread thread) {
            this.threadRef = new WeakReference<LooperThread>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            LooperThread thread = threadRef.get();
            if (thread == null) {
                return;
            }

            // -1 asks the looper to quit
            if (what == -1) {
                thread.quitLooper();
            } else {
                if(callback != null) {
                    callback.onMessage(msg);
                }
            }
        }

        public void requestQuit() {
            sendEmptyMessage(-1);
        }
    }

    public ThreadHandler getHandler() {
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare, on this thread, so the handler binds to this thread's
        // looper.
        handler = new ThreadHandler(this);
        if(callback != null) {
            callback.onStart();
        }
        // ready is set only after onStart returns, so waiters never see the handler before onStart
        // has finished.
        synchronized (lock) {
            ready = true;
            lock.notify();
        }
        Looper.loop();
        if(callback != null) {
            callback.onLooperExit();
        }
        TraceLog.logDebug("CommHandlerThread", "looper quit");
        // Cleared after exit so the flag reflects that the looper no longer runs.
        synchronized (lock) {
            ready = false;
        }
    }

    public static interface Callback {
        void onStart();
        void onMessage(Message msg);
        void onShutdown();
        void onLooperExit();
    }
}
