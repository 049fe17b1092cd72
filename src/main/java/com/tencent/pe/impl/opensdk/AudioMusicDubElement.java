/*
 * Wraps a MusicDubOpenSDK for music dubbing. setParam routes each key to a handler that forwards
 * the value to the SDK, and getMetaData reads the track length and play position back. The SDK
 * object is created and init() is called in the constructor, before any handler can run. receive,
 * process, deliver, start and stop do no work, so the SDK is driven only through setParam. Mode,
 * loop, mixer, volume and stop values are copied into fields after the SDK call returns.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.mediasdk.interfaces.IMusicDubNotify;
import com.tencent.mediasdk.opensdk.musicDub.MusicDubOpenSDK;
import com.tencent.pe.core.Interface.IMediaCommonStructTypes;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class AudioMusicDubElement extends MediaElement {
    private MusicDubOpenSDK dubSdk = new MusicDubOpenSDK();
    private Integer switchMode = 0;
    private Integer loopEnabled = 0;
    private float musicVolume = 0;
    private Integer stopMode = 0;
    private Integer mixerFlag = 0;

    /**
     * Package-private constructor. init() runs once per instance, so each element owns one
     * initialised SDK.
     */
    AudioMusicDubElement() {
        dubSdk.init();
    }

    @Override
    public boolean start() {
        log.info("->start()");
        return true;
    }

    @Override
    public boolean stop() {
        log.info("->stop()");
        return true;
    }

    @Override
    public int receive(MediaBuffer inbuf) {
        return 0;
    }

    @Override
    public int process(MediaBuffer aInBuf, MediaBuffer aOutBuf) {
        return 0;
    }

    @Override
    public int deliver(MediaBuffer outbuf) {
        return 0;
    }

    @Override
    public MediaDictionary getMetaData(MediaArray initParams) {
        // Only requested keys are written, and the key strings must match the callers exactly as
        // spelled. Each getter yields -1 when the SDK reference is null.
        if (initParams.contains("audiomusicdubelement_get_legth")) {
            metaData.put("audiomusicdubelement_get_legth", getLength());
        }
        if (initParams.contains("audiomusicdubelement_get_timestamp")) {
            metaData.put("audiomusicdubelement_get_timestamp", getTimestamp());
        }
        return metaData;
    }

    @Override
    public boolean setParam(String s, Object o) {
        // Every key, known or not, returns true. Each cast throws ClassCastException on a value of
        // the wrong type. The volume case needs a Float, since casting an Object to float unboxes
        // a Float; a Double fails.
        switch (s) {
            case "audiomusicelement_open_file":
                HandleOpenFile((IMediaCommonStructTypes.MediaFileTuple) o);
                break;
            case "audiomusicelement_set_mode":
                HandleSetMode((Integer) o);
                break;
            case "audiomusicelement_enable_loop":
                HandleSetLoop((Integer) o);
                break;
            case "audiomusicdubelement_enable_mixter":
                HandleSetMixer((Integer) o);
                break;
            case "audiomusicdubelement_set_volume":
                HandleSetVolume((float) o);
                break;
            case "audiomusicdubelement_play":
                // The Boolean is only logged; play() is called whatever its value.
                HandlePlay((Boolean) o);
                break;
            case "audiomusicdubelement_stop":
                HandleStop((Integer) o);
                break;
            case "audiomusicdubelement_lrc_start":
                HandleLrc((Boolean) o);
                break;

        }
        return true;
    }

    /**
     * mediaFile must be non-null, because its fields are read for the log line before the SDK
     * check.
     */
    private void HandleOpenFile(IMediaCommonStructTypes.MediaFileTuple mediaFile) {
        log.info("->HandleOpenMusicdubFile(String srcfile=%s,dubfile=%s)", mediaFile.sourcePath, mediaFile.targetPath);
        MusicDubOpenSDK sdk = getDubSdk();
        if (sdk != null)
            sdk.open(mediaFile.sourcePath, mediaFile.targetPath);
    }

    private void HandleSetMode(Integer mode) {
        log.info("->HandleSetSwitchMode(Integer mode=%d)", mode);
        MusicDubOpenSDK sdk = getDubSdk();
        if (sdk != null) {
            // The field is updated only after the SDK call returns, so an exception from the SDK
            // leaves the stored mode unchanged; the loop, mixer, volume and stop handlers follow
            // the same order.
            sdk.switchMode(mode);
            switchMode = mode;
        }
    }

    private void HandleSetLoop(Integer loop) {
        log.info("->HandleSetEnabeLoop(Boolean enable=%d)", loop);
        MusicDubOpenSDK sdk = getDubSdk();
        if (sdk != null) {
            sdk.enableLoop(loop);
            loopEnabled = loop;
        }
    }

    private void HandleSetMixer(Integer flag) {
        log.info("->HandleSetEnableMixer(Integer flag=%d)", flag);
        MusicDubOpenSDK sdk = getDubSdk();
        if (sdk != null) {
            sdk.enableMix(flag);
            mixerFlag = flag;
        }
    }

    /**
     * The value goes to the SDK unchanged, with no range check here.
     */
    private void HandleSetVolume(float value) {
        log.info("->HandleSetMusicVolume(float value=%d)", value);
        MusicDubOpenSDK sdk = getDubSdk();
        if (sdk != null) {
            sdk.setVolume(value);
            musicVolume = value;
        }
    }

    private void HandlePlay(Boolean enable) {
        log.info("->HandleSetPlayEnable(Boolean enable=%d)", enable);
        MusicDubOpenSDK sdk = getDubSdk();
        if (sdk != null) {
            sdk.play();
        }
    }

    private void HandleStop(Integer mode) {
        log.info("->HandleSetStopEnable(Integer mode=%d)", mode);
        MusicDubOpenSDK sdk = getDubSdk();
        if (sdk != null) {
            sdk.stop(mode);
            stopMode = mode;
        }
    }

    /**
     * true installs a notifier and false clears it with null. A null Boolean throws on unboxing.
     */
    private void HandleLrc(Boolean enable) {
        log.info("->HandleSetLRCEnable(Boolean enable=%d)", enable);
        if (enable) {
            registerDubEvent();
        } else {
            unregisterDubEvent();
        }
    }

    /**
     * Returns -1 when there is no SDK, otherwise the SDK's length. getTimestamp below follows the
     * same rule for the play position.
     */
    private int getLength() {
        MusicDubOpenSDK sdk = getDubSdk();
        return sdk != null ? sdk.getLength() : -1;
    }

    private int getTimestamp() {
        MusicDubOpenSDK sdk = getDubSdk();
        return sdk != null ? sdk.getTimestamp() : -1;
    }

    private void registerDubEvent() {
        log.info("->processRegisterMusicDubEvent()");
        MusicDubOpenSDK sdk = getDubSdk();
        if (sdk != null) {
            // Both notifier callbacks are empty: progress reports are dropped and onEvent returns
            // 0.
            sdk.setNotify(new IMusicDubNotify() {

                @Override
                public void onProgress(long arg0, long arg1) {

                }

                @Override
                public int onEvent(int arg0) {
                    return 0;
                }
            });
        }
    }

    private void unregisterDubEvent() {
        log.info("->ProcessUnRegisterMusicDubEvent()");
        MusicDubOpenSDK sdk = getDubSdk();
        if (sdk != null) {
            sdk.setNotify(null);
        }
    }

    /**
     * The single accessor every handler null-checks. dubSdk is assigned at construction.
     */
    private MusicDubOpenSDK getDubSdk() {
        return dubSdk;
    }


}
