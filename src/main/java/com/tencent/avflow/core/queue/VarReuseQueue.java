/*
 * Pools returned buffers and trims the pool when spare buffers stay unused too long or are passed
 * over too often. resetBuffer resets a non-free buffer and appends it to buffers. getEmptyBuffer
 * takes the most recently returned buffer and raises the count of every spare left behind. Once at
 * least two spares remain and trimIntervalMillis has passed since lastTrimTime, it discards spares
 * from the front of the list. An empty pool makes it allocate a new buffer through getNewBuffer.
 */
package com.tencent.avflow.core.queue;

import com.tencent.avflow.core.dataitem.AVBuffer;

import java.util.Vector;

/**
 * 可变大小的复用管道
 */
public class VarReuseQueue<T extends AVBuffer> extends QueueBase<T> {
    private Vector<T> buffers = new Vector<>();
    /**
     * Limit compared with getAge in mode 0 or with getCount in mode 1; a buffer strictly above it
     * is discarded.
     */
    private int trimThreshold;
    private int trimIntervalMillis;
    //是否修整超时的内存块
    private int trimMode; /*0：LRU 1：LFU*/
    //上一次修整的时间
    private long lastTrimTime;

    @Override
    public int getEmptyBufferNum() {
        return buffers.size();
    }

    /**
     * 获取时长未被使用的ID超过指定阈值的缓存
     */
    protected boolean discardIfStale(T buffer) {
        boolean buffer2Discard = false;
        // Removes the buffer from the pool and releases it when its age exceeds trimThreshold, and
        // returns whether it did.
        if (buffer.getAge() > trimThreshold) {
            buffers.remove(buffer);
            buffer.release();
            buffer2Discard = true;
        }
        return buffer2Discard;
    }

    /**
     * 获取ID未被使用的次数超过指定阈值的缓存
     */
    protected boolean discardIfIdle(T buffer) {
        boolean buffer2Discard = false;
        // Same as discardIfStale, but compares the count of takes the buffer has sat through.
        if (buffer.getCount() > trimThreshold) {
            buffers.remove(buffer);
            buffer.release();
            buffer2Discard = true;
        }
        return buffer2Discard;
    }

    @Override
    public T getEmptyBuffer() {

        T emptyBuffer = null;
        int bufferNum = buffers.size();
        if (bufferNum > 0) {
            // Last in, first out: recently returned buffers stay in use and older ones collect at
            // index 0, where trimming looks.
            emptyBuffer = buffers.get(bufferNum - 1);
            buffers.remove(emptyBuffer);
            bufferNum = buffers.size();
            if (bufferNum > 0) {
                // Every take adds one to each spare that stayed behind, which is what idle mode
                // measures.
                for (AVBuffer buffer : buffers) {
                    buffer.increaseCount();
                }
            }
            //检查空闲的内存块个数,达到2块时就尝试修剪
            if (bufferNum >= 2
                    && (System.currentTimeMillis() - lastTrimTime) > trimIntervalMillis) {
                // Checks only the front buffer on each pass. It goes on while a discard happens
                // and two or more spares remain, so at least one spare survives. For example,
                // three spares all over the threshold end with one left.
                for (; ; ) {
                    T avBuffer = buffers.get(0);
                    boolean discarded;
                    if (trimMode == 1) {
                        discarded = discardIfIdle(avBuffer);
                    } else {
                        discarded = discardIfStale(avBuffer);
                    }
                    if (discarded && buffers.size() >= 2) {
                        continue;
                    } else {
                        break;
                    }
                }

                // The interval restarts even when nothing was discarded.
                lastTrimTime = System.currentTimeMillis();
            }
        } else {
            //当容量不足是会自动扩容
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

    @Override
    public void resetBuffer(T avBuffer, String tag) {
        if (!avBuffer.isFree()) {
            if (mBlackBox != null && mBlackBox.isDebug()) {
                mBlackBox.addQueueTrace(2, avBuffer.getBufferNo(), tag);
            }
            avBuffer.reset();
            buffers.add(avBuffer);
        }
    }

    @Override
    public void reStart() {
        super.reStart();
        if (null != buffers) {
            for (T buff : buffers) {
                if (mBlackBox != null && mBlackBox.isDebug()) {
                    mBlackBox.addQueueTrace(3, buff.getBufferNo(), mParentTag);
                }
                buff.release();
            }
            buffers.clear();
        }
    }

    @Override
    public void release() {
        // Waiters are interrupted and the blocking queue is cleared before the pooled buffers are
        // released.
        super.release();
        if (buffers != null) {
            for (AVBuffer avBuffer : buffers) {
                if (mBlackBox != null && mBlackBox.isDebug()) {
                    mBlackBox.addQueueTrace(3, avBuffer.getBufferNo(), mParentTag);
                }
                avBuffer.release();
            }
            buffers.clear();
            buffers = null;
        }
    }
}
