package com.tencent.now.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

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

    /** Slow drags up the window that holds the view, from near its bottom to near its top, until the view lies whole in it. */
    public static void dragUntilWhole(View view) throws InterruptedException {
        View window = view.getRootView();
        for (int drag = 0; drag < 10 && !whole(view); drag++) {
            long t = SystemClock.uptimeMillis();
            float x = window.getWidth() / 2f;
            for (int i = 0; i <= 20; i++) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                        x, window.getHeight() * (0.8f - 0.6f * i / 20), 0));
            }
            // held still before it lifts, so the drag flings nothing
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, window.getHeight() * 0.2f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        assertWhole(view);
    }

    /** The view is shown, has a size, and lies whole inside its window and the screen. */
    public static void assertWhole(View view) {
        Rect seen = new Rect();
        View window = view.getRootView();
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        view.getGlobalVisibleRect(seen);
        assertTrue(name + " " + view.getWidth() + "x" + view.getHeight() + " seen " + seen, whole(view)
                && window.getWidth() <= screenWidth && window.getHeight() <= screenHeight);
    }

    private static boolean whole(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    private Finger() {
    }
}
