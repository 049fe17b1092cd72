/*
 * Carries one finished gesture's point list, time span and id. When run, it filters the points
 * through the monitor and passes them with the span and id to reportStatic.
 */
package talvarix.internal;

import android.content.Context;

import com.telrezo.sampling.TouchMonitor;

import java.util.List;

/**
 * Thins a finished gesture and stores it, on the touch monitor's thread.
 */
public final class CollectorRunnable implements Runnable {
    private final TouchMonitor monitor;
    /**
     * Kept by reference and read only when run executes, not when the task is built.
     */
    private final List items;
    private final Context context;
    private final long startTs;
    private final long endTs;
    private final int id;

    public CollectorRunnable(TouchMonitor monitor, List items, Context context, long startTs, long endTs, int id) {
        this.monitor = monitor;
        this.items = items;
        this.context = context;
        this.startTs = startTs;
        this.endTs = endTs;
        this.id = id;
    }

    @Override
    public void run() {
        // Filtering runs before reporting, both on whichever thread executes this task.
        TouchMonitor.reportStatic(monitor, context, startTs, endTs, id, TouchMonitor.filterPoints(monitor, items));
    }
}
