package com.telrezo.sampling;

import android.content.Context;
import android.view.View;

/**
 * Keeps the SDK's context and turns clickable views into watched ones: their clicks are checked
 * by a TouchTracker and each finding goes to the running risk check.
 */
public final class SensorHub implements TouchActionListener {
    private static final SensorHub instance = new SensorHub();
    private Context context;
    private int viewCount;
    private int clickCount;

    public static SensorHub getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * False when the view has no click listener to watch.
     */
    public boolean trackView(Context context, int unitId, View view) {
        if (this.context == null) {
            setContext(context);
        }
        if (ClickHookManager.getInstance().hookClickListener(view) != 0) {
            return false;
        }
        new TouchTracker().bind(view, this, unitId);
        synchronized (this) {
            viewCount++;
        }
        return true;
    }

    @Override
    public void onTouchAction(int riskType, View clickedView, int pageIndex) {
        // 1, 2 and 3 close a click; the other codes tell of single findings before it.
        if (riskType <= 3) {
            synchronized (this) {
                clickCount++;
            }
        }
        TuringCore.getInstance().onTouchAction(pageIndex, riskType);
    }

    synchronized SensorInfo snapshot() {
        SensorInfo info = new SensorInfo();
        info.viewCount = viewCount;
        info.clickCount = clickCount;
        return info;
    }
}
