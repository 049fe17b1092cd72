package com.tencent.media.utils;

import android.os.Process;
import android.text.TextUtils;

import com.tencent.hardwareutils.HardwareUtilService;

/**
 * Each tag gets " [ver:<version> pid:<pid>]" appended before it goes to Logger.
 */
public class TraceLog {

    /**
     * Null or empty content logs nothing; the result is always -1.
     */
    public static int logAvTrace(String content) {
        if (!TextUtils.isEmpty(content)) {
            TraceLog.logError("AVTrace", content);
        }
        return -1;
    }

    /**
     * Only format is passed on and args are not applied, so Logger puts tagPrefix in front of it.
     * Every method here returns -1.
     */
    public static int logInfo(String TAG, String format, Object ... args) {
        Logger.logInfo(TAG + " [ver:" + HardwareUtilService.getVersion() + " pid:" + Process.myPid() + "]", format);
        return -1;
    }

    public static int logDebug(String TAG, String format, Object ... args) {
        Logger.logDebug(TAG + " [ver:" + HardwareUtilService.getVersion() + " pid:" + Process.myPid() + "]", format);
        return -1;
    }

    public static int logInfoWithTag(String TAG, String format, Object ... args) {
        Logger.logInfoWithTag(TAG + " [ver:" + HardwareUtilService.getVersion() + " pid:" + Process.myPid() + "]", format);
        return -1;
    }

    public static int logWarn(String TAG, String format, Object ... args) {
        Logger.logWarn(TAG + " [ver:" + HardwareUtilService.getVersion() + " pid:" + Process.myPid() + "]", format);
        return -1;
    }

    public static int logError(String TAG, String format, Object ... args) {
        Logger.logError(TAG + " [ver:" + HardwareUtilService.getVersion() + " pid:" + Process.myPid() + "]", format);
        return -1;
    }
}
