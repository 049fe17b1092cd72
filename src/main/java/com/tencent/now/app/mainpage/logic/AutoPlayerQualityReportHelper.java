/*
 * Tracks each auto-play attempt in a Bundle keyed by play index and sends quality reports through
 * ReportTask. startPlay creates the bundle, reports the start and schedules a check five seconds
 * later on the UI thread. reportStep records each later step, merges caller fields into the bundle
 * and reports the step. On play_success or any action beginning with "stop_", the most recent step
 * is reported once as last_action, and a stop also drops the entry.
 */
package com.tencent.now.app.mainpage.logic;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class AutoPlayerQualityReportHelper implements ThreadCenter.HandlerKeyable{
    final String tag = "AutoPlayerQualityReportHelper";
    private long lastTime = 0;

    AtomicLong lastUploadTime;

    /**
     * One entry per play index, living from startPlay until a "stop_" action removes it; a new
     * startPlay for the same index replaces the old bundle.
     */
    Map<Integer, Bundle> playBundles = new HashMap();

    public AutoPlayerQualityReportHelper() {
        // Starting one hour back makes the hourly check in reportLastStep pass on the first
        // non-success last step.
        lastUploadTime = new AtomicLong(System.currentTimeMillis() - 3600000L);
    }

    public synchronized AutoPlayerQualityReportHelper startPlay(final int playIndex, String rtmpUrl, String anchor, int roomId) {
        try {
            LogMgr.i(tag, "startPlay rtmpUrl = " + rtmpUrl);
            final Bundle bundle = new Bundle();
            bundle.putString("res1", rtmpUrl);
            //playIndex
            bundle.putString("reserved2", String.valueOf(playIndex));
            bundle.putString("anchor", anchor);
            bundle.putInt("int1", roomId);
            bundle.putString("last_action", "start_play");
            // Set to true after play_success so the timer and a later stop do not send last_action
            // a second time.
            bundle.putBoolean("has_lastaction_reported", false);
            playBundles.put(playIndex, bundle);

            sendReport("auto_play_start", bundle);

            // Five seconds later, if the entry still exists and play_success has not been seen,
            // whatever step was recorded last (for example "start_play") is reported. After a stop
            // the entry is gone and nothing is sent.
            ThreadCenter.postDelayedUITask(new Runnable() {
                @Override
                public void run() {
                    Bundle b = playBundles.get(playIndex);
                    if(b != null) {
                        reportLastStep(b);
                    }
                }
            }, 5000);

        } catch (Throwable e) {
            LogMgr.e(tag, "startPlay error  msg" + e.getMessage());
        }
        return this;
    }

    public synchronized AutoPlayerQualityReportHelper reportStep(int playIndex, String action, Bundle bundle) {
        try {
            Bundle b = playBundles.get(playIndex);
            if(b != null) {

                b.putString("last_action", action);
                LogUtil.i(tag, "reportStep,action = " + action + " playIndex = " + playIndex);

                if(bundle != null) {
                    // Caller fields overwrite keys of the same name, including the last_action
                    // just set.
                    b.putAll(bundle);
                }

                sendReport(action, b);
                //播放成功后, 上报一次lastAction
                if(action.equals("play_success")) {
                    reportLastStep(b);
                    b.putBoolean("has_lastaction_reported", true);
                }

                playBundles.put(playIndex, b);
                // The bundle is stored back first and then reported and removed, so the timer
                // finds no entry afterwards.
                if(action.startsWith("stop_")) {
                    reportLastStep(b);
                    playBundles.remove(playIndex);
                }
            }
        } catch (Throwable e) {
            LogMgr.e(tag, "startPlay error  msg" + e.getMessage());
        }
        return this;
    }

    /**
     * Returns without sending when the bundle is null or the action is empty. Missing keys are
     * sent as null or 0, and the time total is read from "timeTotal" with a default of 0.
     */
    private synchronized void sendReport(String action, Bundle bundle) {
        if(bundle == null || TextUtils.isEmpty(action)) {
            return;
        }
        String osVersion = Build.VERSION.RELEASE;
        if (osVersion == null)
        {
            osVersion = "unknown";
        }
        new ReportTask().setTid("personal_live_login_quality")
                .setModule("auto_play_quality")
                .setAction(action)
                .put("reserved1", bundle.getString("reserved1"))
                .put("reserved2", bundle.getString("reserved2"))
                .put("reserved3", bundle.getString("reserved3"))
                .put("obj1", bundle.getString("obj1"))
                .put("obj2", bundle.getString("obj2"))
                .put("obj3", bundle.getString("obj3"))
                .put("res1", bundle.getString("res1"))
                .put("failcode", bundle.getInt("failcode"))
                .put("int1", bundle.getInt("int1"))
                .put("timetotal", bundle.getLong("timeTotal", 0L))

                .put("anchor", bundle.getString("anchor"))
                .put("clientVersion", DeviceUtils.getVersionName())
                .put("clientBuild", DeviceUtils.getVersionCode())
                .put("uin", AppRuntime.getAccountInfo().getUin())
                .put("osVersion", osVersion)
                .put("device", Build.MODEL)
                .send();
    }

    private synchronized void reportLastStep(Bundle bundle) {
        if(bundle == null || bundle.getBoolean("has_lastaction_reported")) {
            return;
        }

        String action = bundle.getString("last_action");

        // obj3 carries the real step name, because the report's action is always the fixed string
        // "last_action".
        bundle.putString("obj3", action);
        sendReport("last_action", bundle);
        LogMgr.i(tag, "reportLastStep, playIndex = " + bundle.getString("reserved2")
                + " last_action = " + action);
        // Outside play_success, lastUploadTime moves forward at most once per hour.
        if(!action.equals("play_success")) {
            try {
                // at most once an hour
                if(System.currentTimeMillis() - lastUploadTime.get() > 60 * 60 * 1000) {
                    lastUploadTime.set(System.currentTimeMillis());
                }
            } catch (Throwable e) {
                LogMgr.e(tag, "upload Log error, msg = " + e.getMessage());
            }
        }
    }
}
