/*
 * An encoder element that does no encoding. start and stop return true, the link setters defer to
 * the base class, and getName returns the inherited name field.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaElement;

/**
 *
 * VideoEncoder
 *
 */
public class VideoEncoderElement extends MediaElement {

    public VideoEncoderElement() {
        super();
    }

    @Override
    public int receiveData(MediaBuffer buff)
    {
        // Returns 0 without reading the buffer; like sendData and processData below, it passes
        // nothing on to a destination element.
        return 0;
    }

    @Override
    public int sendData(MediaBuffer buff)
    {
        return 0;
    }

    @Override
    public int processData(MediaBuffer buff1,MediaBuffer buff2) {
        return 0;
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public void setSrcElement(MediaElement srcElement) {
        super.setSrcElement(srcElement);
    }

    @Override
    public void setDstElement(MediaElement dstElement) {
        super.setDstElement(dstElement);
    }

    @Override
    public String getName() { return name; }

}
