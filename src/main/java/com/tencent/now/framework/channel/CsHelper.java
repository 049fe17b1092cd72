/*
 * Runs a repeating 10-second UI check over a map of CsTimeoutConfig entries keyed by short, firing
 * each expired entry's timeout listener and removing that entry. The constructor starts the cycle,
 * and every run re-posts itself under this object's handler key.
 */
package com.tencent.now.framework.channel;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import talvarix.internal.CsTimeoutConfig;

@Deprecated
public class CsHelper implements ThreadCenter.HandlerKeyable {

    private final String tag = "CsHelper";
    private Map<Short, CsTimeoutConfig> pendingMap = new HashMap<Short, CsTimeoutConfig>();
    private static final int[] timeoutCodes = new int[]{0x541, 0x584, 0x186, 0x193, 0x341};
    private final long timeout = 10 * 1000;
    private final long checkInterval = 10 * 1000;

    public CsHelper() {
        scheduleTimeoutCheck();
    }

    void scheduleTimeoutCheck() {
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                checkTimeouts();
                ThreadCenter.postDelayedUITask(CsHelper.this, this,checkInterval);
            }
        },checkInterval);
    }

    //队列中可能有超时的请求
    private void checkTimeouts() {

        if (!pendingMap.isEmpty()) {
            long recTime;
            Iterator<Map.Entry<Short, CsTimeoutConfig>> iterator =
                    pendingMap.entrySet().iterator();

            long sysTime = System.currentTimeMillis();

            CsTimeoutConfig csTimeoutConfig;
            while (iterator.hasNext()) {
                Map.Entry<Short, CsTimeoutConfig> entry = iterator.next();
                csTimeoutConfig = entry.getValue();

                if (csTimeoutConfig != null) {
                    // startTime is an absolute millisecond time and endTime is compared as an
                    // allowed duration: with startTime 1000 and endTime 5000, a check at 7000
                    // gives 6000, which exceeds 5000 and fires.
                    recTime = sysTime - csTimeoutConfig.startTime;

                    if (recTime > csTimeoutConfig.endTime) {
                        LogUtil.e(tag, "cs timeout "
                                + csTimeoutConfig.sequence
                                + "/" + csTimeoutConfig.timeoutType);
                        if (csTimeoutConfig.timeoutListener != null) {
                            csTimeoutConfig.timeoutListener.onTimeout();
                        }
                        // Removing through the iterator is what allows dropping entries during
                        // this walk without a ConcurrentModificationException; null values are
                        // skipped and stay in the map.
                        iterator.remove();
                    }
                }
            }
        }
    }
}
