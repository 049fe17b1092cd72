/*
 * ListView that reports short taps on itself to an optional listener by timing each touch from
 * press to release, while still passing every event on to normal ListView handling. The timing is
 * done in dispatchTouchEvent, before super.dispatchTouchEvent, so it runs whether or not a child
 * or the list's scrolling later consumes the event.
 */
package com.tencent.now.app.find.resultpage.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ResultListView extends ListView {

    public ResultListView(Context context) {
        this(context, null);
    }

    public ResultListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Uptime of the latest ACTION_DOWN; 0 until the first touch.
     */
    private long lastTouchDownTime = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:

                lastTouchDownTime = SystemClock.uptimeMillis();

                break;
            case MotionEvent.ACTION_UP:

                // A release within 500 ms of the press counts as a tap whatever the finger's
                // movement; for example, down at 1000 and up at 1400 gives 400 and fires the
                // listener.
                long delta = SystemClock.uptimeMillis() - lastTouchDownTime;

                //点击事件
                if(delta <= 500) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        event.getAction();

        return super.onTouchEvent(event);
    }




    private onResultItemClickListener itemClickListener;
    public void setResultItemClickListener(onResultItemClickListener listener){
        itemClickListener = listener;
    }

    /**
     * The listener gets no position or item, only the fact that a short tap on the list happened.
     */
    public interface onResultItemClickListener{
        void onItemClick();
    }
}
