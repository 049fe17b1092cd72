/*
 * Base for a chain of media-processing handlers linked through mNextHandler. Each handler moves
 * through IDIE, INIT, RUNNING and STOP via init, start, stop and release; start, stop and release
 * also walk down the chain, while init touches only this handler. Buffers travel through out(),
 * which lets the Interceptor decide and then calls the next handler's feed(). A buffer that is not
 * forwarded goes back through onRecycleBuffer, and a downstream handler returns rejected buffers
 * upstream through the recycle listener installed by setNextHandler. Events from downstream bubble
 * up through wrapped IEventCallBack instances, and BlackBox tracing runs only when its debug flag
 * is set.
 */
package com.tencent.avflow.core.handler;

import android.util.Log;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.KeyValuePair;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.GenericUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class IHandler<T extends AVBuffer> {

    /**
     * State codes are instance fields set in the constructor; getStatus shifts mStatus by one to
     * index STATUS, so -1 maps to "IDIE".
     */
    protected int IDIE;
    protected int INIT;
    protected int RUNNING;
    protected int STOP;
    protected String[] STATUS;

    /**
     * Current lifecycle state; each transition method acts only when this matches the expected
     * prior state and returns 1 otherwise.
     */
    protected int mStatus;
    /**
     * Return codes from interceptors and doProduct: in out(), only RET_GONEXT forwards to the next
     * handler, RET_GO_OTHER_HANDLER does nothing further, and any other code recycles the buffer.
     */
    public static final int RET_STOP = -1;
    public static final int RET_GONEXT = 0;
    public static final int RET_GOAYSNC = 1;
    public static final int RET_GOSKIP = 2;
    public static final int RET_ERROR_BUT_CONTINUE = 3;
    /**
     * 走其他 Handler 通道
     */
    public static final int RET_GO_OTHER_HANDLER = 4;
    /**
     * Both tags start from the concrete class name; the constructor then overwrites them with the
     * simple name of the class returned by GenericUtil.getRawSuperClass.
     */
    public String TAG = "AVPE|" + getClass().getSimpleName();
    protected String mTag = getClass().getSimpleName();
    protected IEventCallBack mEventCallBack;
    /**
     * Downstream handler; null marks this handler as the chain end (see isEnd).
     */
    protected IHandler mNextHandler;
    /**
     * 事件监听器
     */
    protected Interceptor mInterceptor;
    /**
     * Taken from BlackBox.current() at construction; every trace call also checks isDebug() before
     * using it.
     */
    protected BlackBox mBlackBox;
    /**
     * Cached buffer class, resolved lazily by getTClazz.
     */
    protected Class mTClazz;
    /**
     * Installed by the upstream handler's setNextHandler; feed uses it to give rejected buffers
     * back upstream.
     */
    protected IRecycleBufferListener mRecycleBufferListener;
    /**
     * Position in the chain for tracing: the root keeps 1 and start sets each successor to ten
     * times its predecessor, e.g. 1, 10, 100.
     */
    protected int mIndex;
    /**
     * True until an upstream handler's start clears it.
     */
    protected boolean mIsRoot;
    /**
     * Output buffer reused for every frame while the next handler is synchronous; created in init.
     */
    public T currFrameBuffer;
    //定义一个线程队列，方便管理和停止
    protected List<HandlerThread> mWorkThreadList;
    /**
     * 同步 模式
     * <p>
     * true : 表示同步模式 ，下一个handler 处理完后再来下一帧。
     * <p>
     * false : 表示异步模式，不用等下一个处理完，可以直接往下走
     * 下一个handler 需要新建一个，避免逻辑混乱，比如帧共享问题
     */
    protected boolean mIsSynchronous;
    /**
     * Parameters kept by init and exposed through getParams.
     */
    IParams params;

    public IHandler() {
        this.IDIE = -1;
        this.INIT = 0;
        this.RUNNING = 1;
        this.STOP = 2;
        this.STATUS = new String[]{"IDIE", "INIT", "RUNNING", "STOP"};
        this.mStatus = this.IDIE;
        this.mBlackBox = BlackBox.current();
        this.mIndex = 1;
        this.mIsRoot = true;
        this.currFrameBuffer = null;
        this.mWorkThreadList = new ArrayList<>();
        this.mIsSynchronous = true;

        mTag = GenericUtil.getRawSuperClass(this).getSimpleName();
        this.TAG = "AVPE|" + mTag;
        // Runs during construction, before any subclass field initializers have executed;
        // mBlackBox is already assigned above so the report can reach it.
        printKeyFlowItem("new instance");
    }

    /**
     * Moves IDIE to INIT and returns RET_GONEXT; in any other state it only logs and returns 1.
     * The next handler is not initialised here, so each handler in a chain needs its own init
     * before start.
     */
    public int init(IParams aParams) {
        int ret = 1;
        KeyValuePair.clear();
        KeyValuePair.put("mStatus==IDIE", getStatus());
        printKeyFlowItem("init", KeyValuePair.getMap());
        if (this.mStatus == this.IDIE) {
            printKeyFlowItem("init->status==INIT");
            this.mStatus = this.INIT;
            this.params = aParams;
            // The buffer is created before initHandler so subclass setup can already use
            // currFrameBuffer.
            this.currFrameBuffer = getNewBuffer();
            this.initHandler(aParams);
            ret = RET_GONEXT;
        }
        return ret;
    }

    /**
     * Moves INIT to RUNNING, then starts the rest of the chain and this handler's worker threads;
     * returns 1 without effect in any other state.
     */
    public int start() {
        int ret = 1;
        KeyValuePair.clear();
        KeyValuePair.put("mStatus==INIT", getStatus());
        printKeyFlowItem("start", KeyValuePair.getMap());
        if (this.mStatus == this.INIT) {
            printKeyFlowItem("start->status=RUNNING");
            this.mStatus = this.RUNNING;

            if (mNextHandler != null) {
                // The successor's index and root flag are set before its own start runs, so the
                // numbering propagates hop by hop.
                mNextHandler.setIndex(getIndex() * 10);
                mNextHandler.setIsRoot(false);
            }
            this.startHandler();
            if (mBlackBox != null && mBlackBox.isDebug()) {
                mBlackBox.setFlowTraceState(0, mTag, mIsRoot, isEnd(), mIndex);
            }
            // A successor in INIT starts fully, including its own threads, before this handler's
            // threads start, so downstream is running before upstream threads begin.
            if (mNextHandler != null) mNextHandler.start();
            if (mWorkThreadList != null) {
                Iterator it = this.mWorkThreadList.iterator();

                while (it.hasNext()) {
                    HandlerThread thread = (HandlerThread) it.next();
                    thread.start();
                }
            }
            ret = RET_GONEXT;
        }
        return ret;
    }

    protected abstract int initHandler(IParams aParams);

    protected abstract int startHandler();

    /**
     * Entry point for a buffer from upstream; this base version does no processing itself and only
     * lets the Interceptor decide. With no interceptor ret stays RET_GONEXT.
     */
    public int feed(T aAVBuffer) {
        int ret = RET_GONEXT;
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.addFlowTrace(mTag, mIsRoot, isEnd(), aAVBuffer.pts, 0);
        }
        if (mInterceptor != null) {
            ret = this.mInterceptor.onFeed(this, aAVBuffer);
        }
        // Codes other than RET_GONEXT and RET_GO_OTHER_HANDLER hand the buffer back upstream
        // through the listener, tagged with a StringParams obtained from RecycleMap that names
        // this handler.
        if (ret != RET_GO_OTHER_HANDLER && ret != IHandler.RET_GONEXT && mRecycleBufferListener != null) {
            mRecycleBufferListener.onRecycle(aAVBuffer, ret, RecycleMap.obtain(StringParams.class).setText(mTag + ":feed()->onFinish"));
        }
        return ret;
    }

    /**
     * Emits a finished buffer: dumps it when debugging, asks the Interceptor, then forwards it on
     * RET_GONEXT. At the chain end a RET_GONEXT buffer goes nowhere and is not recycled here.
     */
    public int out(T outBuffer) {
        int ret = RET_GONEXT;
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.addFlowFrameTrace(mTag, mIsRoot, isEnd(), outBuffer.pts, 0);
        }
        feeddump(outBuffer);
        if (this.mInterceptor != null) {
            ret = this.mInterceptor.onOut(this, outBuffer);
        }

        if (ret == IHandler.RET_GONEXT) {
            if (mNextHandler != null) {
                mNextHandler.feed(outBuffer);
            }
        } else if (ret != IHandler.RET_GO_OTHER_HANDLER) {
            // Rejected output is returned to this handler's own onRecycleBuffer rather than to the
            // upstream listener.
            this.onRecycleBuffer(outBuffer, ret, RecycleMap.obtain(StringParams.class).setText(mTag + ":out()->onRecycleBuffer"));
        }
        return ret;
    }

    protected String getStatus() {
        // Example: mStatus RUNNING (1) gives index 2, "RUNNING"; values outside -1..2 give
        // "unkown".
        int index = this.mStatus + 1;
        return index >= 0 && index < this.STATUS.length ? this.STATUS[index] : "unkown";
    }

    /**
     * Hook for subclasses: returning true consumes an event coming from the next handler so it is
     * not passed on to mEventCallBack.
     */
    protected boolean onHandleEventCallBack(int eventType, int errCode, String reason) {
        return false;
    }

    /**
     * Moves RUNNING to STOP; stopHandler failures are reported rather than thrown, so worker
     * threads and downstream handlers still get stopped.
     */
    public int stop() {
        int ret = 1;
        KeyValuePair.clear();
        KeyValuePair.put("mStatus==RUNNING", getStatus());
        printKeyFlowItem("stop", KeyValuePair.getMap());
        if (this.mStatus == this.RUNNING) {
            this.mStatus = this.STOP;
            printKeyFlowItem("stop->status=STOP");

            try {
                this.stopHandler();
            } catch (Exception e) {
                this.reportException(PEErrCode.attention, PEErrCode.notice, this.mTag + "->stopHandler ", e);
            }
            if (mWorkThreadList != null) {
                Iterator it = mWorkThreadList.iterator();
                while (it.hasNext()) {
                    HandlerThread thread = (HandlerThread) it.next();
                    thread.stopThread();
                }
                // Cleared after stopping, so a later start has no threads to start unless
                // addThread is called again.
                mWorkThreadList.clear();
            }
            if (mNextHandler != null) mNextHandler.stop();
            // Only the chain end stops the trace, which happens once every handler before it has
            // run its own stop steps.
            if (isEnd() && mBlackBox != null && mBlackBox.isDebug()) {
                mBlackBox.stopTrace(0);
            }
            ret = RET_GONEXT;
        }

        return ret;
    }

    protected abstract int stopHandler();

    /**
     * Returns to IDIE, stopping first when still RUNNING; from INIT or IDIE it does nothing and
     * returns 1. On success it returns releaseHandler's result, not RET_GONEXT.
     */
    public int release() {
        int ret = 1;
        KeyValuePair.clear();
        KeyValuePair.put("mStatus==STOP", getStatus());
        printKeyFlowItem("release ", KeyValuePair.getMap());
        if (this.mStatus == this.RUNNING) {
            this.stop();

        }
        if (this.mStatus == this.STOP) {
            this.mStatus = this.IDIE;
            printKeyFlowItem("release->status=IDIE");
            ret = this.releaseHandler();
            // Releasing downstream also unlinks it, so the chain is taken apart as release travels
            // down.
            if (mNextHandler != null) {
                mNextHandler.release();
                mNextHandler = null;
            }
            // The worker list is dropped here, whereas stop only clears it.
            this.mWorkThreadList = null;
            if (isEnd() && this.mBlackBox != null && mBlackBox.isDebug()) {
                this.mBlackBox.stopJudger(0);
            }
        }
        return ret;
    }

    protected abstract int releaseHandler();

    /**
     * Under debug the feed dump is renamed from the old tag before mTag changes.
     */
    public void setTag(String aTag) {
        LogWrapper.infoArgs(TAG, "setTag:", aTag);
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.renameFeedDump(this.mTag, aTag);
        }
        this.mTag = aTag;
    }

    /**
     * Rejected buffers from the new successor are routed into this handler's onRecycleBuffer. Call
     * this before start, since start reads mNextHandler to number the chain.
     */
    public int setNextHandler(IHandler aHandler) {
        LogWrapper.errorArgs(TAG, (mTag + "->setNextHandler aHandler="), (aHandler));
        this.mNextHandler = aHandler;
        if (mNextHandler != null) {
            mNextHandler.setRecycleBufferListener(new IRecycleBufferListener<T>() {
                @Override
                public int onRecycle(T obj, int errorCode, IParams param) {
                    onRecycleBuffer(obj, errorCode, param);
                    return 0;

                }
            });
        }
        return 0;
    }

    /**
     * The wrapper is installed only when a successor already exists, so setNextHandler must come
     * first for downstream events to bubble up. Each event from below goes first to
     * onHandleEventCallBack, then, if not consumed, to this handler's callback with this handler
     * as sender.
     */
    public int setEventCallBack(IEventCallBack aEventCallBack) {
        LogWrapper.infoArgs(TAG, "setEventCallBack aEventcallBack=", aEventCallBack);
        this.mEventCallBack = aEventCallBack;
        if (mNextHandler != null) {
            mNextHandler.setEventCallBack(new IEventCallBack() {
                @Override
                public int onEvent(IHandler sender, int winper, int errCode, String reason) {
                    if (!onHandleEventCallBack(winper, errCode, reason)) {
                        if (mEventCallBack != null) {
                            mEventCallBack.onEvent(IHandler.this, winper, errCode, reason);
                        }
                    }
                    return 0;
                }
            });
        }
        return 0;
    }

    /**
     * Case-insensitive linear search from this handler to the end of the chain; returns the first
     * match or null.
     */
    public IHandler findModuleByTag(String aTag) {
        LogWrapper.infoArgs(TAG, "findModuleByTag:", aTag);
        if (this.mTag.equalsIgnoreCase(aTag)) {
            return this;
        } else if (mNextHandler != null) {
            return mNextHandler.findModuleByTag(aTag);
        } else {
            LogWrapper.infoArgs(TAG, "findModuleByTag:", aTag, "=null");
            return null;
        }
    }

    public String getTag() {
        return this.mTag;
    }

    public boolean isSynchronous() {
        return mIsSynchronous;
    }

    public int getIndex() {
        return this.mIndex;
    }

    protected void setIndex(int aIndex) {
        this.mIndex = aIndex;
    }

    protected void setIsRoot(boolean aIsRoot) {
        this.mIsRoot = aIsRoot;
    }

    public void setInterceptor(Interceptor eventListener) {
        this.mInterceptor = eventListener;
    }

    public Interceptor getInterceptor() {
        return mInterceptor;
    }

    public IParams getParams() {
        return params;
    }

    /**
     * Threads added here are started by start() and stopped by stop().
     */
    protected void addThread(String aThreadName, HandlerThread.RunFun aRunFun) {
        LogWrapper.errorArgs(TAG, (this.mTag + "->  addThread aThreadName="), (aThreadName));
        this.mWorkThreadList.add(new HandlerThread(this, aThreadName, aRunFun));
    }

    protected void addThread(String aThreadName, int priority, HandlerThread.RunFun aRunFun) {
        LogWrapper.errorArgs(TAG, (this.mTag + "->  addThread aThreadName="), (aThreadName));
        this.mWorkThreadList.add(new HandlerThread(this, aThreadName, priority, aRunFun));
    }

    /**
     * Resolves the buffer class once from this object's generic type argument and caches it; it
     * may stay null, which getNewBuffer handles.
     */
    protected Class getTClazz() {
        if (mTClazz == null) {
            this.mTClazz = GenericUtil.getTypeArgument(this);
            LogWrapper.error(TAG, mTag + "->getTClazz mTClazz=" + mTClazz);
        }
        return mTClazz;
    }

    /**
     * The method's own <T> shadows the class T, so the cast is unchecked. Falls back to a plain
     * AVBuffer when the class is unknown or cannot be created with its no-arg constructor.
     */
    protected <T> T getNewBuffer() {
        if (mTClazz == null) {
            getTClazz();
        }
        T t = null;
        if (null != mTClazz) {
            try {
                t = (T) mTClazz.newInstance();
            } catch (Exception e) {
                t = (T) new AVBuffer();
                LogWrapper.errorArgs(TAG, mTClazz + "newInstance", Log.getStackTraceString(e));
                e.printStackTrace();
            }
        } else {
            t = (T) new AVBuffer();
        }
        return t;
    }

    /**
     * Default does nothing, so handlers without an override simply drop returned buffers.
     */
    protected void onRecycleBuffer(T aBufferObj, int errorCode, IParams params) {

    }

    protected int setRecycleBufferListener(IRecycleBufferListener cb) {
        this.mRecycleBufferListener = cb;
        return 0;
    }

    public interface IRecycleBufferListener<T extends AVBuffer> {
        int onRecycle(T aBufferObj, int errorCode, IParams params);
    }

    /**
     * A synchronous successor finishes before the next frame arrives, so the single
     * currFrameBuffer is reused; otherwise a buffer comes from outQueue, or a fresh one when there
     * is no queue.
     */
    protected T getOutFrame(QueueBase<T> outQueue) {
        T out;
        if (mNextHandler != null && mNextHandler.isSynchronous()) {
            out = currFrameBuffer;
        } else if (outQueue != null) {
            out = outQueue.getEmptyBuffer();
        } else {
            out = getNewBuffer();
        }
        return out;
    }

    public IHandler getNextHandler() {
        return mNextHandler;
    }

    public boolean isRoot() {
        return mIsRoot;
    }

    /**
     * True when no successor is linked, including before setNextHandler is called.
     */
    public boolean isEnd() {
        return mNextHandler == null;
    }

    /**
     * Never throws. Exceptions from the callback are logged and swallowed.
     * Only fatal is also reported to the BlackBox.
     */
    public void reportException(int errCode, int errCode1, String reason, Throwable exp) {
        // The stack trace text is appended to the message for errCode1, while errCode is passed as
        // the event type.
        String reason1 = Log.getStackTraceString(exp);
        try {
            if (mEventCallBack != null) {
                mEventCallBack.onEvent(this, errCode, errCode1,
                        mTag + "->" + PEErrCode.getMessage(errCode1) + reason1);
            }
        } catch (Exception e2) {
            LogWrapper.errorArgs(TAG, (mTag), ("mEventCallBack onEvent Exception:"), (reason1));
        }
        LogWrapper.errorArgs(TAG, (mTag), (reason), (" Exception:"), (reason1));
        if (errCode == PEErrCode.fatal) {
            if (mBlackBox != null && mBlackBox.isDebug()) {
                mBlackBox.reportJudge(mTag, reason, ("Exception:"), exp, false);
            }
            LogWrapper.errorArgs(TAG, ("===>>"), (reason), ("Exception:"), (reason1));
        }
    }


    /**
     * Key-flow logging overloads: each logs at error level and, under debug, reports to the
     * BlackBox; versions without a state pass true.
     */
    protected void printKeyFlowItem(String msg, String msg2) {
        LogWrapper.errorArgs(TAG, ("===>>"), (msg), ("==>"), (msg2));
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.reportJudge(mTag, msg, msg2, true);
        }
    }

    protected void printKeyFlowItem(String msg, String msg2, boolean state) {
        LogWrapper.errorArgs(TAG, ("===>>"), (msg), ("==>"), (msg2));
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.reportJudge(mTag, msg, msg2, state);
        }
    }

    protected void printKeyFlowItem(String msg, String msg2, HashMap<String, Object> args) {
        LogWrapper.errorArgs(TAG, ("===>>"), (msg), ("==>"), (msg2 + ":" + args.toString()));
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.reportJudge(mTag, msg, msg2, args, true);
        }
    }


    protected void printKeyFlowItem(String msg, HashMap<String, Object> args) {
        LogWrapper.errorArgs(TAG, ("===>>"), (msg), ("==>"), (args.toString()));
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.reportJudge(mTag, msg, "", args, true);
        }
    }

    protected void printKeyFlowItem(String msg) {
        LogWrapper.errorArgs(TAG, ("===>>"), (msg));
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.reportJudge(mTag, msg, true);
        }
    }

    protected void printKeyFlowItem(String msg, boolean state) {
        LogWrapper.errorArgs(TAG, ("===>>"), (msg));
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.reportJudge(mTag, msg, state);
        }
    }


    /**
     * Under debug, type 4 buffers call copyFromByteBuffer first, then the data array slice
     * starting at bufferOffset with bufferLength bytes is written to this tag's feed dump.
     */
    public void feeddump(AVBuffer aBufferObj) {
        if (mBlackBox != null && mBlackBox.isDebug()) {
            if (aBufferObj.type == 4
                    || aBufferObj.type == 4) {
                aBufferObj.copyFromByteBuffer();
            }
            mBlackBox.writeFeedDump(mTag, aBufferObj.data, aBufferObj.bufferOffset, aBufferObj.bufferLength);
        }
    }

    @Override
    public String toString() {
        String dest = (TAG + "{");
        dest += (" mTag=" + this.mTag);
        dest += (" mIsSynchronous=" + this.mIsSynchronous);
        dest += (" mStatus=" + this.getStatus());
        dest += (" mTClazz=" + this.mTClazz);
        dest += (" mWorkThreadList=" + this.mWorkThreadList);
        dest += "}";
        return dest;
    }

    /**
     * Returns this so the call can be chained.
     */
    public IHandler enableDump(boolean isEnable) {
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.setFeedDump(mTag, isEnable);
        }
        return this;
    }
}
