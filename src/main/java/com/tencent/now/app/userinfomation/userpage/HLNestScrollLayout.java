/*
 * Frame layout that decides, for each touch gesture, whether its parent may intercept. On a down
 * event it blocks interception. On a move it keeps blocking if the first child is an
 * HLNestRecycleView whose canDrag is true, or if the finger has moved mostly sideways beyond the
 * touch slop. It allows interception once the movement is mostly vertical beyond the slop. Events
 * are always passed to the children and always reported as consumed.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class HLNestScrollLayout extends FrameLayout {

    /**
     * How far the finger moved up since the previous move event; it is positive when the finger
     * moves up and is reset on down.
     */
    private float deltaY = 0;

    /**
     * Smallest movement, in pixels, that counts as a scroll; it comes from ViewConfiguration.
     */
    private int touchSlop;
    private View scrollChild;

    private float lastY;
    /**
     * Position of the last down event. Moves are measured from here, not from the previous event.
     */
    private float downX;
    private float downY;

    public HLNestScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public HLNestScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HLNestScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child present at inflation is tracked; it is null if the layout was
        // inflated with no children.
        scrollChild = getChildAt(0);
    }

    public boolean isChildDragging() {
        return scrollChild instanceof HLNestRecycleView ? ((HLNestRecycleView) scrollChild).canDrag() : false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Distances are measured from the down point. For example, with a touchSlop of 16, a move
        // 20 px right and 5 px down blocks interception, and a move 5 px right and 30 px down
        // allows it. A move of 10 px each way changes nothing and keeps the earlier request.
        float deltaX = Math.abs(x - downX);
        float absDeltaY = Math.abs(y - downY);

        trackVelocity(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                deltaY = 0;
                // Blocking at down lets this layout see the first moves before the parent can
                // claim the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // Up hands interception back to the parent for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = lastY - y;
                lastY = y;
                // An active child drag takes priority over the direction test.
                if (isChildDragging()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    if (deltaX > touchSlop && deltaX > absDeltaY) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (absDeltaY > touchSlop && absDeltaY > deltaX) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
        }
        // The children's result is ignored and true is returned, so this view keeps receiving the
        // rest of every gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Fed on every event and released on up, on cancel and on detach.
     */
    private VelocityTracker velocityTracker;

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycleVelocityTracker();
        super.onDetachedFromWindow();
    }
}
