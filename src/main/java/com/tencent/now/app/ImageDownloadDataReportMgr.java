/*
 * Collects image-load outcomes in one shared instance. Once successes plus failures reach
 * REPORT_COUNT, it sends them as a single report and starts counting from zero. Both entry points
 * are synchronized, so the counters and the check-and-reset in reportIfDue never interleave across
 * loader threads.
 */
package com.tencent.now.app;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.report.ReportTask;

/**
 * Counts the image loader's finished loads (ImageTask's log listener) and reports the counts
 * every REPORT_COUNT loads: successes, failures and failures per kind.
 */
public class ImageDownloadDataReportMgr {
    private static final String TAG = "ImageDownloadDataReportMgr";
    static final int REPORT_COUNT = 50;
    private static final ImageDownloadDataReportMgr instance = new ImageDownloadDataReportMgr();

    private int success;
    private int fail;
    /**
     * One slot per failure kind, indexed by the enum's ordinal, so its size always matches the
     * enum.
     */
    private final int[] failByType = new int[FailReason.FailType.values().length];

    public static ImageDownloadDataReportMgr getInstance() {
        return instance;
    }

    public synchronized void reportSuccess(String uri) {
        success++;
        reportIfDue();
    }

    public synchronized void reportFail(String uri, FailReason.FailType type) {
        fail++;
        failByType[type.ordinal()]++;
        LogUtil.i(TAG, "image load failed: " + type + " " + uri);
        reportIfDue();
    }

    private void reportIfDue() {
        // Checked after each increment, so the report fires on the 50th load since the last reset,
        // e.g. after 47 successes and 3 failures.
        if (success + fail < REPORT_COUNT) {
            return;
        }
        ReportTask task = new ReportTask().setModule("image").setAction("download")
                .put("obj1", success).put("obj2", fail);
        for (FailReason.FailType type : FailReason.FailType.values()) {
            // Every kind is sent, zeros included, under its lowercase enum name.
            task.put(type.name().toLowerCase(), failByType[type.ordinal()]);
        }
        task.send();
        // Reset only after send, so the next batch starts at zero.
        success = 0;
        fail = 0;
        for (int i = 0; i < failByType.length; i++) {
            failByType[i] = 0;
        }
    }
}
