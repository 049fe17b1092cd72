/*
 * Follows each frame, keyed by its pts, through processing nodes, building a text path with the
 * time spent in each node. A frame is reported when it is marked over, and whenever a tip code
 * other than 0 or 4 arrives for it. Frames idle longer than timeoutMs are reported and dropped on
 * every tick. Items come from the RecycleMap pool and go back to it when removed. onTick and
 * onFinish hold the traceMap lock while they touch the map.
 */
package com.tencent.avflow.blackBox.trace;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 追踪每个帧在经过每个节点时的耗时等信息
 */
public class TraceFrame extends TraceBase {
    /**
     * Keys are boxed Long pts values from recordFrame, so lookups must also use long pts.
     */
    protected ConcurrentHashMap<Object, TraceItem> traceMap = new ConcurrentHashMap<>();
    /**
     * Text of the most recent frame that finished with an over flag; buildResult reports it.
     */
    protected String currTraceInfo;
    /**
     * No constructor sets this, so it starts at 0; removeTimeoutFrames drops frames idle longer
     * than this many milliseconds.
     */
    public int timeoutMs;

    protected TraceFrame() {
        // A null name and zeros give no interval mode and a traceTimeMs of -1, so tick never times
        // this trace out.
        super(null,0,0);
    }

    @Override
    protected int onStart(Object... objs) {
        return 0;
    }

    @Override
    protected Object buildResult(Object... objs) {
        // Reports the last finished frame at level 4, then recycles and clears every in-flight
        // frame through onFinish.
        notifyTips(4, 0, currTraceInfo);
        onFinish();
        return currTraceInfo;
    }

    @Override
    protected void onFinish(Object... objs) {
        synchronized (traceMap) {
            // Each pooled item is handed back to RecycleMap before the map is cleared, so none
            // stays referenced by the map.
            MapUtils.sumEachWith(traceMap, null, new MapUtils.IMapToDo<Object, TraceItem, Object>() {
                @Override
                public int apply(Object key, TraceItem traceInfo, Object args) {
                    RecycleMap.recycle(traceInfo);
                    return 0;
                }
            });
            traceMap.clear();
        }
    }

    @Override
    protected int onTick(Object... objs) {
        // Expects pts, node tag, over flag and tip code, with an optional fifth isNew flag; fewer
        // than four arguments are ignored. Every path returns -1.
        if (objs == null || objs.length <= 3) {
            return -1;
        }
        //Frame Trace只会在最后命令打印操作后才会真正输出
        long pts = StringUtils.toLongOr(objs[0], -1L);
        String opTag = StringUtils.toStringSafe(objs[1]);
        boolean isOver = StringUtils.toBooleanOr(objs[2], false);
        int tipCode = StringUtils.toIntOr(objs[3], 0);
        // isNew is false when the fifth argument is absent, which marks entry into a node rather
        // than a node finishing.
        boolean isNew = objs.length > 4 && StringUtils.toBooleanOr(objs[4], false);
        synchronized (traceMap) {
            recordFrame(pts,opTag,isOver,tipCode,isNew);
            removeTimeoutFrames();
        }
        return -1;
    }

    /**
     * A known pts extends its path. An unknown pts starts a new entry only when isNew is true and
     * isOver is false. An over flag on a known frame turns it into text, then recycles and removes
     * it. Other tip codes except 0 and 4 go out immediately at level 5.
     */
    public int recordFrame(long pts, String opTag, boolean isOver, int tipCode, boolean isNew) {
        try {
            TraceItem traceInfo = null;
            if (traceMap.containsKey(pts)) {
                traceInfo = traceMap.get(pts);
                updateFrameTrace(traceInfo, opTag,isNew);
            } else {
                if (!isOver && isNew) {
                    traceInfo = RecycleMap.obtain(TraceItem.class);
                    // productTime is the base for the total time that buildFrameText prints.
                    traceInfo.setValue("productTime", SystemClock.elapsedRealtime());
                    traceInfo.setValue("pts", pts);
                    traceInfo.setValue("curr_tag", opTag);
                    traceMap.put(pts, traceInfo);
                    updateFrameTrace(traceInfo, opTag,isNew);
                }
            }
            if (isOver && traceInfo != null) {//当有完结标识时,直接输出结果并删除map项
                currTraceInfo = buildFrameText(traceInfo,tipCode);
                // Re-entering the lock onTick already holds is allowed in Java, and it also guards
                // direct callers of recordFrame.
                synchronized (traceMap) {
                    RecycleMap.recycle(traceInfo);
                    traceMap.remove(pts);
                }
            } else if (tipCode != 0 && tipCode != 4) {
                notifyTips(5, tipCode, buildFrameText(traceInfo,tipCode));
            }
        } catch (Exception e) {
            // Any exception during recording is reported as a level 5 tip with code -3 and the
            // stack trace, and the original tipCode is still returned.
            notifyTips(5, -3, StringUtils.joinWithComma(new Object[]{"op", "pts=" + pts, "opTag=" + opTag, "IsOver=" + isOver, " Exception:", Log.getStackTraceString(e)}));
        }
        return tipCode;
    }

    /**
     * Uses the accumulated path, or the first node tag if no path was built. Total time is now
     * minus productTime, taken from elapsedRealtime.
     */
    protected String buildFrameText(TraceItem traceInfo, int tipCode) {
        StringBuilder tSB = new StringBuilder();
        String traceTag = traceInfo.getString("trace_tag");
        if (TextUtils.isEmpty(traceTag)) {
            tSB.append(traceInfo.getString("curr_tag"));
        } else {
            tSB.append(traceTag);
        }
        tSB.append(" Recv Frame mPts:").append(traceInfo.getLong("pts", 0));
        if (tipCode != 0 && tipCode != 4) {
            tSB.append(" ErrorCode:").append(tipCode);
        }
        tSB.append(" Total UseTime:").append((SystemClock.elapsedRealtime() - traceInfo.getLong("productTime", 0)))
                .append(" ms Trace Map size:").append(traceMap.size());
        return tSB.toString();
    }

    /**
     * Call with isNew false on entering a node, and true on leaving it. Example: frame created at
     * A at t=0, enter B at t=2, leave B at t=7; the path becomes the new-frame marker for A, then
     * "{B", then " ust:5 ms}->".
     */
    protected void updateFrameTrace(TraceItem traceInfo, String nodeName, boolean bIsNewFrame) {
        long nowTime = SystemClock.elapsedRealtime();
        long inTime = traceInfo.getLong("InTime", 0);
        String traceInfoStr = traceInfo.getString("trace_tag");
        StringBuilder dataSB = new StringBuilder();
        if (bIsNewFrame) {
            if (!TextUtils.isEmpty(traceInfoStr)) {
                //结束当前节点并记录耗时
                dataSB.append(" ust:").append((nowTime - inTime)).append(" ms}->");
            } else {
                dataSB.append("===>>").append("{").append(nodeName).append(" New Frame ").append(" Pts:").append(traceInfo.getLong("pts", 0)).append("}->");
            }
        } else {
            //进入当前节点
            dataSB.append("{").append(nodeName);
        }
        traceInfo.setValue("trace_tag", traceInfo.getString("trace_tag") + dataSB.toString());
        // InTime is refreshed on every call, so the idle timeout counts from the last node event,
        // not from creation.
        traceInfo.setValue("InTime", nowTime);
    }

    protected void removeTimeoutFrames() {
        try {
            // Keys to drop are collected first and removed after the loop, so the key set is not
            // changed while it is being iterated.
            Set<Object> set = ((AbstractMap<Object, TraceItem>) traceMap).keySet();
            if (set != null && set.size() > 0) {
                long currTime = SystemClock.elapsedRealtime();
                List<Object> removeKeys = new ArrayList<>();
                for (Object pts : set) {
                    TraceItem traceInfo = traceMap.get(pts);
                    // Idle time is narrowed to int before the comparison with timeoutMs.
                    int timeUsed = (int) (currTime - traceInfo.getLong("InTime", 0));
                    if (timeUsed > timeoutMs) {
                        // Each expired frame raises a level 5 tip with code -100 that includes its
                        // path so far.
                        notifyTips(5, -100, StringUtils.concatArgs(traceInfo.getString("curr_tag"), "->mMap size:" + traceMap.size()
                                , " Frame pts=" + pts, " TraceInfo Warning: " + traceInfo.getString("trace_tag"), " TimeOut >" + timeoutMs));
                        removeKeys.add(pts);
                    }
                }
                //直接移除超时的帧
                if (removeKeys.size() > 0) {
                    synchronized (traceMap) {
                        for (Object pts : removeKeys) {
                            RecycleMap.recycle(traceMap.get(pts));
                            traceMap.remove(pts);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A failure here is reported as level 5 with code -101 and does not reach onTick's
            // caller.
            notifyTips(5, -101, StringUtils.joinWithComma(new Object[]{"traceinfo remove map Exception:", Log.getStackTraceString(ex)}));
        }
    }
}
