/*
 * Runs an audio-mode broadcast that uses the cover bitmaps as its video source. That video is
 * previewed, drawn locally and sent through the video sender, while microphone audio goes to the
 * audio sender. start() wires the chain in order: video capture feeds localPreview, whose output
 * goes to both videoSender and renderer, and the microphone feeds audioSender. The first captured
 * frame posts firstFrameTask to the UI thread, and start() ends by posting timeoutTask ten seconds
 * later. requestStartOrCloseLive reports the anchor status to the server, and the volume tasks
 * poll a dynamic volume once a second.
 */
package com.tencent.component.av;

import android.graphics.Bitmap;
import android.os.Build;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.ilive_start_live_opensdk.ilive_start_live_opensdk;
import com.tencent.mediasdk.interfaces.CommonParam;
import com.tencent.mediasdk.interfaces.IAVFrame;
import com.tencent.mediasdk.interfaces.ISpeaker;
import com.tencent.mediasdk.interfaces.IStreamPacket;
import com.tencent.mediasdk.interfaces.Room;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.mediasdk.opensdk.Roles;
import com.tencent.now.app.misc.AVConfig;

public class AudioRecordPlayer extends RecordPlayer {

    /**
     * Primary bitmap for the bitmap video source; start() reads it when it builds the source, and
     * a null value is only logged.
     */
    private Bitmap sourceBitmap;
    private Bitmap sourceBitmapSecondary;
    /**
     * 扬声器
     */
    private ISpeaker speaker;

    /**
     * Must be called before start() to take effect, because start() copies both bitmaps into the
     * source parameter at creation time.
     */
    @Override
    public void setCoverImages(Bitmap a, Bitmap b) {
        sourceBitmap = a;
        sourceBitmapSecondary = b;
    }

    @Override
    public void start() {
        LogUtil.i("AudioRecordPlayer|AVTrace", "AudioRecordPlayer,openAVStream,mVideoViewParent:" + videoViewParent + "mVideoSourceBitmap:" + (sourceBitmap == null));
        // Re-armed on each start so the capture listener posts firstFrameTask for the first frame
        // of this session only.
        waitingFirstFrame = true;
        // 1. init local video rendering  ----------------------------------------------------
        CommonParam.BmpVideoSourceParameter bmpVideoSourceParameter = new CommonParam.BmpVideoSourceParameter();
        bmpVideoSourceParameter.bitmap = sourceBitmap;
        bmpVideoSourceParameter.secondaryBitmap = sourceBitmapSecondary;
        videoCapture.create(bmpVideoSourceParameter, videoViewParent);
        // Runs for every captured frame: the first one clears the flag and posts firstFrameTask,
        // and every frame is passed on to localPreview if one exists.
        captureListener = new IStreamPacket() {
            @Override
            public boolean onDataArrived(IAVFrame iavFrame) {
                if (waitingFirstFrame) {
                    waitingFirstFrame = false;
                    ThreadCenter.postUITask(AudioRecordPlayer.this, firstFrameTask);
                }
                if (null != localPreview) {
                    localPreview.draw(iavFrame);
                }
                return true;
            }
        };
        videoCapture.setOnCaptureListener(captureListener);
        // 1-2. make video local rendering on screen
        // video capture data path:
        // [Capture]->[Preview]->[Render]
        //              \
        //               \-->[Sender]-(network)->[Room]
        outputListener = new IStreamPacket() {
            @Override
            public boolean onDataArrived(IAVFrame iavFrame) {
                // A null frame returns false and reaches neither the sender nor the renderer.
                if (iavFrame == null) {
                    return false;
                }
                if (videoSender != null) {
                    videoSender.inputStream(iavFrame);
                }
                if (renderer != null) {
                    renderer.draw(iavFrame);
                }
                return true;
            }
        };
        // The output listener and renderer are set up before videoCapture.start, so the first
        // frames already have a destination.
        localPreview.setOnOutputListener(outputListener);
        renderer.create(videoViewParent);
        renderer.start();
        // 2. capture & sender start
        videoCapture.start(videoCaptureArg);
        // 2.1 video sender parameter
        videoSenderParam = new CommonParam.SenderParameter();
        // Built from roomContext, so anchorInfo, avInfo and room.sdkInfo must already be set
        // through enterRoom or setRoomContext.
        videoSenderParam.uin = roomContext.anchorInfo.uin;
        videoSenderParam.roomId = roomContext.roomId;
        videoSenderParam.sig = roomContext.avInfo.avsig;
        videoSenderParam.authFlag = roomContext.avInfo.authFlag;
        videoSenderParam.authData = roomContext.avInfo.authData;
        videoSenderParam.appId = roomContext.room.sdkInfo.appId;
        videoSenderParam.room = new Room();
        initRoom(videoSenderParam.room);
        videoSender.start(videoSenderParam, videoSenderListener);
        // 2.2 audio capture
        CommonParam.MicrophoneCaptureParameter microphoneCaptureParameter = new CommonParam.MicrophoneCaptureParameter();
        microphoneCaptureParameter.uin = roomContext.anchorInfo.uin;
        microphone.setCaptureParameter(microphoneCaptureParameter);

        // Every microphone frame goes to audioSender when it exists; the listener always returns
        // true.
        audioCaptureListener = new IStreamPacket() {
            @Override
            public boolean onDataArrived(IAVFrame iavFrame) {
                if (audioSender != null) {
                    audioSender.inputStream(iavFrame);
                }
                return true;
            }
        };
        microphone.setOnCaptureListener(audioCaptureListener);
        if (Integer.valueOf(SystemDictionary.instance().load("AudioCaptureSwitch")) > 0) {
        }
        microphone.start(audioCaptureArg);
        // 2.3 audio sender
        audioSender.stop();
        // audioSender is stopped and then restarted with a new parameter that holds only an
        // initialized Room, unlike the video parameter, which also carries uin, sig and auth data.
        audioSenderParam = new CommonParam.SenderParameter();
        audioSenderParam.room = new Room();
        initRoom(audioSenderParam.room);
        LogUtil.i("AudioRecordPlayer|AVTrace", "mAudioSender.resumeVideo(mAudioSenderParam, null),mAudioSenderParam:" + audioSenderParam);
        audioSender.start(audioSenderParam, null);
        // Posted last, after all capture and senders have started, with this player as the task
        // token.
        ThreadCenter.postDelayedUITask(this, timeoutTask, 10000L);
    }

    @Override
    public void registerVolumeListener(long volumeRoomId, AVPlayer.IVolumeSize volumeListener) {
        super.registerVolumeListener(volumeRoomId, volumeListener);
        if (volumeListener != null) {
            ThreadCenter.postUITask(this, captureVolumeTask);
        }
    }

    /**
     * Reads the microphone's dynamic volume for volumeRoomId and reports it, then reposts itself
     * after 1000 ms whether or not the microphone or listener exists.
     */
    private Runnable captureVolumeTask = new Runnable() {
        @Override
        public void run() {
            long capturevolume = 0L;
            if (microphone != null) {
                capturevolume = microphone.getDynamicVolume(volumeRoomId);
                if (volumeSizeListener != null) {
                    volumeSizeListener.onVolumeSize(capturevolume);
                }
            }
            ThreadCenter.postDelayedUITask(AudioRecordPlayer.this, captureVolumeTask, 1000L);
        }
    };

    /**
     * Same polling loop as captureVolumeTask, but it reads the speaker's volume and does nothing
     * except repost while speaker is null.
     */
    private Runnable speakerVolumeTask = new Runnable() {
        @Override
        public void run() {
            long speakerVolume = 0L;
            if (speaker != null) {
                speakerVolume = speaker.getDynamicVolume(volumeRoomId);
                if (volumeSizeListener != null) {
                    volumeSizeListener.onVolumeSize(speakerVolume);
                }
            }
            ThreadCenter.postDelayedUITask(AudioRecordPlayer.this, speakerVolumeTask, 1000L);
        }
    };

    @Override
    protected void requestStartOrCloseLive(int subCmd) {
        LogUtil.i("AudioRecordPlayer|AVTrace", "requestStartOrCloseLiveForOpenSdk,subCmd:" + subCmd);
        // For example, a live room sends live_type 5 and any other room sends 4.
        int liveType = roomContext.isLive ? 5 : 4;
        ilive_start_live_opensdk.ChangeAnchorStatusReq changeAnchorStatusReq = new ilive_start_live_opensdk.ChangeAnchorStatusReq();
        changeAnchorStatusReq.roomid.set(roomContext.roomId);
        changeAnchorStatusReq.client_type.set(AppConfig.getClientType());

        changeAnchorStatusReq.live_type.set(liveType);
        // usersig is derived with computeUserSig and is set only when avsig is non-null and
        // non-empty.
        if (roomContext.avInfo.avsig != null && roomContext.avInfo.avsig.length > 0) {
            String usersig = computeUserSig(roomContext.avInfo.avsig);
            changeAnchorStatusReq.usersig.set(usersig);
        }

        changeAnchorStatusReq.sdk_type.set(1);
        ilive_start_live_opensdk.Extinfo extinfo = new ilive_start_live_opensdk.Extinfo();
        extinfo.phone_type.set(Build.MODEL);
        String version = DeviceUtils.getVersionName();
        extinfo.client_version.set(version);
        ilive_start_live_opensdk.Resolution resolution = new ilive_start_live_opensdk.Resolution();
        // The reported resolution is the "anchor" capture size from the current AV root config.
        CommonParam.CaptureParameter cp = Roles.getCaptureParameter("anchor", AVConfig.getRootConfig().toString());
        resolution.height.set(cp.height);
        resolution.width.set(cp.width);
        extinfo.resolution.set(resolution);
        changeAnchorStatusReq.extinfo.set(extinfo);
        changeAnchorStatusReq.av_type.set(1);
        // room_game_type is filled only for room type 5001 and is left unset otherwise.
        if (roomContext.roomType == 5001) {
            changeAnchorStatusReq.room_game_type.set(roomContext.roomType);
        }
        channel.send(0x5001, subCmd, changeAnchorStatusReq.toByteArray(), new Channel.OnChannel() {
            @Override
            public void onResponse(byte[] bytes) {
                ilive_start_live_opensdk.ChangeAnchorStatusRsp changeAnchorStatusRsp = new ilive_start_live_opensdk.ChangeAnchorStatusRsp();
                try {
                    changeAnchorStatusRsp.mergeFrom(bytes);
                    int ret = changeAnchorStatusRsp.result.get();
                    LogUtil.w("AudioRecordPlayer|AVTrace", "0x5001 result " + ret);
                    // Only sub-commands 1 and 19 lead to a status callback; a non-zero result then
                    // produces a report whose message ends with that result code.
                    if (subCmd == 1 || subCmd == 19) {
                        if (ret == 0) {
                            onStartLiveSuccess();
                        } else {
                            if (statusNotify != null) {
                                statusNotify.onReport(0, "", "开播失败，请重试" + ret, "video break, errorCode=" + ret, false, 6);
                            }
                        }
                    }
                    LogUtil.i("AudioRecordPlayer|AVTrace", "requestStartOrCloseLiveForOpenSdk|onRecv|  ret=" + ret + ",subCmd=" + subCmd);
                } catch (Exception ex) {
                    LogUtil.e("AudioRecordPlayer|AVTrace", "0x5001, " + subCmd + " " + ex.getMessage());
                }
            }

            @Override
            public void onFailure(int i, String s) {
                LogUtil.i("AudioRecordPlayer|AVTrace", "requestStartOrCloseLiveForOpenSdk|onError| errCode=" + i + ", msg=" + s + ",subCmd=" + subCmd);
                // A channel failure is reported only for sub-commands 1 and 19, with the channel
                // error code appended to the message.
                if (subCmd == 1 || subCmd == 19) {
                    if (statusNotify != null) {
                        statusNotify.onReport(0, "", "开播失败，请重试：" + i, "video break! errorCode=" + i, false, 6);
                    }
                }
            }

            @Override
            public void onTimeout() {
                // A timeout is only logged and produces no status report.
                LogUtil.i("AudioRecordPlayer|AVTrace", "requestStartOrCloseLiveForOpenSdk,onTimeout:");
            }
        });
    }
}
