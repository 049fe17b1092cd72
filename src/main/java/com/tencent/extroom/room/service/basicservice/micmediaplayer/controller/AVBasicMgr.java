/*
 * Player manager that inflates the live-room player layout and forwards touches on the video frame
 * to the push listener.
 */
package com.tencent.extroom.room.service.basicservice.micmediaplayer.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.av.R;

public class AVBasicMgr extends BaseAVBasicMgr {
    @Override
    protected void inflateView(Context context, ViewGroup container) {
        // With attachToRoot true, inflate returns the container itself. playerView is therefore
        // the container, and the video frame is looked up inside it.
        this.playerView = LayoutInflater.from(context).inflate(R.layout.content_lite_live_room_player_new, container, true);
        this.videoView = (FrameLayout) this.playerView.findViewById(R.id.iv_video);
        this.touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AVBasicMgr.this.pushListener != null) {
                    AVBasicMgr.this.pushListener.onTouch(event);
                }
                // Returning false leaves the touch unconsumed, so the video view still handles it
                // after the listener has been told.
                return false;
            }
        };
        if (this.videoView != null) {
            this.videoView.setOnTouchListener(this.touchListener);
        }
    }
}
