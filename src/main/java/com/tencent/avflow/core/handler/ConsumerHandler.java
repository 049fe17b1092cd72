/*
 * Makes a pipeline stage that takes in AVBuffer frames and passes results on. feed first hands
 * each frame to the superclass feed. With an input queue, frames wait there and a "ConsumerThread"
 * worker drains them one at a time; without one, frames are handled on the caller's thread.
 * onConsumerRun applies the interceptor and then calls doConsumer. It takes an output frame from
 * the output queue when there is a next handler, and otherwise works on the current frame.
 * Non-zero results recycle recyclable output frames into the output queue.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;

public abstract class ConsumerHandler<T extends AVBuffer> extends IHandler {
    protected QueueBase<T> mInQueue;
    protected QueueBase<T> mOutQueue;

    /**
     * outQueue must not be null, since it is named at once. An existing queue is restarted and
     * released under its own lock before being replaced.
     */
    public void setOutQueue(QueueBase<T> outQueue) {
        if(mOutQueue!=null){
            synchronized (mOutQueue) {
                mOutQueue.reStart();
                mOutQueue.release();
                mOutQueue = outQueue;
            }
        }else{
            mOutQueue = outQueue;
        }
        mOutQueue.setName("OutQueue");
        mOutQueue.setParentTag(mTag);
    }

    public void setInQueue(QueueBase<T> inQueue) {
        // Having an input queue moves frames onto the worker thread, so the handler is marked
        // asynchronous.
        mIsSynchronous=false;
        if(mInQueue!=null){
            synchronized (mInQueue) {
                mInQueue.reStart();
                mInQueue.release();
                mInQueue = inQueue;
            }
        }else{
            mInQueue = inQueue;
        }

        mInQueue.setName("InQueue");
        mInQueue.setParentTag(mTag);
    }

    @Override
    protected void onRecycleBuffer(AVBuffer frame,int ret,IParams params){
        // Only recyclable frames go back, and only when an output queue exists. The label passed
        // along is the params text, else the next handler's tag, else this handler's tag. IRecycle
        // params are returned to RecycleMap as well.
        if(mOutQueue!=null&&frame.recyclable) {
            mOutQueue.resetBuffer((T) frame,params!=null?params.toString():mNextHandler!=null?mNextHandler.getTag():mTag);

            if(params!=null&&params instanceof IRecycle){
                RecycleMap.recycle((IRecycle) params);
            }
        }
    }
    @Override
    public int feed(final AVBuffer frame) {
        // Only a zero result from the superclass feed lets the frame go on, either queued for the
        // worker or handled right away. Any other result is returned unchanged.
        int ret = super.feed((T) frame);
        if (ret == 0) {
            if (mInQueue != null) {
                mInQueue.in((T) frame);
            } else {
                ret = onConsumerRun((T) frame);
                if (mRecycleBufferListener != null)
                    mRecycleBufferListener.onRecycle(frame,ret, null);
            }
        }

        return ret;
    }


    /**
     * Checked before each dequeue. Returning false makes the worker yield instead of reading the
     * queue, so subclasses can throttle it here.
     */
    public boolean checkQueueOut() {
        return true;
    }

    @Override
    protected int initHandler(IParams inParams) {
        LogWrapper.info(TAG, " suer.initHandler ");
            return 0;
    }

    @Override
    protected int startHandler() {
        LogWrapper.infoArgs(TAG, mTag," super startHandler ");

        // The worker thread is added only when an input queue was set before start; otherwise
        // frames go through feed synchronously.
        if (mInQueue != null)
            addThread("ConsumerThread", new HandlerThread.RunFun() {
                @Override
                public int run2(Object... ps) {
                    int RetCode = 0;
                    try {
                        if (mInQueue == null) {
                            LogWrapper.error(TAG, Thread.currentThread().getName() + "  mInQueue==null return -1");
                            // HandlerThread ends its loop on -1, so losing the input queue stops
                            // the worker.
                            RetCode = -1;
                        } else if (checkQueueOut()) {
                            T nFrameBuffer = mInQueue.out();
                            if (nFrameBuffer != null) {
                                RetCode = onConsumerRun(nFrameBuffer);
                                if (mRecycleBufferListener != null)
                                    mRecycleBufferListener.onRecycle(nFrameBuffer, RetCode, RecycleMap.obtain(StringParams.class).setText(mTag + "->ConsumerThread"));
                            } else {
                                LogWrapper.error(TAG, Thread.currentThread().getName() + " mInQueue.out()->nFrameBuffer ==null return RET_GONEXT");
                            }
                        } else {
                            LogWrapper.error(TAG, Thread.currentThread().getName() + " checkQueueOut false Thread.yield");
                            Thread.yield();
                        }
                    } catch (Exception e) {
                        LogWrapper.error(TAG, Thread.currentThread().getName() + " :   run Exception:" + (e != null ? e.getLocalizedMessage() : ""));
                        // Exceptions return 3 rather than -1, so HandlerThread keeps looping after
                        // a failed frame.
                        RetCode = 3;
                    }
                    return RetCode;
                }
            });
        return 0;
    }

    @Override
    protected int stopHandler() {
        LogWrapper.info(TAG, " suer.stopHandler ");
        // Each queue is stopped and then restarted, so the handler can be started again with the
        // same queues.
        if (mInQueue != null) {
            mInQueue.stop();
            mInQueue.reStart();
        }
        if (mOutQueue != null) {
            mOutQueue.stop();
            mOutQueue.reStart();
        }
        return 0;
    }

    @Override
    protected int releaseHandler() {
        LogWrapper.info(TAG, " suer.releaseHandler ");
        if (mInQueue != null) {
            mInQueue.release();
            mInQueue = null;
        }
        if (mOutQueue != null) {
            mOutQueue.release();
            mOutQueue = null;
        }
        return 0;
    }

    protected int onConsumerRun(T frame) {
        int ret;
        // A non-zero interceptor result skips doConsumer and is returned as is.
        if (getInterceptor() != null) {
            ret=getInterceptor().onProduct(this, frame);
            if(ret !=0){
                return ret;
            }
        }

        if (mNextHandler != null) {
                if(mNextHandler!=null&&mNextHandler.isSynchronous()&&currFrameBuffer!=frame) {
                    currFrameBuffer.reset();
                }
                // Output goes into a frame obtained from mOutQueue. On 0 it is passed on with
                // out(); any other result is traced when it is not 1 and the black box is in debug
                // mode, and a recyclable frame is handed back to mOutQueue.
                T nFrameBuffer = (T) getOutFrame(mOutQueue);

                ret = doConsumer(frame, nFrameBuffer);
                if (ret == 0) {
                    out(nFrameBuffer);
                } else {
                    if (ret != 1) {
                        if (mBlackBox != null && mBlackBox.isDebug()) {
                            mBlackBox.addFlowFrameTrace(mTag, mIsRoot, isEnd(), nFrameBuffer.pts, ret);
                        }
                    }
                    if(mOutQueue!=null&&nFrameBuffer.recyclable) {
                        mOutQueue.resetBuffer(nFrameBuffer, mTag + "->onConsumerRun");
                    }
                }
        } else {
            // With no next handler, doConsumer writes into currFrameBuffer, and the input frame is
            // passed to out whatever the result.
            if(currFrameBuffer!=frame) {
                currFrameBuffer.reset();
            }
            ret = doConsumer(frame, (T) currFrameBuffer);
            out(frame);
        }

        return ret;
    }

    /**
     * The default does nothing and reports 0, so every frame goes on as success.
     */
    protected int doConsumer(T inFrame, T outFrame) {
        return 0;
    }
}
