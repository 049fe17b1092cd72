/*
 * Fans out remote video frames from the AV SDK to listeners registered per identifier.
 * registerToOpenSdk installs the single remoteCallback on the SDK's video control, and it needs an
 * AV context to exist first. Each frame is routed by its identifier to that identifier's
 * CallbackList, which calls every listener in the order they were added. Registration, removal and
 * dispatch all hold the same lock, so listeners run while it is held. A listener that edits the
 * same list during dispatch makes the loop throw ConcurrentModificationException, which
 * onFrameReceive catches and logs.
 */
package com.tencent.pe.impl.opensdk;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.mediasdk.opensdk.AVContextModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OpenSDK回调注册。
 */

public class AudioVideoRegisterCallbackManager {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile AudioVideoRegisterCallbackManager instance = null;
    static final Logger logger = LoggerFactory.getLogger("MediaPESdk|" + AudioVideoRegisterCallbackManager.class.getName());
    /**
     * Monitor for the map and every CallbackList; the inner class synchronizes on this same field.
     */
    private Integer lock = 0;

    /**
     * One callback list per identifier. The map and each list's contents are guarded by lock.
     */
    Map<String, CallbackList> callbackLists = new HashMap<>();

    public static AudioVideoRegisterCallbackManager getInstance() {
        if (instance == null) {
            synchronized (AudioVideoRegisterCallbackManager.class) {
                if (instance == null) {
                    instance = new AudioVideoRegisterCallbackManager();
                }
            }
        }
        return instance;
    }

    //远程视频的回调
    private AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remoteCallback = new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer() {
        @Override
        public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer videoFrameWithByteBuffer) {
               try {
                   synchronized (lock) {
                       // Frames for identifiers with no list are dropped silently. An exception
                       // from one listener skips the remaining listeners for that frame and is
                       // logged.
                       if (callbackLists.containsKey(videoFrameWithByteBuffer.identifier)) {
                           if (callbackLists.get(videoFrameWithByteBuffer.identifier) != null) {
                               callbackLists.get(videoFrameWithByteBuffer.identifier).dispatchFrame(videoFrameWithByteBuffer);
                           }
                       }
                   }
               }catch (Exception e){
                   logger.info("->onFrameReceive Exception:" +(e!=null?e.getLocalizedMessage():null));
                   ThrowableExtension.printStackTrace(e);
               }
        }
    };

    public void registerToOpenSdk() {
        logger.info("registerToOpenSdk");
        AVContextModel.getInstance().getAVContext().getVideoCtrl().setRemoteVideoPreviewCallbackWithByteBuffer(remoteCallback);
    }

    /**
     * A null identifier is logged and rejected. The callback itself is not checked. Adding the
     * same callback twice stores it twice, so it receives each frame twice until removed twice.
     */
    public void addCallback2(String identifier, AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remoteVideoPreviewCallback) {
        logger.info("addCallback identifier={}, remoteVideoPreviewCallback={}", identifier, remoteVideoPreviewCallback);
        if (identifier == null) {
            logger.error("->addCallback identifier={}", identifier);
            return;
        }
        synchronized (lock) {
            CallbackList list = callbackLists.get(identifier);
            if (list != null) {
                list.add(remoteVideoPreviewCallback);
            } else {
                CallbackList aList = new CallbackList();
                aList.add(remoteVideoPreviewCallback);
                callbackLists.put(identifier, aList);
            }
        }
    }

    /**
     * Clears the identifier's list and drops it from the map; an unknown identifier is only
     * logged.
     */
    public void removeCallbacks(String identifier) {
        logger.info("removeCallback identifier={}", identifier);
        if (callbackLists == null) {
            logger.error("->removeCallback (String identifier).mRemoteVideoPreviewCallback is null");
            return;
        }
        synchronized (lock) {
            if (callbackLists.containsKey(identifier)) {
                CallbackList list = callbackLists.get(identifier);
                if (list != null) {
                    list.clear2();
                }
                callbackLists.remove(identifier);
                logger.info("->removeCallback (String identifier).mRemoteVideoPreviewCallback .remove(identifier{})", identifier);
            } else {

                logger.error("removeCallback identifier not exist");
            }
        }

    }

    /**
     * Removes one occurrence of the callback. The list stays in the map even when empty, so frames
     * for that identifier still reach an empty loop.
     */
    public void removeCallback(String identifier, AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remoteVideoPreviewCallback) {
        logger.info("removeCallback identifier={}", identifier);
        synchronized (lock) {
            if (callbackLists.containsKey(identifier)) {
                CallbackList list = callbackLists.get(identifier);
                if (list != null) {
                    list.remove2(remoteVideoPreviewCallback);
                }
            } else {
                logger.error("removeCallback identifier not exist");

            }
        }
    }

    /**
     * Non-static inner class, so it locks on the manager's lock. The private constructor lets only
     * the manager create lists.
     */
    class CallbackList {
        private ArrayList<AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer> callbacks = new ArrayList<>();

        private CallbackList() {
        }

        public void add(AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remoteVideoPreviewCallbackWithByteBuffer) {
            synchronized (lock) {
                callbacks.add(remoteVideoPreviewCallbackWithByteBuffer);
                logger.info("->addCallback(AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer element{})", remoteVideoPreviewCallbackWithByteBuffer);
            }
        }

        public void remove2(AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remoteVideoPreviewCallbackWithByteBuffer) {
            synchronized (lock) {
                callbacks.remove(remoteVideoPreviewCallbackWithByteBuffer);
                logger.info("->remove(AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer element{})", remoteVideoPreviewCallbackWithByteBuffer);
            }
        }

        /**
         * Calls listeners in insertion order while holding the lock.
         */
        public void dispatchFrame(AVVideoCtrl.VideoFrameWithByteBuffer videoFrame) {
            synchronized (lock) {
                for (AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer temp : callbacks) {
                       temp.onFrameReceive(videoFrame);

                }
            }
        }

        public void clear2() {
            synchronized (lock) {
                callbacks.clear();
                logger.info("->clear()");
            }
        }

    }

}
