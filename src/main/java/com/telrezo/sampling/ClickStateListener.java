/*
 * On each click it merges the per-press flags from TouchEventHandler with the TouchTracker checks.
 * It sends the listener one code for each detected condition, then one summary code of 1, 2 or 3.
 * It may then hand a sampled copy of the press record to CacheFileManager for upload. Finally it
 * clears the handler flags so the next press starts clean.
 */
package com.telrezo.sampling;

import android.view.View;

/**
 * click listener.
 */
public final class ClickStateListener implements ClickCallback {
    private TouchTracker tracker;
    private TouchEventHandler handler;

    public ClickStateListener(TouchTracker tracker, TouchEventHandler handler) {
        this.tracker = tracker;
        this.handler = handler;
    }

    /**
     * This parameter shadows the field; onViewClick passes the field in.
     */
    private void evaluate(View clickedView, TouchEventHandler handler) {
        // risk codes passed to the listener
        int riskType = 3;
        boolean pressEnded = handler.isPressEnded();
        if (!pressEnded) {
            // 21 means the click arrived without a down followed by an up or cancel on this
            // handler.
            tracker.notifyListener(21, clickedView, tracker.pageIndex);
        }
        boolean isHooked = hasHookFrame();
        if (isHooked) {
            tracker.notifyListener(22, clickedView, tracker.pageIndex);
        }
        boolean noDeviceId = handler.isNoDeviceId();
        if (noDeviceId) {
            tracker.notifyListener(11, clickedView, tracker.pageIndex);
        }
        boolean unknownTool = handler.isUnknownTool();
        if (unknownTool) {
            tracker.notifyListener(12, clickedView, tracker.pageIndex);
        }
        boolean repeatedPress = tracker.hasRepeatedPressure();
        if (repeatedPress) {
            tracker.notifyListener(10, clickedView, tracker.pageIndex);
        }
        ClickReport report = handler.getRecord();
        // Summary rules: an unfinished press together with a hook frame gives 3. Otherwise any of
        // the device, tool or pressure flags gives 2, and none of them gives 1. Example:
        // pressEnded true and noDeviceId true give 11, then 2.
        if (!pressEnded && isHooked) {
            tracker.notifyListener(3, clickedView, tracker.pageIndex);
        } else if (!noDeviceId && !repeatedPress && !unknownTool) {
            tracker.notifyListener(1, clickedView, tracker.pageIndex);
            riskType = 1;
        } else {
            tracker.notifyListener(2, clickedView, tracker.pageIndex);
            riskType = 2;
        }

        report(report, tracker.pageIndex, riskType);
        // Only the flags are cleared here; the record itself is reset inside report.
        handler.reset();
    }

    private static void report(ClickReport report, int pageIndex, int riskType) {
        CacheFileManager.getInstance();
        boolean hasCachedFiles = CacheFileManager.hasCachedFiles(pageIndex, riskType);
        boolean shouldUpload = false;
        if (riskType == 1) {
            // Upload odds come from randomHit. Type 1 uploads 10% of the time, or 5% when cached
            // files exist. Other types upload always, since 100 covers 1 to 100, or 10% when
            // cached files exist.
            shouldUpload = TouchTracker.randomHit(hasCachedFiles ? 5 : 10);
        } else {
            shouldUpload = TouchTracker.randomHit(hasCachedFiles ? 10 : 100);
        }

        if (shouldUpload) {
            report.setClickType(riskType);
            String stackTrace = TouchTracker.getStackTraceText();
            report.putActionStack("Click", stackTrace);
            // The snapshot is taken before the reset so that the upload thread is not affected by
            // the next touch refilling the record.
            ClickReport copy = report.copy();
            report.reset();

            CacheFileManager.getInstance().uploadAsync(copy);
        } else {
            report.reset();
        }
    }

    private static boolean hasHookFrame() {
        boolean found = false;
        try {
            // Any stack frame whose text contains the decoded marker makes this true. Any
            // Throwable raised here is swallowed and gives false.
            String className = StringResources.decode(StringResources.KEY_HOOK_MARKER);
            Exception exception = new Exception();
            exception.fillInStackTrace();
            StackTraceElement[] elements = exception.getStackTrace();
            for (StackTraceElement element : elements) {
                String text = element.toString();
                if (text.contains(className)) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return found;
    }

    @Override
    public final void onViewClick(View v) {
        evaluate(v, handler);
    }
}
