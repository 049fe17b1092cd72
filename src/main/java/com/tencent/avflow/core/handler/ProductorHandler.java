/*
 * Handler that produces an output buffer from each input through doProduct, drawing output buffers
 * from an optional QueueBase and returning unused ones to it. onProductRun is the per-frame path:
 * the Interceptor may end it early; otherwise the output buffer is chosen by getOutFrame, filled,
 * and then either passed to out() or recycled.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;

/**
 * Extends the raw IHandler, so inherited members such as currFrameBuffer are typed as AVBuffer and
 * need casts to T.
 */
public abstract class ProductorHandler<T extends AVBuffer> extends IHandler {
    @Override
    protected int initHandler(IParams aParams) {
        return 0;
    }

    @Override
    protected int startHandler() {
        LogWrapper.infoArgs(TAG, (mTag), (" super startHandler "));
        return 0;
    }

    @Override
    protected int stopHandler() {

        // The queue is stopped and then reStart is called on it; releasing it is left to
        // releaseHandler.
        if (mOutQueue != null) {
            mOutQueue.stop();
            mOutQueue.reStart();
        }
        return 0;
    }

    @Override
    protected int releaseHandler() {
        if (mOutQueue != null) {
            mOutQueue.release();
            mOutQueue = null;
        }
        return 0;
    }

    protected QueueBase<T> mOutQueue;

    /**
     * The old queue is restarted and released under its own lock before being replaced; aOutQueue
     * must not be null, since it is named and tagged right after.
     */
    public void setOutQueue(QueueBase<T> aOutQueue) {
        if (mOutQueue != null) {
            synchronized (mOutQueue) {
                mOutQueue.reStart();
                mOutQueue.release();
                mOutQueue = aOutQueue;
            }
        } else {
            mOutQueue = aOutQueue;
        }
        mOutQueue.setName("OutQueue");
        mOutQueue.setParentTag(mTag);
    }

    @Override
    protected void onRecycleBuffer(AVBuffer aBufferObj, int errorCode, IParams params) {
        // Only recyclable buffers go back, labelled with the params text, else the next handler's
        // tag, else this tag; IRecycle params are then returned to RecycleMap.
        if (mOutQueue != null && aBufferObj.recyclable) {
            mOutQueue.resetBuffer((T) aBufferObj, (params != null ? params.toString() : (mNextHandler != null ? mNextHandler.getTag() : mTag)));
            if (params != null && params instanceof IRecycle) {
                RecycleMap.recycle((IRecycle) params);
            }
        }
    }

    /**
     * Returns the interceptor's code directly unless it is RET_GONEXT; otherwise the initial
     * RET_GO_OTHER_HANDLER is always replaced by doProduct's result.
     */
    public int onProductRun(T aBufferObj) {
        int out_ret = RET_GO_OTHER_HANDLER;
        if (getInterceptor() != null) {
            out_ret = getInterceptor().onProduct(this, aBufferObj);
            if (out_ret != RET_GONEXT) return out_ret;
        }

        if (this.mNextHandler != null) {
            //当如果下一个handler同步模式的时候，要求重置frameBuffer
            if (mNextHandler != null && mNextHandler.isSynchronous() && this.currFrameBuffer != aBufferObj) {
                this.currFrameBuffer.reset();
            }
            T outFrameBuffer = (T) getOutFrame(mOutQueue);
            out_ret = doProduct(aBufferObj, outFrameBuffer);
            if (out_ret == RET_GONEXT) {
                // A zero pts is only logged; the frame is still sent on.
                if (outFrameBuffer.pts == 0) {
                    LogWrapper.error("XXXX", ("nPts=" + outFrameBuffer.pts + ""));
                }
                out(outFrameBuffer);
            } else {
                // Example: RET_GOSKIP (2) is traced and, if recyclable, reset into the queue;
                // RET_GOAYSNC is neither traced nor recycled here.
                if (out_ret != RET_GOAYSNC && mBlackBox != null && mBlackBox.isDebug()) {
                    mBlackBox.addFrameTrace(mTag, mIsRoot, isEnd(), outFrameBuffer.pts, out_ret);
                }
                // A frame that is neither forwarded nor kept for async delivery goes straight back to the output queue.
                if (out_ret != RET_GOAYSNC && mOutQueue != null && outFrameBuffer.recyclable) {
                    mOutQueue.resetBuffer(outFrameBuffer, mTag);
                }
            }
        } else
        {
            if (this.currFrameBuffer != aBufferObj) {
                this.currFrameBuffer.reset();
            }
            // At the chain end the result is written into currFrameBuffer, which is what gets
            // passed to out().
            out_ret = doProduct(aBufferObj, (T) currFrameBuffer);
            if (out_ret == RET_GONEXT) {
                out((T) currFrameBuffer);
            }
        }
        return out_ret;
    }

    /**
     * Default returns 0, equal to RET_GONEXT, so without an override the reset output buffer is
     * passed to out() unfilled.
     */
    protected int doProduct(T aBufferObj, T outBufferObj) {
        return 0;
    }



}
