/*
 * Reports item taps on a RecyclerView by watching touch events before the children see them. A
 * GestureDetector that answers true only for a single tap-up decides which events count as a
 * click. The item under the touch point, and its adapter position, are then passed to
 * OnItemClickListener. The class is deprecated in favour of per-holder click handling.
 */
package com.tencent.now.app.common.widget.recyclerview.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Recycler的Item点击事件监听封装
 */
@Deprecated
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener itemClickListener;

    /**
     * Null when built with the no-arg constructor.
     */
    GestureDetector gestureDetector;

    /**
     * Leaves both fields null, so onInterceptTouchEvent short-circuits to false and never reports
     * a click.
     */
    public RecyclerItemClickListener() {
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        itemClickListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // True only on the up event of a plain tap, so drags and flings never count as
                // clicks.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        View childView = rv.findChildViewUnder(event.getX(), event.getY());
        // The order of the checks matters: gestureDetector is reached only after both null checks
        // pass, and it must see every event of the gesture to spot the tap.
        boolean res = childView != null && itemClickListener != null && gestureDetector.onTouchEvent(event);
        if (res) {
            // The position can be RecyclerView.NO_POSITION if the child is being removed or is not
            // yet bound.
            itemClickListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        return res;
    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
