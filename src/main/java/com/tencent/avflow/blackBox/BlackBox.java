/*
 * Keeps named diagnostic boxes that each bundle up to four trace collectors (frame, flow, judger,
 * queue) and drive their timed collection windows through one Handler. Callers obtain a box by
 * name, then start a judger or a flow trace, and feed events through the add and report methods.
 * setFlowTraceState starts collection and schedules the first window for each collector. The
 * Handler closes each window and, in interval mode, schedules the next one. stopTrace and
 * stopJudger take final results and cancel pending timers, while feed dumps write raw bytes to
 * per-key files under DUMP_DIR.
 */
package com.tencent.avflow.blackBox;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.avflow.blackBox.sopjudge.RunTimeStatus;
import com.tencent.avflow.blackBox.sopjudge.TraceException;
import com.tencent.avflow.blackBox.trace.TraceFlow;
import com.tencent.avflow.blackBox.trace.TraceFrame;
import com.tencent.avflow.blackBox.trace.TraceJudger;
import com.tencent.avflow.blackBox.trace.TraceQueueBuffer;
import com.tencent.avflow.data.ConfigConst;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.logutils.SysLog;
import com.tencent.avflow.utils.FileUtils;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlackBox {

    /**
     * Dump files are named <key>.feeddump inside this directory, as built by setFeedDump and
     * renameFeedDump.
     */
    public static final String DUMP_DIR = ConfigConst.blackBoxPath + File.separator + "dump";
    /**
     * Registry of live boxes in the order they were last obtained; current() returns the last
     * element, which is why obtain() moves a reused box to the end.
     */
    protected static List<BlackBox> instances = new ArrayList<>();

    protected String logTag = "BlackBox|" + getClass().getSimpleName();

    protected TraceFrame frameTrace;
    protected TraceFlow flowTrace;
    protected TraceJudger judger;
    protected TraceQueueBuffer queueBuffer;

    /**
     * Maps a dump key to the file path writeFeedDump writes to; a key missing here makes
     * writeFeedDump do nothing.
     */
    protected HashMap<String, String> feedDumpPaths = new HashMap<>();
    protected String name = "";
    protected boolean debug = false;

    /**
     * The what code selects the collector: 0 frame, 1 flow, 2 judger, 3 queue. Each closes its
     * current window with finish(true) and, in interval mode, posts the same code again, so
     * windows repeat until stopTrace or stopJudger removes the message. The no-argument
     * constructor binds this Handler to the looper of the thread that builds the box, so these
     * callbacks run on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {//收集时间结束
                if (frameTrace != null) {
                    frameTrace.finish(true);
                    if (frameTrace.isIntervalMode()) {
                        handler.sendEmptyMessageDelayed(0, frameTrace.getIntervalTimeMs());
                    }
                }
            } else if (msg.what == 1) {
                if (flowTrace != null) {
                    flowTrace.finish(true);
                    if (flowTrace.isIntervalMode()) {
                        handler.sendEmptyMessageDelayed(1, flowTrace.getIntervalTimeMs());
                    }
                }
            } else if (msg.what == 2) {
                if (judger != null) {
                    judger.finish(true);
                    if (judger.isIntervalMode()) {
                        handler.sendEmptyMessageDelayed(2, judger.getIntervalTimeMs());
                    }
                }
            } else if (msg.what == 3) {
                if (queueBuffer != null) {
                    queueBuffer.finish(true);
                    if (queueBuffer.isIntervalMode()) {
                        handler.sendEmptyMessageDelayed(3, queueBuffer.getIntervalTimeMs());
                    }
                }
            } else if (msg.what == 100) {//检查数据
                if (judger != null) {
                    judger.takeResult();
                }
            }
        }
    };

    /**
     * Private so that boxes are created only through obtain(), which registers them; debug mode
     * also turns on LogWrapper output through a SysLog.
     */
    private BlackBox(String name, boolean debug) {
        this.debug = debug;
        this.name = name;
        if (this.debug) {//调试模式才输出日志
            LogWrapper.configure(true, new SysLog());
        }
    }
    public TraceJudger getJudger(){ return judger;}
    /**
     * Returns the existing box with this name, with its debug flag updated, or a new one, and in
     * both cases moves it to the end of the registry so it becomes current(). Example: obtaining
     * A, B, then A again leaves the order B, A. Reusing a box does not repeat the logging setup
     * done in the constructor.
     */
    public static BlackBox obtain(String key, boolean debug) {//创建测试箱
        BlackBox box = find(key);
        if (box == null) {
            box = new BlackBox(key, debug);
        } else {
            box.setDebug(debug);
            instances.remove(box);
        }

        instances.add(box);
        return box;

    }

    /**
     * Linear, case-sensitive search that returns the first match or null; equals is called on the
     * stored name, so a null key simply never matches.
     */
    public static BlackBox find(String key) {//根据名字查找

        BlackBox box = null;
        for (BlackBox nBox : instances) {
            if (nBox.getName().equals(key)) {
                box = nBox;
                break;
            }
        }
        return box;
    }

    public String getName() {
        return name;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * The most recently obtained box, or null when the registry is empty.
     */
    public static BlackBox current() {
        if (instances.size() > 0) {
            return instances.get(instances.size() - 1);
        }
        return null;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Replaces any previous judger; a code-2 message already queued stays queued and will act on
     * the new judger. The first window is scheduled from the judger's interval time when
     * intervalMS is positive, otherwise from its trace time when traceMS is positive. With both
     * zero, no timer is posted.
     */
    public BlackBox startJudger(int tipType, ITip iTip, String desc, int intervalMS, int traceMS) {
        judger = new TraceJudger(this.name, desc, intervalMS, traceMS);
        judger.addTipCallBack(tipType, iTip);
        judger.start();
        if (intervalMS > 0) {
            handler.sendEmptyMessageDelayed(2, judger.getIntervalTimeMs());
        } else if (traceMS > 0) {
            handler.sendEmptyMessageDelayed(2, judger.getTraceTimeMs());
        }
        return this;
    }

    /**
     * Only creates the flow collector and registers its tip callback; collection and its timer
     * start later, in setFlowTraceState with start set to true.
     */
    public BlackBox startFlow(int tipType, ITip iTip, int intervalMS, int traceMS) {
        flowTrace = new TraceFlow(this.name, intervalMS, traceMS);
        flowTrace.addTipCallBack(tipType, iTip);
        return this;
    }

    /**
     * With debug true, registers key -> DUMP_DIR/key.feeddump and deletes any existing file at
     * that path so the next writes begin fresh. With debug false, it unregisters the key and
     * leaves the file on disk. The dump directory is ensured in both cases.
     */
    public BlackBox setFeedDump(String key, boolean debug) {
        FileUtils.ensureDir(DUMP_DIR);
        if (debug) {
            String path = DUMP_DIR + File.separator + key + ".feeddump";
            feedDumpPaths.put(key, path);
            if (debug) {
                FileUtils.deleteFile(path);
            }
        } else {
            feedDumpPaths.remove(key);
        }
        return this;

    }

    /**
     * Only the map entry moves to the new path; the file already written under the old key stays
     * where it is, so later writes go to a different file. Unknown old keys are ignored.
     */
    public void renameFeedDump(String oldKey, String newKey) {
        String newPath = DUMP_DIR + File.separator + newKey + ".feeddump";
        if (feedDumpPaths.containsKey(oldKey)) {
            feedDumpPaths.remove(oldKey);
            feedDumpPaths.put(newKey, newPath);
        }
    }

    public boolean hasFeedDump(String key) {
        return feedDumpPaths.containsKey(key);
    }

    /**
     * Arguments by position: 0 type, 1 description, 2 debug flag, 3 start flag, 4 flow index.
     * Missing or unparsable numbers and flags fall back to 0 and false. A type of 2 makes the
     * whole call a no-op.
     */
    public void setFlowTraceState( Object ...vObj) {
        int type = StringUtils.toIntOr(StringUtils.getArg(0,vObj),0);
        if(type==2){
            return ;
        }

        String desc = StringUtils.toStringSafe(StringUtils.getArg(1,vObj));
        boolean isDebug = StringUtils.toBooleanOr(StringUtils.getArg(2,vObj),false);
        boolean start = StringUtils.toBooleanOr(StringUtils.getArg(3,vObj),false);
        int index = StringUtils.toIntOr(StringUtils.getArg(4,vObj),0);
        LogWrapper.errorArgs(logTag, desc + "->setFlowTrace nFlowTrace=", flowTrace, " index=", index);
        if (flowTrace != null) {
            if (isDebug) {
                LogWrapper.errorArgs(logTag, desc + "->setFlowTrace nFlowTrace=", flowTrace, " index=", index);
            }
            // The flow is updated on every call, but only start=true restarts it and schedules its
            // code-1 timer.
            flowTrace.updateFlow( desc,index, start);
            if (start) {
                flowTrace.start();
                LogWrapper.errorArgs(logTag, desc + "->setFlowTrace aFlowTrace=", flowTrace, " index=", index);
                // Interval time takes precedence over trace time; when both are zero no timer is
                // posted, and the window closes only through stopTrace.
                if (flowTrace.getIntervalTimeMs() > 0) {
                    handler.sendEmptyMessageDelayed(1, flowTrace.getIntervalTimeMs());
                } else if (flowTrace.getTraceTimeMs() > 0) {
                    handler.sendEmptyMessageDelayed(1, flowTrace.getTraceTimeMs());
                }
            }
        }

        // Frame and queue collectors react only to the start flag. The frame collector is started
        // and timed here, while the queue collector only gets its code-3 timer scheduled.
        if (frameTrace != null && start) {
            frameTrace.start();
            LogWrapper.errorArgs(logTag, desc + "->setFrameTrace aFrameTrace=", frameTrace);
            if (frameTrace.getIntervalTimeMs() > 0) {
                handler.sendEmptyMessageDelayed(0, frameTrace.getIntervalTimeMs());
            } else if (frameTrace.getTraceTimeMs() > 0) {
                handler.sendEmptyMessageDelayed(0, frameTrace.getTraceTimeMs());
            }
        }

        if (queueBuffer != null && start) {
            if (queueBuffer.getIntervalTimeMs() > 0) {
                handler.sendEmptyMessageDelayed(3, queueBuffer.getIntervalTimeMs());
            } else if (queueBuffer.getTraceTimeMs() > 0) {
                handler.sendEmptyMessageDelayed(3, queueBuffer.getTraceTimeMs());
            }
        }
    }

    /**
     * Writes the byte range only for keys registered through setFeedDump; other keys are silently
     * skipped.
     */
    public void writeFeedDump(String key, byte[] data, int offset, int length) {
        if (feedDumpPaths.containsKey(key)) {
            FileUtils.writeBytesRange(feedDumpPaths.get(key), data, offset, length, true);
        }
    }

    public void reportJudge(String title1, String title2, String explain, boolean success) {
        reportJudge(title1, title2, explain, null,success);
    }
    public void reportJudge(String  title1,String title2,  boolean success) {
        reportJudge(title1, title2, null, null,success);
    }
    /**
     * args may be a Throwable or a HashMap of named values; any other type is ignored. A
     * RunTimeStatus is built only when there is an explanation, a non-empty map or an exception;
     * otherwise the judger gets a bare tick. The tick key joins both titles with an underscore, so
     * ("encode", "open") gives "encode_open".
     */
    public void reportJudge( String title1,String title2, String explain, Object args, boolean success) {
        if (judger != null) {
            HashMap<String, Object> dumpMap = null;
            Throwable exception = null;
            if (args instanceof Throwable) {
                exception = (Throwable) args;
            } else if (args instanceof HashMap) {
                dumpMap = (HashMap<String, Object>) args;
            }
            if (!TextUtils.isEmpty(explain) || (dumpMap != null && dumpMap.size() != 0) || exception != null) {//有异常信息或检测数据
                RunTimeStatus status = RecycleMap.obtain(RunTimeStatus.class).withDescription(explain);
                if (dumpMap != null && dumpMap.size() > 0) {
                    // Each map entry becomes one item in the status, under its own key.
                    MapUtils.sumEachWith(dumpMap, status, new MapUtils.IMapToDo<String, Object, RunTimeStatus>() {
                        @Override
                        public int apply(String key, Object o, RunTimeStatus runTimeStatus) {
                            runTimeStatus.addItem(key, o);
                            return 1;
                        }
                    });
                }
                if (exception != null) {//如果有异常在这里获取异常
                    // The Throwable is wrapped in a TraceException, and the description is set
                    // again to the same explain text.
                    status.withException(explain, new TraceException(exception));
                }
                judger.tick(title1+"_"+title2, status, success);
            } else {
                judger.tick(title1+"_"+title2, success);
            }
        }
    }

    /**
     * Forwards the arguments unchanged, and does nothing while no queue collector exists.
     */
    public void addQueueTrace(Object ...args) {
        if (queueBuffer != null) {
            queueBuffer.tick(args);
        }
    }

    /**
     * Ticks only the frame collector, unlike addFlowTrace, which also ticks the flow collector.
     */
    public void addFrameTrace( String desc, boolean isEncoder, boolean hasExist, Object size, int total) {
        if (frameTrace != null) {
            frameTrace.tick(size,desc, hasExist, total);
        }
    }

    /**
     * Ticks the flow collector with the description and the frame collector with a trailing false.
     * addFlowFrameTrace is the variant that passes true and makes the flow tick optional.
     */
    public void addFlowTrace( String desc, boolean isEncoder, boolean hasExist, Object size, int total) {
        if (flowTrace != null) {
            flowTrace.tick(desc);
        }
        if (frameTrace != null) {
            frameTrace.tick(size,desc, hasExist, total,false);
        }
    }

    /**
     * The flow tick happens only when flow is true; the frame collector always ticks, with a
     * trailing true.
     */
    public void addFlowFrameTrace( String desc, boolean flow, boolean isEncoder, Object size, int total) {
        if (flow) {
            if (flowTrace != null) {
                flowTrace.tick(desc);
            }
        }
        if (frameTrace != null) {
            frameTrace.tick(size,desc, isEncoder, total,true);
        }
    }

    /**
     * Type 2 handles only the queue collector; any other type finalises frame and flow. Removing
     * the timers keeps a pending window from finishing again after the final result is taken.
     */
    public void stopTrace(Object ...vObj) {
        int type = StringUtils.toIntOr(StringUtils.getArg(0,vObj),0);
        if(type!=2) {
            if (frameTrace != null) {
                frameTrace.takeResult();
                cancelMessage(0);
            }
            if (flowTrace != null) {
                flowTrace.takeResult();
                cancelMessage(1);
            }
        }else{
            cancelMessage(3);
            if(queueBuffer!=null) {
                queueBuffer.takeResult();
            }
        }
    }

    /**
     * Type 2 leaves the judger running; otherwise the code-2 timer is removed before the final
     * result is taken.
     */
    public void stopJudger(Object ...vObj) {
        int type = StringUtils.toIntOr(StringUtils.getArg(0,vObj),0);
        if(type!=2) {
            if (judger != null) {
                cancelMessage(2);
                judger.takeResult();

            }
        }
    }

    /**
     * Removes every queued message with this what code.
     */
    public void cancelMessage(int type) {
        if (handler.hasMessages(type)) {
            handler.removeMessages(type);
        }
    }
}
