/*
 * Pushes byte frames from the pipeline into the AV SDK's external capture and announces the first
 * frame after each start. Two flags govern it. The "video sender stop preview" message switches
 * external capture on in the SDK and clears captureEnabled, which is the state in which doProcess
 * pushes frames. "video sender start preview" sets captureEnabled and marks previewing, so pushing
 * stops. start runs the stop-preview path unless previewing is set, and stop clears previewing and
 * switches external capture off.
 */
package com.tencent.pe.impl.opensdk;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class VideoSenderElement extends MediaElement {
    private boolean previewStopped;
    private boolean firstFrameSent;
    /**
     * doProcess pushes frames only while this is false.
     */
    private boolean captureEnabled = true;
    private boolean previewing = false;
    /**
     * Reused for every input buffer; fields absent from a later buffer keep their earlier values.
     */
    private VFrame frame = new VFrame();

    @Override
    public boolean start()
    {

        this.firstFrameSent = false;
        // With no preview requested, start enables external capture at once so frames flow from
        // the first doProcess.
        if (!this.previewing)
            handleMessage("video sender stop preview", null);
        return true;
    }

    @Override
    public boolean stop()
    {
        previewStopped = false;
        // Clearing previewing means the next start goes through the stop-preview path again.
        previewing = false;
        // The context or its video controller may be absent; then disabling is skipped and stop
        // still returns true.
        if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null)) {
            AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                @Override
                public void onComplete(boolean success, int result) {
                    // The callback only logs; its result is not checked.
                    log.error("enableExternalCapture false ");
                }
            });
        }
        return true;
    }

    @Override
    public MediaDictionary getDescription(MediaArray mediaArray)
    {

        // No keys are filled in, so callers get the shared dictionary as it stands.
        return dictionary;
    }

    @Override
    public boolean handleMessage(String str, Object obj)
    {
        switch (str) {
            case "video sender start preview":
                this.previewStopped = false;
                this.previewing = true;
                // Only flags change here; the SDK's capture setting is left as it was.
                this.captureEnabled = true;
                this.log.error("ID_VIDEOSENDERELEMENT_ACTION_START_PREVIEW ");
                return false;
            case "video sender stop preview":
                this.previewStopped = true;
                this.captureEnabled = false;
                // Null checks guard the enable call; the returned code is only logged.
                if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null)) {
                    int bRet = AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(true, true, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                        @Override
                        public void onComplete(boolean success, int result) {
                            log.error("enableExternalCapture true ");
                        }
                    });
                    this.log.error("ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW enableExternalCapture ret=" + bRet);
                } else {
                    this.log.error("ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW AVContextModel.getInstance().getAVContext().getVideoCtrl()=null");
                }
                if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null)) {
                    int bRet = AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(true, true, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                        @Override
                        public void onComplete(boolean success, int result) {
                            log.error("enableExternalCapture true ");
                        }
                    });
                    this.log.error("ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW enableExternalCapture ret=" + bRet);
                    return false;
                }
                this.log.error("ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW AVContextModel.getInstance().getAVContext().getVideoCtrl()=null");
                break;
        }
        return false;
    }

    @Override
    public int doProcess(MediaBuffer mediabufferinput, MediaBuffer mediaBufferoutput)
    {
        Object object = mediabufferinput.getMap().get("mediaData");
        // Data that is not a byte array keeps the previous frame's bytes.
        if ((object instanceof byte[])) {
            this.frame.data = (byte[])object;
        }
        // Width, height and media_type must be Integers in the buffer or the unboxing throws;
        // rotate is optional.
        this.frame.width = ((Integer) mediabufferinput.getMap().get("videoWidth")).intValue();
        this.frame.height = ((Integer) mediabufferinput.getMap().get("videoHeight")).intValue();
        this.frame.mediaType = ((Integer) mediabufferinput.getMap().get("media_type")).intValue();
        if (mediabufferinput.getMap().containsKey("rotate")) {
            this.frame.rotate = ((Integer) mediabufferinput.getMap().get("rotate")).intValue();
        }
        // A frame is pushed only once byte data has arrived and captureEnabled is false.
        if ((this.frame != null) && (this.frame.data != null) && (!this.captureEnabled)) {
            try {
                if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null)) {
                    AVContextModel.getInstance().getAVContext().getVideoCtrl().fillExternalCaptureFrame(this.frame.data, this.frame.data.length, this.frame.width, this.frame.width, this.frame.height, this.frame.rotate, this.frame.mediaType, 1);
                }
            } catch (Exception e) {
                // A failed push is caught and passed on, so the first-frame event below still
                // runs.
                ThrowableExtension.a(e);
            }
        }
        // Runs on the first buffer after start whether or not the frame was pushed; the event
        // holds the reused frame, which later buffers overwrite.
        if (!this.firstFrameSent) {
            this.firstFrameSent = true;
            this.dictionary.put("frame", this.frame);
            this.dictionary.put("type", Integer.valueOf(0));
            postEvent(PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME, this.dictionary);
            this.log.info("->int doProcess(MediaBuffer inputdata, MediaBuffer  outputData)->PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME.ok");
        }
        // Always returns 0 and leaves mediaBufferoutput untouched.
        return 0;
    }
}
