/*
 * Contract for the mic audio/video service. It enters a media room into a view container and
 * controls preview, camera, mute, audio pause and orientation. It also exchanges raw stream data
 * and reports playback to an OnMediaPlayerPushListener set through the inherited setPushListener.
 * Frame downloads and room requests answer asynchronously through IProtoRspCallback.
 */
package com.tencent.extroom.room.service.basicservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tencent.component.interfaces.room.RoomContextNew;

public interface IMicAVService extends IServices {
    /**
     * The result arrives through the callback as a DownloadCallBackInfo.
     */
    void downloadFrame(int type, Rect rect, String path, IProtoRspCallback<DownloadCallBackInfo> callback);

    long getDynamicVolume(long uin, boolean fromMicrophone);

    byte[] getStreamData();

    void pause2();

    void reEnterRoom();

    void release();

    void reset();

    void resume();

    /**
     * The callback's payload for this request is an Integer.
     */
    void sendRoomRequest(int command, int subCommand, boolean enable, byte[] data, Rect rect, IProtoRspCallback<Integer> callback);

    void setAudioPaused(boolean paused);

    void setBackground(Bitmap bitmap);

    void setCameraMode(int mode);

    void setMuted(boolean muted);

    /**
     * Takes the three-value LINKMIC_ORIENTION. The PC variant is a separate enum that none of
     * these methods accept.
     */
    void setOrientation(LINKMIC_ORIENTION orientation);

    void setOrientationForUser(long uin, LINKMIC_ORIENTION orientation);

    void setRoomType(int roomType);

    void setStreamData(byte[] data, int length);

    void setVideoRegion(long uin, Rect rect, boolean visible);

    void startPreview();

    void stopAll();

    void stopPreview();

    void switchCamera();

    void enterRoom(Context context, ViewGroup container, RoomContextNew roomContext, Bitmap cover);

    /**
     * Receives player start and stop, termination codes, AV events, touches, user changes and
     * video size changes. onStreamEvent also returns a boolean to the caller.
     */
    public interface OnMediaPlayerPushListener extends IServices.OnPushListener {
        void onActionEvent(long uin, int action, String msg, Bundle extras);

        void onEvent(int eventId, int subEventId);

        void onPlayStart();

        void onPlayStop();

        boolean onStreamEvent(long uin, int eventId);

        void onTerminated(int code);

        void onTouch(MotionEvent event);

        void onUserChanged(long uin);

        void onVideoSizeChanged(int width, int height);

        public interface AVStreamStatus {
        }

        public interface LinkMicUserStatus {
        }
    }

    public enum LINKMIC_ORIENTION_PC {
        DEFAULT,
        UPLOAD_DOWNLOAD,
        DOWNLOAD
    }

    public enum LINKMIC_ORIENTION {
        DEFAULT,
        DOWNLOAD,
        UPLOAD
    }
}
