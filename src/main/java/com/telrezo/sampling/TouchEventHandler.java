/*
 * Watches each MotionEvent on the bound view and records the press for ClickStateListener. It
 * refreshes the device-id and tool flags, logs the event text and the current stack into a
 * ClickReport, and sets pressEnded once a down is followed by an up or cancel. The click listener
 * reads these values after the click and then calls reset. onTouch returns false so the view still
 * processes the touch and can fire its click.
 */
package com.telrezo.sampling;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * used to encapsulate touch information, construct touch information
 * and report to the encapsulated {@link ClickReport}.
 */
public final class TouchEventHandler implements TouchCallback {
    private boolean noDeviceId;
    private boolean pressEnded;
    private boolean unknownTool;
    private boolean pressing;
    private TouchTracker tracker;
    private ClickReport record;

    public TouchEventHandler(TouchTracker tracker, int pageIndex) {
        this.tracker = tracker;
        this.noDeviceId = false;
        this.unknownTool = false;
        this.pressEnded = false;
        this.pressing = false;
        // The report's sceneId is the page index passed to bind.
        this.record = new ClickReport(pageIndex);
    }

    public final boolean isNoDeviceId() {
        return noDeviceId;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Overwritten on every event, so the value reflects the last event before the click.
        noDeviceId = motionEvent.getDeviceId() <= 0;
        // getToolType exists from API 14; on older versions the flag keeps its previous value.
        if (Build.VERSION.SDK_INT >= 14) {
            unknownTool = motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN;
        }

        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN; a new gesture clears the previous gesture's record.
        if (action == 0) {
            record.reset();
        }

        String stackTrace = TouchTracker.getStackTraceText();
        // The title includes the action code, so only the latest trace per code is kept. Example:
        // several move events (2) leave a single "Touch : 2" entry.
        String stackTitle = "Touch : " + action;
        record.putActionStack(stackTitle, stackTrace);

        String motionEventString = motionEvent.toString();
        record.addMotionEvent(motionEventString);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressing = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // recordTouch runs on every up or cancel, even without a preceding down.
                tracker.recordTouch(motionEvent);
                // pressEnded is set only when a down was seen first.
                if (pressing) {
                    pressing = false;
                    pressEnded = true;
                }
                break;
        }
        return false;
    }

    public final boolean isUnknownTool() {
        return unknownTool;
    }

    public final boolean isPressEnded() {
        return pressEnded;
    }

    public final ClickReport getRecord() {
        return record;
    }

    public final void reset() {
        // pressing and the record are not cleared here.
        pressEnded = false;
        noDeviceId = false;
        unknownTool = false;
    }
}
