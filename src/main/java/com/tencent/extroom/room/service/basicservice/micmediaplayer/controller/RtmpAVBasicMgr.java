package com.tencent.extroom.room.service.basicservice.micmediaplayer.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.mediasdk.nowsdk.video.RequestKey;
import com.tencent.now.app.AppRuntime;

import java.util.List;

/**
 * Plays one user's RTMP stream (the media engine's RTMP receivers, sdk type 2) in a container, e.g. the first seat's
 * stream in the dating room: init lays the player out, setPlayUrls starts the user's stream urls, pause/resume
 * follow the room, stop ends the stream and close lets the player go.
 */
public class RtmpAVBasicMgr extends AVBasicMgr {

    public RtmpAVBasicMgr(int liveType) {
        this.liveType = liveType;
    }

    public void init(Context context, ViewGroup container, RoomContextNew roomContext) {
        setupRoom(context, container, roomContext, 2);
    }

    public void setPlayUrls(long uin, List<String> urls) {
        attachRtmpListener(uin, urls);
        requestKey = new RequestKey(AppRuntime.getAccountInfo().getUid(), uin, null, null, null,
                roomContext.seq, roomContext.priority, null, roomContext.roomId, 0, false, videoView, null, "");
        requestKey.setLiveType(liveType);
        requestKey.mRawRtmpurl = urls.isEmpty() ? null : urls.get(0);
        render.create(videoView);
        videoReceiver.start(requestKey, mEventCallback);
        render.start();
        speaker.start();
    }

    public void pause() {
        if (videoReceiver != null) {
            videoReceiver.pause();
        }
        setAudioPaused(true);
    }

    public void resume() {
        if (videoReceiver != null && requestKey != null) {
            videoReceiver.resume(requestKey, mEventCallback);
        }
        setAudioPaused(false);
    }

    public void stop() {
        stopAll();
    }

    public void close() {
        ThreadCenter.clear(this);
        pushListener = null;
        requestKey = null;
    }
}
