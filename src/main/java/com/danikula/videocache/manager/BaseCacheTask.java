/*
 * A Runnable base for cache tasks with an empty run(), a volatile closed flag and an abstract
 * close().
 */
package com.danikula.videocache.manager;

public abstract class BaseCacheTask implements Runnable {

    protected volatile boolean closed;

    public interface TaskStatusListener{



    }

    @Override
    public void run() {

    }

    public abstract void close();
}
