/*
 * Extends SwipeMenuRecyclerView to track whether a finger is currently on the list and to forward
 * every scroll change to one optional outer listener. onTouchEvent keeps the touch flag and then
 * defers to the parent class. onScrollChanged first lets the parent handle the scroll, then
 * reports the new offset to the listener together with the first visible item position read from
 * the layout manager.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

//可滑动的listview
public class ScrollHeaderRecyclerView extends SwipeMenuRecyclerView {


    /**
     * Set true on ACTION_DOWN and ACTION_MOVE and false on ACTION_UP and ACTION_CANCEL; any other
     * action leaves it unchanged.
     */
    private boolean touching = false; //listview是否用手指划动
    private OnScrollOuterListener outerListener;

    public ScrollHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollHeaderRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }

        return super.onTouchEvent(ev);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (outerListener != null) {
            try {
                // The cast needs the layout manager to be a LinearLayoutManagerWrapper; a
                // different or absent manager throws, the catch below logs it, and the listener is
                // skipped for that scroll.
                int firstVisibleItemPosition = ((LinearLayoutManagerWrapper) this.getLayoutManager()).findFirstVisibleItemPosition();
                // The first visible position is passed in the slot where the scroll change
                // supplies t, while oldl and oldt pass through unchanged.
                outerListener.onOuterScroll(l, firstVisibleItemPosition, oldl, oldt);
            } catch (Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        }
    }

    /**
     * 用来给外部监听的listview
     */
    public void setOnScrollOuterListener(OnScrollOuterListener l) {
        outerListener = l;
    }

    //需要外部监听listview划动事件
    public interface OnScrollOuterListener {
        void onOuterScroll(int currTop, int firstVisibleItemPosition, int oldl, int oldt);
    }
}
