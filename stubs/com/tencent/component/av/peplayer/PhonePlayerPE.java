// Stand-in for the media SDK's live-stream player (the audience's room video), com.tencent.component.av.peplayer.PhonePlayerPE of the
// audio-video SDK (not served). It keeps the room player's state in BasePlayer and shows nothing: no decoder,
// no video; the loading and beauty switches and the parameters are only remembered. Once started, the stream
// counts as playing: one progress report (the first frame) goes on the main thread to the listener set by then; from
// that frame on, the player info gives the stream's size (the media stand-in's frame size, RtmpPlayer's).
// The room's video-state broadcasts (push 74, read by BasePlayer) come to the player itself: one that says nothing is
// live any more (the anchor ended the show) completes the stream for the listener. With the first frame the listener
// also hears the stream's size, as a player does once it decodes the picture. A finger on the player's view (its
// container) goes to the listener, as the picture's view hands its touches on.
package com.tencent.component.av.peplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.tencent.component.av.BasePlayer;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.hy.module.room.VideoBroadcastEventNew;
import com.tencent.mediasdk.opensdkrtmp.RtmpPlayer;

import java.util.HashMap;
import java.util.Map;

public class PhonePlayerPE extends BasePlayer {
    private final Map<String, String> params = new HashMap<>();
    private boolean loading;
    private boolean beautyEnabled;
    private boolean hardwareDecode;
    private boolean firstFrameShown;

    private int urlLevel;

    /** The stream quality level the player is on. */
    public int getUrlLevel() {
        return urlLevel;
    }

    public void switchUrlLevel(int level) {
        urlLevel = level;
    }

    @Override
    public void initializeWithChannel(Context context, ViewGroup viewGroup, IPlayerStatusNotify statusNotify, Channel channel, int playerType) {
        super.initializeWithChannel(context, viewGroup, statusNotify, channel, playerType);
        viewGroup.setOnTouchListener((v, event) -> PhonePlayerPE.this.statusNotify != null
                && PhonePlayerPE.this.statusNotify.onTouchEvent(event));
        videoPushListener = new IVideoPush() {
            @Override
            public void onVideoBroadcast(VideoBroadcastEventNew event) {
                if (event.eventType == -2 && PhonePlayerPE.this.statusNotify != null) {
                    PhonePlayerPE.this.statusNotify.onCompletion();
                }
            }
        };
    }

    @Override
    public void start() {
        super.start();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                firstFrameShown = true;
                if (statusNotify != null) {
                    statusNotify.onProgress(0, 0, SystemClock.elapsedRealtime());
                    statusNotify.onVideoSizeChanged(RtmpPlayer.streamFrameWidth(), RtmpPlayer.streamFrameHeight());
                }
            }
        });
    }

    @Override
    public Bundle getPlayerInfo() {
        Bundle info = super.getPlayerInfo();
        if (firstFrameShown) {
            info.putInt("video_width", RtmpPlayer.streamFrameWidth());
            info.putInt("video_height", RtmpPlayer.streamFrameHeight());
        }
        return info;
    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
    }

    @Override
    public void setHardwareDecode(boolean enabled) {
        hardwareDecode = enabled;
    }

    @Override
    public void setParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    protected void onEnterRoomError(int errorCode) {
        loading = false;
    }
}
