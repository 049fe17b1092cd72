/*
 * Abstract room and media controller that extends MediaGroupHelper and owns one process-wide
 * instance. InitInstance builds that instance as an AVRootViewILVBRoom and runs initSdk on it, and
 * getContext returns it, both while holding the class lock. Until initInstance succeeds,
 * getContext returns null. The nested interfaces let the host report mic, camera and speaker
 * status and supply reconnect auth data. The abstract methods declare the room, stream, view and
 * seat operations that the subclass implements.
 */
package com.tencent.ilivesdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.cyvalix.MediaGroupHelper;
import com.cyvalix.videoview.VideoSizeConfigProvider;
import com.tencent.av.sdk.AVQualityStats;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.impl.AVRootViewILVBRoom;
import com.tencent.ilivesdk.core.impl.AvHeartBeatReporter;
import com.tencent.ilivesdk.core.impl.ExtraInfoProvider;
import com.tencent.mediasdk.common.render.MyGLSurfaceView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class  ILiveRoomManager  extends MediaGroupHelper {

    public static enum CameraIdStatus
    {
        NONE_CAMERA,
        FRONT_CAMERA,
        BACK_CAMERA
    }

    public static interface OnVideoSizeChangeListener {
    }
    /**
     * The logger name is prefixed with "MediaSdk|" ahead of the class name.
     */
    static final Logger logger2 = LoggerFactory.getLogger("MediaSdk|" + ILiveRoomManager.class.getName());

    /**
     * Read and written only inside synchronized (ILiveRoomManager.class) blocks, so the lock also
     * publishes it across threads.
     */
    private static ILiveRoomManager instance2;

    public static interface MicAndCameraStatusReporter {

        public void reportMicStatus(boolean isOn);

        public void reportCameraStatus(boolean isOn);

        public void reportSpeakerStatus(boolean isOn);

    }

    public static interface ReconnectHelper {

        public static interface OnGotAuthBuffer {
            public void onAuthBuffer(boolean result, byte[] authBuffer);
        }

        public static interface OnResetAuthComplete {
            public void onComplete(boolean success);
        }

        public void registerGotAuthBuffer(OnGotAuthBuffer onGotAuthBuffer);

        public void registerResetAuthComplete(OnResetAuthComplete onResetAuthComplete);

    }


    public ILiveRoomOption option;

    /**
     * Returns null before initInstance runs and after a failed initSdk.
     */
    public static ILiveRoomManager getContext() {
        synchronized (ILiveRoomManager.class) {
            return instance2;
        }
    }


    public static void initInstance(Context context, final String appId, final AVRootViewILVBRoom.UserInfoProvider userInfoProvider,
                                    final VideoSizeConfigProvider videoSizeConfigProvider,
                                    final MicAndCameraStatusReporter micAndCameraStatusReporter, final ReconnectHelper reconnectHelper,
                                    final AvHeartBeatReporter.HeartBeatMonitor heartBeatMonitor, final ExtraInfoProvider extraInfoProvider) {
        synchronized (ILiveRoomManager.class) {
            // An existing AVRootViewILVBRoom turns the call into a no-op, so the earlier providers
            // stay in effect. An instance of any other type is logged and then replaced.
            if(ILiveRoomManager.instance2 != null) {
                if (ILiveRoomManager.instance2 instanceof AVRootViewILVBRoom) {
                    return;
                } else {
                    ILiveRoomManager.logger2.error("initInstance instance != null && unknown type instance");
                }
            }
            // The instance is assigned before initSdk runs. Other threads cannot observe it
            // half-initialized, because getContext needs the same lock.
            ILiveRoomManager.instance2 = new AVRootViewILVBRoom(appId, userInfoProvider,
                    videoSizeConfigProvider,micAndCameraStatusReporter, reconnectHelper,heartBeatMonitor,extraInfoProvider);

            // Passes the application context so the long-lived singleton does not hold an
            // Activity. context must be non-null.
            // A failed initSdk() clears the instance so a later initInstance() call can retry.
            boolean initialized = false;
            // Only a return value of 0 counts as success. A nonzero result or a thrown exception,
            // including a NullPointerException for a null context, still reaches the finally
            // block, and any exception then propagates to the caller.
            try {
                initialized = ILiveRoomManager.instance2.initSdk(context.getApplicationContext()) == 0;
            } finally {
                if (!initialized) {
                    ILiveRoomManager.logger2.error("initInstance initSdk failed");
                    ILiveRoomManager.instance2 = null;
                }
            }
        }
    }

    /**
     * Starts as the string "0", and setRoomId stores its argument as given, including null.
     */
    protected String roomId = "0";
    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

    public abstract int initSdk(Context context);

    public abstract int enterRoom(int iLiveRoomId, ILiveRoomOption option, ILiveCallBack callback);

    public abstract int exitRoom(ILiveCallBack callback);

    public abstract void setPreviewView(View previewView);

    public abstract void setMicEnabled(boolean enabled);

    public abstract void setQuality(int level);

    public abstract void setCameraEnabled(boolean enabled);

    public abstract void setSpeakerEnabled(boolean enabled);

    public abstract void setDataChannel(Channel channel);

    /**
     * CloseCamera, isMicRunning, notifyVideoEvent and enableMic override MediaGroupHelper members
     * and are redeclared abstract, so every concrete subclass must implement them.
     */
    @Override
    public abstract void closeCamera();

    @Override
    public abstract boolean isMicRunning();

    public abstract void setVolume(String identifier, float leftVolume, float rightVolume);

    public abstract void pause();

    public abstract void resume();

    public abstract void requestAudioStreams(String[] identifierList);

    public abstract void cancelAudioStreams(String[] identifierList);

    public abstract void setPeerMuted(int videoSrcType, boolean enable);

    public abstract void requestVideoStreams(String[] identifierList);

    public abstract void cancelVideoStreams(String[] identifierList);

    public abstract void setRemoteView(String identifier, MyGLSurfaceView myGLSurfaceView);

    public abstract void setRemoteVideoEnabled(int videoSrcType, boolean enabled);

    public abstract Bitmap snapshot();

    @Override
    public abstract void notifyVideoEvent(String id,int videoSrcType,boolean isHasCameraVideo);

    public abstract AVQualityStats getQualityStats();

    public abstract void setPeerAudioEnabled(String id, boolean enabled);

    @Override
    public abstract void enableMic(boolean enable);

    public abstract void clearSeat(int seatNo);

    public abstract void onHostLeave(String identifier);

    public abstract void setSeatLandscape(int seatNo, boolean landscape);

    public abstract void setSeatMaiXu(int seatNo, boolean maiXuSeat);

    public abstract void setScreenShareSize(String identifier, int captureWidth, int captureHeight);
}
