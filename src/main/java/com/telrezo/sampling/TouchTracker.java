/*
 * bind wires a view by storing the listener, page index and decoded check directory, creating a
 * TouchEventHandler and a ClickStateListener, and registering both with ClickHookManager. The
 * handler calls recordTouch on up and cancel events, which logs position and pressure into a
 * three-entry LRU log. The click listener then calls hasRepeatedPressure and notifyListener. All
 * of this state is shared by every view bound to the same tracker.
 */
package com.telrezo.sampling;

import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * exposed information collection entrance, bind event listening,
 * and encapsulate common methods.
 */
public final class TouchTracker {
    /**
     * The map is access-ordered and keeps at most three entries. Keys are millisecond timestamps,
     * so two touches in the same millisecond share one entry.
     */
    private LruMap pressureLog = new LruMap(3);
    private TouchActionListener listener;
    int pageIndex;
    private String cacheDir = null;

    /**
     * With no listener bound, results are dropped without error.
     */
    void notifyListener(int riskType, View clickedView, int pageIndex) {
        if (listener != null) {
            listener.onTouchAction(riskType, clickedView, pageIndex);
        }
    }

    /**
     * Record touch pressure information.
     */
    final void recordTouch(MotionEvent event) {
        // bind must run first, because a null cacheDir makes new File throw NullPointerException.
        // Touches are logged only while that directory holds a writable file.
        if (hasWritableFiles()) {
            BigDecimal bigDecimalX = new BigDecimal(event.getRawX());
            BigDecimal bigDecimalY = new BigDecimal(event.getRawY());
            float pressure = event.getPressure();
            // Coordinates are rounded half up and joined without a separator. Example: rawX 120.5,
            // rawY 300.4 and pressure 0.5 give "1213000.5".
            BigDecimal bigDecimalX0 = bigDecimalX.setScale(0, BigDecimal.ROUND_HALF_UP);
            BigDecimal bigDecimalY0 = bigDecimalY.setScale(0, BigDecimal.ROUND_HALF_UP);
            String xStr = bigDecimalX0.toPlainString();
            String yStr = bigDecimalY0.toPlainString();
            pressureLog.put(System.currentTimeMillis(), xStr + yStr + pressure);
        }
    }

    /**
     * The text includes this method's own frame and every caller above it, one per line.
     */
    static String getStackTraceText() {
        Throwable throwable = new Exception();
        throwable.fillInStackTrace();
        StringBuilder traceText = new StringBuilder();
        StackTraceElement[] traces = throwable.getStackTrace();
        for (StackTraceElement element : traces) {
            traceText.append(element.toString());
            traceText.append("\n");
        }
        return traceText.toString();
    }

    /**
     * rand ranges from 1 to 100, so the threshold is a percentage. For example, 10 hits 10% of the
     * time, 100 or more always hits, and 0 or less never does.
     */
    static boolean randomHit(int threshold) {
        Random random = new Random();
        int rand = random.nextInt(100) + 1;
        return rand <= threshold;
    }

    private boolean hasWritableFiles() {
        boolean result = false;
        File dir = new File(cacheDir);
        if (dir.exists()) {
            File[] targets = dir.listFiles();
            if (targets != null) {
                if (targets.length != 0) {
                    for (File file : targets) {
                        if (file.canWrite()) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    final boolean hasRepeatedPressure() {
        boolean repeated = false;
        // At least three logged touches are needed before any repetition counts.
        if (pressureLog.size() >= 3) {
            String peek = null;
            Set<Map.Entry> entrySet = pressureLog.entrySet();
            Iterator<Map.Entry> iterator = entrySet.iterator();
            // keeps the value of the last entry
            while (iterator.hasNext()) {
                Map.Entry next = iterator.next();
                peek = (String) next.getValue();
            }

            if (peek != null) {
                int hitCount = 0;
                // The last value counts itself, so a hitCount of 2 or more means another logged
                // touch matched it. Example: "A", "B", "A" gives 2, which is true.
                Collection<String> values = pressureLog.values();
                Iterator<String> valueIterator = values.iterator();
                while (valueIterator.hasNext()) {
                    String next = valueIterator.next();
                    if (next.equals(peek)) {
                        hitCount++;
                    }
                }
                if (hitCount >= 2) {
                    repeated = true;
                }
            }
        }
        return repeated;
    }

    /**
     * Add event listener to notify business after determining the risk.
     *
     * @param clickedView the view to watch.
     * @param listener receives the results.
     * @param pageIndex the scene id of the reports.
     */
    public final void bind(View clickedView, TouchActionListener listener, int pageIndex) {
        // A later bind on the same tracker overwrites the listener, page index and directory for
        // every view already bound to it.
        this.listener = listener;
        this.pageIndex = pageIndex;
        cacheDir = StringResources.decode(StringResources.KEY_CHECK_DIR);

        TouchEventHandler touchListener = new TouchEventHandler(this, pageIndex);
        ClickHookManager.getInstance().addTouchListener(clickedView, touchListener);

        ClickStateListener clickStateLitener = new ClickStateListener(this, touchListener);
        ClickHookManager.getInstance().addClickCallback(clickedView, clickStateLitener);
    }

}
