// Stand-in for the media SDK's camera preview player, com.tencent.component.av.peplayer.PreviewPlayerPE of the
// audio-video SDK (not served). It keeps the room player's state in BasePlayer and shows nothing: no decoder,
// no video; the loading and beauty switches and the parameters are only remembered. The camera preview is
// a device with no camera: initPreview keeps the container, the beauty calls keep their values.
package com.tencent.component.av.peplayer;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.component.av.BasePlayer;

import java.util.HashMap;
import java.util.Map;

public class PreviewPlayerPE extends BasePlayer {
    private final Map<String, String> params = new HashMap<>();
    private boolean loading;
    private boolean beautyEnabled;
    private boolean hardwareDecode;
    private final Map<Integer, Integer> ptuBeautyParams = new HashMap<>();
    private ViewGroup previewContainer;
    private boolean liveShown;
    private int beautyMode;
    private int ptuBeautyEnabled;
    private int faceLevel;
    private int skinLevel;

    @Override
    public void initPreview(Context context, ViewGroup viewGroup, int type, IPlayerStatusNotify notify) {
        previewContainer = viewGroup;
        statusNotify = notify;
    }

    @Override
    public void releasePreview() {
        previewContainer = null;
    }

    @Override
    public void setLiveShown(boolean shown) {
        liveShown = shown;
    }

    @Override
    public void setBeautyMode(int mode) {
        beautyMode = mode;
    }

    @Override
    public void setPtuBeautyParam(int type, int value) {
        ptuBeautyParams.put(type, value);
    }

    @Override
    public void enablePtuBeauty(int enable) {
        ptuBeautyEnabled = enable;
    }

    @Override
    public void setFaceLevel(int level) {
        faceLevel = level;
    }

    @Override
    public void setSkinLevel(int level) {
        skinLevel = level;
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
