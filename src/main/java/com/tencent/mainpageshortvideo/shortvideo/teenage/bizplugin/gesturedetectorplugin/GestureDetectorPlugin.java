/*
 * Feeds every touch on the page container to an Android GestureDetector and posts one command per
 * recognised gesture through postCmd: type 0 for a confirmed single tap, 1 for a double tap and 2
 * for a long press. The detector is built in initView. updateView removes the touch listener, so
 * the page stops producing gestures until initView runs again.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.gesturedetectorplugin;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mainpageshortvideo.shortvideo.teenage.framework.BaseTeenageShortVideoPlugin;

/**
 * Turns the touches on a teenage mode page into GestureDetectorCmd commands for the other plugins.
 */
public class GestureDetectorPlugin extends BaseTeenageShortVideoPlugin {

    @Override
    protected void initView(ViewGroup container, int position) {
        final GestureDetector detector = new GestureDetector(container.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector's result true on ACTION_DOWN, so the
                // view keeps receiving the rest of the sequence; without it no tap, double tap or
                // long press would be seen.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes with no second tap, so a double
                // tap posts type 1 alone, never 0 first.
                postGesture(0);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                postGesture(1);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                postGesture(2);
            }
        });
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    @Override
    protected void updateView(ViewGroup container, int position, Object payload) {
        container.setOnTouchListener(null);
    }

    private void postGesture(int type) {
        GestureDetectorCmd cmd = new GestureDetectorCmd();
        cmd.gestureType = type;
        postCmd(cmd);
    }
}
