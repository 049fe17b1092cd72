/*
 * Receives remote audio for the pipeline. start and stop set a receiving flag under lock and go
 * through handleReceive, where starting calls start on the shared RequestAudioListManagerPE.
 * Frames arrive through callbackWrapper; frames of type 4 are copied into one reused MediaBuffer
 * and passed to deliver. setParam also records one remote identifier, the volume-calculation
 * switch and lyric start/end times, and turns AVRoomManager's receiving of that identifier's audio
 * on or off.
 */
package com.tencent.pe.impl.opensdk;

import com.cyvalix.OpenSdkAudioDataCallbackManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.pe.core.Interface.IMediaCommonStructTypes;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

import java.util.ArrayList;

public class AudioReceiverElement extends MediaElement {

    /**
     * Holds at most one identifier: HandleIdentifier clears the list before adding, so
     * HandleStopStream acts on the latest one.
     */
    private ArrayList<String> userIds = new ArrayList<>();
    /**
     * One buffer reused for every frame; each frame overwrites the same three keys before deliver.
     */
    private MediaBuffer audioBuffer = new MediaBuffer();
    private long timestamp = 0;

    private boolean volumeCalcEnabled = false;
    /**
     * 1 while started, 0 after stop; written only under lock.
     */
    private long receiving = 0;
    private final Object lock = new Object();
    private Integer lrcStart = 0;
    private Integer lrcEnd = 0;


    @Override
    public boolean start() {
        log.info("->start()");
        synchronized (lock) {
            receiving = 1;
            // handleReceive returns true in every case, so start and stop report true.
            return handleReceive(true);
        }
    }

    @Override
    public boolean stop() {
        log.info("->stop()");
        synchronized (lock) {
            receiving = 0;
            return handleReceive(false);
        }
    }

    @Override
    public MediaDictionary getMetaData(MediaArray initParams) {
        return metaData;
    }

    @Override
    public boolean setParam(String key, Object value) {
        switch (key) {
            case "audioreceiver_start_recevie_stream":
                // Unlike start(), this path neither touches receiving nor takes the lock.
                return handleReceive((Boolean) value);
            case "audioreceiver_calc_dynamic_volumn":
                HandleCalcVolume((Boolean) value);
                break;
            case "identifier":
                HandleIdentifier((String) value);
                break;
            case "audioreceiver_set_lrc_timestamp":
                HandleLrcTimestamp((IMediaCommonStructTypes.MediaLrcTuple) value);
                break;
            case "audioreceiver_stop_audioStream":
                HandleStopStream((boolean) value);
                break;

        }
        // Every key other than the receive switch returns true.
        return true;

    }

    private boolean handleReceive(Boolean enable) {
        log.info("->HandleAudioReceive(Boolean enable=" + enable + ")");
        // A null Boolean throws on unboxing.
        if (enable)
            processStart();
        else
            processStop();
        return true;

    }

    private void HandleCalcVolume(Boolean enable) {
        log.info("->HandleCalcDynamicVolumne(Boolean enable" + enable + ")");
        volumeCalcEnabled = enable;
    }

    private void HandleIdentifier(String identifier) {
        log.info("->HandleIdentifier(String identifier=" + identifier + ")");
        userIds.clear();
        userIds.add(identifier);
    }

    private void HandleLrcTimestamp(IMediaCommonStructTypes.MediaLrcTuple media) {
        log.info("->HandleLrcTimestampe(Object values)");
        lrcEnd = media.endTime;
        lrcStart = media.startTime;
    }

    /**
     * Does nothing until an identifier has been set. enable is passed as is to enableRecvAudio for
     * the stored identifier.
     */
    private void HandleStopStream(boolean enable) {
        log.info("->HandleStopReceiverAudioStream(boolean enabled {})",(Boolean)enable);

        if(userIds.size() > 0 ){
            AVRoomManager.getInstance().enableRecvAudio(userIds.get(0),enable);
            log.info("->HandleStopReceiverAudioStream(boolean enabled)->AVRoomManager.getInstance().enableRecvAudio(userList.get(0):{},enabled)",userIds.get(0));
        }

    }




    private void processStart() {
        log.info("->processAudioRecevierStart()");
        RequestAudioListManagerPE.getInstance().start();
    }

    /**
     * Stopping only logs; nothing begun by processStart is undone here.
     */
    private void processStop() {
        log.info("->processAudioReceiverStop()");
    }


    /**
     * Frames with i equal to 4 are delivered, frames with i equal to 5 go to onRawFrame, which is
     * empty, and other values are ignored. The callback returns 0 in every case.
     */
    OpenSdkAudioDataCallbackManager.CallbackWrapper callbackWrapper = new OpenSdkAudioDataCallbackManager.CallbackWrapper() {
        @Override
        public int onComplete(AVAudioCtrl.AudioFrame audioFrame, int i) {
            if (i == 4) {
                handleAudioFrame(audioFrame);
            }
            if (i == 5) {
                onRawFrame(audioFrame);
            }
            return 0;
        }
    };

    /**
     * Null frames are dropped. data and dataLen are stored as given, and media_type is set to 0
     * for every delivered frame.
     */
    private void handleAudioFrame(AVAudioCtrl.AudioFrame audioFrame) {
        if (audioFrame == null || audioBuffer == null)
            return;
        audioBuffer.put("AUDIO_DATA_BYTES", audioFrame.data);
        audioBuffer.put("AUDIO_DATA_SIZE", audioFrame.dataLen);
        audioBuffer.put("media_type", 0);
        deliver(audioBuffer);
    }

    private void onRawFrame(AVAudioCtrl.AudioFrame audioFrame) {
    }



}
