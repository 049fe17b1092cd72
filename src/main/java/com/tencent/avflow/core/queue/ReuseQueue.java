/*
 * Keeps returned buffers in a free list so that getEmptyBuffer reuses them before allocating new
 * ones. resetBuffer resets a non-free buffer and appends it to mEmptyBuffers. getEmptyBuffer
 * removes the entry at index 0, or creates a buffer through getNewBuffer when the list is empty,
 * and then acquires it. reStart and release release every pooled buffer and empty the list.
 */
package com.tencent.avflow.core.queue;

import com.tencent.avflow.core.dataitem.AVBuffer;

import java.util.Iterator;
import java.util.Vector;

public class ReuseQueue<T extends AVBuffer> extends QueueBase<T> {

    /**
     * Vector makes each single add, get or remove synchronized.
     */
    private Vector<T> mEmptyBuffers = new Vector<>();

    public ReuseQueue() {
        super();
    }

    public ReuseQueue(int size) {
        super(size);
    }

    @Override
    public void resetBuffer(T avBuffer, String tag) {
        // A buffer that is already free is not added again, so it cannot enter the pool through
        // this call while free.
        if (!avBuffer.isFree()) {
            if (mBlackBox != null && mBlackBox.isDebug()) {
                mBlackBox.addQueueTrace(2, avBuffer.getBufferNo(), tag);
            }
            avBuffer.reset();
            mEmptyBuffers.add(avBuffer);
        }

    }

    @Override
    public void reStart() {
        super.reStart();
        if (null != mEmptyBuffers) {
            Iterator<T> iterator = mEmptyBuffers.iterator();
            while (iterator.hasNext()) {
                T next = iterator.next();
                if (mBlackBox != null && mBlackBox.isDebug()) {
                    mBlackBox.addQueueTrace(3, next.getBufferNo(), mParentTag);
                }
                next.release();
            }
            mEmptyBuffers.clear();
        }
    }

    @Override
    public void release() {
        // The blocking queue is stopped and cleared first; the pooled buffers are released after
        // that.
        super.release();
        try {
            if (mEmptyBuffers != null) {
                Iterator<T> iterator = mEmptyBuffers.iterator();
                while (iterator.hasNext()) {
                    T next = iterator.next();
                    if (mBlackBox != null && mBlackBox.isDebug()) {
                        mBlackBox.addQueueTrace(3, next.getBufferNo(), mParentTag);
                    }
                    next.release();
                }
                mEmptyBuffers.clear();
                mEmptyBuffers = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getEmptyBufferNum() {
        return mEmptyBuffers.size();
    }

    @Override
    public T getEmptyBuffer() {
        T emptyBuffer = null;
        // First in, first out: the buffer returned longest ago is handed out first. For example,
        // if A is returned and then B, the next caller gets A.
        if (mEmptyBuffers.size() > 0) {
            emptyBuffer = mEmptyBuffers.get(0);
            mEmptyBuffers.remove(0);
        } else {
            emptyBuffer = getNewBuffer();
        }
        if (emptyBuffer != null) {
            emptyBuffer.acquire();
        }
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.addQueueTrace(1, emptyBuffer.getBufferNo(), mParentTag);
        }

        return emptyBuffer;
    }
}
