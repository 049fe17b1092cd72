/*
 * Tracks touch gestures on views registered per action id and stores each finished gesture.
 * startTracking hooks the view's touch listener through ClickHookManager, creates a TimedRecord
 * keyed by view id times 1000 plus action id, and registers a TouchListener that fills that
 * record. Finished gestures return through reportAsync, which posts the work to a dedicated
 * HandlerThread. report then converts the recorded items into TouchPoint objects and saves a
 * TouchTrack through SampleStore.
 */
package com.telrezo.sampling;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talvarix.internal.CollectorRunnable;
import talvarix.internal.SampleStore;
import talvarix.internal.TimedRecord;
import talvarix.internal.TouchItem;
import talvarix.internal.TouchMonitorFactory;

public final class TouchMonitor {
    /**
     * Package-visible so that TouchListener can look up records, keyed by the long value from
     * startTracking. It is a plain HashMap with no locking.
     */
    Map touches;
    private Handler handler;
    private static final LazyProvider factory = new TouchMonitorFactory();
    private TouchMonitor() {
        this.touches = new HashMap();
        HandlerThread ht = new HandlerThread("TuringMMTouch");
        ht.start();
        this.handler = new Handler(ht.getLooper());
    }

    /**
     * Public constructor that only delegates to the private one; the byte argument is ignored.
     */
    public TouchMonitor(byte unused) {
        this();
    }

    public static TouchMonitor getInstance() {
        return (TouchMonitor)factory.get();
    }

    public static List filterPoints(TouchMonitor mmViewMonitor, List points) {
        return samplePoints(points);
    }

    // Keeps first and last point and thins the rest to roughly 18 samples.
    private static List samplePoints(List points) {
        List result = new ArrayList();
        // Lists of 20 or fewer points are copied whole.
        if (points.size() <= 20) {
            result.addAll(points);
        } else {
            TouchItem first = (TouchItem)points.get(0);
            TouchItem last = (TouchItem)points.get(points.size() - 1);
            // Removes the endpoints from the caller's own list, so the argument is modified.
            // remove(Object) drops the first element that equals the given one.
            points.remove(first);
            points.remove(last);
            // Worked example: 50 points leave 48 inner points, so step is ceil(48/18) = 3. The
            // loop then takes indices 1, 4, ..., 46, which is 16 points, giving 18 in all with the
            // endpoints. Starting at 1 skips inner index 0.
            int step = (int)Math.ceil((float)points.size() / 18.0F);
            result.add(first);

            for(int i = 1; i < points.size(); i += step) {
                result.add(points.get(i));
            }

            result.add(last);
        }

        return result;
    }

    /**
     * Passes touchDuration straight to SampleStore.loadAll.
     */
    public static Map loadConfig(Context context, int touchDuration) {
        return SampleStore.getInstance().loadAll(context, touchDuration);
    }

    /**
     * Moves the report off the caller's thread onto the monitor's handler thread.
     */
    final void reportAsync(Context context, long startTs, long endTs, int id, List items) {
        this.handler.post(new CollectorRunnable(this, items, context, startTs, endTs, id));
    }

    private static void report(Context c, long startTs, long endTs, int actionId, List items) {
        TouchTrack report = new TouchTrack();
        // endTs already holds the gesture duration (see TouchListener), and here it is narrowed to
        // int.
        report.duration = (int)endTs;
        report.startTime = startTs;
        ArrayList points = new ArrayList();

        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            TouchItem ti = (TouchItem)iterator.next();
            TouchPoint point = new TouchPoint();
            // Recorded codes 0 (down), 1 (up), 2 (move) and 3 (cancel) map to 1, 3, 2 and 4; any
            // other code becomes 0.
            switch(ti.action) {
                case 0:
                    point.action = 1;
                    break;
                case 1:
                    point.action = 3;
                    break;
                case 2:
                    point.action = 2;
                    break;
                case 3:
                    point.action = 4;
                    break;
                default:
                    point.action = 0;
            }

            point.x = ti.x;
            point.y = ti.y;
            point.pressure = ti.pressure;
            point.size = ti.size;
            points.add(point);
        }

        report.points = points;
        SampleStore.getInstance().save(c, actionId, report);
    }

    public static void reportStatic(TouchMonitor m, Context context, long start, long end, int id, List points) {
        report(context, start, end, id, points);
    }

    /**
     * Returns false for a null view or when hooking the touch listener fails. Registering the same
     * view and action again changes nothing and returns true.
     */
    public final boolean startTracking(int actionId, View view) {
        if (view == null) {
            return false;
        } else {
            int r = ClickHookManager.getInstance().hookTouchListener(view);
            if (r != 0) {
                return false;
            } else {
                // For example, view id 42 with action 7 gives 42007. Keys stay distinct per view
                // only while actionId is between 0 and 999.
                long hash = (long)view.getId() * 1000L + (long)actionId;
                if (this.touches.get(hash) != null) {
                    return true;
                } else {
                    TimedRecord ts = new TimedRecord(actionId);
                    this.touches.put(hash, ts);
                    TouchListener tc = new TouchListener(this, hash);
                    ClickHookManager.getInstance().addTouchListener(view, tc);
                    // r is 0 at this point, so this returns true.
                    return r == 0;
                }
            }
        }
    }
}
