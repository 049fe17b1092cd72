// Stand-in for the media engine's mic-room player service (the audio-video SDK behind the K-song
// room's "mediaplayer" service). There is no media engine or AV server here: entering the room
// reports the play start to the listener, role requests and frame downloads are answered with an
// error, and the remaining calls only keep their state.
package com.tencent.extroom.room.service.basicservice.micmediaplayer.service.pe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.extroom.room.service.basicservice.DownloadCallBackInfo;
import com.tencent.extroom.room.service.basicservice.IMicAVService;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.basicservice.IServices;

public class AVServicePE implements IMicAVService {
    public static final int ERR_NO_ENGINE = -1;

    private final int sdkType;
    private OnMediaPlayerPushListener pushListener;
    private RoomContextNew roomContext;
    private byte[] streamData;
    private int streamDataLength;
    private boolean entered;
    private boolean previewing;
    private boolean audioPaused;
    private boolean muted;
    private int cameraMode;
    private int roomType;
    private LINKMIC_ORIENTION orientation = LINKMIC_ORIENTION.DEFAULT;
    private Bitmap background;

    public AVServicePE(int sdkType) {
        this.sdkType = sdkType;
    }

    @Override
    public String getServiceName() {
        return "mediaplayer";
    }

    @Override
    public void init() {
        pushListener = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        stopAll();
        pushListener = null;
    }

    @Override
    public void setPushListener(IServices.OnPushListener listener) {
        pushListener = (OnMediaPlayerPushListener) listener;
    }

    @Override
    public void enterRoom(Context context, ViewGroup container, RoomContextNew roomContext, Bitmap cover) {
        this.roomContext = roomContext;
        this.background = cover;
        entered = true;
        if (pushListener != null) {
            pushListener.onPlayStart();
        }
    }

    @Override
    public void reEnterRoom() {
        if (entered && pushListener != null) {
            pushListener.onPlayStart();
        }
    }

    @Override
    public void release() {
        boolean wasEntered = entered;
        entered = false;
        if (wasEntered && pushListener != null) {
            pushListener.onPlayStop();
        }
    }

    @Override
    public void stopAll() {
        entered = false;
        previewing = false;
        orientation = LINKMIC_ORIENTION.DEFAULT;
    }

    @Override
    public void sendRoomRequest(int command, int subCommand, boolean enable, byte[] data, Rect rect, IProtoRspCallback<Integer> callback) {
        if (callback != null) {
            callback.onEvent(ERR_NO_ENGINE, "no media engine", null);
        }
    }

    @Override
    public void downloadFrame(int type, Rect rect, String path, IProtoRspCallback<DownloadCallBackInfo> callback) {
        if (callback != null) {
            callback.onEvent(ERR_NO_ENGINE, "no media engine", null);
        }
    }

    @Override
    public long getDynamicVolume(long uin, boolean fromMicrophone) {
        return 0;
    }

    @Override
    public byte[] getStreamData() {
        return streamData;
    }

    @Override
    public void setStreamData(byte[] data, int length) {
        streamData = data;
        streamDataLength = length;
    }

    @Override
    public void pause2() {
        audioPaused = true;
    }

    @Override
    public void reset() {
        orientation = LINKMIC_ORIENTION.DEFAULT;
    }

    @Override
    public void resume() {
        audioPaused = false;
    }

    @Override
    public void setAudioPaused(boolean paused) {
        audioPaused = paused;
    }

    @Override
    public void setBackground(Bitmap bitmap) {
        background = bitmap;
    }

    @Override
    public void setCameraMode(int mode) {
        cameraMode = mode;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void setOrientation(LINKMIC_ORIENTION orientation) {
        this.orientation = orientation;
    }

    @Override
    public void setOrientationForUser(long uin, LINKMIC_ORIENTION orientation) {
        this.orientation = orientation;
    }

    @Override
    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    @Override
    public void setVideoRegion(long uin, Rect rect, boolean visible) {
    }

    @Override
    public void startPreview() {
        previewing = true;
    }

    @Override
    public void stopPreview() {
        previewing = false;
    }

    @Override
    public void switchCamera() {
    }
}
