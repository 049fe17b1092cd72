/*
 * Turns local microphone capture on and off through an AudioCapture, and reports microphone volume
 * and enabled state through getMetaData. The startAndEnableMic flag decides whether start() opens
 * the mic. Starting the video preview clears the flag without touching the mic. Stopping the
 * preview sets the flag and reopens the mic at once. stop() closes the mic and resets the flag to
 * true, so pause saves the flag around stop() and resume goes back through start() with the saved
 * value.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.mediasdk.interfaces.IMicrophone;
import com.tencent.mediasdk.opensdk.AudioCapture;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

/**
 * 本地音频采集，采集本地音频数据发送
 */

public class AudioCaptureElement extends MediaElement {

    /**
     * Holds the state last requested of enableMic. It is set before the call, not confirmed by the
     * callback, and is only read in log lines.
     */
    private boolean micOpened = false;
    private boolean powerCalcEnabled = false;
    private AudioCapture capture = new AudioCapture();
    private boolean startAndEnableMic = true;

    @Override
    public MediaDictionary getMetaData(MediaArray initParams) {
        // Only keys named in initParams are written here. Volume is read with the argument 0L.
        if (initParams.contains("microphone_volume")) {
            metaData.put("microphone_volume", capture.getDynamicVolume(0L));
        }
        if (initParams.contains("mic_enable")) {
            if (capture != null) {
                metaData.put("mic_enable", capture.isMicEnabled());
            } else {
                metaData.put("mic_enable", false);
            }
        }
        return metaData;
    }

    @Override
    public boolean setParam(String key, Object value) {
        switch (key) {
            case "audiocapture_start_mic":
                // Passes on HandleMicrophone's result, which is false in every path.
                return HandleMicrophone((Boolean) value);
            case "audiocapture_audio_power_calc":
                return HandleAudioPowerCalc((Boolean) value);
            // Only clears the flag, so a later start() leaves the mic closed; the mic's current
            // state is not changed here.
            case "video sender start preview":
                startAndEnableMic = false;
                log.info("AudioCaptureElement ID_VIDEOSENDERELEMENT_ACTION_START_PREVIEW mStartAndEnableMic=" + startAndEnableMic);
                return false;
            case "video sender stop preview":
                // Sets the flag and reopens the mic immediately.
                startAndEnableMic = true;
                HandleMicrophone(startAndEnableMic);
                log.info("AudioCaptureElement ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW mStartAndEnableMic =" + startAndEnableMic);
                return false;
            case "start_enable_mic":
                // Only records the flag for the next start(). Unboxing throws if value is null.
                startAndEnableMic = (boolean) value;
                log.info("AudioCaptureElement MEDIA_DESC_KEY_START_ENABLE_MIC mStartAndEnableMic =" + startAndEnableMic);
                break;
        }
        // Unknown keys, and every case that breaks or falls out of the switch, return false.
        return false;
    }

    private boolean HandleAudioPowerCalc(boolean enable) { //设置是否获取音量值
        powerCalcEnabled = enable;
        log.info("->HandleAudioPowerCalc(boolean enable).mMicrophoneAudioPowerCalcEnable:" + powerCalcEnabled);
        return true;
    }


    /**
     * Records the requested state, then asks AudioCapture to switch the mic; both callbacks only
     * log. Any exception from enableMic is logged and swallowed, and false is returned either way,
     * so callers cannot learn success from the result.
     */
    private boolean HandleMicrophone(boolean enable) {
        log.error("->HandleMicrophone   enable:" + enable);
        try {
            micOpened = enable;
            capture.enableMic(enable, new IMicrophone.CaptureCallback() {

                @Override
                public void onComplete(int i) {
                    log.info("->HandleMicrophone(boolean enable)->mAudioCapture.enableMic()->onComplete().mMicrophoneOpenStatus:" + micOpened);
                }

                @Override
                public void switchCapType(int i) {
                    log.info("->HandleMicrophone(boolean enable)->mAudioCapture.enableMic()->swicthCapType().mMicrophoneOpenStatus:" + micOpened);
                }
            });
        } catch (Exception e) {
            log.error("->HandleMicrophone(boolean enable).error_message:" + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public String getElementName() {
        return getClass().getName();
    }

    @Override
    public boolean start() {
        HandleMicrophone(startAndEnableMic);
        return super.start();
    }

    @Override
    public boolean stop() {
        // Resetting to true means a following start() opens the mic unless the flag is cleared
        // again first.
        startAndEnableMic = true;
        HandleMicrophone(false);
        return super.stop();
    }

    @Override
    public boolean pause() {
        // pause and resume reuse stop and start; a pause keeps startAndEnableMic as it was.
        boolean enableMic = startAndEnableMic;
        stop();
        startAndEnableMic = enableMic;
        return super.pause();
    }

    @Override
    public boolean resume() {
        // Opens the mic only if the flag restored by pause is true. For example, if a preview was
        // running, the flag is false, pause keeps it false, and resume leaves the mic closed.
        start();
        return super.resume();
    }

    @Override
    public boolean destroy() {
        log.info("->destroy()");
        return super.destroy();
    }


}
