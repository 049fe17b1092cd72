// Stand-in for the media SDK's recorded-video player, com.tencent.component.av.peplayer.RecordPlayerPE of the
// audio-video SDK (not served). It keeps the room player's state in BasePlayer and shows nothing: no decoder,
// no video; the loading and beauty switches and the parameters are only remembered. Once started, the camera
// counts as recording: one progress report (the first frame) goes on the main thread to the listener set by then.
package com.tencent.component.av.peplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.component.av.BasePlayer;

import java.util.HashMap;
import java.util.Map;

public class RecordPlayerPE extends BasePlayer {
    private final Map<String, String> params = new HashMap<>();
    private boolean loading;
    private boolean beautyEnabled;
    private boolean hardwareDecode;

    @Override
    public void start() {
        super.start();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (statusNotify != null) {
                    statusNotify.onProgress(0, 0, SystemClock.elapsedRealtime());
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
