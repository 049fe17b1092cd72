/*
 * Audits the lifecycle of each buffer in a queue. Each tick carries an operation (0 create, 1 use,
 * 2 recycle, 3 release), a buffer index and a tag. The operation updates that index's counters,
 * timestamps and path text, then checkBuffers scans every buffer for lifecycle rule breaks. A
 * buffer warns at most once until createBuffer clears its HasWarned flag. Text for a finished use
 * or release cycle is kept in currTraceInfo and reported by buildResult.
 */
package com.tencent.avflow.blackBox.trace;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.avflow.utils.StringUtils;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 专用于QueueBuffer队列缓冲区被调用的追踪类
 */
public class TraceQueueBuffer extends TraceBase {
    /**
     * Starts at 0; checkBuffers compares it with both the time since creation and the time since
     * the last use.
     */
    public int notUseTimeoutMs;//超过这段时间后,都没有被use过,则警告
    protected String currTraceInfo;//buffer当使用命令时,只会输出打印上一条buffer,当前buffer则会被缓存下来作为下一次打印的信息
    protected ConcurrentHashMap<Object, TraceItem> bufferItems = new ConcurrentHashMap<Object, TraceItem>();
    /**
     * Index that useBuffer last auto-created for an unknown buffer; 0 at first and -1 after
     * onFinish.
     */
    private int lastBufferIndex;

    protected TraceQueueBuffer() {
        // Like TraceFrame, this runs with no interval mode and no time limit.
        super(null,0,0);
    }

    /**
     * Reuses the item for a known index, otherwise makes a new one. create_tag is written only on
     * first creation with a non-empty tag. Every call restarts the path, stamps productTime, adds
     * to productCount and clears both warning flags, so a second create lets checkBuffers raise
     * code -101.
     */
    protected int createBuffer(int index, String createTag) {
        TraceItem traceItem;
        if (bufferItems.containsKey(index)) {
            traceItem = bufferItems.get(index);
        } else {
            traceItem = new TraceItem();
            traceItem.setValue("queue_index", index);
            if(!TextUtils.isEmpty(createTag)){
                traceItem.setValue("create_tag", traceName + ":" + createTag);
            }
            bufferItems.put(index, traceItem);
        }
        if(!TextUtils.isEmpty(createTag)){
            traceItem.setValue("trace_tag", StringUtils.concatArgs(traceName, "===>>", createTag,"->create:No.",index));
        }else {
            traceItem.setValue("trace_tag", StringUtils.concatArgs(traceName, "===>>"));
        }
        traceItem.setValue("productTime", SystemClock.elapsedRealtime());
        traceItem.increment("productCount", 1);
        traceItem.setValue("HasWarned", false);
        traceItem.setValue("PreWarn", false);
        return 0;
    }

    @Override
    protected int onTick(Object... objs) {
        // Calls with fewer than three arguments are ignored.
        if (objs == null || objs.length <= 2) {
            return 0;
        }
        // checkBuffers takes the same lock again, which Java allows on the same thread.
        synchronized (bufferItems) {
            int opType = StringUtils.toIntOr(objs[0], -1);
            int queueIndex = StringUtils.toIntOr(objs[1], 0);
            String opTag = StringUtils.toStringSafe(objs[2]);
            if (opType == 0) {
                createBuffer(queueIndex, opTag);
            } else if (opType == 1) {
                useBuffer(queueIndex, opTag);
            } else if (opType == 2) {
                recycleBuffer(queueIndex, opTag);
            }else if(opType == 3){
                releaseBuffer(queueIndex, opTag);
            } else {
                // An unknown operation is reported at level 6 with its negated value, e.g.
                // operation 7 gives code -7; checkBuffers still runs afterwards.
                notifyTips(6, -opType, StringUtils.concatArgs("onTrace nOpType=" + opType, "is unkown"));
            }
            checkBuffers(opType, queueIndex);
        }
        return 0;
    }

    @Override
    protected int onStart(Object... objs) {
        return 0;
    }

    @Override
    protected Object buildResult(Object... objs) {
        // Reports the last finished cycle at level 4 without clearing it, so the same text can be
        // reported again.
        notifyTips(4, 0,currTraceInfo);
        return currTraceInfo;
    }

    @Override
    protected void onFinish(Object... objs) {
        synchronized (bufferItems) {
            bufferItems.clear();
            currTraceInfo = "";
            lastBufferIndex = -1;
        }
    }

    /**
     * If the buffer was recycled since its last use, the previous cycle is saved to currTraceInfo
     * with the time since recycle, and the path restarts from create_tag before the use is added.
     * For an unknown index it creates the buffer and records the use, unless that index was
     * already the last one auto-created; then it raises a level 6 tip with code -1.
     */
    protected void useBuffer(int queueIndex, String opTag) {
        if (bufferItems.containsKey(queueIndex)) {
            TraceItem traceInfo = bufferItems.get(queueIndex);
            if (traceInfo.getBoolean("PreWarn", false)) {
                traceInfo.setValue("PreWarn", false);
                String counts = StringUtils.concatArgs(" useCount:" + traceInfo.getInt("useCount", 0),
                        " recycleCount:" + traceInfo.getInt("recycleCount", 0));
                currTraceInfo = StringUtils.concatArgs(logTag+" :", traceInfo.getString("trace_tag"), " stay:",
                         (SystemClock.elapsedRealtime() - traceInfo.getLong("recycleTime", 0)) + " ms", counts);
                traceInfo.setValue("trace_tag", StringUtils.concatArgs(traceInfo.getString("create_tag"),"===>>"));
            }
            traceInfo.setValue("trace_tag", StringUtils.concatArgs(traceInfo.getString("trace_tag"),"===>>",opTag,"->use:No." + queueIndex));
            traceInfo.setValue("startUseTime", SystemClock.elapsedRealtime());
            // useCount minus recycleCount must stay at 0 or 1; checkBuffers enforces this.
            traceInfo.increment("useCount", 1);
        } else {
            createBuffer(queueIndex, "");
            if(queueIndex != lastBufferIndex){
                lastBufferIndex = queueIndex;
                useBuffer(queueIndex, opTag);
            }else {
                notifyTips(6,-1,StringUtils.concatArgs(opTag, "use:No." + queueIndex, " Buffer not exist!"));
            }
        }
    }

    /**
     * An unknown index is ignored. PreWarn tells the next use or release that a cycle has ended
     * and should be reported.
     */
    protected void recycleBuffer(int queueIndex ,String opTag) {
        if (!bufferItems.containsKey(queueIndex)) {
            return;
        }
        TraceItem traceItem = bufferItems.get(queueIndex);
        traceItem.setValue("trace_tag", StringUtils.concatArgs(traceItem.getString("trace_tag"),"===>>",opTag,"->recycle:No.",queueIndex));
        traceItem.setValue("recycleTime", SystemClock.elapsedRealtime());
        traceItem.increment("recycleCount", 1);
        traceItem.setValue("PreWarn",true);

    }

    /**
     * Unknown indexes are ignored. After a recycle, the cycle text records the time since creation
     * and all four counters, then the path restarts with a create marker.
     */
    protected void releaseBuffer(int queueIndex, String opTag){
        if (!bufferItems.containsKey(queueIndex)) {
            return;
        }
        TraceItem traceInfo = bufferItems.get(queueIndex);
        traceInfo.setValue("trace_tag", StringUtils.concatArgs(traceInfo.getString("trace_tag"),"===>>",opTag,"->release:No.",queueIndex));
        traceInfo.setValue("releaseTime", SystemClock.elapsedRealtime());
        traceInfo.increment("releaseCount", 1);
        if(traceInfo.getBoolean("PreWarn",false)){
            traceInfo.setValue("PreWarn",false);
            String counts = StringUtils.concatArgs("newCount:" + traceInfo.getInt("productCount", 0),
                    " useCount:" + traceInfo.getInt("useCount", 0), " recycleCount:" + traceInfo.getInt("recycleCount", 0)
                    , " ReleaseCount:" + traceInfo.getInt("releaseCount", 0));
            currTraceInfo = StringUtils.concatArgs("QueueBufferTrace:", traceInfo.getString("trace_tag"), "stay:",
                    (SystemClock.elapsedRealtime() - traceInfo.getLong("productTime", 0)) + " ms", counts);
            traceInfo.setValue("trace_tag", StringUtils.concatArgs(traceInfo.getString("create_tag"),"===>>",opTag,"->create:No.",queueIndex));
        }
    }

    /**
     * Four rules are checked, all at level 6. A buffer idle since both creation and last use for
     * notUseTimeoutMs raises -100. More than one create raises -101, and more than one release
     * raises -102. useCount minus recycleCount outside 0..1 raises -103; for example, two uses
     * without a recycle give 2. All four share one HasWarned flag, so only the first rule broken
     * is reported.
     */
    protected void checkBuffers(int opType, int queueIndex) {
        try {
            synchronized (bufferItems) {
                Set<Object> tKeys = ((AbstractMap<Object, TraceItem>) bufferItems).keySet();
                for (Object index : tKeys) {
                    TraceItem buffer = bufferItems.get(index);
                    long timeNow = SystemClock.elapsedRealtime();
                    long leaseTime = timeNow - buffer.getLong("productTime", 0);
                    // With no use yet, startUseTime reads 0, so this is the full elapsed clock and
                    // only the time since creation decides. With notUseTimeoutMs at 0, the idle
                    // rule holds as soon as a buffer is checked.
                    long useStartTime = timeNow - buffer.getLong("startUseTime", 0);//距开始使用的时间
                    if (leaseTime >= notUseTimeoutMs && useStartTime >= notUseTimeoutMs) {
                        if (!buffer.getBoolean("HasWarned", false)) {
                            buffer.setValue("HasWarned", true);
                            notifyTips(6, -100, StringUtils.joinWithComma(new Object[]{"Create Buffer but not use Trace:", buffer}));
                        }
                    }
                    //只能创建一次
                    if(buffer.getInt("productCount",0)>1 && !buffer.getBoolean("HasWarned",false)){
                        buffer.setValue("HasWarned",true);
                        notifyTips(6,-101,StringUtils.concatArgs(" Buffer Create many count Trace:",buffer));
                    }
                    //只能release一次
                    if (buffer.getInt("releaseCount", 0) > 1 && !buffer.getBoolean("HasWarned", false)) {
                        buffer.setValue("HasWarned", true);
                        notifyTips(6, -102, StringUtils.joinWithComma(new Object[]{"  Buffer Release many count Trace:", buffer}));
                    }
                    //使用数与归还数之差只能为0或1
                    if ((buffer.getInt("useCount", 0) - buffer.getInt("recycleCount", 0)) > 1 || (buffer.getInt("useCount", 0) - buffer.getInt("recycleCount", 0)) < 0) {
                        if (!buffer.getBoolean("HasWarned", false)) {
                            buffer.setValue("HasWarned", true);
                            notifyTips(6, -103, StringUtils.joinWithComma(new Object[]{"  Buffer Recycle and use    count not match Trace:", buffer}));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the scan is reported at level 6 with code -104, along with the
            // operation and index that triggered it.
            notifyTips(6, -104, StringUtils.concatArgs("checkException No." + queueIndex, " aOpType=" + opType, e));
        }
    }


    @Override
    public String toString() {
        return "QueueBufferTrace{" +
                "TraceBase=" + super.toString() +
                ", mBuffetNotUseTimeOutMs=" + notUseTimeoutMs +
                ", mCurrTraceInfo=" + currTraceInfo +
                '}';
    }
}
