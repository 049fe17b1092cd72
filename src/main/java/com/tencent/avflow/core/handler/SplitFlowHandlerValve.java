/*
 * Routes each buffer that reaches onOut to one child handler chosen by the buffer's type, and
 * passes lifecycle calls on to the children. The handlers map, keyed by buffer type, is the shared
 * state. dispatchToChild reads it once per buffer. startHandler, stopHandler, releaseHandler,
 * setEventCallBack, setIndex and setIsRoot each walk the map and forward the same call to every
 * non-null child. findModuleByTag checks this node's own tag first and then searches the children
 * recursively. onFeed, onStart and onProduct do nothing and return 0, so all routing happens in
 * onOut.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.data.ObjectRef;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.MapUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 拆分流程控制
 */
public class SplitFlowHandlerValve<T extends AVBuffer> extends IHandler implements Interceptor {
    /**
     * Child handlers keyed by AVBuffer.type. A concurrent map lets per-buffer lookups and
     * whole-map walks run without extra locking.
     */
    protected ConcurrentHashMap<Integer, IHandler> handlers = new ConcurrentHashMap<>();
    protected IHandler fallbackHandler = null;

    public SplitFlowHandlerValve() {
        init(null);
    }

    @Override
    public int onFeed(IHandler valve, AVBuffer buffer) {
        return 0;
    }

    @Override
    public int onStart(IHandler valve) {
        return 0;
    }

    /**
     * 处理结果
     *
     * @param buffer 数据
     */
    @Override
    public int onOut(IHandler valve, AVBuffer buffer) {
        // Tracing runs only when a black box exists and is in debug mode; the same guard appears
        // before every trace call below.
        if (mBlackBox != null && mBlackBox.isDebug()) {
            mBlackBox.addFlowTrace(mTag, mIsRoot, isEnd(), buffer.pts, 0);
        }

        // The child's own result is not used; the returned code only tells whether a child took
        // the buffer.
        return dispatchToChild(valve, buffer);
    }

    @Override
    public int onProduct(IHandler valve, AVBuffer buffer) {
        return 0;
    }

    /**
     * Looks up the child for buffer.type, feeds the buffer to it and returns 4; if no child is
     * registered for that type it returns 2 and forwards nothing. For example, a buffer of type 1
     * reaching a valve with only type 0 registered yields 2. In debug mode the same code is
     * written to the frame trace.
     */
    protected int dispatchToChild(IHandler valve, AVBuffer buffer) {
        IHandler handler = handlers.get(buffer.type);
        int code = 0;
        if (handler != null) {
            code = 4;
            if (mBlackBox != null && mBlackBox.isDebug()) {
                mBlackBox.addFlowFrameTrace(mTag, mIsRoot, isEnd(), buffer.pts, 4);
            }
            handler.feed(buffer);
        } else {
            code = 2;
            if (mBlackBox != null && mBlackBox.isDebug()) {
                mBlackBox.addFlowFrameTrace(mTag, mIsRoot, isEnd(), buffer.pts, 2);
            }
        }

        return code;
    }

    @Override
    protected int initHandler(IParams aData) {
        int ret = 0;
        LogWrapper.infoArgs(TAG, mTag, " super initHandler ");
        return ret;
    }

    @Override
    protected int startHandler() {
        LogWrapper.infoArgs(TAG, mTag, " super startHandler ");
        int ret = 0;
        // Starts each non-null child. The count of started children from sumEach is discarded, and
        // the method always reports 0.
        MapUtils.sumEach(handlers, new MapUtils.IMapToDo<Integer, IHandler, Object>() {
            @Override
            public int apply(Integer k, IHandler v, Object o) {
                if (v != null) {
                    v.start();
                    return 1;
                }
                return 0;
            }
        });
        return ret;
    }

    @Override
    protected int stopHandler() {
        LogWrapper.infoArgs(TAG, mTag, " super stopHandler ");
        int ret = 0;
        // Stops each non-null child in map order; the result is 0 however many children there are.
        MapUtils.sumEach(handlers, new MapUtils.IMapToDo<Integer, IHandler, Object>() {
            @Override
            public int apply(Integer k, IHandler v, Object o) {
                if (v != null) {
                    v.stop();
                    return 1;
                }
                return 0;
            }
        });
        return ret;
    }

    @Override
    protected int releaseHandler() {
        LogWrapper.info(TAG, " suer.releaseHandler ");
        int ret = 0;
        // Releases each non-null child; the map itself keeps its entries.
        MapUtils.sumEach(handlers, new MapUtils.IMapToDo<Integer, IHandler, Object>() {
            @Override
            public int apply(Integer k, IHandler v, Object o) {
                if (v != null) {
                    v.release();
                    return 1;
                }
                return 0;
            }
        });
        return ret;
    }

    @Override
    public IHandler findModuleByTag(final String tag) {
        LogWrapper.infoArgs(TAG, "findModuleByTag:", tag);
        IHandler ret = null;
        // A case-insensitive match on this node's own tag returns this node before any child is
        // searched.
        if (!mTag.equalsIgnoreCase(tag)) {
            // The holder lets the anonymous callback pass a match back out, because locals
            // captured by it must be final.
            final ObjectRef<IHandler> handlerRef = new ObjectRef<>();
            MapUtils.sumEachWith(handlers, handlerRef, new MapUtils.IMapToDo<Integer, IHandler, ObjectRef<IHandler>>() {
                @Override
                public int apply(Integer k, IHandler v, ObjectRef<IHandler> handlerRef) {
                    if (v != null) {
                        IHandler handler = v.findModuleByTag(tag);
                        if (handler != null) {
                            handlerRef.setValue(handler);
                            return 1;
                        }
                    }
                    return 0;
                }
            });
            if (handlerRef.getValue() != null) {
                ret = handlerRef.getValue();
            } else {
                LogWrapper.infoArgs(TAG, "findModuleByTag:", tag, "=null");
            }
        } else {
            ret = this;
        }
        return ret;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public int setEventCallBack(IEventCallBack aEventCallBack) {
        LogWrapper.infoArgs(TAG, "setEventCallBack aEventcallBack=", aEventCallBack);
        // Store the field before the walk, because the callback forwards mEventCallBack rather
        // than its own callBack argument.
        mEventCallBack = aEventCallBack;

        MapUtils.sumEachWith(handlers, mEventCallBack, new MapUtils.IMapToDo<Integer, IHandler, IEventCallBack>() {
            @Override
            public int apply(Integer k, IHandler v, IEventCallBack callBack) {
                int ret = 0;
                if (v != null) {
                    v.setEventCallBack(mEventCallBack);
                    return 1;
                }
                return ret;
            }
        });
        return 0;
    }

    @Override
    protected void setIndex(int aIndex) {
        // Uses mIndex as a running counter so the children get aIndex*10 plus 1, 2 and so on. For
        // example, aIndex 3 with two children gives 31 and 32, in map iteration order. mIndex is
        // then restored to aIndex.
        mIndex = 1;
        MapUtils.sumEachWith(handlers, aIndex, new MapUtils.IMapToDo<Integer, IHandler, Integer>() {
            @Override
            public int apply(Integer k, IHandler v, Integer i) {
                if (v != null) {
                    // todo 这个index可能有问题
                    v.setIndex(i * 10 + mIndex);
                    mIndex++;
                    return 1;
                }
                return 0;
            }
        });
        mIndex = aIndex;
    }


    @Override
    protected void setIsRoot(boolean isRoot) {
        mIsRoot = isRoot;
        // Saves mIndex and restores it afterwards, because the walk increments it; each child
        // receives this node's root flag.
        final int index = mIndex;
        MapUtils.sumEachWith(handlers, isRoot, new MapUtils.IMapToDo<Integer, IHandler, Boolean>() {
            @Override
            public int apply(Integer k, IHandler v, Boolean o) {
                if (v != null) {
                    // todo 这个index可能有问题
                    v.setIsRoot(mIsRoot);
                    mIndex++;
                    return 1;
                }
                return 0;
            }
        });
        mIndex = index;
    }
}
