/*
 * Attaches an Android GestureDetector to each bound page and turns single taps, double taps and
 * long presses into GestureDetectorCmd commands of type 0, 1 and 2, posted through the plugin
 * framework. bindView installs the touch listener that feeds the detector, and unbindView removes
 * it.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.gesturedetectorplugin;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoPlugin;

/**
 * Turns the touches on a main page short video into GestureDetectorCmd commands for the other
 * plugins (tap: pause/resume, double tap: like, long press: more menu).
 */
public class GestureDetectorPlugin extends BaseShortVideoPlugin {

    @Override
    protected void bindView(ViewGroup parent, int adapterPosition) {
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown claims the touch stream. Otherwise the listener
                // returns false on ACTION_DOWN, and the later events of the gesture never reach
                // the detector.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed tap waits out the double-tap window, so a double tap posts 1 and
                // never also a 0.
                postGesture(0);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                postGesture(1);
                return true;
            }

            // Reported while the finger is still down; once a long press fires, the release is not
            // confirmed as a single tap.
            @Override
            public void onLongPress(MotionEvent e) {
                postGesture(2);
            }
        });
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    @Override
    protected void unbindView(ViewGroup parent, int adapterPosition, Object object) {
        // Clearing the listener stops a recycled page from posting commands through this plugin's
        // detector.
        parent.setOnTouchListener(null);
    }

    private void postGesture(int type) {
        // A new command is built for each gesture and carries only its type.
        GestureDetectorCmd cmd = new GestureDetectorCmd();
        cmd.gestureType = type;
        postCommand(cmd);
    }
}
