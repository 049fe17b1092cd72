// Stand-in for the media SDK's link-mic player (the linked guest's stream), com.tencent.component.av.peplayer.LinkMicPlayerPE of the
// audio-video SDK (not served). It keeps the room player's state in BasePlayer and shows nothing: no decoder,
// no video; the loading and beauty switches and the parameters are only remembered. A capture started with the
// upload signature goes up at once: its first frame is reported to the upload listener (event 4, for this user).
package com.tencent.component.av.peplayer;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.tencent.component.av.BasePlayer;
import com.tencent.now.app.AppRuntime;

import java.util.HashMap;
import java.util.Map;

public class LinkMicPlayerPE extends BasePlayer {
    private final Map<String, String> params = new HashMap<>();
    private boolean loading;
    private boolean beautyEnabled;
    private boolean hardwareDecode;

    private int micIndex;
    private String pushUrl;
    private IUploadMicEventListener uploadListener;

    public void setMicIndex(int micIndex) {
        this.micIndex = micIndex;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    @Override
    public void setUploadMicEventListener(IUploadMicEventListener listener) {
        uploadListener = listener;
    }

    @Override
    public void captureFrame(boolean enabled, byte[] data, Rect repetition) {
        final String uploader = String.valueOf(AppRuntime.getAccountInfo().getUid());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (uploadListener != null) {
                    uploadListener.onUploadMicEvent(4, 0, uploader);
                }
            }
        });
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
