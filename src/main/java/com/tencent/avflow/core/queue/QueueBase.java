/*
 * Provides a blocking buffer queue between pipeline stages and a factory for new buffers of the
 * queue's class. in and out block on a LinkedBlockingQueue and register the calling thread in
 * mWaiters, so stop can interrupt them. When interrupted, out returns null and in leaves its
 * buffer unqueued. getEmptyBuffer here always creates a fresh buffer through getNewBuffer;
 * subclasses override it and resetBuffer to pool buffers for reuse. release stops waiters, then
 * clears and drops the queue.
 */
package com.tencent.avflow.core.queue;

import android.util.Log;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.utils.GenericUtil;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class QueueBase<T extends AVBuffer> {
    protected int mCount = 0;
    protected String TAG = "AVPE|BlackBox|";
    protected String mParentTag = "";
    protected String mName = "";
    //缓存区队列
    protected LinkedBlockingQueue mDataBuffers;
    protected BlackBox mBlackBox = BlackBox.current();

    protected Class mTClazz;

    // Threads currently blocked in in or out.
    private final Set<Thread> mWaiters =
            Collections.newSetFromMap(new ConcurrentHashMap<Thread, Boolean>());

    public QueueBase() {
        TAG += GenericUtil.getRawSuperClass(this).getSimpleName();
        // The class that getNewBuffer instantiates by reflection.
        mTClazz = GenericUtil.getTypeArgument(this);
        Log.e(TAG, "mTClazz=" + mTClazz);
        mDataBuffers = new LinkedBlockingQueue();
    }

    public QueueBase(int size) {
        TAG = "AVPE|" + GenericUtil.getRawSuperClass(this).getSimpleName();
        mTClazz = GenericUtil.getTypeArgument(this);
        Log.e(TAG, "mTClazz=" + mTClazz);
        mDataBuffers = new LinkedBlockingQueue(size);
    }

    public String getParentTag() {
        return mParentTag;
    }

    public void setParentTag(String parentTag) {
        mParentTag = parentTag;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * 数据输入
     */
    public void in(T avBuffer) {
        // Registers the thread before blocking so a concurrent stop can find and interrupt it. The
        // finally block removes it whether put succeeds or is interrupted.
        mWaiters.add(Thread.currentThread());
        try {
            mDataBuffers.put(avBuffer);
        } catch (InterruptedException e) {

        } finally {
            mWaiters.remove(Thread.currentThread());
        }
    }

    public int getCount() {
        int ret = 0;
        try {
            ret = mDataBuffers.size();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
        return ret;
    }


    public boolean isEmpty() {
        boolean ret = true;
        try {
            ret = mDataBuffers.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
        return ret;
    }

    /**
     * 取得一段缓存数据
     */
    public T out() {
        T ret = null;
        mWaiters.add(Thread.currentThread());
        try {
            ret = (T) mDataBuffers.take();
        } catch (InterruptedException e) {
        } finally {
            mWaiters.remove(Thread.currentThread());
        }
        // Null when the wait was interrupted, so callers must check the result.
        return ret;
    }

    public void reStart() {
        if (null != mDataBuffers) {
            mDataBuffers.clear();
        }
    }

    /**
     * 停止管道的in和out功能
     */
    public void stop() {
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.stopTrace(2);
        }
        // Interrupts the threads blocked in put or take, so they return at once.
        for (Thread waiter : mWaiters) {
            waiter.interrupt();
        }
    }

    /**
     * 释放管道的所有资源
     */
    public void release() {
        stop();
        if (mDataBuffers != null) {
            mDataBuffers.clear();
            mDataBuffers = null;
        }
    }


    public int getEmptyBufferNum() {
        return 0;
    }

    public synchronized T getEmptyBuffer() {
        T ret = getNewBuffer();
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.addQueueTrace(1, ret.getBufferNo(), mParentTag);
        }
        return ret;
    }

    protected T getNewBuffer() {
        T ret = null;
        try {
            // Needs an accessible no-arg constructor; any failure is printed and null is returned.
            ret = (T) mTClazz.newInstance();
            ret.recyclable = true;
            // mCount numbers buffers in creation order, starting at 1, and is never decreased.
            mCount++;
            ret.setIndex(mCount);
            if (mBlackBox != null && mBlackBox.isDebug()) {
                mBlackBox.addQueueTrace(0, ret.getBufferNo(), mParentTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public void resetBuffer(T avBuffer, String tag) {
        // Only a buffer that is not already free is traced and reset.
        if (!avBuffer.isFree()) {
            if (mBlackBox != null && mBlackBox.isDebug()) {
                mBlackBox.addQueueTrace(2, avBuffer.getBufferNo(), tag);
            }
            avBuffer.reset();
        }
    }
}
