/*
 * Tracks how much data reaches each node of an ordered pipeline within one reporting window.
 * updateFlow registers a node with a name, a position and an end flag. Each tick names a node and
 * adds one to its feed count. buildResult sorts the nodes by position, writes them as one chain
 * string, flags nodes with no input or a missing end node, sends a tip, and zeroes the counts for
 * the next window. Nothing here is synchronized.
 */
package com.tencent.avflow.blackBox.trace;

import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TraceFlow extends TraceBase {
    /**
     * Keyed by the string form of the node name, as both updateFlow and onTick convert the first
     * argument with toStringSafe.
     */
    protected HashMap<Object, TraceItem> flowItems = new HashMap<>();

    /**
     * 追踪流程,需要初始化时,依次把流程名字通过updateFlow添加进来;
     * 运行时,需要依次调用tick,通知每个节点的数据处理情况;
     */
    public TraceFlow(String traceName, int timeToPrintMs,int timeTimeOutMs) {
        super(traceName, timeToPrintMs, timeTimeOutMs);
    }


    /**
     * 添加或更新一个流程节点
     *
     * @param aObjs 1.名字,2.在整个流程中的位置,3.是否为结尾
     * @return 0表示添加成功,-1表示添加失败
     */
    public int updateFlow(Object... aObjs) {
        // Needs at least three arguments (name, position, end flag); otherwise nothing is stored
        // and -1 is returned.
        if (aObjs == null || aObjs.length <= 2) {
            return -1;
        }
        TraceItem traceItem;
        String flowTag = StringUtils.toStringSafe(aObjs[0]);
        String flowIndex = StringUtils.toStringSafe(aObjs[1]);
        boolean isOver = StringUtils.toBooleanOr(aObjs[2], false);
        if (flowItems.containsKey(flowTag)) {
            traceItem = flowItems.get(flowTag);
        }else {
            traceItem = new TraceItem();
            traceItem.setValue("flow_tag",flowTag);
            flowItems.put(flowTag, traceItem);
        }
        // Registering a node again keeps the same item but zeroes its count and overwrites its
        // position and end flag.
        traceItem.setValue("feed_in_count",0);//每次设置都重置为0
        traceItem.setValue("flow_index",flowIndex);
        traceItem.setValue("flow_is_over",isOver);
        return 0;
    }

    @Override
    protected int onStart(Object... aObjs) {
        return 0;
    }

    @Override
    protected Object buildResult(Object... aObjs) {
        //打印当前数据走到的流程
        int retCode = 0;
        // Level 4 is the normal report; any entry, blocking or end problem raises it to 6 so more
        // callbacks hear it.
        int warningLevel = 4;
        Set<Object> keys = flowItems.keySet();
        List<TraceItem> flows = new ArrayList<>();
        for (Object key : keys) {
            flows.add(flowItems.get(key));
        }
        // flow_index is stored as a string and read back through getInt with default 0. Nodes with
        // equal positions keep the HashMap iteration order, which is unspecified.
        Collections.sort(flows, new Comparator<TraceItem>() {
            @Override
            public int compare(TraceItem a, TraceItem b) {
                int indexA = a.getInt("flow_index", 0);
                int indexB = b.getInt("flow_index", 0);
                return indexA - indexB;
            }
        });
        boolean hasOver = false;
        StringBuilder out = new StringBuilder();
        out.append(traceName);
        out.append(":");
        int count = flows.size();
        for (int i = 0; i < count; i++) {
            TraceItem traceItem = flows.get(i);
            int inCount = traceItem.getInt("feed_in_count", 0);
            // The first sorted node is treated as the entry and printed as name then count; later
            // nodes print count then name. Example: A(0) fed 5, B(1) fed 0, C(2, end) fed 3 gives
            // "A->5===>>", then a blocking marker before "0->B===>>", then "3->C-> over", with
            // retCode -2 and level 6.
            if (i == 0) {//0表示数据源入口
                out.append(traceItem.getString("flow_tag"));
                out.append("->");
                if (inCount == 0) {
                    // A later zero-count node overwrites this, so retCode points at the last node
                    // found without input.
                    retCode = -(i + 1);
                    out.append("入口异常:");
                    warningLevel = 6;
                }
                out.append(inCount);
            } else {
                if (inCount == 0) {
                    retCode = -(i + 1);
                    out.append("阻塞异常:");
                    warningLevel = 6;
                }
                out.append(inCount);
                out.append("->");
                out.append(traceItem.getString("flow_tag"));
            }

            if (!traceItem.getBoolean("flow_is_over", false)) {
                out.append("===>>");
            } else {
                hasOver = true;
                out.append("-> over");
            }
            //重置计数
            traceItem.setValue("feed_in_count", 0);
        }

        // With no end-flagged node, retCode becomes minus the node count, replacing any earlier
        // code. With no nodes at all, that code is 0 but the level is still 6.
        if (!hasOver) {//说明流程中没有结束标识，区别于入口为0的异常
            retCode = -count;
            out.append("结束异常!!");
            warningLevel = 6;
        }
        notifyTips(warningLevel, retCode, out.toString());
        flows.clear();
        // Returns the StringBuilder itself, not a String, so it becomes currPrintObj as is.
        return out;
    }

    @Override
    protected int onTick(Object... aObjs) {
        // An empty call returns -1; an unknown name is only logged and still returns 0, so nodes
        // must be registered before ticks count.
        if (aObjs == null || aObjs.length <= 0) {
            return -1;
        }
        String flowTag = StringUtils.toStringSafe(aObjs[0]);
        if (flowItems.containsKey(flowTag)) {
            TraceItem item = flowItems.get(flowTag);
            item.increment("feed_in_count", 1);
        }else {
            LogWrapper.error(logTag, "reportFeed Error: " + flowTag + " not exist!");
        }
        return 0;
    }

    @Override
    protected void onFinish(Object... objs) {

    }
}
