/*
 * Keeps tip callbacks grouped by level and fans each tip out to them, on top of the timing
 * lifecycle that TraceController drives. Subclasses call notifyTips when their tick or result
 * logic finds something worth reporting. A callback registered at level L hears every tip whose
 * level is L or higher, for levels 2 through 7. Registration is synchronized on the instance,
 * while notifyTips takes no lock.
 */
package com.tencent.avflow.blackBox.trace;

import com.tencent.avflow.blackBox.ITip;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类似于QueueBuffer和每帧打印,做Tips事件通知时用
 */
public abstract class TraceBase extends TraceController {
    /**
     * Maps a registration level to its callbacks; add does no duplicate check, so one callback
     * registered twice at a level is called twice.
     */
    protected HashMap<Integer, List<ITip>> tipCallbacks = new HashMap<>();
    protected String traceName = "";
    /*************************log相关******************/
    protected final String logTag = "BlackBox|Trace|"+getClass().getSimpleName();

    public TraceBase(String traceName, int intervalTimeMs, int traceTimeMs) {
        super(intervalTimeMs, traceTimeMs);
        this.traceName = traceName;
    }

    /**
     * Creates the list the first time a level is used and returns this so calls can be chained.
     * Levels below 2 or above 7 are stored, but notifyTips never reads them.
     */
    public synchronized TraceBase addTipCallBack(int atLevel, ITip cb) {
        try {
            List<ITip> cbs = tipCallbacks.get(atLevel);
            if (cbs == null) {
                cbs = new ArrayList<>();
                cbs.add(cb);
                tipCallbacks.put(atLevel, cbs);
            } else {
                cbs.add(cb);
            }
        } catch (Exception e) {
            LogWrapper.error(logTag, "traceFeed addTipCallBack Error: " + StringUtils.joinWithComma(new Object[]{atLevel, cb}));
        }
        return this;
    }

    /**
     * Copies the callbacks of each level from 2 up to atLevel into a fresh list before calling any
     * of them. For example, atLevel 5 reaches callbacks at 2, 3, 4 and 5 but not 6 or 7, and
     * atLevel 1 reaches none.
     */
    protected void notifyTips(int atLevel, int tipCode, String tipArgs) {
        List<ITip> callbacks = new ArrayList<>();
        if (atLevel >= 2) {
            List<ITip> list = this.tipCallbacks.get(2);
            if (list != null && list.size() > 0) {
                callbacks.addAll(list);
            }
        }
        if (atLevel >= 3) {
            List<ITip> list = this.tipCallbacks.get(3);
            if (list != null && list.size() > 0) {
                callbacks.addAll(list);
            }
        }
        if (atLevel >= 4) {
            List<ITip> list = this.tipCallbacks.get(4);
            if (list != null && list.size() > 0) {
                callbacks.addAll(list);
            }
        }
        if (atLevel >= 5) {
            List<ITip> list = this.tipCallbacks.get(5);
            if (list != null && list.size() > 0) {
                callbacks.addAll(list);
            }
        }
        if (atLevel >= 6) {
            List<ITip> list = this.tipCallbacks.get(6);
            if (list != null && list.size() > 0) {
                callbacks.addAll(list);
            }
        }
        if (atLevel >= 7) {
            List<ITip> list = this.tipCallbacks.get(7);
            if (list != null && list.size() > 0) {
                callbacks.addAll(list);
            }
        }
        // Each callback gets its own try block, so an exception is logged and the remaining
        // callbacks still run.
        for (ITip cb : callbacks) {
            try {
                // logTag is passed as the source of the tip, so receivers see which trace subclass
                // raised it.
                cb.onTip(atLevel, tipCode, logTag, tipArgs);
            } catch (Exception e) {
                LogWrapper.error(logTag, "traceFeed addTipCallBack Error: " + StringUtils.joinWithComma(new Object[]{cb, atLevel, tipCode, tipArgs}));
            }
        }

    }

    @Override
    public String toString() {
        return "TraceBase{" +
                 "mTraceName=" + traceName + "mTipsCallBack=" + tipCallbacks.toString() + "super=" + super.toString() + "}";
    }

}
