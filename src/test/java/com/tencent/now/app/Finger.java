package com.tencent.now.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger on a view of any window (an activity's or a dialog's), and what a finger needs of the view. */
public final class Finger {

    /** A tap on the middle of the view, sent through the window that holds it. */
    public static void tap(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view is shown, has a size, and lies whole inside its window and the screen. */
    public static void assertWhole(View view) {
        Rect seen = new Rect();
        View window = view.getRootView();
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        boolean whole = view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight()
                && window.getWidth() <= screenWidth && window.getHeight() <= screenHeight;
        assertTrue(name + " " + view.getWidth() + "x" + view.getHeight() + " seen " + seen, whole);
    }

    private Finger() {
    }
}
