/*
 * Supplies the crash-report listener. It first saves a short crash note with the account uin, then
 * collects extra text for the report: memory and process status, the top activity, up to the last
 * 25 recorded statuses, web and media SDK versions, and room info. Each collection step sits in
 * its own try block, so one failure leaves the rest of the message intact. onCrashSaving skips
 * reporting for certain crashes in processes whose name contains LCS.
 */
package com.tencent.now.app.debug;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.tencent.component.core.storage.StorageCenter;
import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.misc.utils.UserActionFlowCollector;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.MemInfoUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.List;

/**
 * 捕获crash信息
 *
 */
public class CrashHandler {
    public static final CrashHandleListener crashListener = new CrashHandleListener() {

        @Override
        public void onCrashHandleStart(boolean isNativeCrash) {

        }

        @Override
        public String getCrashExtraMessage(boolean isNativeCrash, String crashType,
                                           String message, String stacktrace,
                                           int versionCode, long crashTime) {
            try {
                // The note goes to StorageCenter before any of the report text is gathered.
                StorageCenter.putString("crash", "crash, native? " + isNativeCrash
                        + ", type: " + crashType
                        + ", addr: "
                        + message + "&uin=" + AppRuntime.getAccountInfo().getUin());

                // Sleeps one second after the storage write; an interrupt only ends the wait
                // early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            StringBuilder sb = new StringBuilder();
            //record mem info
            sb.append(MemInfoUtils.getRamInfo());
            sb.append(MemInfoUtils.getProcessStatus());

            //record toppest activity
            try {
                ActivityManager am = (ActivityManager) AppRuntime.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningTasks(1) asks for only the most recent task; a null or empty list
                // yields unknown.
                List<ActivityManager.RunningTaskInfo> ti = am.getRunningTasks(1);
                String topActivity = ti != null && ti.size() > 0 ? ti.get(0).topActivity.getClassName() : "unknown";
                sb.append("topActivity=").append(topActivity).append('\n');
            } catch (Throwable ignored) {
            }

            //activity playback
            try {
                sb.append("recent activities:\n");
                int end = StatusCollector.recentStatuses.size();
                // Only the last 25 entries are appended; for example, with 40 entries, indices 15
                // to 39 are written.
                int start = Math.max(0, end - 25);
                for (int i = start; i < end; ++i) {
                    sb.append(StatusCollector.recentStatuses.get(i)).append('\n');
                }
            } catch (Throwable ignored) {
            }

            try {
                // No newline separates the two web SDK values, so they run together on one line.
                sb.append("\nTbsSDKVersion:").append(QbSdk.getTbsVersion(AppRuntime.getContext()));
                sb.append("TbsMiniVersion:").append(QbSdk.getMiniQBVersion(AppRuntime.getContext()));
                sb.append("\nOpenSdkVersion:").append(AVMediaFoundation.getInstance(AVMediaFoundation.OPEN_SDK).getVersion());
            } catch (Throwable ignored) {
            }

            try {
                sb.append("\nroom info:").append(UserActionFlowCollector.getRoomInfo());
            } catch (Throwable ignored) {
            }

            return sb.toString();
        }

        @Override
        public byte[] getCrashExtraData(boolean isNativeCrash, String crashType,
                                        String message, String stacktrace,
                                        int versionCode, long crashTime) {
            // No binary attachment is added; an empty array is returned.
            return new byte[]{};
        }

        @Override
        public boolean onCrashHandleEnd(boolean isNativeCrask) {
            return true;
        }

        @Override
        public boolean onCrashSaving(boolean isNativeCrash, String crashType, String crashAddress,
                                     String stackTrace, int versionCode, long crashTime, String userId,
                                     String deviceId, String crashId, String processName) {
            boolean shouldHandle = true;
            // The report is dropped only when the process name contains LCS and either the crash
            // type names RemoteServiceException or the stack mentions SpaceAppSelectDialog; every
            // other crash returns true.
            if (processName.contains("LCS") && ((crashType.contains("RemoteServiceException")
                    || stackTrace.contains("com.android.internal.widget.SpaceAppSelectDialog")))) {
                shouldHandle = false;
                Log.e("onCrashSaving", "no report");
            }

            return shouldHandle;
        }
    };
}
