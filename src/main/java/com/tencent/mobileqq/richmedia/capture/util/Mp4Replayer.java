/*
 * Plays a video file onto a surface through HWVideoDecoderEx and, optionally, an audio file
 * through AudioDecoder, keeping one decode config for each of them. setFilePath, setRepeat,
 * setPlayRange and setSpeedType write settings into the two configs, and the last two also pass
 * them straight to the running decoders. startPlay stops any decode that is running, then starts
 * video with the video config and starts audio only when an audio path is set. The class registers
 * itself as the video decoder's HWDecodeListener, and all of its callbacks just log. mCurrentState
 * is set to PREPARING, PAUSED or PLAYING by startPlay, pausePlay and resumePlay.
 */
package com.tencent.mobileqq.richmedia.capture.util;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.biz.qqstory.base.videoupload.VideoCompositeHelper;
import com.tencent.mobileqq.richmedia.mediacodec.AudioDecoder;
import com.tencent.mobileqq.richmedia.mediacodec.videodecoder.DecodeConfig;
import com.tencent.mobileqq.richmedia.mediacodec.videodecoder.HWDecodeListener;
import com.tencent.mobileqq.richmedia.mediacodec.videodecoder.HWVideoDecoderEx;
import com.tencent.mobileqq.shortvideo.util.AudioEncoder;
import com.tencent.qphone.base.util.QLog;

/**
 * mp4文件回放类,如回放,音效处理回放.
 *
 */
public class Mp4Replayer implements HWDecodeListener {
    /** state cancle. */
    protected static final int STATE_CANCLED = 2;
    /** current state. */
    protected int mCurrentState = STATE_IDLE;
    /** state when error */
    protected static final int STATE_ERROR = -1;
    /** state idle. */
    protected static final int STATE_IDLE = 0;
    /** state paused. */
    protected static final int STATE_PAUSED = 4;
    /** state when video playback completed. */
    protected static final int STATE_PLAYBACK_COMPLETED = 5;
    /** state when playing. */
    protected static final int STATE_PLAYING = 3;
    /** state when preparing. */
    protected static final int STATE_PREPARING = 1;

    private final String TAG = "Mp4Replayer";
    private HWVideoDecoderEx hwVideoDecoder = new HWVideoDecoderEx();
    private AudioDecoder mAudioDecoder = new AudioDecoder();

    /**
     * The same config object is passed to every startDecode, so settings stored here apply to the
     * next startPlay.
     */
    private final DecodeConfig mVideoDecodeConfig = new DecodeConfig();

    private AudioDecoder.AudioDecodeConfig mAudioDecodeConfig = new AudioDecoder.AudioDecodeConfig();

    public Mp4Replayer() {

    }

    /**
     * Must be called before startPlay, which throws when the video path is empty; it also reads
     * the audio metadata that the audio config carries.
     */
    public void setFilePath(String videoFilePath, String audioFilePath) {
        mVideoDecodeConfig.inputFilePath = videoFilePath;
        mAudioDecodeConfig.audioFilePath = audioFilePath;
        mAudioDecodeConfig.audioData = AudioEncoder.getAudioMetaData(audioFilePath, null, 0);
        if(QLog.isColorLevel()){
            QLog.d(TAG, 2, "setFilePath: videoFilePath = " + mVideoDecodeConfig.inputFilePath + " ; audioFilePath = " + audioFilePath);
        }

        // The audio config gets the video's duration in milliseconds.
        long duration = VideoCompositeHelper.getVideoDuration(mVideoDecodeConfig.inputFilePath);
        mAudioDecodeConfig.videoDurationMs = duration;
    }

    /**
     * 设置音频是否播放
     * */
    public void setMuteAudio(boolean muteAudio){
        mAudioDecodeConfig.mMuteAudio = muteAudio;
        // Stored in the config for later starts and also applied to the audio decoder that is
        // already running.
        mAudioDecoder.setMuteAudio(muteAudio);
    }

    /**
     * 设置音视频是否重新播放
     */
    public void setRepeat(boolean repeat) {
        // Only stored in the configs, so it takes effect at the next startPlay.
        mVideoDecodeConfig.repeat = repeat;
        mAudioDecodeConfig.repeat = repeat;
    }

    public void pausePlay() {
        hwVideoDecoder.pauseDecode();
        mAudioDecoder.pausePlay();
        mCurrentState = STATE_PAUSED;
    }

    public void resumePlay() {
        hwVideoDecoder.resumeDecode();
        mAudioDecoder.resumePlay();
        mCurrentState = STATE_PLAYING;
    }

    public void seekTo(int msec) {
        // Only the video decoder seeks; the audio decoder is not told to move.
        hwVideoDecoder.seekTo(msec);
    }

    public void setPlayRange(int startTimeMills, int endTimeMills) {
        mVideoDecodeConfig.startTimeMillSecond = startTimeMills;
        mVideoDecodeConfig.endTimeMillSecond = endTimeMills;
        hwVideoDecoder.setPlayRange(startTimeMills, endTimeMills);
        mAudioDecoder.setPlayRange(startTimeMills, endTimeMills);
    }

    public void setSpeedType(int speedType) {
        mVideoDecodeConfig.speedType = speedType;
        mAudioDecodeConfig.speedType = speedType;
        hwVideoDecoder.setSpeedType(speedType);
        mAudioDecoder.setSpeedType(speedType);
    }

    public void startPlay(int surface_id, SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        if (TextUtils.isEmpty(mVideoDecodeConfig.inputFilePath)) {
            throw new RuntimeException("startPlay failed. videoFilePath is empty.");
        }
        // Stops any running decode first, so a second startPlay call restarts playback instead of
        // running two decodes.
        hwVideoDecoder.stopDecode();
        mCurrentState = STATE_PREPARING;
        hwVideoDecoder.startDecode(mVideoDecodeConfig, surface_id, onFrameAvailableListener, this);
        // Audio is optional: with an empty audio path, only the video plays.
        if (!TextUtils.isEmpty(mAudioDecodeConfig.audioFilePath)) {
            mAudioDecoder.startPlay(mAudioDecodeConfig);
        }
    }

    public void stopPlay() {
        // Stops both decoders but leaves mCurrentState unchanged.
        hwVideoDecoder.stopDecode();
        mAudioDecoder.stopAudio();
    }

    @Override
    public void onDecodeCancel() {
        Log.i(TAG, "onDecodeCancel");
    }

    @Override
    public void onDecodeStart() {
        Log.i(TAG, "onDecodeStart");
    }

    @Override
    public void onDecodeFinish() {
        Log.i(TAG, "onDecodeFinish");
    }

    @Override
    public void onDecodeFrame(long prsTime) throws InterruptedException {
        Log.i(TAG, "onDecodeFrame");
    }

    @Override
    public void onDecodeRepeat() {
        Log.i(TAG, "onDecodeRepeat");
    }

    @Override
    public void onDecodeError(int what, Throwable e) {
        Log.i(TAG, "onDecodeError");
    }

    @Override
    public void onDecodeSeekTo(long presentTime) {
        Log.i(TAG, "onDecodeSeekTo");
    }
}
