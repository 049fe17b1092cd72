/*
 * Fans one audio-control registration per source type out to any number of client
 * CallbackWrappers. The first registration for a type registers a SourceCallback with the
 * AVContext's audio control. Later registrations for that type only append to that type's list,
 * and each frame is dispatched to every entry in the list. When unregistering empties a list, the
 * type is unregistered from the audio control. For type 1, the do-nothing byte-buffer callback is
 * then re-registered if silence packets were enabled. init must supply the AVContext before a new
 * type can be registered.
 */
package com.cyvalix;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class
        OpenSdkAudioDataCallbackManager {
    private volatile static OpenSdkAudioDataCallbackManager instance = null;
    final Logger logger = LoggerFactory.getLogger("MediaSdk|" + OpenSdkAudioDataCallbackManager.class.getName());
    private AVContext avContext;
    /**
     * Kept so that unregistering the last type-1 callback can register the silence callback again.
     */
    private boolean openSilencePacket = false;
    public static OpenSdkAudioDataCallbackManager getInstance() {
        if(instance == null){
            synchronized (OpenSdkAudioDataCallbackManager.class) {
                if(instance == null){
                    instance =  new OpenSdkAudioDataCallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps source type to clients in registration order, which is also dispatch order. Duplicates
     * are allowed: the same wrapper added twice receives each frame twice.
     */
    Map<Integer,ArrayList<RegisteredCallback>> callbackWrappers = new HashMap<>();
    /**
     * Holds the single SourceCallback registered with the audio control for each type.
     */
    Map<Integer,AVAudioCtrl.RegistAudioDataCompleteCallback> registeredCallbacks = new HashMap<>();

    /**
     * avContext is assigned before clearAllCallbacks, so the unregister-all goes to the new
     * context. If the new context is null, nothing is cleared and the old maps are kept.
     */
    public void init(AVContext avContext,boolean openSilencePacket) {
        this.avContext = avContext;
        this.openSilencePacket = openSilencePacket;
        logger.info("init openSilencePacket");
        clearAllCallbacks();

        if(openSilencePacket) {
            openSilencePacketCallback();
        }

    }

    /**
     * The callback ignores each frame and returns 0. A nonzero registration result is only logged.
     */
    private void openSilencePacketCallback() {
        // source type 1 is MIXTOSEND
        int ret = avContext.getAudioCtrl().registAudioDataCallbackWithByteBuffer(1, new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
                @Override
                public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer audioFrameWithByteBuffer, int i) {
                    return 0;
                }
            });

        logger.info("openSilencePacket registerAudioDataCallback : {}",ret);
    }


    /**
     * Clients subclass this and override onComplete; left as is, it defers to the SDK base class.
     */
    public static class CallbackWrapper extends AVAudioCtrl.RegistAudioDataCompleteCallback{
        @Override
        public int onComplete(AVAudioCtrl.AudioFrame audioFrame, int i) {
            return super.onComplete(audioFrame, i);
        }
    }

    public static class RegisteredCallback{
        CallbackWrapper wrapper;

        public RegisteredCallback(CallbackWrapper wrapper) {
            this.wrapper = wrapper;
        }

        public int dispatch(AVAudioCtrl.AudioFrame audioFrame, int i){
            return wrapper.onComplete(audioFrame,i);
        }
    }

    /**
     * Dispatch keys on the source type the SDK passes as i, not on the stored audioDataSourceType
     * field. Every call returns 0.
     */
    class SourceCallback extends AVAudioCtrl.RegistAudioDataCompleteCallback{
        public final int audioDataSourceType;

        private SourceCallback(int audioDataSourceType) {
            this.audioDataSourceType = audioDataSourceType;
        }

        @Override
        public int onComplete(AVAudioCtrl.AudioFrame audioFrame, int i) {
            if(callbackWrappers!=null && callbackWrappers.containsKey(i) && callbackWrappers.get(i) != null && callbackWrappers.get(i).size() > 0 ){
                notifyComplete(audioFrame,i);
            }
            return 0;
        }
    }


    /**
     * Does nothing, including leaving both maps as they are, while no AVContext has been set.
     */
    public void clearAllCallbacks(){
        logger.info(" clearAllRegistCallback ");
        if(avContext!=null){
            avContext.getAudioCtrl().unregistAudioDataCallbackAll();
            registeredCallbacks.clear();

            callbackWrappers.clear();
        }
    }


    /**
     * The list is copied to an array first, so a client that unregisters during dispatch does not
     * disturb the iteration. An exception from any client is logged and skips the remaining
     * clients for that frame.
     */
    private void notifyComplete(AVAudioCtrl.AudioFrame audioFrame,int audioDataSourceType){
        try {
            ArrayList<RegisteredCallback> callbackWrapper = callbackWrappers.get(audioDataSourceType);
            RegisteredCallback[] array = new RegisteredCallback[callbackWrapper.size()];
            callbackWrapper.toArray(array);
            for (RegisteredCallback callback : array) {
                if (callback != null) {
                    callback.dispatch(audioFrame, audioDataSourceType);
                }
            }
        }catch (Exception e){
            logger.error("notifyComplete error.msg = {}",e.getMessage());
        }
    }


    /**
     * Returns 0 when a client was added. Returns 1101 when the type is new and no AVContext is
     * set. Otherwise returns the audio control's error code, and nothing is stored. Appending to a
     * known type needs no AVContext.
     */
    public int registerAudioDataCallback2(int notifyCallback,CallbackWrapper audioDataCompleteCallback) {

        logger.info("registerAudioDataCallback audioDataSourceType={}, audioDataCompleteCallback={}",notifyCallback,audioDataCompleteCallback);

        if(callbackWrappers.containsKey(notifyCallback)){
            callbackWrappers.get(notifyCallback).add(new RegisteredCallback(audioDataCompleteCallback));
        }else {
            if(avContext==null){
                logger.error("->registerAudioDataCallback(int audioDataSourceType{}, CallbackWrapper audioDataCompleteCallback{})",notifyCallback,audioDataCompleteCallback);
                return 1101;
            }
            SourceCallback callback = new SourceCallback(notifyCallback);
            int ret = avContext.getAudioCtrl().registAudioDataCallback(notifyCallback, callback);

            if(ret!=0){
                logger.error("registerAudioDataCallback failed, ret={}",ret);
                return ret;
            }

            registeredCallbacks.put(notifyCallback,callback);

            ArrayList<RegisteredCallback> callbackWrappersT = new ArrayList<>();
            callbackWrappersT.add(new RegisteredCallback(audioDataCompleteCallback));

            callbackWrappers.put(notifyCallback, callbackWrappersT);
        }
        logger.info("registerAudioDataCallback success");
        return 0;
    }

    /**
     * Removes the first entry whose wrapper equals the argument. The break right after removal
     * keeps the for-each from touching the modified list. The result is 0 in every case, even for
     * an unknown type.
     */
    public int unregisterAudioDataCallback(int notifyCallback,Object audioDataCompleteCallback) {
        logger.info("unregisterAudioDataCallback audioDataSourceType={}, callback={}",notifyCallback,audioDataCompleteCallback);

        if (callbackWrappers.containsKey(notifyCallback)) {
            List<RegisteredCallback> wrappers = callbackWrappers.get(notifyCallback);
            for (RegisteredCallback wrapper:wrappers
                    ) {
                if(wrapper.wrapper.equals(audioDataCompleteCallback)){
                    wrappers.remove(wrapper);
                    break;
                }
            }

            // Only an emptied list drops the type from both maps and from the audio control, so
            // other clients of the same type stay attached.
            if (wrappers.isEmpty()) {

                callbackWrappers.remove(notifyCallback);
                registeredCallbacks.remove(notifyCallback);
                if (avContext != null) {
                    avContext.getAudioCtrl().unregistAudioDataCallback(notifyCallback);
                }

                // source type 1 is MIXTOSEND
                if (notifyCallback == 1) {
                    logger.info("unregisterAudioDataCallback audioDataSourceType==MIXTOSEND, so openSilencePacket");
                    if(openSilencePacket){
                        openSilencePacketCallback();
                    }
                }

            }

        }else{
            logger.error("unregisterAudioDataCallback can't find audioDataSourceType={}",notifyCallback);
        }

        logger.info("unregisterAudioDataCallback success");
        return 0;
    }

}
