/*
 * Receives remote video for the single user named by the "identifier" message and turns it into
 * pipeline output. start refuses to run while the identifier is empty; otherwise it requests that
 * user's video and registers a new RemoteVideoPreviewCallback, and stop withdraws both. The
 * callback drops frames from other users and copies each accepted frame into a recycled VFrame
 * from a two-slot DrawList. The list's draw callback packs that frame into a buffer and posts it
 * downstream. Along the way the callback raises a first-frame event and records the displayed size
 * in SystemDictionary whenever size or rotation changes.
 */
package com.tencent.pe.impl.opensdk;

import android.text.TextUtils;

import com.cyvalix.collector.RequestVideoListManager;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mediasdk.interfaces.IAVMediaInfo;
import com.tencent.mediasdk.interfaces.IParam;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.mediasdk.tools.DrawList;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaElement;

import java.nio.Buffer;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoReceiverElement
        extends MediaElement {
    static final Logger logger = LoggerFactory.getLogger("MediaPESdk|" + VideoReceiverElement.class.getName());
    private RemoteVideoPreviewCallback previewCallback = null;
    /**
     * Empty until the "identifier" message arrives, which must happen before start can succeed.
     */
    private String identifier= "";

    @Override
    public boolean start()
    {
        super.start();
        logger.info("start");
        // super.start has already run by the time this check fails and returns false.
        if (TextUtils.equals(identifier, "")) {
            logger.error("start but mUid==0 !!!!!!!!!!!!!");
            return false;
        }
        // A fresh callback on each start brings a fresh frame map, so the first-frame event fires
        // again after every restart.
        this.previewCallback = new RemoteVideoPreviewCallback();
        RequestVideoListManager.getInstance().addRequest(new String[] { this.identifier });
        AudioVideoRegisterCallbackManager.getInstance().addCallback2(this.identifier, this.previewCallback);
        return true;
    }

    @Override
    public boolean stop()
    {
        super.stop();
        logger.info("stop");
        // Request and callback are removed by identifier, mirroring start.
        RequestVideoListManager.getInstance().removeRequest(new String[] { this.identifier });
        AudioVideoRegisterCallbackManager.getInstance().removeCallbacks(this.identifier);
        this.previewCallback = null;
        return true;
    }

    @Override
    public boolean handleMessage(String str, Object obj)
    {
        switch (str) {
            case "identifier":
                    // Frames are filtered against this value on every call, while the request and
                    // callback are registered only in start.
                    identifier = (String) obj;
                    logger.info("setDescription set mUid={}", identifier);
                    break;
        }
        return false;
    }

    @Override
    public boolean resume()
    {
        logger.info("resume");
        AVRoomManager.getInstance().resumeVideo((IParam) null);
        return super.resume();
    }

    @Override
    public boolean pause()
    {
        logger.info("pause");
        AVRoomManager.getInstance().pauseAudioVideo();
        return super.pause();
    }

    public class RemoteVideoPreviewCallback implements AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer
    {
        /**
         * Remembers identifiers whose first frame has already been announced.
         */
        private HashMap<String, VFrame> frameMap = new HashMap<>();
        /**
         * Holds the last recorded size and rotation, compared against each frame to spot changes.
         */
        IAVMediaInfo.IVideoInfo mediaInfo = new IAVMediaInfo.IVideoInfo();
        private DrawList<VFrame> drawList;
        private MediaBuffer buffer;
        private DrawList.IDrawCallBack<VFrame> drawCallback;

        public  RemoteVideoPreviewCallback(){
            buffer = new MediaBuffer();
            drawCallback = new DrawList.IDrawCallBack<VFrame>() {
                @Override
                public void onDraw(VFrame frame) {
                    // The same buffer object is refilled and posted for every drawn frame.
                    buffer.put("videoHeight", Integer.valueOf(frame.height));
                    buffer.put("videoWidth", Integer.valueOf(frame.width));
                    buffer.put("mediaData", frame.data);
                    buffer.put("media_type", Integer.valueOf(frame.mediaType));
                    postOutput(buffer);
                }
            };
            // Capacity 2; onFrameReceive drops an incoming frame whenever getFreeFrame returns
            // null.
            drawList = new DrawList<VFrame>(VFrame.class ,2, drawCallback);
        }

        protected void CheckMediaInfoChange( VFrame frame) {
            if (!TextUtils.equals(frame.identifier, VideoReceiverElement.this.identifier)) {
                return;
            }
            if ((this.mediaInfo.width != frame.width) || (this.mediaInfo.height != frame.height) || (this.mediaInfo.rotate != frame.rotate) || (!this.mediaInfo.identifier.equalsIgnoreCase(frame.identifier))) {
                VideoReceiverElement.logger.info("CheckMediaInfoChange width=" + frame.width + " height=" + frame.height + " mRotate=" + frame.rotate);
                this.mediaInfo.identifier = frame.identifier;
                this.mediaInfo.rotate = frame.rotate;
                // An odd rotate value swaps width and height: a 640x480 frame is recorded as
                // 480x640 with rotate 1 and as 640x480 with rotate 2.
                if (frame.rotate % 2 == 0)
                {
                    this.mediaInfo.width =frame.width;
                    this.mediaInfo.height = frame.height;
                }
                else
                {
                    this.mediaInfo.width = frame.height;
                    this.mediaInfo.height = frame.width;
                }
                // A landscape result after the swap is only logged as an error; the size is still
                // stored.
                if (this.mediaInfo.width > this.mediaInfo.height) {
                    VideoReceiverElement.logger.error("CheckMediaInfoChange Error  width=" + frame.width + " height=" + frame.height + " mRotate=" + frame.rotate + "aMediaInfo width=" + this.mediaInfo.width + "  aMediaInfo height=" + this.mediaInfo.height + "  aMediaInfo mRotate=" + this.mediaInfo.rotate);
                }
                // Keys are per user: "video_width_" or "video_height_" followed by the identifier.
                SystemDictionary.instance().set("video_width_" + frame.identifier, this.mediaInfo.width);
                SystemDictionary.instance().set("video_height_" + frame.identifier, this.mediaInfo.height);
                VideoReceiverElement.logger.info("CheckMediaInfoChange aMediaInfo width=" + this.mediaInfo.width + "  aMediaInfo height=" + this.mediaInfo.height + "  aMediaInfo mRotate=" + this.mediaInfo.rotate);
            }
        }

        @Override
        public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer videoFrame)
        {
            if (!TextUtils.equals(videoFrame.identifier, VideoReceiverElement.this.identifier)) {
                return;
            }
            new LogUtil.IntervalLogTimer(8000);
            try
            {
                VFrame f = drawList.getFreeFrame();
                if (f == null) {
                    logger.info("mDrawList vFrame == null ");
                } else {
                    byte[] data;
                    // The slot's byte array is reused when its length matches dataLen and
                    // reallocated otherwise, so steady-size video does not allocate per frame.
                    if ((f.data == null) || (f.data.length != videoFrame.dataLen)) {

                        f.data = new byte[videoFrame.dataLen];
                    }
                    data = f.data;
                    // Reads exactly data.length bytes from the buffer's current position; clear
                    // then resets position and limit so the SDK can refill it.
                    videoFrame.data.get(data);
                    ((Buffer) videoFrame.data).clear();
                    f.data = data;
                    f.mediaType = videoFrame.videoFormat;
                    f.width = videoFrame.width;
                    f.height = videoFrame.height;
                    f.rotate = videoFrame.rotate;
                    f.identifier = videoFrame.identifier;
                    // processed is reset because the slot may hold a frame handled earlier.
                    f.processed = false;
                    // Queued with the sender's timestamp for the draw callback.
                    drawList.addFrame(f, videoFrame.timeStamp);
                    // Only the first accepted frame per identifier posts the first-frame event,
                    // carrying the frame and type 0.
                    if (!this.frameMap.containsKey(videoFrame.identifier)) {

                        this.frameMap.put(videoFrame.identifier, f);
                        dictionary.put("frame", f);
                        dictionary.put("type", Integer.valueOf(0));
                        postEvent(PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME, dictionary);


                    }
                    this.CheckMediaInfoChange(f);
                }
            } catch (Exception e) {
                // Any failure while copying or queuing is logged and that frame is dropped, so
                // exceptions do not escape into the SDK callback.
                VideoReceiverElement.logger.error("onFrameReceive e={}", e);
            }
        }
    }

}
