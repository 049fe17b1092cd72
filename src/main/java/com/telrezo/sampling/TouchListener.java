/*
 * Records one gesture into the TimedRecord that the monitor stores under key. When the finger
 * lifts, it hands a copy of the gesture to the monitor for background reporting, then clears the
 * record for the next gesture.
 */
package com.telrezo.sampling;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import talvarix.internal.TimedRecord;
import talvarix.internal.TouchItem;

public final class TouchListener implements TouchCallback {
    /**
     * Key into monitor.touches, built in TouchMonitor.startTracking as view id times 1000 plus
     * action id.
     */
    private long key;
    private TouchMonitor monitor;

    public TouchListener(TouchMonitor m, long k) {
        this.monitor = m;
        this.key = k;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent me) {
        // If no record exists under the key, the event is ignored.
        TimedRecord ts = (TimedRecord)this.monitor.touches.get(this.key);
        if (ts != null) {
            TouchItem item;
            switch(me.getAction()) {
                // 0 is MotionEvent.ACTION_DOWN, which starts a fresh gesture and records the down
                // point. Multi-pointer actions carry other codes and fall to default.
                case 0:
                    ts.reset();
                    ts.setStartTime(System.currentTimeMillis());
                    item = new TouchItem(0, me.getRawX(), me.getRawY(), me.getPressure(), me.getSize());
                    ts.getItems().add(item);
                    break;
                case 1:
                    // setEndTime receives the elapsed time since down, not a clock time. For
                    // example, a down at 1000 ms and an up at 1250 ms store 250.
                    long now = ts.getStartTime();
                    ts.setEndTime(System.currentTimeMillis() - now);

                    item = new TouchItem(1, me.getRawX(), me.getRawY(), me.getPressure(), me.getSize());
                    ts.getItems().add(item);
                    // The items are copied before reset, so the asynchronous report keeps its own
                    // list.
                    ArrayList points = new ArrayList(ts.getItems());
                    this.monitor.reportAsync(view.getContext().getApplicationContext(), ts.getStartTime(), ts.getEndTime(), ts.getId(), points);
                    ts.reset();
                    break;
                case 2:
                    // A move that arrives while the record is not started begins the gesture,
                    // tagged 0 like a down, and stamps the start time.
                    if (ts.isStarted()) {
                        item = new TouchItem(2, me.getRawX(), me.getRawY(), me.getPressure(), me.getSize());
                    } else {
                        item = new TouchItem(0, me.getRawX(), me.getRawY(), me.getPressure(), me.getSize());
                        ts.setStartTime(System.currentTimeMillis());
                    }

                    ts.getItems().add(item);
                    break;
                case 3:
                    // 3 is ACTION_CANCEL, which discards the partial gesture without reporting it.
                    ts.reset();
                    break;
                default:
                    break;
            }
        }

        return false;
    }
}
