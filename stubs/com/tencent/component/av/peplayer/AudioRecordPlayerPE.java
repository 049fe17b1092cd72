// Stand-in for the media SDK's audio-only recording player, com.tencent.component.av.peplayer.AudioRecordPlayerPE of the
// audio-video SDK (not served). It keeps the room player's state in BasePlayer and shows nothing: no decoder,
// no video; the loading and beauty switches and the parameters are only remembered.
package com.tencent.component.av.peplayer;

import com.tencent.component.av.BasePlayer;

import java.util.HashMap;
import java.util.Map;

public class AudioRecordPlayerPE extends BasePlayer {
    private final Map<String, String> params = new HashMap<>();
    private boolean loading;
    private boolean beautyEnabled;
    private boolean hardwareDecode;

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
