// Stand-in for the audio-video SDK's room (outside code: the live SDK's ILiveRoomManager
// implementation). A plain local room that lets the app's code run: it keeps the room, device and
// stream state the app sets and reads back, answers enter/exit at once, and renders no video (no
// native engine, no network). The snapshot is the remote view's last frame, if any.
package com.tencent.ilivesdk.core.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.cyvalix.videoview.VideoSizeConfigProvider;
import com.tencent.av.sdk.AVQualityStats;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.mediasdk.common.render.MyGLSurfaceView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AVRootViewILVBRoom extends ILiveRoomManager {

    /**
     * Told about a member's identity (uin, openId), mic state and volume.
     */
    public interface UserInfoProvider {
        void a(long uin, String openId);

        void a(long uin, boolean status);

        void a(long uin, String openId, float score);
    }

    private final String appId;
    private final UserInfoProvider userInfoProvider;
    private final VideoSizeConfigProvider videoSizeConfigProvider;
    private final MicAndCameraStatusReporter statusReporter;
    private final ReconnectHelper reconnectHelper;
    private final AvHeartBeatReporter.HeartBeatMonitor heartBeatMonitor;
    private final ExtraInfoProvider extraInfoProvider;

    private Context context;
    private Channel dataChannel;
    private View previewView;
    private int avRoomId;
    private boolean inRoom;
    private boolean paused;
    private boolean micOn;
    private boolean cameraOn;
    private boolean speakerOn;
    private int quality;
    private final Set<String> audioStreams = new HashSet<String>();
    private final Set<String> videoStreams = new HashSet<String>();
    private final Map<String, MyGLSurfaceView> remoteViews = new HashMap<String, MyGLSurfaceView>();
    private final Map<String, float[]> volumes = new HashMap<String, float[]>();
    private final Set<String> mutedPeers = new HashSet<String>();
    private final Map<Integer, Boolean> peerMuted = new HashMap<Integer, Boolean>();
    private final Map<Integer, Boolean> remoteVideoEnabled = new HashMap<Integer, Boolean>();
    private final AVQualityStats qualityStats = new AVQualityStats();
    private final Map<Integer, Boolean> seatLandscape = new HashMap<Integer, Boolean>();
    private final Map<Integer, Boolean> seatMaiXu = new HashMap<Integer, Boolean>();
    private final Map<String, int[]> screenShareSizes = new HashMap<String, int[]>();

    public AVRootViewILVBRoom(String appId, UserInfoProvider userInfoProvider,
                              VideoSizeConfigProvider videoSizeConfigProvider,
                              MicAndCameraStatusReporter statusReporter, ReconnectHelper reconnectHelper,
                              AvHeartBeatReporter.HeartBeatMonitor heartBeatMonitor, ExtraInfoProvider extraInfoProvider) {
        this.appId = appId;
        this.userInfoProvider = userInfoProvider;
        this.videoSizeConfigProvider = videoSizeConfigProvider;
        this.statusReporter = statusReporter;
        this.reconnectHelper = reconnectHelper;
        this.heartBeatMonitor = heartBeatMonitor;
        this.extraInfoProvider = extraInfoProvider;
    }

    @Override
    public int initSdk(Context context) {
        this.context = context;
        return 0;
    }

    @Override
    public int enterRoom(int iLiveRoomId, ILiveRoomOption option, ILiveCallBack callback) {
        this.option = option;
        avRoomId = iLiveRoomId;
        setRoomId(String.valueOf(iLiveRoomId));
        inRoom = true;
        if (callback != null) {
            callback.onSuccess();
        }
        return 0;
    }

    @Override
    public int exitRoom(ILiveCallBack callback) {
        inRoom = false;
        audioStreams.clear();
        videoStreams.clear();
        remoteViews.clear();
        if (callback != null) {
            callback.onSuccess();
        }
        return 0;
    }

    @Override
    public void setPreviewView(View previewView) {
        this.previewView = previewView;
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        micOn = enabled;
        if (statusReporter != null) {
            statusReporter.reportMicStatus(enabled);
        }
    }

    @Override
    public void setQuality(int level) {
        quality = level;
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
        cameraOn = enabled;
        if (statusReporter != null) {
            statusReporter.reportCameraStatus(enabled);
        }
    }

    @Override
    public void setSpeakerEnabled(boolean enabled) {
        speakerOn = enabled;
        if (statusReporter != null) {
            statusReporter.reportSpeakerStatus(enabled);
        }
    }

    @Override
    public void setDataChannel(Channel channel) {
        dataChannel = channel;
    }

    @Override
    public void closeCamera() {
        setCameraEnabled(false);
    }

    @Override
    public boolean isMicRunning() {
        return micOn;
    }

    @Override
    public void setVolume(String identifier, float leftVolume, float rightVolume) {
        volumes.put(identifier, new float[]{leftVolume, rightVolume});
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void requestAudioStreams(String[] identifierList) {
        audioStreams.addAll(Arrays.asList(identifierList));
    }

    @Override
    public void cancelAudioStreams(String[] identifierList) {
        audioStreams.removeAll(Arrays.asList(identifierList));
    }

    @Override
    public void setPeerMuted(int videoSrcType, boolean enable) {
        peerMuted.put(videoSrcType, enable);
    }

    @Override
    public void requestVideoStreams(String[] identifierList) {
        videoStreams.addAll(Arrays.asList(identifierList));
    }

    @Override
    public void cancelVideoStreams(String[] identifierList) {
        videoStreams.removeAll(Arrays.asList(identifierList));
    }

    @Override
    public void setRemoteView(String identifier, MyGLSurfaceView myGLSurfaceView) {
        remoteViews.put(identifier, myGLSurfaceView);
    }

    @Override
    public void setRemoteVideoEnabled(int videoSrcType, boolean enabled) {
        remoteVideoEnabled.put(videoSrcType, enabled);
    }

    @Override
    public Bitmap snapshot() {
        for (MyGLSurfaceView view : remoteViews.values()) {
            if (view != null) {
                return view.getBitmap();
            }
        }
        return null;
    }

    @Override
    public void notifyVideoEvent(String id, int videoSrcType, boolean isHasCameraVideo) {
        if (isHasCameraVideo) {
            videoStreams.add(id);
        } else {
            videoStreams.remove(id);
        }
    }

    @Override
    public AVQualityStats getQualityStats() {
        return qualityStats;
    }

    @Override
    public void setPeerAudioEnabled(String id, boolean enabled) {
        if (enabled) {
            mutedPeers.remove(id);
        } else {
            mutedPeers.add(id);
        }
    }

    @Override
    public void enableMic(boolean enable) {
        setMicEnabled(enable);
    }

    @Override
    public void clearSeat(int seatNo) {
        seatLandscape.remove(seatNo);
        seatMaiXu.remove(seatNo);
    }

    @Override
    public void onHostLeave(String identifier) {
        videoStreams.remove(identifier);
        audioStreams.remove(identifier);
        remoteViews.remove(identifier);
    }

    @Override
    public void setSeatLandscape(int seatNo, boolean landscape) {
        seatLandscape.put(seatNo, landscape);
    }

    @Override
    public void setSeatMaiXu(int seatNo, boolean maiXuSeat) {
        seatMaiXu.put(seatNo, maiXuSeat);
    }

    @Override
    public void setScreenShareSize(String identifier, int captureWidth, int captureHeight) {
        screenShareSizes.put(identifier, new int[]{captureWidth, captureHeight});
    }
}
