/*
 * Bridges pipeline buffers and a shared beauty renderer. doProcess turns each input buffer into a
 * VFrame and hands it to the renderer. That VFrame is either one passed under "video_frame" or one
 * filled from the width, height, type, rotate and data keys. Rendered frames come back through
 * OutputListener, which repacks them into a buffer and posts them downstream. That return path
 * exists only between start, which registers the listener, and stop, which clears it.
 * handleMessage maps string commands onto renderer settings, and getDescription reports the
 * settings a caller asks for.
 */
package com.tencent.pe.impl.opensdk;

import android.content.ContentValues;

import com.tencent.mediasdk.interfaces.IAVFrame;
import com.tencent.mediasdk.interfaces.IBeautyRender;
import com.tencent.mediasdk.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyRenderWrapper;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoFilterElement extends MediaElement
{

    final Logger logger = LoggerFactory.getLogger("MediaPESdk|" + VideoFilterElement.class.getName());
    private boolean running;
    /**
     * Obtained once in the constructor from the wrapper's getInstance, so start and stop call it
     * without a null check.
     */
    private IBeautyRender beautyRender;
    private OutputListener outputListener = new OutputListener();
    /**
     * Holds the frame most recently given to the renderer; it is reused across calls unless a
     * buffer supplies its own under "video_frame".
     */
    private VFrame frame = new VFrame();
    /**
     * One buffer is reused for every renderer output, so each post overwrites the previous frame's
     * keys in place.
     */
    private MediaBuffer outputBuffer = new MediaBuffer();

    class OutputListener implements IStreamPacket
    {
        OutputListener()
        {
        }

        @Override
        public boolean onDataArrived(IAVFrame iAVFrame)
        {
            // Null frames are ignored; any non-null frame must be a VFrame or the cast throws.
            if (iAVFrame != null) {
                VFrame avFrame = (VFrame) iAVFrame;
                outputBuffer.put("videoHeight", Integer.valueOf(avFrame.height));
                outputBuffer.put("videoWidth", Integer.valueOf(avFrame.width));
                outputBuffer.put("mediaData", avFrame.data);
                outputBuffer.put("media_type", Integer.valueOf(avFrame.mediaType));
                outputBuffer.put("rotate", Integer.valueOf(avFrame.rotate));
                postOutput(outputBuffer);
            }
            return false;
        }
    }

    @Override
    public boolean start()
    {
        this.running = true;
        // Registering here routes rendered frames to postOutput; before start they are not
        // forwarded by this element.
        this.beautyRender.setOnOutputListener(outputListener);
        return true;
    }

    @Override
    public boolean stop()
    {
        this.running = false;
        this.beautyRender.setOnOutputListener(null);
        return true;
    }

    public VideoFilterElement()
    {
        beautyRender = BeautyRenderWrapper.getInstance();
    }

    @Override
    public MediaDictionary getDescription(MediaArray mediaArray)
    {
        // Only keys present in the request are filled in, so an empty request returns the
        // dictionary unchanged.
        if (mediaArray.contains("IsSupportPtuBeautyRender")) {
            dictionary.put("IsSupportPtuBeautyRender", this.beautyRender.IsSupportPtuBeautyRender());
        }
        if (mediaArray.contains("IsUsePtuBeautyRender")) {
            dictionary.put("IsUsePtuBeautyRender", this.beautyRender.IsUsePtuBeautyRender());
        }
        if (mediaArray.contains("beautyWhiten")) {
            // Whiten maps to the renderer's clear-face value and smooth to its beauty-face value,
            // the same pairs handleMessage writes.
            dictionary.put("beautyWhiten", this.beautyRender.getClearFace());
        }
        if (mediaArray.contains("beautySmooth")) {
            dictionary.put("beautySmooth", this.beautyRender.getBeautyFace());
        }
        return dictionary;
    }

    @Override
    public boolean handleMessage(String str, Object obj)
    {
        logger.info("handleMessage:" + str + " values=" + obj);
        // Each recognised command returns false, as does any unknown string, which falls through
        // to the end.
        switch (str) {
            case "video filter pause":
                this.beautyRender.onPause();
                return false;
            case "video filter resume":
                this.beautyRender.onResume();
                return false;
            case "beautymode":
                this.beautyRender.ChangeBeautyMode((Integer) obj);
                return false;
            case "cosmeticslevel":
                ContentValues asContentValues = (ContentValues) obj;
                // obj must be ContentValues holding both integer keys; a missing key makes
                // getAsInteger return null and the intValue call throw.
                int intValue = asContentValues.getAsInteger("cosmeticslevel_type").intValue();
                int intValue2 = asContentValues.getAsInteger("cosmeticslevel_level").intValue();
                this.beautyRender.setupCosmeticsLevel(intValue, intValue2);
                return false;
            case "setfilters":
                ContentValues asContentValues2 = (ContentValues) obj;
                this.beautyRender.changeFilter(asContentValues2.getAsInteger("firstfilter").intValue(), asContentValues2.getAsInteger("secondfilter").intValue());
                return false;
            case "filter":
                this.beautyRender.changeVideoFilter((String) obj);
                return false;
            case "beautySmooth":
                // String.valueOf then Float.valueOf accepts a Float, a Double or a numeric string,
                // so 0.5 and "0.5" both become 0.5f; anything non-numeric throws
                // NumberFormatException.
                this.beautyRender.setBeautyFace(Float.valueOf(String.valueOf(obj)));
                return false;
            case "beautyWhiten":
                this.beautyRender.setClearFace(Float.valueOf(String.valueOf(obj)));
                return false;
            case "beautyCutPicture":
                this.beautyRender.cut();
                return false;
            case "setvideoFilter":
                int intValue3 = ((Integer) obj).intValue();
                if (this.beautyRender != null) {
                    this.beautyRender.setVideoFilter(intValue3);
                    this.logger.info("->mBeautyRender.setVideoFilter(filterid:{})", Integer.valueOf(intValue3));
                    break;
                }
                break;
        }
        return false;
    }

    @Override
    public int process(MediaBuffer mediaBuffer)
    {
        // The second buffer exists only to satisfy doProcess and is dropped; process reports 0
        // whatever doProcess returns.
        doProcess(mediaBuffer, new MediaBuffer());
        return 0;
    }

    @Override
    public int doProcess(MediaBuffer mediabufferinput, MediaBuffer mediaBuffer2)
    {
        Object object = mediabufferinput.getMap().get("mediaData");
        // A ready-made frame replaces the field wholesale, and the individual keys are not read.
        if (mediabufferinput.getMap().containsKey("video_frame")){
            frame = (VFrame) mediabufferinput.getMap().get("video_frame");
        } else {
            // Width, height and media_type must be present as Integers; rotate is optional and
            // otherwise keeps the previous frame's value.
            frame.width = ((Integer) mediabufferinput.getMap().get("videoWidth")).intValue();
            frame.height = ((Integer) mediabufferinput.getMap().get("videoHeight")).intValue();
            frame.mediaType = ((Integer) mediabufferinput.getMap().get("media_type")).intValue();
            if (mediabufferinput.getMap().containsKey("rotate")) {
                frame.rotate = ((Integer) mediabufferinput.getMap().get("rotate")).intValue();
            }
            if (object == null){
                // no byte data: the frame is drawn from a texture
                frame.mediaType = 1;
                frame.processed = false;
                frame.textureWidth = frame.width;
                frame.textureHeight = frame.height;
                frame.data = null;
                frame.isTexture = true;
            } else {
                frame.isTexture = false;
                // Data that is not a byte array leaves the previous frame's bytes in place.
                if ((object instanceof byte[])){
                    frame.data = (byte[])object;
                }
            }

        }
        // Rendered output arrives through OutputListener rather than mediaBuffer2, which is left
        // untouched.
        beautyRender.draw(frame);
        return 1;
    }
}
