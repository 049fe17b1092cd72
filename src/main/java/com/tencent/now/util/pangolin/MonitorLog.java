/*
 * Builds one monitor log line per instance and writes it through LogMgr under a shared tag, and
 * throttles uploads of the tagged logs. Callers chain setModule and the append methods, then call
 * flush. The static upload method runs only when monitoring and LogMgr are both enabled and the
 * upload interval has passed. It then flushes LogMgr and hands the upload settings to the Logs
 * uploader. All instances share the static switches, which any thread may change.
 */
package com.tencent.now.util.pangolin;

import android.text.TextUtils;

import com.tencent.component.core.log.LogMgr;
import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.access.UploadSetting;
import com.tencent.now.app.AppRuntime;
import com.tencent.wns.client.WnsClientLog;

public class MonitorLog
{
    public static String logTag = "monitorLog";

    private static volatile boolean enabled = false;
    private static volatile long uploadIntervalMs = (1000L * 60 * 5);
    private static volatile float uploadRatio = 2f;
    private static volatile String[] uploadTags = { LogMgr.getMonitorLogName() };

    /**
     * This starts at class-load time, so the first upload can happen only one full interval after
     * the class is loaded.
     */
    private static volatile long lastUploadTime = System.currentTimeMillis();

    private String module = "";
    private StringBuffer buffer = new StringBuffer();

    public static void setEnabled(boolean enabled)
    {
        MonitorLog.enabled = enabled;
    }

    public static void setUploadIntervalMs(long uploadIntervalMs)
    {
        // A zero or negative value is ignored and the previous interval stays in force;
        // setUploadRatio follows the same rule.
        if (uploadIntervalMs > 0) {
            MonitorLog.uploadIntervalMs = uploadIntervalMs;
        }
    }

    public static void setUploadRatio(float uploadRatio)
    {
        if (uploadRatio > 0) {
            MonitorLog.uploadRatio = uploadRatio;
        }
    }

    public static void setUploadTags(String[] uploadTags)
    {
        // A null or empty array is ignored, which keeps the tag list non-empty.
        if (uploadTags != null && uploadTags.length != 0) {
            MonitorLog.uploadTags = uploadTags;
        }
    }

    /**
     * set module
     */
    public MonitorLog setModule(String module)
    {
        if (module != null) {
            this.module = module;
        }
        return this;
    }

    /**
     * append caller
     */
    public MonitorLog appendCaller()
    {
        try {
            // Stack frame 3 is taken as the caller. Any exception, such as a shorter stack, is
            // swallowed and nothing is appended.
            String className = Thread.currentThread().getStackTrace()[3].getClassName();
            String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
            if (!TextUtils.isEmpty(className)) {
                // This strips the package part, so "a.b.Foo" becomes "Foo". With no dot,
                // lastIndexOf gives -1, the substring starts at 0 and the whole name is kept.
                className = className.substring(className.lastIndexOf(".") + 1, className.length());
            }
            buffer.append(className + "." + methodName + " ");
        } catch (Exception e) {
        }

        return this;
    }

    /**
     * append key
     */
    public MonitorLog appendKey(String key)
    {
        if (!TextUtils.isEmpty(key)) {
            buffer.append(key + ":");
        }
        return this;
    }

    /**
     * append string key and value
     */
    public MonitorLog appendPair(String key, Object obj)
    {
        if (key != null && obj != null) {
            // For example, appendPair("uid", 5) adds "uid=5;". A null key or value adds nothing.
            buffer.append(key + "=" + obj + ";");
        }
        return this;
    }

    /**
     * write the buffer to the log
     */
    public final void flush()
    {
        if (enabled && LogMgr.isEnabled()) {
            // A line is written when either the module or the buffer is non-empty. The buffer is
            // not cleared, so a second flush writes the same text again.
            if (!TextUtils.isEmpty(module) || buffer.length() != 0) {
                LogMgr.iPlain(logTag, module, buffer.toString());
            }
        }
    }

    /**
     * flush and report
     */
    public static void upload()
    {
        if (enabled && LogMgr.isEnabled()) {
            if (System.currentTimeMillis() - lastUploadTime >= uploadIntervalMs) {
                LogMgr.flush();
                // With no account info, the uin sent is 0.
                long uin = AppRuntime.getAccountInfo() == null ? 0 : AppRuntime.getAccountInfo().getUin();
                UploadSetting setting = new UploadSetting();
                setting.a(uploadRatio);// set the upload ratio
                setting.a(true);
                setting.a(String.valueOf(uin));// set the uin
                setting.a(uploadTags);// set the tag
                // The timestamp is set before the upload call, so the next attempt waits a full
                // interval whatever the result.
                lastUploadTime = System.currentTimeMillis();
                com.tencent.mtt.log.access.Logs.a(setting, new UploadCallback()
                {
                    @Override
                    public void a(int code, String msg)
                    {
                        // The result code and message are only logged; nothing is retried.
                        WnsClientLog.c("log_monitor", "LogMgr.upload code=" + code + ";msg=" + msg);
                    }
                });
            }
        }
    }
}
