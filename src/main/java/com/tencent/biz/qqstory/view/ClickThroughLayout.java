package com.tencent.biz.qqstory.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout lying over a view that must still get the touches on it: a touch inside the click-through view's
 * area (as last measured by updateClickThrough) goes to that view.
 */
public class ClickThroughLayout extends FrameLayout {

    private View clickThroughView;
    private final Rect area = new Rect();
    private boolean forwarding;

    public ClickThroughLayout(Context context) {
        super(context);
    }

    public ClickThroughLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickThroughView(View view) {
        clickThroughView = view;
        updateClickThrough();
    }

    /** Measures again where the click-through view lies (its content may have changed). */
    public void updateClickThrough() {
        if (clickThroughView == null) {
            area.setEmpty();
            return;
        }
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationOnScreen(mine);
        clickThroughView.getLocationOnScreen(its);
        area.set(its[0] - mine[0], its[1] - mine[1], its[0] - mine[0] + clickThroughView.getWidth(),
                its[1] - mine[1] + clickThroughView.getHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            forwarding = clickThroughView != null && area.contains((int) ev.getX(), (int) ev.getY());
        }
        if (forwarding && clickThroughView.getParent() != this) {
            MotionEvent event = MotionEvent.obtain(ev);
            event.offsetLocation(-area.left, -area.top);
            boolean handled = clickThroughView.dispatchTouchEvent(event);
            event.recycle();
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }
}
