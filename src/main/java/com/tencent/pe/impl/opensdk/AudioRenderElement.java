/*
 * Controls the local speaker through an AudioRender and reports a remote user's dynamic volume.
 * start and resume turn the speaker on, pause turns it off, and the speaker_enable key sets it to
 * the given value. stop leaves the speaker as it is.
 */
package com.tencent.pe.impl.opensdk;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.mediasdk.opensdk.AudioRender;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;
import com.tencent.pe.utils.MapUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioRenderElement extends MediaElement {
    private static final Logger logger=LoggerFactory.getLogger("MediaPESdk|" + AudioRenderElement.class.getName());
    private AudioRender render = new AudioRender();

    @Override
    public MediaDictionary getMetaData(MediaArray initParams)
    {
        if(initParams.contains("audioreceiver_dynamic_volumne")){
            metaData.put("audioreceiver_dynamic_volumne",getDynamicVolume());
        }
        return metaData;
    }

    /**
     * Reads the identifier from the element's own metaData and parses it as a long; for example
     * "12345" becomes getDynamicVolume(12345L). A missing or non-numeric identifier, or any
     * exception from the render, gives -1.
     */
    private long getDynamicVolume(){

        long dynamicVolume = -1;

        try{
            String identifier = MapUtils.getString(metaData,"identifier");
            dynamicVolume = render.getDynamicVolume(Long.valueOf(identifier));
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
            dynamicVolume = -1;
        }
        return  dynamicVolume;
    }


    @Override
    public boolean start() {
        return handleSpeak(true);
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public boolean pause() {
        return handleSpeak(false);
    }

    @Override
    public boolean resume() {
        return handleSpeak(true);
    }



    @Override
    public boolean setParam(String aKey, Object aValue)
    {
        switch (aKey)
        {
            case "speaker_enable":
                return handleSpeak((boolean) aValue);

        }
        // Other keys are ignored and return true.
        return true;
    }

    private boolean handleSpeak(boolean enable) {
        logger.info(String.format("->HandlerEnableSpeak(boolean aEnbale=%b)", enable));
        render.enableSpeaker(enable);
        return true;

    }
}
