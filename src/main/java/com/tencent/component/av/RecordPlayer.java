/*
 * Holds the capture, preview, sender and renderer objects of an anchor's broadcast, plus the state
 * that links the first-frame and timeout tasks. stop() stops every source, sender and the
 * renderer, and cancels the tasks keyed by this player. The loading, beauty and hardware-decode
 * switches are only recorded in private fields, and setParam ignores its input.
 */
package com.tencent.component.av;

import android.content.Context;
import android.util.Base64;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.mediasdk.interfaces.CommonParam;
import com.tencent.mediasdk.interfaces.IBeautyRender;
import com.tencent.mediasdk.interfaces.ICameraCapture;
import com.tencent.mediasdk.interfaces.IMicrophone;
import com.tencent.mediasdk.interfaces.ISender;
import com.tencent.mediasdk.interfaces.IStreamPacket;
import com.tencent.mediasdk.interfaces.Room;
import com.tencent.mediasdk.opensdk.MicrophoneCapture;
import com.tencent.mediasdk.opensdk.StreamSender;
import com.tencent.mediasdk.opensdk.VideoRender;
import com.tencent.mediasdk.opensdk.VideoSource.VideoSourceWrapper;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyRenderWrapper;

/**
 * The anchor's player of the older audio-video layer: a video source feeding the local preview, whose output goes to
 * the video sender and the on-screen renderer, and a microphone feeding the audio sender. A subclass wires and starts
 * them; the first captured frame asks the server to start the live (requestStartOrCloseLive(1)), and no frame within
 * the subclass's timeout reports a failed start.
 */
public abstract class RecordPlayer extends BasePlayer implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "RecordPlayer|AVTrace";

    protected ViewGroup videoViewParent;
    /**
     * timeoutTask reports a failure only while this is true; stop() clears it.
     */
    protected boolean waitingFirstFrame;

    protected VideoSourceWrapper videoCapture = new VideoSourceWrapper();
    protected ICameraCapture.CaptureCallback videoCaptureArg;
    protected IStreamPacket captureListener;
    protected IBeautyRender localPreview = BeautyRenderWrapper.getInstance();
    protected IStreamPacket outputListener;
    protected ISender videoSender = new StreamSender();
    protected CommonParam.SenderParameter videoSenderParam;
    protected ISender.SenderListener videoSenderListener = new ISender.SenderListener() {
        @Override
        public void onComplete(int result) {
            LogUtil.i(TAG, "video sender start " + result);
        }
    };

    protected MicrophoneCapture microphone = new MicrophoneCapture();
    protected IMicrophone.CaptureCallback audioCaptureArg;
    protected IStreamPacket audioCaptureListener;
    protected ISender audioSender = new StreamSender();
    protected CommonParam.SenderParameter audioSenderParam;

    /**
     * Cancels the pending timeout first, so a live that got its frame is not also reported as
     * failed. It then notifies onFirstFrame and asks the server to start the live with subCmd 1.
     */
    protected Runnable firstFrameTask = new Runnable() {
        @Override
        public void run() {
            ThreadCenter.removeUITask(RecordPlayer.this, timeoutTask);
            if (statusNotify != null) {
                statusNotify.onFirstFrame();
            }
            requestStartOrCloseLive(1);
        }
    };

    protected Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Does nothing once waitingFirstFrame is false or no listener is set. Otherwise it
            // reports the start failure, with the retry prompt as the user-facing text and "no
            // video frame" as the detail.
            if (waitingFirstFrame && statusNotify != null) {
                statusNotify.onReport(0, "", "开播失败，请重试", "no video frame", false, 6);
            }
        }
    };

    private boolean loading;
    private boolean beautyEnabled;
    private boolean hardwareDecode;

    public RecordPlayer() {
        // Fills BasePlayer's renderer field with a VideoRender, which stop() later stops.
        renderer = new VideoRender();
    }

    @Override
    public void initialize(Context context, ViewGroup parentView, int type, IPlayerStatusNotify statusNotify) {
        super.initialize(context, parentView, type, statusNotify);
        // Both initialize paths store the parent view here.
        videoViewParent = parentView;
    }

    @Override
    public void initializeWithChannel(Context context, ViewGroup viewGroup, IPlayerStatusNotify statusNotify, Channel channel, int playerType) {
        super.initializeWithChannel(context, viewGroup, statusNotify, channel, playerType);
        videoViewParent = viewGroup;
    }

    @Override
    public void stop() {
        // Removing every UI task keyed by this player cancels a pending firstFrameTask or
        // timeoutTask, so neither runs after stop.
        ThreadCenter.removeUITask(this);
        waitingFirstFrame = false;
        // Audio capture and sending stop first, then video sending and capture, then the renderer,
        // and only then the base class.
        microphone.stop();
        audioSender.stop();
        videoSender.stop();
        videoCapture.stop(null);
        renderer.stop();
        super.stop();
    }

    /**
     * Asks the server to start (1) or close the live.
     */
    protected abstract void requestStartOrCloseLive(int subCmd);

    /**
     * Turns a successful start reply into onPrepared for the listener; the first frame alone only
     * gives onFirstFrame.
     */
    protected void onStartLiveSuccess() {
        LogUtil.i(TAG, "start live success");
        if (statusNotify != null) {
            statusNotify.onPrepared();
        }
    }

    protected void initRoom(Room room) {
        // roomContext and its anchorInfo must be set before this runs, since all three values are
        // read from them.
        room.roomId = roomContext.roomId;
        room.subRoomId = roomContext.subRoomId;
        room.anchorUin = roomContext.anchorInfo.uin;
    }

    protected String computeUserSig(byte[] avsig) {
        // NO_WRAP keeps the signature on one line without breaks; for example, bytes {1, 2, 3}
        // give "AQID".
        return Base64.encodeToString(avsig, Base64.NO_WRAP);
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
    }

    @Override
    protected void onEnterRoomError(int errorCode) {
        // Without a listener the error is dropped.
        if (statusNotify != null) {
            statusNotify.onError(errorCode, "enter room error");
        }
    }
}
