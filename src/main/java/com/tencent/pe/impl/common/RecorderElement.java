/*
 * Pipeline element that routes recording commands and media frames to the shared
 * MovieRecorderManager. setDescription walks each dictionary entry and maps its key to a manager
 * call; the "Init" key stores a RecordParam and initialises the manager. processData forwards
 * video and audio frames only after Init and between the element's own start and stop. Element
 * start and stop only toggle a flag and never start the recorder itself; recording begins only
 * when a "Start" key arrives.
 */
package com.tencent.pe.impl.common;

import android.app.Activity;
import android.graphics.Rect;

import com.tencent.mediasdk.common.AudioFrame;
import com.tencent.mediasdk.common.ImageData;
import com.tencent.mediasdk.interfaces.IRecorder;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecorderElement extends MediaElement {

    private static final Logger logger =  LoggerFactory.getLogger("MediaPESdk|"+ RecorderElement.class.getName()); //日志类对象

    /**
     * Value expected under the "Init" key. It is a non-static inner class, so an instance needs an
     * enclosing RecorderElement, and its package-private fields are read directly by
     * setDescription.
     */
    public class RecordParam {
        Object source;
        Activity activity;
        IRecorder.RecorderType recorderType;
        Rect rect;
        String outputPath;
        int bitRate;
        boolean screenRecord;
    }

    /**
     * This is the process-wide manager, so every RecorderElement drives the same recorder and
     * shares its state.
     */
    private MovieRecorderManager recorderManager = MovieRecorderManager.getInstance();
    private RecordParam recordParam = null;
    /**
     * Set only by the Init key and never reset in this class; it gates both the Start key and
     * processData.
     */
    private boolean inited = false;
    /**
     * Tracks the element's start() and stop(), not the recorder's state.
     */
    private boolean started = false;

    @Override
    public boolean setDescription(MediaDictionary object){
       // Entries are handled in the dictionary's iteration order, so a "Start" in the same
       // dictionary succeeds only if "Init" is visited before it.
       Set<Map.Entry<String, Object>>  set = object.entrySet();
       for (Map.Entry<String, Object> entry : set)
       {
          String key = entry.getKey();
          Object value = entry.getValue();

         switch (key){
             case "Init":
                 // A value of any other type is ignored. inited is set even when the manager
                 // refuses init because it is already recording.
                 if(value != null && value instanceof RecorderElement.RecordParam){
                     recordParam = (RecordParam) value;
                     recorderManager.init(recordParam.source, recordParam.activity,recordParam.recorderType, recordParam.rect, recordParam.outputPath,recordParam.bitRate, recordParam.screenRecord);
                     inited = true;
                 }
                 break;
             case "SetBitrate":
                 // The value is unboxed from Object, so a null or non-Integer value throws instead
                 // of being skipped; the same holds for the other cast keys below.
                 recorderManager.setVideoBitRate((int)value);
                 break;
             case "SetFramerate":
                 recorderManager.setVideoFrameRate((int)value);
                 break;
             case "SetIFrameInterval":
                 recorderManager.setVideoIFrameInterval((int)value);
                 break;
             case "SetIsScreenRecord":
                 recorderManager.setRecordScreen((boolean) value);
                 break;
             case "Start":
                 // Only the element's own Init is checked here; the manager still applies its own
                 // started and inited checks.
                 if(inited){
                     recorderManager.start();
                 }else{
                     logger.error("MEDIA_DESC_KEY_RECORD_Start  error,  mRecorderManager is not init");
                 }
                 break;
             case "Stop":
                  // The result string returned by the manager's stop is discarded here.
                  recorderManager.stop();
                 break;
             case "Cancel":
                 recorderManager.cancel();
                 break;
             case "SetWidth":
                 recorderManager.setVideoRecordWidth((int)value);
                 break;
             case "SetHeight":
                 recorderManager.setVideoRecordHeight((int)value);
                 break;
             case "SetRecorderCallBack":
                 recorderManager.setEventCallback((IRecorder.IRecordEventCallback) value);
                 break;
             default:
                 break;
         }
       }
       // Returns true even when keys were unknown or calls were refused.
       return true;
    }
    @Override
    public boolean start() {
        // The flag is set before delegating, so processData forwards frames as soon as this
        // returns.
        started = true;
        return super.start();
    }

    @Override
    public boolean stop() {
        started = false;
        return super.stop();
    }

    @Override
    public int processData(MediaBuffer srcbuffer, MediaBuffer ibytecodebuffer) {
        if((srcbuffer != null) && (inited) && (started)) {
            // Video and audio are read independently, so one buffer may carry either one or both.
            Object videoData = srcbuffer.get("RECORD_VIDEO_DATA");
            if (videoData != null) {
                // Only ImageData is forwarded as video; any other object under this key is
                // ignored.
                if(videoData instanceof ImageData && recorderManager != null) {
                    recorderManager.offerVideoFrame((ImageData)videoData);
                }
            }

            Object audioDataData = srcbuffer.get("RECORD_AUDIO_DATA");
            if (audioDataData != null) {
                // Only AudioFrame is forwarded as audio; the manager still drops it unless it is
                // recording.
                if(audioDataData instanceof AudioFrame && recorderManager != null) {
                    recorderManager.offerAudioFrame((AudioFrame)audioDataData);
                }
            }
        }
        return 0;
    }
}
